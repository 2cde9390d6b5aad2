/*
 * Shows a custom-layout dialog with an HTML message, an update button and an accept button. The
 * update button calls the caller's listener and then closes the dialog. The accept button closes
 * it, first storing the given code through VersionPrefs.saveCurrentTag when the checkbox is
 * ticked. The constructor builds the whole view, and onCreate then sizes the window to six
 * sevenths of the screen width.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

import java.util.Objects;

import app.util2.VersionPrefs;

public class NotShowAgainDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    // Recibe el mensaje, el código a guardar y el listener para "Actualizar"
    public NotShowAgainDialog(Context context, String message, int codigoAGuardar, ConfirmListener listener) {
        super(context);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.alert_dialog_not_show_again);
        setCancelable(true);

        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(Html.fromHtml(message));

        CheckBox cbNoMostrar = findViewById(R.id.cb_no_mostrar);

        // --- BOTÓN ACTUALIZAR ---
        findViewById(R.id.btn_actualizar).setOnClickListener(v -> {
            // The listener runs before dismiss and is called without a null check, so a non-null
            // listener is required.
            listener.onConfirm();
            dismiss();
        });

        // --- BOTÓN ACEPTAR (CIERRA CON/SIN CHECKBOX) ---
        findViewById(R.id.btn_aceptar).setOnClickListener(v -> {
            // When the box is unchecked nothing is stored, so the same code can trigger the dialog
            // again.
            if (cbNoMostrar.isChecked()) {
                // Guardamos el código para no volver a mostrar este aviso
                VersionPrefs.saveCurrentTag(getContext(), codigoAGuardar);
            }
            dismiss(); // Solo cerramos el diálogo
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = Objects.requireNonNull(getWindow());
        // Integer arithmetic truncates: for 1080 pixels, 1080 * 6 / 7 = 6480 / 7 = 925.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 6 / 7;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
