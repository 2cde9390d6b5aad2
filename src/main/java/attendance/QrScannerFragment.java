/*
 * A base screen that ties the camera to a decoding thread. onResume opens the camera and a
 * single-thread executor, surfaceCreated supplies the display, and whichever comes second starts
 * the preview. onPreviewFrame queues at most one decode at a time. A decoded text is posted to the
 * main thread, where deliverResult marks the screen scanned, frees the camera and calls
 * onQrScanned. onPause and any preview failure release both the camera and the executor.
 */
package attendance;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.renlenia.yosoyubb.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.BaseFragment;

/**
 * Screen that reads a QR code with the back camera: a title from getTitle() over the camera
 * preview. Preview frames are decoded with ZXing off the main thread; the first code read goes to
 * onQrScanned once, on the main thread. A camera that cannot be opened gives onScanFailed.
 */
public abstract class QrScannerFragment extends BaseFragment implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Bound to the main looper, so results posted here reach deliverResult on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Recreated on each resume, because shutdownNow in releaseCamera leaves the old one unusable.
     */
    private ExecutorService decoder;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the preview needs both this holder
     * and an open camera.
     */
    private SurfaceHolder surfaceHolder;
    // Set while a frame is being decoded, so frames that arrive meanwhile are skipped.
    private volatile boolean decoding;
    // Set once a code was delivered; the screen then stops reading.
    private volatile boolean scanned;

    /** Text shown above the camera preview. */
    public abstract String getTitle();

    /** The text of the QR code read. */
    public abstract void onQrScanned(String qrCode);

    /** The camera could not be used. */
    public abstract void onScanFailed();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.asistencia_vista_qr, container, false);
        ((TextView) view.findViewById(R.id.tv_qr_titulo)).setText(getTitle());
        SurfaceView preview = view.findViewById(R.id.sv_qr_camara);
        preview.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a code was delivered, coming back to the screen does not reopen the camera.
        if (scanned) return;
        decoder = Executors.newSingleThreadExecutor();
        try {
            // Camera.open gives null when there is no back camera and throws when the camera is
            // busy or not permitted; both cases end in onScanFailed.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onScanFailed();
            return;
        }
        // The callback is set before the preview starts, so no frame is missed.
        camera.setPreviewCallback(this);
        // Does nothing until the surface exists; surfaceCreated starts it then.
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null) return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            onScanFailed();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches onPreviewFrame for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decoder != null) {
            decoder.shutdownNow();
            decoder = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The camera stays open until onPause; a new surface restarts the preview through
        // surfaceCreated.
        if (camera != null) camera.stopPreview();
    }

    /**
     * Frames come in the camera's default NV21 format, whose first width*height bytes are the
     * luminance plane ZXing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // While one frame decodes, later frames are dropped: frames B and C that arrive during A's
        // decode are skipped, and the first frame after A ends is queued.
        if (scanned || decoding || decoder == null || data == null) return;
        // The size is read for each frame, so the luminance plane is cut at the current preview
        // dimensions.
        Camera.Size size = cam.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // Set before queuing, so the very next frame already sees it.
        decoding = true;
        decoder.execute(() -> decodeFrame(data, width, height));
    }

    private void decodeFrame(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            mainHandler.post(() -> deliverResult(result.getText()));
        } catch (Exception notFound) {
            // No readable code in this frame: wait for the next one.
        } finally {
            // Cleared whether or not a code was found, letting the next frame in.
            decoding = false;
        }
    }

    void deliverResult(String qrCode) {
        // Two decodes can finish before the main thread runs the first post; only the first text
        // is delivered.
        if (scanned) return;
        scanned = true;
        // The camera is freed before the subclass reacts, so the subclass may leave the screen at
        // once.
        releaseCamera();
        onQrScanned(qrCode);
    }
}
