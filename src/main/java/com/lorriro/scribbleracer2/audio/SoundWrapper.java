/*
 * Wraps a libGDX Sound so it can be played once or looped, with an optional random pitch, a target
 * volume, and fades in or out. SoundManager's worker calls play, loop and stop, passing itself in.
 * When a fade is needed, the sound registers with that manager so its update() drives this
 * object's own TweenManager, and the tween callbacks unregister it when the fade completes. The
 * handle from the last play or loop call identifies the playing instance for later volume, pitch
 * and stop calls.
 */
package com.lorriro.scribbleracer2.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

/** wrapper class for LibGDX Sound for having more control over it **/
public class SoundWrapper {

    public final static String TAG = SoundWrapper.class.getName();

    private SoundManager soundManager;
    private float mVolume = 1.0f;
    private Sound mSound = null;
    private float mFadeInDuration = 0f;
    private float mFadeOutDuration = 0f;
    /**
     * Handle of the most recent instance, Long.MIN_VALUE until the first play or loop.
     */
    private long handle = Long.MIN_VALUE;
    private float minPitch = 1f, maxPitch = 1f, pitch = 1;
    private Random random = new Random();
    private float targetVolume = 1f;
    /**
     * True while a loop started by loop() is running, so repeated loop() calls reuse it instead of
     * starting another instance.
     */
    private boolean looping = false;

    public SoundWrapper(Sound sound) {
        mSound = sound;
    }

    public void setSound(Sound sound) {
        mSound = sound;
    }

    public Sound getSound() {
        return mSound;
    }


    /**
     * Advances this sound's fade by the frame's raw delta time. SoundManager calls it only while
     * the sound is in its fade list.
     */
    public void update() {
        mTweenManager.update(Gdx.graphics.getRawDeltaTime());   //handle fading
    }

    /**
     * Volume changes go to the instance under the current handle. The cached value is also what
     * getVolume() reports to tweens.
     */
    public void setVolume(float volume) {
        mVolume = volume;
        if(mSound != null) {
            try {
                mSound.setVolume(handle, volume);
            } catch (Exception ex) {
            }
        }
    }

    public void setTargetVolume(float volume) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        targetVolume = Math.max(0f, Math.min(1f, volume));
    }

    public void setRandomPitch(float minPitch, float maxPitch) {
        this.minPitch = minPitch;
        this.maxPitch = maxPitch;
    }

    public float getVolume() {
        return mVolume;
    }

    /**
     * Stops without fading and without killing a running fade tween.
     */
    public void stopImmediately() {
        mSound.stop(handle);
        looping = false;
    }

    public void stop(SoundManager soundManager) {
        this.soundManager = soundManager;
        Sound sound = mSound;
        try {
            if(sound != null) {
                // With a fade-out, the stop happens later in stopCallback, once the volume tween
                // reaches zero. Without one, any running fade is killed and the instance stops
                // now.
                if (mFadeOutDuration > 0) {
                    mTweenManager.killTarget(this);
                    Tween.to(this, SoundTweenAccessor.VOLUME, mFadeOutDuration).target(0)
                            .setCallback(stopCallback).start(mTweenManager);
                    soundManager.addSoundToFade(this);
                } else {
                    mTweenManager.killTarget(this);
                    mSound.stop(handle);
                    looping = false;
                }
            }
        } catch (Exception ex) {
        }
    }

    private TweenCallback stopCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            // Acts only on completion. Removing the sound from the manager's fade list ends its
            // updates.
            if ((type & TweenCallback.COMPLETE) != 0) {
                mSound.stop(handle);
                looping = false;
                soundManager.removeSoundToFade(SoundWrapper.this);
            }
        }
    };

    private TweenCallback playCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if ((type & TweenCallback.COMPLETE) != 0) {
                soundManager.removeSoundToFade(SoundWrapper.this);
            }
        }
    };

    public void play(SoundManager soundManager) {
        this.soundManager = soundManager;
        Sound sound = mSound;
        try {
            if (sound != null) {
                // A fade-in starts the volume at zero and tweens it up to targetVolume. Without
                // one, the volume jumps straight to targetVolume.
                if (mFadeInDuration > 0) {
                    setVolume(0);
                    mTweenManager.killTarget(this);
                    Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume)
                            .setCallback(playCallback).start(mTweenManager);
                    soundManager.addSoundToFade(this);
                } else {
                    mTweenManager.killTarget(this);
                    setVolume(targetVolume);
                }
                setPitch();
                // The volume was set before this new handle existed, so it is applied again to the
                // new instance below.
                handle = mSound.play();
                if(pitch != 1) {
                    mSound.setPitch(handle, pitch);
                }
                mSound.setVolume(handle, getVolume());
            }
        } catch (Exception ex) {
        }
    }

    public void loop(SoundManager soundManager) {
        this.soundManager = soundManager;
        Sound sound = mSound;
        try {
            if(sound != null) {
                if(mFadeInDuration > 0) {
                    setVolume(0);
                    mTweenManager.killTarget(this);
                    Tween.to(this, SoundTweenAccessor.VOLUME, mFadeInDuration).target(targetVolume)
                            .setCallback(playCallback).start(mTweenManager);
                    soundManager.addSoundToFade(this);
                } else {
                    mTweenManager.killTarget(this);
                    setVolume(targetVolume);
                }
                setPitch();
                // Only the first call starts a loop. Later calls while looping re-fade and
                // re-pitch the running instance.
                if(!looping) {
                    handle = mSound.loop();
                    looping = true;
                }
                if(pitch != 1) {
                    mSound.setPitch(handle, pitch);
                }
                mSound.setVolume(handle, getVolume());
            }
        } catch (Exception ex) {
        }
    }

    private void setPitch() {
        // Pitch stays 1 when both bounds are 1. Otherwise it is drawn uniformly from minPitch
        // toward maxPitch: bounds 0.9 and 1.1 with nextFloat 0.5 give 1.0, and equal bounds 1.2
        // and 1.2 always give 1.2.
        pitch = 1;
        if(minPitch != pitch || maxPitch != pitch) {
            pitch = minPitch + random.nextFloat() * (maxPitch-minPitch);
        }
    }

    /**
     * Each sound has its own tween manager, so killTarget and update here touch only this sound's
     * fades.
     */
    private TweenManager mTweenManager = new TweenManager();


    /**
     * Requires a non-null Sound, unlike play, loop and stop, which skip a null one.
     */
    public void dispose() {
        mSound.dispose();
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
