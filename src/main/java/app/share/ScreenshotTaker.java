/*
 * Saves a region of the current frame as a PNG under sharing/, optionally stamped with two overlay
 * images. The framebuffer is read on the calling thread. A background thread then scales, stamps,
 * writes and disposes the images. captured is cleared first and set when that thread ends, whether
 * or not the write succeeded.
 */
package app.share;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import app.GameConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotTaker
{
	public volatile boolean captured;

	public void saveScreenshot(final float regionX, final float regionY, final float regionWidth, final float regionHeight, final boolean withOverlay, final boolean overlayLeft, String fileName)
	{
		final FileHandle file;

		captured = false;
	
		try
		{
			file = Gdx.files.c("sharing/" + fileName);

			// Region values are in virtual units and are scaled to pixels by window size over
			// VISIBLE_WIDTH or HEIGHT. In a window twice the virtual size, regionX 100 reads from
			// pixel 200.
			final Pixmap grabbed = grabPixmap((int) (Gdx.graphics.getWidth() / GameConfig.VISIBLE_WIDTH * regionX), (int) (Gdx.graphics.getHeight() / GameConfig.HEIGHT * regionY), (int) (Gdx.graphics.getWidth() / GameConfig.VISIBLE_WIDTH * regionWidth), (int) (Gdx.graphics.getHeight() / GameConfig.HEIGHT * regionHeight), true);

			new Thread()
			{
				@Override
				public void run()
				{
					super.run();

					// Drawing the grab into a pixmap sized in virtual units scales it back to the
					// region's virtual size.
					Pixmap cropped = new Pixmap((int) regionWidth, (int) regionHeight, Pixmap.Format.RGBA8888);

					cropped.drawPixmap(grabbed, 0, 0, grabbed.getWidth(), grabbed.getHeight(), 0, 0, cropped.getWidth(), cropped.getHeight());
					grabbed.dispose();
					
					if (withOverlay)
					{
						Pixmap overlay = new Pixmap(Gdx.files.b("pixelclashOverlay.png"));
						
						// Pixmap y counts down from the top edge. This overlay sits at the top, 20
						// pixels in from the chosen side. The name image sits 20 pixels from the
						// left and 15 above the bottom.
						if (overlayLeft)
						{
							cropped.drawPixmap(overlay, 20, 0);
						}
						else
						{
							cropped.drawPixmap(overlay, cropped.getWidth() - overlay.getWidth() - 20, 0);
						}
	
						overlay.dispose();
						
						Pixmap gameNameOverlay = new Pixmap(Gdx.files.b("gameNameOverlay.png"));
						cropped.drawPixmap(gameNameOverlay, 20, cropped.getHeight() - gameNameOverlay.getHeight() - 15);
						gameNameOverlay.dispose();
					}

					try
					{
						PixmapIO.writePNG(file, cropped);

						captured = true;
					}
					catch (Exception e)
					{
						captured = true;

						Gdx.app.b("Debug", "screenshot error: " + e.getMessage());
					}
					finally
					{
						cropped.dispose();
					}
				}
			}.start();
		}
		catch (Exception e2)
		{
			Gdx.app.b("Debug", "screenshot error: " + e2.getMessage());
		}
	}

	public final Pixmap grabPixmap(int x, int y, int width, int height, boolean blend)
	{
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, width, height);

		if (blend)
		{
			final ByteBuffer pixels = pixmap.getPixels();
			// Four bytes per RGBA8888 pixel. With height 3, source rows 2, 1 and 0 land in rows 0,
			// 1 and 2.
			final int numBytes = width * height * 4;
			byte[] lines = new byte[numBytes];
			final int numBytesPerLine = width * 4;

			// flip the rows vertically
			for (int i = 0; i < height; i++)
			{
				((Buffer) pixels).position((height - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}

			((Buffer) pixels).clear();
			pixels.put(lines);
		}
		
		return pixmap;
	}

	public boolean isCaptured()
	{
		return captured;
	}
}
