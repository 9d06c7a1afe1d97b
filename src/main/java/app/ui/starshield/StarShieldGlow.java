/*
 * Holds three atlas sprites, inside, drop shadow and glow, chosen by isBlue and kept at fixed
 * offsets from each other so that one place call moves all three. The draw methods are separate so
 * a caller can draw one layer across many glows before the next. The inside sprite is the same in
 * both colour variants.
 */
package app.ui.starshield;

import com.badlogic.gdx.math.Vector2;

import d.c.a.r.o.a_2;
import d.c.a.r.o.j;
import app.RacerGame;

public class StarShieldGlow {
    /**
     * Offsets are relative to the inside sprite; for example, place(100, 50) puts the shadow at
     * (88, 38) and the glow at (70, 19).
     */
    public Vector2 shadowOffset = new Vector2(-12, -12);
    public Vector2 glowOffset = new Vector2(-30, -31);
    public j shadowImage;
    public j glowImage;
    public j insideImage;

    public StarShieldGlow(RacerGame game, boolean isBlue) {
        if (isBlue) {
            insideImage = game.getAtlas().a("starShieldGlowInside");
            shadowImage = game.getAtlas().a("starShieldGlowDropShadowBlue");
            glowImage = game.getAtlas().a("starShieldGlowGlowBlue");
        } else {
            insideImage = game.getAtlas().a("starShieldGlowInside");
            shadowImage = game.getAtlas().a("starShieldGlowDropShadow");
            glowImage = game.getAtlas().a("starShieldGlowGlow");
        }
        // The first placement uses the inside sprite's own r() and s() values, and the offsets are
        // applied to the other two sprites.
        place(insideImage.r(), insideImage.s());
    }

    public void drawShadow(a_2 batch) {
        shadowImage.a(batch);
    }

    public void drawGlow(a_2 batch) {
        glowImage.a(batch);
    }

    public void drawInside(a_2 batch) {
        insideImage.a(batch);
    }

    public void place(float x, float y) {
        insideImage.b(x, y);
        shadowImage.b(x + shadowOffset.x, y + shadowOffset.y);
        glowImage.b(x + glowOffset.x, y + glowOffset.y);
    }
}
