/*
 * Schedules a one-shot broadcast for a title and message a given number of seconds ahead, marks it
 * silent when it fires outside the audible hour window, and cancels a pending broadcast by request
 * code. Both methods build the same action and category, so a cancel finds an alarm only when its
 * request code equals the eventId used to schedule it.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.core.Notifier;

import java.util.Calendar;

public class AlarmNotifier implements Notifier
{
    public Context context;
    public int silentStart;
    public int silentEnd;

    public AlarmNotifier(Context context)
    {
        this.context = context;
        silentStart = 8;
        silentEnd = 22;
    }

    @Override
    public void notifyEvent(int delay, String title, String message, int eventId)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("title", title);
        i.putExtra("msg", message);

        Calendar c = Calendar.getInstance();
        // The hour window is checked at firing time, not now. For example, a delay of 3600 at
        // 21:30 gives 22:30, h is 22, and the alarm is silent.
        c.add(Calendar.SECOND, delay);
        
        int h = c.get(Calendar.HOUR_OF_DAY);
        
        // Only notifications that fire between silentStart and silentEnd make a sound
        if (h < silentStart || h >= silentEnd)
        {
        	i.putExtra("silent", true); 
        }
        else
        {
        	i.putExtra("silent", false);
        }
        
        // With FLAG_UPDATE_CURRENT, reusing an eventId replaces the extras of the existing
        // PendingIntent, and set then replaces that alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, eventId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        am.set(AlarmManager.RTC, c.getTimeInMillis(), pi);
    }

    @Override
    public void notifyCount(int count)
    {
        Intent i = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        i.addCategory(Intent.CATEGORY_DEFAULT);

        // PendingIntent matching ignores extras, so this finds the alarm that notifyEvent made
        // when its eventId equals count.
        PendingIntent pi = PendingIntent.getBroadcast(context, count, i, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        am.cancel(pi);
    }
}
