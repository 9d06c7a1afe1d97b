/*
 * Integer coin amounts for balancing: five base values, five tiers for each of several items,
 * in-app purchase bundles, unlock amounts and gift amounts. Many tiers are built from the base
 * values, so changing a base value also changes every tier made from it. The arithmetic is
 * integer, and multiplication comes before division, so halves stay exact with these numbers.
 */
package com.lorriro.scribbleracer2.balancing;

public class Coins {

    public static final int COIN_VALUE_1 = 140;
    public static final int COIN_VALUE_2 = 550;
    public static final int COIN_VALUE_3 = 1375;
    public static final int COIN_VALUE_4 = 2750;
    public static final int COIN_VALUE_5 = 5500;

    /**
     * A fraction rather than a coin count; 0.1 of 1000 coins would be 100.
     */
    public static final float SAVE_ME_GIFT_FACTOR = 0.1f; //10%

    /**
     * Pineapple tiers match the five base values one to one: 140, 550, 1375, 2750, 5500.
     */
    public static final int PINEAPPLE_1 = COIN_VALUE_1;
    public static final int PINEAPPLE_2 = COIN_VALUE_2;
    public static final int PINEAPPLE_3 = COIN_VALUE_3;
    public static final int PINEAPPLE_4 = COIN_VALUE_4;
    public static final int PINEAPPLE_5 = COIN_VALUE_5;

    /**
     * Magnet tiers start one base value higher. Tier 5 is 5500 * 5 / 2 = 13750, with no remainder
     * lost because 27500 divides evenly by 2.
     */
    public static final int MAGNET_1 = COIN_VALUE_2;
    public static final int MAGNET_2 = COIN_VALUE_3;
    public static final int MAGNET_3 = COIN_VALUE_4;
    public static final int MAGNET_4 = COIN_VALUE_5;
    public static final int MAGNET_5 = COIN_VALUE_5 * 5 / 2; //2.5

    /**
     * The ladder here is 2750, 5500, 8250, 13750 and 27500; star shield and save me below use the
     * same formulas.
     */
    public static final int HEAD_START_1 = COIN_VALUE_4;
    public static final int HEAD_START_2 = COIN_VALUE_5;
    public static final int HEAD_START_3 = COIN_VALUE_4 * 3;
    public static final int HEAD_START_4 = COIN_VALUE_5 * 5 / 2; //2.5
    public static final int HEAD_START_5 = COIN_VALUE_5 * 5; //5

    /**
     * Offroad tiers are literal amounts, not derived from the base values.
     */
    public static final int OFFROAD_1 = 1650;
    public static final int OFFROAD_2 = 3450;
    public static final int OFFROAD_3 = 5500;
    public static final int OFFROAD_4 = 9650;
    public static final int OFFROAD_5 = 20650;

    /**
     * Built from the same expressions as the head-start tiers, so these values match them tier for
     * tier.
     */
    public static final int STAR_SHIELD_1 = COIN_VALUE_4;
    public static final int STAR_SHIELD_2 = COIN_VALUE_5;
    public static final int STAR_SHIELD_3 = COIN_VALUE_4 * 3; //3
    public static final int STAR_SHIELD_4 = COIN_VALUE_5 * 5 / 2; //2.5
    public static final int STAR_SHIELD_5 = COIN_VALUE_5 * 5; //5

    public static final int SAVE_ME_1 = COIN_VALUE_4;
    public static final int SAVE_ME_2 = COIN_VALUE_5;
    public static final int SAVE_ME_3 = COIN_VALUE_4 * 3; //3
    public static final int SAVE_ME_4 = COIN_VALUE_5 * 5 / 2; //2.5
    public static final int SAVE_ME_5 = COIN_VALUE_5 * 5; //5

    public static final int IAP_COINS1 = 15000;
    public static final int IAP_COINS2 = 27500;
    public static final int IAP_COINS3 = 60500;
    public static final int IAP_COINS4 = 132000;

    public static final int MEGA_HEAD_START = 5500;
    public static final int HEAD_START = 1370;

    public static final int UNLOCK_COLORS = 650;
    public static final int UNLOCK_DRAWING = 1500;

    public static final int SECOND_GIFT = 1550;
    public static final int THIRD_GIFT = 1350;

    public static final int COINS4VIDEO = 300;

    /**
     * Bounds for gift amounts: a minimum of 350 and upper values of 820 and 6120 for the beginning
     * and end cases.
     */
    public static final int GIFT_INCREASE = 3;
    public static final int GIFT_MAX_BEGINNING = 820;
    public static final int GIFT_MAX_END = 6120;
    public static final int GIFT_MIN = 350;

    public static final int FIRST_GIFT = 1500;
    public static final int SAMSUNG_GIFT = 15000;
}
