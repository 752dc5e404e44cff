// Stand-in for Fabric API's resource helper: a built-in pack of a mod joins the game's pack repository.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.Pack;

public final class ResourceManagerHelper {
    private ResourceManagerHelper() {
    }

    public static void registerBuiltinResourcePack(Identifier id, FabricLoader.ModContainer container, Component title,
                                                   ResourcePackActivationType activationType) {
        // Ignores activationType, which decides default enabling in Fabric.
        Minecraft.getInstance().getResourcePackRepository().addAvailable(new Pack(id.toString(), title, false));
    }
}
