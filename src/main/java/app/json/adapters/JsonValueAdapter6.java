/*
 * Wraps the static JsonValueReaders.readRecord method as a JsonValueReader, reached through one
 * shared INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter6 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter6 INSTANCE = new JsonValueAdapter6();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader reader) throws IOException {
        // The reader passes through unchanged, and any IOException thrown by readRecord propagates
        // to the caller.
        return JsonValueReaders.readRecord(reader);
    }
}
