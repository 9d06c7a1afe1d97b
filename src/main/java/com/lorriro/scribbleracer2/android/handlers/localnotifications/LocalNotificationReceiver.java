/*
 * Broadcast receiver that turns an incoming intent into a system notification built from its
 * title, msg and silent extras, opening AndroidLauncher when tapped. It posts only when the
 * GAMESTATE preference notificationEnabled is not false and the launcher's static inForeground
 * flag is false, so nothing appears while the game is on screen.
 */
package com.lorriro.scribbleracer2.android.handlers.localnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lorriro.scribbleracer2.R;
import com.lorriro.scribbleracer2.android.AndroidLauncher;

public class LocalNotificationReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("GAMESTATE", Context.MODE_PRIVATE);
        // A missing preference counts as enabled.
        if(pref.getBoolean("notificationEnabled", true))
        {
            // intent to be launched with click
            if(!AndroidLauncher.inForeground)
            {
                Intent resultIntent = new Intent(context, AndroidLauncher.class);
                // The stack adds AndroidLauncher's declared parent activities, so Back from the
                // opened screen follows the manifest's parent chain.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(AndroidLauncher.class);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // broadcasts, replacing its extras each time.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(0,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setContentTitle(intent.getStringExtra("title"));
                mBuilder.setContentText(intent.getStringExtra("msg"));
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                mBuilder.setSmallIcon(R.drawable.notificationicon);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(resultPendingIntent);

                // Sound is added unless the sender sets silent to true; a missing extra means
                // audible.
                if(!intent.getBooleanExtra("silent",false))
                {
                    mBuilder.setSound(soundUri);
                }

                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                Notification notif = mBuilder.build();
                // The fixed id 0 makes each new notification replace the previous one rather than
                // stacking beside it.
                mNotifyMgr.notify(0, notif );
            }
        }

    }
}
