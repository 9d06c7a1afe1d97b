/*
 * Shares the game's latest screenshot with a message through an Android ACTION_SEND intent,
 * exposing the image from the app's private sharing folder through a FileProvider content URI.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.ShareOthersInterface;

import java.io.File;

public class ShareOthers implements ShareOthersInterface {
	
	private Game game;
	private Context context;
	
	public ShareOthers(Game game, Context context) {
		this.game = game;
		this.context = context;
	}

	@Override
	public void shareScreenshot(final String msg) {

		// Runs on the libGDX render thread, and the loop below holds that thread until the share
		// manager reports the screenshot ready.
		Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                while(!game.getShareManager().isScreenshotReady()) {}

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI without needing
                // storage access.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.putExtra("timestamp", System.currentTimeMillis());
                sendIntent.setType("image/jpeg");

                //Get image path
                File imagePath = new File(context.getFilesDir(), "sharing");
                // The file is looked up by the share manager's screenshot name inside
                // filesDir/sharing, so the screenshot must have been written there.
                File dir = new File(imagePath, game.getShareManager().getScreenshotName());

                //Get uri
                Uri contentUri = FileProvider.getUriForFile(context, "com.lorriro.scribbleracer2.fileprovider", dir);
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                context.startActivity(sendIntent);
            }
        });
	}
}
