/*
 * Shakes a camera by offsetting it randomly while the level is drawn. shake(intensity, decay) sets
 * an amplitude. update(dt) replaces the offset every SHAKE_DELAY seconds with random values scaled
 * by that amplitude, and each replacement lowers the amplitude by decay times intensity until it
 * reaches zero. preDraw and postDraw translate the camera by the offset and back, so its resting
 * position is restored every frame.
 */
package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.graphics.Camera;
import com.lorriro.scribbleracer2.Game;

public class ScreenShaker {

    private Camera camera;
    private Game game;

    private final float SHAKE_DELAY = 0.045f;
    private float decay = 0.3f;
    private float intensity;

    private float shakeTime = SHAKE_DELAY;
    private float shakeAmt = 0;

    private float shakeX = 0;
    private float shakeY = 0;
    public ScreenShaker(Game game, Camera camera) {
        this.game = game;
        this.camera = camera;
    }

    public void preDraw() {
        if (shakeX != 0 || shakeY != 0) {
            camera.translate(shakeX, shakeY, 0);
            camera.update();
        }
    }

    public void postDraw() {
        if (shakeX != 0 || shakeY != 0) {
            camera.translate(-shakeX, -shakeY, 0);
            camera.update();
        }
    }

    public void update(float dt) {
        if (shakeAmt > 0) {
            shakeTime -= dt;
            if (shakeTime <= 0) {
                newShock();
            }
        } else {
            // The last offset stays in place until this branch runs, on the first update after the
            // amplitude reaches 0.
            shakeX = 0;
            shakeY = 0;
        }
    }

    /**
     * Example: shake(10, 0.3) lowers the amplitude by 3 per shock, through 10, 7, 4 and 1, then
     * clamps it to 0. That gives four shocks about 0.045 s apart.
     */
    private void newShock() {
        shakeX = game.getRandom().nextFloat() * shakeAmt;
        shakeY = game.getRandom().nextFloat() * shakeAmt;
        shakeTime = SHAKE_DELAY;
        shakeAmt -= decay * intensity;
        if (shakeAmt < 0) {
            shakeAmt = 0;
        }
    }

    /**
     * Does not reset the shock timer, so the first shock comes when the current countdown runs
     * out.
     */
    public void shake(float intensity, float decay) {
        this.intensity = intensity;
        shakeAmt = intensity;
        this.decay = decay;
    }
    
}
