// Stand-in: CameraX's SynchronizedCaptureSessionBaseImpl, the plain session opener the camera copies
// pick; androidx.camera is not on the class path, and the app opens no camera2 session itself, so
// configure() reports that instead of opening one.
package app.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import com.google.common.util.concurrent.ListenableFuture;

import params.OutputConfig;
import params.SessionConfig;
import surface.ManagedSurface;

class DefaultSession implements CaptureSessionWrapper.WrappedSession {
    final CaptureSessionRegistry registry;
    final Executor executor;
    final ScheduledExecutorService scheduledExecutor;
    final Handler handler;
    private boolean stopped;

    DefaultSession(CaptureSessionRegistry registry, Executor executor,
            ScheduledExecutorService scheduledExecutor, Handler handler) {
        this.registry = registry;
        this.executor = executor;
        this.scheduledExecutor = scheduledExecutor;
        this.handler = handler;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public SessionConfig createSession(int sessionType, List<OutputConfig> list, CaptureSession.Callback callback) {
        return new SessionConfig(sessionType, list, executor, callback);
    }

    /**
     * The timeout is ignored and the returned future is already complete, whereas CameraX waits up
     * to the timeout for the surfaces and fails the list if they are not ready in time.
     */
    @Override
    public ListenableFuture<List<Surface>> getSurfaces(List<ManagedSurface> list, long timeout) {
        List<Surface> surfaces = new ArrayList<>();
        for (ManagedSurface s : list) {
            surfaces.add(s.getSurface());
        }
        return Done.of(surfaces);
    }

    @Override
    public ListenableFuture<Void> configure(CameraDevice cameraDevice, SessionConfig config, List<ManagedSurface> list) {
        Done<Void> f = new Done<>();
        f.completeExceptionally(new UnsupportedOperationException("no camera2 capture session here (CameraX is not on the class path)"));
        return f;
    }

    @Override
    public boolean stop() {
        boolean wasRunning = !stopped;
        stopped = true;
        return wasRunning;
    }

    static final class Done<V> extends CompletableFuture<V> implements ListenableFuture<V> {
        static <V> Done<V> of(V value) {
            Done<V> f = new Done<>();
            f.complete(value);
            return f;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }
    }
}
