// Stand-in for Mixin's @Redirect annotation.
package org.spongepowered.asm.mixin.injection;

public @interface Redirect {
    String[] method();

    At at();
}
