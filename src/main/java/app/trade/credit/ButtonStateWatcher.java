/*
 * Restarts the fragment's query timer after every edit: the tick count goes back to zero, and the
 * timer runs only while the financing amount input holds text.
 */
package app.trade.credit;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

public class ButtonStateWatcher implements TextWatcher
{
    public final MarginFinancingFragment fragment;
    
    public ButtonStateWatcher(MarginFinancingFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        // This checks the fragment's financing amount input, whatever field the watcher is
        // attached to. Both branches zero elapsedTicks, so each edit restarts the count and only
        // the started flag differs.
        if (CommonHelper.editTextLength(fragment.financingAmountInput) == 0)
        {
            fragment.queryTimer.elapsedTicks = 0;
            fragment.queryTimer.started = false;
        }
        else
        {
            fragment.queryTimer.elapsedTicks = 0;
            fragment.queryTimer.started = true;
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Nothing
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Nothing
    }
}
