/*
 * An actor that draws a row of ten glows moving right while active. act advances sweepX by 200 per
 * second and repositions the glows from the stored position. Once sweepX reaches 700, reset stops
 * the sweep and returns sweepX to -141. draw renders all shadows, then all glows, then all
 * insides, so each layer covers the one before across every glow. Each draw is bracketed by two
 * e_2.g.f calls, the first with a width scaled from 210 and the second with the full viewport
 * values.
 */
package app.ui.starshield;

import com.badlogic.gdx.math.Vector2;

import d.c.a.e_2;
import d.c.a.r.o.a_2;
import d.c.a.v.a.b_2;
import app.GameConfig;
import app.RacerGame;

import java.util.ArrayList;

public class StarShieldSweep extends b_2 {
    public ArrayList<StarShieldGlow> glows = new ArrayList<>();
    /**
     * Starts at -141 and is returned there by reset.
     */
    public float sweepX = -141;
    public Vector2 position = new Vector2();
    public boolean active = false;

    public StarShieldSweep(RacerGame game, boolean isBlue) {
        for (int i = 0; i < 10; i++) {
            glows.add(new StarShieldGlow(game, isBlue));
        }
    }

    public void reset() {
        active = false;
        sweepX = -141;
    }

    public void activate() {
        active = true;
    }


    @Override
    public void a(a_2 batch, float parentAlpha) {
        if (active) {
            batch.l();
            // The width passed here is 210 scaled by viewportWidth over GameConfig.width; for
            // example, 960 over 480 gives 420.
            e_2.g.f(
                    GameConfig.viewportX,
                    GameConfig.viewportY,
                    (int)((210f * (GameConfig.viewportWidth/GameConfig.width))),
                    GameConfig.viewportHeight);
            batch.o();

            // The batch's current pair is saved before the two custom modes so it can be put back
            // afterwards.
            int prevSrcFunc = batch.n();
            int prevDstFunc = batch.q();
            // GL_DST_COLOR, GL_ONE_MINUS_SRC_ALPHA
            batch.a(774, 771);
            for (int i = 0; i < glows.size(); i++) {
                glows.get(i).drawShadow(batch);
            }

            // GL_ONE, GL_ONE_MINUS_SRC_COLOR
            batch.a(1, 769);
            for (int i = 0; i < glows.size(); i++) {
                glows.get(i).drawGlow(batch);
            }

            // Restored before the inside sprites, so they draw with the earlier pair.
            batch.a(prevSrcFunc, prevDstFunc);

            for (int i = 0; i < glows.size(); i++) {
                glows.get(i).drawInside(batch);
            }

            batch.l();
            e_2.g.f(
                    GameConfig.viewportX,
                    GameConfig.viewportY,
                    GameConfig.viewportWidth,
                    GameConfig.viewportHeight);
            batch.o();
        }
    }

    @Override
    public void c(float x, float y) {
        position.c(x, y);
        for (int i = 0; i < glows.size(); i++) {
            // Each glow sits 50 left of the one before it and 46 below y; for example, sweepX 0, x
            // 100 and y 200 put glow 3 at (-50, 154).
            glows.get(i).place(sweepX + x - i * 50, y - 46);
        }
    }

    @Override
    public void a(float delta) {
        if (active) {
            sweepX += 200f * delta;
            // At 200 per second the trip from -141 to 700 takes about 4.2 seconds. reset runs
            // before the repositioning, so the final placement uses -141.
            if (sweepX >= 700) {
                reset();
            }
            c(position.x, position.y);
        }
    }
}
