/*
 * Keeps the user's notification choice in preferences, defaulting to enabled, and mirrors it onto
 * remote topic subscriptions. Both the constructor and enableNotification end by syncing
 * subscriptions, so the remote state follows the stored flag after startup and after each change.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.lorriro.scribbleracer2.Game;

public class NotificationManager {
    private Game game;
    private final String NOTIFICATION_ENABLED_KEY = "notificationEnabled";
    private boolean notificationEnabled = true;

    public NotificationManager(Game game) {
        this.game = game;
        notificationEnabled = game.getGameState().getPreferences().getBoolean(NOTIFICATION_ENABLED_KEY, true);
        updateRemoteNotifications();
    }

    private void updateRemoteNotifications() {
        // When no cloud messaging object is available, only the local flag and preference change.
        if (game.getFIRCloudMessaging() != null) {
            if (notificationEnabled)
                game.getFIRCloudMessaging().subscribeTopics();
            else
                game.getFIRCloudMessaging().unsubscribeTopics();
        }
    }

    public void enableNotification(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        // The flag is stored and flushed before the remote call, so the choice survives even if
        // subscribing does not complete.
        game.getGameState().getPreferences().putBoolean(NOTIFICATION_ENABLED_KEY, notificationEnabled).flush();
        updateRemoteNotifications();
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }
}
