// Stand-in: CameraX's SynchronizedCaptureSessionImpl, the session opener the camera copies pick when
// device quirks apply; androidx.camera is not on the class path. It keeps the quirk names it was
// given and otherwise behaves as DefaultSession.
package app.camera;

import android.os.Handler;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

class QuirkHandlingSession extends DefaultSession {
    final Set<String> quirks;

    QuirkHandlingSession(Set<String> quirks, CaptureSessionRegistry registry, Executor executor,
            ScheduledExecutorService scheduledExecutor, Handler handler) {
        super(registry, executor, scheduledExecutor, handler);
        this.quirks = quirks;
    }
}
