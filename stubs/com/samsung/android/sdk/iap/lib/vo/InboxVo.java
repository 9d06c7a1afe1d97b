// Stand-in for the Samsung In-App Purchase SDK (InboxVo); no registry serves it as a jar.
// The stand-in helper owns nothing, so it never makes one.
package com.samsung.android.sdk.iap.lib.vo;

public class InboxVo {

    private String itemId;

    private InboxVo() {
    }

    public String getItemId() {
        return itemId;
    }
}
