/*
 * Declares sharing a screenshot with a caption to other apps.
 */
package com.lorriro.scribbleracer2.handlers;

public interface ShareOthersInterface {

    void shareScreenshot(String caption);

}
