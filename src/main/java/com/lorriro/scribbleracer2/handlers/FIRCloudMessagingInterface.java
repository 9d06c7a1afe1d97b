/*
 * Declares subscribing to and unsubscribing from messaging topics.
 */
package com.lorriro.scribbleracer2.handlers;

public interface FIRCloudMessagingInterface {

    void subscribeTopics();
    void unsubscribeTopics();

}
