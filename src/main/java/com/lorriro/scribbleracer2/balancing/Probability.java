/*
 * Gem-gift probabilities as fractions: 0 at the beginning, a step of 0.001, and a maximum of 0.1.
 */
package com.lorriro.scribbleracer2.balancing;

public class Probability {
    public static final float GEMS_GIFT_BEGINNING = 0.0f;
    public static final float GEMS_GIFT_INCREASE = 0.001f;
    public static final float GEMS_GIFT_MAX = 0.1f;
}
