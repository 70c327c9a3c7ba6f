package com.solvafen.utils;

import android.widget.EditText;

public class Validation {

    public static final String REQUIRED_MSG = "Required";

    /**
     * False, with an error shown on the field, when it is empty or only blanks.
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }
}
