/*
 * Runs a share over several update calls. shareWith records the region, names the file from the
 * current time and logs an event. Later updates save the screenshot once and count down. They then
 * flash through the listener and sound, and after a short timer show the share message on the HUD.
 */
package app.share;

import app.RacerGame;
import app.audio.SoundEffect;
import game.screen.Screen;

public class ShareController
{
	public SoundEffect shareSound;
	public RacerGame game;
	public boolean waiting = false;
	public int countdown;
	public String message;
	public ScreenshotTaker screenshotTaker;
	public Screen listener;
	public float timer;
	public float regionX;
	public float regionY;
	public float regionWidth;
	public float regionHeight;
	public boolean overlayLeft;
	public boolean saving = false;

	public String fileNameSuffix = "";

	public ShareController(RacerGame game)
	{
		this.game = game;
		this.screenshotTaker = new ScreenshotTaker();
		
		resetState();
	}

	public void setListener(Screen listener)
	{
		this.listener = listener;
	}

	public String getFileName()
	{
		return fileNameSuffix;
	}

	public void loadSound()
	{
		shareSound = new SoundEffect(game.getAssetManager().get("sound/shareFlash.wav", d.c.a.o.b_2.class));
	}

	public boolean isCaptured()
	{
		return screenshotTaker.isCaptured();
	}

	public boolean isSaving()
	{
		return saving;
	}
	
	public void releaseSound()
	{
		game.getAssetManager().b("sound/shareFlash.wav", d.c.a.o.b_2.class);
	}

	public void unloadSound()
	{
		game.unloadAsset("sound/shareFlash.wav");
	}

	public void shareWith(float regionX, float regionY, float regionWidth, float regionHeight, String message, boolean overlayLeft, String category, String action)
	{
		fileNameSuffix = "screenshot" + System.currentTimeMillis() + ".png";

		saving = true;

		this.regionX = regionX;
		this.regionY = regionY;
		this.regionWidth = regionWidth;
		this.regionHeight = regionHeight;
		this.overlayLeft = overlayLeft;
		this.message = message;
		this.countdown = 15;
		this.waiting = true;

		startCapture(category, action);
	}

	public final void resetState()
	{
	}

	public void update(float dt)
	{
		if (waiting || timer > 0)
		{
			// With no listener, the countdown keeps falling and the flash waits until one is set.
			// The flash happens once. The timer branch then shows the message on the call where
			// timer reaches zero, and after that the outer check stops all work.
			if (countdown <= 0 && listener != null)
			{
				if (waiting)
				{
					waiting = false;
					listener.update();

					game.getWorld().play(shareSound);

					timer = 0.3f;
				}
				else
				{
					if (timer > 0)
					{
						timer -= dt;
					}
					
					if (timer <= 0 && game.getHudManager() != null)
					{
						game.getHudManager().share(message);
					}
				}

				return;
			}

			// Countdown starts at 15, so the first update after shareWith only counts down and the
			// second saves the screenshot. The flash comes on the sixteenth update, once countdown
			// has reached 0.
			if (countdown < 15)
			{
				if (saving)
				{
					screenshotTaker.saveScreenshot(regionX, regionY, regionWidth, regionHeight, true, overlayLeft, fileNameSuffix);

					saving = false;
				}
			}

			countdown--;
		}
	}

	public final void startCapture(String category, String action)
	{
		game.getTracker().trackEvent(category, action);
	}
}
