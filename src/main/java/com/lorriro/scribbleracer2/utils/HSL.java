/*
 * Converts a hue, saturation, lightness and alpha colour to a libGDX Color: toRGB derives the
 * bounds p and q from lightness, and hueToChannel maps each channel's shifted hue onto them.
 */
package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.graphics.Color;

public class HSL {

    public float h;
    public float s;
    public float l;
    public float a;

    public HSL() {
        this(0, 0, 0, 1f);
    }

    public Color toRGB() {
        float r = 0f;
        float g = 0f;
        float b = 0f;

        if (s == 0) {
            r = g = b = l; // achromatic
        } else {
            // For h 0.25, s 1 and l 0.5, q is 1 and p is 0, and the channels come out as 0.5, 1
            // and 0.
            float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
            float p = 2f * l - q;
            r = hueToChannel(p, q, h + 0.333333333f);
            g = hueToChannel(p, q, h);
            b = hueToChannel(p, q, h - 0.333333333f);
        }
        return new Color(r, g, b, a);
    }

    public static float hueToChannel(float p, float q, float t) {
        // The hue is wrapped by one turn, so the third-of-a-turn offsets stay within 0..1.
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

    public HSL(float h, float s, float l, float a) {
        this.h = h;
        this.s = s;
        this.l = l;
        this.a = a;
    }

}
