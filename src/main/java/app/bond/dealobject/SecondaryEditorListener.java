/*
 * Triggers the owner's search when the keyboard search key is pressed, returning true only if the
 * search itself did; other editor actions are left unhandled.
 */
package app.bond.dealobject;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SecondaryEditorListener implements TextView.OnEditorActionListener {
    public final DealReplyFragment owner;

    public SecondaryEditorListener(DealReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEARCH && DealReplyFragment.submitSearch(owner);
    }
}
