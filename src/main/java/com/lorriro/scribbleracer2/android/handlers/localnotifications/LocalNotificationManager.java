package com.lorriro.scribbleracer2.android.handlers.localnotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorriro.scribbleracer2.handlers.LocalNotificationManagerInterface;

import java.util.Calendar;

/**
 * Schedules and cancels notification alarms. Each alarm sends LocalNotificationReceiver a
 * DISPLAY_NOTIFICATION intent that carries the title, msg and silent extras.
 */
public class LocalNotificationManager implements LocalNotificationManagerInterface {

    private Context context;
    private int wakeupHoursStart = 8; // from 8 o'clock on notifications are noisy
    private int wakeupHoursEnd = 22; // from 22 o'clock on notifications are silent



    public LocalNotificationManager(Context context) {
        this.context = context;
    }


    /**
     *
     * sets an alarm for notification
     * if alarm triggers between startHours and endHours, the alarm will be noisy,
     * otherwise it will be quiet
     *
     * @param secondsFromNow notification alarm will be triggered in n seconds, counted from now
     * @param title notification title
     * @param msg notification text
     * @param notificationID unique ID of the notification, which is used for cancelling
     */
    @Override
    public void scheduleNotification(int secondsFromNow, String title, String msg, int notificationID)  {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.setClass(context, LocalNotificationReceiver.class);
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("msg", msg);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, secondsFromNow);

        // The hour comes from the trigger time, not from now. For example, 23:50 plus 1200 seconds
        // gives hour 0, so that notification is silent.
        int alarmHour = cal.get(Calendar.HOUR_OF_DAY);

        // Start is inclusive and end is exclusive. Hours 8 to 21 are noisy; hours 22 to 7 are
        // silent.
        if(alarmHour>=wakeupHoursStart && alarmHour<wakeupHoursEnd) {
            // notifications should be noisy
            notificationIntent.putExtra("silent", false);

        } else {
            // notifications should be silent
            notificationIntent.putExtra("silent", true);
        }

        // The notification ID is the request code. Scheduling the same ID again with
        // FLAG_UPDATE_CURRENT reuses the PendingIntent with the new extras, and set() replaces the
        // earlier alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC does not wake the device. If the device is asleep, the alarm is delivered at the
        // next wake-up after the time.
        alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), broadcast);

    }

    /**
     * cancel scheduled notification
     *
     * @param notificationID ID of the notification to be cancelled
     */
    @Override
    public void cancelNotification(int notificationID) {
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        // The request code, class and category must equal those used in scheduleNotification.
        notificationIntent.setClass(context, LocalNotificationReceiver.class);
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
