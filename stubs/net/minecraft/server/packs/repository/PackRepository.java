// Stand-in for Minecraft's pack repository: the available packs and the selected ones, in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackRepository {
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    public void addAvailable(Pack pack) {
        this.available.put(pack.getId(), pack);
    }

    public Collection<String> getSelectedIds() {
        return List.copyOf(this.selected);
    }

    public Collection<Pack> getAvailablePacks() {
        return this.available.values();
    }

    public Pack getPack(String id) {
        return this.available.get(id);
    }

    public boolean addPack(String id) {
        if (!this.available.containsKey(id) || this.selected.contains(id)) {
            return false;
        }
        // Appends at the end, while Minecraft's reorders the selection by pack position.
        return this.selected.add(id);
    }

    public boolean removePack(String id) {
        return this.selected.remove(id);
    }
}
