/*
 * Sends an Android ACTION_SEND intent whose text is the given message and whose stream extra
 * points at a JPEG under the app's files/sharing directory, granting read URI permission. The file
 * name comes from the physics object, so the work waits until that object reports ready.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import app.RacerGame;
import app.core.MessageReceiver;

public class ShareHandler implements MessageReceiver {
	RacerGame app;
	Context context;

	public ShareHandler(RacerGame app, Context context){
		this.app = app;
		this.context = context;
	}

	@Override
	public void onMessage(final String message){
		d.c.a.e_2.a.a(new Runnable() {
			@Override
			public void run() {
				// Spins until the physics object reports ready, because the image file name below
				// is read from it.
				while(!app.getPhysics().isReady()){
					// wait
				}

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message);
				shareIntent.putExtra("timestamp", System.currentTimeMillis());
				shareIntent.setType("image/jpeg");
				// The path is files/sharing/ followed by getPhysics().getFileName(), inside the
				// app's private files directory.
				File imageFile = new File(new File(context.getFilesDir(), "sharing"), app.getPhysics().getFileName());
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						FileProvider.a(
								context, "com.example.game.fileprovider", imageFile));
				context.startActivity(shareIntent);
			} });
	}
}
