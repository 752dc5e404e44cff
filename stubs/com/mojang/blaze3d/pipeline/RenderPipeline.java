// Stand-in for Mojang's render pipeline: a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
