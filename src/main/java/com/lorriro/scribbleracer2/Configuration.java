/*
 * Fits the fixed 1080x1920 game area onto the real screen, computing the viewport rectangle and a
 * world size extended to cover the whole screen, and stores the results in static fields for
 * shared use.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class Configuration {
    public static final String TAG = Configuration.class.getName();

    public static float GAME_WIDTH = 1080f;
    public static float GAME_HEIGHT = 1920f;

    public static float FULL_GAME_WIDTH = GAME_WIDTH;    // whole screen width
    public static float FULL_GAME_HEIGHT = GAME_WIDTH;    // whole screen height

    public static float UI_BORDER = 30f;    // border for dialogs and texts etc

    public static float SCREEN_WIDTH;
    public static float SCREEN_HEIGHT;

    public static int viewportX;
    public static int viewportY;
    public static int viewportWidth;
    public static int viewportHeight;

    /**
     * Centers the fitted area on both axes using the current window size.
     */
    public Configuration() {
        Vector2 size = Scaling.fit.apply(GAME_WIDTH, GAME_HEIGHT, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        viewportX = (int) ((Gdx.graphics.getWidth() - size.x) * 0.5f);
        viewportY = (int) ((Gdx.graphics.getHeight() - size.y) * 0.5f);
        viewportWidth = (int) size.x;
        viewportHeight = (int) size.y;
    }

    public static void resize(int width, int height) {
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;

        Vector2 size = Scaling.fit.apply(GAME_WIDTH, GAME_HEIGHT, width, height);
        // A taller screen such as 1080x2400 fits at 1080x1920, so the world height grows to 2400 *
        // (1080 / 1080) = 2400; a wider 1440x1920 screen instead widens the world to 1440 * (1920
        // / 1920) = 1440.
        if (Math.round(size.y) < height) {
            // must be scaled to cover whole area in y
            FULL_GAME_HEIGHT = height * (GAME_WIDTH / size.x);
            FULL_GAME_WIDTH = GAME_WIDTH;
        } else {
            FULL_GAME_HEIGHT = GAME_HEIGHT;
            FULL_GAME_WIDTH = width * (GAME_HEIGHT / size.y);
        }

        viewportX = (int) ((width - size.x) * 0.5f);
        // Unlike the constructor, the viewport spans the full height and is centered only
        // horizontally, e.g. (1440 - 1080) / 2 = 180.
        viewportY = 0;
        viewportWidth = (int) size.x;
        viewportHeight = height;
    }
}
