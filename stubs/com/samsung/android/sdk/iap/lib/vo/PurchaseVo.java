// Stand-in for the Samsung In-App Purchase SDK (PurchaseVo); no registry serves it as a jar.
// The stand-in helper owns nothing, so it never makes one.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {

    private String itemId;

    private PurchaseVo() {
    }

    public String getItemId() {
        return itemId;
    }
}
