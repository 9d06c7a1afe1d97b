// Stand-in for the Android support library's NotificationCompat (support-v4); no registry serves it as a jar.
// The Builder hands on to the framework's android.app.Notification.Builder. From Android 8 on a notification
// needs a channel, and the channel decides the sound: build() uses one channel with the sound and one without.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {

        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public Builder(Context context) {
            this.context = context;
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            builder.setSound(sound);
            return this;
        }

        /**
         * Unlike the support library, whose build() only uses a channel id set on the builder and
         * never creates one, this stub creates a channel itself on API 26 and up and picks it by
         * whether a sound was set.
         */
        public Notification build() {
            if (Build.VERSION.SDK_INT >= 26) {
                String id = sound != null ? "notifications" : "notifications_silent";
                NotificationChannel channel = new NotificationChannel(id, sound != null ? "Notifications" : "Silent notifications", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(sound, sound != null ? Notification.AUDIO_ATTRIBUTES_DEFAULT : null);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                builder.setChannelId(id);
            }
            return builder.build();
        }
    }
}
