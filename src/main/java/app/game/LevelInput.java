/*
 * Turns one-finger touch input into control of a race run. The touch callbacks handle only pointer
 * 0: touch down stores the converted touch start, and touch up clears touching and calls
 * cancelRun. updateInput runs each frame from Level.update. It detects the frame a touch begins,
 * derives world and track points from the panel's offsets, and on a start-sign tap either starts a
 * run or resumes after a pending save-me. The flags ready, finished, done and saveMePending gate
 * canSteer and finish. advance turns camera movement into elapsedTime and speed-bonus ticks.
 */
package app.game;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;
import app.RacerGame;
import app.GameConfig;
import game.debug.DebugInput;
import app.screen.game.race.PathCamera;
import d.c.a.i_2;

public class LevelInput implements i_2 {

	/**
	 * Set by startRun and cleared by endRun; steering and off-track crashes need it.
	 */
	public boolean ready = false;
	public boolean finished = false;
	/**
	 * Set by markDone; for drawings, finish uses it to choose between tracking the finish and
	 * tracking a finished-drawing event.
	 */
	public boolean done = false;

	/**
	 * Set when cancelRun interrupts a run; it blocks steering until a start-sign tap calls
	 * resumeAfterSave.
	 */
	public boolean saveMePending = false;
	public boolean touching = false;
	/**
	 * Holds touching as of the previous updateInput. A frame where touching is true and this is
	 * false is the touch-down frame; isHeld returns it.
	 */
	public boolean wasTouching = false;
	public Vector3 touchRaw = new Vector3();
	public Vector3 touchStart = new Vector3();
	public Vector3 touchWorld = new Vector3();
	public Vector3 trackOffset = new Vector3();
	public Vector3 worldTouch = new Vector3();
	public Vector3 touchDelta = new Vector3();
	public Vector3 touchPos = new Vector3();
	public Vector3 prevTouch = new Vector3();
	public Vector3 startPoint = new Vector3();

	/**
	 * Set by activate, cleared by recenterOnTrack and clearFlag.
	 */
	public boolean restarting = false;

	/**
	 * Whole units accumulated by advance; getTime returns it for scores and records.
	 */
	public long elapsedTime;
	public RacerGame game;

	public Level level;

	public SaveMeHandler saveMe;

	public HeadStartController headStart;

	/**
	 * Remainder below one unit, carried between advance calls.
	 */
	public double fraction;

	public LevelTimer levelTimer;

	public RoundTimer roundTimer;

	/**
	 * Only created for drawings whose info is marked debug.
	 */
	public DebugInput debugInput;

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public LevelInput(RacerGame game, Level level) {
		new Matrix4();
		this.game = game;
		this.level = level;
		this.roundTimer = new RoundTimer(game, this);
		this.saveMe = new SaveMeHandler(game, this);
		this.headStart = new HeadStartController(game);
		this.levelTimer = new LevelTimer(game, this);

		// Level must set its drawing before building this object for the check to see it.
		if (level.hasDrawing() && level.getDrawing().getInfo().isDebug()) {
			this.debugInput = new DebugInput(game, level);

		}
	}

	public void detachDebug() {
		if (debugInput != null) debugInput.detach();
	}

	/**
	 * level.reset runs before gadgets and timers; rewards are applied only for built-in levels.
	 */
	public void reset() {
		setFinished(false);
		elapsedTime = 0;
		level.reset();
		if (!level.hasDrawing())
			applyReward();
		game.getRace().getGadgets().reset();

		restarting = false;
		this.roundTimer.reset();
		this.saveMe.reset();
		this.headStart.reset();
		levelTimer.reset();
		game.getStages().getSpeedBonus().reset();
		game.getStages().getStatistics().resetRun();
	}

	public final void applyReward() {
		// When the next stage can be unlocked and the total reaches the gem sum, the stage unlocks
		// and the score restarts; otherwise, reaching the coin sum only restarts the score. For
		// example, with gem sum 100, total 120 and the next stage unlockable, the stage unlocks
		// and then the score is reset.
		if (level.getProgress().isNextUnlockable()
				&& level.getProgress().getTotalScore() >= level.getSettings()
						.getRequiredScoreSumForGems()) {
			level.getProgress().unlock();
			level.getProgress().resetScore();
		} else if (!level.getProgress().isNextUnlockable()
				&& level.getProgress().getTotalScore() >= level.getSettings()
						.getRequiredScoreSumForCoins()) {
			level.getProgress().resetScore();
		}

	}

	public void startRun() {
		ready = true;
		finished = false;
		done = false;
		level.show();
	}

	public void resumeAfterSave() {
		saveMePending = false;
		startRun();

	}

	public void recenterOnTrack() {
		// Searches for a track point near the start point; if none is found, the old offset is
		// kept and only a log line is written.
		Vector2 trackCenter = this.level.getPanel().findSnapPoint(
				getStartPoint().x, getStartPoint().y, 155, 155, 90, 200);
		if (trackCenter != null) {
			setTrackOffset(trackCenter.x, trackCenter.y);
		} else {
			d.c.a.e_2.a.b("Debug", "trackCenter was null");
		}

		// The view is recentered and restarting is cleared in either case.
		level.getPanel().getView().recenter();

		restarting = false;
	}

	public void restart() {

		
		this.level.getPanel().getView().restart();
		this.level.stopMusic();
		this.game.getTracker().trackRestart();
		startRun();
	}

	public void endRun() {
		this.ready = false;
		this.game.getProgress().onFinish();
		this.level.hide();
	}

	public HeadStartController getHeadStart() {
		return headStart;
	}

	public Vector3 getTrackOffset() {
		return trackOffset;
	}

	public void advance(float amount) {
		advance(amount, false, false);
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	public void updateInput(float delta) {
		boolean touchDown = false;
		// touchDown is true only in the first frame of a touch.
		if (!wasTouching && touching) {
			touchDown = true;

			touchPos.a(touchStart);

		}

		wasTouching = touching;

		if (wasTouching) {
			// For a held touch, the world point, track point and delta are recomputed from
			// touchStart and the panel's camera offset, track shift and view origin; trackOffset
			// and startPoint follow only while canSteer holds.
			if (!touchDown) {
				touchPos.a(prevTouch);
				touchDelta.c(worldTouch.x
						+ level.getPanel().getView().getOffsetX(), worldTouch.y
						+ level.getPanel().getView().getOffsetY(), 0);
				prevTouch.a(touchStart);
				touchWorld.a(touchStart);
				worldTouch.c(touchWorld.x, GameConfig.WORLD_HEIGHT - touchWorld.y,
						0);
				if (canSteer()) {
					trackOffset.a(touchWorld);
					trackOffset.a(this.level.getPanel().getCameraOffset());
					startPoint.a(prevTouch);
				}

				touchPos.a(this.level.getPanel().getViewOrigin());
				touchWorld.a(this.level.getPanel().getCameraOffset());
				worldTouch.a(this.level.getPanel().getTrackShift());
			} else {
				touchWorld.a(touchStart);
				prevTouch.a(touchStart);
				worldTouch.c(touchWorld.x, GameConfig.WORLD_HEIGHT - touchWorld.y,
						0);
				touchDelta.c(touchWorld.x,  GameConfig.WORLD_HEIGHT - touchWorld.y,
						0);

				touchWorld.a(this.level.getPanel().getCameraOffset());
				worldTouch.a(this.level.getPanel().getTrackShift());
				touchDelta.a(this.level.getPanel().getTrackShift());
				touchPos.a(this.level.getPanel().getViewOrigin());

				// In the first frame, a start-sign hit resumes a pending save-me. Without one, the
				// condition needs the run to be neither ready nor finished, no popup and a visible
				// start sign, and then a fresh run starts.
				if (saveMePending) {
					if (this.level.getStartSignHolder()
									.isVisible()
							&& this.level.getStartSign().isHit(
									getWorldTouch(), getTouchDelta())) {

						resumeAfterSave();
					}
				} else if ((!ready || finished)
						&& !game.getPopup().isVisible() && !finished
						&& this.level.getStartSignHolder().isVisible()
						&& this.level.getStartSign().isHit(
								getWorldTouch(), getTouchDelta())) {
					this.restart();
				}

				if (canSteer()) {
					trackOffset.a(touchWorld);
				}

			}
		}
	}

	public void clearFlag() {
		restarting = false;
	}

	public Vector3 getStartPoint() {
		return startPoint;
	}

	public boolean isDone() {

		return done;
	}

	public void markDone() {
		this.done = true;
		game.getProgress().onDone();
	}

	public void finish() {
		// Guarded by finished, so the body runs once until setFinished(false) or startRun clears
		// it.
		if (finished == false) {
			saveMePending = false;
			finished = true;
			if (!level.hasDrawing()) {

				// For built-in levels, the time is added as score, then sent to the leaderboard,
				// records and score sync under the current mode id.
				level.getProgress().addScore(getTime());
				game.getLeaderboard().submit(level.getLevelId(),
						game.getStages().getMode().getId(),
						getTime());
				game.getStages().getRecords().add(getTime());
				game.getScoreSync().submit(level.getLevelId(),
						game.getStages().getMode().getId(), getTime());

				game.getStages().getCounters().increment();

				if (level.getProgress().isNextUnlockable()) {

					// Gems or coins are granted only in the run whose time first lifts the total
					// to the required sum. With sum 100, total 80 and time 30, the total becomes
					// 110 and 110-30=80 < 100 <= 110, so gems are given. A later run of 30 gives
					// 140-30=110, which is not below 100, so nothing is given.
					if (level.getProgress().getTotalScore() - getTime() < level
							.getSettings().getRequiredScoreSumForGems()
							&& level.getProgress().getTotalScore() >= level
									.getSettings()
									.getRequiredScoreSumForGems()) {
						game.getShop().addGems(
								level.getSettings()
										.getGemsForFinishing(), true,
								"rewardBar" + level.getLevelId());
					}

				} else {
					if (level.getProgress().getTotalScore() - getTime() < level
							.getSettings().getRequiredScoreSumForCoins()
							&& level.getProgress().getTotalScore() >= level
									.getSettings()
									.getRequiredScoreSumForCoins()) {
						game.getShop().addCoins(
								level.getSettings()
										.getCoinsForFinishing(), true,
								"rewardBar" + level.getLevelId());
					}

				}

				if (getTime() < level.getProgress().getBestTime(
						game.getStages().getMode().getId())) {
					game.getRatingPrompt().show(false, true);
				}

				game.getTracker().trackFinish(
						getTime(),
						level.getLevelId(),
						"main_" + level.getProgress().getStageIndex());

			} else {
				// For drawings: before markDone, the finish is tracked with the camera's distance;
				// afterwards, only an event naming the drawing is tracked.
				if (!isDone()) {
					

					game.getRatingPrompt().show(false, true);


					
					game.getTracker()
							.trackFinish((long) ((PathCamera) level.getPanel()
									.getView()).getDistance(),
									level.getLevelId(),
									level.getDrawing().getInfo().getLeaderboardId());
				} else {
					game.getTracker().trackEvent(
							"finishedDrawing"
									+ level.getDrawing().getLevelId()
									+ "_"
									+ level.getDrawing().getId());
				}
			}

			// The shop is saved and the time added to statistics on every finish.
			game.getShop().save();

			game.getStages().getStatistics().addTime(getTime());
			endRun();
		}
	}

	public Vector3 getTouchPos() {
		return touchPos;
	}

	public Vector3 getTouchDelta() {
		return touchDelta;
	}

	public SaveMeHandler getSaveMe() {
		return saveMe;
	}

	public long getTime() {
		return elapsedTime;
	}

	public LevelTimer getLevelTimer() {
		return levelTimer;
	}

	public RoundTimer getRoundTimer() {
		return roundTimer;
	}

	public Vector3 getTouchWorld() {
		return touchWorld;
	}

	/**
	 * Touch down (part of the input processor).
	 * 
	 * @param screenX
	 * @param screenY
	 * @param pointer
	 * @param button
	 */

	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer is tracked; y is flipped against SCREEN_HEIGHT before being
		// passed to the background.
		if (pointer == 0) {
			touching = true;
			touchRaw.c(screenX, GameConfig.SCREEN_HEIGHT - screenY, 0);

			level.getBackground().b(touchRaw,
					GameConfig.VIEWPORT_X, GameConfig.VIEWPORT_Y,
					GameConfig.VIEWPORT_WIDTH,
					GameConfig.VIEWPORT_HEIGHT);
			touchStart.c(touchRaw.x, touchRaw.y, 0);

		}

		return true;

	}

	public Vector3 getPrevTouch() {
		return prevTouch;
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		// Same handling as touch down for pointer 0, but returns false.
		if (pointer == 0) {
			touching = true;
			touchRaw.c(screenX, GameConfig.SCREEN_HEIGHT - screenY, 0);

			level.getBackground().b(touchRaw,
					GameConfig.VIEWPORT_X, GameConfig.VIEWPORT_Y,
					GameConfig.VIEWPORT_WIDTH,
					GameConfig.VIEWPORT_HEIGHT);
			touchStart.c(touchRaw.x, touchRaw.y, 0);

		}

		return false;
	}

	/**
	 * Touch up (part of the input processor).
	 * 
	 * @param screenX
	 * @param screenY
	 * @param pointer
	 * @param button
	 */

	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {

		if (pointer == 0) {
			touching = false;
			// Lifting the finger during a run hands off to cancelRun, which pauses the level and
			// leaves a save-me pending.
			cancelRun();
		}

		return false;
	}

	@Override
	public boolean b(int x, int y) {
		return false;
	}

	@Override
	public boolean c(int amount) {
		return false;
	}

	public Vector3 getWorldTouch() {
		return worldTouch;
	}

	public void setTrackOffset(float i, float j) {
		trackOffset.c(i, j, 0);
	}

	public void onStart() {
		// Called from Level.start; rewards are applied here only for built-in levels.
		setFinished(false);
		if(!level.hasDrawing())
		applyReward();
		
	}

	public boolean isFinished() {

		return finished;
	}

	public boolean isSaveMePending() {
		return saveMePending;
	}

	public boolean canSteer() {
		// Reads the flags through level.getInput(), which is this object when Level built it.
		return level.getInput().isHeld()
				&& !level.getInput().isFinished()
				&& level.getInput().isReady() && !isSaveMePending();
	}

	public boolean isRestarting() {
		return restarting;
	}

	public boolean isReady() {
		return ready;

	}

	public boolean isHeld() {
		return wasTouching;
	}

	/**
	 * While a run is going, pauses the level and marks a save-me as pending.
	 */

	public void cancelRun() {

		// No effect before a run starts or after it finishes.
		if ((ready) && !finished) {
			saveMePending = true;
			level.pause();
			((Offroad)game.getRace()
					.getGadgets().get(Offroad.class)).setOnroad();

		}
	}

	public void advance(float amount, boolean hasSpeedUp, boolean doBoost) {
		fraction += amount;
		// For example, fraction 0.4 plus amount 0.7 gives 1.1, so elapsedTime grows by 1 and about
		// 0.1 is kept. The timer gets the same whole part, or its ticks are doubled when
		// hasSpeedUp is set.
		elapsedTime += (int) fraction;
		if (!level.hasDrawing()) {
			if (!hasSpeedUp) {
	
				levelTimer.addTicks((int) fraction, doBoost);
			} else
				levelTimer.scaleTime(2);
		}
		fraction -= (int) fraction;

	}

	public void crash(boolean safe, boolean pause) {

		// Ignored while the head start is active. When safe is true, setOffroad returning true
		// absorbs the crash.
		if (!getHeadStart().isActive()) {
			{
				if (!safe
						|| !((Offroad)game
								.getRace().getGadgets()
								.get(Offroad.class)).setOffroad()) {

					level.resize(30f, 0.2f);
					if (pause)
						game.getProgress().onCrash();

					// If a save-me is available the run is interrupted for it; otherwise the run
					// ends only if the panel reports the finish reached.
					if (getSaveMe().isAvailable()) {
						activate();

					} else {
						checkFinish();

					}
				}
			}
		}

	}

	public void activate() {

		// restarting stays set until recenterOnTrack or clearFlag runs.
		restarting = true;
		cancelRun();

	}

	public void checkFinish() {
		if (level.getPanel().isFinishReached()) {
			finish();
		}
	}

	@Override
	public boolean a(int keycode) {
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

}
