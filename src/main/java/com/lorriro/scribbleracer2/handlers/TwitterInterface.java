/*
 * Declares sharing a screenshot to Twitter with text content.
 */
package com.lorriro.scribbleracer2.handlers;

public interface TwitterInterface {

    void shareScreenshot(String content);
}
