// Stand-in for Minecraft's humanoid model: six parts, posed from the render state (mixin target of setupAnim).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> {
    public ModelPart head = new ModelPart();
    public ModelPart body = new ModelPart();
    public ModelPart rightArm = new ModelPart();
    public ModelPart leftArm = new ModelPart();
    public ModelPart rightLeg = new ModelPart();
    public ModelPart leftLeg = new ModelPart();

    public void setupAnim(T state) {
    }
}
