/*
 * Keeps the ad network identifiers as mutable static strings: AdMob banner, interstitial and video
 * mediation unit ids for Android and Samsung builds, one AdMob value for iOS, and a Chartboost app
 * id and signature pair for each platform.
 */
package com.lorriro.scribbleracer2;

public class APISettings {
    public static String ANDROID_ADMOB_BANNER_UNIT_ID = "YOUR_ANDROID_ADMOB_BANNER_UNIT_ID";
    public static String ANDROID_ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_ANDROID_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String ANDROID_ADMOB_VIDEO_MEDIATION_UNIT_ID = "YOUR_ANDROID_ADMOB_VIDEO_MEDIATION_UNIT_ID";
    public static String SAMSUNG_ADMOB_BANNER_UNIT_ID = "YOUR_SAMSUNG_ADMOB_BANNER_UNIT_ID";
    public static String SAMSUNG_ADMOB_INTERSTITIAL_UNIT_ID = "YOUR_SAMSUNG_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String SAMSUNG_ADMOB_VIDEO_MEDIATION_UNIT_ID = "YOUR_SAMSUNG_ADMOB_VIDEO_MEDIATION_UNIT_ID";

    public static String IOS_ADMOB = "ca-app-pub....";

    /**
     * Each platform carries a Chartboost app id together with its signature.
     */
    public static String ANDROID_CHARTBOOST_APP_ID = "YOUR_ANDROID_CHARTBOOST_APP_ID";
    public static String ANDROID_CHARTBOOST_APP_SIGNATURE = "YOUR_ANDROID_CHARTBOOST_APP_SIGNATURE";

    public static String IOS_CHARTBOOST_APP_ID = "YOUR_IOS_CHARTBOOST_APP_ID";
    public static String IOS_CHARTBOOST_APP_SIGNATURE = "YOUR_IOS_CHARTBOOST_APP_SIGNATURE";
}
