/*
 * Plays the tutorial from a fresh start to the first drawing placed on a track. It races and
 * crashes to reach game over, then follows the tutorial's buttons to the drawings screen, the
 * wheel spin, the drawing race, painting and saving. After each stage the four completion flags,
 * read as a digit string, must advance in order from 0000 to 1111. The next-unlock step must still
 * be open when the player is back on the game screen.
 */
package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.TutorialManager;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.main.SaveMeView;
import com.lorriro.scribbleracer2.widgets.main.gameover.GameOverView;

import org.junit.Test;

public class TutorialTest {

	private static TutorialManager tutorial(Game game) {
		return game.getGameState().getTutorialManager();
	}

	/** The steps done so far, in their order: first info, unlock, play, placed on track. */
	private static String steps(Game game) {
		TutorialManager t = tutorial(game);
		// Each flag becomes one digit, 1 when done; for example, "1100" means first info and
		// unlock are done.
		return "" + (t.isCompletedFirstInfo() ? 1 : 0) + (t.isCompletedUnlockBtn() ? 1 : 0) + (t.isCompletedPlayBtn() ? 1 : 0)
				+ (t.isCompletedPlacedOnTrack() ? 1 : 0);
	}

	/** Taps a widget the tutorial put on the stage once it is there. */
	private static GameRunner.Step tapTutorial(String... path) {
		// Follows the named fields starting from the TutorialManager. The step returns false, to
		// be tried again, while the widget is null or not yet on a stage.
		return game -> {
			Object actor = tutorial(game);
			for (String name : path)
				actor = GameRunner.get(actor, name);
			if (actor == null || ((Actor) actor).getStage() == null)
				return false;
			GameRunner.tap((Actor) actor);
			return true;
		};
	}

	@Test
	public void stepsInOrderFromTheFirstRaceToTheFirstDrawingPlaced() throws Exception {
		GameRunner.freshStart();
		boolean[] passedCheckpoint = {false};
		GameRunner.run(40000, GameRunner.gameScreenShown(), GameRunner.seconds(1), game -> {
			// 1500 coins pays for the single wheel spin later in the flow.
			game.getShop().addCoins(1500, true, null);
			assertEquals("0000", steps(game));
			return true;
		}, GameRunner.race(300), GameRunner.crash(), GameRunner.seconds(0.5f), game -> {
			GameRunner.tap(GameRunner.get(GameRunner.<SaveMeView>get(GameRunner.ui(game), "saveMeView"), "skipBtn"));
			return true;
		}, game -> GameRunner.<GameOverView>get(GameRunner.ui(game), "gameOverView").isActive(), GameRunner.seconds(1.5f), game -> {
			assertTrue(tutorial(game).getCurScoreSum() >= 300);
			GameRunner.tap(GameRunner.get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "playBtn"));
			// the first info shows after the first races that scored enough, with coins for a drawing
			assertTrue(tutorial(game).isVisible());
			return true;
		}, GameRunner.seconds(1), tapTutorial("tutorial", "btn"), GameRunner.seconds(1), tapTutorial("drawingsBtn"),
				Drive.openDrawings(), GameRunner.seconds(1), game -> {
			assertEquals("1000", steps(game));
			GameRunner.tap(GameRunner.get(Drive.ui(game), "getDrawingButton"));
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			GameRunner.tap(GameRunner.get(Drive.ui(game).getSpinTheWheelDialog(), "spinTheWheel"));
			return true;
		}, game -> "1100".equals(steps(game)), game -> {
			// the first drawing is drawing 6 of level 0; input waits while it is unlocked
			assertTrue(Drive.drawing(game, 0, 6).getState().isUnlocked());
			// handleBackButton returns true while this tutorial step is showing.
			assertTrue(tutorial(game).handleBackButton());
			return true;
		}, tapTutorial("playBtn"), game -> Drive.screen(game).getState() == DrawingScreen.State.LEVEL, game -> {
			assertSame(Drive.drawing(game, 0, 6), Drive.screen(game).level.getDrawing());
			return true;
		}, GameRunner.seconds(0.5f), Drive.raceDrawing(passedCheckpoint), game -> {
			// Finishing the race completes the play step and shows the next tutorial message.
			assertEquals("1110", steps(game));
			assertTrue(tutorial(game).isVisible());
			return true;
		}, tapTutorial("tutorial", "btn"), GameRunner.seconds(1), game -> {
			assertFalse(tutorial(game).isVisible());
			GameRunner.tap(GameRunner.get(Drive.ui(game).getDrawingUI().getPaintUI(), "saveBtn"));
			return true;
		}, game -> "1111".equals(steps(game)), game -> {
			assertTrue(Drive.drawing(game, 0, 6).getState().isPlacedOnTrack());
			return true;
		}, GameRunner.seconds(1), tapTutorial("backBtn"), game -> game.getScreenManager().getCurrentScreen() instanceof GameScreen,
				game -> {
			assertFalse(tutorial(game).isCompletedNextUnlock());
			return true;
		});
	}
}
