// Stand-in for Google Play services' AppInviteInvitation; no registry serves it as a jar.
// The invitation becomes a plain text share (title, message, deep link). A share that comes back
// with RESULT_OK sent one invitation, which gets a new id; any other result sent none.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent result) {
        return resultCode == Activity.RESULT_OK ? new String[] {UUID.randomUUID().toString()} : new String[0];
    }

    public static final class IntentBuilder {

        private final CharSequence title;
        private CharSequence message = "";
        private Uri deepLink;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, deepLink != null ? message + "\n" + deepLink : message);
            return intent;
        }
    }
}
