// Stand-in for Fabric API's built-in pack activation type.
package net.fabricmc.fabric.api.resource;

public enum ResourcePackActivationType {
    NORMAL
}
