// Stand-in for GeckoLib's GeoRenderState: the render state a GeoModel is asked about (no content here).
package com.geckolib.renderer.base;

public interface GeoRenderState {
}
