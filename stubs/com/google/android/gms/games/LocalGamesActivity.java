// Stand-in for the Play Games leaderboard and achievement screens (part of the Play Games stand-in).
// Lists the local player's entries whose key starts with EXTRA_PREFIX; back closes it.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class LocalGamesActivity extends Activity {

    private static final String EXTRA_PREFIX = "prefix";

    public static Intent intent(Context context, String prefix) {
        return new Intent(context, LocalGamesActivity.class).putExtra(EXTRA_PREFIX, prefix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefix = getIntent().getStringExtra(EXTRA_PREFIX);
        StringBuilder text = new StringBuilder();
        Map<String, ?> all = getSharedPreferences(Games.LOCAL_DATA, MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(all).entrySet()) {
            if (prefix != null && entry.getKey().startsWith(prefix)) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text.length() > 0 ? text : "-");
        setContentView(view);
    }
}
