/*
 * Builds the notice dialog entirely in its constructor, so it is ready to show as soon as it is
 * created, and the accept button is its only way out.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import app.util2.UserPrefs
import com.renlenia.yosoyubb.R

/**
 * Aviso de uso de la localización. Al aceptarlo queda guardado (UserPrefs.setLocationAllowed),
 * se cierra y corre onOk si se dio.
 */
class ErrorDialog(context: Context, private val onOk: (() -> Unit)?) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_aviso_localizacion)
        setCancelable(false)
        findViewById<View>(R.id.btn_aviso_aceptar).setOnClickListener { accept() }
    }

    private fun accept() {
        UserPrefs.setLocationAllowed(context)
        dismiss()
        // onOk runs after dismiss, so anything it shows appears once this dialog is closing.
        onOk?.invoke()
    }
}
