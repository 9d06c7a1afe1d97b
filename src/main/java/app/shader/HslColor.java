/*
 * Holds a color as hue, saturation, lightness and alpha floats and converts it to a b_2, computing
 * red, green and blue with the HSL formula. The no-argument constructor gives all channels 0 with
 * alpha 1.
 */
package app.shader;

import d.c.a.r.b_2;

public class HslColor {

    public float hue;
    public float saturation;
    public float lightness;
    public float alpha;

    public HslColor() {
        this(0, 0, 0, 1f);
    }

    public b_2 toColor() {
        float r = 0f;
        float g = 0f;
        float b = 0f;

        if (saturation == 0) {
            r = g = b = lightness; // achromatic
        } else {
            // For example, lightness 0.25 and saturation 0.5 give q = 0.375 and p = 0.125, and
            // each channel then lies between p and q.
            float q = lightness < 0.5f ? lightness * (1f + saturation) : lightness + saturation - lightness * saturation;
            float p = 2f * lightness - q;
            r = hueToChannel(p, q, hue + 0.333333333f);
            g = hueToChannel(p, q, hue);
            b = hueToChannel(p, q, hue - 0.333333333f);
        }
        return new b_2(r, g, b, alpha);
    }

    /**
     * t is shifted by at most one unit, so hue ± 1/3 for a hue in 0..1 lands back in 0..1. The
     * channel then ramps from p up to q below 1/6, stays at q up to 1/2, ramps back down to p by
     * 2/3, and is p beyond that.
     */
    public static float hueToChannel(float p, float q, float t) {
        if (t < 0) {
            t = t + 1f;
        }
        if (t > 1) {
            t = t - 1f;
        }
        if (t < 0.166666667f) {
            return p + (q - p) * 6f * t;
        }
        if (t < 0.5f) {
            return q;
        }
        if (t < 0.666666667f) {
            return p + (q - p) * (0.666666667f - t) * 6f;
        }
        return p;
    }

    public HslColor(float h, float s, float l, float alpha) {
        this.hue = h;
        this.saturation = s;
        this.lightness = l;
        this.alpha = alpha;
    }

}
