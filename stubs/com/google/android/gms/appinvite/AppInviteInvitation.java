// Stand-in for Google Play services' AppInviteInvitation; no registry serves it as a jar.
// The invitation becomes a plain text share (title, message, deep link); no invitation service records
// what was sent, so there are no invitation ids.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent result) {
        return null;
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
