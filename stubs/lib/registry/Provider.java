// Stand-in: CameraX's Quirk marker (androidx.camera.core.impl); androidx.camera is not on the class
// path. What app.provider collects.
package registry;

public interface Provider {
}
