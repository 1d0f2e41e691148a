package app.futures.contractbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.format.AppInfo;
import app.trade.adapter.TradeMenuAdapter;
import app.trade.cancel.AccountFragment;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.AccountLayout;


/**
 * The trade tab's page for margin trading (trade mode 1): the margin menu's trading and query
 * sections. An entry opens its function through FunctionItemClickListener, which reads the
 * entries from functionData.
 */
public class MarginFragment extends AccountFragment {
    /** The account bar of the page; its check listener is AccountLayoutListener. */
    public AccountLayout accountLayout;
    /** The credit trade protocol was accepted in this session. */
    public boolean protocolAccepted;
    /** In restricted mode, taps do something only once this is set. */
    public boolean accessGranted;
    /** A logout was asked for and not yet confirmed. */
    public boolean logoutPending;

    @Override
    public int getTradeMode() {
        return 1;
    }

    @Override
    public int[] getMenuSections() {
        return new int[]{R.array.MarginMenuMain_Section_Common, R.array.MarginMenuMain_Section_Query};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        lazyLoad();
        functionData.itemClickListener = new FunctionItemClickListener(this);
        listView.setAdapter(functionData);
        return view;
    }

    /** Fills functionData from the menu's entries: names, or function ids when AppInfo.useFunctionIds(). */
    public void lazyLoad() {
        String[] names = menuItems.toArray(new String[0]);
        if (AppInfo.useFunctionIds()) {
            String[] ids = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = TradeManager.getFunctionId(names[i]);
            }
            functionData = new TradeMenuAdapter(getActivity(), ids);
        } else {
            functionData = new TradeMenuAdapter(getActivity(), names, getTradeMode());
        }
    }

    /** The capital view's detail: the assets and debts query of the margin menu. */
    public void showCapitalDetail(boolean show) {
        if (show) {
            openMenuItem(getString(R.string.MarginMenuMain_ZCFZCX));
        }
    }

    public void openScreen(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(getActivity(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
