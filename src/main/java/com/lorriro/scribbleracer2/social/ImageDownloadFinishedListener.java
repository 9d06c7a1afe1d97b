/*
 * Single-method callback that hands a finished Texture to its receiver.
 */
package com.lorriro.scribbleracer2.social;

import com.badlogic.gdx.graphics.Texture;

public interface ImageDownloadFinishedListener {

	public void onTextureDownloaded(Texture texture);
}
