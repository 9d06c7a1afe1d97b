package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.GoogleCloudMessagingInterface;

/**
 * No push messages: a token is never created.
 */
public class EmptyGoogleCloudMessaging implements GoogleCloudMessagingInterface {
    @Override
    public boolean isTokenCreated() {
        return false;
    }

    @Override
    public void requestToken() {

    }
}
