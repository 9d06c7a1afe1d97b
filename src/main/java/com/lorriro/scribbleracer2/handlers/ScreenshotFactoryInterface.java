/*
 * Declares saving a screenshot and checking readiness.
 */
package com.lorriro.scribbleracer2.handlers;

public interface ScreenshotFactoryInterface {
    void saveScreenshot();
    boolean isReady();
}
