/*
 * Time constants for balancing. GIFT_INTERVAL holds seven values written as multiples of 60: 0,
 * 180, 360, 1800, 3600, 10800 and 21600.
 */
package com.lorriro.scribbleracer2.balancing;

public class Times {
    public static final int GIFT_INTERVAL[] = {0, 3*60, 6*60, 30*60, 60*60, 3*60*60, 6*60*60};
    public static final int GEMS_ON_TRACK_INTERVAL_AFTER_MISSED = 60;
    public static final int GEMS_ON_TRACK_INTERVAL = 5*60;

    /**
     * 3 / 3f is float division and evaluates to 1.0.
     */
    public static final float BOOST_TIME = 3 / 3f;
}
