/*
 * Runs one play session of a level. The libGDX input callbacks record the first pointer's
 * unprojected position, and update() turns it once per frame into track-space positions. update()
 * also starts or resumes the run when the start area is touched, and records where the player last
 * steered while playing. Lifting the finger pauses; leaving the road leads to a save-me phase or a
 * crash, and a crash the track confirms ends the run through gameOver(), which settles rewards,
 * ads, leaderboards and analytics before stopping the level. The star, save-me and head-start
 * managers are created here and share this controller.
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingScroller;
import com.lorriro.scribbleracer2.leveleditor.DevModeController;

public class PlayController implements InputProcessor {
    private int score;
    /**
     * Fraction of a point left over from incrementScore; it always stays between -1 and 1 because
     * the integer part is moved into score on each call.
     */
    private float scoreF;
    private boolean started = false;
    private boolean gameOver = false;
    private boolean finished = false;
    private boolean paused = false;
    /**
     * Written by the touch callbacks; update() copies it into touchedDown once per frame, so a
     * press seen here but not yet in touchedDown marks a fresh touch.
     */
    private boolean tempTouchedDown = false;
    private boolean touchedDown = false;
    private Vector3 tempVec3 = new Vector3();
    /**
     * Unprojected position of pointer 0 from the latest touchDown or touchDragged, read only by
     * update().
     */
    private Vector3 tempTouchPosition = new Vector3();
    private Vector3 touchPosition = new Vector3();
    /**
     * Track-space position at the most recent frame in which isPlaying() was true; saveMe()
     * overwrites it with a track center.
     */
    private Vector3 lastPlayedTouchPosition = new Vector3();
    /**
     * Touch position with y mirrored against FULL_GAME_HEIGHT and then mapped by the track's
     * flipped-y transform; used for hit tests on the start/resume area.
     */
    private Vector3 yFlippedTouchPosition = new Vector3();
    /**
     * Previous frame's untransformed touch, mapped by the track's last input transformation; on a
     * fresh touch it equals the current touch, so no movement is seen.
     */
    private Vector3 lastTouchPosition = new Vector3();
    private Vector3 touchPositionNotTransformed = new Vector3();
    private Vector3 lastPlayedTouchPositionNotTransformed = new Vector3();
    /**
     * True from an offroad crash that offered a save-me until saveMe() or deactivateSaveMePhase().
     */
    private boolean saveMePhase = false;
    private Matrix4 touchTransformation = new Matrix4();
    private Game game;
    private Level level;
    private StarsManager starsManager;
    private SaveMeManager saveMeManager;
    private HeadStartManager headStartManager;
    /**
     * Created only for drawing levels whose settings enable dev mode; otherwise null, which
     * release() checks.
     */
    private DevModeController devModeController;

    public PlayController(Game game, Level level) {
        this.game = game;
        this.level = level;
        starsManager = new StarsManager(game, this);
        saveMeManager = new SaveMeManager(game, this);
        headStartManager = new HeadStartManager(game);
        if (this.level.isDrawing() && this.level.getDrawing().getSettings().isDevMode()) {
            devModeController = new DevModeController(game, this.level);
        }
    }

    public void init() {
        setGameOver(false);
        if (!level.isDrawing()) {
            resetReward();
        }
    }

    /**
     * Returns everything to a fresh run: score, level, gadgets, the three managers and quests. The
     * reward bar is emptied only for non-drawing levels.
     */
    public void reset() {
        setGameOver(false);
        score = 0;
        level.reset();
        if (!level.isDrawing()) {
            resetReward();
        }
        game.getItemsManager().getGadgetsManager().reset();
        saveMePhase = false;
        starsManager.reset();
        saveMeManager.reset();
        headStartManager.reset();
        game.getGameState().getQuestManager().reset();
    }

    /**
     * Empties the reward bar once its score sum has reached the threshold for the current reward
     * kind, so the next runs fill it again; for gems the gem reward is also marked as given. A sum
     * below the threshold is kept.
     */
    private void resetReward() {
        if (level.getLevelMetaData().isCurrentRewardGems() && level.getLevelMetaData().getScoreSum() >= level.getLevelSettings().getRequiredScoreSumForGems()) {
            level.getLevelMetaData().setGemsRewarded();
            level.getLevelMetaData().resetScoreSum();
        }
        else if (!level.getLevelMetaData().isCurrentRewardGems() && level.getLevelMetaData().getScoreSum() >= level.getLevelSettings().getRequiredScoreSumForCoins()) {
            level.getLevelMetaData().resetScoreSum();
        }
    }

    /**
     * Full start of a run: sets up scroller difficulty, music and play tracking, then calls
     * play(). resumePlay() calls play() directly and skips these steps.
     */
    public void start() {
        level.getTrack().getScroller().setupDifficulty();
        level.playMusic();
        game.getGoogleAnalytics().trackPlay();
        this.play();
    }

    public void play() {
        started = true;
        gameOver = false;
        finished = false;
        level.start();
    }

    public void resumePlay() {
        paused = false;
        this.play();
    }

    /**
     * Plays menu music and stops the level; called at the end of gameOver().
     */
    public void stop() {
        started = false;
        game.getCommonSoundEffects().playMenuMusic();
        level.stop();
    }

    /**
     * Must run once per frame. It turns the state recorded by the touch callbacks into this
     * frame's positions, and it is the only place where the run is started or resumed.
     */
    public void update(float dt) {
        boolean justTouched = false;
        // A press recorded since the last frame seeds lastTouchPosition with the new point, so the
        // first frame shows no jump from an old position.
        if (!touchedDown && tempTouchedDown) {
            lastTouchPosition.set(tempTouchPosition);
            justTouched = true;
        }
        touchedDown = tempTouchedDown;
        if (touchedDown) {
            if (!justTouched) {
                // Keeps the previous frame's raw point before it is overwritten below; it is
                // mapped by the last input transformation further down.
                lastTouchPosition.set(touchPositionNotTransformed);

                touchPositionNotTransformed.set(tempTouchPosition);
                touchPosition.set(tempTouchPosition);
                // Example: with game height H, a touch at y = 100 becomes y = H - 100 before the
                // flipped transform.
                yFlippedTouchPosition.set(touchPosition.x, Configuration.FULL_GAME_HEIGHT - touchPosition.y, 0);

                if (isPlaying()) {
                    // Copied before touchPosition is transformed in place, so it is mapped here
                    // from the raw point.
                    lastPlayedTouchPosition.set(touchPosition);
                    lastPlayedTouchPosition.mul(level.getTrack().getInputTransformation());

                    lastPlayedTouchPositionNotTransformed.set(touchPositionNotTransformed);
                }

                // lastTouchPosition holds the previous frame's point, so it uses the previous
                // frame's transformation.
                lastTouchPosition.mul(level.getTrack().getLastInputTransformation());
                touchPosition.mul(level.getTrack().getInputTransformation());
                yFlippedTouchPosition.mul(level.getTrack().getTransformationFlippedY());
            }
            else {
                //just touched
                touchPosition.set(tempTouchPosition);
                touchPositionNotTransformed.set(tempTouchPosition);
                yFlippedTouchPosition.set(touchPosition.x, Configuration.FULL_GAME_HEIGHT - touchPosition.y, 0);
                touchPosition.mul(level.getTrack().getInputTransformation());
                yFlippedTouchPosition.mul(level.getTrack().getTransformationFlippedY());
                lastTouchPosition.mul(level.getTrack().getLastInputTransformation());

                // A fresh touch resumes a paused run only when it lands in the enabled
                // start/resume area; a drag that enters the area later does not.
                if (paused) {
                    if (level.getStartResumeAreaGenerator().isEnabled() && level.getStartResumeArea().isHit(getYFlippedTouchPosition())) {
                        this.resumePlay();
                    }
                }
                else if (!started || gameOver) {
                    if (!game.getInterstitialManager().isVisible()) {
                        if (!gameOver) {
                            if (level.getStartResumeAreaGenerator().isEnabled() && level.getStartResumeArea().isHit(getYFlippedTouchPosition())) {
                                this.start();
                            }
                        }
                    }
                }

                // A run started by this touch already counts as playing, so the start point
                // becomes the last played position.
                if (isPlaying()) {
                    lastPlayedTouchPosition.set(touchPosition);
                }
            }
        }
    }

    /**
     * Example: scoreF 0.7 plus 0.6 gives 1.3, so score grows by 1 and 0.3 is carried over. The
     * cast truncates toward zero, for negative values too.
     */
    public void incrementScore(float score) {
        scoreF += score;
        this.score += (int) scoreF;
        scoreF -= (int) scoreF;
    }

    public int getScore() {
        return score;
    }

    /**
     * Ignored while a head start is active. When allowOffroadGadget is set, the Offroad gadget is
     * asked first and the crash is skipped if setOffroad() returns true; otherwise setOffroad() is
     * not called. A real crash shakes the level, optionally plays the crash sound, then opens the
     * save-me phase if possible or calls crashed().
     */
    public void goneOffroad(boolean allowOffroadGadget, boolean playDefaultCrashSound) {
        if (!this.getHeadStartManager().isActive() && (!allowOffroadGadget || !((Offroad) game.getItemsManager().getGadgetsManager().getGadget(Offroad.class)).setOffroad())) {
            level.shakeAndFlash(30, 0.2f);

            if (playDefaultCrashSound) {
                game.getCommonSoundEffects().playCrashSound();
            }

            if (this.getSaveMeManager().isSaveMePossible()) {
                this.activateSaveMePhase();
            }
            else {
                crashed();
            }
        }
    }

    public void gameOver() {
        // The guard makes the body run only once until setGameOver(false), init() or reset()
        // clears the flag.
        if (!gameOver) {
            paused = false;
            gameOver = true;


            if (!level.isDrawing()) {


                level.getLevelMetaData().setScore(getScore());
                //submit achievements
                game.getLeaderboardAchievementsManager().submitScore(level.getLevelId(), game.getGameState().getDifficultyManager().getDifficultyMode(), getScore());
                game.getGameState().getTutorialManager().gameOver(getScore());
                game.getAchievementsManager().gameOver(level.getLevelId(), game.getGameState().getDifficultyManager().getDifficultyMode(), getScore());

                //add bonus coins if beyond score
                if (!level.getLevelMetaData().isCurrentRewardGems()) {
                    // The bonus is granted only in the run that carries the score sum across the
                    // threshold. Example: threshold 1000, sum 1050, score 200 gives 850 < 1000 and
                    // 1050 >= 1000, so coins are added; a later run with sum 1300 and score 250
                    // fails the first test.
                    if (level.getLevelMetaData().getScoreSum() - getScore() < level.getLevelSettings().getRequiredScoreSumForCoins() && level.getLevelMetaData().getScoreSum() >= level.getLevelSettings().getRequiredScoreSumForCoins()) {
                        game.getShop().addCoins(level.getLevelSettings().getCoinsForFinishing(), true, "rewardBar" + level.getLevelId());
                    }
                }
                else {
                    if (level.getLevelMetaData().getScoreSum() - getScore() < level.getLevelSettings().getRequiredScoreSumForGems() && level.getLevelMetaData().getScoreSum() >= level.getLevelSettings().getRequiredScoreSumForGems()) {
                        game.getShop().addGems(level.getLevelSettings().getGemsForFinishing(), true, "rewardBar" + level.getLevelId());
                    }
                }

                //show ad, maybe
                if (getScore() < level.getLevelMetaData().getBestScore(game.getGameState().getDifficultyManager().getDifficultyMode())) {
                    // An ad is only considered when this run scored below the best score for the
                    // current difficulty.
                    game.getAdsManager().showAd(false, true);
                }

                //tracke google analytics
                game.getGoogleAnalytics().trackScore(getScore(), level.getLevelId(), "main_"+level.getLevelMetaData().getName());
            }
            else {
                // For drawing levels, an unfinished run reports the scroller's path position
                // instead of the score; a finished run reports an unlock event and shows no ad.
                if (!this.isFinished()) {
                    game.getAdsManager().showAd(false, true);
                    //tracke google analytics
                    game.getGoogleAnalytics().trackScore((long) ((DrawingScroller) level.getTrack().getScroller()).getCurPathPos(), level.getLevelId(), level.getDrawing().getSettings().getName());
                } else {
                    //track google analytics
                    game.getGoogleAnalytics().trackUnlockAchievement("finishedDrawing" + level.getDrawing().getLevelId() + "_" + level.getDrawing().getDrawingId());
                }
            }

            // Runs for both level kinds after rewards are added, so new coins or gems are saved.
            game.getShop().savePrefs(); //save gems and coins
            game.getGameState().getQuestManager().gameOver(getScore());
            this.stop();
        }
    }

    public void activateSaveMePhase() {
        saveMePhase = true;
        // pause() makes isPlaying() false, which freezes the last played positions at the crash
        // point for saveMe(); it has no effect before the start or after game over.
        this.pause();
    }

    public void deactivateSaveMePhase() {
        saveMePhase = false;
    }

    /**
     * Called by SaveMeManager.saveMe() after the gems are paid. It moves the last played position
     * to a track center found near the last raw played point; if none is found, the position is
     * left as is and only logged. The scroller then resumes from the save.
     */
    public void saveMe() {
        Vector2 trackCenter = level.getTrack().findNearTrackCenter(getLastPlayedTouchPositionNotTransformed().x, getLastPlayedTouchPositionNotTransformed().y, 155, 155, 90, 200);
        if (trackCenter != null) {
            setLastPlayedTouchPosition(trackCenter.x, trackCenter.y);
        }
        else {
            Gdx.app.log("Debug", "trackCenter was null");
        }
        level.getTrack().getScroller().saveMe();
        saveMePhase = false;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public boolean isSaveMePhase() {
        return saveMePhase;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer drives the game. Its y is mirrored against SCREEN_HEIGHT before
        // unprojecting through the configured viewport, and returning true marks the event as
        // handled.
        if (pointer == 0) {
            tempTouchedDown = true;
            tempVec3.set(screenX, Configuration.SCREEN_HEIGHT - screenY, 0);
            level.getCamera().unproject(tempVec3, Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
            tempTouchPosition.set(tempVec3.x, tempVec3.y, 0);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0) {
            tempTouchedDown = false;

            // Lifting the first finger pauses the run.
            this.pause();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Same recording as touchDown, so a drag also counts as a press; it returns false.
        if (pointer == 0) {
            tempTouchedDown = true;
            tempVec3.set(screenX, Configuration.SCREEN_HEIGHT - screenY, 0);
            level.getCamera().unproject(tempVec3, Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
            tempTouchPosition.set(tempVec3.x, tempVec3.y, 0);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void pause() {
        if (started && !gameOver) {
            paused = true;
            level.pause();
            ((Offroad) game.getItemsManager().getGadgetsManager().getGadget(Offroad.class)).setOnroad();
        }
    }

    public void finished() {
        finished = true;
        game.getCommonSoundEffects().playFinishDrawingSound();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isTouchedDown() {
        return touchedDown;
    }

    public Vector3 getTouchPosition() {
        return touchPosition;
    }

    public Vector3 getTouchPositionNotTransformed() {
        return touchPositionNotTransformed;
    }

    public Vector3 getLastPlayedTouchPositionNotTransformed() {
        return lastPlayedTouchPositionNotTransformed;
    }

    public Vector3 getLastPlayedTouchPosition() {
        return lastPlayedTouchPosition;
    }

    public void setLastPlayedTouchPosition(Vector2 pos) {
        this.setLastPlayedTouchPosition(pos.x, pos.y);
    }

    public void setLastPlayedTouchPosition(float x, float y) {
        lastPlayedTouchPosition.set(x, y, 0);
    }

    public Vector3 getYFlippedTouchPosition() {
        return yFlippedTouchPosition;
    }

    public Vector3 getLastTouchPosition() {
        return lastTouchPosition;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public boolean isPlaying() {
        // The first three checks go through the level's play controller; the run counts as playing
        // only while a finger is down, it has started, it is not over and it is not paused.
        return level.getPlayController().isTouchedDown() && !level.getPlayController().isGameOver() && level.getPlayController().isStarted() && !this.isPaused();
    }

    public boolean isFinished() {
        return finished;
    }

    public StarsManager getStarsManager() {
        return starsManager;
    }

    public SaveMeManager getSaveMeManager() {
        return saveMeManager;
    }

    public HeadStartManager getHeadStartManager() {
        return headStartManager;
    }

    public void crashed() {
        // The track decides whether a crash ends the run; if its gameOver() returns false, the run
        // goes on.
        if (level.getTrack().gameOver()) {
            gameOver();
        }
    }

    public void release() {
        if (devModeController != null) {
            devModeController.release();
        }
    }
}
