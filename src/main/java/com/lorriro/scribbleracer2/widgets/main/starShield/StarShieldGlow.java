/*
 * Draws a glow band of ten segments that sweeps right across the widget once started, inside a GL
 * scissor box 210 game units wide at the left of the viewport. start() arms the sweep. Each act
 * then advances the shared offset at 200 units per second and calls setPosition, which lays the
 * segments out 50 units apart behind that offset. reset() stops and rewinds the sweep once the
 * offset reaches 700. draw renders every segment in three passes with their own blend functions:
 * drop shadows, then glows, then insides.
 */
package com.lorriro.scribbleracer2.widgets.main.starShield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class StarShieldGlow extends Actor {

    private ArrayList<StarShieldGlowSegment> segments;
    private final int segmentCount = 10;
    /**
     * Leading segment starts 141 units left of the widget position, so with x = 0 segment 0 sits
     * at -141 and segment 9 at -591.
     */
    private final float start_offset = -141;
    /**
     * Runs from -141 up to 700, so at 200 units per second one sweep lasts about 841 / 200 ≈ 4.2
     * s.
     */
    private float offset;
    /**
     * Last position given to setPosition; act reuses it so the segments follow the changing offset
     * without a new position.
     */
    private Vector2 position = new Vector2();
    private boolean started;

    public StarShieldGlow(Game game, boolean blue) {
        this.segments = new ArrayList<StarShieldGlowSegment>();
        offset = start_offset;
        started = false;
        for (int i = 0; i < segmentCount; ++i) {
            segments.add(new StarShieldGlowSegment(game, blue));
        }
    }

    public void reset() {
        started = false;
        offset = start_offset;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (started) {
            // The batch is flushed before the scissor box changes, so sprites queued earlier are
            // not drawn with the new box.
            batch.end();
            Gdx.gl.glScissor(
                    Configuration.viewportX,
                    Configuration.viewportY,
                    (int) (210 * (Configuration.viewportWidth / Configuration.GAME_WIDTH)),
                    Configuration.viewportHeight);
            batch.begin();
            // The batch's blend functions are saved so the inside pass and later actors use them
            // again.
            int srcFunc = batch.getBlendSrcFunc();
            int dstFunc = batch.getBlendDstFunc();
            batch.setBlendFunction(GL20.GL_ONE_MINUS_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
            int i;
            for(i = 0; i < segments.size(); ++i) {
                segments.get(i).drawDropShadow(batch);
            }
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_COLOR);
            for(i = 0; i < segments.size(); ++i) {
                segments.get(i).drawGlow(batch);
            }

            batch.setBlendFunction(srcFunc, dstFunc);
            for(i = 0; i < segments.size(); ++i) {
                segments.get(i).drawInside(batch);
            }
            // The batch is flushed again and the scissor box is widened back to the whole viewport
            // before other actors draw.
            batch.end();
            Gdx.gl.glScissor(
                    Configuration.viewportX,
                    Configuration.viewportY,
                    Configuration.viewportWidth,
                    Configuration.viewportHeight);
            batch.begin();
        }
    }

    @Override
    public void act(float dt) {
        if (started) {
            // At 60 frames per second dt is about 0.0167, so the offset grows about 3.33 units per
            // frame.
            offset += 200 * dt;
            if (offset >= 700) {
                reset();
            }
            // Re-applies the stored position so every segment picks up the new offset.
            setPosition(position.x, position.y);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        position.set(x, y);
        for (int i = 0; i < segments.size(); ++i) {
            // Segment i trails the leader by i * 50 units and sits 46 below y.
            segments.get(i).setPosition(offset + x - i * 50, y - 46);
        }
    }

    public void start() {
        started = true;
    }
}
