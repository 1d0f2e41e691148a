/*
 * Reacts to each text change. At exactly five characters it stores the text as stockCode, hides
 * the soft keyboard for the code input and queries the behavior code. At any other length it
 * empties the name, behavior-code and quantity fields.
 */
package app.ggt.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;

public class CodeTextWatcher implements TextWatcher {
    public final BehaviorDeclare declare;

    public CodeTextWatcher(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a length of exactly 5 triggers the query. For example, typing a sixth character or
        // deleting one from five clears the dependent fields instead.
        if (charSequence.length() == 5) {
            this.declare.stockCode = charSequence.toString();
            ((InputMethodManager) this.declare.getSystemService("input_method")).hideSoftInputFromWindow(this.declare.codeInput.getWindowToken(), 0);
            this.declare.queryBehaviorCode();
            // Returning here skips the clearing below, so the fields the query fills are not
            // blanked.
            return;
        }
        this.declare.codeNameInput.setText("");
        this.declare.behaviorCodeInput.setText("");
        this.declare.declareNumInput.setText("");
    }
}
