/*
 * Lets the tween engine read and write a SoundWrapper's volume under tween type VOLUME, which
 * SoundWrapper uses for fades. Unknown tween types read no values and write nothing.
 */
package com.lorriro.scribbleracer2.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class SoundTweenAccessor implements TweenAccessor<SoundWrapper> {

    public final static String TAG = SoundTweenAccessor.class.getName();

    public static final int VOLUME = 0;

    @Override
    public int getValues(SoundWrapper targetObject, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case VOLUME : returnValues[0] = targetObject.getVolume(); return 1;
            default: return 0;
        }
    }

    @Override
    public void setValues(SoundWrapper targetObject, int tweenType, float[] newValues) {
        switch (tweenType) {
            case VOLUME: targetObject.setVolume(newValues[0]); break;
        }
    }

}
