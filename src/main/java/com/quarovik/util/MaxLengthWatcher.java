package com.quarovik.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at no more than max characters. Input that would go past the limit is cut
 * from the end of what was just typed or pasted, so the text already there stays.
 */
public class MaxLengthWatcher implements TextWatcher {

    private int max;
    private EditText editText;
    private int changeEnd;

    public MaxLengthWatcher(int max, EditText editText) {
        this.max = max;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int excess = s.length() - max;
        if (excess > 0) {
            int end = Math.min(changeEnd, s.length());
            int cutStart = Math.max(end - excess, 0);
            // Deleting calls this watcher again; the text is then within the limit.
            s.delete(cutStart, end);
            editText.setSelection(cutStart);
        }
    }
}
