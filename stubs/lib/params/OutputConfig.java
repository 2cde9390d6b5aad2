// Stand-in: CameraX's OutputConfigurationCompat (androidx.camera.camera2.internal.compat.params);
// androidx.camera is not on the class path. One output surface of a capture session.
package params;

import android.view.Surface;

public final class OutputConfig {
    private final Surface surface;

    public OutputConfig(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }
}
