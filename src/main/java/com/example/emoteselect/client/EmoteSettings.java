/*
 * Holds playback options for one emote, parsed once from that emote's animation JSON on the
 * classpath and cached per EmoteType. load goes through the cache; read takes the first entry
 * under "animations", reading boolean flags and the length in seconds. A missing resource, an
 * empty or absent "animations" object, or any parsing exception yields fallback(type) instead. On
 * success infinite always comes from the type itself, while the cosmetic fallback forces it to
 * true.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public record EmoteSettings(
        boolean disableOnMove,
        boolean disableOnHit,
        boolean firstPerson,
        boolean stayInFirstPerson,
        boolean immersiveCamera,
        int durationTicks,
        boolean infinite
) {
    /**
     * 30 ticks, which is 1.5 seconds at the 20 ticks per second used in durationTicks.
     */
    private static final int FALLBACK_DURATION_TICKS = 30;
    private static final EmoteSettings DEFAULT =
            new EmoteSettings(false, false, false, false, false, FALLBACK_DURATION_TICKS, false);
    /**
     * Fallback results are cached too, so a resource that failed once is not read again.
     */
    private static final Map<EmoteType, EmoteSettings> CACHE = new EnumMap<>(EmoteType.class);

    public static EmoteSettings load(EmoteType type) {
        return CACHE.computeIfAbsent(type, EmoteSettings::read);
    }

    private static EmoteSettings read(EmoteType type) {
        EmoteSettings fallback = fallback(type);
        String resource = "/assets/emoteselect/geckolib/animations/" + type.id() + ".animation.json";

        try (InputStream stream = EmoteSettings.class.getResourceAsStream(resource)) {
            if (stream == null) {
                return fallback;
            }

            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8)
            ).getAsJsonObject();
            JsonObject animations = root.getAsJsonObject("animations");
            if (animations == null || animations.entrySet().isEmpty()) {
                return fallback;
            }

            // Only the first animation entry in the file is read; any others are ignored.
            JsonObject animation = animations.entrySet().iterator().next().getValue().getAsJsonObject();
            return new EmoteSettings(
                    flag(animation, "disableOnMove"),
                    flag(animation, "disableOnHit"),
                    flag(animation, "firstPerson"),
                    flag(animation, "stayInFirstPerson"),
                    flag(animation, "immersiveCamera"),
                    durationTicks(animation),
                    type.infinite()
            );
        } catch (Exception ignored) {
            // Covers a non-object root, malformed JSON and read errors alike.
            return fallback;
        }
    }

    private static EmoteSettings fallback(EmoteType type) {
        if (ClientEmoteState.isCosmetic(type)) {
            return new EmoteSettings(false, false, false, false, false, FALLBACK_DURATION_TICKS, true);
        }
        return DEFAULT;
    }

    private static boolean flag(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Only a literal JSON true counts; a missing key, the string "true" or a number all give
        // false.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && value.getAsBoolean();
    }

    private static int durationTicks(JsonObject object) {
        JsonElement value = object.get("animation_length");
        if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            // Converts seconds to ticks: 1.25 becomes 25, and 0 or negative lengths are raised to
            // 1.
            return Math.max(1, Math.round(value.getAsFloat() * 20.0F));
        }
        return FALLBACK_DURATION_TICKS;
    }
}
