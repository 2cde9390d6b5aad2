/*
 * A modal spinner that callers show before a request and dismiss when it ends. All setup is done
 * in the constructor.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Diálogo de carga: una rueda de progreso sobre fondo transparente, que el usuario no puede
 * cerrar. dismiss() puede llamarse desde cualquier hilo (Dialog lo pasa a su hilo).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Removes the dialog's own frame so that only the spinner shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
