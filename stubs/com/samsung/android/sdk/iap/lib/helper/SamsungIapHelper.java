// Stand-in for the Samsung In-App Purchase SDK (SamsungIapHelper); no registry serves it as a jar.
// It answers unpaid: every payment ends cancelled, and the inbox of owned items and the item list are empty.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnGetInboxListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.InboxVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;

import java.util.ArrayList;

public class SamsungIapHelper {

    private static final int ERROR_NONE = 0;
    private static final int PAYMENT_CANCELLED = 1;

    private static SamsungIapHelper instance;

    private SamsungIapHelper() {
    }

    public static synchronized SamsungIapHelper getInstance(Context context, int mode) {
        if (instance == null) instance = new SamsungIapHelper();
        return instance;
    }

    public void startPayment(String itemId, boolean showSuccessDialog, OnPaymentListener listener) {
        listener.onPayment(new ErrorVo(PAYMENT_CANCELLED, "Payment cancelled"), null);
    }

    public void getItemInboxList(String itemIds, OnGetInboxListener listener) {
        listener.onGetItemInbox(new ErrorVo(ERROR_NONE, ""), new ArrayList<InboxVo>());
    }

    public void getItemList(int startNum, int endNum, String itemType, int mode, OnGetItemListener listener, boolean showErrorDialog) {
        listener.onGetItem(new ErrorVo(ERROR_NONE, ""), new ArrayList<ItemVo>());
    }

    public void dispose() {
    }
}
