/*
 * Captures a region of the framebuffer, then on a background thread scales it, can stamp two
 * overlay images on it, and writes it as a PNG under the local sharing folder. The ready flag goes
 * false when a capture starts and true once the write has been attempted, so callers poll isReady.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorriro.scribbleracer2.Configuration;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotFactory {

	private volatile boolean ready;

	public ScreenshotFactory() {
		
	}

	/**
	 * Scales game units to pixels by the ratio of window size to full game size. With a 1920-pixel
	 * window and a game width of 960, x=100 becomes pixel 200. The capture runs on the calling
	 * thread, which needs the GL context; the worker then resizes it back to width by height.
	 */
	public void saveScreenshot(float x, float y, final float width, final float height, final boolean addOverlays, 
			final boolean pixelclashLeft, String filename) {
		ready = false;
		try {
			final FileHandle fh = Gdx.files.local("sharing/"+filename);
			final Pixmap pixmap = getScreenshot((int)(Gdx.graphics.getWidth() / Configuration.FULL_GAME_WIDTH * x), 
					(int)(Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT * y), 
					(int)(Gdx.graphics.getWidth() / Configuration.FULL_GAME_WIDTH * width), 
					(int)(Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT * height), true);
			
			new Thread() {
				public void run() {
					super.run();
					
					Pixmap scaledPixmap = new Pixmap((int)width, (int)height, Pixmap.Format.RGBA8888);

					scaledPixmap.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, scaledPixmap.getWidth(), scaledPixmap.getHeight());
					pixmap.dispose();
					
					//add overlays over screenshot
					if(addOverlays) {
						Pixmap pixelclashOverlay = new Pixmap(Gdx.files.internal("pixelclashOverlay.png"));
							// The logo sits at the top, 20 pixels in from the chosen side.
							if(pixelclashLeft) {
								scaledPixmap.drawPixmap(pixelclashOverlay, 20, 0);
							}
							else {
								scaledPixmap.drawPixmap(pixelclashOverlay, scaledPixmap.getWidth() - pixelclashOverlay.getWidth() - 20, 0);
							}
						pixelclashOverlay.dispose();
						
						Pixmap gameNameOverlay = new Pixmap(Gdx.files.internal("gameNameOverlay.png"));
						scaledPixmap.drawPixmap(gameNameOverlay, 20, scaledPixmap.getHeight() - gameNameOverlay.getHeight() - 15);
						gameNameOverlay.dispose();
					}
					
					try {
						PixmapIO.writePNG(fh, scaledPixmap);
						ready = true;
					}
					catch(Exception e) {
						// Ready is set on failure too, so it means the write attempt ended, not
						// that the file exists.
						ready = true;
						Gdx.app.log("Debug", "screenshot error: "+e.getMessage());
					}
					finally {
						scaledPixmap.dispose();
					}
				};
			}.start();
		}
		catch(Exception e) {
			Gdx.app.log("Debug", "screenshot error: "+e.getMessage());
		}
	}

	/**
	 * The framebuffer is read bottom row first. The loop copies source row h-i-1 into row i, at 4
	 * bytes per RGBA pixel, so for h=3 rows 2, 1, 0 come out as 0, 1, 2. The flipped bytes are
	 * then written back from the start of the buffer.
	 */
	private static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
		final Pixmap pm = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

		if (yDown) {
			// Flip the pixmap upside down
			ByteBuffer pixels = pm.getPixels();
			int numBytes = w * h * 4;
			byte[] lines = new byte[numBytes];
			int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		}

		return pm;
	}
	
	public boolean isReady() {
		
		return this.ready;
	}

}
