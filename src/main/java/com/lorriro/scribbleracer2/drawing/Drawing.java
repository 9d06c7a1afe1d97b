/*
 * Ties one level drawing together: it owns the settings, state, canvas, thumbnail and
 * combined-image helpers, and builds local file paths from the level and drawing ids. The canvas,
 * thumb and combined helpers are handed this object and call back into it for paths and canvas
 * access. Layers are written as PNG through a PNGWriter. complete() runs the finishing sequence
 * that saves the outline, combined image and thumbnail before the canvas layers are released, then
 * notifies registered listeners through drawingUpdated().
 */
package com.lorriro.scribbleracer2.drawing;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.PNGWriter;

import java.util.ArrayList;

public class Drawing {
    private DrawingPreviewPath previewPath;
    private DrawingState state;
    private DrawingCanvas canvas;
    private DrawingSettings settings;
    private int levelId;
    private int drawingId;
    private Game game;

    private PNGWriter pngWriter = null;
    private ArrayList<DrawingCanvasUpdateListener> updateListeners = new ArrayList<DrawingCanvasUpdateListener>();
    private DrawingThumb drawingThumb;
    private DrawingCombined drawingCombined;

    public Drawing(Game game, int levelId, int drawingId) {
        this.game = game;
        this.levelId = levelId;
        this.drawingId = drawingId;
        this.pngWriter = new PNGWriter();

        this.settings = new DrawingSettings(levelId, drawingId);
        this.state = new DrawingState(game, levelId, drawingId);
        this.canvas = new DrawingCanvas(game, this);
        drawingThumb = new DrawingThumb(this);
        drawingCombined = new DrawingCombined(this);

        this.settings.dispose();
    }

    public void saveOutlineLayer() {
        pngWriter.write(canvas.getOutlineLayer().getPixmap(), getOutlinePath(), false, true);
    }

    public void savePaintLayer() {

        // Runs copyFromEditLayer before the paint layer's pixmap is read, so whatever that copy
        // brings in ends up in the written PNG.
        canvas.copyFromEditLayer();
        pngWriter.write(canvas.getPaintLayer().getPixmap(), getPaintPath(), false, true);
    }

    public DrawingSettings getSettings() {
        return this.settings;
    }

    public DrawingCanvas getCanvas() {
        return this.canvas;
    }

    public int getLevelId() {
        return this.levelId;
    }

    public int getDrawingId() {
        return this.drawingId;
    }

    public DrawingState getState() {
        return this.state;
    }

    public String getOutlinePath() {
        // Paths are relative; for example, level 3 and drawing 2 give
        // levels/3/drawing2Outline.png.
        return "levels/" + levelId + "/drawing" + drawingId + "Outline.png";
    }

    public String getInstantOutlinePath() {
        return "levels/" + levelId + "/drawingInstantOutline" + drawingId + ".png";
    }

    public String getPaintPath() {
        // Includes the state's active index, so each index has its own file: level 3, drawing 2
        // and index 1 give levels/3/drawing2_1Paint.png.
        return "levels/" + levelId + "/drawing" + drawingId + "_" + getState().getActiveIndex() + "Paint.png";
    }

    public String getFixPath() {
        return "levels/" + levelId + "/drawingFix" + drawingId + ".png";
    }

    private String getPlaceholderPath() {
        return "levels/" + levelId + "/drawingPlaceholder" + drawingId + ".png";
    }

    private String getFinishedDrawingPath() {
        return "levels/" + levelId + "/drawing" + drawingId + ".png";
    }

    public DrawingPreviewPath getPreviewPath() {
        if (previewPath == null) {
            // Created on first request at 900 by 900 and reused after that.
            previewPath = new DrawingPreviewPath(this, 900, 900);
        }
        return previewPath;
    }


    /**
     * Order matters here. The outline is copied and saved, then the combined buffer is built and
     * the thumbnail and combined image are saved, all before disposeLayers releases the canvas
     * layers. Only after that is the state marked outline-ready and the listeners told.
     */
    public void complete(DrawingLayer outlineLayer) {
        this.getCanvas().copyOutlineLayer(outlineLayer);
        this.saveOutlineLayer();
        this.getCanvas().createCombined();
        this.getDrawingThumb().saveThumb();
        this.getDrawingCombined().saveCombined();
        game.getGoogleAnalytics().trackDebug("disposeLayersFromFinished");
        this.getCanvas().disposeLayers();
        this.getState().setOutlineReady();

        drawingUpdated();
    }

    public void dispose() {
        // The canvas is checked for null before disposal, while the settings are disposed
        // unconditionally.
        if (canvas != null) {
            game.getGoogleAnalytics().trackDebug("DrawingCAnvasDisposeFromDrawingDispose");
            canvas.dispose();
        }
        this.getSettings().dispose();
    }

    public DrawingThumb getDrawingThumb() {
        return this.drawingThumb;
    }

    public DrawingCombined getDrawingCombined() {
        return this.drawingCombined;
    }


    public void addUpdateListener(DrawingCanvasUpdateListener updateListener) {
        updateListeners.add(updateListener);
    }

    public void removeUpdateListener(DrawingCanvasUpdateListener updateListener) {
        updateListeners.remove(updateListener);
    }

    public void drawingUpdated() {

        // Notifies listeners in registration order; the size is re-read on every pass, so a
        // listener added during a callback is also called in this pass.
        for (int i = 0; i < updateListeners.size(); i++) {
            updateListeners.get(i).onDrawingCanvasUpdate();
        }
    }

}
