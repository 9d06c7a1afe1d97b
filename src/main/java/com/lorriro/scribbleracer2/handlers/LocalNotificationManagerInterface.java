/*
 * Declares scheduling a local notification after a delay in milliseconds and cancelling it by id.
 */
package com.lorriro.scribbleracer2.handlers;

public interface LocalNotificationManagerInterface {

    void scheduleNotification(int notificationId, String title, String message, int delayInMs);
    void cancelNotification(int notificationId);

}
