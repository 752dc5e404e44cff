// Stand-in for Fabric API's key binding helper: the key mapping is live once created, so this hands it back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        return mapping;
    }
}
