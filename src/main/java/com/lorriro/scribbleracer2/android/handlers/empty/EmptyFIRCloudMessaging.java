package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.FIRCloudMessagingInterface;

/**
 * No push topics: every call is a no-op.
 */
public class EmptyFIRCloudMessaging implements FIRCloudMessagingInterface {
    @Override
    public void subscribeTopics() {

    }

    @Override
    public void unsubscribeTopics() {

    }
}
