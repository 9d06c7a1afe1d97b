/*
 * Holds a track's volume together with maxVolume and fadeLevel, which the player passes as tween
 * arguments when fading in and out, and forwards volume, pause, resume and start to its a_2
 * listener.
 */
package app.audio;

import d.c.a.o.a_2;

public class MusicTrack
{
	public float volume;
	public float maxVolume;
	public float fadeLevel;
	public a_2 listener;

	public MusicTrack()
	{
		volume = 1f;
		listener = null;
		maxVolume = 0.5f;
		fadeLevel = 1f;
	}
	
	public void setListener(a_2 listener)
    {
    	this.listener = listener;
    }
	
	public void setMaxVolume(float maxVolume)
    {
    	this.maxVolume = maxVolume;
    }
	
	public float getMaxVolume()
	{
		return maxVolume;
	}
	
	public void applyVolume(float volume)
    {
        // The volume is stored even without a listener, so the tween accessor reads back the last
        // value set; listener exceptions are discarded.
        this.volume = volume;

        if (listener != null)
        {
            try
            {
                listener.a(volume);
            }
            catch (Exception ex)
            {
            }
        }
    }
	
	public a_2 getListener()
	{
		return listener;
	}
	
	public float getVolume()
	{
		return volume;
	}
	
	public void pause()
	{
		if (listener != null)
		{
			try
	        {
				listener.c();
	        }
	        catch (Exception ex)
	        {
	        }
		}	
	}
	
	public void resume()
	{
		if (listener != null)
		{
			try
	        {
				listener.b();
	        }
	        catch (Exception ex)
	        {
	        }
		}
	}
	
	public void start()
	{
		// Unlike the other forwarders, this has no null check or catch, so a listener must be set
		// first.
		listener.a();
	}
	
	public void setFadeLevel(float fadeLevel)
	{
		this.fadeLevel = fadeLevel;
	}
	
	public float getFadeLevel()
	{
		return fadeLevel;
	}
}
