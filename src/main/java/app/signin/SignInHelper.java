/*
 * Drives Google sign-in for an Activity: a first attempt whose task result is checked, then, when
 * retry is allowed, an interactive sign-in whose result comes back through onActivityResult. Every
 * outcome reaches the Listener through notifyListener. A cancellation count in SharedPreferences
 * rises when the interactive flow is cancelled, and autoSignIn stops trying once it reaches
 * maxCancellations; signIn can reset it.
 */
package app.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d.d.b.b.c.a.f.e_2;
import d.d.b.b.n.c_2;
import d.d.b.b.n.g_2;

public class SignInHelper {
	private Activity activity = null;
	private SignInHelper.Listener listener = null;
	/**
	 * autoSignIn proceeds only while the stored count is below this value.
	 */
	private int maxCancellations = 3;
	
	public void notifyListener(boolean success) {
		if (listener != null) {
			if (success) {
				listener.onSignedIn();
			} else {
				listener.onSignInFailed();
			}
		}
	}
	
	public SignInHelper(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public int getCancellations(){
		SharedPreferences prefs = activity.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE);
		return prefs.getInt("KEY_SIGN_IN_CANCELLATIONS", 0);
	}
	
	public int incrementCancellations(){
		int cancellations = getCancellations();
		SharedPreferences.Editor editor = activity.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).edit();
		editor.putInt("KEY_SIGN_IN_CANCELLATIONS", cancellations + 1);
		// commit writes synchronously, so a getCancellations call right after sees the new count.
		editor.commit();
		return cancellations + 1;
	}
	
	public boolean isSignedIn(){
		return d.d.b.b.c.a.f.a_2.a(activity) != null;
	}
	
	public void resetCancellations(){
		SharedPreferences.Editor editor = activity.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).edit();
		editor.putInt("KEY_SIGN_IN_CANCELLATIONS", 0);
		editor.commit();
	}
	
	// starts the interactive sign-in; the result arrives with request code 5
	private void startSignInIntent() {
		GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.p)
				.a(d.d.b.b.f.a_2.e)
				.a();

		Intent intent = d.d.b.b.c.a.f.a_2.a(activity, gso).h();
		activity.startActivityForResult(intent, 5);
	}
	
	public interface Listener {
		void onSignInFailed();

		void onSignedIn();
	}
	
	public void autoSignIn(){
		int cancellations = getCancellations();
		// Example: with a count of 2 it still signs in with retry; at 3 it skips until
		// resetCancellations runs.
		if(cancellations < maxCancellations){
			signIn(true, false);
		}
	}
	
	/**
	 * retry decides whether a failed first attempt opens the interactive intent or reports
	 * failure; solveCancellations resets the counter right after the attempt starts, whatever its
	 * outcome.
	 */
	public void signIn(final boolean retry, boolean solveCancellations){
		if(!isSignedIn()){
			GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.p)
					.a(d.d.b.b.f.a_2.e)
					.a();

			d.d.b.b.c.a.f.a_2.a(activity, gso).k()
				.a(activity, new c_2<GoogleSignInAccount>() {
					@Override
					public void a(g_2<GoogleSignInAccount> task) {
						if(task.e()){
							notifyListener(true);
						}else{
							if(retry){
								startSignInIntent();
							}else{
								notifyListener(false);
							}
						}
					}
				});
		}else{
			// Already signed in, so the listener hears success at once and no request is made.
			notifyListener(true);
		}
		if(solveCancellations){
			resetCancellations();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5) {
            e_2 result = d.d.b.b.c.a.a_2.f.a(data);
            if (result != null) {
                if (result.b()) {
                    notifyListener(true);
                } else {
					notifyListener(false);
                	// Result code 0 is Activity.RESULT_CANCELED; only this case counts toward the
                	// limit, and other failures leave the count unchanged.
                	if(resultCode == 0 /* user cancelled */){
                		incrementCancellations();
                	}
                }
            }
        }
    }
}
