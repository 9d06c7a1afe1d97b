package com.lorriro.scribbleracer2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void startsTheGameWithEveryHandler() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		Game game = launcher.game;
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
		assertTrue(AndroidLauncher.inForeground);

		RelativeLayout container = launcher.findViewById(R.id.gameContainer);
		assertEquals(1, container.getChildCount());
		assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), container.getChildAt(0));
	}
}
