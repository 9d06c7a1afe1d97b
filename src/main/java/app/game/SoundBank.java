/*
 * Holds the game's sound effects and menu music: createAll builds each SoundEffect and the
 * MusicTrack from the app's asset manager, the play methods pass them to app.getWorld() (music to
 * app.getEffects()), and unloadAll hands the same path and type pairs to the asset manager's b.
 * loadAll passes every path to app.unloadAsset and then runs disposeAll, which calls start on the
 * music and pause on each sound that exists. Every field starts null, so createAll must run before
 * any play method.
 */
package app.game;

import app.RacerGame;
import app.audio.MusicTrack;
import app.audio.SoundEffect;
import com.lorriro.scribbleracer2.game.Shop;
import d.c.a.o.a_2;
import d.c.a.o.b_2;

public class SoundBank {

	public RacerGame app;
	/**
	 * Each stays null until createAll; disposeSound skips nulls, but the play methods pass the
	 * field on unchecked.
	 */
	public SoundEffect spendCoins, spendGems, collect,
			collectGem, crash, tryAgain, click, collectStar, highScore,
			gameOver, checkpoint, rewind, cashInThrow, cashInPing, starsFull,
			finishDrawing, missedStar, headStart;
	public SoundEffect giftAvailable;
	public SoundEffect levelUp, levelUpSlide;
	public MusicTrack music;
	/**
	 * Eight slots map to collectCoin0.wav through collectCoin7.wav; every coin loop uses this
	 * length, so resizing it changes which files are built, released and passed to unloadAsset.
	 */
	public SoundEffect[] coinSounds = new SoundEffect[8];
	public SoundEffect openSurprise;
	public SoundEffect spinTheWheel;

	public SoundBank(RacerGame app) {
		this.app = app;
	}

	/**
	 * Each effect plays through app.getWorld(); only playMusic uses app.getEffects().
	 */
	public void playTryAgain() {
		app.getWorld().play(tryAgain);
	}

	/**
	 * This path list matches createAll and unloadAll; a sound added to one must be added to the
	 * others with the same path.
	 */
	public void loadAll() {
		app.unloadAsset("sound/menuMusic.ogg");
		app.unloadAsset("sound/click.wav");
		for (int i = 0; i < coinSounds.length; i++) {
			app.unloadAsset("sound/collectCoin" + i + ".wav");
		}
		app.unloadAsset("sound/collect.wav");
		app.unloadAsset("sound/collectGem.wav");
		app.unloadAsset("sound/collectStar.wav");
		app.unloadAsset("sound/missedStar.wav");
		app.unloadAsset("sound/openSurprise.ogg");
		app.unloadAsset("sound/checkpoint.wav");
		app.unloadAsset("sound/finishDrawing.wav");
		app.unloadAsset("sound/spendCoins.wav");
		app.unloadAsset("sound/spendGems.wav");
		app.unloadAsset("sound/tryAgain.wav");
		app.unloadAsset("sound/crash.wav");
		app.unloadAsset("sound/highScore.wav");
		app.unloadAsset("sound/gameOver.wav");
		app.unloadAsset("sound/rewind.wav");
		app.unloadAsset("sound/cashInThrow.wav");
		app.unloadAsset("sound/cashInPing.wav");
		app.unloadAsset("sound/starsFull.wav");
		app.unloadAsset("sound/headStart.wav");
		app.unloadAsset("sound/giftAvailable.wav");
		app.unloadAsset("sound/spinTheWheel.wav");
		app.unloadAsset("sound/levelUp.wav");
		app.unloadAsset("sound/levelUpSlide.wav");

		// Runs on whatever sound objects createAll built earlier, after their paths have been
		// passed on.
		disposeAll();

	}

	public final void disposeAll() {
		// Checked because disposeAll can run before createAll has built the music.
		if (music != null)
			music.start();
		disposeSound(click);
		for (int i = 0; i < coinSounds.length; i++) {
			disposeSound(coinSounds[i]);
		}
		disposeSound(collect);
		disposeSound(collectGem);
		disposeSound(collectStar);
		disposeSound(missedStar);
		disposeSound(openSurprise);
		disposeSound(checkpoint);
		disposeSound(finishDrawing);
		disposeSound(spendCoins);
		disposeSound(spendGems);
		disposeSound(tryAgain);
		disposeSound(crash);
		disposeSound(highScore);
		disposeSound(gameOver);
		disposeSound(rewind);
		disposeSound(cashInThrow);
		disposeSound(cashInPing);
		disposeSound(starsFull);
		disposeSound(headStart);
		disposeSound(giftAvailable);
		disposeSound(spinTheWheel);
		disposeSound(levelUp);
		disposeSound(levelUpSlide);
	}

	/**
	 * Music is requested as type a_2 and every effect as b_2, openSurprise included despite its
	 * .ogg extension; unloadAll must release each path with the same type.
	 */
	public void createAll() {
		music = new MusicTrack();
		music.setListener(app.getAssetManager().a("sound/menuMusic.ogg",
				a_2.class));
		music.setFadeLevel(0.25f);
		click = new SoundEffect(app.getAssetManager().a("sound/click.wav",
				b_2.class));

		for (int i = 0; i < coinSounds.length; i++) {
			coinSounds[i] = new SoundEffect(app.getAssetManager().a(
					"sound/collectCoin" + i + ".wav", b_2.class));
		}

		collect = new SoundEffect(app.getAssetManager().a("sound/collect.wav",
				b_2.class));
		collectGem = new SoundEffect(app.getAssetManager().a(
				"sound/collectGem.wav", b_2.class));
		collectStar = new SoundEffect(app.getAssetManager().a(
				"sound/collectStar.wav", b_2.class));
		missedStar = new SoundEffect(app.getAssetManager().a(
				"sound/missedStar.wav", b_2.class));
		openSurprise = new SoundEffect(app.getAssetManager().a(
				"sound/openSurprise.ogg", b_2.class));
		checkpoint = new SoundEffect(app.getAssetManager().a(
				"sound/checkpoint.wav", b_2.class));
		finishDrawing = new SoundEffect(app.getAssetManager().a(
				"sound/finishDrawing.wav", b_2.class));
		spendCoins = new SoundEffect(app.getAssetManager().a(
				"sound/spendCoins.wav", b_2.class));
		spendGems = new SoundEffect(app.getAssetManager().a(
				"sound/spendGems.wav", b_2.class));
		tryAgain = new SoundEffect(app.getAssetManager().a(
				"sound/tryAgain.wav", b_2.class));
		crash = new SoundEffect(app.getAssetManager().a("sound/crash.wav",
				b_2.class));
		highScore = new SoundEffect(app.getAssetManager().a(
				"sound/highScore.wav", b_2.class));
		gameOver = new SoundEffect(app.getAssetManager().a(
				"sound/gameOver.wav", b_2.class));
		rewind = new SoundEffect(app.getAssetManager().a("sound/rewind.wav",
				b_2.class));
		cashInThrow = new SoundEffect(app.getAssetManager().a(
				"sound/cashInThrow.wav", b_2.class));
		cashInPing = new SoundEffect(app.getAssetManager().a(
				"sound/cashInPing.wav", b_2.class));
		// cashInPing gets a 0.5 to 1 rate range and headStart a 0.5 delay; the other effects keep
		// their defaults.
		cashInPing.setRateRange(0.5f, 1f);
		starsFull = new SoundEffect(app.getAssetManager().a(
				"sound/starsFull.wav", b_2.class));
		headStart = new SoundEffect(app.getAssetManager().a(
				"sound/headStart.wav", b_2.class));
		headStart.setDelay(0.5f);
		giftAvailable = new SoundEffect(app.getAssetManager().a(
				"sound/giftAvailable.wav", b_2.class));
		spinTheWheel = new SoundEffect(app.getAssetManager().a(
				"sound/spinTheWheel.wav", b_2.class));
		levelUp = new SoundEffect(app.getAssetManager().a(
				"sound/levelUp.wav", b_2.class));
		levelUpSlide = new SoundEffect(app.getAssetManager().a(
				"sound/levelUpSlide.wav", b_2.class));
	}

	/**
	 * Releases menu music as a_2 and the rest as b_2, the same pairs createAll requested; the
	 * fields are not cleared and still hold the old objects.
	 */
	public void unloadAll() {
		app.getAssetManager().b("sound/menuMusic.ogg", a_2.class);
		app.getAssetManager().b("sound/click.wav", b_2.class);

		for (int i = 0; i < coinSounds.length; i++) {
			app.getAssetManager().b("sound/collectCoin" + i + ".wav",
					b_2.class);
		}
		app.getAssetManager().b("sound/collect.wav", b_2.class);
		app.getAssetManager().b("sound/collectGem.wav", b_2.class);
		app.getAssetManager().b("sound/collectStar.wav", b_2.class);
		app.getAssetManager().b("sound/missedStar.wav", b_2.class);
		app.getAssetManager().b("sound/openSurprise.ogg", b_2.class);
		app.getAssetManager().b("sound/checkpoint.wav", b_2.class);
		app.getAssetManager().b("sound/finishDrawing.wav", b_2.class);

		app.getAssetManager().b("sound/spendCoins.wav", b_2.class);
		app.getAssetManager().b("sound/spendGems.wav", b_2.class);
		app.getAssetManager().b("sound/tryAgain.wav", b_2.class);
		app.getAssetManager().b("sound/crash.wav", b_2.class);
		app.getAssetManager().b("sound/highScore.wav", b_2.class);
		app.getAssetManager().b("sound/gameOver.wav", b_2.class);
		app.getAssetManager().b("sound/rewind.wav", b_2.class);
		app.getAssetManager().b("sound/cashInThrow.wav", b_2.class);
		app.getAssetManager().b("sound/cashInPing.wav", b_2.class);
		app.getAssetManager().b("sound/starsFull.wav", b_2.class);
		app.getAssetManager().b("sound/headStart.wav", b_2.class);
		app.getAssetManager().b("sound/giftAvailable.wav", b_2.class);
		app.getAssetManager().b("sound/spinTheWheel.wav", b_2.class);
		app.getAssetManager().b("sound/levelUp.wav", b_2.class);
		app.getAssetManager().b("sound/levelUpSlide.wav", b_2.class);

	}

	public void playCashInPing() {
		app.getWorld().play(cashInPing);
	}

	public void playCashInThrow() {
		app.getWorld().play(cashInThrow);
	}

	public void playCheckpoint() {
		app.getWorld().play(checkpoint);
	}

	public void playClick() {
		app.getWorld().play(click);
	}

	public void playCollect() {
		app.getWorld().play(collect);
	}

	public void playCollectGem() {
		app.getWorld().play(collectGem);
	}

	public void playCollectStar() {
		app.getWorld().play(collectStar);
	}

	public void playCrash() {
		app.getWorld().play(crash);
	}

	public void playFinishDrawing() {
		app.getWorld().play(finishDrawing);
	}

	public void playGameOver() {
		app.getWorld().play(gameOver);
	}

	public void playGiftAvailable() {
		app.getWorld().play(giftAvailable);
	}

	public void playHighScore() {
		app.getWorld().play(highScore);
	}

	public void playLevelUpSlide() {
		app.getWorld().play(levelUpSlide);
	}

	public void playLevelUp() {
		app.getWorld().play(levelUp);
	}


	/**
	 * Stops the headStart effect through the world.
	 */
	public void stopHeadStart() {
		app.getWorld().stop(headStart);
	}

	public void playMusic() {
		app.getEffects().play(music);
	}

	public void playMissedStar() {
		app.getWorld().play(missedStar);
	}

	public void playOpenSurprise() {
		app.getWorld().play(openSurprise);
	}

	public void playRewind() {
		app.getWorld().play(rewind);
	}

	public void playSpendCoins() {
		app.getWorld().play(spendCoins);
	}

	public void playSpendGems() {
		app.getWorld().play(spendGems);
	}

	public void playSpinTheWheel() {
		app.getWorld().play(spinTheWheel);
	}

	public void playStarsFull() {
		app.getWorld().play(starsFull);
	}

	/**
	 * The null check lets disposeAll run before createAll or with some fields unset.
	 */
	public final void disposeSound(SoundEffect sound) {
		if (sound != null)
			sound.pause();
	}

	/**
	 * index must be 0 to 7; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public void playCoinSound(int index) {
		app.getWorld().play(coinSounds[index]);
	}

	/**
	 * Coins reuse the first coin sound and Gems play collectGem; any other ResourceType plays
	 * nothing.
	 */
	public void playResourceSound(Shop.ResourceType type) {
		if (type == Shop.ResourceType.Coins) {
			app.getWorld().play(coinSounds[0]);
		} else if (type == Shop.ResourceType.Gems) {
			app.getWorld().play(collectGem);
		}
	}

	/**
	 * The fade-out value is set before the world is asked to fade headStart, so the fade uses the
	 * new value.
	 */
	public void setHeadStartVolume(float fadeOut) {
		headStart.setFadeOut(fadeOut);
		app.getWorld().fade(headStart);
	}

}
