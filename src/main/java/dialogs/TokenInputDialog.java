/*
 * A Dialog subclass that stores the detail text, digit count and callback from its constructor and
 * builds its views in onCreate. A watcher re-checks the field after every edit to enable OK, and
 * the OK handler checks again before parsing, so onSubmit only gets a complete token. Both buttons
 * dismiss before calling back. Back and outside touches cannot cancel the dialog, so every close
 * goes through the Callback.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;

/**
 * Asks for the numeric attendance token. OK is enabled only once exactly the given number of
 * digits has been typed.
 */
public class TokenInputDialog extends Dialog {

    public interface Callback {
        void onCancel();
        void onSubmit(int token);
    }

    private final String detail;
    private final int digits;
    private final Callback callback;

    public TokenInputDialog(Context context, String detail, int digits, Callback callback) {
        super(context);
        this.detail = detail;
        this.digits = digits;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allowed here because it runs before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.asistencia_dialog_token);
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_detalle)).setText(detail);
        EditText tokenField = findViewById(R.id.et_token);
        // The LengthFilter caps the text at digits characters, so input can never run past the
        // length that isComplete demands.
        tokenField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
        Button okButton = findViewById(R.id.btn_ok);
        okButton.setEnabled(false);
        tokenField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                okButton.setEnabled(isComplete(s.toString()));
            }
        });
        okButton.setOnClickListener(v -> onOk(tokenField.getText().toString()));
        findViewById(R.id.btn_cancelar).setOnClickListener(this::onCancelClicked);
    }

    private boolean isComplete(String text) {
        // Checks both length and content. With digits set to 4, "1234" passes, while "12a4" and
        // "123" do not.
        return text.length() == digits && text.matches("[0-9]+");
    }

    private void onOk(String text) {
        if (!isComplete(text)) return;
        dismiss();
        // The text has already been checked, so it parses as typed. Leading zeros are lost: "0042"
        // is delivered as 42.
        callback.onSubmit(Integer.parseInt(text));
    }

    private void onCancelClicked(View v) {
        dismiss();
        callback.onCancel();
    }
}
