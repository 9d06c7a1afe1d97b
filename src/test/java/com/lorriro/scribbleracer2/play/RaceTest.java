/*
 * Drives one game through GameRunner step by step. After the game screen shows and 30 frames pass,
 * it races, lifts the touch to pause, races again until the score reaches at least 120, and then
 * crashes. It ends by checking that the crash opens the save-me view rather than ending the run.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.widgets.main.SaveMeView;

import org.junit.Test;

public class RaceTest {

	@Test
	public void followingTheTrackScoresLiftingPausesAndLeavingTheTrackCrashes() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(3000, GameRunner.gameScreenShown(), GameRunner.frames(30), GameRunner.race(60), game -> {
			assertFalse(GameRunner.<Boolean>get(GameRunner.ui(game), "uiVisible"));
			// A touch-up at 0,0 ends the drawn stroke, so two frames later play must be paused.
			Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
			return true;
		}, GameRunner.frames(2), game -> {
			PlayController play = GameRunner.play(game);
			assertTrue(play.isPaused() && !play.isPlaying());
			assertFalse(GameRunner.level(game).getStartResumeArea().isFree());
			return true;
		}, GameRunner.race(60), game -> {
			PlayController play = GameRunner.play(game);
			assertTrue(play.isPlaying() && play.getScore() >= 120);
			return true;
		}, GameRunner.crash(), GameRunner.frames(2), game -> {
			assertTrue(GameRunner.<SaveMeView>get(GameRunner.ui(game), "saveMeView").isActive());
			// A crash alone must not end the run, because the save-me view comes first.
			assertFalse(GameRunner.play(game).isGameOver());
			return true;
		});
	}
}
