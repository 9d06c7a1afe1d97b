/*
 * One piece of the glow band: three atlas sprites, an inside, a drop shadow and a glow, kept at
 * fixed offsets from the inside sprite. Each layer is drawn by its own method, so the owner can
 * draw one layer for every segment before starting the next. The blue flag picks the blue shadow
 * and glow regions; the inside region is the same for both.
 */
package com.lorriro.scribbleracer2.widgets.main.starShield;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;

public class StarShieldGlowSegment {

    /**
     * Shadow sits 12 left of and 12 below the inside sprite; the glow, on the next line, 30 left
     * and 31 below.
     */
    private Vector2 dropShadowOffset = new Vector2(-12, -12);
    private Vector2                                                    glowOffset       = new Vector2(-30, -31);
    private Sprite
            inside, dropShadow, glow;

    public StarShieldGlowSegment(Game game, boolean blue) {
        if (blue) {
            inside = game.getSharedAtlasLinear().createSprite("starShieldGlowInside");
            dropShadow = game.getSharedAtlasLinear().createSprite("starShieldGlowDropShadowBlue");
            glow = game.getSharedAtlasLinear().createSprite("starShieldGlowGlowBlue");
        } else {
            inside = game.getSharedAtlasLinear().createSprite("starShieldGlowInside");
            dropShadow = game.getSharedAtlasLinear().createSprite("starShieldGlowDropShadow");
            glow = game.getSharedAtlasLinear().createSprite("starShieldGlowGlow");
        }
        // Moves shadow and glow to their offsets from the inside sprite's starting position.
        setPosition(inside.getX(), inside.getY());
    }

    public void drawInside(Batch batch) { inside.draw(batch); }

    public void drawGlow(Batch batch) {
        glow.draw(batch);
    }

    public void drawDropShadow(Batch batch) { dropShadow.draw(batch); }
    /**
     * The x and y given are for the inside sprite; the other two follow at their offsets.
     */
    public void setPosition(float x, float y) {
        inside.setPosition(x, y);
        dropShadow.setPosition(dropShadowOffset.x + x, dropShadowOffset.y + y);
        glow.setPosition(glowOffset.x + x, glowOffset.y + y);
    }
}
