// Stand-in for Minecraft's camera render state.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class CameraRenderState {
    public Vec3 pos = new Vec3(0.0, 0.0, 0.0);
    public Quaternionf orientation = new Quaternionf();
}
