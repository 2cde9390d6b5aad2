/*
 * Stand-in for the device camera (DESIGN §2): a Robolectric shadow of android.hardware.Camera (on
 * top of Robolectric's ShadowCamera) whose preview frames show the QR code a test or the start puts
 * in front of the lens with showCode(text). Each time the preview starts, and each time the code in
 * view changes while previewing, it hands the preview callback one NV21 frame (640x480 unless the
 * parameters say otherwise) holding that code, drawn with ZXing's QRCodeWriter; with no code the
 * frame is blank. setPresent(false) makes Camera.open() fail as on a device whose camera can't be
 * used. Activate it with @Config(shadows = {ShadowStandInCamera.class, ShadowPreviewSurface.class}).
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowStandInCamera extends ShadowCamera {

    private static String inView;
    private static boolean present = true;
    private static ShadowStandInCamera previewing;
    private static Object application;

    /** A new application (the next test) starts with a working camera and nothing in view. */
    private static void sameDevice() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            inView = null;
            present = true;
            previewing = null;
        }
    }

    /** Puts a QR code holding this text in front of the lens (null: nothing readable). */
    public static void showCode(String text) {
        sameDevice();
        inView = text;
        if (previewing != null) {
            previewing.postFrame();
        }
    }

    /** false: the device has no usable camera, Camera.open() fails. */
    public static void setPresent(boolean value) {
        sameDevice();
        present = value;
    }

    @Implementation
    protected static Camera open() {
        // Always opens camera 0. On a device, open() takes the first back-facing camera and
        // returns null when there is none. Here, after setPresent(false), it throws.
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        sameDevice();
        if (!present) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = this;
        // Only one frame is sent per preview start (and per showCode change). A device's Camera
        // keeps calling the preview callback for every frame while the preview runs.
        postFrame();
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    @Override
    @Implementation
    protected void release() {
        stopPreview();
        super.release();
    }

    private void postFrame() {
        Camera.Size size = getParameters().getPreviewSize();
        byte[] frame = frame(inView, size.width, size.height);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (previewing == this) {
                invokePreviewCallback(frame);
            }
        });
    }

    /** An NV21 frame: a white luminance plane with the code drawn black in its middle, grey chroma. */
    static byte[] frame(String text, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) 235);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        if (text == null) {
            return nv21;
        }
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 16;
                }
            }
        }
        return nv21;
    }
}
