/*
 * Binds a clear button to an EditText, so the button shows only while the field holds text and a
 * tap on it empties the field.
 */
package com.tallaro.webappmall.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class EditTextClearTools {

    public static void addClearListener(final EditText editText, final ImageView clear) {
        // Sets the starting state, since the watcher only reacts to later edits. INVISIBLE keeps
        // the button's space in the layout.
        clear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires afterTextChanged, which then hides the button.
                editText.setText("");
            }
        });
    }
}
