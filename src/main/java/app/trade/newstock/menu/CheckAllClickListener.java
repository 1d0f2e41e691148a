/*
 * Toggles select-all on the batch list. The fragment's allChecked flag flips and the header icon
 * follows it. The adapter then either selects everything or has every entry's checked flag cleared
 * and redraws.
 */
package app.trade.newstock.menu;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.StockBatchEntrust;

public class CheckAllClickListener implements View.OnClickListener {

    public final OneKeySubscribeFragment fragment;

    public CheckAllClickListener(OneKeySubscribeFragment onekeysubscribe) {
        this.fragment = onekeysubscribe;
    }

    @Override
    public void onClick(View v) {
        // With no adapter yet the click does nothing, and allChecked is left unchanged.
        if (fragment.adapter == null)
            return;
        fragment.allChecked = !fragment.allChecked;
        if (fragment.allChecked) {
            fragment.allIv.setImageResource(R.drawable.check_select);
            fragment.adapter.selectAll();
        } else {
            fragment.allIv.setImageResource(R.drawable.check_unselect);
            StockBatchEntrustAdapter adapter = fragment.adapter;
            for (StockBatchEntrust entrust : adapter.entrusts) {
                entrust.setIschecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
