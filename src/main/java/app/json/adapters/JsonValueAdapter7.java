/*
 * Wraps the static JsonValueReaders.readGroup method as a JsonValueReader, reached through one
 * shared INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter7 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter7 INSTANCE = new JsonValueAdapter7();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader reader) throws IOException {
        // The result comes back typed as Object, so callers cast it to whatever readGroup
        // produces.
        return JsonValueReaders.readGroup(reader);
    }
}
