/*
 * Click listener that reloads the entrust fragment by calling EntrustFragment's static refresh
 * with the fragment it holds.
 */
package financial.query;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final EntrustFragment fragment;

    public RefreshClickListener(EntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EntrustFragment.refresh(fragment);
    }
}
