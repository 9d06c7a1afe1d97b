/*
 * Banner-ad handler whose methods do nothing: show, hide, init and dispose are empty, and every
 * query reports no ad, zero height and false.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.AdmobInterface;

public class EmptyAdmob implements AdmobInterface {

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * Both height getters return 0, so any layout that reserves banner space from them reserves
     * none.
     */
    @Override
    public int getBannerHeight() {
        return 0;
    }

    @Override
    public int getScaledBannerHeight() {
        return 0;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void init() {

    }

    @Override
    public void setPosY(int posY) {

    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public float getScreenHeight() {
        return 0;
    }
}
