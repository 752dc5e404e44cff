// Stand-in for GeckoLib's SingletonGeoAnimatable: an object animated by GeckoLib that registers its controllers and owns an instance cache.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

public interface SingletonGeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();
}
