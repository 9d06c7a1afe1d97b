/*
 * Lets the tween engine read and write a MusicWrapper's volume under tween type VOLUME. getValues
 * reports one value for VOLUME and none for other types, and setValues ignores unknown types.
 */
package com.lorriro.scribbleracer2.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class MusicTweenAccessor implements TweenAccessor<MusicWrapper> {

    public static final int VOLUME = 0;

    @Override
    public int getValues(MusicWrapper targetObject, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case VOLUME : returnValues[0] = targetObject.getVolume(); return 1;
            default: return 0;
        }
    }

    @Override
    public void setValues(MusicWrapper targetObject, int tweenType, float[] newValues) {
        switch (tweenType) {
            case VOLUME: targetObject.setVolume(newValues[0]); break;
        }
    }

}
