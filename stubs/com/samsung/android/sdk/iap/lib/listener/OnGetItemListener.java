// Stand-in for the Samsung In-App Purchase SDK (OnGetItemListener); no registry serves it as a jar.
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;

import java.util.ArrayList;

public interface OnGetItemListener {
    void onGetItem(ErrorVo error, ArrayList<ItemVo> itemList);
}
