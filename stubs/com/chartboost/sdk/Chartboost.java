// Stand-in for the Chartboost SDK's static Chartboost class; no registry serves it as a jar.
// An interstitial is cached at once, and showing it dismisses and closes it at once (nothing is displayed).
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<String>();

    private Chartboost() {
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheMoreApps(String location) {
    }

    public static void cacheInterstitial(String location) {
        cached.add(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) return;
        if (delegate != null) {
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }
}
