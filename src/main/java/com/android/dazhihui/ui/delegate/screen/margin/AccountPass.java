package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;

/**
 * The password change screen the trade menus open with a "type" extra: 0 the trade password, 1 the
 * fund password, 2 the authentication password. The form (old, new, confirm) and its request are
 * AuthenticationPass's; the type names the screen.
 */
public class AccountPass extends AuthenticationPass {
    public int type;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
        }
        super.init(savedInstanceState);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        super.createTitleObj(context, params);
        if (type == 0) {
            params.title = getString(R.string.TradeStockMoreMenu_ChangeTradePassword);
        } else if (type == 1) {
            params.title = getString(R.string.TradeStockMoreMenu_ChangeFundPassword);
        }
    }
}
