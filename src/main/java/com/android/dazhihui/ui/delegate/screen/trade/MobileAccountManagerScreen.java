/*
 * Shows a list of mobile-account actions and sends each tapped row to a confirmation dialog or to
 * a direct clear. The labels in menuItems feed both the adapter's rows and the click dispatch,
 * which matches on the label text, so a label must change in both places together. The logoff path
 * builds a signed request with this screen as listener. handleResponse accepts a reply only when
 * its request is that same object, and on result code "0" it runs clearLocalAccountData. Timeouts
 * and network failures only dismiss the loading dialog and show a toast.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;
import app.trade.cancel.MobileAccountCancelListener;
import app.trade.cancel.MobileAccountClearListener;
import app.ui.theme.LookFace;
import app.belsavan.sync.BelsaVanManager;
import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResultStatus;
import app.net.protocol.SignedRequest;
import app.main.client.store.db.TradeDatabase;
import app.format.AppConfig;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 手机账户管理页面。
 */
public class MobileAccountManagerScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Created in init; onResume calls notifyDataSetChanged so each row re-reads
     * TradeDatabase.mobileAccount when the user returns, for example from MobileModifyScreen.
     */
    public AccountAdapter adapter;
    /**
     * Holds the last logoff request sent from showLogoffConfirmDialog; handleResponse compares by
     * identity, so a reply to any other request is ignored.
     */
    public SignedRequest request;
    /**
     * Row labels, also used as the keys that getView's click handler compares with equals.
     */
    public String[] menuItems;
    public DzhHeader header;
    /**
     * Assigned in init and used by getView, so rows can only be built after init has run.
     */
    public LayoutInflater inflater;

    public MobileAccountManagerScreen() {
        // Default two-entry menu; init replaces it with a three-entry menu for vendor id 8627
        // before the adapter is created.
        this.menuItems = new String[] { "修改手机账户", "注销手机账户" };
    }

    /**
     * 显示修改账户的确认对话框
     */
    public static void showModifyConfirmDialog(final MobileAccountManagerScreen currentDialog) {
        final BaseDialog dialog = new BaseDialog();
        dialog.title = "温馨提示";
        dialog.titleVisible = true;
        // The warning text adds the trade-logout notice only when a trade session is currently
        // logged in.
        if (TradeManager.isTradeLoggedIn()) {
            dialog.content = "修改手机账户会退出委托且会清掉与之绑定的委托账号，确认还要修改？";
        } else {
            dialog.content = "修改手机账户会清掉与之绑定的委托账号，确认还要修改？";
        }

        // Confirm passes this screen to MobileAccountClearListener; cancel has no listener
        // attached.
        dialog.setPositiveButton(currentDialog.getResources().getString(com.android.dazhihui.R.string.confirm),
                new MobileAccountClearListener(currentDialog));
        dialog.setNegativeButton(currentDialog.getResources().getString(com.android.dazhihui.R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.showSafely(currentDialog);
    }

    /**
     * Static entry point so the row click handler can clear local data without a dialog.
     */
    public static void resetAccountData(final MobileAccountManagerScreen currentDialog) {
        currentDialog.clearLocalAccountData();
    }

    /**
     * 显示退出账户的确认对话框
     */
    public static void showLogoutConfirmDialog(final MobileAccountManagerScreen screen) {
        BaseDialog localarongDialog = new BaseDialog();
        // Same login-dependent wording as the modify dialog, and it also warns that self-selected
        // stock data will be lost.
        if (TradeManager.isTradeLoggedIn()) {
            localarongDialog.content = "手机账户注销会退出委托，清掉与之绑定的委托账号且会导致原有的自选股数据丢失，确认还要注销？";
        } else {
            localarongDialog.content = "手机账户注销会清掉与之绑定的委托账号且会导致原有的自选股数据丢失，确认还要注销？";
        }
        localarongDialog.setCancelable(false);
        localarongDialog.setPositiveButton(screen.getResources().getString(com.android.dazhihui.R.string.confirm),
                new MobileAccountCancelListener(screen));
        localarongDialog.setNegativeButton(screen.getResources().getString(com.android.dazhihui.R.string.cancel), null);
        localarongDialog.showSafely(screen);
    }

    /**
     * Confirmation for the server-side logoff; the request is built only when the user presses the
     * confirm button.
     */
    public static void showLogoffConfirmDialog(final MobileAccountManagerScreen screen) {
        final BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "提示";
        baseDialog.titleVisible = true;
        baseDialog.content = screen.getResources().getString(com.android.dazhihui.R.string.set_mobile_logoff_content);
        baseDialog.setCancelable(false);
        baseDialog.setPositiveButton(screen.getResources().getString(com.android.dazhihui.R.string.set_mobile_logoff_confirm_btn),
                new BaseDialog.DialogListener() {
                    /**
                     * 构建并发送退出账户的请求
                     */
                    @Override
                    public void onListener() {
                        // Each confirm replaces screen.request with a new object, so only the
                        // reply to the most recent logoff is handled.
                        screen.request = new SignedRequest("X300021");
                        screen.request.params2.put("stock_list", "0");
                        screen.request.params2.put("busi_flag", "0");
                        screen.request.params2.put("version", "1.0"); // 版本号

                        // When no mobile is bound the "mobile" parameter is sent as an empty
                        // string; otherwise it is the first entry of TradeDatabase.mobileAccount.
                        String str = "";
                        if (TradeManager.isMobileBound()) {
                            str = TradeDatabase.mobileAccount[0];
                        }
                        screen.request.params2.put("mobile", str);
                        // The label is the signed URL built from params2, so every parameter must
                        // be put before this call.
                        screen.request.label = screen.request.buildSignedUrl();
                        // Registering the screen as listener routes the reply to handleResponse,
                        // and a timeout to handleTimeout.
                        screen.request.setListener(screen);
                        NetworkManager.getInstance().send(screen.request);
                    }
                });
        baseDialog.setNegativeButton(screen.getResources().getString(com.android.dazhihui.R.string.cancel), null);
        baseDialog.showSafely(screen);
    }
    
    /**
     * 跳转到“修改手机号”页面
     */
    public static void openModifyScreen(MobileAccountManagerScreen screen) {
        screen.startActivity(MobileModifyScreen.class);
    }

    @Override
    public boolean OnChildClick(View view) {
        // A header child tagged 0 closes the screen; any other tag does nothing and returns false.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void handleTimeout(Requestable request) {
        getLoadingDialog().dismiss();
        showShortToast("请求超时!");
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Replies are processed only when unified sync is on and the request is the stored logoff
        // request.
        if (AppConfig.useUnifiedSync() && request == this.request) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            // The payload bytes are decoded with the platform default charset as JSON text.
            String message = new String(binaryResponse.bytes);
            com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
            ResultStatus resultStatus = null;
            try {
                resultStatus = jsonMapper.fromJson(message, ResultStatus.class);
            } catch (Exception e) {
                resultStatus = new ResultStatus();
            }
            // Success is decided by Functions.getResultCode returning "0". Local data is cleared
            // immediately, and the tip dialog's confirm then finishes the screen.
            if (TextUtils.equals(Functions.getResultCode(message), "0")) {
                final BaseDialog baseDialog = new BaseDialog();
                baseDialog.title = "提示";
                baseDialog.titleVisible = true;
                baseDialog.content = getResources().getString(com.android.dazhihui.R.string.set_mobile_logoff_confirm_tip);
                baseDialog.setCancelable(false);
                baseDialog.setPositiveButton(getResources().getString(com.android.dazhihui.R.string.lottery_add_bank_confirm),
                        new BaseDialog.DialogListener() {
                            public void onListener() {
                                MobileAccountManagerScreen.this.finish();
                            }
                        });
                baseDialog.showSafely(this);
                clearLocalAccountData();
                return;
            }
            showMsg("");
        }
    }

    /**
     * Order matters: the trade session is logged out while the login check still holds. The store
     * is then cleared, loginState is set to 0 and the store is saved with code 48. After that the
     * login manager's session and pending data are reset, and self-selected and capital stock
     * lists and groups are cleared. Under unified sync the cleared self-stock list is also pushed
     * with syncSelectedStks3003.
     */
    public final void clearLocalAccountData() {
        if (TradeManager.isTradeLoggedIn()) {
            TradeManager.logoutTrade();
        }
        TradeDatabase accountStore = TradeDatabase.getInstance();
        accountStore.clear();
        TradeDatabase.loginState = 0;
        accountStore.save(48);
        TradeLoginManager.getInstance().resetSession();
        TradeLoginManager.getInstance().clearPendingData();
        SelfSelectedStockManager selfSelectedStockManager = SelfSelectedStockManager.getInstance();
        selfSelectedStockManager.clearLocalSelfStockVector();
        if (AppConfig.useUnifiedSync()) {
            selfSelectedStockManager.syncSelectedStks3003(1, true);
        }
        BelsaVanManager.SingletonHolder.INSTANCE.resetGroups();
        SelfSelectedStockManager.getInstance().clearCapitalSelfStockVector();
    }

    @Override
    public void createTitleObj(Context context,
            DzhHeader.TitleConfig titleConfig) {
        titleConfig.title = "手机账户";
        titleConfig.flags = 40;
        titleConfig.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(com.android.dazhihui.R.layout.mobile_account_manager_layout);
        // Vendor id 8627 gets separate modify, logoff and exit entries; the exit entry clears data
        // locally without a dialog.
        if (AppConfig.getVendorId() == 8627) {
            this.menuItems = new String[] { "修改手机号", "注销手机号", "退出手机号" };
        }

        this.inflater = LayoutInflater.from(this);
        this.header = ((DzhHeader) findViewById(com.android.dazhihui.R.id.mainmenu_upbar));
        this.header.setup(this, this);

        // The listener argument is passed as null.
        this.adapter = new AccountAdapter(null);
        ((ListView) findViewById(com.android.dazhihui.R.id.listview)).setAdapter(this.adapter);
    }

    public void netException(Requestable requestable, Exception exception) {
        getLoadingDialog().dismiss();
        showShortToast("网络异常!");
    }

    public void onResume() {
        super.onResume();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Caches the two TextViews of a row so a recycled convertView skips findViewById.
     */
    public class ViewHolder {
        public TextView label;
        public TextView mobile;

        public ViewHolder() {
        }
    }

    /**
     * 账户管理菜单的Adapter
     */
    public class AccountAdapter extends BaseAdapter {
        public AccountAdapter(MobileAccountClearListener listener) {
        }

        public int getCount() {
            return MobileAccountManagerScreen.this.menuItems.length;
        }

        public Object getItem(int position) {
            return MobileAccountManagerScreen.this.menuItems[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = MobileAccountManagerScreen.this.inflater.inflate(
                        com.android.dazhihui.R.layout.mobile_account_manager_item, null);
                holder = new ViewHolder();
                holder.label = ((TextView) convertView.findViewById(com.android.dazhihui.R.id.tv));
                holder.mobile = ((TextView) convertView.findViewById(com.android.dazhihui.R.id.tv_mobile));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The item label is captured as final so the click listener set below dispatches on
            // this row's label.
            final String item = MobileAccountManagerScreen.this.menuItems[position];
            holder.label.setText(item);
            String[] mobileAccounts = TradeDatabase.mobileAccount;
            // The bound number is shown only if mobileAccount has at least two entries, the first
            // is exactly 11 characters and the second is non-empty. For example, a 10-character
            // first entry leaves the TextView unset.
            if (mobileAccounts != null && mobileAccounts.length >= 2 && mobileAccounts[0].length() == 11
                    && TradeDatabase.mobileAccount[1].length() > 0) {
                String mobile = TradeDatabase.mobileAccount[0];
                holder.mobile.setText(mobile);
            }
            
            // A new listener is attached on every getView because recycled views can move to a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // 处理点击项的逻辑
                    if(item.equals("修改手机账户") || item.equals("修改手机号")){
                        // 弹出专用对话框
                        showModifyConfirmDialog(MobileAccountManagerScreen.this);
                    }else if(item.equals("注销手机账户") || item.equals("退出手机号")){
                        // Under vendor id 8627 the exit row clears local data and closes at once.
                        // For other vendors the logoff row opens the logout confirmation dialog.
                        // With vendor 8627 the label "注销手机号" goes to the branch below instead.
                        if(AppConfig.getVendorId() == 8627){
                            // 清除本地账户数据
                            resetAccountData(MobileAccountManagerScreen.this);
                            // 直接退回上一页
                            MobileAccountManagerScreen.this.finish();
                        }else{
                            // 弹出专用对话框
                            showLogoutConfirmDialog(MobileAccountManagerScreen.this);
                        }
                    }else if(item.equals("注销手机号")){
                        // 弹出专用对话框
                        showLogoffConfirmDialog(MobileAccountManagerScreen.this);
                    }
                }
            });
            return convertView;
        }
    }
}
