/*
 * Reacts to edits of the VoteDeclare code field. At exactly five characters it stores the code in
 * selectedCode, hides the soft keyboard and calls queryCodeInfo. At any other length it calls
 * VoteDeclare.clearAllFields.
 */
package app.ggt.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;

public class VoteDeclareCodeWatcher implements TextWatcher {
    public final VoteDeclare voteDeclare;

    public VoteDeclareCodeWatcher(VoteDeclare voteDeclare) {
        this.voteDeclare = voteDeclare;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length() == 5) {
            voteDeclare.selectedCode = s.toString();
            ((InputMethodManager) voteDeclare
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            voteDeclare.codeEdit.getWindowToken(), 0);
            voteDeclare.queryCodeInfo();
        } else {
            // Every edit that leaves a length other than five lands here, so both typing the
            // fourth character and deleting from five go through clearAllFields.
            VoteDeclare.clearAllFields(voteDeclare);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
