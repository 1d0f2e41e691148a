/*
 * Runs the owner's search only for the keyboard search action, and reports the event handled only
 * when that search returns true.
 */
package app.bond.dealobject;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class PrimaryEditorListener implements TextView.OnEditorActionListener {
    public final DealReplyFragment owner;

    public PrimaryEditorListener(DealReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEARCH && DealReplyFragment.submitSearch(owner);
    }
}
