// Stand-in: CameraX's DeferrableSurface (androidx.camera.core.impl); androidx.camera is not on the
// class path. A surface handed to a capture session.
package surface;

import android.view.Surface;

public class ManagedSurface {
    private final Surface surface;

    public ManagedSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Returns the surface at once, whereas DeferrableSurface hands back a ListenableFuture.
     */
    public Surface getSurface() {
        return surface;
    }
}
