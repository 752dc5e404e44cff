// Stand-in for Minecraft's I18n: en_us lang files of the classpath; a missing key is returned as it is.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class I18n {
    private static Map<String, String> language;

    private I18n() {
    }

    public static String get(String key, Object... args) {
        String value = language().get(key);
        if (value == null) {
            return key;
        }
        return args.length == 0 ? value : String.format(value, args);
    }

    private static Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Only the minecraft and emoteselect namespaces' en_us files are read, and a later
            // file overrides an earlier key.
            for (String namespace : new String[] {"minecraft", "emoteselect"}) {
                try {
                    for (URL url : Collections.list(I18n.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                language.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                } catch (IOException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return language;
    }
}
