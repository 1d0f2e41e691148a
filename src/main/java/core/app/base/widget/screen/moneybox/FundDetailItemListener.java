package core.app.base.widget.screen.moneybox;

import android.view.View;
import android.widget.AdapterView;

import com.android.melnero.ui.screen.moneybox.FundDetail;

/**
 * The company grid of the fund introduction. The grid is shown disabled, a list to read: a
 * company's cell opens nothing.
 */
public class FundDetailItemListener implements AdapterView.OnItemClickListener {
    public final FundDetail screen;

    public FundDetailItemListener(FundDetail screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
