/*
 * Builds a no-title Dialog from the salud detail layout, sizes its window, fills the rows through
 * ConfirmationDialog.PointRows and wires the single button. setTitle and setPositiveButton can be
 * chained before show. The stored Runnable is read only on click, so it may be null, and the
 * button then just closes the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

/**
 * Shows a title and "head value" rows (heads[i] with values[i]) with one button that closes it.
 */
public class DetalleDialog {

    private final Dialog dialog;
    private final TextView titleView;
    private final Button positiveButton;

    private Runnable onPositive;

    public DetalleDialog(Context context, String[] heads, String[] values) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.salud_dialogo_detalle);
        // Six sevenths of the display width, as the app's other dialogs, so rows don't wrap a word a line.
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 6 / 7,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = dialog.findViewById(R.id.tv_titulo);
        positiveButton = dialog.findViewById(R.id.btn_aceptar_detalle);
        // Follows the same pairing rule, so only min(heads.length, values.length) rows are made.
        ConfirmationDialog.PointRows.fill(context, dialog.findViewById(R.id.ll_puntos), heads, values);

        positiveButton.setOnClickListener(this::onPositiveClick);
    }

    public DetalleDialog setPositiveButton(String text, Runnable listener) {
        positiveButton.setText(text);
        this.onPositive = listener;
        return this;
    }

    public DetalleDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DetalleDialog show() {
        dialog.show();
        return this;
    }

    private void onPositiveClick(View view) {
        dialog.dismiss();
        if (onPositive != null) onPositive.run();
    }
}
