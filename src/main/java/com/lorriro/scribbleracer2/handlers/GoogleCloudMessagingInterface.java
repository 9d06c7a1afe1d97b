/*
 * Declares a token check and a token request for cloud messaging.
 */
package com.lorriro.scribbleracer2.handlers;

public interface GoogleCloudMessagingInterface {


    boolean isTokenCreated();
    void requestToken();

}
