/*
 * Saves a PNG copy of a Pixmap on a background thread. A volatile ready flag is cleared at the
 * start and set again when the write succeeds or fails. Callers can poll the flag, or pass block
 * to wait for it.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

public class PNGWriter {
	private volatile boolean ready = true;
	
	public void write(final Pixmap pixmap, String fileName, boolean external, boolean block) {
	    ready = false;
	  	// The thread writes this private copy instead of the caller's pixmap and disposes it when
	  	// done.
	  	final Pixmap tempPixmap = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
	  	tempPixmap.drawPixmap(pixmap, 0, 0);
	  	try {
	  		String locRoot;
	  		FileHandle fh;
			if (external) {
				fh = Gdx.files.external(fileName);
			} else {
				locRoot = Gdx.files.getLocalStoragePath();
				Gdx.app.log("Debug", "locRoot = " + locRoot);
				fh = Gdx.files.local(fileName);
			}
			
			// The anonymous thread can only capture an effectively final variable.
			final FileHandle handle = fh;
			
			Thread pngwritter = new Thread() {
				public void run() {
					super.run();
					try {
						PixmapIO.writePNG(handle, tempPixmap);
						tempPixmap.dispose();
						// The flag is set on both the success and the error path, so a blocking
						// caller is always released.
						ready = true;
						Gdx.app.log("Debug", "pngwritter ready");
					}
					catch (Exception e) {
						Gdx.app.log("Debug", "pngwritter error: " + e.getMessage());
						tempPixmap.dispose();
						ready = true;
					}
				}
			};
	
			pngwritter.start();
	
		}
		catch (Exception e) {
			Gdx.app.log("Debug", "pngwritter error: " + e.getMessage());
			tempPixmap.dispose();
			ready = true;
		}
	  	
	  	if (block) {
		  	// Polls every 100 ms until the thread reports it has finished.
		  	while (!isReady()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	  		}
	  	}
	}
	
	public boolean isReady() {
		return ready;
	}
}
