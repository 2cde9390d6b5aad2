// Stand-in: ML Kit common's ExecutorSelector (com.google.mlkit.common.sdkinternal), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). It keeps the thread pool provider.
package fa;

import com.google.firebase.inject.Provider;

public class d_2 {
    final Provider<j_2> threadPool;

    public d_2(Provider<j_2> threadPool) {
        this.threadPool = threadPool;
    }
}
