/*
 * Wraps the static JsonValueReaders.input method as a JsonValueReader, reached through one shared
 * INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter2 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter2 INSTANCE = new JsonValueAdapter2();

    /**
     * Returns the same static field on every call, so no new adapter is allocated per use.
     */
    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader in) throws IOException {
        return JsonValueReaders.input(in);
    }
}
