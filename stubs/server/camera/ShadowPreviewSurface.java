/*
 * Stand-in for the window system's part of a camera preview (DESIGN §2, with ShadowStandInCamera):
 * Robolectric's SurfaceView never creates its surface, so the holder's callbacks never hear
 * surfaceCreated. This shadow tells them, as the host does, once the view is attached to a window.
 */
package camera;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowPreviewSurface extends ShadowSurfaceView {

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Only surfaceCreated is sent. A device's SurfaceView follows it with surfaceChanged,
        // which never comes here.
        FakeSurfaceHolder holder = getFakeSurfaceHolder();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        });
    }
}
