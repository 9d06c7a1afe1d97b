/*
 * Checks whether a package is installed and launches it, both through the activity's package
 * manager.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

import app.core.FlagReader;

public class AppLauncher implements FlagReader {

	private Activity activity;

	public AppLauncher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean hasFlag(String packageName) {
		// Compares names against every installed package ignoring case, and returns on the first
		// match.
		List<PackageInfo> packages =
		activity.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean readFlag(final String packageName) {

		// Returns true as soon as a launch intent exists; the activity itself is started later on
		// the UI thread.
		final Intent intent =
		activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.startActivity(intent);
				}
			});
			return true;
		} else {
			return false;
		}
	}
}
