// Stand-in for GeckoLib's AnimatableManager: the animation controllers of one animatable instance, by name.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.animation.AnimationController;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(SingletonGeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.put(controller.name(), controller);
            return this;
        }
    }
}
