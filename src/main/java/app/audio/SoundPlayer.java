/*
 * Runs a low-priority worker that carries out sound requests. playSound, startSound and stopSound
 * append a sound and its channel to two parallel lists under the requestSounds lock and notify the
 * worker; run then dispatches each pair by channel and clears both lists. activeSounds records
 * sounds sent through playSound, so pauseSounds can stop them and resumeSounds can replay them.
 * registeredSounds holds effects with a fade in progress, and their tweens advance only when
 * updateSounds is called.
 */
package app.audio;

import c.a.c_2;

import d.c.a.l;

import java.util.ArrayList;

public class SoundPlayer extends Thread
{
    public class SoundChannel
    {
    	public int priority = 0;
    }
    public l settings;
    public boolean released;
    public boolean paused = false;
    public boolean soundEnabled;
    public SoundChannel startChannel = new SoundChannel();
    public SoundChannel playChannel = new SoundChannel();
    public SoundChannel stopChannel = new SoundChannel();
    
    /**
     * Filled by SoundEffect through registerSound, which skips duplicates, and emptied by its fade
     * callbacks.
     */
    public ArrayList<SoundEffect> registeredSounds = new ArrayList<SoundEffect>(10);
    public ArrayList<SoundEffect> activeSounds = new ArrayList<SoundEffect>();
    public ArrayList<SoundEffect> suspendedSounds = new ArrayList<SoundEffect>();
    public ArrayList<SoundEffect> requestSounds = new ArrayList<SoundEffect>();
    public ArrayList<SoundChannel> requestChannels = new ArrayList<SoundChannel>();
    /**
     * While true, start and play requests are dropped, and stop requests leave activeSounds
     * unchanged.
     */
    public boolean suspended = false;

    public SoundPlayer()
    {
        initialize();
        startChannel.priority = 0;
        playChannel.priority = 1;
        stopChannel.priority = 2;
    }

    public final void initialize()
    {
    	settings = d.c.a.e_2.a
            	   .a("SETTINGS");
    	
    	soundEnabled = settings.a("soundenabled", true);

        released = false;
    	
    	c_2.a(SoundEffect.class, new SoundEffectAccessor());

        start();
    }

    public void playSound(SoundEffect sound)
    {
        if (soundEnabled && sound != null && !paused)
        {
            enqueueRequest(sound, playChannel);
        }
    }

    public void startSound(SoundEffect sound)
    {
    	if (soundEnabled && sound != null && !paused)
        {
    		enqueueRequest(sound, startChannel);
        }
    }

    public void unregisterSound(SoundEffect sound)
    {
    	registeredSounds.remove(sound);
    }

    public void updateSounds()
    {
    	for (int i = 0; i < registeredSounds.size(); i++)
        {
    		registeredSounds.get(i).updateTweens();
        }
    }

    @Override
    public void run()
    {
    	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try
        {
            // The lock is held for the whole loop and released only inside wait, so enqueueRequest
            // and pauseSounds block while a batch is dispatched. Each pass ends with both lists
            // empty, so the next pass waits again.
            synchronized (requestSounds)
            {
                while (!released)
                {
                	// Woken by enqueueRequest
                	if (requestSounds.isEmpty()) requestSounds.wait();

                	for (int i = 0; i < requestSounds.size(); i++)
                    {
                		SoundEffect sound = requestSounds.get(i);
                		// Index i matches in both lists because enqueueRequest appends to both
                		// under the same lock.
                		SoundChannel channel = requestChannels.get(i);

                        if (sound != null)
                        {
                        	if (channel == startChannel && !suspended)
                        	{
                        		sound.startWithDelay(this);
                        	}
                        	else if (channel == playChannel && !suspended)
                        	{
                                sound.play(this);
                                // A sound played twice is listed twice, and each stop removes one
                                // entry.
                                activeSounds.add(sound);
                        	}
                        	else if (channel == stopChannel)
                        	{
                        		sound.stopWithFade(this);

                        		if (!suspended) activeSounds.remove(sound);
                        	}
                        }
                    }
                	
                	requestSounds.clear();
                	requestChannels.clear();
                }
            }
        }
        catch (InterruptedException e)
        {
        }
    }

    public void resumeSounds()
    {
        paused = false;

    	// paused is cleared first because playSound refuses requests while paused. The replays go
    	// through the worker and are dropped if sound is disabled.
    	for (int i = 0; i < suspendedSounds.size(); i++)
        {
    		playSound(suspendedSounds.get(i));
        }

        suspendedSounds.clear();
    }
    
    public boolean isSoundEnabled()
    {
    	return soundEnabled;
    }

    public void pauseSounds()
    {
    	paused = true;

    	// Clearing first means only the sounds active now are remembered, and any earlier pause
    	// list is discarded.
    	suspendedSounds.clear();

    	// Holding the request lock keeps the worker from changing activeSounds during the copy;
    	// each sound is stopped directly on the calling thread.
    	synchronized (requestSounds)
        {
    	for (int i = 0; i < activeSounds.size(); i++)
        {
    		suspendedSounds.add(activeSounds.get(i));
    		activeSounds.get(i).stop();
        }

        activeSounds.clear();
        }
    }
    
    public void stopSound(SoundEffect sound)
    {
    	// Stop requests skip the enabled and paused checks, so a sound can still be stopped while
    	// paused or after sound is disabled.
    	enqueueRequest(sound, stopChannel);
    }

    public final void enqueueRequest(SoundEffect sound, SoundChannel channel)
    {
    	synchronized (requestSounds)
        {
    		requestChannels.add(channel);
			requestSounds.add(sound);
	        requestSounds.notify();
        }
    }

    public void setSoundEnabled(boolean val)
    {
        settings.b("soundenabled", val);
        settings.flush();
        // This only gates future play and start requests; sounds already playing continue.
        soundEnabled = val;
    }
    
    public void registerSound(SoundEffect sound)
    {
    	if (!registeredSounds.contains(sound)) registeredSounds.add(sound);
    }
}
