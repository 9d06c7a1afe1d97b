/*
 * Android side of the push-messaging interface; constructing it cancels every notification this
 * app is currently showing.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.GoogleCloudMessagingInterface;

public class GoogleCloudMessaging implements GoogleCloudMessagingInterface {

    private Context context;

    public GoogleCloudMessaging(Context context, Game game) {
        this.context = context;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only this app's own notifications, and it does so as soon as the
        // handler is created.
        nm.cancelAll();
    }

    @Override
    public void requestToken() {

    }

    @Override
    public boolean isTokenCreated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return false;
    }

    public void onResume() {

    }

    public void onPause() {

    }
}
