/*
 * Holds one palette entry: an integer hue in degrees and saturation and lightness in percent,
 * which ColorManager uses for keys and lookup, plus the same values scaled to 0..1 in an HSL, so
 * (40, 100, 40) gives 0.111, 1.0 and 0.4. getColor converts that HSL to a libGDX Color, and
 * unlocked and active start false.
 */
package com.lorriro.scribbleracer2.colors;

import com.badlogic.gdx.graphics.Color;
import com.lorriro.scribbleracer2.utils.HSL;

public class PaintColor {
    private boolean unlocked = false;

    private boolean active = false;
    private int hInt, sInt, lInt;
    private HSL hsl;

    public PaintColor(int h, int s, int l) {
        this.hInt = h;
        this.sInt = s;
        this.lInt = l;
        hsl = new HSL();
        hsl.h = h / 360f;
        hsl.s = s / 100f;
        hsl.l = l / 100f;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getH() {
        return this.hInt;
    }

    public int getS() {
        return this.sInt;
    }

    public int getL() {
        return this.lInt;
    }

    public HSL getHSL() {
        return hsl;
    }

    public Color getColor() {
        return hsl.toRGB();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
