// Stand-in: the ListenableFuture that CameraX's session opener returns; Guava's future is not on the
// main class path and androidx.camera is not served. A plain Future is all the camera copies need.
package future;

import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {
}
