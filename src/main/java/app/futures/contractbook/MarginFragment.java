package app.futures.contractbook;

import app.trade.cancel.AccountFragment;

import com.android.dazhihui.R;

/**
 * The trade tab's page for margin trading (trade mode 1): the margin menu's trading and query
 * sections.
 */
public class MarginFragment extends AccountFragment {
    @Override
    public int getTradeMode() {
        return 1;
    }

    @Override
    public int[] getMenuSections() {
        return new int[]{R.array.MarginMenuMain_Section_Common, R.array.MarginMenuMain_Section_Query};
    }
}
