/*
 * Background service that refreshes the Firebase instance ID token and records, in the default
 * shared preferences, whether a token is waiting to be sent to the server.
 */
package com.lorriro.scribbleracer2.android.handlers.firebaseCloudMessaging;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

  private static final String[] TOPICS = {"global", "globalAndroid"};

  public RegistrationIntentService() {

    // The name labels the worker thread on which IntentService runs onHandleIntent.
    super("RegIntentService");
  }

  // Flags that the token still has to be sent to the server
  public final void markTokenForSending(String token)
  {
    SharedPreferences sharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(this);
    // Only the boolean is stored; the token argument is not written anywhere here.
    sharedPreferences.edit().putBoolean("send_gcm_token_to_server", true).apply();
  }

  @Override
  public void onHandleIntent(Intent intent) {

      SharedPreferences sharedPreferences = PreferenceManager
              .getDefaultSharedPreferences(this);
      // Cleared first, so a fetch that throws leaves the flag false; it turns true only once
      // getToken returns without throwing.
      sharedPreferences.edit().putBoolean("send_gcm_token_to_server", false).apply();
    try {
      String token = FirebaseInstanceId.getInstance().getToken();
      markTokenForSending(token);
      Log.d("RegIntentService", "token refresh success");
    } catch (Exception e) {
      Log.d("RegIntentService", "Failed to complete token refresh", e);
      sharedPreferences.edit().putBoolean("send_gcm_token_to_server", false).apply();
    }
  }
}
