/*
 * Keeps a button's enabled state in step with a growing set of EditTexts: the util registers
 * itself as the TextWatcher of each field it is given and, after any text change in one of them,
 * rescans all of them. Only afterTextChanged does work.
 */
package com.netease.epay.sdk.base.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables the button only while every bound input holds text.
 */
public class EditBindButtonUtil implements TextWatcher {
    private final Button button;
    private final List<EditText> editTexts = new ArrayList<>();

    public EditBindButtonUtil(Button button) {
        this.button = button;
    }

    public void addEditText(EditText editText) {
        editTexts.add(editText);
        editText.addTextChangedListener(this);
        // Re-evaluates at once so the button reflects the newly added field's current text; the
        // null argument is never read by afterTextChanged.
        afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean allFilled = true;
        for (EditText editText : editTexts) {
            // The scan does not stop at the first empty field, which gives the same result;
            // TextUtils.isEmpty also counts null text as empty.
            if (TextUtils.isEmpty(editText.getText())) {
                allFilled = false;
            }
        }
        button.setEnabled(allFilled);
    }
}
