package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.stock.NormalRegisterScreen;

/**
 * NormalRegisterScreen TextWatcher: after text changes, marks the form
 * edited, hides the error hint and restores the submit button styling,
 * and toggles clear-button visibility.
 */
public class RegisterTextWatcher implements TextWatcher {
    public final NormalRegisterScreen owner;

    public RegisterTextWatcher(NormalRegisterScreen normalRegisterScreen) {
        owner = normalRegisterScreen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit marks the form edited, even one that empties the field.
        owner.edited = true;
        // Only a visible hint triggers the reset. It becomes INVISIBLE, keeping its layout
        // space, and the button regains its normal background and black text.
        if (owner.errorTip.getVisibility() == View.VISIBLE) {
            owner.errorTip.setVisibility(View.INVISIBLE);
            owner.submitButton.setBackgroundResource(R.drawable.login_submit_bg1);
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.black));
        }
        // Null or empty text sets the clear button to GONE.
        if (s == null || s.length() <= 0) {
            owner.clearButton.setVisibility(View.GONE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
