/*
 * Persists the show/hide choice for a GgtCapitalView under the key ggt_capital_show, then redraws
 * the view so it picks up the new value.
 */
package app.trade.listener;

import android.widget.CompoundButton;

import app.store.LocalDataStore;

import com.android.dazhihui.ui.delegate.view.GgtCapitalView;

public class GgtCapitalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final GgtCapitalView ggtCapitalView;

    public GgtCapitalCheckedListener(GgtCapitalView ggtCapitalView) {
        this.ggtCapitalView = ggtCapitalView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored inverted: checked saves 0, unchecked saves 1.
        LocalDataStore.getInstance().saveInt("ggt_capital_show", isChecked ? 0 : 1);
        GgtCapitalView.refreshView(ggtCapitalView);
    }
}
