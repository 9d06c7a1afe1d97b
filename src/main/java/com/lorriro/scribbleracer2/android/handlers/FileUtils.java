/*
 * Gives the game platform file helpers: it re-encodes image bytes as PNG through an Android
 * Bitmap, and it reports the external-storage and app-internal file directories as path strings.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lorriro.scribbleracer2.handlers.FileUtilsInterface;

import java.io.ByteArrayOutputStream;

public class FileUtils implements FileUtilsInterface {

    private Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    @Override
    public byte[] toPNG(byte[] jpegData) {
        // BitmapFactory accepts any format it can decode here, not only JPEG.
        Bitmap myBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        // Initial buffer size, e.g. 100x50 pixels gives 100 * 50 * 2 = 10000 bytes; the stream
        // still grows if the PNG turns out larger.
        int bytesPerPixelApproximation = myBitmap.getWidth() * myBitmap.getHeight() * 2; //would be saved uncompressed it would be getWidth * getHeight * 4
        while (true) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(bytesPerPixelApproximation);
            if (myBitmap.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, outStream)) {
                byte pngData[] = outStream.toByteArray();
                return pngData;
            } else {
                // A failed compress surfaces as an exception rather than as an empty array.
                throw new IllegalStateException("PNG compression failed");
            }
        }
    }

    @Override
    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public String getInternalStoragePath() {
        // The app-private files directory, which needs no storage permission.
        return context.getFilesDir().getPath();
    }
}
