/*
 * Draws a track marker that shows a start label or a resume label, plus a blinking finger sprite,
 * and decides whether a touch lands on it. update blinks the finger only while play has not
 * started (and is not over) or is paused. updatePosition moves all three sprites together. isHit
 * turns the touch point about the area's centre by the scroller angle, then samples a pixel in a
 * downscaled mask image. activate sets the start/resume choice, draw reads it, and dispose
 * releases the mask pixmap and the optional debug texture.
 */
package com.lorriro.scribbleracer2.game.trackobjects.startresumearea;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;

public class StartResumeArea extends TrackObject {

    private Sprite startSprite;
    private Sprite resumeSprite;
    private Sprite finger;

    private float fingerBlinkTimer;

    private Level level;

    /**
     * Touch offsets from the sprite origin are divided by this to get mask pixel coordinates, so a
     * point 50 units right of the origin maps to mask column 5.
     */
    private float maskScale = 10;
    private Pixmap mask;
    private Texture maskTexture;
    private boolean forResume = false;

    private Vector3 tempVector3 = new Vector3();
    protected boolean debugMask = false; //draws the hit mask when enabled

    public StartResumeArea(Game game, Level level) {
        super(game);
        this.level = level;

        startSprite = game.getSharedAtlasLinear().createSprite("starthere");
        resumeSprite = game.getSharedAtlasLinear().createSprite("resumehere");
        finger = game.getSharedAtlasLinear().createSprite("finger");

        startSprite.setColor(level.getLevelSettings().getTextColor());
        resumeSprite.setColor(level.getLevelSettings().getTextColor());

        // The pixmap is kept for getPixel lookups in isHit and is released in dispose.
        mask = new Pixmap(Gdx.files.internal("startmask.png"));

        // A texture is uploaded only for the debug overlay; otherwise maskTexture stays null and
        // draw never touches it.
        if (debugMask)
            maskTexture = new Texture(mask, Pixmap.Format.RGB888, false);

    }

    @Override
    public void draw(float deltaX) {
        // beginRotation and endRotation bracket all drawing so the sprites turn with the track.
        beginRotation(deltaX);

        if (debugMask)
            game.getSpriteBatch().draw(maskTexture, resumeSprite.getX(), resumeSprite.getY(), resumeSprite.getWidth(), resumeSprite.getHeight(), 0, 0, maskTexture.getWidth(), maskTexture.getHeight(), false, false);

        if (forResume) {
            resumeSprite.draw(game.getSpriteBatch());
        } else {
            startSprite.draw(game.getSpriteBatch());
        }
        // The finger is drawn every frame; update hides it by setting its alpha to 0 rather than
        // skipping the draw.
        finger.draw(game.getSpriteBatch());

        endRotation();
    }

    @Override
    public void update(float deltaTime) {

        fingerBlinkTimer += deltaTime;

        if (level != null) {
            // Outside these states the finger is forced invisible, so it never shows during active
            // play or after game over.
            if ((!level.getPlayController().isStarted() && !level.getPlayController().isGameOver()) || level.getPlayController().isPaused()) {
                //finger visible if game not started, or paused

                float alpha = finger.getColor().a;

                // Every half second the alpha flips between 0 and 1, which gives a one-second
                // blink cycle.
                if (fingerBlinkTimer >= 0.5f) {
                    if (alpha > 0.5f)
                        alpha = 0;
                    else
                        alpha = 1.0f;

                    fingerBlinkTimer -= 0.5f;
                    // For example, a timer of 1.7 after a long frame becomes 1.2 and then 0.2, so
                    // the blink stays in phase.
                    fingerBlinkTimer -= (int) (fingerBlinkTimer); //drop whole seconds left over from long frames
                }

                finger.setAlpha(alpha);
            } else {
                finger.setAlpha(0);
            }
        }

    }

    @Override
    protected void updatePosition(float x, float y) {
        startSprite.setPosition(x, y);
        resumeSprite.setPosition(x, y);

        // Fixed offset that places the finger inside the 392 by 380 area.
        finger.setPosition(x + 168, y + 70);
    }

    @Override
    public float getWidth() {
        return 392;
    }

    @Override
    public float getHeight() {
        return 380;
    }

    @Override
    public boolean isHit(float x, float y) { //hit test against the mask image, after undoing the track rotation
        if (isFree())
            return false;

        boolean hit = false;

        // Rebuilds the matrix as a rotation about the area's centre: translate to the centre,
        // rotate by the scroller angle, then translate back.
        rotationMatrix.idt();
        rotationMatrix.translate(getPosition().x + getWidth() * 0.5f, getPosition().y + getHeight() * 0.5f, 0);
        rotationMatrix.rotate(0, 0, 1.0f, level.getTrack().getScroller().getRotation());
        rotationMatrix.translate(-getPosition().x - getWidth() * 0.5f, -getPosition().y - getHeight() * 0.5f, 0);

        tempVector3.set(x, y, 0);

        // The touch point is transformed by that matrix before it is compared with the unrotated
        // sprite position.
        tempVector3.mul(rotationMatrix);

        float mask_x = (tempVector3.x - startSprite.getX()) / maskScale;
        // Pixmap rows count down from the top while y grows upward, so y is flipped; if the mask
        // were 38 pixels tall, a point 100 units above the sprite's bottom would map to row 38 -
        // 10 = 28.
        float mask_y = mask.getHeight() - (tempVector3.y - startSprite.getY()) / maskScale;

        // Points outside the mask image count as a miss, and any exception from getPixel also
        // leaves hit false.
        if (!(mask_x < 0 || mask_x > mask.getWidth() || mask_y < 0 || mask_y > mask.getHeight())) {
            try {
                int maskColor = (mask.getPixel((int) mask_x, (int) mask_y));

                // Any pixel value other than opaque black counts as a hit, so the non-black shape
                // in the mask defines the touch area.
                if (maskColor != Color.rgba8888(Color.BLACK))
                    hit = true;

            } catch (Exception e) {

            }
        }

        return hit;
    }

    @Override
    protected void wasHitByPlayer() {

    }

    /**
     * Runs the base activation, then records which label draw should show.
     */
    public void activate(TrackCanvas trackCanvas, float x, float y, boolean forResume, Vector2 scrollerIncrement) {
        super.activate(trackCanvas, x, y, scrollerIncrement);
        this.forResume = forResume;
    }

    @Override
    public void free() {

    }

    @Override
    public void dispose() {
        if (mask != null) {
            mask.dispose();
            mask = null;
        }

        if (maskTexture != null) {
            maskTexture.dispose();
            maskTexture = null;
        }
    }
}
