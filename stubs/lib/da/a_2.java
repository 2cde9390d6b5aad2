// Stand-in: ML Kit common's internal model manager (com.google.mlkit.common.internal.model, minified), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). It keeps the context.
package da;

import fa.i_2;

public class a_2 {
    final i_2 context;

    public a_2(i_2 context) {
        this.context = context;
    }
}
