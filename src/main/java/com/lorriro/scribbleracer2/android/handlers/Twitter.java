/*
 * Satisfies the Twitter sharing interface with an empty method, so sharing a screenshot through it
 * does nothing.
 */
package com.lorriro.scribbleracer2.android.handlers;

import com.lorriro.scribbleracer2.handlers.TwitterInterface;

public class Twitter implements TwitterInterface {

    public Twitter() {
    }

    @Override
    public void shareScreenshot(String msg) {
    }
}
