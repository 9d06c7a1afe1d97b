/*
 * Declares banner ad control: setup and teardown, visibility, availability, banner and screen
 * sizes, and vertical placement.
 */
package com.lorriro.scribbleracer2.handlers;

public interface AdmobInterface {

    void init();
    void dispose();

    void show();
    void hide();
    boolean isShowing();
    boolean isAdAvailable();

    int getBannerHeight();
    float getScreenHeight();
    int getScaledBannerHeight();

    /**
     * Vertical position of the banner, in whatever units the implementation uses.
     */
    void setPosY(int posY);
}
