/*
 * Keeps camera capture sessions in three insertion-ordered sets (pending, active, closing) behind
 * one lock, and supplies a CameraDevice.StateCallback that tears them down. addPendingSession adds
 * a session. markActive moves it from pending to active, and releasePendingSession drops it; both
 * finish every session tracked ahead of it, in the active-then-pending order that getAllSessions
 * gives. On close, disconnect or error the callback snapshots and clears the sets, then finishes
 * the snapshotted sessions outside the lock. Disconnect and error first hand the open sessions to
 * the executor for their onClosed callbacks.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

class CaptureSessionRegistry {
    final Executor executor;
    final Object lock = new Object();

    final Set<CaptureSession> activeSessions = new LinkedHashSet<>();

    /**
     * Only addClosingSession adds here, and getAllSessions leaves this set out. Closing sessions
     * are therefore never finished by finishSessionsBefore or releaseAllSessions; they are only
     * cleared.
     */
    final Set<CaptureSession> closingSessions = new LinkedHashSet<>();

    final Set<CaptureSession> pendingSessions = new LinkedHashSet<>();

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        private void releaseAllSessions() {
            List<CaptureSession> list;
            // Snapshot and clear happen in one lock hold, and finish runs only after the lock is
            // released, so session code does not run while the lock is held.
            synchronized (CaptureSessionRegistry.this.lock) {
                list = CaptureSessionRegistry.this.getAllSessions();
                CaptureSessionRegistry.this.pendingSessions.clear();
                CaptureSessionRegistry.this.activeSessions.clear();
                CaptureSessionRegistry.this.closingSessions.clear();
            }
            for (CaptureSession session : list) {
                session.finish();
            }
        }

        private void releaseOpenSessions() {
            LinkedHashSet<CaptureSession> openSessions = new LinkedHashSet<CaptureSession>();
            synchronized (CaptureSessionRegistry.this.lock) {
                openSessions.addAll(CaptureSessionRegistry.this.pendingSessions);
                openSessions.addAll(CaptureSessionRegistry.this.activeSessions);
            }
            CaptureSessionRegistry.this.executor.execute(() -> {
                CaptureSessionRegistry.releaseSessions(openSessions);
            });
        }

        @Override
        public void onClosed(CameraDevice cameraDevice) {
            this.releaseAllSessions();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            // The open-session snapshot must be taken before releaseAllSessions clears the sets.
            // In the other order it would be empty and no onClosed callback would be sent.
            this.releaseOpenSessions();
            this.releaseAllSessions();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            this.releaseOpenSessions();
            this.releaseAllSessions();
        }

        @Override
        public void onOpened(CameraDevice cameraDevice) {
        }
    };

    CaptureSessionRegistry(Executor executor) {
        this.executor = executor;
    }

    // Finishes every tracked session that comes before the given one.
    private void finishSessionsBefore(CaptureSession session) {
        // Walks active then pending sessions in insertion order and stops at the first identical
        // reference. With active [A, B] and pending [C], passing B finishes A, passing C finishes
        // A and B, and passing an untracked session finishes all three.
        for (CaptureSession other : this.getAllSessions()) {
            if (other == session) break;
            other.finish();
        }
    }

    static void releaseSessions(Set<CaptureSession> set) {
        for (CaptureSession session : set) {
            session.getCallback().onClosed(session);
        }
    }

    List<CaptureSession> getActiveSessions() {
        synchronized (this.lock) {
            return new ArrayList<CaptureSession>(this.activeSessions);
        }
    }

    List<CaptureSession> getClosingSessions() {
        synchronized (this.lock) {
            return new ArrayList<CaptureSession>(this.closingSessions);
        }
    }

    List<CaptureSession> getPendingSessions() {
        synchronized (this.lock) {
            return new ArrayList<CaptureSession>(this.pendingSessions);
        }
    }

    List<CaptureSession> getAllSessions() {
        synchronized (this.lock) {
            // Active sessions come before pending ones. The nested getters take the same lock
            // again, which Java's reentrant monitors allow.
            ArrayList<CaptureSession> list = new ArrayList<CaptureSession>();
            list.addAll(this.getActiveSessions());
            list.addAll(this.getPendingSessions());
            return list;
        }
    }

    void removeSession(CaptureSession session) {
        synchronized (this.lock) {
            this.activeSessions.remove(session);
            this.closingSessions.remove(session);
            return;
        }
    }

    void addClosingSession(CaptureSession session) {
        synchronized (this.lock) {
            this.closingSessions.add(session);
            return;
        }
    }

    void releasePendingSession(CaptureSession session) {
        // Earlier sessions are finished while this one is still pending, so the loop stops at it.
        // Removing it first would let the loop finish every tracked session.
        this.finishSessionsBefore(session);
        synchronized (this.lock) {
            this.pendingSessions.remove(session);
            return;
        }
    }

    void markActive(CaptureSession session) {
        synchronized (this.lock) {
            this.activeSessions.add(session);
            this.pendingSessions.remove(session);
        }
        // Runs after the move. With active [A] and pending [B, C], markActive(B) leaves active [A,
        // B] and pending [C], and finishes only A.
        this.finishSessionsBefore(session);
    }

    void addPendingSession(CaptureSession session) {
        synchronized (this.lock) {
            this.pendingSessions.add(session);
            return;
        }
    }

    CameraDevice.StateCallback getStateCallback() {
        return this.stateCallback;
    }
}
