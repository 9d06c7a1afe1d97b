/*
 * Notified with a sign-in result: logout, success, cancel or error.
 */
package com.lorriro.scribbleracer2.handlers.facebook;

public interface FacebookSignInCallback {
    void onLogout();
    void onSuccess();
    void onCancel();
    void onError();
}
