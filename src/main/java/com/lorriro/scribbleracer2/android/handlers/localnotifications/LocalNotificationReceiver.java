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

import b.d.c.g_2;
import b.d.c.l;

import com.lorriro.scribbleracer2.R;
import com.lorriro.scribbleracer2.android.AndroidLauncher;

public class LocalNotificationReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("GAMESTATE", Context.MODE_PRIVATE);
        // Notifications stay on when the preference was never written.
        if(pref.getBoolean("notificationEnabled", true))
        {
            // intent to be launched with click
            if(!AndroidLauncher.inForeground)
            {
                Intent resultIntent = new Intent(context, AndroidLauncher.class);
                l stackBuilder = l.a(context);
                stackBuilder.a(AndroidLauncher.class);
                stackBuilder.a(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.a(0,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                g_2.d_2 mBuilder = new g_2.d_2(context);
                // getStringExtra gives null when the sender left out title or msg.
                mBuilder.b(intent.getStringExtra("title"));
                mBuilder.a((CharSequence) intent.getStringExtra("msg"));
                mBuilder.b(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                mBuilder.e(R.drawable.notificationicon);
                mBuilder.a(true);
                mBuilder.a(resultPendingIntent);

                // Sound plays unless the "silent" extra is true; a missing extra counts as not
                // silent.
                if(!intent.getBooleanExtra("silent",false))
                {
                    mBuilder.a(soundUri);
                }

                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                Notification notif = mBuilder.a();
                // A fixed id of 0 means each new notification replaces the one still shown.
                mNotifyMgr.notify(0, notif );
            }
        }

    }
}
