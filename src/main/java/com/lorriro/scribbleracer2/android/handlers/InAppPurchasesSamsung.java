/*
 * Implements the game's purchase interface on the Samsung IAP helper, which reports back through
 * the payment, inbox and item listener methods of this same object. buy and restore post their
 * helper calls onto the UI thread. Payment and inbox results grant items through the purchases
 * manager by item ID. A payment error code of -1003 triggers restore, so already owned items are
 * granted through the inbox path.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnGetInboxListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.InboxVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.AndroidLauncher;
import com.lorriro.scribbleracer2.purchase.PurchasesManager;

import java.util.ArrayList;

public class InAppPurchasesSamsung implements InAppPurchasesAndroidInterface, OnPaymentListener, OnGetInboxListener, OnGetItemListener {

    private final int MODE = 0;

    private boolean callRestore = false;

    /**
     * Created with no looper argument, so it binds to the constructing thread's looper; runnables
     * posted from onPayment run there.
     */
    private Handler handler = new Handler();

    private Game game;

    private AndroidLauncher activity;

    private SamsungIapHelper iapHelper;

    public InAppPurchasesSamsung(Game game, AndroidLauncher activity) {
        this.game = game;
        this.activity = activity;
        // The same helper instance serves buy, restore and dispose.
        iapHelper = SamsungIapHelper.getInstance(activity, MODE);
    }

    @Override
    public void init() {

    }

    @Override
    public void dispose() {
        if (iapHelper != null) iapHelper.dispose();
    }

    @Override
    public void buy(final String sku) {
        // Both the helper and the activity must be present; otherwise the purchase request is
        // dropped without notice.
        if (iapHelper != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iapHelper.startPayment(sku, true, InAppPurchasesSamsung.this);
                }
            });
        }
    }

    @Override
    public boolean isInAppSetupSuccessful() {
        return false;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void restore() {
        // Restore needs the list of restorable item IDs; when PurchasesManager has none, nothing
        // is queried, and the results arrive in onGetItemInbox.
        if (iapHelper != null && activity != null && PurchasesManager.getRestoreAbleItemsList() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iapHelper.getItemInboxList(PurchasesManager.getRestoreAbleItemsList(), InAppPurchasesSamsung.this);
                }
            });
        }
    }

    private void getItemList() {
        if (iapHelper != null) iapHelper.getItemList(1, 8, "10", MODE, this, false);
    }

    @Override
    public void onPayment(ErrorVo error, PurchaseVo purchase) {
        // process purchase completed
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // With a null error object nothing is granted or logged; success is recognised only when
        // an ErrorVo is present and its code is 0.
        if (error != null) {
            // -1003: item already purchased
            if (error.getErrorCode() == -1003) {
                // Posting through the handler makes restore run after this callback returns
                // instead of inside it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        restore();
                    }
                });
            }

            // Code 0 grants the paid item by its ID; any other code, including -1003, is only
            // logged.
            if (error.getErrorCode() == 0) {
                game.getPurchasesManager().purchased(purchase.getItemId());
            } else {
                Gdx.app.log("Debug", "samsung iap error: " + error.getErrorString() + ", error code = " + error.getErrorCode());
            }
        }
    }

    @Override
    public void onGetItemInbox(ErrorVo error, ArrayList<InboxVo> itemInboxList) {
        // A missing error object or list ends the callback with nothing granted.
        if (error == null || itemInboxList == null) return;
        if (error.getErrorCode() == 0) {
            // Every inbox entry is granted, so an item the game already holds is passed to
            // purchased again.
            for (int i = 0; i < itemInboxList.size(); i++) {
                game.getPurchasesManager().purchased(itemInboxList.get(i).getItemId());
            }
        }
    }

    @Override
    public void onGetItem(ErrorVo error, ArrayList<ItemVo> itemList) {
        if (error == null || itemList == null) return;
        if (error.getErrorCode() == 0) {
            for (int i = 0; i < itemList.size(); i++ ) {
            }
        }
    }
}
