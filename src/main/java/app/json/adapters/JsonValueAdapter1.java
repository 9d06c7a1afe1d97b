/*
 * Wraps the static JsonValueReaders.game method as a JsonValueReader, reached through one shared
 * INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter1 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter1 INSTANCE = new JsonValueAdapter1();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader in) throws IOException {
        // The reader passes through unchanged, and any IOException thrown by game propagates to
        // the caller.
        return JsonValueReaders.game(in);
    }
}
