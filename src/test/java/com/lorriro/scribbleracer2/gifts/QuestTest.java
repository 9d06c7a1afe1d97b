package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.gamestate.quests.QuestManager;

import org.junit.Test;

public class QuestTest {

	private static final Play.Owner GIFT_DIALOG = game -> GameRunner.get(GameRunner.ui(game), "giftDialog");

	@Test
	public void completedQuestGivesAGift() throws Exception {
		GameRunner.freshStart();
		// four gifts collected, the next one still waiting; 100 points short of quest 7 (20,000 in total)
		GameRunner.seed("GIFTS", "giftCount", "4", "nextGiftTime", "" + (System.currentTimeMillis() + 3600000));
		GameRunner.seed("GAMESTATE", "questIndexCursor", "7", "questCurrentValue", "19900");
		int[] wallet = new int[2];
		GameRunner.run(3000, GameRunner.gameScreenShown(), GameRunner.frames(30), g -> {
			assertTrue(GameRunner.<Boolean>get(Play.field(GameRunner.ui(g), "questWidget"), "visible"));
			assertFalse(g.getGameState().getQuestManager().isCompleted());
			return true;
		}, GameRunner.race(120), GameRunner.crash(), GameRunner.frames(2), Play.skip(), g -> {
			assertTrue(g.getGameState().getQuestManager().isCompleted());
			assertTrue(Gdx.app.getPreferences("GAMESTATE").getBoolean("questCompleted"));
			return true;
		}, GameRunner.frames(30), Play.tap(GameRunner::ui, "gameOverView", "playBtn"), GameRunner.frames(40), g -> {
			wallet[0] = g.getShop().getCoins();
			wallet[1] = g.getShop().getGems();
			return true;
		}, Play.tap(GameRunner::ui, "questWidget", "giftBtn"), GameRunner.frames(20), Play.tap(GIFT_DIALOG, "openBtn"),
				g -> GameRunner.<Boolean>get(GIFT_DIALOG.of(g), "collected"), g -> {
			// a gift is coins, or now and then gems
			assertTrue(g.getShop().getCoins() > wallet[0] || g.getShop().getGems() > wallet[1]);
			assertTrue(g.getGameState().getQuestManager().isCollectedGift());
			// a quest gift is no free gift: the count and the timer stay
			assertEquals(4, g.getGameState().getGiftManager().getGiftCount());
			return true;
		});
	}

	private static void to(QuestManager quests, int id) {
		while (quests.getCurrentQuest() == null || quests.getCurrentQuest().getId() != id)
			quests.nextQuest();
	}

	@Test
	public void questsFollowTheirRules() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(600, GameRunner.gameScreenShown(), g -> {
			QuestManager quests = g.getGameState().getQuestManager();
			// 1: five stars in one run - a new run starts over
			to(quests, 1);
			for (int i = 0; i < 4; i++)
				quests.collectedPowerUp("star", 10, 1);
			quests.collectedPowerUp("coin", 10, 1);
			assertEquals(4, quests.getCurrentValue());
			quests.reset();
			assertEquals(0, quests.getCurrentValue());
			for (int i = 0; i < 5; i++)
				quests.collectedPowerUp("star", 10, 1);
			assertTrue(quests.isCompleted());
			// 2: 5,000 points in one run - two runs of 3,000 are not enough
			to(quests, 2);
			quests.gameOver(3000);
			quests.reset();
			quests.gameOver(3000);
			assertFalse(quests.isCompleted());
			// 3: three gems over several runs
			to(quests, 3);
			quests.collectedPowerUp("gem", 10, 1);
			quests.collectedPowerUp("gem", 10, 1);
			quests.reset();
			assertEquals(2, quests.getCurrentValue());
			quests.collectedPowerUp("gem", 10, 1);
			assertTrue(quests.isCompleted());
			// 4: 2,000 points without an apple ("none")
			to(quests, 4);
			quests.collectedPowerUp("apple", 100, 1);
			quests.gameOver(2500);
			assertFalse(quests.isCompleted());
			quests.reset();
			quests.gameOver(2500);
			assertTrue(quests.isCompleted());
			// 6: every star until 3,000 points ("all"); a star missed later does not count
			to(quests, 6);
			quests.missedPowerUp("star", 1000);
			quests.gameOver(3500);
			assertFalse(quests.isCompleted());
			quests.reset();
			quests.missedPowerUp("star", 3100);
			quests.gameOver(3500);
			assertTrue(quests.isCompleted());
			// 7: 20,000 points in total, over several runs
			to(quests, 7);
			quests.gameOver(15000);
			quests.reset();
			assertFalse(quests.isCompleted());
			quests.gameOver(6000);
			assertTrue(quests.isCompleted());
			assertEquals(20000, quests.getCurrentValue());
			return true;
		});
	}
}
