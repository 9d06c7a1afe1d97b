/*
 * A 900×900 framed view of one drawing that switches between a static combined image, a locked
 * placeholder and the drawing's live canvas for painting. setDrawing swaps drawings, releasing the
 * previous drawing's canvas, update listener, combined image and settings, then sets up either the
 * unlocked view (image, likes, preview) or a grey fill with a lock icon. showPaintUI and
 * hidePaintUI swap the static image for the canvas and back, and onDrawingCanvasUpdate refreshes
 * the image as the canvas changes. Unlocking takes two calls: startUnlock shows the locked state
 * and shakes and shrinks the frame, then finishUnlock loads the drawing and scales it back.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingCanvasUpdateListener;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;

public class DrawingDisplay extends FrameWithShadow implements DrawingCanvasUpdateListener {
    private Image image;
    private Image lockedImage;
    private LikesWidget likesWidget;
    private Game game;
    private DrawingPreview preview;
    private Skin skin;
    private Drawing drawing;
    private Texture texture;

    public DrawingDisplay(final Game game, final DrawingScreenUI drawingScreenUI, Skin skin, Drawable background, float width, float height) {
        super(skin, null, background, width, height);
        this.game = game;
        this.skin = skin;
        lockedImage = new Image();
        image = new Image();
        image.setSize(900, 900);
        setSize(900, 900);
        likesWidget = new LikesWidget(game, skin);
        preview = new DrawingPreview(game, drawingScreenUI, 900, 900);
        preview.setVisible(false);

        // Content children are drawn in the order they are added: image, lock icon, likes, then
        // preview on top. Clipping keeps them inside the frame.
        content.setClip(true);
        addContent(image);
        addContent(lockedImage);
        addContent(likesWidget);
        addContent(preview);
    }

    public void setDrawing(Drawing drawing) {
        // Dispose the previous drawing
        if (this.drawing != null && this.drawing != drawing) {
            if (this.drawing.getCanvas() != null) {
                this.drawing.getCanvas().remove();
            }
            this.drawing.removeUpdateListener(this);
            this.drawing.getDrawingCombined().dispose();
            this.drawing.getSettings().dispose();
        }

        if (texture != null) {
            texture.dispose();
        }

        this.drawing = drawing;

        // Update the background
        setBackground(skin.getDrawable("bgDrawing" + drawing.getLevelId()));

        // The preview is reset even for locked drawings but stays hidden for them.
        preview.reset(drawing);

        // Load the drawing
        if (drawing.getState().isLevelUnlocked() && drawing.getState().isUnlocked()) {
            image.setDrawable(drawing.getDrawingCombined().getCombinedDrawable(false));
            drawing.addUpdateListener(this);

            // Removing and re-adding the preview makes it the last content child again, so it
            // draws above everything else.
            preview.remove();
            addContent(preview);

            // The canvas is sized and placed over the image now, so startEditing can add it later
            // and cover the image exactly.
            drawing.getCanvas().setSize(image.getWidth(), image.getHeight());
            drawing.getCanvas().setPosition(image.getX(), image.getY());
            likesWidget.setLikes(drawing.getState().getLikeCount());
            // Anchors the likes widget 30 units from the right edge and 20 up from the bottom of
            // the 900-wide area.
            likesWidget.setPosition(900 - likesWidget.getWidth() - 30, 20);
            likesWidget.setVisible(true);
            lockedImage.setVisible(false);
            preview.setVisible(true);
        } else {
            image.setVisible(true);
            likesWidget.setVisible(false);
            lockedImage.setVisible(true);
            preview.setVisible(false);

            // A locked level takes precedence over a locked drawing in choosing the lock icon.
            if (!drawing.getState().isLevelUnlocked()) {
                image.setDrawable(skin.getDrawable("greyalpha"));
                lockedImage.setDrawable(skin.getDrawable("lockedLevelDrawing"));
            } else {
                image.setDrawable(skin.getDrawable("greyalpha"));
                lockedImage.setDrawable(skin.getDrawable("lockedDrawing"));
            }
            lockedImage.setSize(lockedImage.getDrawable().getMinWidth(), lockedImage.getDrawable().getMinHeight());
            // Centres the icon at its natural size. For example, a 300-wide icon sits at x = (900
            // - 300) / 2 = 300.
            lockedImage.setPosition((image.getWidth() - lockedImage.getWidth()) * 0.5f, (image.getHeight() - lockedImage.getHeight()) * 0.5f);
        }
    }

    public void startUnlock() {
        if (drawing != null && drawing.getCanvas() != null) {
            // The canvas is detached first so it cannot appear over the locked view during the
            // unlock animation.
            drawing.getCanvas().remove();
        }

        if (texture != null) {
            texture.dispose();
        }

        likesWidget.setVisible(false);
        lockedImage.setVisible(true);
        preview.setVisible(false);
        image.setVisible(true);
        image.setDrawable(skin.getDrawable("greyalpha"));
        lockedImage.setDrawable(skin.getDrawable("lockedDrawing"));
        lockedImage.setSize(lockedImage.getDrawable().getMinWidth(), lockedImage.getDrawable().getMinHeight());
        lockedImage.setPosition((image.getWidth() - lockedImage.getWidth()) * 0.5f, (image.getHeight() - lockedImage.getHeight()) * 0.5f);

        // After 0.2 s, the sound, a 1.6 s shake and a 1.6 s shrink to 0.85 all run together. The
        // scale stays at 0.85 until finishUnlock restores it.
        addAction(Actions.sequence(Actions.delay(0.2f),
                                   Actions.parallel(Actions.run(new Runnable() {
                                       @Override
                                       public void run() {
                                            game.getCommonSoundEffects().playOpenSurprise();
                                       }
                                   }),
                                   ActionUtils.getShakeAction(game, 1.6f, 5),
                                   Actions.scaleTo(0.85f, 0.85f, 1.6f))));
    }

    public void finishUnlock(final Drawing drawing) {
        // Stops a shake or shrink that is still running, so the restore starts from wherever the
        // frame currently is.
        clearActions();
        addAction(Actions.sequence(Actions.run(new Runnable() {
                                       @Override
                                       public void run() {
                                            // Loads the now-unlocked drawing as the first step of
                                            // the sequence, before the 0.2 s swing-out scale back
                                            // to full size.
                                            setDrawing(drawing);
                                       }
                                   }),
                                   Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut)));
    }

    public void showPaintUI(Color paintColor) {
        likesWidget.addAction(Actions.fadeOut(0.1f));
        preview.setVisible(false);
        if (drawing != null) {
            // The static image is hidden and the canvas is added to the content in its place. The
            // canvas is then made touchable so strokes reach it.
            startEditing();
            drawing.getCanvas().startEditing(paintColor);
            drawing.getCanvas().setTouchable(Touchable.enabled);
        } else {
            // With no drawing, only an analytics exception is recorded and paint mode does not
            // start.
            game.getGoogleAnalytics().trackException("drawing == null in DrawingDisplay.showPaintUI()");
        }
    }

    public void hidePaintUI() {
        likesWidget.addAction(Actions.fadeIn(0.1f));
        preview.setVisible(true);
        // Safe to call when not editing: it only acts if a canvas exists, and it restores the
        // likes and preview either way.
        if (drawing != null && drawing.getCanvas() != null) {
            endEditing();
            drawing.getCanvas().endEditing();
            drawing.getCanvas().setTouchable(Touchable.disabled);
        }
    }

    private void startEditing() {
        image.setVisible(false);
        addContent(drawing.getCanvas());
    }

    private void endEditing() {
        image.setVisible(true);
        drawing.getCanvas().remove();
    }

    // Pass touch events to the canvas of an unlocked drawing
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (drawing != null && drawing.getState().isUnlocked() && drawing.getCanvas() != null) {
            return drawing.getCanvas().hit(x, y, touchable);
        } else {
            return super.hit(x, y, touchable);
        }
    }

    public Drawing getDrawing() {
        return drawing;
    }

    public void dispose() {
        preview.dispose();
        drawing.removeUpdateListener(this);
    }

    @Override
    public void onDrawingCanvasUpdate() {
        // Rebuilds the shown image from the combined drawable after each canvas update, so the
        // static view matches the latest strokes.
        image.setDrawable(drawing.getDrawingCombined().getCombinedDrawable(true));
    }
}
