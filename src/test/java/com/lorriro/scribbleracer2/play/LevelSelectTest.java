/*
 * Checks unlocking and switching levels from the levels drawer. Starting with 150 gems, tapping
 * level 2 while level 1 is locked does nothing. Tapping level 1 pays 100 gems and switches to it.
 * A further tap on level 2 with 50 gems opens the need-more-resources dialog. A restart must load
 * level 1 as unlocked and active, and switching back to the unlocked level 0 costs nothing.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.gamestate.LevelsManager;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerEntry;

import org.junit.Test;

import java.util.List;

public class LevelSelectTest {

	@Test
	public void nextLevelUnlocksInOrderForItsGemsAndUnlockedLevelsSwitch() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(3000, GameRunner.gameScreenShown(), GameRunner.frames(30), game -> {
			// 150 gems cover one unlock at 100, but not a second one.
			game.getShop().addGems(150, true, "test");
			return true;
		}, Player.tap("levelsDrawerEntry", "button", "button"), GameRunner.frames(40), tapLevel(2), GameRunner.frames(5), game -> {
			// level 2 stays locked while level 1 is: nothing is paid, nothing switches
			assertFalse(levels(game).getLevelMetaData(2).isUnlocked());
			assertEquals(150, game.getShop().getGems());
			assertEquals(0, GameRunner.level(game).getLevelId());
			assertEquals(100, levels(game).getCostsForNextLevel());
			return true;
		}, tapLevel(1), shown(1), game -> {
			assertTrue(levels(game).getLevelMetaData(1).isUnlocked());
			// 150 - 100 leaves 50 gems, and the price for the following level stays 100.
			assertEquals(50, game.getShop().getGems());
			assertEquals(100, levels(game).getCostsForNextLevel());
			return true;
		}, GameRunner.frames(30), Player.tap("levelsDrawerEntry", "button", "button"), GameRunner.frames(40), tapLevel(2), game -> {
			// With 50 gems against a price of 100, the dialog shows instead of an unlock.
			assertTrue(GameRunner.ui(game).getNeedMoreResourcesDialog().isShowing());
			assertFalse(levels(game).getLevelMetaData(2).isUnlocked());
			assertEquals(50, game.getShop().getGems());
			return true;
		});
		// the next start loads the unlocked and active level; an unlocked level switches for free
		GameRunner.run(3000, shown(1), game -> {
			assertTrue(levels(game).getLevelMetaData(1).isUnlocked());
			assertEquals(50, game.getShop().getGems());
			return true;
		}, GameRunner.frames(30), Player.tap("levelsDrawerEntry", "button", "button"), GameRunner.frames(40), tapLevel(0), shown(0), game -> {
			assertEquals(0, levels(game).getActiveLevelId());
			assertEquals(50, game.getShop().getGems());
			return true;
		});
	}

	private static LevelsManager levels(Game game) {
		return game.getGameState().getLevelsManager();
	}

	/**
	 * Taps the button at the level's index in the drawer view's levelButtons list, assuming the
	 * list is ordered by level id.
	 */
	private static GameRunner.Step tapLevel(int levelId) {
		return game -> {
			DrawerEntry entry = GameRunner.get(GameRunner.ui(game), "levelsDrawerEntry");
			List<Actor> buttons = GameRunner.get(GameRunner.get(entry, "view"), "levelButtons");
			GameRunner.tap(buttons.get(levelId));
			return true;
		};
	}

	private static GameRunner.Step shown(int levelId) {
		// The screen step is built once, then combined with a check that the loaded level has the
		// given id.
		GameRunner.Step screen = GameRunner.gameScreenShown();
		return game -> screen.frame(game) && GameRunner.level(game) != null && GameRunner.level(game).getLevelId() == levelId;
	}
}
