/*
 * Wraps the static JsonValueReaders.reduceCosts method as a JsonValueReader, reached through one
 * shared INSTANCE object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonValueAdapter3 implements JsonValueReaders.JsonValueReader {
    public static final JsonValueAdapter3 INSTANCE = new JsonValueAdapter3();

    public static JsonValueReaders.JsonValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object readValue(JsonReader in) throws IOException {
        // The result comes back typed as Object, so callers cast it to whatever reduceCosts
        // produces.
        return JsonValueReaders.reduceCosts(in);
    }
}
