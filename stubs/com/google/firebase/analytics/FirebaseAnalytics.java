// Stand-in for Firebase Analytics; no registry serves it as a jar. Events go to the Android log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
        public static final String LEVEL_UP = "level_up";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String POST_SCORE = "post_score";

        private Event() {
        }
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String LEVEL = "level";
        public static final String CHARACTER = "character";
        public static final String CONTENT_TYPE = "content_type";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String VALUE = "value";
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String SCORE = "score";

        private Param() {
        }
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * The timeout is ignored here, unlike Firebase Analytics, which ends a session after this much
     * idle time.
     */
    public void setSessionTimeoutDuration(long milliseconds) {
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + (params != null ? " " + params : ""));
    }
}
