// Stand-in for Fabric API's HUD element registry: the HUD draws its elements in this order each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> FIRST = new LinkedHashMap<>();
    private static final Map<Identifier, HudElement> LAST = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addFirst(Identifier id, HudElement element) {
        FIRST.put(id, element);
    }

    public static void addLast(Identifier id, HudElement element) {
        LAST.put(id, element);
    }

    /**
     * Only first and last elements are drawn, with no vanilla HUD layers between them as in
     * Fabric.
     */
    public static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        FIRST.values().forEach(element -> element.extractRenderState(graphics, deltaTracker));
        LAST.values().forEach(element -> element.extractRenderState(graphics, deltaTracker));
    }
}
