/*
 * Handles taps on the trade function grid of the account fragment. After checking login state and
 * the trade lock, it opens the tapped function by its title in icon mode or by its id otherwise.
 * In icon mode, one title opens the icon editing screen instead.
 */
package app.trade.cancel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.format.AppConfig;
import app.trade.packet.TradeManager;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.trade.TradeMainIconFunctionEditScreen;
import com.android.dazhihui.ui.screen.BaseActivity;

public class FunctionItemClickListener implements AdapterView.OnItemClickListener {

    public final AccountFragment fragment;

    public FunctionItemClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Logged out or a nonzero TradeManager status shows the trade status instead. A locked
        // trade whose fragment has not loaded ignores the tap.
        if (!TradeManager.isLoggedIn() || TradeManager.status != 0) {
            TradeManager.showTradeStatus(0);
        } else if (AppConfig.isTradeLocked() && !this.fragment.hasLoaded) {
        } else {
            if (AppConfig.isIconMode()) {
                AccountFragment accountFragment = this.fragment;
                // The editing screen is started for a result, so its result returns to the
                // fragment under request code 17.
                if (accountFragment.menu.titles[position].equals(accountFragment.getResources().getString(R.string.trade_function_id_11))) {
                    Intent intent = new Intent();
                    intent.setClass(this.fragment.getActivity(), TradeMainIconFunctionEditScreen.class);
                    this.fragment.startActivityForResult(intent, 17);
                    return;
                }
            }
            // position indexes menu.titles in icon mode and menu.ids otherwise, so both arrays
            // must follow the grid order.
            if (AppConfig.isIconMode()) {
                TradeManager.openTitle((BaseActivity) this.fragment.getActivity(), this.fragment.menu.titles[position]);
            } else {
                TradeManager.openCode((BaseActivity) this.fragment.getActivity(), this.fragment.menu.ids[position]);
            }
        }
    }
}
