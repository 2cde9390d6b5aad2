/*
 * Forwards every session operation unchanged to a WrappedSession delegate, and SessionFactory
 * picks which delegate to build. The factory derives a quirk set from mode. create() then wraps
 * DefaultSession when the set is empty and QuirkHandlingSession otherwise, passing either one the
 * factory's executor, scheduled executor, handler and session registry.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.view.Surface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import com.google.common.util.concurrent.ListenableFuture;

import params.OutputConfig;
import params.SessionConfig;

import surface.ManagedSurface;

final class CaptureSessionWrapper {
    /**
     * Set once in the constructor; every method below is a one-line pass-through to it.
     */
    private final WrappedSession delegate;

    CaptureSessionWrapper(WrappedSession wrappedSession) {
        this.delegate = wrappedSession;
    }

    SessionConfig createSession(int sessionType, List<OutputConfig> list, CaptureSession.Callback callback) {
        return this.delegate.createSession(sessionType, list, callback);
    }

    public Executor getExecutor() {
        return this.delegate.getExecutor();
    }

    ListenableFuture<Void> configure(CameraDevice cameraDevice, SessionConfig sessionConfiguration, List<ManagedSurface> list) {
        return this.delegate.configure(cameraDevice, sessionConfiguration, list);
    }

    ListenableFuture<List<Surface>> getSurfaces(List<ManagedSurface> list, long timeout) {
        return this.delegate.getSurfaces(list, timeout);
    }

    boolean stop() {
        return this.delegate.stop();
    }

    /**
     * Implemented by the delegates that SessionFactory.create() builds; the wrapper adds no
     * behaviour of its own.
     */
    interface WrappedSession {
        Executor getExecutor();

        SessionConfig createSession(int sessionType, List<OutputConfig> list, CaptureSession.Callback callback);

        ListenableFuture<List<Surface>> getSurfaces(List<ManagedSurface> list, long timeout);

        ListenableFuture<Void> configure(CameraDevice cameraDevice, SessionConfig sessionConfiguration, List<ManagedSurface> list);

        boolean stop();
    }

    static class SessionFactory {
        private final Executor executor;
        private final ScheduledExecutorService scheduledExecutor;
        private final Handler handler;
        private final CaptureSessionRegistry tracker;
        private final int mode;
        /**
         * Filled only in the constructor, so the delegate type chosen by create() is fixed for the
         * factory's lifetime.
         */
        private final Set<String> quirks = new HashSet<String>();

        /**
         * mode is kept and also decides the quirk set.
         */
        SessionFactory(Executor executor, ScheduledExecutorService scheduledExecutor, Handler handler, CaptureSessionRegistry captureSessionRegistry, int mode) {
            this.executor = executor;
            this.scheduledExecutor = scheduledExecutor;
            this.handler = handler;
            this.tracker = captureSessionRegistry;
            this.mode = mode;
            // Mode 2 yields both quirk names, deferrableSurface_close and wait_for_request. Any
            // other mode leaves the set empty, and create() then falls back to DefaultSession.
            if (mode == 2) {
                this.quirks.add("deferrableSurface_close");
            }
            if (mode == 2) {
                this.quirks.add("wait_for_request");
            }
        }

        // Without quirks the plain session is used, otherwise the quirk-aware one.
        CaptureSessionWrapper create() {
            if (this.quirks.isEmpty()) {
                return new CaptureSessionWrapper(new DefaultSession(this.tracker, this.executor, this.scheduledExecutor, this.handler));
            }
            // Every session built here gets the same registry, so sessions from one factory share
            // the pending, active and closing bookkeeping.
            return new CaptureSessionWrapper(new QuirkHandlingSession(this.quirks, this.tracker, this.executor, this.scheduledExecutor, this.handler));
        }
    }
}
