/*
 * Screen hooks for sharing, a flash effect and access to the screen's ScreenShaker.
 */
package com.lorriro.scribbleracer2.screens;

public interface ShareShakeAndFlashScreen {

    void showShare();
    
    void showFlash();
    
    ScreenShaker getScreenShaker();
    
}
