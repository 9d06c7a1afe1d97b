/*
 * Wraps one b_2 sound with its own volume, random playback rate and optional fades. play and
 * startWithDelay take a sound id from the listener and set its rate and volume; when delay is
 * positive they also start a volume tween on the effect's own tweenManager, and stopWithFade does
 * the same when fadeOut is positive. A tweened effect registers with its SoundPlayer, whose
 * updateSounds ticks the tween, and the completion callbacks unregister it. Listener calls in
 * play, startWithDelay, stopWithFade and applyVolume sit inside a try that discards exceptions.
 */
package app.audio;

import c.a.a_2;
import c.a.c_2;
import c.a.e_2;
import c.a.g_2;

import d.c.a.o.b_2;

import java.util.Random;

public class SoundEffect
{
    public float volume;
    public b_2 listener;
    public float delay;
    public float fadeOut;
    public long soundId;
    public float minRate;
    public float maxRate;
    public float rate;
    public boolean playing;
    public Random random;
    public float baseVolume;
    public SoundPlayer player;
    public g_2 tweenManager;

    public SoundEffect(b_2 listener)
    {
        volume = 1f;
        this.listener = listener;

        delay = 0;
        fadeOut = 0;

        // Long.MIN_VALUE marks that no id has been obtained yet; play or startWithDelay replace
        // it.
        soundId = Long.MIN_VALUE;
        minRate = 1f;
        maxRate = 1f;
        rate = 1f;

        random = new Random();
        baseVolume = 1f;
        playing = false;

        tweenManager = new g_2();
    }
    
    /**
     * Acts when a fade-out tween reports an event with bit 8 set: it stops the sound id, clears
     * playing, and unregisters the effect so the player stops ticking it.
     */
    public e_2 fadeOutCallback = new e_2()
    {
    	@Override
		public void a(int eventType, a_2<?> source)
		{
			if ((eventType & 8) != 0)
		    {
				listener.a(soundId);
				playing = false;
				player.unregisterSound(SoundEffect.this);
		    }
    	}
    };
    
    /**
     * Fade-in completion only unregisters the effect; the sound keeps playing at the tweened
     * volume.
     */
    public e_2 fadeInCallback = new e_2()
    {
    	@Override
		public void a(int eventType, a_2<?> source)
		{
			if ((eventType & 8) != 0)
		    {
				player.unregisterSound(SoundEffect.this);
		    }
    	}
    };

    public void stop()
    {
        listener.a(soundId);
        playing = false;
    }

    public void updateTweens()
    {
    	tweenManager.a(d.c.a.e_2.b.h());
    }

    public float getVolume()
    {
    	return volume;
    }

    public void applyVolume(float volume)
    {
        this.volume = volume;

        if (listener != null)
        {
            try
            {
                listener.a(soundId, volume);
            }
            catch (Exception ex)
            {
            }
        }
    }

    public void setRateRange(float min, float max)
    {
        minRate = min;
        maxRate = max;
    }

    public void startWithDelay(SoundPlayer player)
    {
    	this.player = player;
    	
    	if (listener != null)
        {
            try
            {
            	
                if (delay > 0f)
                {
                	// Starting at 0 means the final listener call below sets volume 0 and the
                	// tween raises it; without a delay, that same call applies baseVolume.
                	applyVolume(0f);
                	
                	tweenManager.a(this);
                	c_2 seq = c_2.b(this, SoundEffectAccessor.VOLUME, delay);
                	seq.b(baseVolume);
                	seq.a(fadeInCallback);
                	
                	seq.a(tweenManager);
                	player.registerSound(this);
                }
                else
                {
                	tweenManager.a(this);
                	applyVolume(baseVolume);
                }

                randomizeRate();
                // Unlike play, this takes a fresh id from listener.c() on every call and leaves
                // playing unchanged.
                soundId = listener.c();
                
                if (rate != 1.0f)
                {
                    listener.b(soundId, rate);
                }
                
                listener.a(soundId, getVolume());
            }
            catch (Exception ex)
            {
            }
        }
    }
    
    public void play(SoundPlayer player)
    {
    	this.player = player;
    	
    	if (listener != null)
        {
            try
            {
            	
                if (delay > 0f)
                {
                	applyVolume(0f);
                	
                	tweenManager.a(this);
                	c_2 seq = c_2.b(this, SoundEffectAccessor.VOLUME, delay);
                	seq.b(baseVolume);
                	seq.a(fadeInCallback);
                	
                	seq.a(tweenManager);
                	player.registerSound(this);
                }
                else
                {
                	tweenManager.a(this);
                	applyVolume(baseVolume);
                }

                randomizeRate();
                
                // Only one instance is kept running per effect
                if (!playing)
                {
                	// Repeat calls while playing reuse soundId and only reapply rate and volume;
                	// playing is cleared by stop, by stopWithFade or by the fade-out callback.
                	soundId = listener.r();
                	playing = true;
                }
                
                if (rate != 1.0f)
                {
                    listener.b(soundId, rate);
                }
                
                listener.a(soundId, getVolume());

            }
            catch (Exception ex)
            {
            }
        }
    }

    public void stopWithFade(SoundPlayer player)
    {
    	this.player = player;
    	
        if (listener != null)
        {
            try
            {
            	
            	// With fadeOut at 0, the sound stops at once; otherwise the volume tweens to 0 and
            	// fadeOutCallback stops the sound when the tween completes.
            	if (fadeOut > 0f)
                {
                	tweenManager.a(this);
                	c_2 seq = c_2.b(this, SoundEffectAccessor.VOLUME, fadeOut);
                	seq.b(0f);
                	seq.a(fadeOutCallback);
                	
                	seq.a(tweenManager);
                	player.registerSound(this);
                }
            	else
            	{
            		tweenManager.a(this);
                	listener.a(soundId);
                	playing = false;
            	}
            }
            catch (Exception ex)
            {
            }
        }
    }

    public void setFadeOut(float fadeOut)
	{
		this.fadeOut = fadeOut;
	}
    
    public void pause()
    {
        // Calls the listener without a null check, so a listener is required.
        listener.a();
    }

	public final void randomizeRate()
    {
        rate = 1f;

        if (minRate != rate || maxRate != rate)
        {
            // nextFloat lies in [0, 1), so rate lies in [minRate, maxRate); for 0.9 and 1.1, a
            // draw of 0.5 gives 1.0. With both bounds at 1, the rate stays 1 and the listener rate
            // call is skipped.
            rate = minRate + random.nextFloat() * (maxRate - minRate);
        }
    }
    
    public void setDelay(float delay)
    {
    	this.delay = delay;
    }
}
