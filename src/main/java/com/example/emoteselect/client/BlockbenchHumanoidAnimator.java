/*
 * Poses a humanoid model's six parts from an emote's Blockbench animation JSON. apply takes a
 * parsed Clip from a per-type cache, filling the cache through read on first use, and wraps the
 * clock when the clip loops. It then hands each named bone's rotation and position Channels to
 * pose. read reduces every keyframe, through channel, vector and number, to a sorted time table of
 * three-float vectors, and Channel.sample interpolates between the two keyframes around the
 * requested time.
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
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/*
 * Samples an emote's Blockbench animation (the same file that EmoteSettings reads) for the
 * six humanoid bones: linear interpolation between keyframes, rotation in degrees, position in pixels.
 */
public final class BlockbenchHumanoidAnimator {
    /**
     * Holds parsed clips per emote type, each read once and then kept. This includes the empty
     * clip returned when the file is missing or fails to parse.
     */
    private static final Map<EmoteType, Clip> CACHE = new EnumMap<>(EmoteType.class);

    private BlockbenchHumanoidAnimator() {
    }

    public static void apply(ModelPart head, ModelPart body, ModelPart rightArm, ModelPart leftArm,
                             ModelPart rightLeg, ModelPart leftLeg, EmoteType type, float seconds) {
        Clip clip = CACHE.computeIfAbsent(type, BlockbenchHumanoidAnimator::read);
        // Looping clips wrap the clock: with a length of 2.0 s, 5.3 s plays at 1.3 s. Non-looping
        // clips and clips without a length pass seconds through, so sample holds the last keyframe
        // once time passes it.
        float time = clip.loop() && clip.length() > 0.0F ? seconds % clip.length() : seconds;
        // Bones are looked up by these exact names; a bone missing from the clip leaves its part
        // as it was.
        pose(head, clip.bones().get("bipedHead"), time);
        pose(body, clip.bones().get("bipedBody"), time);
        pose(rightArm, clip.bones().get("bipedRightArm"), time);
        pose(leftArm, clip.bones().get("bipedLeftArm"), time);
        pose(rightLeg, clip.bones().get("bipedRightLeg"), time);
        pose(leftLeg, clip.bones().get("bipedLeftLeg"), time);
    }

    private static void pose(ModelPart part, Channel[] bone, float time) {
        if (bone == null) {
            return;
        }
        if (bone[0] != null) {
            float[] rotation = bone[0].sample(time);
            part.xRot = rotation[0] * Mth.DEG_TO_RAD;
            part.yRot = rotation[1] * Mth.DEG_TO_RAD;
            part.zRot = rotation[2] * Mth.DEG_TO_RAD;
        }
        if (bone[1] != null) {
            // Blockbench counts y upwards, the model downwards.
            float[] position = bone[1].sample(time);
            // Position is added to the part's current offset rather than replacing it, so whatever
            // pose the caller set beforehand is the base, while rotation above overwrites the
            // angles outright.
            part.x += position[0];
            part.y -= position[1];
            part.z += position[2];
        }
    }

    private static Clip read(EmoteType type) {
        String resource = "/assets/emoteselect/geckolib/animations/" + type.id() + ".animation.json";
        Map<String, Channel[]> bones = new HashMap<>();
        try (InputStream stream = BlockbenchHumanoidAnimator.class.getResourceAsStream(resource)) {
            // A missing resource yields an empty clip, so the emote leaves the model unposed.
            if (stream == null) {
                return new Clip(0.0F, false, bones);
            }
            JsonObject animations = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("animations");
            // Prefers the animation named after the emote and otherwise takes the first one in the
            // file.
            JsonObject animation = animations.has(type.animationName())
                    ? animations.getAsJsonObject(type.animationName())
                    : animations.entrySet().iterator().next().getValue().getAsJsonObject();
            JsonObject boneObjects = animation.getAsJsonObject("bones");
            if (boneObjects != null) {
                for (Map.Entry<String, JsonElement> bone : boneObjects.entrySet()) {
                    JsonObject channels = bone.getValue().getAsJsonObject();
                    // Each bone keeps a two-slot array with rotation first and position second; a
                    // slot is null when the bone lacks that channel.
                    bones.put(bone.getKey(), new Channel[]{channel(channels.get("rotation")), channel(channels.get("position"))});
                }
            }
            JsonElement loop = animation.get("loop");
            // Length defaults to 0, and loop counts only when it is the JSON boolean true; any
            // other loop value plays once.
            return new Clip(animation.has("animation_length") ? animation.get("animation_length").getAsFloat() : 0.0F,
                    loop != null && loop.isJsonPrimitive() && loop.getAsJsonPrimitive().isBoolean() && loop.getAsBoolean(), bones);
        } catch (Exception ignored) {
            // Any parse error is swallowed, but bones read before the error stay in the clip, so a
            // partly broken file still animates those bones.
            return new Clip(0.0F, false, bones);
        }
    }

    private static Channel channel(JsonElement element) {
        if (element == null) {
            return null;
        }
        // The TreeMap sorts keyframes by time, which sample relies on. Keys such as "0.5" are
        // parsed as seconds, and two keys with the same value keep the later one.
        TreeMap<Float, float[]> keyframes = new TreeMap<>();
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> keyframe : element.getAsJsonObject().entrySet()) {
                keyframes.put(Float.parseFloat(keyframe.getKey()), vector(keyframe.getValue()));
            }
        } else {
            // A bare value without timestamps becomes a single keyframe at 0, so the bone holds it
            // for the whole clip.
            keyframes.put(0.0F, vector(element));
        }
        float[] times = new float[keyframes.size()];
        float[][] values = new float[keyframes.size()][];
        int index = 0;
        for (Map.Entry<Float, float[]> keyframe : keyframes.entrySet()) {
            times[index] = keyframe.getKey();
            values[index++] = keyframe.getValue();
        }
        return new Channel(times, values);
    }

    // A keyframe is a vector [x, y, z], a number or an object with "pre"/"post".
    private static float[] vector(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // When both values are given, "post" wins over "pre".
            return vector(object.has("post") ? object.get("post") : object.get("pre"));
        }
        if (element.isJsonArray()) {
            return new float[]{number(element.getAsJsonArray().get(0)), number(element.getAsJsonArray().get(1)),
                    number(element.getAsJsonArray().get(2))};
        }
        float value = number(element);
        return new float[]{value, value, value};
    }

    private static float number(JsonElement element) {
        // Values that are not plain numbers, such as expression strings, become 0 instead of
        // aborting the parse.
        try {
            return element.getAsFloat();
        } catch (RuntimeException molang) {
            return 0.0F;
        }
    }

    private record Clip(float length, boolean loop, Map<String, Channel[]> bones) {
    }

    private record Channel(float[] times, float[][] values) {
        float[] sample(float time) {
            if (time <= times[0]) {
                return values[0];
            }
            for (int i = 1; i < times.length; i++) {
                if (time < times[i]) {
                    // Blends from the keyframe before the first later one. For example, keyframes
                    // at 0 s and 1 s holding x 0 and 90 give, at 0.25 s, a delta of 0.25 and an x
                    // of 22.5. Past the last keyframe the final value is held.
                    float delta = (time - times[i - 1]) / (times[i] - times[i - 1]);
                    float[] from = values[i - 1];
                    float[] to = values[i];
                    return new float[]{Mth.lerp(delta, from[0], to[0]), Mth.lerp(delta, from[1], to[1]),
                            Mth.lerp(delta, from[2], to[2])};
                }
            }
            return values[times.length - 1];
        }
    }
}
