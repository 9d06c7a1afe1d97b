/*
 * Robolectric tests of the Play Games handler. start() brings up the Android launcher and fills in
 * the parts of Game and GameState that a GL surface would otherwise let the game build. The tests
 * cover sign-in, score and achievement submission to a local preferences store, and cloud saves
 * written as a snapshot file. They also check that a failed save is retried at the next sign-in
 * and that no save is written before sign-in or when the game's flag is set.
 */
package com.lorriro.scribbleracer2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.LanguagesManager;
import com.lorriro.scribbleracer2.TutorialManager;
import com.lorriro.scribbleracer2.android.handlers.GoogleGameServices;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.ItemsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.AchievementsManager;
import com.lorriro.scribbleracer2.gamestate.DifficultyManager;
import com.lorriro.scribbleracer2.gamestate.GameState;
import com.lorriro.scribbleracer2.gamestate.LevelsManager;
import com.lorriro.scribbleracer2.gamestate.Reward4VideoManager;
import com.lorriro.scribbleracer2.gamestate.gifts.GiftManager;
import com.lorriro.scribbleracer2.gamestate.invites.InvitesManager;
import com.lorriro.scribbleracer2.gamestate.quests.QuestManager;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	private static void set(Object target, String field, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * Starts the Android launcher and builds the state Game.create/init would, without GL: the trace
	 * renderers get a GL that compiles every shader and draws nothing, the levels blank pictures, and the
	 * tutorial (all widgets) is allocated bare with its preferences. AsyncTasks run at once.
	 */
	static Game start() throws Exception {
		// AsyncTasks run on the calling thread, so their results are in place once the main looper
		// is drained.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A dynamic proxy answers every GL20 call, so shaders and renderers can be created without
		// a GL context.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			// Asked for compile or link status, the proxy writes 1 into slot 0 of the buffer, so
			// ShaderProgram reports success.
			if (m.getName().matches("glGet(Shader|Program)iv") && ((Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) a[2]).put(0, 1);
			// Int calls return 1, so handles such as shader and buffer ids are nonzero. Boolean
			// calls return false, and any other call returns null.
			return m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null;
		});
		Game game = Robolectric.buildActivity(AndroidLauncher.class).setup().get().game;
		set(game, "languagesManager", new LanguagesManager(Locale.getDefault().toString()));
		set(game, "invitesManager", new InvitesManager(game));
		set(game, "assetManager", new AssetManager());
		// The skin has drawables named level0 to level2 for the level pictures.
		Skin skin = new Skin();
		for (int i = 0; i < 3; i++)
			skin.add("level" + i, new BaseDrawable(), Drawable.class);
		set(game, "sharedSkin", skin);
		set(game, "shop", new Shop(game));
		set(game, "itemsManager", new ItemsManager(game));
		GameState state = new GameState(game);
		set(game, "gameState", state);
		set(game, "drawingsManager", new DrawingsManager(game));
		set(game, "achievementsManager", new AchievementsManager(game));
		// Unsafe.allocateInstance creates a TutorialManager without running any constructor. Its
		// widgets are never built, and only the fields set below hold values.
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		TutorialManager tutorial = (TutorialManager) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, TutorialManager.class);
		set(tutorial, "game", game);
		set(tutorial, "prefs", Gdx.app.getPreferences("TUTORIAL"));
		set(state, "tutorialManager", tutorial);
		set(state, "difficultyManager", new DifficultyManager(game));
		set(state, "levelsManager", new LevelsManager(game));
		set(state, "reward4VideoManager", new Reward4VideoManager(game));
		set(state, "giftManager", new GiftManager(game));
		set(state, "questManager", new QuestManager(game));
		set(state, "savedGameManager", new SavedGameManager(game));
		// The drawings manager is initialized only after every part above is set.
		game.getDrawingsManager().init();
		return game;
	}

	private static File snapshot() {
		// Snapshots are stored as files under the app's files directory, in
		// playgames_snapshots/defaultSnapshot.
		return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "playgames_snapshots"), "defaultSnapshot");
	}

	@Test
	public void signsInSubmitsAtGameOverAndRestoresTheCloudSave() throws Exception {
		Game game = start();
		GoogleGameServices services = (GoogleGameServices) game.getGoogleGameServices();
		services.connectOnStart();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(services.isSignedIn());
		assertTrue(services.isFinishedSaveGameLoad());

		// as PlayController.gameOver does on level 0 (normal), then a completed quest
		game.getLeaderboardAchievementsManager().submitScore(0, 1, 60000);
		game.getAchievementsManager().gameOver(0, 1, 60000);
		game.getAchievementsManager().completedQuest();
		// Scores and achievements are kept in the playgames_local preferences. A score of 60000
		// passes the 50000 achievement, and one completed quest gives one step toward the
		// five-quest achievement.
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("playgames_local", 0);
		assertEquals(60000, store.getLong("leaderboard_lb_level0_normal", 0));
		assertTrue(store.getBoolean("achievement_ach_score_50000_normal_unlocked", false));
		assertEquals(1, store.getInt("achievement_ach_5_quests_steps", 0));

		game.getShop().addCoins(1234, false, null);
		// The save is written with 1234 coins, once the looper is drained.
		game.getGameState().getSavedGameManager().saveGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(snapshot().length() > 0);

		// The local coin count rises to 1734 after the save, and loading the snapshot brings it
		// back to 1234.
		game.getShop().addCoins(500, false, null);
		services.loadSavedGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1234, game.getShop().getCoins());
	}

	@Test
	public void aCloudSaveThatFailsIsRetriedAtTheNextSignIn() throws Exception {
		Game game = start();
		GoogleGameServices services = (GoogleGameServices) game.getGoogleGameServices();
		services.connectOnStart();
		shadowOf(Looper.getMainLooper()).idle();
		// a file stands where the snapshots folder goes, so the commit cannot write
		File folder = snapshot().getParentFile();
		assertTrue(folder.createNewFile());
		SavedGameManager saves = game.getGameState().getSavedGameManager();
		saves.saveGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(saves.isFailedToSaveGame());

		assertTrue(folder.delete());
		// With the file gone, reconnecting signs in again, which writes the pending save and
		// clears the failure flag.
		services.getGameHelper().reconnectClient();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(snapshot().length() > 0);
		assertFalse(saves.isFailedToSaveGame());
	}

	@Test
	public void noCloudSaveUnlessSignedInLoadedAndNotTheReviewVersion() throws Exception {
		Game game = start();
		SavedGameManager saves = game.getGameState().getSavedGameManager();
		// The handler has not signed in yet, so saveGame fails at once, without any looper work.
		saves.saveGame();
		assertTrue(saves.isFailedToSaveGame());

		game.setReviewVersion(true);
		GoogleGameServices services = (GoogleGameServices) game.getGoogleGameServices();
		services.connectOnStart();
		shadowOf(Looper.getMainLooper()).idle();
		// With the flag set, sign-in still finishes loading the save, yet saveGame leaves no
		// snapshot file.
		assertTrue(services.isFinishedSaveGameLoad());
		saves.saveGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(snapshot().exists());
	}
}
