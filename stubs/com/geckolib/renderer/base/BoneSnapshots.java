// Stand-in for GeckoLib's BoneSnapshots: the bone poses of one render pass by bone name (none here: no geometry is loaded).
package com.geckolib.renderer.base;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BoneSnapshots {
    private final Map<String, BoneSnapshot> snapshots = new HashMap<>();

    public void ifPresent(String boneName, Consumer<BoneSnapshot> consumer) {
        BoneSnapshot snapshot = snapshots.get(boneName);
        if (snapshot != null) {
            consumer.accept(snapshot);
        }
    }

    public static class BoneSnapshot {
        private final float[] rotation = new float[3];
        private final float[] translation = new float[3];

        public void setRotation(float x, float y, float z) {
            rotation[0] = x;
            rotation[1] = y;
            rotation[2] = z;
        }

        public void setTranslation(float x, float y, float z) {
            translation[0] = x;
            translation[1] = y;
            translation[2] = z;
        }
    }
}
