package app.ui;

import com.google.gson.Gson;

/**
 * The one Gson the app parses and writes its JSON with.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
