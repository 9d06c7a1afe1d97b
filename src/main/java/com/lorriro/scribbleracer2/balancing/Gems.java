/*
 * Gem amounts for balancing, covering purchases, unlocks, rewards and gift bounds. Gift amounts
 * range from 1 up to 10. UNLOCK_DRAWING_DIRECTLY is derived from COMPLETE_DRAWING_INSTANTLY and so
 * follows any change to it.
 */
package com.lorriro.scribbleracer2.balancing;

public class Gems {

    public static final int IAP_REMOVE_ADS = 10;
    public static final int IAP_GEMS1 = 50;
    public static final int IAP_GEMS2 = 110;
    public static final int IAP_GEMS3 = 240;
    public static final int IAP_GEMS4 = 650;

    public static final int UNLOCK_LEVEL = 100;

    public static final int INVITATION_REWARD_FOR_FIVE = 25;
    public static final int COMPLETE_DRAWING_INSTANTLY = 12;
    /**
     * 12 + 8 gives 20 gems.
     */
    public static final int UNLOCK_DRAWING_DIRECTLY = COMPLETE_DRAWING_INSTANTLY + 8;

    public static final int GIFT_MIN = 1;
    public static final int GIFT_MAX_BEGINNING = 1;
    public static final int GIFT_MAX_END = 10;

    public static final int SAMSUNG_GIFT = 50;
}
