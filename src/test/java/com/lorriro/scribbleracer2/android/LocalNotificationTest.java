/*
 * A Robolectric test that schedules a local notification while the launcher is paused. It fires
 * the alarm set by scheduleNotification, then checks that a notification was posted carrying the
 * given title and text.
 */
package com.lorriro.scribbleracer2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	@Test
	public void scheduledNotificationIsPostedByTheReceiver() {
		// pause() takes the activity out of the foreground, so the notification is scheduled while
		// inForeground is false.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup().pause();
		AndroidLauncher launcher = controller.get();
		assertFalse(AndroidLauncher.inForeground);
		launcher.game.getLocalNotificationManager().scheduleNotification(3600, "Race", "Come back", 7);

		ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
		// The shadow fires the next scheduled alarm at once, with no waiting for its time.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		// The posted notification is looked up under id 0, and its title and text are read from
		// its extras.
		Notification posted = shadowOf(launcher.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("Race", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
