// Stand-in for the Samsung In-App Purchase SDK (OnGetInboxListener); no registry serves it as a jar.
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.InboxVo;

import java.util.ArrayList;

public interface OnGetInboxListener {
    void onGetItemInbox(ErrorVo error, ArrayList<InboxVo> inboxList);
}
