/*
 * Hosts the trade tab: a header that shows either one title or a row of entrust-mode tabs, and one
 * child page per mode (0, 1 or 2), which showFragment swaps in a child fragment manager. Tab taps
 * go through onTabChecked into openTradeAccount. That method shows the page for an account already
 * logged in, starts a login for a listed account behind a non-cancelable relogin dialog, or opens
 * the TradeLogin screen. Login results come back through onSuccess and onError, and onResume and
 * onReset line the page and the checked tab up with TradeManager.tradeType. Before a tab is
 * selected from code, suppressTabSwitch is set so that the check callback does not start another
 * login. Much of the state lives in statics of TradeManager, TradeLogin and WebNavigator, which
 * other screens also use.
 */
package app.login.listeners;

import app.main.client.store.db.TradeDatabase;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.web.WebNavigator;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;
import app.trade.history.query.PasswordDialog;
import app.futures.contractbook.MarginFragment;
import app.format.AppConfig;
import app.push.AppContext;
import app.trade.args.CommonHelper;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.TradeConstants;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;
import app.zenvevel.callback.ZenveVelMenuFragment;
import app.trade.cancel.AccountFragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.tipsview.ShowChangeAccountTipsView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class DelegateMainFragment extends BaseStockPage implements TradeLoginManager.LoginListener, DzhHeader.HeaderListener, DzhHeader.CheckedChangeListener, DzhHeader.HeaderClickListener,DzhHeader.BeforeCheckedChangeListener{
    public String tag = "DelegateMainFragment";
    public View contentView;
    public DzhHeader header;
    /**
     * Page currently shown under the header; showFragment replaces it, and the lifecycle and theme
     * calls are forwarded to it while it is non-null.
     */
    public BaseStockPage childFragment;
    /**
     * Taken in onCreateView; until then showFragment returns without doing anything.
     */
    public FragmentManager childFragmentManager;
    /**
     * Created lazily by getReloginDialog and reused; callers show it before a login request, and
     * it is cancelled on success, on error or in onReset.
     */
    public Dialog reloginDialog;
    public ShowChangeAccountTipsView changeAccountTips;

    /**
     * Entrust mode of the tab last checked, as mapped by getTabType; syncTabSelection compares it
     * with TradeManager.tradeType to decide whether the header needs moving.
     */
    public int currentTabType;
    /**
     * Filled in onCreateView; the position of a label here is the tab index the header uses, so
     * tabIndexOf and syncTabSelection depend on this order.
     */
    public List<String> tabNames = new ArrayList<>();
    public boolean hidden = false;  //当前fragment 是否隐藏状态
    public boolean loginPassive = false; // 标记是否跳转到交易登录页

    /**
     * Built on the first password error in onError and kept for later errors; onReset clears it
     * and dismisses it.
     */
    public PasswordDialog passwordDialog;
    /**
     * One-shot flag: set just before a tab is selected from code and consumed by the next checked
     * callback, so that callback returns without calling openTradeAccount.
     */
    public boolean suppressTabSwitch = false;

    /**
     * 检测是否已登录， 若未登录则通知子页面
     */
    public void checkLoginOut() {

        if(!TradeManager.isTradeLoggedIn() && childFragment != null){
            childFragment.hasLoginOut();
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleConfig titleObj) {
        if(tabNames!=null) {
            if(AppConfig.isNewTrade() && !TradeManager.isTradeLoggedIn()){
                titleObj.type = 32;
                titleObj.title = "交易";
            }else if(tabNames.size() > 1) {
                titleObj.type = 192;
            }else{
                titleObj.type = 32;
                titleObj.title = tabNames.get(0);
            }
        }
    }

    @Override
    public void onHeaderAction() {

    }

    /**
     * Maps a tab label to an entrust mode: the three known labels give 0, 1 and 2, and any other
     * label falls back to 0; name must not be null.
     */
    public final int getTabType(String name){
        if(name.equals("普通交易")){
            return 0;
        }else if(name.equals("融资融券")){
            return 1;
        }else if(name.equals("个股期权")){
            return 2;
        }else{
            return 0;
        }
    }

    /**
     * Returns the first tab position whose label maps to entrustMode, or -1. E.g. with margin
     * unsupported and options supported, the tabs are the first label and the option label, so
     * mode 2 gives 1 and mode 1 gives -1.
     */
    private int tabIndexOf(int entrustMode) {
        for (int i = 0; i < tabNames.size(); i++) {
            if (getTabType(tabNames.get(i)) == entrustMode) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if(childFragment!=null)
            childFragment.beforeHidden();
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.refreshTheme();
        if(childFragment!=null)
            childFragment.changeLookFace(lookface);
    }

    @Override
    public void onReset() {

        TradeLogin.returnFlag = false;
        TradeLoginInfoScreen.tipItems = null;
        TradeLoginInfoScreen.tipText = null;
        getReloginDialog().cancel();
        // onError reuses this dialog object, so its password is cleared as well as the dialog
        // being dismissed.
        if(AppConfig.isNewTrade() && passwordDialog != null && passwordDialog.isShowing()){
            passwordDialog.clearPassword();
            passwordDialog.dismiss();
        }
        // 获取当前展现的tab
        if (!(((MainScreen) this.getActivity()).tabHost.currentFragment instanceof DelegateMainFragment)) {
            // 唤起到交易tab
            Bundle b = WebNavigator.getInstance().bundle == null ? new Bundle()
                    : WebNavigator.getInstance().bundle;
            // The pending navigator bundle is consumed here and carried into the redirect intent
            // with the trade tab id, so show and later resets do not read it again.
            WebNavigator.getInstance().bundle=null;
            Intent intent = new Intent();
            b.putInt("TAB_ID", TabIds.TRADE);
            intent.putExtras(b);
            Intent idIntent = RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent, 2));
            if (!(getActivity() instanceof Activity))
                idIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(idIntent);

        }
        int tabIndex = tabIndexOf(TradeManager.tradeType);
        // Moves the header only when the mode has a tab and that tab is not already checked; the
        // flag makes the check callback skip openTradeAccount, since the page is shown right
        // after.
        if (tabIndex >= 0 && header.getCurrentPostion() != tabIndex) {
            suppressTabSwitch = true;
            header.selectTab(tabIndex, -1);
        }
        showFragment(TradeManager.tradeType);
        checkLoginOut();
        syncTabSelection();
    }

    @Override
    public void onError(TradeLoginManager.LoginErrorType code) {
        getReloginDialog().cancel();
        if(AppConfig.isNewTrade()){
            if(code == TradeLoginManager.LoginErrorType.PASSWORDS_ERROR){
                if(passwordDialog==null){
                    // The retry listener logs in again with the same account and the typed
                    // password, reporting back to this fragment.
                    passwordDialog = new PasswordDialog(AppContext.getInstance().getCurrentActivity());
                    passwordDialog.listener = new PasswordRetryListener(this);
                }
                passwordDialog.clearPassword();
                EditText etPassword = passwordDialog.passwordInput;
                if(etPassword!=null){
                    etPassword.setText("");
                }
                // Not cancelable, so the back key cannot close it; onReset dismisses it.
                passwordDialog.setCancelable(false);
                passwordDialog.show();
            }else {
                Bundle bundle = new Bundle();
                // A negative tradeType is sent as 0, e.g. -1 becomes 0; the same bundle is also
                // stored in WebNavigator.
                bundle.putInt("type", Math.max(TradeManager.tradeType, 0));
                WebNavigator.getInstance().bundle = bundle;
                ((BaseActivity) AppContext.getInstance().getCurrentActivity()).startActivity(TradeLogin.class, bundle);
            }
        }else{
            showFragment(TradeManager.tradeType);
            syncTabSelection();
        }

    }

    /**
     * The login went through: the relogin dialog closes.
     */
    @Override
    public void onSuccess() {
        getReloginDialog().cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hidden = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        checkLoginOut();
        if (loginPassive && !TradeLogin.loginSucceeded) {
            loginPassive = false;
            TradeLogin.loginSucceeded = false;
            TradeLogin.switchSucceeded = false;
        } else {
            // 子页面与当前委托方式不一致
            if ((childFragment instanceof AccountFragment && TradeManager.tradeType != 0)
                    || (childFragment instanceof MarginFragment && TradeManager.tradeType != 1)
                    || (childFragment instanceof ZenveVelMenuFragment && TradeManager.tradeType != 2)) {
                // Because && binds tighter than ||, the page is swapped only when a login or
                // switch succeeded and a session is live.
                if (!TradeLogin.loginSucceeded && !TradeLogin.switchSucceeded || !TradeManager.isTradeLoggedIn()) {
                    TradeManager.isTradeLoggedIn();
                } else {
                    showFragment(TradeManager.tradeType);
                    syncTabSelection();
                }
            }
            if ((TradeLogin.loginSucceeded || TradeLogin.switchSucceeded) && TradeManager.isTradeLoggedIn()) {
                // The tips view is created once, but its confirm listener is set again each time
                // it is shown.
                if (changeAccountTips == null) {
                    changeAccountTips = new ShowChangeAccountTipsView(getActivity());
                }
                changeAccountTips.setOnSureListener(new TipsButtonListener(this));
                changeAccountTips.showTips(getActivity());
            }
            // The flags are cleared in both branches, so the tips and the page swap happen once
            // per login.
            loginPassive = false;
            TradeLogin.loginSucceeded = false;
            TradeLogin.switchSucceeded = false;
        }
        if (hidden) {
        }
    }

    @Override
    public void onTabChecked(CompoundButton button, int radioButtonIndex,
                             boolean isChecked) {
        // currentTabType is updated for suppressed selections too. When the flag is set, only that
        // record changes; otherwise the tap opens the mode's account with no account name.
        if (isChecked) {
            currentTabType = getTabType(this.tabNames.get(radioButtonIndex));
            if (suppressTabSwitch) {
                suppressTabSwitch = false;
                return;
            }
            openTradeAccount(currentTabType, "");
        }
    }

    /**
     * 登录交易，打开对应委托方式的页面
     * */
    public void openTradeAccount(final int entrustMode, String accountName) {
        // Recorded before accountName is filled from the saved list. So only a name passed by the
        // caller leads to the TradeLogin screen at the end; a name found only in saved rows falls
        // back to showFragment.
        boolean hasAccountName = !TextUtils.isEmpty(accountName);
        AccountInfo currentAccount = TradeLoginManager.getInstance().account;
        // Saved rows hold the mode as text at index 0 and the account name at index 2; with no
        // name given, the first row of the requested mode supplies it.
        if(TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0){
            if(TextUtils.isEmpty(accountName)){
                for(int i = 0;i < TradeDatabase.savedAccounts.length; i++){
                    if (TradeDatabase.savedAccounts[i][0].equals("" + entrustMode)) {
                        accountName = TradeDatabase.savedAccounts[i][2];
                        // 需要跳转的帐号和当前一样
                        if(currentAccount != null&&currentAccount.accountName.equals(accountName) && CommonHelper.appendIntAndText(new StringBuilder(),currentAccount.entrustMode,"").equals(""+entrustMode)){
                                // The requested account and mode already hold the session, so only
                                // the page is swapped and no login is made.
                                showFragment(entrustMode);
                                checkLoginOut();
                                return;
                        }
                        break;
                    }
                }
            }
            // A login starts only for a listed account whose name and mode both match; the relogin
            // dialog stays up while the result comes back through onSuccess or onError.
            ArrayList<AccountInfo> accountArrs = TradeLoginManager.getInstance().accountList;
            if (accountArrs != null && accountArrs.size() > 0) {

                for(AccountInfo accountInfo:accountArrs){

                    if(accountInfo.accountName.equals(accountName) && CommonHelper.appendIntAndText(new StringBuilder(),accountInfo.entrustMode,"").equals(""+entrustMode)){
                        TradeManager.prepareTrade();
                        // This dialog is not cancelable and stays up until onError or
                        // onCancel cancels it.
                        getReloginDialog().show();
                        requestLogin(this, accountInfo);
                        return;
                    }
                }
            }
        }
        // With no match, a name given by the caller opens TradeLogin with the mode and account in
        // the navigator bundle, and loginPassive is set for onResume; otherwise the mode's page is
        // shown without logging in.
        if(hasAccountName) {
            loginPassive = true;
            Bundle bundle = CommonHelper.intStringBundle("entrust_mode",entrustMode,"account",accountName);
            WebNavigator.getInstance().bundle = bundle;
            TradeLoginManager.getInstance().afterLoginCallback = null;
            ((BaseActivity) getContext()).startActivity(TradeLogin.class, bundle);
        }else{
            showFragment(entrustMode);
        }
    }

    /**
     * 以首个账号为模板，使用信用账号登录
     */
    public void loginCreditAccount(int entrustMode) {
        // Without a credit account id the user gets a toast and no login is tried.
        if (TextUtils.isEmpty(TradeConstants.creditAccountId)) {
            showShortToast("该账号没有信用交易权限!");
            return;
        }
        TradeManager.prepareTrade();
        ArrayList<AccountInfo> accountArrs = TradeLoginManager.getInstance().accountList;
        // With an empty account list nothing more happens after prepareTrade.
        if (accountArrs != null && accountArrs.size() > 0) {
            // The login uses a copy of the first listed account with the requested mode and the
            // credit account id, so the listed account keeps its own mode and name fields.
            AccountInfo firstAccount = accountArrs.get(0);
            AccountInfo creditAccount = null;
            try {
                creditAccount = (AccountInfo) firstAccount.clone();
            } catch (CloneNotSupportedException e) {
                Functions.logException(e);
            }
            creditAccount.entrustMode = entrustMode;
            String account = TradeConstants.creditAccountId;
            if (account != null) {
                creditAccount.accountName = account;
            }
            getReloginDialog().show();
            requestLogin(this, creditAccount);
        }
    }

    /**
     * 展示子fragment
     *
     * @param entrustMode 委托方式
     */
    public final void showFragment(int entrustMode) {
        if (childFragmentManager == null) {
            return;
        }
        // The child manager is searched for the mode's page before one is created, so returning to
        // a mode can reuse its earlier page; modes other than 0, 1 and 2 show nothing.
        BaseStockPage showfragment = (BaseStockPage) CommonHelper.fragmentByKey(entrustMode,"", childFragmentManager);
        if (showfragment == null) {
            switch (entrustMode) {
                case 0: // 普通交易
                    showfragment = new AccountFragment();
                    break;
                case 1: // 融资融券
                    showfragment = new MarginFragment(); // 融资融券菜单
                    break;
                case 2: // 个股期权
                    showfragment = new ZenveVelMenuFragment(); // 个股期权菜单
                    break;
                default:
                    break;
            }
        }
        if (showfragment == null) {
            return;
        }
        // The previous page is hidden in the same transaction, with beforeHidden run on it first,
        // even when it is the page being shown again.
        BaseStockPage tempFragment = childFragment;
        // 更新子组件
        childFragment = showfragment;
        androidx.fragment.app.FragmentTransaction ft = childFragmentManager.beginTransaction();
        if(null!=tempFragment){
            tempFragment.beforeHidden();
            ft.hide(tempFragment);
        }
        // A new page is added under a tag made from the mode; a page already added is only shown.
        if (!showfragment.isAdded()) {
            ft.add(R.id.flContent, showfragment, CommonHelper.concatInt( entrustMode,""));
        } else {
            ft.show(showfragment);
        }
        if (childFragment != null) {
            childFragment.show();
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // which matters for calls from onResume and login callbacks.
        ft.commitAllowingStateLoss();
    }


    /**
     * 获取交易登录对话框
     */
    public final Dialog getReloginDialog() {
        // Created on first use with the current activity and kept, so the login paths here show
        // and cancel the same dialog.
        if (reloginDialog == null) {

            reloginDialog = new Dialog(getActivity(),
                    android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            reloginDialog.setContentView(R.layout.trade_relogin_dialog);
            Window window = reloginDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;// 显示在中间
            reloginDialog.setCancelable(false);// 能否取消
        }
        return reloginDialog;

    }

    /**
     * 执行登录请求
     */
    public final void requestLogin(final TradeLoginManager.LoginListener listener, final AccountInfo accountInfo) {
        // With asyncLogin, a session key is requested first and the login begins only on confirm.
        // A cancel that arrives while the fragment is attached closes the dialog and is reported
        // to onError as a generic error.
        if (AppConfig.asyncLogin) {
            TradeLoginManager.getInstance().requestSessionKey(new TradeLoginManager.DialogCallback() {

                @Override
                public void onConfirm() {
                    // 执行登录
                    TradeLoginManager.getInstance().beginLogin(listener, accountInfo);
                }

                @Override
                public void onCancel() {
                    if (isAdded()) {
                        getReloginDialog().cancel();
                        DelegateMainFragment.this.onError(TradeLoginManager.LoginErrorType.ERROR);
                    }
                }
            }, false);
        } else {
            // Otherwise the shared manager is set to state 0 with this account and listener before
            // continueLogin runs.
            TradeLoginManager manager = TradeLoginManager.getInstance();
            manager.state = 0;
            manager.account = accountInfo;
            manager.callback = listener;
            manager.continueLogin();
        }
    }

    /**
     * The header is rebuilt only when its title type differs from the one wanted, so repeated
     * calls leave an existing header alone.
     */
    public void refreshTitle() {
        // New trade flow without a session: a plain title, then the first mode's account is
        // opened; with a session but no page yet, the first mode's page is shown.
        if(AppConfig.isNewTrade() && !TradeManager.isTradeLoggedIn()) {
            if (header != null && (header.getTitleObj() == null ||header.getTitleObj().type != 32)) {
                header.init(getActivity(), this);
                openTradeAccount(0,"");
            }
        }else if(AppConfig.isNewTrade() && TradeManager.isTradeLoggedIn() && childFragment == null){
            showFragment(0);
        } else if (tabNames != null) {
            if (tabNames.size() > 1) {
                // Before a session exists the flag stays false, so when the header reports the
                // check of the first tab, onTabChecked opens the first mode's account.
                if (header != null && (header.getTitleObj() == null ||header.getTitleObj().type != 192)) {
                    boolean loggedIn = TradeManager.isTradeLoggedIn();
                    suppressTabSwitch = loggedIn; // the tabs' build checks the first tab: no tap, so no second login
                    header.init(getActivity(), this, tabNames);
                    header.selectTab(0, 0);
                    if (loggedIn) { // the session's page, as onError shows it
                        showFragment(TradeManager.tradeType);
                        syncTabSelection();
                    }
                }
            } else {
                if (header != null && (header.getTitleObj() == null ||header.getTitleObj().type != 32)) {
                    header.init(getActivity(), this);
                    openTradeAccount(0,"");
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (!isAdded()) {
            return;
        }
        if (childFragment != null) {
            childFragment.show();
        }

        if(WebNavigator.getInstance().bundle!=null&&!TradeManager.isTradeLoggedIn()) //未登陆交易
            TradeManager.setEntrustMode(WebNavigator.getInstance().bundle.getInt("entrust_mode", 0));
    }

    // 控制tab选择状态
    public final void syncTabSelection() {
        // Acts only when the last checked type differs: each tab whose label maps to
        // TradeManager.tradeType is selected with the flag set, so no login starts; with no such
        // tab nothing changes.
        if (currentTabType != TradeManager.tradeType) {
            for (int i = 0; i < tabNames.size(); i++) {
                String name = tabNames.get(i);
                if (getTabType(name) == TradeManager.tradeType) {
                    int tabType = getTabType(name);
                    suppressTabSwitch = true;
                    header.selectTab(i, -1);
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.delegate_main_fragment, null);
        // The first tab is always present; the margin tab depends on AppConfig and the option tab
        // on a boolean resource.
        tabNames.add("普通交易");
        if(AppConfig.isMarginSupported()) {
            tabNames.add("融资融券");
        }
        if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_STOCKOPTION))
            tabNames.add("个股期权");
        childFragmentManager = getChildFragmentManager();
        header = (DzhHeader)contentView.findViewById(R.id.dzhHeader);
        header.setOnCheckedChangeListener(this);
        if(AppConfig.isNewTrade()){
            // New trade flow: trade state is reset, and the header gets extra listeners, including
            // this fragment as its before-check listener.
            TradeManager.resetTradeState();
            header.setRbBgChangeListener(new HeaderEmptyListener(this));
            header.setBeforeCheckedChangeListener(this);
        }
        refreshTitle();
        show();
        return contentView;
    }
}
