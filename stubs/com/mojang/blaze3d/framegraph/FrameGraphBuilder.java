// Stand-in for Mojang's frame graph builder: inert.
package com.mojang.blaze3d.framegraph;

public class FrameGraphBuilder {
}
