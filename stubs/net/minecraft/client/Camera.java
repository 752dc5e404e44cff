// Stand-in for Minecraft's camera: its block position and the fluid it is in.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FogType;

public class Camera {
    public FogType fluid = FogType.NONE;
    public BlockPos pos = new BlockPos(0, 64, 0);

    public FogType getFluidInCamera() {
        // Set by hand; Minecraft derives it from the level around the camera.
        return this.fluid;
    }

    public BlockPos blockPosition() {
        return this.pos;
    }
}
