// Stand-in for the Samsung In-App Purchase SDK (ItemVo); no registry serves it as a jar. The stand-in item list is empty.
package com.samsung.android.sdk.iap.lib.vo;

public class ItemVo {

    private ItemVo() {
    }
}
