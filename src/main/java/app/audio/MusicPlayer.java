/*
 * Runs a worker thread that plays music tracks in the order requested. queueTrack and queueStop
 * push a command code onto commandQueue and then the track onto trackQueue, and run takes each
 * track and polls its matching command. A switch fades the current track out through tweenManager,
 * and when that tween reports completion, startTrack fades the next one in; tweens advance only
 * when update is called. currentTrack and nextTrack are shared between callers and the worker, and
 * the methods that build or advance tweens are synchronized on the player.
 */
package app.audio;

import c.a.a_2;
import c.a.c_2;
import c.a.e_2;
import c.a.g_2;

import d.c.a.l;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MusicPlayer extends Thread
{
	public l settings;
	public boolean released;
	public boolean musicEnabled;
	public BlockingQueue<MusicTrack> trackQueue = new LinkedBlockingQueue<MusicTrack>();
	public Queue<Integer> commandQueue = new ConcurrentLinkedQueue<Integer>();
	public MusicTrack currentTrack;
	public MusicTrack nextTrack;
	public g_2 tweenManager;

	public MusicPlayer()
	{
		initialize();
	}

	public void queueTrack(MusicTrack track)
	{
		// When music is off or track is null, the track is only remembered as currentTrack, so
		// setMusicEnabled(true) can queue it later.
		if (musicEnabled && track != null)
		{
			if (currentTrack != null
					&& currentTrack.getListener().isPlaying()
					&& track.getListener() == currentTrack.getListener()) return;

			// Both alternatives reduce to one test: the track is enqueued only if it is neither
			// waiting in trackQueue nor the pending nextTrack, so repeated requests for one track
			// do not stack.
			if ((currentTrack == null && !trackQueue.contains(track) && track != nextTrack)
					|| (!trackQueue.contains(track) && track != nextTrack))
			{
				// The command goes in before the track, so when take in run returns, poll finds
				// the matching code.
				commandQueue.add(1);
				trackQueue.add(track);
			}
		}
		else
		{
			currentTrack = track;
		}
	}

	public final synchronized void startTrack(final MusicTrack track)
	{
		currentTrack = track;

		// The fade-in is built on nextTrack, whatever track is passed; switchTrack sets nextTrack
		// to that same track before calling here.
		nextTrack.applyVolume(0f);
		track.pause();

		tweenManager.a(nextTrack);
		c_2 seq = c_2.b(nextTrack, SoundEffectAccessor.VOLUME, nextTrack.getMaxVolume());
		seq.b(1f);
		seq.a(tweenManager);
	}

	public void queueStop(MusicTrack track)
	{
		commandQueue.add(2);
		trackQueue.add(track);
	}

	public void startPlaybackIfEnabled()
	{
		if (d.c.a.e_2.a.a("SETTINGS").a("musicenabled", true))
		{
			if (currentTrack != null)
			{
				startTrack(currentTrack);
			}
		}
	}

	public void resumePlayback()
	{
		startPlaybackIfEnabled();
	}

	public synchronized void update()
	{
		tweenManager.a(d.c.a.e_2.b.h());
	}

	@Override
	public void run()
	{
		while (!released)
		{
			try
			{
				// take blocks until a track is queued; an interrupt is swallowed and the loop then
				// rechecks released.
				MusicTrack track = trackQueue.take();
				int command = commandQueue.poll().intValue();

				// 0 and 1 switch to the track (flag passed to the track's listener), 2 stops it
				switch (command)
				{
					case 0:
						track.getListener().a(false);
						switchTrack(track);
						break;

					case 1:
						track.getListener().a(true);
						switchTrack(track);
						break;

					case 2:
						track.resume();
						break;
				}
			}
			catch (InterruptedException e)
			{

			}
		}
	}

	/**
	 * Registers MusicTrackAccessor so c_2 can tween MusicTrack volumes, loads musicenabled
	 * (default true) from SETTINGS, then starts the thread. Because a Thread may be started only
	 * once, a second call throws IllegalThreadStateException.
	 */
	public void initialize()
    {
    	tweenManager = new g_2();
    	c_2.a(MusicTrack.class, new MusicTrackAccessor());

        settings = d.c.a.e_2.a
           		   .a("SETTINGS");

        musicEnabled = settings.a("musicenabled", true);

		released = false;
        start();
    }

    public void stopPlayback()
    {
        stopCurrentTrack();
    }

    public boolean isMusicEnabled()
    {
    	return musicEnabled;
    }

    public void stopCurrentTrack()
    {
    	if (currentTrack != null)
    	{
            queueStop(currentTrack);
    	}
    }

    public final synchronized void switchTrack(final MusicTrack track)
    {
    	nextTrack = track;

    	if (currentTrack != null)
    	{
    		// Fade the current track out before starting the new one
    		tweenManager.a(currentTrack);
    		c_2 seq = c_2.b(currentTrack, SoundEffectAccessor.VOLUME, currentTrack.getFadeLevel());
    		seq.b(0f);
			seq.d(255);
			seq.a(new e_2()
			{
				@Override
				public void a(int eventType, a_2<?> source)
				{
					// The callback acts only on events whose type has bit 8 set; only then is
					// resume called on the old track and the new one started, so the fade-in waits
					// for the fade-out.
					if ((eventType & 8) != 0)
					{
						currentTrack.resume();
						startTrack(track);
					}
				}
			});

    		seq.a(tweenManager);
    	}
    	else
    	{
    		startTrack(track);
    	}
    }

    public synchronized void setMusicEnabled(boolean val)
    {
        musicEnabled = val;
        
        if (!musicEnabled)
        {
        	if (currentTrack != null)
        	{
        		tweenManager.a(currentTrack);
        		c_2 seq = c_2.b(currentTrack, SoundEffectAccessor.VOLUME, currentTrack.getFadeLevel());
        		seq.b(0f);
				seq.d(255);
				seq.a(new e_2()
				{
					@Override
					public void a(int eventType, a_2<?> source)
					{
						if ((eventType & 8) != 0)
						{
							currentTrack.resume();
						}
					}
				});

        		seq.a(tweenManager);
        	}
        }
        else if (currentTrack != null)
        {
        	// Both fields are cleared first, otherwise the guards in queueTrack would reject this
        	// track as already current or next; musicEnabled is already true here, so the track is
        	// queued.
        	MusicTrack track = currentTrack;
        	currentTrack = null;
        	nextTrack = null;
        	queueTrack(track);
        }
        
        // The choice is written to SETTINGS and flushed, so initialize reads it at the next start.
        settings.b("musicenabled", val);
        settings.flush();
    }
}
