/*
 * Owns the shared menu music and sound effects and runs them through a fixed lifecycle against the
 * game's asset manager. load() only queues each file. init() must run after the manager has
 * finished loading, because it fetches every asset and wraps it. unload() releases the files and
 * then disposes the wrappers. Each play method hands one wrapper to the game's sound or music
 * manager, so all of them need init() to have run first. The same path strings appear in load,
 * init and unload, so adding or renaming a sound means editing all three.
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.MusicWrapper;
import com.lorriro.scribbleracer2.audio.SoundWrapper;

public class CommonSoundEffects {
    private Game game;

    public CommonSoundEffects(Game game) {
        this.game = game;
    }

    /**
     * Queues loads without blocking, so nothing here is usable until the asset manager reports
     * completion and init() is called. The coin sounds are queued as collectCoin0.wav through
     * collectCoin7.wav, matching the eight slots of collectCoinSounds.
     */
    public void load() {
        game.getAssetManager().load("sound/menuMusic.ogg", com.badlogic.gdx.audio.Music.class);
        game.getAssetManager().load("sound/click.wav", com.badlogic.gdx.audio.Sound.class);

        for(int i = 0; i < 8; i++) {
            game.getAssetManager().load("sound/collectCoin" + i + ".wav", com.badlogic.gdx.audio.Sound.class);
        }

        game.getAssetManager().load("sound/collect.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/collectGem.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/collectStar.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/missedStar.wav", com.badlogic.gdx.audio.Sound.class);
        // This file is an .ogg but is still loaded as a Sound, not Music, and init() fetches it
        // with the same type; the type must match in both places for get to find it.
        game.getAssetManager().load("sound/openSurprise.ogg", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/checkpoint.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/finishDrawing.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/spendCoins.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/spendGems.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/tryAgain.wav", com.badlogic.gdx.audio.Sound.class) ;
        game.getAssetManager().load("sound/crash.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/highScore.wav",  com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/gameOver.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/rewind.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/cashInThrow.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/cashInPing.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/starsFull.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/headStart.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/giftAvailable.wav", com.badlogic.gdx.audio.Sound.class);
        game.getAssetManager().load("sound/spinTheWheel.wav", com.badlogic.gdx.audio.Sound.class);
    }

    /**
     * Releases every path queued by load, then disposes the wrappers. The coin loop bound of 8
     * must stay equal to the one in load and init, or some coin files stay loaded.
     */
    public void unload() {
        game.unloadAsset("sound/menuMusic.ogg");
        game.unloadAsset("sound/click.wav");

        for(int i = 0; i < 8; i++) {
            game.unloadAsset("sound/collectCoin" + i + ".wav");
        }

        game.unloadAsset("sound/collect.wav");
        game.unloadAsset("sound/collectGem.wav");
        game.unloadAsset("sound/collectStar.wav");
        game.unloadAsset("sound/missedStar.wav");
        game.unloadAsset("sound/openSurprise.ogg") ;
        game.unloadAsset("sound/checkpoint.wav");
        game.unloadAsset("sound/finishDrawing.wav");
        game.unloadAsset("sound/spendCoins.wav");
        game.unloadAsset("sound/spendGems.wav");
        game.unloadAsset("sound/tryAgain.wav");
        game.unloadAsset("sound/crash.wav");
        game.unloadAsset("sound/highScore.wav");
        game.unloadAsset("sound/gameOver.wav");
        game.unloadAsset("sound/rewind.wav");
        game.unloadAsset("sound/cashInThrow.wav");
        game.unloadAsset("sound/cashInPing.wav");
        game.unloadAsset("sound/starsFull.wav");
        game.unloadAsset("sound/headStart.wav");
        game.unloadAsset("sound/giftAvailable.wav");
        game.unloadAsset("sound/spinTheWheel.wav");

        dispose();
    }

    /**
     * Any field may still be null if init() never ran, so each is checked before disposal.
     * menuMusic is a MusicWrapper, so it gets its own check rather than going through
     * disposeSound.
     */
    private void dispose() {
        if(menuMusic != null) {
            menuMusic.dispose();
        }
        disposeSound(clickSound);
        // The array itself is created with the object, so only its slots can be null here.
        for(int i = 0; i < 8; i++) {
            disposeSound(collectCoinSounds[i]);
        }
        disposeSound(collectSound);
        disposeSound(collectGemSound);
        disposeSound(collectStarSound);
        disposeSound(missedStarSound);
        disposeSound(openSurpriseSound);
        disposeSound(checkpointSound);
        disposeSound(finishDrawingSound);
        disposeSound(spendCoinsSound);
        disposeSound(spendGemsSound);
        disposeSound(tryAgainSound);
        disposeSound(crashSound);
        disposeSound(highScoreSound);
        disposeSound(gameOverSound);
        disposeSound(rewindSound);
        disposeSound(cashInThrowSound);
        disposeSound(cashInPingSound);
        disposeSound(starsFullSound);
        disposeSound(headStartSound);
        disposeSound(giftAvailableSound);
        disposeSound(spinTheWheelSound);
    }

    private void disposeSound(SoundWrapper sound) {
        if (sound != null) {
            sound.dispose();
        }
    }

    /**
     * All wrappers stay null until init() assigns them, which is why dispose checks each one.
     */
    private MusicWrapper menuMusic;
    private SoundWrapper clickSound;
    /**
     * Slots 0 to 7 hold the collectCoin0 to collectCoin7 sounds; the size must match the loop
     * bound used in load, init, unload and dispose.
     */
    private SoundWrapper[] collectCoinSounds = new SoundWrapper[8];
    private SoundWrapper collectSound;
    private SoundWrapper collectGemSound;
    private SoundWrapper collectStarSound;
    private SoundWrapper missedStarSound;
    private SoundWrapper openSurpriseSound;
    private SoundWrapper checkpointSound;
    private SoundWrapper finishDrawingSound;
    private SoundWrapper spendCoinsSound;
    private SoundWrapper spendGemsSound;
    private SoundWrapper tryAgainSound;
    private SoundWrapper crashSound;
    private SoundWrapper highScoreSound;
    private SoundWrapper gameOverSound;
    private SoundWrapper rewindSound;
    private SoundWrapper cashInThrowSound;
    private SoundWrapper cashInPingSound;
    private SoundWrapper starsFullSound;
    private SoundWrapper headStartSound;
    private SoundWrapper giftAvailableSound;
    private SoundWrapper spinTheWheelSound;

    /**
     * Requires load() to have completed, since the asset manager's get fails for assets that are
     * not yet loaded.
     */
    public void init() {
        menuMusic = new MusicWrapper();
        menuMusic.setMusic(game.getAssetManager().get("sound/menuMusic.ogg", Music.class));
        // The menu music's fade-out is set once here, unlike the head-start sound, whose fade-out
        // is passed in on each stop call.
        menuMusic.setFadeOutDuration(0.25f);
        clickSound = new SoundWrapper(game.getAssetManager().get("sound/click.wav", Sound.class));
        for(int i = 0; i < 8; i++) {
            collectCoinSounds[i] = new SoundWrapper(game.getAssetManager().get("sound/collectCoin" + i + ".wav", Sound.class));
        }
        collectSound = new SoundWrapper(game.getAssetManager().get("sound/collect.wav", Sound.class));
        collectGemSound = new SoundWrapper(game.getAssetManager().get("sound/collectGem.wav", Sound.class));
        collectStarSound = new SoundWrapper(game.getAssetManager().get("sound/collectStar.wav", Sound.class));
        missedStarSound = new SoundWrapper(game.getAssetManager().get("sound/missedStar.wav", Sound.class));
        openSurpriseSound = new SoundWrapper(game.getAssetManager().get("sound/openSurprise.ogg", Sound.class));
        checkpointSound = new SoundWrapper(game.getAssetManager().get("sound/checkpoint.wav", Sound.class));
        finishDrawingSound = new SoundWrapper(game.getAssetManager().get("sound/finishDrawing.wav", Sound.class));
        spendCoinsSound = new SoundWrapper(game.getAssetManager().get("sound/spendCoins.wav", Sound.class));
        spendGemsSound = new SoundWrapper(game.getAssetManager().get("sound/spendGems.wav", Sound.class));
        tryAgainSound = new SoundWrapper(game.getAssetManager().get("sound/tryAgain.wav", Sound.class));
        crashSound = new SoundWrapper(game.getAssetManager().get("sound/crash.wav", Sound.class));
        highScoreSound = new SoundWrapper(game.getAssetManager().get("sound/highScore.wav", Sound.class));
        gameOverSound = new SoundWrapper(game.getAssetManager().get("sound/gameOver.wav", Sound.class));
        rewindSound = new SoundWrapper(game.getAssetManager().get("sound/rewind.wav", Sound.class));
        cashInThrowSound = new SoundWrapper(game.getAssetManager().get("sound/cashInThrow.wav", Sound.class));
        cashInPingSound = new SoundWrapper(game.getAssetManager().get("sound/cashInPing.wav", Sound.class));
        // Only the cash-in ping gets a random pitch, with bounds 0.5f and 1.0f, so repeated pings
        // can differ from one another.
        cashInPingSound.setRandomPitch(0.5f, 1.0f);
        starsFullSound = new SoundWrapper(game.getAssetManager().get("sound/starsFull.wav", Sound.class));
        headStartSound = new SoundWrapper(game.getAssetManager().get("sound/headStart.wav", Sound.class));
        // The head-start sound is the only one given a fade-in (0.5), and the only sound played as
        // a loop, via playLoopHeadStartSound.
        headStartSound.setFadeInDuration(0.5f);
        giftAvailableSound = new SoundWrapper(game.getAssetManager().get("sound/giftAvailable.wav", Sound.class));
        spinTheWheelSound = new SoundWrapper(game.getAssetManager().get("sound/spinTheWheel.wav", Sound.class));
    }

    /**
     * Goes through the music manager's loop call rather than the sound manager, so the track
     * repeats until it is stopped there.
     */
    public void playMenuMusic() {
        game.getMusicManager().playLoopMusic(menuMusic);
    }

    /**
     * i must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException, and before init()
     * the slot is null.
     */
    public void playCollectCoin(int i) {
        game.getSoundManager().playSound(collectCoinSounds[i]);
    }

    public void playCollect() {
        game.getSoundManager().playSound(collectSound);
    }

    public void playCollectGem() {
        game.getSoundManager().playSound(collectGemSound);
    }

    public void playCollectStar() {
        game.getSoundManager().playSound(collectStarSound);
    }

    public void playMissedStar() {
        game.getSoundManager().playSound(missedStarSound);
    }

    public void playOpenSurprise() {
        game.getSoundManager().playSound(openSurpriseSound);
    }

    public void playCheckpointSound() {
        game.getSoundManager().playSound(checkpointSound);
    }

    public void playFinishDrawingSound() {
        game.getSoundManager().playSound(finishDrawingSound);
    }

    public void playClickSound() {
        game.getSoundManager().playSound(clickSound);
    }

    public void playSpendCoinsSound() {
        game.getSoundManager().playSound(spendCoinsSound);
    }

    public void playSpendGemsSound() {
        game.getSoundManager().playSound(spendGemsSound);
    }

    public void playTryAgainSound() {
        game.getSoundManager().playSound(tryAgainSound);
    }

    /**
     * Coins reuse the first coin sound (index 0) and gems reuse the gem-collect sound. Any other
     * resource type, or null, plays nothing, since both == checks simply fail.
     */
    public void playFilledRewardBarSound(Shop.ResourceType resourceType) {
        if(resourceType == Shop.ResourceType.Coins) {
            game.getSoundManager().playSound(collectCoinSounds[0]);
        } else if(resourceType == Shop.ResourceType.Gems) {
            game.getSoundManager().playSound(collectGemSound);
        }
    }

    public void playCrashSound() {
        game.getSoundManager().playSound(crashSound);
    }

    public void playHighScoreSound() {
        game.getSoundManager().playSound(highScoreSound);
    }

    public void playGameOverSound() {
        game.getSoundManager().playSound(gameOverSound);
    }

    public void playRewindSound() {
        game.getSoundManager().playSound(rewindSound);
    }

    public void playCashInThrowSound() {
        game.getSoundManager().playSound(cashInThrowSound);
    }

    public void playCashInPingSound() {
        game.getSoundManager().playSound(cashInPingSound);
    }

    public void playStarsFullSound() {
        game.getSoundManager().playSound(starsFullSound);
    }

    /**
     * Started as a loop, so it keeps playing until stopHeadStartSound is called.
     */
    public void playLoopHeadStartSound() {
        game.getSoundManager().playLoopSound(headStartSound);
    }

    /**
     * The fade-out is set on the wrapper before the stop request, so each stop can use a different
     * duration chosen by the caller.
     */
    public void stopHeadStartSound(float fadeOutDuration) {
        headStartSound.setFadeOutDuration(fadeOutDuration);
        game.getSoundManager().stopSound(headStartSound);
    }

    public void playGiftAvailableSound() {
        game.getSoundManager().playSound(giftAvailableSound);
    }

    public void playSpinTheWheelSound() {
        game.getSoundManager().playSound(spinTheWheelSound);
    }
}
