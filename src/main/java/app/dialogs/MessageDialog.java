/*
 * Collects the message, title, button texts and actions in fields, and show() turns them into a
 * new AlertDialog on each call. info and confirm only switch whether a negative button is added.
 * choice reuses confirm, swaps the positive label for the retry text and shows at once. The last
 * dialog shown is kept, so a second show() while it is on screen does nothing.
 */
package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renlenia.yosoyubb.R;

/**
 * Constructor de diálogos de mensaje sobre un AlertDialog: información (un botón), confirmación
 * (cancelar y aceptar) y error con reintento. Los métodos devuelven el mismo objeto para
 * encadenarlos; show() muestra el diálogo. Todas las acciones pueden ser null.
 */
public class MessageDialog {

    /** Acción de un botón del diálogo. */
    public interface DialogActionListener {
        void onAction();
    }

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogActionListener positiveAction;
    private DialogActionListener negativeAction;
    /**
     * Set by info (false) and confirm (true); show adds the cancel button only when it is true.
     */
    private boolean withNegative;
    /**
     * Defaults to false, so the dialog ignores the back key unless cancelable(true) is called.
     */
    private boolean cancelable;
    private AlertDialog shown;

    public MessageDialog(Context context) {
        this.context = context;
        // Defaults come from resources at construction. buttonText or choice replace the positive
        // text, and the negative text never changes.
        this.positiveText = context.getString(R.string.btn_aceptar);
        this.negativeText = context.getString(R.string.btn_cancelar);
    }

    /** Mensaje con un solo botón (aceptar). */
    public MessageDialog info(String message, DialogActionListener onOk) {
        this.message = message;
        this.positiveAction = onOk;
        this.withNegative = false;
        return this;
    }

    /** Mensaje con los botones cancelar y aceptar. */
    public MessageDialog confirm(String message, DialogActionListener onCancel, DialogActionListener onOk) {
        this.message = message;
        this.negativeAction = onCancel;
        this.positiveAction = onOk;
        this.withNegative = true;
        return this;
    }

    /** Mensaje de error con los botones cancelar y reintentar; se muestra de inmediato. */
    public MessageDialog choice(String message, DialogActionListener onCancel, DialogActionListener onRetry) {
        confirm(message, onCancel, onRetry);
        // Set after confirm so the retry label wins. A later buttonText call only affects a later
        // show().
        this.positiveText = context.getString(R.string.btn_reintentar);
        show();
        return this;
    }

    public MessageDialog title(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Texto del botón positivo. */
    public MessageDialog buttonText(String text) {
        this.positiveText = text;
        return this;
    }

    /** Muestra el diálogo; si ya está a la vista no lo muestra otra vez. */
    public void show() {
        // A dialog dismissed by a button is no longer showing, so the same object can be shown
        // again with its current settings.
        if (shown != null && shown.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> run(positiveAction));
        if (title != null) {
            builder.setTitle(title);
        }
        if (withNegative) {
            builder.setNegativeButton(negativeText, (dialog, which) -> run(negativeAction));
        }
        shown = builder.show();
    }

    private static void run(DialogActionListener action) {
        if (action != null) {
            action.onAction();
        }
    }
}
