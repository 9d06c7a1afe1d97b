/*
 * Both storage paths come straight from Gdx.files, so they are usable only once the libGDX
 * application has been created.
 */
package com.lorriro.scribbleracer2.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.lorriro.scribbleracer2.handlers.FileUtilsInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Desktop file handling: storage under the working directory and the user's home, PNG encoding through libGDX.
 */
public class DesktopFileUtils implements FileUtilsInterface {

    @Override
    public String getExternalStoragePath() {
        return Gdx.files.getExternalStoragePath();
    }

    @Override
    public String getInternalStoragePath() {
        return Gdx.files.getLocalStoragePath();
    }

    @Override
    public byte[] toPNG(byte[] imageData) {
        // The Pixmap constructor decodes any image format libGDX reads, and bytes it cannot decode
        // throw here.
        Pixmap pixmap = new Pixmap(imageData, 0, imageData.length);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            PixmapIO.PNG png = new PixmapIO.PNG();
            png.write(outStream, pixmap);
            png.dispose();
        } catch (IOException e) {
            // The interface method declares no IOException, so a write failure becomes unchecked;
            // the finally block still frees the pixmap's native memory.
            throw new RuntimeException(e);
        } finally {
            pixmap.dispose();
        }
        return outStream.toByteArray();
    }
}
