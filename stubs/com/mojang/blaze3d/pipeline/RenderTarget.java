// Stand-in for Mojang's render target: inert.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
