/*
 * One screen-sized cell of a drawing track, placed by grid coordinates onto a window of the
 * track's shared mask pixmap. create(x, y) fixes that window. The mask queries turn screen
 * positions in the cell into mask pixels, to read a colour or to decide whether a point is
 * drivable. drawBackground paints the background, finish line, borders and drawn lines for the
 * same cell. The pixmap's y axis runs opposite to the grid, so grid row 0 sits at the bottom of
 * the pixmap.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractTrackSegment;
import com.lorriro.scribbleracer2.game.track.TrackBorder;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;

public class DrawingTrackSegment extends AbstractTrackSegment {
    private Sprite background, border;
    private DrawingTrack track;
    private Texture maskTexture;

    /**
     * Window of this cell in mask pixels: columns maskX to maskX + maskWidth, rows maskY -
     * maskHeight to maskY.
     */
    private int maskX, maskY;
    private int maskWidth, maskHeight;
    private int gridX, gridY;


    public DrawingTrackSegment(Game game, Level level, DrawingTrack track) {
        super(game, level);
        this.track = track;

        init();
    }

    public void createMaskTexture() {
        maskTexture = new Texture(track.getSettings().getMask(), Pixmap.Format.RGB888, false);
    }

    private void init() {
        background = level.getTextureAtlas().createSprite("trackBg");
        background.setOrigin(0, 0);
        // Origin 0,0 and a negative y scale stretch the sprite to exactly one screen and flip it,
        // so drawBackground places it at GAME_HEIGHT and it extends down to 0.
        background.setScale(Configuration.GAME_WIDTH / background.getWidth(), -Configuration.GAME_HEIGHT / background.getHeight());

        border = level.getTextureAtlas().createSprite("border");

        // One screen measured in mask pixels; a mask scale of 4 makes the window a quarter of the
        // screen size in each direction.
        maskWidth = (int) (Configuration.GAME_WIDTH / track.getSettings().getMaskScale());
        maskHeight = (int) (Configuration.GAME_HEIGHT / track.getSettings().getMaskScale());
    }
    public void create(long x, long y) {
        gridX = (int) x;
        gridY = (int) y;

        // Example: mask scale 4 and grid (2, 1) give maskX = GAME_WIDTH / 2 and maskY = pixmap
        // height - GAME_HEIGHT / 4, one window up from the bottom edge.
        maskX = (int) (Configuration.GAME_WIDTH * x / track.getSettings().getMaskScale());
        maskY = track.getSettings().getMask().getHeight() - (int) (Configuration.GAME_HEIGHT * y / track.getSettings().getMaskScale());
    }
    @Override
    public void drawBackground(TrackCanvas canvas) {
        background.setPosition(0, Configuration.GAME_HEIGHT);
        background.draw(game.getSpriteBatch());

        // Debug overlay of this cell's mask window, stretched over the screen and flipped
        // vertically; createMaskTexture must have run first or maskTexture is null.
        if (debugMask) game.getSpriteBatch().draw(maskTexture, 0, 0, 1080, 1920,maskX, maskY - maskHeight, maskWidth, maskHeight, false, true);

        track.getFinishLine().draw(canvas);

        // Borders are looked up per grid cell, and a null list means the cell has none; each
        // sprite is centred on its border position.
        ArrayList<TrackBorder> borders = track.getSettings().getBorders(gridX, gridY);
        if (borders != null) {
            for (int i = 0; i < borders.size(); i++) {
                border.setPosition(borders.get(i).position.x - border.getWidth() * 0.5f, borders.get(i).position.y - border.getHeight() * 0.5f);
                border.setRotation(borders.get(i).rotation);
                border.draw(game.getSpriteBatch());
            }
        }

        // Drawn last so the lines lie over the background, finish line and borders.
        track.getTrackLineHistory().draw(gridX, gridY, 0, 0, false);
    }

    @Override
    public int getMaskColorAtPosition(float x, float y) {
        // Returned when the point maps outside the pixmap or getPixel throws: all bits set, which
        // in RGBA8888 is opaque white.
        int color = 0xFFFFFFFF;

        // Screen y = GAME_HEIGHT maps to row maskY and y = 0 maps to maskY - maskHeight, matching
        // the flipped background.
        float mask_x = maskX + (x / Configuration.GAME_WIDTH) * maskWidth;
        float mask_y = maskY - ((Configuration.GAME_HEIGHT - y) / Configuration.GAME_HEIGHT) * maskHeight;

        if (mask_x<0 || mask_x>track.getSettings().getMask().getWidth() || mask_y<0 || mask_y>track.getSettings().getMask().getHeight()) return color;

        try {
            color = track.getSettings().getMask().getPixel((int) mask_x, (int) mask_y);
        } catch (Exception e) {
        }

        return color;
    }
    @Override
    public boolean isPositionOnSegment(float x, float y) {
        // Unlike the other queries, x and y are not offset by maskX and maskY but converted
        // straight to mask pixels and tested against this cell's window, so they are track-wide
        // positions rather than cell-local ones.
        float mask_x = (x / Configuration.GAME_WIDTH) * maskWidth;
        float mask_y = track.getSettings().getMask().getHeight() - y / track.getSettings().getMaskScale();

        return mask_x >= maskX && mask_x < maskX + maskWidth && mask_y <= maskY && mask_y > maskY - maskHeight;
    }

    @Override
    public boolean isPositionOnTrack(float x, float y) {
        boolean onTrack = false;
        int maskColor;

        float mask_x = maskX + (x / Configuration.GAME_WIDTH) * maskWidth;
        float mask_y = maskY - ((Configuration.GAME_HEIGHT - y) / Configuration.GAME_HEIGHT) * maskHeight;

        if (mask_x<0 || mask_x>track.getSettings().getMask().getWidth() || mask_y<0 || mask_y>track.getSettings().getMask().getHeight()) return onTrack;

        try {
            maskColor = track.getSettings().getMask().getPixel((int) mask_x, (int) mask_y);
            // Black, gray and green mask pixels are off track and every other colour counts as
            // track; outside the pixmap or on an exception the result stays false.
            if (maskColor != Color.rgba8888(Color.BLACK) && maskColor != Color.rgba8888(Color.GRAY) && maskColor != Color.rgba8888(Color.GREEN))
                onTrack = true;
        } catch (Exception e) {
        }
        return onTrack;
    }

    @Override
    public float getMaskScaleX() {
        return track.getSettings().getMaskScale();
    }

    @Override
    public float getMaskScaleY() {
        return track.getSettings().getMaskScale();
    }

    @Override
    public int getMaskX() {
        return maskX;
    }

    @Override
    public int getMaskY() {
        return maskY;
    }

    @Override
    public int getMaskHeight() {
        return maskHeight;
    }

    /**
     * Nulling the reference makes a second call do nothing.
     */
    public void dispose() {
        if (maskTexture != null) {
            maskTexture.dispose();
            maskTexture = null;
        }
    }
}
