// Stand-in for AdMob's MobileAds; no registry serves it as a jar. There is no ad network to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
