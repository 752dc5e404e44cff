// Stand-in for Mojang's frame graph resource handle: inert.
package com.mojang.blaze3d.resource;

public interface ResourceHandle<T> {
}
