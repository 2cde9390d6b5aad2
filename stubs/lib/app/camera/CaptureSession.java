// Stand-in: CameraX's SynchronizedCaptureSession (androidx.camera.camera2.internal), as the camera
// copies use it; androidx.camera is not on the class path. Only the members the copies call.
package app.camera;

interface CaptureSession {
    /** Ends this session for good (CameraX: finishClose). */
    void finish();

    Callback getCallback();

    /** Told when a session has closed (CameraX: SynchronizedCaptureSession.StateCallback). */
    interface Callback {
        void onClosed(CaptureSession session);
    }
}
