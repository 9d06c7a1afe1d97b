/*
 * Checks that music, sound and notifications switched off in the settings menu stay off when the
 * game starts again. The first run confirms all three start on, opens the settings menu through
 * its main button, taps every toggle in the sub-button list, and asserts all three are off. The
 * second run follows with no freshStart between, so the stored settings carry over. It asserts the
 * managers still report off and every toggle is drawn unchecked.
 */
package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;

import org.junit.Test;

import java.util.List;

public class SettingsTest {

	/**
	 * Reaches the private settingsBtn widget on the game screen's UI by field name, then its
	 * subButtons list. Every button in that list is tapped, so any button added to it changes what
	 * this test switches.
	 */
	private static List<Button> toggles(Game game) throws Exception {
		return GameRunner.get(Play.field(GameRunner.ui(game), "settingsBtn"), "subButtons");
	}

	@Test
	public void musicSoundAndNotificationsStayOffAfterARestart() throws Exception {
		GameRunner.freshStart();
		// The defaults are asserted first, so the falses later show the effect of the taps rather
		// than a preset value.
		GameRunner.run(1200, GameRunner.gameScreenShown(), GameRunner.frames(30), g -> {
			assertTrue(g.getMusicManager().isMusicEnabled());
			assertTrue(g.getSoundManager().isSoundEnabled());
			assertTrue(g.getGameState().getNotificationManager().isNotificationEnabled());
			return true;
		}, Play.tap(GameRunner::ui, "settingsBtn", "mainButton"), GameRunner.frames(40), g -> {
			for (Button toggle : toggles(g))
				GameRunner.tap(toggle);
			return true;
		}, GameRunner.frames(2), g -> {
			assertFalse(g.getMusicManager().isMusicEnabled());
			assertFalse(g.getSoundManager().isSoundEnabled());
			assertFalse(g.getGameState().getNotificationManager().isNotificationEnabled());
			return true;
		});
		// This second run reloads state from storage, and the checked state of each toggle must
		// match the loaded values, not only the managers.
		GameRunner.run(1200, GameRunner.gameScreenShown(), g -> {
			assertFalse(g.getMusicManager().isMusicEnabled());
			assertFalse(g.getSoundManager().isSoundEnabled());
			assertFalse(g.getGameState().getNotificationManager().isNotificationEnabled());
			for (Button toggle : toggles(g))
				assertFalse(toggle.isChecked());
			return true;
		});
	}
}
