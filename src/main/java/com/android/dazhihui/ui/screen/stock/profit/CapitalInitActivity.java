/*
 * Entry screen for the asset-tracking flow. init picks the main button's label from the stored
 * offline entrusts and the current trade login, and that label later decides what the button does.
 * A tap first requires the agreement checkbox and then an app user login. Without a login, the tap
 * opens the login screen and sets pendingLogin so onResume can continue once the user returns
 * logged in. dispatchSyncAction maps the label to one of three destinations, and onResume closes
 * this screen after a stop if any offline entrust exists.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.store.LocalDataStore;

import app.trade.packet.TradeManager;
import app.fund.dispatch.AccountInfo;
import app.elravel.ElraVelEntrust;
import app.trade.TradeLoginManager;
import app.stock.capital.EntrustNavigationState;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.delegate.screen.TradeOutsideScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.WriteableImageView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class CapitalInitActivity extends BaseActivity implements View.OnClickListener {

    public WriteableImageView leftMenuButton;
    public Button syncButton, manualBookkeepingButton;
    public TextView agreementText;
    public android.widget.ImageView agreeCheckbox;
    /**
     * Holds the checkbox state. init sets it to true, so the agreement starts accepted, and the
     * checkbox toggles it.
     */
    public boolean agreed = false;
    /**
     * Set when the sync tap had to send the user to log in first; onResume reads it and clears it.
     */
    public boolean pendingLogin = false;
    /**
     * Becomes true on the first onStop and is never reset here. This lets onResume tell a return
     * from another screen apart from the first resume.
     */
    public boolean wasStopped;
    /**
     * Read once in init; dispatchSyncAction reuses it to choose between the list screen and the
     * detail screen.
     */
    public ArrayList<ElraVelEntrust> accountList;
    /**
     * Only set when exactly one offline entrust exists. The single-account paths in
     * dispatchSyncAction read its name.
     */
    public ElraVelEntrust selectedAccount;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_capital_init);

        wasStopped = false;
        agreed = true;

        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.faterview);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.header);

        this.leftMenuButton = (WriteableImageView) findViewById(R.id.head_menu_left);

        TextView titleView = (TextView) findViewById(R.id.activity_title);
        ImageView icon = (ImageView) findViewById(R.id.imageView1);
        TextView txt1 = (TextView) findViewById(R.id.textView1);
        TextView txt2 = (TextView) findViewById(R.id.textView2);
        TextView consentLabel = (TextView) findViewById(R.id.tv_tongyi);
        this.agreementText = (TextView) findViewById(R.id.xieyi_tv);
        this.syncButton = (Button) findViewById(R.id.tongbu);
        TextView manualLabel = (TextView) findViewById(R.id.shougongjizhang_tv);
        this.manualBookkeepingButton = (Button) findViewById(R.id.shougongjizhang_bt);
        this.agreeCheckbox = (android.widget.ImageView) findViewById(R.id.iv_tongyi);

        this.syncButton.setVisibility(View.VISIBLE);

        this.manualBookkeepingButton.setVisibility(View.GONE);
        this.manualBookkeepingButton.setVisibility(View.GONE);

        boolean b = agreed;

        agreeCheckbox.setBackgroundResource(b ? R.drawable.news_comment_cbox_checked : R.drawable.news_comment_cbox_normal);

        syncButton.setOnClickListener(this);
        leftMenuButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreeCheckbox.setOnClickListener(this);

        accountList = LocalDataStore.getInstance().getOfflineEntrusts();
        // Three labels cover three cases: more than one entrust, exactly one, and none.
        if (accountList.size() > 1) {
            syncButton.setText("查看我的资产");
        } else if (accountList.size() == 1) {
            AccountInfo accountInfo = TradeLoginManager.getInstance().account;
            selectedAccount = accountList.get(0);
            String name = selectedAccount.name;
            String brokerName = "";
            String accountNumber = "";
            // the entrust name has the form "<broker>_<account>"
            if (name != null && name.contains("_")) {
                // For a name such as "abc_123", brokerName becomes "abc" and accountNumber becomes
                // "123". A name without an underscore leaves both as empty strings for the
                // comparison below.
                String[] split = name.split("_");
                brokerName = split[0];
                accountNumber = split[1];
            }
            boolean isLoggedInForTradeOutside = TradeManager.isTradeLoggedIn();
            // The login label is used unless the trade session is logged in and its account has
            // the same broker name and account number as the stored entrust.
            if (!isLoggedInForTradeOutside || accountInfo == null || !brokerName.equals(accountInfo.brokerName) || !accountNumber.equals(accountInfo.accountNumber)) {
                syncButton.setText("登录并查看我的资产");
            } else {
                syncButton.setText("查看我的资产");
            }
        } else {
            syncButton.setText("添加A股账户");
        }
    }

    public final void dispatchSyncAction() {
        // The label is the only input here; init wrote it, and trim removes any surrounding
        // whitespace before matching.
        String capitalAccount = this.syncButton.getText().toString().trim();

        Functions.log("CapitalInitActivity", capitalAccount);

        // the button label decides which action is taken
        int action = -1;
        // The hash narrows the label to one candidate and equals confirms it, so a different
        // string with an equal hash still leaves action at -1.
        switch (capitalAccount.hashCode()) {
            case 989068246:
                if (capitalAccount.equals("添加A股账户")) {
                    action = 2;
                    break;
                }
                break;
            case -953171720:
                if (capitalAccount.equals("登录并查看我的资产")) {
                    action = 1;
                    break;
                }
                break;
            case 98050172:
                if (capitalAccount.equals("查看我的资产")) {
                    action = 0;
                    break;
                }
                break;
        }
        // Labels that match nothing leave action at -1 and fall into the same default branch as
        // "添加A股账户".
        switch (action) {
            case 0:
                // Uses the same split as init: with several entrusts the list screen opens;
                // otherwise the detail screen opens for the single stored entrust, identified by
                // its full "<broker>_<account>" name.
                if (accountList.size() > 1) {
                    LocalDataStore.getInstance().getOfflineEntrusts();
                    startActivity(new Intent(this, EntrustListActivity.class));
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("entrustName", selectedAccount.name);
                    intent.setClass(CapitalInitActivity.this, EntrustDetailActivity.class);
                    startActivity(intent);
                    break;
                }
            case 1: {
                // Only the broker part of the entrust name becomes the switch key. Both switch
                // fields are set before requestSwitch is called.
                String selectedAccountName = selectedAccount.name.split("_")[0];
                EntrustNavigationState.getInstance().tradeOutsideOpened = true;
                EntrustNavigationState navigationState = EntrustNavigationState.instance;
                navigationState.editPending = false;

                TradeManager.switchRequested = true;
                TradeManager.switchAccountKey = selectedAccountName;
                TradeManager.requestSwitch();

                Intent intent = new Intent();
                // Returns to MainScreen. If a MainScreen instance already exists in the task,
                // CLEAR_TOP brings it to the top and removes the activities above it, this one
                // included.
                Bundle bundle = CommonHelper.twoIntBundle("TAB_ID", 805306368, "fragment_index", 0);
                intent.setClass(getApplicationContext(), MainScreen.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            default: {
                // The add-account path makes the same offline entrust read as the multi-account view
                // path.
                LocalDataStore.getInstance().getOfflineEntrusts();
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // Extras for TradeOutsideScreen. The navigation flags below are set before
                // startActivity, marking edit as pending and refresh as not pending.
                bundle.putInt("loginfragmentfalg", 1);
                bundle.putBoolean("haveNoLoginSorHaveOne", true);

                EntrustNavigationState.getInstance().tradeOutsideOpened = true;
                EntrustNavigationState navigationState = EntrustNavigationState.instance;
                navigationState.editPending = true;
                navigationState.pendingRefresh = false;

                intent.putExtras(bundle);
                intent.setClass(CapitalInitActivity.this, TradeOutsideScreen.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the flag that the dispatch paths set to true, so leaving by back or by the
        // header's left button resets it the same way.
        EntrustNavigationState.getInstance().tradeOutsideOpened = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.xieyi_tv) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", "https://news.stockapp.example/wap/style/other/qa/service.html");
            bundle.putString("names", "服务协议");
            intent.putExtras(bundle);
            intent.setClass(this, BrowserActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.head_menu_left) {
            EntrustNavigationState.getInstance().tradeOutsideOpened = false;
            finish();
        } else if (viewId == R.id.tongbu) {
            // With the checkbox cleared, the tap only shows a toast.
            if (!agreed) {
                Toast.makeText(this, "请阅读<<服务协议>>,并勾选同意", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isUserLoggedIn = UserManager.getInstance().isLogin();
            if (isUserLoggedIn) {
                dispatchSyncAction();
                // pendingLogin is cleared after dispatching, so a later resume does not dispatch a
                // second time.
                pendingLogin = false;
            } else {
                startActivity(new Intent(this, LoginMainScreen.class));
                pendingLogin = true;
            }
        } else if (viewId == R.id.iv_tongyi) {
            // XOR with true flips the flag, and the checkbox image is then updated from the new
            // value.
            boolean b = agreed ^ true;
            agreed = b;
            agreeCheckbox.setBackgroundResource(b ? R.drawable.news_comment_cbox_checked : R.drawable.news_comment_cbox_normal);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending-login branch is checked first. Example: a user who is not logged in taps
        // sync, the login screen opens, this screen is stopped, and the user comes back logged in;
        // dispatchSyncAction runs instead of finish, even though wasStopped is true.
        if (pendingLogin && UserManager.getInstance().isLogin()) {
            this.dispatchSyncAction();
            this.pendingLogin = false;
        } else if (app.store.LocalDataStore.getInstance().getOfflineEntrusts().size() > 0 && wasStopped) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set on every stop and read by onResume.
        wasStopped = true;
    }
}
