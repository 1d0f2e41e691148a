/*
 * One shared Gson, reached through INSTANCE or getInstance, handles both directions; getFromJson
 * returns Object, so callers cast it to the type they pass in.
 */
package app.core.base.format;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Writes objects as JSON and reads them back (Gson).
 */
public class JsonUtil {
    public static final JsonUtil INSTANCE = new JsonUtil();
    public final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public Object getFromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
