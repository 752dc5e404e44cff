// Stand-in for GeckoLib's AnimatableInstanceCache: hands out the animation manager of one instance id.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.manager.AnimatableManager;

public abstract class AnimatableInstanceCache {
    public abstract AnimatableManager getManagerForId(long uniqueId);
}
