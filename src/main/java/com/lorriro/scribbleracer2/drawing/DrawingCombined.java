/*
 * Saves a canvas's combined frame buffer as a PNG and serves it back as a cached
 * TextureRegionDrawable. getCombinedDrawable reads the PNG from local storage. When no image can
 * be loaded, it renders one through the owning Drawing's canvas, saves it and tries once more. The
 * class owns the Texture behind the drawable, which dispose() releases.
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

public class DrawingCombined {
    private Drawing drawing;
    private PNGWriter pngWriter = null;
    private TextureRegionDrawable drawable = null;
    Texture texture;

    public DrawingCombined(Drawing drawing) {
        this.drawing = drawing;
        pngWriter = new PNGWriter();
    }

    public void saveCombined() {
        // Does nothing when the canvas has no combined buffer. The buffer is bound while its full
        // area is read back into a pixmap, and that pixmap is disposed once it is written.
        if (drawing.getCanvas().getCombinedFrameBuffer() != null) {
            drawing.getCanvas().getCombinedFrameBuffer().begin();
            Pixmap combinedPixmap = ScreenUtils.getFrameBufferPixmap(0, 0, drawing.getCanvas().getCombinedFrameBuffer().getWidth(), drawing.getCanvas().getCombinedFrameBuffer().getHeight());
            drawing.getCanvas().getCombinedFrameBuffer().end();
            pngWriter.write(combinedPixmap, getCombinedPath(), false, true);
            combinedPixmap.dispose();
        }
    }

    public TextureRegionDrawable getCombinedDrawable(boolean forceReload) {


        // Reloads when nothing is cached or a reload is forced. If the file can't be read, the
        // exception is swallowed before the old texture is disposed, so a previous drawable stays
        // in use.
        if (drawable == null || forceReload) {
            try {
                FileHandle fh = Gdx.files.local(getCombinedPath());
                Pixmap pixmap = new Pixmap(fh);
                if (texture != null) texture.dispose();

                texture = new Texture(pixmap);
                pixmap.dispose();
                drawable = new TextureRegionDrawable(new TextureRegion(texture));
            } catch (Exception e) {
            }

        }


        if (drawable == null) {

            // no saved image yet: render it with a temporary combined buffer if needed
            boolean tempCanvasFlag = drawing.getCanvas().getCombinedFrameBuffer() == null;

            if (tempCanvasFlag) {
                drawing.getCanvas().createCombined();
            }

            saveCombined();

            if (tempCanvasFlag) {
                // In the temporary case the entire canvas is disposed, not only the combined
                // buffer.
                drawing.getCanvas().dispose();
            }

            // A single load attempt after rendering; drawable stays null if the file still can't be read.
            try {
                Pixmap pixmap = new Pixmap(Gdx.files.local(getCombinedPath()));
                texture = new Texture(pixmap);
                pixmap.dispose();
                drawable = new TextureRegionDrawable(new TextureRegion(texture));
            } catch (Exception e) {
            }

        }

        return drawable;
    }

    public void dispose() {
        // Clearing drawable as well makes the next getCombinedDrawable call load from file again.
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        drawable = null;

    }

    public String getCombinedPath() {
        // For example, level 3 and drawing 2 give levels/3/drawing2Combined.png.
        return "levels/" + drawing.getLevelId() + "/drawing" + drawing.getDrawingId() + "Combined.png";
    }
}
