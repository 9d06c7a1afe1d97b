package com.lorriro.scribbleracer2.android.handlers.GameHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the GoogleApiClient that GoogleGameServices works with and tells the listener once the player is
 * signed in. The first connection waits for connectOnStart(), which the game calls once it is ready for
 * the sign-in callbacks; from then on every activity start connects again.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why a sign-in failed, as the service's error code. */
    public static class SignInFailureReason {
        private final int serviceErrorCode;

        public SignInFailureReason(int serviceErrorCode) {
            this.serviceErrorCode = serviceErrorCode;
        }

        public int getServiceErrorCode() {
            return serviceErrorCode;
        }
    }

    private static final String TAG = "GameHelper";

    private Activity mActivity;
    private Context mAppContext;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    /** The local sign-in does not fail, so there is no reason to keep. */
    private SignInFailureReason mSignInFailureReason;
    private boolean mConnectOnStart = false;
    private boolean mSignedOut = false;
    private boolean mDebugLog = false;

    /** The clients flags need no setup here: the client serves games and snapshots alike. */
    public GameHelper(Activity activity, Context appContext, int clientsToUse) {
        mActivity = activity;
        mAppContext = appContext != null ? appContext : activity.getApplicationContext();
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(mAppContext).addConnectionCallbacks(this).build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        if (mConnectOnStart) {
            connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    /** No sign-in step opens another activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public void connectOnStart() {
        mConnectOnStart = true;
        connect();
    }

    public void connectOnResume() {
        connect();
    }

    public void beginUserInitiatedSignIn() {
        mSignedOut = false;
        connect();
    }

    public void signOut() {
        mSignedOut = true;
        mGoogleApiClient.disconnect();
    }

    public void reconnectClient() {
        mGoogleApiClient.disconnect();
        connect();
    }

    public boolean isSignedIn() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /** No invitation comes in with the connection. */
    public String getInvitationId() {
        return null;
    }

    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public Dialog makeSimpleDialog(String text) {
        return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    private void connect() {
        if (mSignedOut || mGoogleApiClient.isConnected()) return;
        if (mDebugLog) Log.d(TAG, "connecting");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (mDebugLog) Log.d(TAG, "signed in");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (mDebugLog) Log.d(TAG, "connection suspended: " + cause);
        connect();
    }
}
