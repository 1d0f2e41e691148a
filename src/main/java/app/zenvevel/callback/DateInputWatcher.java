/*
 * Watches a date field in a search fragment. Once exactly eight characters are present, it stores
 * them as the fragment's code, reloads data and hides the soft keyboard. Any other length clears
 * the code.
 */
package app.zenvevel.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

public class DateInputWatcher implements TextWatcher {
    public final ZenveVelSearchFragment owner;

    public DateInputWatcher(ZenveVelSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 8) {
            owner.code = s.toString();
            owner.loadData();
            ((InputMethodManager) owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(owner.mEdit.getWindowToken(), 0);
            return;
        }
        // Clearing on every other length keeps a partial entry from being left as the code.
        owner.code = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
