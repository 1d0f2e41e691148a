package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.TradeManager;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The login screen a logged-out user is sent to: the "登录" title and the phone login button,
 * which starts the app's login as the "my" page does; the screen closes once the user is logged
 * in. The "REGISTER_FROM_TYPE" extra names the page the user came from (FROM_STOCK: the chart
 * page).
 */
public class LoginMainScreen extends BaseActivity implements View.OnClickListener {
    public String fromType;
    public Button loginButton;

    @Override
    public void init(Bundle savedInstanceState) {
        fromType = getIntent().getStringExtra("REGISTER_FROM_TYPE");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("登录");
        root.addView(title);
        loginButton = new Button(this);
        loginButton.setText("手机号登录");
        loginButton.setOnClickListener(this);
        root.addView(loginButton);
        setContentView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            TradeManager.startLogin(0, 1);
        }
    }
}
