/*
 * Formats and validates Chilean RUT numbers. The static helpers strip punctuation and check the
 * verifier digit. attachTo installs a TextWatcher that keeps the unformatted value in the field
 * text, applies each insert or delete to it, and then rewrites the EditText with '.' and '-'
 * separators and a matching cursor. Because the selection and text fields are instance state, each
 * formatter serves one EditText.
 */
package ui.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Utilidades para trabajar con el RUT Chileno.
 */
public class RutFormatter {

    // Separadores a mostrar en base al largo del número.
    private static final int[] separatorPositions = {1, 4, 7};
    /**
     * Paired by index with separatorPositions, counted from the right of the raw text: "123456789"
     * becomes "12.345.678-9".
     */
    private static final char[] separators = {'-', '.', '.'};

    // Estado: 0 = carácter borrado, 1 = carácter insertado válido, 2 = cambio ignorado.
    private int state;
    /**
     * Start of the latest change, first as an index into the formatted field and then remapped to
     * an index into text.
     */
    private int selectionStart = 0;
    /**
     * Characters inserted by the latest change; 0 is taken as a deletion.
     */
    private int selectionCount = 0;
    /**
     * The RUT without separators, with an uppercase K. The field is rebuilt from this on each
     * edit.
     */
    private String text = "";

    /**
     * Remueve los caracteres innecesarios y el dígito verificador.
     */
    public static String stripFormatting(String rutInCleanFormat) {
        String rut = rutInCleanFormat
                .replace(" ", "")
                .replace(".", "")
                .replace("-", "");

        // Drops the last character, the verifier digit, so "12.345.678-5" gives "12345678"; input
        // that is empty after stripping throws StringIndexOutOfBoundsException.
        return rut.substring(0, rut.length() - 1);
    }

    /**
     * Comprueba si el RUT es legítimo.
     */
    public static boolean isValidRut(String rut) {
        // Spaces are not removed here, unlike in stripFormatting.
        rut = rut.toUpperCase().replace(".", "").replace("-", "");
        if (rut.length() == 1)
            return false;
        // The body must parse as an int, so a letter there throws NumberFormatException.
        int rutAux = Integer.parseInt(rut.substring(0, rut.length() - 1));
        char dv = rut.charAt(rut.length() - 1);
        int m = 0;
        int s = 1;
        // Walks the digits from the right with weights 9, 8, 7, 6, 5, 4, repeating; starting s at
        // 1 leaves s equal to the verifier value plus one, mod 11, where 10 stands for K.
        for (; rutAux != 0; rutAux /= 10) {
            s = (s + rutAux % 10 * (9 - m++ % 6)) % 11;
        }
        if (s != 0) {
            // s of 1 to 10 maps to '0' to '9': for "1-9", s = (1 + 1*9) % 11 = 10, and (char) 57
            // is '9'.
            return dv == (char) (s + 47);
        } else {
            return dv == 'K';
        }
    }

    public void attachTo(final EditText editText) {

        editText.setSelectAllOnFocus(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                // A non-null tag marks the watcher's own rewrite, so its clear and append are not
                // taken as user edits.
                if (editText.getTag() != null) return;
                // Only start and the inserted count are kept; a deletion shows up as count 0.
                selectionStart = start;
                selectionCount = count;
                state = 2;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText.getTag() != null) return;
                // Reads the inserted characters from the formatted field at the recorded range;
                // this is empty for a deletion.
                CharSequence insertedText = editable.toString().subSequence(selectionStart, selectionStart + selectionCount);
                // Seteo el estado:
                state = (selectionCount == 0 ? 0 : 1);

                // Acomodo el cursor
                int numSeparators = (text.length() + 1) / 3;
                // Subtracts the separators before the cursor to turn a field index into a raw
                // index. With text "123456789" shown as "12.345.678-9", the separators sit at 2, 6
                // and 10. Backspacing the '-' at 10 counts all three, giving 7, so the '8' before
                // it is removed.
                if (text.length() > 1) {
                    int grown = 0;
                    for (int i = 1; i <= numSeparators; i++) {
                        int separatorPosition = (text.length() - 3 * (numSeparators - i) - 1 + (i - 1));
                        if (selectionStart > separatorPosition) {
                            grown++;
                        }
                        if (selectionStart == separatorPosition && state == 0) {
                            grown++;
                        }
                    }
                    selectionStart = selectionStart - grown;
                }

                // Determino lo insertado sea correcto (validando que solo se ingresen números hasta 8 digitos, exceptuando la K).
                if (state == 1) {
                    // An insert is kept only when text has at most 8 characters. At the end it may
                    // be digits or k/K, unless a K is already there; elsewhere it must be digits.
                    // Anything else leaves state 2, and nothing changes.
                    state = 2;
                    if (text.length() <= 8) {
                        if (selectionStart == text.length()) {
                            if (!text.contains("K")) {
                                if ((insertedText.toString().replace('k', 'K').matches("([K0-9])*"))) {
                                    state = 1;
                                }
                            }
                        } else if (insertedText.toString().matches("([0-9])*")) {
                            state = 1;
                        }
                    }
                }

                // Realizo el cambio de la cadena interna RUT cuando se ingreso un nuevo caracter:
                if (state == 1) {
                    // Se agrego un nuevo caracter:
                    String begin = text.substring(0, selectionStart);
                    String finish = text.substring(selectionStart);
                    text = "" + begin + insertedText + finish;
                    // Moves the raw cursor past the new character.
                    selectionStart++;
                } else if (state == 0 && text.length() != 0) {
                    // Se borro un caracter:
                    String begin = text.substring(0, selectionStart);
                    // Removes one raw character at the mapped cursor; a delete on empty text does
                    // nothing.
                    String finish = text.substring(selectionStart + 1);
                    text = "" + begin + finish;
                }


                // Reemplazo las minúsculas por mayúsculas, por las dudas...
                text = text.replace("k", "K");

                // Agrego los separadores:
                String newText = text;
                // Counts separators that land before the cursor, to map it back to a field index.
                int brought = 0;
                for (int i = 0; i <= separatorPositions.length - 1; i++) {
                    if (newText.length() > separatorPositions[i] + i) {
                        // Positions count from the end of the growing string, plus i for the
                        // separators already inserted to their right.
                        newText = newText.substring(0, newText.length() - (separatorPositions[i] + i)) + separators[i] + newText.substring(newText.length() - (separatorPositions[i] + i));
                        if (selectionStart > text.length() - separatorPositions[i]) {
                            brought++;
                        }
                    }
                }

                // Aplico nuevamente el texto al campo de texto:
                editText.setTag("p");
                editText.getText().clear();
                editText.append(newText);
                // For text "1234567" with cursor 7, the field becomes "123.456-7", brought is 2
                // and the cursor lands at 9, the end.
                editText.setSelection(selectionStart + brought);
                editText.setTag(null);
            }
        });
    }

}
