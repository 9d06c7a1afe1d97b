/*
 * Wraps a libGDX Music object, keeping its own copy of the volume so tweens can read it back.
 * Exceptions thrown by the wrapped play, stop and volume calls are swallowed.
 */
package com.lorriro.scribbleracer2.audio;

import com.badlogic.gdx.audio.Music;

/** wrapper class for LibGDX Music for having more control over it **/
public class MusicWrapper  {

    /**
     * The cached value returned by getVolume(). It is updated even when no Music is set.
     */
    private float mVolume = 1.0f;
    private Music mMusic = null;
    /**
     * Fade durations are in seconds, the unit of the delta time MusicManager feeds its tweens:
     * half a second in and one second out by default.
     */
    private float mFadeInDuration = 0.5f;
    private float mFadeOutDuration = 1.0f;

    public void setMusic(Music sound) {
        mMusic = sound;
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if(mMusic != null) {
            try {
                mMusic.setVolume(volume);
            } catch (Exception ex) {
            }
        }
    }

    public float getVolume() {
        return mVolume;
    }

    public void stop() {
        if(mMusic != null) {
            try {
                mMusic.stop();
            } catch (Exception ex) {
            }
        }
    }

    public void play() {
        if(mMusic != null) {
            try {
                mMusic.play();
            } catch (Exception ex) {
            }
        }
    }

    public MusicWrapper() {
        super();
    }


    /**
     * Requires setMusic to have been called with a non-null Music, unlike play, stop and
     * setVolume, which skip a null one.
     */
    public void dispose() {
        mMusic.dispose();
    }

    public float getFadeInDuration() {
        return mFadeInDuration;
    }

    public void setFadeInDuration(float fadeInDuration) {
        this.mFadeInDuration = fadeInDuration;
    }

    public float getFadeOutDuration() {
        return mFadeOutDuration;
    }

    public void setFadeOutDuration(float fadeOutDuration) {
        this.mFadeOutDuration = fadeOutDuration;
    }
}
