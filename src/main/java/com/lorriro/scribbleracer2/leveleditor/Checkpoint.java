/*
 * Draws a glow sprite from the shared linear atlas as a checkpoint marker that is centred on a
 * given point, can be rotated, and is tinted red or white to show whether it is active.
 */
package com.lorriro.scribbleracer2.leveleditor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;

public class Checkpoint {

    private Sprite sprite;
    private Game game;

    public Checkpoint(Game game, DrawingSettings drawingSettings) {
        this.game = game;
        sprite = game.getSharedAtlasLinear().createSprite("checkpointGlow");
        sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
        // The origin is the centre, so this scale and any later rotation act around the centre; a
        // mask scale of 2 draws the glow at half size.
        sprite.setScale(1.f / drawingSettings.getMaskScale());
    }

    public void setPosition(float x, float y) {
        // Offsets by half the unscaled size so that (x, y) becomes the centre of the sprite.
        sprite.setPosition(x - sprite.getWidth() * 0.5f, y - sprite.getHeight() * 0.5f);
    }

    public void draw() {
        sprite.draw(game.getSpriteBatch());
    }

    public void activate() {
        // The red tint marks the active checkpoint, and deactivate restores white, which is the
        // untinted texture.
        sprite.setColor(1.0f, 0.f, 0.f, 1.f);
    }

    public void deactivate() {
        sprite.setColor(1.0f, 1.f, 1.f, 1.f);
    }

    public void setRotation(float rotation) {
        sprite.setRotation(rotation);
    }
}
