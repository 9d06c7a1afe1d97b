// Stand-in for Google Play services' ImageManager; no registry serves it as a jar.
// Loads the image behind a local (content/file/resource) Uri; anything it cannot open comes back as null.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

public class ImageManager {

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        Drawable drawable = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            drawable = Drawable.createFromStream(in, uri.toString());
        } catch (Exception e) {
            // not a local image: no drawable
        }
        listener.onImageLoaded(uri, drawable, true);
    }
}
