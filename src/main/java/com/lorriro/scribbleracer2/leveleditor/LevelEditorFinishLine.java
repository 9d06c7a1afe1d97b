/*
 * Draws and edits a finish line in the level editor. draw temporarily rewrites the sprite batch
 * transform to place the line at its position and rotation. The getters and setters expose that
 * same position, width and rotation for editing, and save writes them back into the drawing's
 * settings data.
 */
package com.lorriro.scribbleracer2.leveleditor;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingFinishLine;

import java.util.List;

public class LevelEditorFinishLine extends DrawingFinishLine {

    public LevelEditorFinishLine(Game game, DrawingSettings settings) {
        super(game, settings);
    }

    @Override
    public void draw(TrackCanvas canvas) {
        float drawX = position.x;
        float drawY = position.y;
        // The batch is ended so that the changed transform matrix is picked up by the next begin.
        // The batch must already be begun when draw is called, and it is begun again before
        // return.
        game.getSpriteBatch().end();
        // Without a canvas, coordinates are scaled by 1 / mask scale; for example, a mask scale of
        // 2 draws the line at half size.
        if (canvas == null) {
            game.getSpriteBatch().getTransformMatrix().scl(1.f / settings.getMaskScale(), 1.f / settings.getMaskScale(), 1.f);
        }
        game.getSpriteBatch().getTransformMatrix().translate(drawX, drawY, 0.f);
        game.getSpriteBatch().getTransformMatrix().rotate(0.f, 0.f, 1.f, rotation);
        // Shifts down by the line's minimum height, so the line sits below the rotated axis
        // through its position.
        game.getSpriteBatch().getTransformMatrix().translate(0.f, -line.getMinHeight(), 0.f);
        game.getSpriteBatch().begin();
        line.draw(game.getSpriteBatch(), 0.f, 0.f, size.x, size.y);
        game.getSpriteBatch().end();
        // Undoes the shift, the rotation and the translation in reverse order.
        game.getSpriteBatch().getTransformMatrix().translate(0.f, line.getMinHeight(), 0.f);
        game.getSpriteBatch().getTransformMatrix().rotate(0.f, 0.f, 1.f, -rotation);
        game.getSpriteBatch().getTransformMatrix().translate(-drawX, -drawY, 0.f);
        if (canvas == null) {
            // Resets the matrix to identity rather than undoing the scale, which replaces any
            // transform the batch held before.
            game.getSpriteBatch().getTransformMatrix().setToScaling(1.f, 1.f, 1.f);
        }
        game.getSpriteBatch().begin();
    }

    public Vector2 getPosition() {
        // Returns the live vector, so changing it moves the line.
        return position;
    }

    public float getWidth() {
        return size.x;
    }

    public float getRotation() {
        return rotation;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setWidth(float width) {
        size.x = width;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void save() {
        // Only the first FinishLine section is rewritten, with its items replaced by position,
        // width and rotation; if there is no such section, nothing is saved.
        List<DataFileSection> sections = settings.getDrawingSection().getSectionsByType("FinishLine");
        if (sections.size() > 0) {
            DataFileSection section = sections.get(0);
            section.getDataItems().clear();
            section.getDataItems().add(new DataItem("position", position, Vector2.class));
            section.getDataItems().add(new DataItem("width", size.x, Float.TYPE));
            section.getDataItems().add(new DataItem("rotation", rotation, Float.TYPE));
        }
    }
}
