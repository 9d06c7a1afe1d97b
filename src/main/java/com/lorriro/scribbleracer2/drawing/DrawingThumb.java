/*
 * Turns a drawing's combined frame buffer into a 190x190 PNG on local storage and loads that PNG
 * back as a drawable for display. saveThumb reads the buffer's pixels, scales them into a 190x190
 * pixmap and writes the file to the path built by getThumbPath. getThumbDrawable caches the
 * drawable and reloads it from disk only on the first call or when forced. If the file cannot be
 * loaded, it writes a fresh thumbnail and reads it back, creating the combined buffer for that
 * call and disposing the canvas afterwards when the buffer was absent. The one texture field is
 * released when replaced and in dispose.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorriro.scribbleracer2.PNGWriter;

public class DrawingThumb {
    private Drawing drawing;
    private PNGWriter pngWriter = null;
    private TextureRegionDrawable drawable = null;
    Texture texture;
    
    public DrawingThumb(Drawing drawing) {
        this.drawing = drawing;
        pngWriter = new PNGWriter();
    }

    public void saveThumb() {
       // Without a combined buffer nothing is read or written, so the file on disk stays as it
       // was.
       if(drawing.getCanvas().getCombinedFrameBuffer() != null) {
            // Binding the buffer between begin and end makes getFrameBufferPixmap read its pixels
            // rather than the screen's.
            drawing.getCanvas().getCombinedFrameBuffer().begin();
            Pixmap largeThumb = ScreenUtils.getFrameBufferPixmap(0, 0,  drawing.getCanvas().getCombinedFrameBuffer().getWidth(),  drawing.getCanvas().getCombinedFrameBuffer().getHeight());
            drawing.getCanvas().getCombinedFrameBuffer().end();

            // The size is fixed whatever the buffer's aspect ratio, so a 760x380 buffer is shrunk
            // by 4 horizontally and by 2 vertically.
            Pixmap thumbPixmap = new Pixmap(190, 190, Pixmap.Format.RGBA8888);
            thumbPixmap.drawPixmap(largeThumb, 0, 0, largeThumb.getWidth(), largeThumb.getHeight(),
                    0, 0, thumbPixmap.getWidth(), thumbPixmap.getHeight());
            largeThumb.dispose();

            pngWriter.write(thumbPixmap, getThumbPath(), false, true);
            thumbPixmap.dispose();
        }
    }
    
    /**
     * foreReload re-reads the file even when a drawable is already cached.
     */
    public TextureRegionDrawable getThumbDrawable(boolean foreReload) {
        if(drawable == null || foreReload) {
            try {
                FileHandle fh = Gdx.files.local(getThumbPath());
                Pixmap pixmap = new Pixmap(fh);
                // The old texture is released before it is replaced, since the previous drawable
                // refers to it and is dropped too.
                if(texture != null) {
                    texture.dispose();
                }
                texture = new Texture(pixmap);
                pixmap.dispose();
                drawable = new TextureRegionDrawable(new TextureRegion(texture));
            } catch(Exception ex) {
                // Could not find thumb
            }
        }
        if(drawable == null) {
            // Records whether the buffer has to be created for this call, so the canvas is
            // disposed afterwards only in that case.
            boolean tempCombined = drawing.getCanvas().getCombinedFrameBuffer() == null;
            
            if(tempCombined) {
                drawing.getCanvas().createCombined();
            }
            saveThumb();
            if(tempCombined) {
                drawing.getCanvas().dispose();
            }
            // Loads the file that saveThumb just wrote, once; if it cannot be read, null is returned.
            try {
                Pixmap pixmap = new Pixmap(Gdx.files.local(getThumbPath()));
                if(texture != null) {
                    texture.dispose();
                }
                texture = new Texture(pixmap);
                pixmap.dispose();
                drawable = new TextureRegionDrawable(new TextureRegion(texture));
            } catch(Exception ex) {
                // Thumb could not be written or read back
            }
        }
        return drawable;
    }
    
    public void dispose() {
        if(texture != null) {
            texture.dispose();
            texture = null;
		}
        drawable = null;
    }
    
    /**
     * For level 3 and drawing 2 this gives "levels/3/drawing2Thumb.png", relative to local
     * storage.
     */
    public String getThumbPath() {
        return "levels/" + drawing.getLevelId() + "/drawing" + drawing.getDrawingId() + "Thumb.png";
    }
}
