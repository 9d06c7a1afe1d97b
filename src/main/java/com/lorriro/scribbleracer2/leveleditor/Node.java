/*
 * Draws a coin sprite as a node marker, shrunk to a fifth of its size around its centre. The
 * marker is placed by its centre, reports its bounds as drawn, and is tinted red or white.
 */
package com.lorriro.scribbleracer2.leveleditor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorriro.scribbleracer2.Game;

public class Node {

    private Sprite sprite;
    private Game game;

    public Node(Game game) {
        this.game = game;
        sprite = game.getSharedAtlasLinear().createSprite("coin");
        sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
        sprite.setScale(0.2f);
    }

    public void setPosition(float x, float y) {
        sprite.setPosition(x - sprite.getWidth() * 0.5f, y - sprite.getHeight() * 0.5f);
    }

    public float getX() {
        // Sprite x is the unscaled left edge, so adding half the full width and subtracting half
        // the scaled width gives the drawn left edge: a width of 100 placed at setPosition(50, 50)
        // gives 0 + 50 - 10 = 40.
        return sprite.getX() + sprite.getWidth() * 0.5f - sprite.getWidth() * sprite.getScaleX() * 0.5f;
    }

    public float getY() {
        return sprite.getY() + sprite.getHeight() * 0.5f - sprite.getHeight() * sprite.getScaleY() * 0.5f;
    }

    public float getWidth() {
        // Size as drawn, after the 0.2 scale.
        return sprite.getWidth() * sprite.getScaleX();
    }

    public float getHeight() {
        return sprite.getHeight() * sprite.getScaleY();
    }

    public void draw() {
        sprite.draw(game.getSpriteBatch());
    }

    public void activate() {
        sprite.setColor(1.0f, 0.f, 0.f, 1.f);
    }

    public void deactivate() {
        sprite.setColor(1.0f, 1.f, 1.f, 1.f);
    }

}
