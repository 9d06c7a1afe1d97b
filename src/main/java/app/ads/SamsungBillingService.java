/*
 * Passes purchase results from a billing helper to the game's screen manager, which grants each
 * product id reported with error code 0. The helper is built in the constructor; stop, run2 and
 * runWith forward to it, with stop and runWith running on the UI thread.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.lorriro.scribbleracer2.android.AndroidLauncher;

import java.util.ArrayList;

import app.RacerGame;
import game.shop.ShopManager;

public class SamsungBillingService implements ActivityResultHandler,
		d.f.a.a.a.a.f.e_2, d.f.a.a.a.a.f.a_2, d.f.a.a.a.a.f.b_2 {

	private d.f.a.a.a.a.e.a_2 billingHelper;
	private RacerGame game;
	private Handler handler = new Handler();
	private AndroidLauncher activity;

	public SamsungBillingService(RacerGame game, AndroidLauncher activity) {
		this.game = game;
		this.activity = activity;
		this.billingHelper = d.f.a.a.a.a.e.a_2.b(activity, 0);
	}

	/**
	 * Always reports the result as not handled.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void a(d.f.a.a.a.a.g.b_2 errorVo,
			ArrayList<d.f.a.a.a.a.g.d_2> itemDetailList) {
		if (errorVo != null && itemDetailList != null) {
			if (errorVo.a() == 0) {
				for (int i = 0; i < itemDetailList.size(); ++i) {

				}
			}
		}

	}

	/**
	 * Grants every item in the list when the error code is 0; a null error or list, or any other
	 * code, grants nothing.
	 */
	@Override
	public void b(d.f.a.a.a.a.g.b_2 errorVo,
			ArrayList<d.f.a.a.a.a.g.c_2> arrayList) {
		if (errorVo != null && arrayList != null) {
			if (errorVo.a() == 0) {
				for (int i = 0; i < arrayList.size(); ++i) {
					game.getScreenManager().purchase(arrayList.get(i).a());
				}
			}
		}
	}

	@Override
	public void a(d.f.a.a.a.a.g.b_2 errorVo, d.f.a.a.a.a.g.e_2 item) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// With a null error nothing happens. Code -1003 posts stop on the handler and, being
		// nonzero, is also logged; code 0 grants the item's product id.
		if (errorVo != null) {
			if (errorVo.a() == -1003) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						SamsungBillingService.this.stop();
					}
				});
			}
			if (errorVo.a() == 0) {
				game.getScreenManager().purchase(item.a());
			} else {
				d.c.a.e_2.a.b("Debug",
						"samsung iap error: " + errorVo.b() + ", error code = "
								+ errorVo.a());

			}
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {
		// Skipped unless the helper, the activity and the shop platform are all present; the
		// platform is read again on the UI thread when the call runs.
		if (billingHelper != null && activity != null &&
				ShopManager.getPlatform() != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					billingHelper.a(ShopManager.getPlatform(),
							SamsungBillingService.this);
				}
			});
		}
	}

	@Override
	public void run2() {
		if (billingHelper != null) {
			billingHelper.a();
		}
	}

	@Override
	public void runWith(final String productId) {
		if (billingHelper != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					billingHelper.a(productId, true,
							SamsungBillingService.this);
				}
			});
		}

	}
}
