// Stand-in: ML Kit common's ModelFileHelper (com.google.mlkit.common.sdkinternal.model), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). It keeps the context.
package ga;

import fa.i_2;

public class b_2 {
    final i_2 context;

    public b_2(i_2 context) {
        this.context = context;
    }
}
