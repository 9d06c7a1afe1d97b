/*
 * Wraps the static JsonValueReaders.saveMeCount method as a JsonValueReader, reached through one
 * shared INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter4 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter4 INSTANCE = new JsonValueAdapter4();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader in) throws IOException {
        // The reader passes through unchanged, and any IOException thrown by saveMeCount
        // propagates to the caller.
        return JsonValueReaders.saveMeCount(in);
    }
}
