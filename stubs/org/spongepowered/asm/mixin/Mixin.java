// Stand-in for Mixin's @Mixin annotation (mixins are not woven by the stand-ins).
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    /**
     * Required here, unlike Mixin, where value defaults to empty.
     */
    Class<?>[] value();
}
