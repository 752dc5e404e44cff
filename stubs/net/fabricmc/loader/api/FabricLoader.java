// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and calls the client entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    this.mods.put(id, new ModContainer(new ModMetadata(id, json.has("name") ? json.get("name").getAsString() : id), json));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(this.mods.get(id));
    }

    /** Creates and runs every "client" entrypoint of every mod. */
    public void invokeClientEntrypoints() throws ReflectiveOperationException {
        for (ModContainer mod : this.mods.values()) {
            JsonObject entrypoints = mod.json().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                // Only plain class-name strings are handled: Fabric Loader also accepts entrypoint
                // objects with an adapter and value, and field or method references, which fail
                // here.
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    public record ModMetadata(String id, String name) {
        public String getName() {
            return this.name;
        }
    }

    public record ModContainer(ModMetadata metadata, JsonObject json) {
        public ModMetadata getMetadata() {
            return this.metadata;
        }
    }
}
