/*
 * Runs a low-priority worker thread that plays, loops and stops SoundWrapper sounds. It tracks
 * looping sounds so they can be stopped all at once, or paused and resumed with the game. Callers
 * append a sound and a command to two parallel lists under the soundsToPlay monitor and notify.
 * The worker wakes, carries out the whole batch in order, and clears both lists. Each sound runs
 * fades on its own tweens, which update() advances for every sound registered in soundsToFade, so
 * update() must be called while fades run.
 */
package com.lorriro.scribbleracer2.audio;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

/** In this class, some smaller preparations for sound
 * playing are done **/
public class SoundManager extends Thread {

    public static final String TAG = SoundManager.class.getName();

    private Preferences mPrefs;

    private boolean stop;
    private boolean paused = false;
    private boolean initStandardSounds = false;
    private boolean soundEnabled;

    /**
     * The worker compares commands by reference, so the numbers set in the constructor only label
     * them.
     */
    private CommandObject START = new CommandObject();
    private CommandObject START_LOOP = new CommandObject();
    private CommandObject STOP = new CommandObject();

    private ArrayList<SoundWrapper> soundsToFade = new ArrayList<SoundWrapper>(10);
    /**
     * Looping sounds started and not yet stopped, used by stopAll and pausedGame.
     */
    private ArrayList<SoundWrapper> activeLoopingSounds = new ArrayList<SoundWrapper>();
    private ArrayList<SoundWrapper> soundsToContinue = new ArrayList<SoundWrapper>();
    private ArrayList<SoundWrapper> soundsToPlay = new ArrayList<SoundWrapper>();
    /**
     * Parallel to soundsToPlay: the command at each index applies to the sound at the same index.
     */
    private ArrayList<CommandObject> commands = new ArrayList<CommandObject>();
    private boolean stoppingAll = false;

    public SoundManager() {
        initSounds();
        START.command = 0;
        START_LOOP.command = 1;
        STOP.command = 2;
    }

    public void update() {
        for(int i=0;i<soundsToFade.size();i++) {
            soundsToFade.get(i).update();
        }
    }

    private void initSounds() {
        mPrefs = Gdx.app.getPreferences("SETTINGS");
        soundEnabled = mPrefs.getBoolean("soundenabled", true);

        this.stop = false;
        Tween.registerAccessor(SoundWrapper.class, new SoundTweenAccessor());
        start();
    }

    public void playSound(SoundWrapper sound) {
        // Requests are dropped while sound is disabled or the game is paused.
        if(soundEnabled && sound != null && !paused) {
            addSoundCommand(sound, START);
        }
    }

    public void playLoopSound(SoundWrapper sound) {
        if(soundEnabled && sound != null && !paused) {
            addSoundCommand(sound, START_LOOP);
        }
    }

    public void stopSound(SoundWrapper sound) {
        addSoundCommand(sound, STOP);
    }

    public void stopAll() {
        synchronized (soundsToPlay) {
            stoppingAll = true;
            for(int i=0;i<activeLoopingSounds.size();i++) {
                addSoundCommand(activeLoopingSounds.get(i), STOP);
            }
            // The list is emptied here directly, not by the STOP commands just queued.
            activeLoopingSounds.clear();

            stoppingAll = false;
        }
    }

    private void addSoundCommand(SoundWrapper sound, CommandObject command) {
        // Both lists grow under the same lock so their indices stay paired. notify wakes the
        // worker if it is waiting.
        synchronized (soundsToPlay) {
            commands.add(command);
            soundsToPlay.add(sound);
            soundsToPlay.notify();
        }
    }

    public void enableSound(boolean enable) {
        mPrefs.putBoolean("soundenabled", enable);
        mPrefs.flush();
        soundEnabled = enable;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }


    /** run in thread in background and play sound if available **/
    @Override
    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try {
            // The worker holds the lock for its whole loop and gives it up only inside wait(), so
            // callers adding commands block while a batch is processed.
            synchronized (soundsToPlay) {
                while (!this.stop) {
                    // Waiting only when the list is empty covers commands added while the worker
                    // was busy, whose notify found no waiter.
                    if (soundsToPlay.isEmpty()) soundsToPlay.wait();
                    SoundWrapper sound;
                    CommandObject command2;
                    for (int i = 0; i < soundsToPlay.size(); i++) {
                        sound = soundsToPlay.get(i);
                        command2 = commands.get(i);
                        if (sound != null) {
                            if (command2 == START && !stoppingAll) {
                                sound.play(this);
                            } else if (command2 == START_LOOP && !stoppingAll) {
                                sound.loop(this);
                                // A sound looped twice is listed twice, and one STOP removes only
                                // one entry.
                                activeLoopingSounds.add(sound);
                            } else if (command2 == STOP) {
                                sound.stop(this);
                                if (!stoppingAll) {
                                    activeLoopingSounds.remove(sound);
                                }
                            }
                        }
                    }
                    // Both lists are cleared together after the batch, so the next batch starts at
                    // index zero in each.
                    soundsToPlay.clear();
                    commands.clear();
                }
            }
        } catch(InterruptedException ex) {
            // thread interrupted, do nothing here
        }
    }

    public void addSoundToFade(SoundWrapper sound) {
        if(!soundsToFade.contains(sound)) {
            soundsToFade.add(sound);
        }
    }

    public void removeSoundToFade(SoundWrapper sound) {
        soundsToFade.remove(sound);
    }

    public enum StandardSounds {
        Click, SlideIn, SlideOut
    }

    private class CommandObject {
        public int command;
    }

    public void release() {
        synchronized (soundsToPlay) {
            // Setting the flag under the lock and notifying wakes a waiting worker, which leaves
            // its loop after the batch in hand.
            this.stop = true;
            soundsToPlay.notify();
        }
    }


    public void pausedGame() {
        // Set first so new play requests are dropped. Looping sounds are remembered and cut off at
        // once, without fading.
        paused = true;
        soundsToContinue.clear();
        synchronized (soundsToPlay) {
            for(int i=0;i<activeLoopingSounds.size();i++) {
                SoundWrapper sound = activeLoopingSounds.get(i);
                soundsToContinue.add(sound);
                sound.stopImmediately();
            }
            activeLoopingSounds.clear();
        }
    }

    public void resumedGame() {
        // paused is cleared before re-queueing because playLoopSound ignores requests while
        // paused.
        paused = false;
        for(int i=0;i<soundsToContinue.size();i++) {
            playLoopSound(soundsToContinue.get(i));
        }
        soundsToContinue.clear();
    }

}
