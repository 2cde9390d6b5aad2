/*
 * Builds a plain Dialog from the finanzas confirmation layout and fills its rows in the
 * constructor. Callers then chain setMessage, setPointsMessage and setConfirmButton before show.
 * The two Runnables that setMessage stores are read only when a button is clicked, so they may be
 * set at any time before the click. The points text stays hidden unless setPointsMessage is
 * called.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

/**
 * Asks to confirm an action, listing its data as "hint value" rows (hints[i] with values[i]).
 * Both buttons close the dialog; the confirm action runs after the dialog is closed.
 */
public class ConfirmationDialog {

    private final Dialog dialog;
    private final TextView messageView;
    private final TextView pointsView;
    private final Button confirmButton;
    private final Button cancelButton;

    private Runnable onCancel;
    private Runnable onConfirm;

    /**
     * hints and values must be non-null arrays. Rows are made only for the first min(hints.length,
     * values.length) pairs, so 3 hints and 2 values give two rows.
     */
    public ConfirmationDialog(Context context, String[] hints, String[] values) {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android does not accept a window feature
        // request once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.finanzas_dialogo_confirmacion);

        messageView = dialog.findViewById(R.id.tv_mensaje);
        pointsView = dialog.findViewById(R.id.tv_puntos);
        confirmButton = dialog.findViewById(R.id.btn_confirmar);
        cancelButton = dialog.findViewById(R.id.btn_cancelar);
        PointRows.fill(context, dialog.findViewById(R.id.ll_puntos), hints, values);

        // Hidden from the start so a dialog without a points message leaves no empty gap. GONE,
        // unlike INVISIBLE, takes no layout space.
        pointsView.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * A second call replaces both callbacks. Either may be null, and its button then only closes
     * the dialog.
     */
    public ConfirmationDialog setMessage(String message, Runnable onCancel, Runnable onConfirm) {
        messageView.setText(message);
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        return this;
    }

    public ConfirmationDialog setPointsMessage(String message) {
        pointsView.setText(message);
        pointsView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmationDialog setConfirmButton(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmationDialog show() {
        dialog.show();
        return this;
    }

    private void onConfirmClick(View view) {
        dialog.dismiss();
        // Also covers the case where setMessage was never called: onConfirm is still null and the
        // click just closes the dialog.
        if (onConfirm != null) onConfirm.run();
    }

    private void onCancelClick(View view) {
        dialog.dismiss();
        if (onCancel != null) onCancel.run();
    }

    /**
     * Rows of "hint value" pairs, shared with DetalleDialog. Extra values without a hint are left out.
     */
    static class PointRows {
        /**
         * Appends rows after any children the container already has. Nothing clears it first, so
         * calling this twice on one container doubles the rows.
         */
        static void fill(Context context, LinearLayout container, String[] hints, String[] values) {
            int count = Math.min(hints.length, values.length);
            for (int i = 0; i < count; i++) {
                View row = View.inflate(context, R.layout.finanzas_dialogo_cell_punto, null);
                ((TextView) row.findViewById(R.id.tv_hint)).setText(hints[i]);
                ((TextView) row.findViewById(R.id.tv_valor)).setText(values[i]);
                container.addView(row);
            }
        }
    }
}
