// Stand-in: CameraX's CameraEventCallback (androidx.camera.camera2.impl), the element type of
// app.collect.RuleList; androidx.camera is not on the class path. Only the members RuleList calls.
package app.collect;

import core.RegionValue;

public interface RegionSource {
    RegionValue getBounds();

    RegionValue getCorners();

    RegionValue getSize();

    RegionValue getLabel();
}
