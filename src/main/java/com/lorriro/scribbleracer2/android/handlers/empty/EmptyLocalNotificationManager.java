/*
 * Game code may schedule and cancel notifications without checking the platform; the desktop
 * launcher installs this class, and it ignores every id, title and delay.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.LocalNotificationManagerInterface;

/**
 * No notifications: scheduling and cancelling are no-ops.
 */
public class EmptyLocalNotificationManager implements LocalNotificationManagerInterface {
    @Override
    public void scheduleNotification(int notificationId, String title, String message, int delayInMs) {

    }

    @Override
    public void cancelNotification(int notificationId) {

    }
}
