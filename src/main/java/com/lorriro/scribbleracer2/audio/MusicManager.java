/*
 * Runs a background thread that plays, loops and stops MusicWrapper tracks, cross-fading from the
 * current track to the next one. Callers queue a command and a track together. run() takes the
 * track, polls the matching command, and fades out the current track before fading in the new one.
 * Fades are tweens that only advance when update() is called, so the game loop must call it for
 * fades and track switches to happen. The music-enabled choice is kept in the SETTINGS preferences
 * under musicenabled.
 */
package com.lorriro.scribbleracer2.audio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** In this class, some smaller preparations for music
 * playing are done **/

public class MusicManager extends Thread {

    public static final String TAG = MusicManager.class.getName();

    // only needed for threading
    public final static int START = 0;
    public final static int START_LOOP = 1;
    public final static int STOP = 2;
    /**
     * Tracks and commands sit in separate queues that stay in step by position. Every producer
     * adds the command before the track, so when take() returns a track, its command is already
     * queued.
     */
    private BlockingQueue<MusicWrapper> mMusicToPlay = new LinkedBlockingQueue<MusicWrapper>();
    private Queue<Integer> mCommands = new ConcurrentLinkedQueue<Integer>();

    private boolean stop;
    private boolean musicEnabled;

    /**
     * mCurrentMusic is the track playing or last requested. mNextMusic is the track a cross-fade
     * is switching to, and it is set before the current one fades out.
     */
    private MusicWrapper mCurrentMusic;
    private MusicWrapper mNextMusic;

    private TweenManager mTweenManager;

    private Preferences mPrefs;

    public MusicManager() {
        init();
    }

    public void init() {
        mTweenManager = new TweenManager();
        Tween.registerAccessor(MusicWrapper.class, new MusicTweenAccessor());

        mPrefs = Gdx.app.getPreferences("SETTINGS");
        musicEnabled = mPrefs.getBoolean("musicenabled", true);

        this.stop = false;
        // Thread.start may run only once per instance, and the constructor already calls init(),
        // so a second call to init() throws IllegalThreadStateException.
        start();
    }

    public void playLoopMusic(MusicWrapper music) {
        // With music disabled or a null track, nothing is queued. The track is only remembered as
        // current, so enableMusic(true) can start it later.
        if(musicEnabled && music != null) {

            // prevent the same music twice
            if (
                    ( mCurrentMusic == null || !mCurrentMusic.getMusic().isPlaying() || music.getMusic() != mCurrentMusic.getMusic() )
                    &&
                    (
                        ( mCurrentMusic == null && (!mMusicToPlay.contains(music) && music != mNextMusic) )
                        ||
                        ( !mMusicToPlay.contains(music) && music != mNextMusic )
                    )
            ) {
                // Queued only when the track is not the one already playing and is neither waiting
                // in the queue nor the pending next track, so repeated requests for the same track
                // start it once.
                mCommands.add(START_LOOP);
                mMusicToPlay.add(music);
            }
        } else {
            mCurrentMusic = music;
        }
    }

    public void stopMusic(MusicWrapper music) {
        // Queued even when music is disabled. The run loop stops the track directly, with no fade.
        mCommands.add(STOP);
        mMusicToPlay.add(music);
    }

    /** runs in its own loop and waits for commands to play some music **/
    @Override
    public void run() {

        while (!this.stop) {

            try {
                // taking music away from the queue and giving thread access to it
                MusicWrapper music = mMusicToPlay.take();
                // This matches the track just taken, because the command was added to its queue
                // first.
                int command = mCommands.poll();

                switch(command) {
                    case START:
                        music.getMusic().setLooping(false);
                        fadeOutCurrentAndPlay(music);
                        break;
                    case START_LOOP:
                        music.getMusic().setLooping(true);
                        fadeOutCurrentAndPlay(music);
                        break;

                    case STOP:
                        music.stop();
                        break;
                }
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Runs on the music thread. With a current track, it kills any fade on that track, fades it to
     * zero over its fade-out duration, and on completion (inside a later update() call) stops it
     * and starts the new track. With no current track, the new one starts at once.
     */
    private synchronized void fadeOutCurrentAndPlay(final MusicWrapper music) {
        mNextMusic = music;
        if(mCurrentMusic != null) {

            mTweenManager.killTarget(mCurrentMusic);
            Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0)
                    .setCallbackTriggers(TweenCallback.ANY)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            if ((type & TweenCallback.COMPLETE) != 0) {

                                mCurrentMusic.stop();
                                start(music);

                            }
                        }
                    }).start(mTweenManager);

        } else {
            start(music);
        }
    }

    public synchronized void update() {
        mTweenManager.update(Gdx.graphics.getRawDeltaTime());
    }

    /**
     * Makes the track current, sets mNextMusic's volume to zero, plays, and fades mNextMusic up to
     * full volume over its fade-in duration. fadeOutCurrentAndPlay sets mNextMusic to the same
     * track before calling.
     */
    private synchronized void start(MusicWrapper music) {
        mCurrentMusic = music;

        mNextMusic.setVolume(0);
        music.play();
        mTweenManager.killTarget(mNextMusic);
        Tween.to(mNextMusic, MusicTweenAccessor.VOLUME, mNextMusic.getFadeInDuration()).target(1)
                .start(mTweenManager);
    }

    public void release() {
        mCurrentMusic = null;
        mNextMusic = null;
        // The run loop sees this flag only after its take() returns a track.
        this.stop = true;
    }

    public synchronized void enableMusic(boolean enabled) {
        musicEnabled = enabled;

        // Clearing current and next first lets playLoopMusic's duplicate check pass, so the
        // remembered track is queued again.
        if(enabled && mCurrentMusic != null) {
            MusicWrapper music = mCurrentMusic;
            mCurrentMusic = null;
            mNextMusic = null;
            playLoopMusic(music);
        } else if(mCurrentMusic != null) {
            // When disabling, the current track fades out and stops but stays referenced, so
            // re-enabling can restart it.
            mTweenManager.killTarget(mCurrentMusic);
            Tween.to(mCurrentMusic, MusicTweenAccessor.VOLUME, mCurrentMusic.getFadeOutDuration()).target(0)
                    .setCallbackTriggers(TweenCallback.ANY)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            if ((type & TweenCallback.COMPLETE) != 0) {
                                mCurrentMusic.stop();
                            }
                        }
                    }).start(mTweenManager);
        }
        mPrefs.putBoolean("musicenabled", enabled);
        mPrefs.flush();
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void pausedGame() {
        pauseMusic();
    }

    public void resumedGame() {
        resumeMusic();
    }

    public void pauseMusic() {
        if(mCurrentMusic != null) {
            // Goes through the command queue. mCurrentMusic stays set so resumeMusic can play it
            // again.
            stopMusic(mCurrentMusic);
        }
    }

    public void resumeMusic() {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");

        // Reads the stored setting rather than the field, and calls start() on the calling thread
        // instead of going through the queue.
        if(prefs.getBoolean("musicenabled", true) && mCurrentMusic != null) {
            start(mCurrentMusic);
        }
    }

}
