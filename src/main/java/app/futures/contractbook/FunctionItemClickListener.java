/*
 * Opens the trade function behind a tapped item of a MarginFragment's function list, after login
 * and restricted-mode checks. With function ids enabled, one reserved id opens the function edit
 * screen and the rest open by id; otherwise items open by name.
 */
package app.futures.contractbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.format.AppInfo;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.trade.TradeMainIconFunctionEditScreen;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 功能项点击监听器
 */
public class FunctionItemClickListener implements AdapterView.OnItemClickListener {

    public final MarginFragment screen;

    public FunctionItemClickListener(MarginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a logged-in session of login type 1 may open functions; otherwise a type 1 login is
        // requested and the tap is dropped, so the user must tap again afterwards.
        if (!TradeManager.isLoggedIn() || TradeManager.loginType != 1) {
            TradeManager.requestLogin(1);
            return;
        }
        // In restricted mode taps are ignored until the fragment's accessGranted is set.
        if (AppInfo.isRestrictedMode() && !screen.accessGranted) {
            return;
        }
        if (AppInfo.useFunctionIds()) {
            // 该功能项打开功能编辑界面
            if (screen.functionData.functionIds[position].equals(screen.getResources().getString(R.string.trade_function_id_11))) {
                Intent intent = new Intent();
                intent.setClass(screen.getActivity(),
                        TradeMainIconFunctionEditScreen.class);
                // The edit screen's result comes back to the fragment with request code 17.
                screen.startActivityForResult(intent, 17);
                return;
            }
        }
        if (AppInfo.useFunctionIds()) {
            // With function ids enabled the item is opened by id, otherwise by its name at the
            // same position.
            TradeManager.openFunctionById((BaseActivity) screen.getActivity(), screen.functionData.functionIds[position]);
        } else {
            TradeManager.openFunction((BaseActivity) screen.getActivity(), screen.functionData.functionNames[position]);
        }
    }
}
