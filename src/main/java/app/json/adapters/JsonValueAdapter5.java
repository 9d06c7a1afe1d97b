/*
 * Wraps the static JsonValueReaders.readEntry method as a JsonValueReader, reached through one
 * shared INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter5 implements JsonValueReaders.JsonValueReader {
    /**
     * Built once when the class is initialised; the adapter holds no fields, so sharing it adds no
     * state.
     */
    public static final JsonValueAdapter5 INSTANCE = new JsonValueAdapter5();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader reader) throws IOException {
        return JsonValueReaders.readEntry(reader);
    }
}
