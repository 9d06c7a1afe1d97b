/*
 * Keeps a drawing in an RGBA frame buffer that callers paint with circles, thick lines, erasing,
 * flood fills, active-trace strokes or whole images, and reads back as a cached Pixmap. Each
 * painting method binds the frame buffer and draws through a camera sized to it, then marks the
 * cached pixels stale, so getPixmap reads the buffer again only after a change. Shape painting
 * takes y measured downward and flips it against the layer height, while paintTrace maps through
 * the scale and offset that fit the mask into the buffer. Strokes, colors and erases can be
 * recorded in an optional undo manager.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.floodfill.FloodFill;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditUndoManager;
import com.lorriro.scribbleracer2.game.traces.BasicTrace;
import com.lorriro.scribbleracer2.utils.CustomShader;

public class DrawingLayer {

    private Game game;
    private DrawingSettings settings;
    private BasicTrace line;
    /**
     * Holds the pixels; nearest filtering means the texture is never interpolated between texels
     * when drawn at another size.
     */
    private FrameBuffer frameBuffer;
    private FloodFill floodFill;
    private boolean waitingForFloodFill;
    /**
     * Keeps the sprite batch projection while the batch draws into the frame buffer, so the screen
     * projection can be put back afterwards.
     */
    private Matrix4 tempProjectionMatrix = new Matrix4();
    /**
     * Scale and offset, in buffer pixels, that map mask coordinates into the buffer; of the
     * painting methods only paintTrace uses them.
     */
    private float scaleFactor = 1.0f;
    private Vector2 offset = new Vector2(0,0);
    private ShaderProgram opaqueShader = CustomShader.createOpaqueShapeRendererShader();
    private ShapeRenderer shapeRenderer = new ShapeRenderer(5000, opaqueShader);
    private OrthographicCamera fboCamera;
    /**
     * True when the frame buffer changed after resultPixmap was read, so that getPixmap reads it
     * again.
     */
    private boolean invalidatedResult = false;
    /**
     * Cached copy of the buffer pixels owned by this layer: it is disposed and replaced on the
     * next read-back and in dispose, so callers must not keep it across changes.
     */
    private Pixmap resultPixmap;
    /**
     * Scratch color where erase and eraseLine keep the paint color while they draw transparent.
     */
    private Color tmpColor = new Color();
    /**
     * Set between beginPaintShapeBulk and endPaintShapeBulk so paintCircle and paintLine draw into
     * the already open pass instead of opening their own.
     */
    private boolean paintShapeBulkActive = false;
    private DrawingEditUndoManager undoManager = null;

    public DrawingLayer(Game game, DrawingSettings settings) {
        this.game = game;
        this.settings = settings;
        line = new BasicTrace(game, true);

        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)settings.getDrawingSize().x, (int)settings.getDrawingSize().y, false);
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // Starts the buffer fully transparent; this also marks the cache stale so the first
        // getPixmap reads the buffer.
        clear();
        initCamera();

        // Fits the scaled mask inside the buffer keeping its aspect: an 800x600 buffer and a
        // 400x400 mask at mask scale 1 give min(2, 1.5) = 1.5.
        setScaleFactor(Math.min(
                settings.getDrawingSize().x / (settings.getMask().getWidth()*settings.getMaskScale()),
                settings.getDrawingSize().y / (settings.getMask().getHeight()*settings.getMaskScale())));
        // Centers the fitted mask; with the numbers above the offset is ((800 - 600) / 2, (600 -
        // 600) / 2) = (100, 0).
        setOffset((settings.getDrawingSize().x-settings.getMask().getWidth()*settings.getMaskScale()*scaleFactor)*0.5f,
                (settings.getDrawingSize().y-settings.getMask().getHeight()*settings.getMaskScale()*scaleFactor)*0.5f);
        setColor(0,0,0,1, false);

        floodFill = new FloodFill(this);
    }

    /**
     * Uses an explicit buffer size for the buffer, camera and mask fit, while getWidth and
     * getHeight, and so the y flips, still come from the settings' drawing size.
     */
    public DrawingLayer(Game game, DrawingSettings settings, int width, int height) {
        this.game = game;
        this.settings = settings;
        line = new BasicTrace(game, true);

        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        clear();

        fboCamera = new OrthographicCamera(width, height);
        fboCamera.position.set((int)(width*0.5f), (int)(height*0.5f), 0);
        fboCamera.update();

        setScaleFactor(Math.min(
                width / (settings.getMask().getWidth()*settings.getMaskScale()),
                height / (settings.getMask().getHeight()*settings.getMaskScale())));
        setOffset((width-settings.getMask().getWidth()*settings.getMaskScale()*scaleFactor)*0.5f,
                (height-settings.getMask().getHeight()*settings.getMaskScale()*scaleFactor)*0.5f);
        setColor(0,0,0,1, false);
    }

    public void setUndoManager(DrawingEditUndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * Centering the camera on the buffer makes world coordinates equal buffer pixels, with (0, 0)
     * at the bottom-left.
     */
    private void initCamera() {
        fboCamera = new OrthographicCamera((int)settings.getDrawingSize().x, (int)settings.getDrawingSize().y);
        fboCamera.position.set((int)(settings.getDrawingSize().x*0.5f), (int)(settings.getDrawingSize().y*0.5f), 0);
        fboCamera.update();
    }

    public void draw() {
        game.getSpriteBatch().draw(frameBuffer.getColorBufferTexture(), 0, 0);
    }

    public Texture getColorBufferTexture() {
        return frameBuffer.getColorBufferTexture();
    }

    public Pixmap getPixmap() {
        if (invalidatedResult) {
            validateResult();
        }
        return resultPixmap;
    }

    private void validateResult() {
        if (resultPixmap != null) {
            resultPixmap.dispose();
        }
        // The buffer must be bound so the read takes its pixels rather than the screen's.
        frameBuffer.begin();
        resultPixmap = ScreenUtils.getFrameBufferPixmap(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        frameBuffer.end();
        invalidatedResult = false;
    }

    /**
     * Sets one color on both the trace and the shape renderer. With captureCommand the undo
     * manager must already be set, as this path has no null check.
     */
    public void setColor(float r, float g, float b, float a, boolean captureCommand) {
        line.setColor(r, g, b, a);

        shapeRenderer.setColor(r, g, b, a);
        if (captureCommand) {
            undoManager.captureColor(shapeRenderer.getColor());
        }
    }

    public void setColor(Color color, boolean captureCommand) {
        line.setColor(color.r, color.g, color.b, color.a);

        shapeRenderer.setColor(color);
        if (captureCommand) {
            undoManager.captureColor(shapeRenderer.getColor());
        }
    }

    public Color getColor() {
        return shapeRenderer.getColor();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setOffset(float x, float y) {
        this.offset.set(x, y);
    }

    public void clear() {
        frameBuffer.begin();
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        frameBuffer.end();

        invalidatedResult = true;
    }

    /**
     * Opens a trace pass: binds the buffer, saves the batch projection and swaps in the buffer
     * camera, then starts the active trace's buffer drawing. paintTrace calls go between this and
     * endPaintTrace.
     */
    public void beginPaintTrace() {
        frameBuffer.begin();
        tempProjectionMatrix.set(game.getSpriteBatch().getProjectionMatrix());
        game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
        game.getSpriteBatch().begin();
        game.getItemsManager().getTracesManager().getActiveTrace().beginDrawFrameBuffer();
    }

    public void endPaintTrace() {
        game.getItemsManager().getTracesManager().getActiveTrace().endDrawFrameBuffer();
        game.getSpriteBatch().end();
        frameBuffer.end();

        // Ending the frame buffer leaves the viewport covering the whole back buffer, so the
        // game's viewport from Configuration is set again.
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
        game.getSpriteBatch().setProjectionMatrix(tempProjectionMatrix);

        invalidatedResult = true;
    }

    /**
     * Maps both points by scale then offset, with no y flip; with scale 1.5 and offset (100, 0),
     * the point (10, 20) becomes (115, 30).
     */
    public void paintTrace(float lastX, float lastY, float x, float y) {
        game.getItemsManager().getTracesManager().getActiveTrace().drawFrameBuffer(
                offset.x + scaleFactor*lastX, (offset.y + scaleFactor*lastY),
                offset.x + scaleFactor*x, (offset.y + scaleFactor*y));
    }

    /**
     * Opens one filled shape pass shared by many paintCircle and paintLine calls until
     * endPaintShapeBulk; erase, eraseLine and the height-taking paintCircle always open their own
     * pass.
     */
    public void beginPaintShapeBulk() {
        paintShapeBulkActive = true;
        shapeRenderer.setProjectionMatrix(fboCamera.combined);
        frameBuffer.begin();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }

    public void endPaintShapeBulk() {
        paintShapeBulkActive = false;
        shapeRenderer.end();
        frameBuffer.end();
    }

    /**
     * Fills a circle in the current color with y measured from the top: with height 600, y = 100
     * lands at buffer y 500. Undo records the values as passed, before the flip.
     */
    public void paintCircle(float x, float y, float radius, boolean captureCommand) {
        if (!paintShapeBulkActive) {
            shapeRenderer.setProjectionMatrix(fboCamera.combined);
            frameBuffer.begin();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        }
        shapeRenderer.circle(x, getHeight()-y, radius);
        if (!paintShapeBulkActive) {
            shapeRenderer.end();
            frameBuffer.end();
        }

        if (undoManager != null && captureCommand) {
            undoManager.captureCircle(x, y, radius);
        }

        invalidatedResult = true;
    }

    /**
     * Fills a segment of the given width between the two points, flipping both y values like
     * paintCircle.
     */
    public void paintLine(float lastX, float lastY, float x, float y, float width, boolean captureCommand) {
        if (!paintShapeBulkActive) {
            shapeRenderer.setProjectionMatrix(fboCamera.combined);
            frameBuffer.begin();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        }
        shapeRenderer.rectLine(lastX, getHeight() - lastY, x, getHeight() - y, width);
        if (!paintShapeBulkActive) {
            shapeRenderer.end();
            frameBuffer.end();
        }

        if (undoManager != null && captureCommand) {
            undoManager.captureRectLine(lastX, lastY, x, y, width);
        }

        invalidatedResult = true;
    }

    public void fill(float x, float y, DrawingLayer outlineLayer, DrawingLayer fixLayer) {
        // Points outside the layer are ignored.
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
            return;
        }

        // Reads the current buffer into a new pixmap and draws the outline and fix layers' pixels
        // over it, so their strokes are part of the image the fill works on.
        frameBuffer.begin();
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        frameBuffer.end();
        pixmap.drawPixmap(outlineLayer.getPixmap(), 0, 0);
        pixmap.drawPixmap(fixLayer.getPixmap(), 0, 0);

        // The seed flips y like the paint methods, so it hits the pixel that a circle at (x, y)
        // would cover.
        int seedColor = pixmap.getPixel((int)x, (int)(getHeight()-1-(int)y));
        // The fill color is the current shape color packed as RGBA8888; the undo manager passed
        // along may be null.
        int newColor = Color.rgba8888(shapeRenderer.getColor());
        floodFill.floodFill(pixmap, (int)x, (int)(getHeight()-1-(int)y), seedColor, newColor, undoManager);

        invalidatedResult = true;
    }

    /**
     * Clears a circle by painting it fully transparent, then restores the paint color saved in
     * tmpColor.
     */
    public void erase(float x, float y, float radius, boolean captureCommand) {
        tmpColor.set(shapeRenderer.getColor());

        shapeRenderer.setColor(0,0,0,0);
        shapeRenderer.setProjectionMatrix(fboCamera.combined);
        frameBuffer.begin();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.circle(x, getHeight()-y, radius);
        shapeRenderer.end();
        frameBuffer.end();

        // Records the transparent color, the circle and then the restored color, so the undo
        // history switches colors the same way this call did.
        if (undoManager != null && captureCommand) {
            undoManager.captureColor(shapeRenderer.getColor());
            undoManager.captureCircle(x, y, radius);
            undoManager.captureColor(tmpColor);
        }

        shapeRenderer.setColor(tmpColor);

        invalidatedResult = true;
    }

    /**
     * Same as erase but for a segment of the given width, with y flipped like paintLine.
     */
    public void eraseLine(float lastX, float lastY, float x, float y, float width, boolean captureCommand) {
        tmpColor.set(shapeRenderer.getColor());

        shapeRenderer.setColor(0,0,0,0);
        shapeRenderer.setProjectionMatrix(fboCamera.combined);
        frameBuffer.begin();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rectLine(lastX, getHeight()-lastY, x, getHeight()-y, width);
        shapeRenderer.end();
        frameBuffer.end();

        if (undoManager != null && captureCommand) {
            undoManager.captureColor(shapeRenderer.getColor());
            undoManager.captureRectLine(lastX, lastY, x, y, width);
            undoManager.captureColor(tmpColor);
        }

        shapeRenderer.setColor(tmpColor);

        invalidatedResult = true;
    }

    /**
     * Flips y against the given height rather than the layer height, ignores bulk mode and records
     * nothing for undo.
     */
    public void paintCircle(float x, float y, float radius, int height) {
        shapeRenderer.setProjectionMatrix(fboCamera.combined);
        frameBuffer.begin();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.circle(x, height-y, radius);
        shapeRenderer.end();
        frameBuffer.end();

        invalidatedResult = true;
    }

    /**
     * Replaces the content with the pixmap: clears, uploads it to a temporary texture, draws it
     * flipped, disposes the texture and reads the result back at once so getPixmap is current.
     */
    public void initWithPixmap(Pixmap pixmap) {
        clear();
        Texture texture = new Texture(pixmap);
        frameBuffer.begin();
        tempProjectionMatrix.set(game.getSpriteBatch().getProjectionMatrix());
        game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
        // flip vertically so the pixmap rows end up in frame buffer orientation
        game.getSpriteBatch().getProjectionMatrix().scale(1,-1, 0);
        // With the scale this maps y to height - y: with height 600, y = 0 lands at 600 and y =
        // 600 at 0.
        game.getSpriteBatch().getProjectionMatrix().translate(0, -frameBuffer.getHeight(), 0);

        game.getSpriteBatch().begin();
        game.getSpriteBatch().draw(texture, 0, 0);
        game.getSpriteBatch().end();

        game.getSpriteBatch().getProjectionMatrix().scale(1,-1, 0);
        game.getSpriteBatch().getProjectionMatrix().translate(0, frameBuffer.getHeight(), 0);
        frameBuffer.end();
        // Copying the saved matrix in restores the batch projection whatever the scale and
        // translate above left in it.
        game.getSpriteBatch().setProjectionMatrix(tempProjectionMatrix);
        texture.dispose();

        validateResult();
    }

    /**
     * Replaces the content with fromLayer's texture, drawn with the same vertical flip as
     * initWithPixmap.
     */
    public void copyFrom(DrawingLayer fromLayer) {
        clear();

        frameBuffer.begin();
        tempProjectionMatrix.set(game.getSpriteBatch().getProjectionMatrix());
        game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
        game.getSpriteBatch().getProjectionMatrix().scale(1,-1, 0);
        game.getSpriteBatch().getProjectionMatrix().translate(0, -frameBuffer.getHeight(), 0);

        int blendSrc = game.getSpriteBatch().getBlendSrcFunc();
        int blendDst = game.getSpriteBatch().getBlendDstFunc();
        game.getSpriteBatch().begin();
        // White tint so a leftover batch color does not change the copied pixels; the batch stays
        // white afterwards.
        game.getSpriteBatch().setColor(1,1,1,1);
        // -1 stops the batch from setting its own blend function, so the separate function set
        // next stays in effect while it draws.
        game.getSpriteBatch().setBlendFunction(-1,-1);
        // Colors blend by source alpha while alpha adds up; after clear the target alpha is 0, so
        // each copied pixel keeps its source alpha instead of having it multiplied by itself.
        Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
        fromLayer.draw();
        game.getSpriteBatch().end();
        game.getSpriteBatch().setBlendFunction(blendSrc, blendDst);

        game.getSpriteBatch().getProjectionMatrix().scale(1,-1, 0);
        game.getSpriteBatch().getProjectionMatrix().translate(0, frameBuffer.getHeight(), 0);
        frameBuffer.end();
        game.getSpriteBatch().setProjectionMatrix(tempProjectionMatrix);

        invalidatedResult = true;
    }

    /**
     * Size comes from the settings, not from the frame buffer.
     */
    public float getWidth() {
        return settings.getDrawingSize().x;
    }

    public float getHeight() {
        return settings.getDrawingSize().y;
    }

    public void dispose() {
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        // A ShapeRenderer does not dispose a shader it was given.
        shapeRenderer.dispose();
        opaqueShader.dispose();
        // Nulled so a later read does not dispose the pixmap a second time.
        if (resultPixmap != null) {
            resultPixmap.dispose();
            resultPixmap = null;
        }
    }

    /**
     * Forwards frame time to the flood fill, whose isFilling state isWaitingForFloodFill reports.
     */
    public void update(float dt) {
        floodFill.update(dt);
    }

    public boolean isWaitingForFloodFill() {
        return floodFill.isFilling();
    }
}
