/*
 * Fills the lending screen's code and name fields from the suggestion row that was tapped.
 */
package c.a.b.w.b.f.nationaldebt;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;

public class LendingItemClickListener implements AdapterView.OnItemClickListener {
    public final TransactionLending lending;

    public LendingItemClickListener(TransactionLending lending) {
        this.lending = lending;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Hides the suggestion list. codeList and nameList must stay aligned by
        // position.
        this.lending.listLayout.setVisibility(View.GONE);
        // isSettingText is true only while the two fields are set here, so anything reading it
        // during these setText calls sees them as set by this listener rather than typed.
        this.lending.isSettingText = true;
        this.lending.codeView.setText(this.lending.codeList.get(position));
        this.lending.nameView.setText(this.lending.nameList.get(position));
        this.lending.isSettingText = false;
    }
}
