/*
 * Robolectric tests of the Android launcher. The first builds the activity through its full
 * start-up and checks that the Game it creates holds a handler of the expected class in each slot,
 * that the launcher reports itself in the foreground, and that the game container holds the GL
 * view. The second drives six invite flows, answering each with an activity result. It then runs
 * the launcher's queued runnables and expects five counted invites. Last, it shares a screenshot
 * whose queued runnable blocks on its own thread until the test marks the screenshot ready, and
 * checks the share intent that follows.
 */
package com.lorriro.scribbleracer2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.R;
import com.lorriro.scribbleracer2.android.handlers.FIRInvite;
import com.lorriro.scribbleracer2.android.handlers.FileUtils;
import com.lorriro.scribbleracer2.android.handlers.GoogleAnalyticsImpl;
import com.lorriro.scribbleracer2.android.handlers.GoogleCloudMessaging;
import com.lorriro.scribbleracer2.android.handlers.GoogleGameServices;
import com.lorriro.scribbleracer2.android.handlers.InAppPurchases;
import com.lorriro.scribbleracer2.android.handlers.InterstitialManager;
import com.lorriro.scribbleracer2.android.handlers.LeaderboardsAchievementsManager;
import com.lorriro.scribbleracer2.android.handlers.ShareOthers;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyAdmob;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyFIRCloudMessaging;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyFacebook;
import com.lorriro.scribbleracer2.android.handlers.empty.InstantVideoAdManager;
import com.lorriro.scribbleracer2.android.handlers.localnotifications.LocalNotificationManager;
import com.lorriro.scribbleracer2.audio.pcm.AudioPlayerFactory;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.social.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void startsTheGameWithEveryHandler() {
		// setup() takes the activity through create, start and resume, so the launcher has built
		// its Game and views.
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		Game game = launcher.game;
		// Each row pairs a getter's result with the class it must be an instance of.
		// Class.isInstance is false for null, so a slot left empty fails as well.
		Object[][] handlers = {
				{game.getGoogleAnalytics(), GoogleAnalyticsImpl.class},
				{game.getGoogleGameServices(), GoogleGameServices.class},
				{game.getLeaderboardAchievementsManager(), LeaderboardsAchievementsManager.class},
				{game.getInterstitialManager(), InterstitialManager.class},
				{game.getVideoAdManager(), InstantVideoAdManager.class},
				{game.getInAppPurchases(), InAppPurchases.class},
				{game.getAdmob(), EmptyAdmob.class},
				{game.getFacebook(), EmptyFacebook.class},
				{game.getShareOthers(), ShareOthers.class},
				{game.getFileUtils(), FileUtils.class},
				{game.getGoogleCloudMessaging(), GoogleCloudMessaging.class},
				{game.getFIRCloudMessaging(), EmptyFIRCloudMessaging.class},
				{game.getLocalNotificationManager(), LocalNotificationManager.class},
				{game.getFirInvite(), FIRInvite.class},
				{game.getAudioPlayerFactory(), AudioPlayerFactory.class}};
		for (Object[] h : handlers)
			assertTrue(h[1] + " handed in", ((Class<?>) h[1]).isInstance(h[0]));
		// inForeground is static and is read straight after resume; LocalNotificationTest expects
		// it false after pause.
		assertTrue(AndroidLauncher.inForeground);

		RelativeLayout container = launcher.findViewById(R.id.gameContainer);
		assertEquals(1, container.getChildCount());
		// assertSame checks identity, so the only child must be the very view held by the
		// launcher's AndroidGraphics.
		assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), container.getChildAt(0));
	}

	@Test
	public void sentInvitesCountAndAShareWaitsForItsScreenshot() throws Exception {
		Game game = PlayGamesTest.start();
		AndroidLauncher launcher = (AndroidLauncher) Gdx.app;
		// Six results with one RESULT_CANCELED give five RESULT_OK answers, which is the count
		// expected below.
		for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK}) {
			game.getInvitesManager().onInviteClicked(null);
			// Draining the main looper runs what onInviteClicked posted, so the started activity
			// is there for getNextStartedActivityForResult, which takes it off the shadow's list.
			shadowOf(Looper.getMainLooper()).idle();
			// The request code is read from the started intent, so each result answers its own
			// request.
			launcher.onActivityResult(shadowOf(launcher).getNextStartedActivityForResult().requestCode, result, null);
		}
		// Nothing runs the launcher's queued runnables in this test, so they are run here by hand
		// before the count is read.
		for (Runnable posted : launcher.getRunnables())
			posted.run();
		// Clearing the queue leaves the share's runnable as the only entry, which pop() takes
		// below.
		launcher.getRunnables().clear();
		assertEquals(5, game.getInvitesManager().getInvitedCount());

		// The render thread waits in the share for the screenshot that another thread is still writing.
		ShareManager shares = new ShareManager(game);
		GameRunner.setField(shares, "screenshotName", "shot.png");
		GameRunner.setField(game, "shareManager", shares);
		game.getShareOthers().shareScreenshot("look");
		// The runnable blocks until the screenshot is ready, so it runs on its own thread while
		// this thread sets the flag.
		Thread render = new Thread(launcher.getRunnables().pop());
		// As a daemon, a thread left waiting does not keep the JVM alive after the test.
		render.setDaemon(true);
		render.start();
		// The pause gives the thread time to reach its wait before ready is set, so the waiting
		// path is the one exercised.
		Thread.sleep(500);
		GameRunner.setField(GameRunner.get(game.getShareManager(), "screenshotFactory"), "ready", true);
		// The join is capped at five seconds. If the thread is still waiting by then, no share
		// activity has started and the asserts below fail.
		render.join(5000);
		Intent share = shadowOf(launcher).getNextStartedActivity();
		assertEquals("image/jpeg", share.getType());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/sharing/shot.png"));
	}
}
