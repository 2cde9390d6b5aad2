// Stand-in: CameraX's SessionConfigurationCompat (androidx.camera.camera2.internal.compat.params);
// androidx.camera is not on the class path. What a capture session is opened with.
package params;

import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfig {
    private final int sessionType;
    private final List<OutputConfig> outputs;
    private final Executor executor;
    /**
     * Takes any object, whereas the CameraX class takes a CameraCaptureSession.StateCallback.
     */
    private final Object stateCallback;

    public SessionConfig(int sessionType, List<OutputConfig> outputs, Executor executor, Object stateCallback) {
        this.sessionType = sessionType;
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }
}
