// Stand-in for Minecraft's resource pack entry.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public record Pack(String id, Component title, boolean required) {
    public String getId() {
        return this.id;
    }

    public Component getTitle() {
        return this.title;
    }

    public boolean isRequired() {
        return this.required;
    }
}
