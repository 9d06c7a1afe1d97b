/*
 * Supplies a drawing's thumbnail as an image loaded from levels/<level>/drawing<index>Thumb.png.
 * When nothing can be loaded, it captures the screen's frame buffer into a 190 by 190 PNG at that
 * path and then loads that file. The rendering flag keeps the second load from rendering again, so
 * a failed render yields null instead of repeating.
 */
package app.level;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.ScreenshotWriter;
import d.c.a.Gdx;
import d.c.a.q.FileHandle;
import d.c.a.r.o.m;
import d.c.a.v.a.j.l;
import d.c.a.w.ScreenUtils;

public class ThumbnailCache {

    public Drawing level;
    public ScreenshotWriter cache = null;
    public l thumbnail = null;
    public Texture texture;
    private boolean rendering = false;

    public ThumbnailCache(Drawing level) {
        this.level = level;
        cache = new ScreenshotWriter();
    }

    /**
     * wait forces a reload from disk even when a thumbnail is already held. Any failure while
     * loading is swallowed, which keeps the previous thumbnail, or null if there was none.
     */
    public l getThumbnail(boolean wait) {
        if (thumbnail == null || wait) {
            try {
                FileHandle file = Gdx.files.c(getThumbnailPath());
                Pixmap temp = new Pixmap(file);

                if (texture != null)
                    texture.a();

                texture = new Texture(temp);

                temp.a();
                thumbnail = new l(new m(texture));
            } catch (Exception err) {

            }
        }

        // no thumbnail on disk yet: render one, then load it
        if (thumbnail == null && !rendering) {
            boolean shouldOpen = false;
            // A frame buffer is created only when the screen has none and is disposed right after
            // the render, so an existing one is left in place.
            if (level.getScreen().getFrameBuffer() == null) {
                shouldOpen = true;
            }
            if (shouldOpen)
                level.getScreen().createFrameBuffer();

            renderThumbnail();

            if (shouldOpen)
                level.getScreen().disposeFrameBuffer();

            rendering = true;
            try {
                // With rendering set, this nested call only retries the file load and skips the
                // render branch. The finally block clears the flag even if the call throws.
                thumbnail = getThumbnail(false);
            } finally {
                rendering = false;
            }
        }


        return thumbnail;
    }

    public String getThumbnailPath() {
        return "levels/"+level.getLevel() + "/drawing" + level.getIndex() + "Thumb.png";
    }

    public void renderThumbnail() {
        // Without a frame buffer nothing is captured or saved.
        if (level.getScreen().getFrameBuffer() != null) {
            level.getScreen().getFrameBuffer().o();

            Pixmap tempMap = ScreenUtils.a(0, 0,
                    level.getScreen().getFrameBuffer().x(),
                    level.getScreen().getFrameBuffer().w());

            level.getScreen().getFrameBuffer().l();

            // The thumbnail is always 190 by 190, whatever the size of the frame buffer.
            Pixmap finalMap = new Pixmap(190, 190, Pixmap.Format.RGBA8888);

            finalMap.a(tempMap, 0, 0, tempMap.A(), tempMap.y(), 0, 0, finalMap.A(), finalMap.y());
            tempMap.a();

            // The path matches getThumbnailPath, so getThumbnail reads this file back.
            cache.savePng(finalMap, getThumbnailPath(), false, true);

            finalMap.a();

        }
    }

    public void dispose() {
        if (texture != null) {
            texture.a();
            texture = null;
        }

        // thumbnail is cleared so that the next getThumbnail loads from disk again.
        thumbnail = null;
    }
}
