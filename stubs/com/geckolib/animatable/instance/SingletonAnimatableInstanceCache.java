// Stand-in for GeckoLib's SingletonAnimatableInstanceCache: one manager per instance id, created on first use.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.HashMap;
import java.util.Map;

public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    private final SingletonGeoAnimatable animatable;
    private final Map<Long, AnimatableManager> managers = new HashMap<>();

    public SingletonAnimatableInstanceCache(SingletonGeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @Override
    public AnimatableManager getManagerForId(long uniqueId) {
        return managers.computeIfAbsent(uniqueId, id -> new AnimatableManager(animatable));
    }
}
