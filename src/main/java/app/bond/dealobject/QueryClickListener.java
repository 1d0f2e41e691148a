/*
 * Runs the owning page's search on every click, ignoring whether the search went ahead.
 */
package app.bond.dealobject;

import android.view.View;

public class QueryClickListener implements View.OnClickListener {
    public final DealReplyFragment owner;

    public QueryClickListener(DealReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DealReplyFragment.submitSearch(owner);
    }
}
