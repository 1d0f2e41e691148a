/*
 * Drives a fragment that shows the user's login state and account details, with eye toggles that
 * show or mask the capital figures, phone number, name and account id. Each time it resumes or is
 * shown, it re-reads login state from UserManager and TradeManager and rebuilds the layout. When a
 * trade login exists, it calls the presenter, whose capital results come back through showListAck.
 * The three mask flags are shared: click handlers flip them and the refresh methods read them. Two
 * grids of menu items, built from resource arrays, route taps by their title text, with many
 * branches keyed on AppConfig.getChannelType().
 */
package app.login.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.ads.DispatchManager;
import app.format.FormatUtils;
import app.format.PermissionRequester;
import app.format.StockNavigator;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.store.LocalDataStore;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;
import app.trade.entrust2.TradeListPresenter;
import app.trade.entrust2.TradeListView;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.TabIds;
import app.web.WebNavigator;
import trade.entrust.request.ThrottledRequest;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.melnero.ui.model.trade.Bean11104_12132;
import com.android.melnero.ui.model.trade.Bean12764;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CircleImageView;
import com.android.melnero.ui.widget.LineGridView;
import com.android.melnero.ui.widget.PopupMenu;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseTradeFragment<TradeListPresenter> implements View.OnClickListener, TradeListView {
    public ImageView newsIcon;
    public RelativeLayout notLoginLayout;
    public RelativeLayout notLoginLayout2;
    public RelativeLayout loginLayout;
    public LinearLayout capitalInfoLayout;
    public LinearLayout eyeLayout;
    public LinearLayout detailLayout;
    public LinearLayout transferLayout;
    public LinearLayout accountManageLayout;
    public LinearLayout linearTransferLayout;
    public LineGridView group1GridView, group2GridView;
    public TextView allCapitalText;
    public TextView nameText;
    public TextView phoneText;
    public TextView accountText;
    public TextView phoneNumText;
    public TextView manageMoneyText;
    public TextView stockValueText;
    public TextView fundValueText;
    public Button exitButton;
    public ImageView eyeIcon;
    public ImageView accountEyeIcon, phoneEyeIcon;
    public ImageView imgLogin, amAfterTradeLoginIcon, amBeforeTradeLoginIcon;
    public TextView clickLoginText, level2Text;
    public View rootView;
    public View divideLine, divideLine1;
    public View shareWeixinView, shareWeiboView, sharePengyouView, shareFriendView, cancelView;
    public PopupMenu popupMenu;
    /**
     * When true, refreshCapitalDisplay shows the figures in plain text with the open-eye icon.
     * When false, it shows stars. onCreateView sets it to true, so figures start visible.
     */
    public boolean capitalMasked;
    /**
     * Same meaning for the phone shown in clickLoginText. It only has a visible effect on channel
     * 8661, the only channel where refreshPhoneDisplay shows the eye icon.
     */
    public boolean phoneMasked = true;
    /**
     * Passed as refreshAccountInfo's toggle. True shows the full name, phone and account id; false
     * masks them.
     */
    public boolean accountMasked = true;

    /**
     * True only for channel 8646. It makes onResume and show call updateLoginState instead of
     * setLoggedInLayout, and it changes how the login entry and feedback items route.
     */
    public boolean isSpecialChannel;
    /**
     * The four capital strings stay null until the first showListAck; refreshCapitalDisplay then
     * renders each as four stars when masked. After a response they hold formatted text, empty for
     * missing fields except totalCapital.
     */
    public String totalCapital;
    public String stockValue;
    public String fundValue;
    public String manageMoney;
    /**
     * Packet from the latest list response. showListAck reads capital fields from one of its rows
     * by numeric string keys.
     */
    public RequestPacket dataHolder;
    /**
     * Built once in onCreateView from the app name plus a fixed invitation phrase. It is sent as
     * the title of both share intents.
     */
    public String shareTitle;

    /**
     * Masking keeps the length: each field becomes one star per character, so "12,345.00" (9
     * chars) becomes 9 stars. An empty or null field becomes "****". Call it after changing
     * capitalMasked or any of the four values.
     */
    public final void refreshCapitalDisplay() {
        if (capitalMasked) {
            eyeIcon.setImageResource(R.drawable.myeye_open);
            allCapitalText.setText(totalCapital);
            stockValueText.setText(stockValue);
            fundValueText.setText(fundValue);
            manageMoneyText.setText(manageMoney);
        } else {
            eyeIcon.setImageResource(R.drawable.myeye_close);
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(totalCapital)) {
                for (int i = 0; i < totalCapital.length(); i++) {
                    sb.append("*");
                }
                allCapitalText.setText(sb.toString());
            } else {
                allCapitalText.setText("****");
            }
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(stockValue)) {
                for (int i = 0; i < stockValue.length(); i++) {
                    sb.append("*");
                }
                stockValueText.setText(sb.toString());
            } else {
                stockValueText.setText("****");
            }
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(fundValue)) {
                for (int i = 0; i < fundValue.length(); i++) {
                    sb.append("*");
                }
                fundValueText.setText(sb.toString());
            } else {
                fundValueText.setText("****");
            }
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(manageMoney)) {
                for (int i = 0; i < manageMoney.length(); i++) {
                    sb.append("*");
                }
                manageMoneyText.setText(sb.toString());
            } else {
                manageMoneyText.setText("****");
            }
        }
    }

    /**
     * Shows the logged-in phone in clickLoginText only when the channel is not special, or the
     * user has a normal or trade login. Otherwise it clears the text and hides the eye icon.
     */
    public final void refreshPhoneDisplay() {
        if (!isSpecialChannel || UserManager.getInstance().isLogin() || TradeManager.isTradeLogin()) {
            String[] loginInfo = AppConfig.loginInfo;
            // The length-11 check guards the substring(7, 11) calls below. A shorter or missing
            // number clears the text instead.
            if (loginInfo != null && loginInfo.length > 0 && loginInfo[0].length() >= 11) {
                String phone = AppConfig.loginInfo[0];
                // Only this channel shows the phone eye toggle; other channels take the formatted
                // branch without an icon change.
                if (app.format.AppConfig.getChannelType() == 8661) {
                    phoneEyeIcon.setVisibility(View.VISIBLE);
                    if (phoneMasked) {
                        phoneEyeIcon.setImageResource(R.drawable.myeye_open);
                        clickLoginText.setText("" + phone + "");
                    } else {
                        phoneEyeIcon.setImageResource(R.drawable.myeye_close);
                        // The masked form is built from characters 0 to 3, passed through
                        // CommonHelper, and then characters 7 to 10. For "13812345678", the code
                        // appends "138" and "5678" and skips the middle digits "1234".
                        StringBuilder builder = CommonHelper.newBuilder("");
                        CommonHelper.appendSubstringWithSuffix(phone, 0, 3, builder, "");
                        clickLoginText.setText(builder.append(phone.substring(7, 11)).append("").toString());
                    }
                } else {
                    clickLoginText.setText(String.format("", phone.substring(0, 3), phone.substring(7), ""));
                }
            } else {
                phoneEyeIcon.setVisibility(View.GONE);
                clickLoginText.setText("");
            }
        } else {
            phoneEyeIcon.setVisibility(View.GONE);
            clickLoginText.setText("");
        }
    }

    /**
     * toggle true shows everything in full. False masks the name to its first character plus
     * stars, the phone to its outer digits, and the account id through FormatUtils.maskString. For
     * example, "ABC" becomes "A**".
     */
    public final void refreshAccountInfo(boolean toggle) {
        AccountInfo accountInfo = TradeLoginManager.getInstance().account;
        String fullName = TradeConstants.accountName;
        StringBuffer sb = new StringBuffer();
        // Names shorter than two characters are never masked, since there would be nothing after
        // the first character to hide.
        if (fullName.length() < 2 || toggle) {
            sb.append(fullName);
        } else {
            sb.append(fullName.substring(0, 1));
            for (int i = 1; i < fullName.length(); i++) {
                sb.append("*");
            }
        }
        nameText.setText(sb.toString());

        String phone = "";
        // The phone is used only when loginInfo has at least two entries, the first is 11+
        // characters and the second is non-empty. Otherwise phone stays empty.
        if (AppConfig.loginInfo != null && AppConfig.loginInfo.length >= 2 && AppConfig.loginInfo[0].length() >= 11 && !AppConfig.loginInfo[1].equals("")) {
            phone = AppConfig.loginInfo[0];
        }

        if (toggle) {
            CommonHelper.setPrefixedText("", phone, phoneText);
            CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder(""), accountInfo.accountId, accountText);
            accountEyeIcon.setImageResource(R.drawable.myeye_open);
        } else {
            accountEyeIcon.setImageResource(R.drawable.myeye_close);
            // When the phone is shorter than 11 characters, phoneText is not updated here and
            // keeps whatever it showed before.
            if (phone.length() >= 11) {
                StringBuilder builder = CommonHelper.newBuilder("");
                CommonHelper.appendSubstringWithSuffix(phone, 0, 3, builder, "");
                phoneText.setText(builder.append(phone.substring(7, 11)).toString());
            }
            accountText.setText(CommonHelper.newBuilder("").append(FormatUtils.maskString(accountInfo.accountId)).toString());
        }
    }

    /**
     * Switches between the logged-in and not-logged-in layouts for non-special channels. Showing
     * the logged-in layout also redraws the account details with the current accountMasked state,
     * so a previous toggle survives returning to the screen.
     */
    public final void setLoggedInLayout(boolean bol) {
        if (bol) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            capitalInfoLayout.setVisibility(View.VISIBLE);
            divideLine1.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            refreshAccountInfo(accountMasked);
            // On channel 8642, the first grid is visible only while logged in. This matches the
            // initial hiding in onCreateView.
            if (app.format.AppConfig.getChannelType() == 8642) {
                group1GridView.setVisibility(View.VISIBLE);
            }
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            capitalInfoLayout.setVisibility(View.GONE);
            divideLine1.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            if (app.format.AppConfig.getChannelType() == 8642) {
                group1GridView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for every view registered in onCreateView. Eye toggles flip their flag
        // and then call the matching refresh, because the refresh methods read the flag rather
        // than take it as input.
        int id = v.getId();
        if (id == R.id.mynews_iv) {
        } else if (id == R.id.not_login_ll) {
            // The special channel routes through the redirect service with code 5005 instead of
            // starting the trade login directly.
            if (isSpecialChannel) {
                RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), 5005));
            } else {
                TradeManager.startLogin(0, 1);
            }
        } else if (id == R.id.my_eye_iv2) {
            phoneMasked = !phoneMasked;
            refreshPhoneDisplay();
        } else if (id == R.id.myeye_ll) {
            capitalMasked = !capitalMasked;
            refreshCapitalDisplay();
        } else if (id == R.id.my_eye_iv1) {
            accountMasked = !accountMasked;
            refreshAccountInfo(accountMasked);
        } else if (id == R.id.detail_ll) {
            // Requires the fragment to be attached, so that getActivity and the BaseActivity cast
            // hold, and requires an active trade login. Otherwise the tap does nothing.
            if (isAdded()) {
                if (TradeManager.isTradeLogin()) {
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    // The detail tab id travels in the extras bundle of the wrapped intent given
                    // to the redirect helper with code 2.
                    bundle.putInt("TAB_ID", TabIds.detailTabId);
                    intent1.putExtras(bundle);
                    Intent intent = RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent1, 2));
                    ((BaseActivity) getActivity()).startActivity(intent);
                }
            }
        } else if (id == R.id.transfer_ll || id == R.id.linear_transfer_ll) {
            ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
        } else if (id == R.id.exitBtn) {
            // The confirmation dialog appears only with a trade login. The logout itself happens
            // in LogoutConfirmListener when the user confirms; cancel has no listener and just
            // closes.
            if (TradeManager.isTradeLogin()) {
                BaseDialog dialog = new BaseDialog();
                dialog.title = "";
                dialog.hasTitle = true;
                // Channel 8686 gets a different wording of the exit confirmation.
                if (app.format.AppConfig.getChannelType() == 8686) {
                    dialog.content = "您确定要退出账户吗？";
                } else {
                    dialog.content = "你确定退出？";
                }
                dialog.setConfirmButton(getString(R.string.confirm), new LogoutConfirmListener(this));
                dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.OnButtonClickListener) null);
                dialog.show(getActivity());
            }
        } else if (id == R.id.cancelView) {
            popupMenu.hide();
        } else if (id == R.id.shareWeixing) {
            // Both share branches send the same title and share URL through redirect 5037. They
            // differ only in the "friend" flag: false here, true for the other share target. Each
            // then closes the popup.
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("url", AppConfig.getShareFriendUrl());
            bundle.putBoolean("friend", false);
            bundle.putBoolean("current", false);
            intent1.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent1, 5037));
            popupMenu.hide();
        } else if (id == R.id.sharePengyou) {
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("url", AppConfig.getShareFriendUrl());
            bundle.putBoolean("friend", true);
            bundle.putBoolean("current", false);
            intent1.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent1, 5037));
            popupMenu.hide();
        } else if (id == R.id.am_after_trade_login || id == R.id.am_before_trade_login) {
            RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), 5005));
        } else if (id == R.id.img_login) {
            TradeManager.startLogin(0, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the listeners below are registered and before onResume or
        // show call the refresh methods, which use these fields without null checks.
        rootView = inflater.inflate(R.layout.my_view_fragment, container, false);
        newsIcon = (ImageView) rootView.findViewById(R.id.mynews_iv);
        notLoginLayout = (RelativeLayout) rootView.findViewById(R.id.not_login_ll);
        phoneEyeIcon = (ImageView) rootView.findViewById(R.id.my_eye_iv2);
        clickLoginText = (TextView) rootView.findViewById(R.id.click_login_tv);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.login_rl);
        CircleImageView headImage = (CircleImageView) rootView.findViewById(R.id.login_head_iv);
        nameText = (TextView) rootView.findViewById(R.id.name_tv);
        phoneText = (TextView) rootView.findViewById(R.id.phone_tv);
        accountText = (TextView) rootView.findViewById(R.id.account_tv);
        capitalInfoLayout = (LinearLayout) rootView.findViewById(R.id.capital_info_ll);
        allCapitalText = (TextView) rootView.findViewById(R.id.all_capital_tv);
        eyeLayout = (LinearLayout) rootView.findViewById(R.id.myeye_ll);
        eyeIcon = (ImageView) rootView.findViewById(R.id.my_eye_iv);
        accountEyeIcon = (ImageView) rootView.findViewById(R.id.my_eye_iv1);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.detail_ll);
        stockValueText = (TextView) rootView.findViewById(R.id.stock_tv);
        fundValueText = (TextView) rootView.findViewById(R.id.fund_tv);
        transferLayout = (LinearLayout) rootView.findViewById(R.id.transfer_ll);
        linearTransferLayout = (LinearLayout) rootView.findViewById(R.id.linear_transfer_ll);
        divideLine1 = rootView.findViewById(R.id.divide_line_v1);
        exitButton = (Button) rootView.findViewById(R.id.exitBtn);
        popupMenu = (PopupMenu) rootView.findViewById(R.id.popupMenu);
        // The share popup does not close on outside taps; cancelView and the share branches in
        // onClick close it.
        popupMenu.setClickOutClose(false);
        cancelView = rootView.findViewById(R.id.cancelView);
        shareWeixinView = rootView.findViewById(R.id.shareWeixing);
        shareWeiboView = rootView.findViewById(R.id.shareWeiBo);
        sharePengyouView = rootView.findViewById(R.id.sharePengyou);
        shareFriendView = rootView.findViewById(R.id.share_friend);
        group1GridView = (LineGridView) rootView.findViewById(R.id.group1);
        group2GridView = (LineGridView) rootView.findViewById(R.id.group2);
        notLoginLayout2 = (RelativeLayout) rootView.findViewById(R.id.not_login_ll2);
        amAfterTradeLoginIcon = (ImageView) rootView.findViewById(R.id.am_after_trade_login);
        amBeforeTradeLoginIcon = (ImageView) rootView.findViewById(R.id.am_before_trade_login);
        imgLogin = (ImageView) rootView.findViewById(R.id.img_login);
        phoneNumText = (TextView) rootView.findViewById(R.id.tv_phonenum);
        accountManageLayout = (LinearLayout) rootView.findViewById(R.id.linear_account_manage);
        divideLine = rootView.findViewById(R.id.divide_line);
        manageMoneyText = (TextView) rootView.findViewById(R.id.tv_manage_money);
        level2Text = (TextView) rootView.findViewById(R.id.tv_level2_end);

        newsIcon.setOnClickListener(this);
        notLoginLayout.setOnClickListener(this);
        phoneEyeIcon.setOnClickListener(this);
        eyeLayout.setOnClickListener(this);
        accountEyeIcon.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        linearTransferLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shareWeixinView.setOnClickListener(this);
        shareWeiboView.setOnClickListener(this);
        sharePengyouView.setOnClickListener(this);
        shareFriendView.setOnClickListener(this);
        amAfterTradeLoginIcon.setOnClickListener(this);
        amBeforeTradeLoginIcon.setOnClickListener(this);
        imgLogin.setOnClickListener(this);

        // Channel checks are read once here. isSpecialChannel is fixed for the fragment's view
        // lifetime.
        isSpecialChannel = app.format.AppConfig.getChannelType() == 8646;
        if (app.format.AppConfig.getChannelType() == 8642) {
            divideLine.setVisibility(View.VISIBLE);
            accountManageLayout.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.GONE);
        }
        // Both flags start true, so the phone and capital figures first appear unmasked. This
        // resets any toggle from an earlier view instance.
        phoneMasked = true;
        capitalMasked = true;

        // The presenter and its back-reference to this view are set before onResume can call
        // presenter.setLoading. Results come back through the TradeListView methods below.
        ThrottledRequest request = new ThrottledRequest();
        presenter = request;
        request.view = this;
        shareTitle = CommonHelper.newBuilder("")
                .append(DzhApplication.instance.getResources().getString(R.string.app_name))
                .append("，功能福利多多，赶紧来加入吧！").toString();
        // SimpleAdapter maps the "image" and "text" keys of each item map, built by
        // buildGridItems, onto the R.id.image and R.id.text views of the item layout.
        String[] strings = {"image", "text"};
        int[] textViews = {R.id.image, R.id.text};
        TypedArray group1Images = getResources().obtainTypedArray(R.array.group1_image);
        String[] group1Titles = getResources().getStringArray(R.array.group1_title);
        TypedArray group2Images = getResources().obtainTypedArray(R.array.group2_image);
        String[] group2Titles = getResources().getStringArray(R.array.group2_title);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), buildGridItems(group1Images, group1Titles), R.layout.gridview_item_layout, strings, textViews);
        SimpleAdapter adapter2 = new SimpleAdapter(getActivity(), buildGridItems(group2Images, group2Titles), R.layout.gridview_item_layout, strings, textViews);
        // The typed arrays are recycled only after buildGridItems has copied their resource ids
        // into plain lists.
        group1Images.recycle();
        group2Images.recycle();
        GridItemClickListener mygridlistener = new GridItemClickListener();
        group1GridView.setAdapter(adapter);
        group1GridView.setOnItemClickListener(mygridlistener);
        // The first grid is hidden for channel 8662, and for channel 8642 until a trade login
        // exists. setLoggedInLayout later shows it for 8642.
        if (app.format.AppConfig.getChannelType() == 8662 || (app.format.AppConfig.getChannelType() == 8642 && !TradeManager.isTradeLogin())) {
            group1GridView.setVisibility(View.GONE);
        }
        group2GridView.setAdapter(adapter2);
        group2GridView.setOnItemClickListener(mygridlistener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TradeManager.isTradeLogin();
        // Rebuilds the layout from the current login state on every resume, because login or
        // logout may have happened in another screen.
        if (isSpecialChannel) {
            updateLoginState(UserManager.getInstance().isLogin(), TradeManager.isTradeLogin());
        } else {
            setLoggedInLayout(TradeManager.isTradeLogin());
        }
        refreshPhoneDisplay();
        // Presenter work is triggered only when the view exists and a trade login is active. Its
        // capital result arrives in showListAck.
        if (rootView != null && TradeManager.isTradeLogin()) {
            presenter.setLoading(false);
        }
    }

    @Override
    public void show() {
        // Repeats the onResume refresh for when the host shows this fragment again without a
        // lifecycle resume.
        super.show();
        if (isSpecialChannel) {
            updateLoginState(UserManager.getInstance().isLogin(), TradeManager.isTradeLogin());
        } else {
            setLoggedInLayout(TradeManager.isTradeLogin());
        }
        refreshPhoneDisplay();
        if (rootView != null && TradeManager.isTradeLogin()) {
            presenter.setLoading(false);
        }
    }

    /**
     * Three layout states: no login shows the first not-logged-in layout; a normal login without a
     * trade login shows the second layout with the stored phone; a trade login shows the full
     * account layout. The Level-2 label is then updated only for a normal login.
     */
    public final void updateLoginState(boolean isLogin, boolean isTradeLogin) {
        if (!isLogin && !isTradeLogin) {
            notLoginLayout.setVisibility(View.VISIBLE);
            notLoginLayout2.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            capitalInfoLayout.setVisibility(View.GONE);
            divideLine1.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            phoneNumText.setText("");
        } else if (isLogin && !isTradeLogin) {
            notLoginLayout2.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            capitalInfoLayout.setVisibility(View.GONE);
            divideLine1.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            // The stored phone is masked like elsewhere, with characters 7 to 10 appended. A value
            // shorter than 11 characters leaves phoneNumText unchanged.
            String phoneString = LocalDataStore.getInstance().getData("PHONE_NUMBER");
            if (TextUtils.isEmpty(phoneString)) {
                phoneString = "";
            }
            if (phoneString.length() >= 11) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendSubstringWithSuffix(phoneString, 0, 3, builder, "");
                phoneNumText.setText(builder.append(phoneString.substring(7, 11)).toString());
            }
        } else {
            notLoginLayout.setVisibility(View.GONE);
            notLoginLayout2.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            amAfterTradeLoginIcon.setVisibility(View.VISIBLE);
            capitalInfoLayout.setVisibility(View.VISIBLE);
            divideLine1.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            refreshAccountInfo(accountMasked);
        }

        // Without a normal login the Level-2 label is hidden and the rights are not read.
        if (!isLogin) {
            level2Text.setVisibility(View.GONE);
            return;
        }
        // expiry times are stored only for the rights whose bit is set
        int[] temps = new int[26];
        int tempIndex = 0;
        // Bit i of getLimitRight marks right i. Set bits consume getmLimitTime entries in order.
        // With bits 0 and 7 set and times [a, b], temps[0] = a and temps[7] = b. If times run out,
        // the method returns and leaves level2Text as it was.
        for (int i = 0; i < 26; i++) {
            long temp = (UserManager.getInstance().getLimitRight() >>> i) & 1;
            if ((int) temp == 1) {
                if (UserManager.getInstance().getmLimitTime() != null && UserManager.getInstance().getmLimitTime().length > tempIndex) {
                    temps[i] = UserManager.getInstance().getmLimitTime()[tempIndex];
                    tempIndex++;
                } else {
                    return;
                }
            } else {
                temps[i] = 0;
            }
        }
        // Neither bit 7 nor bit 8 set means no Level-2 right. The label then shows a purchase
        // prompt with no icon, and a tap opens a payment page.
        if ((int) ((UserManager.getInstance().getLimitRight() >>> 7) & 1) != 1 && (int) ((UserManager.getInstance().getLimitRight() >>> 8) & 1) != 1) {
            level2Text.setText("您的手机号没有L2权限，快去购买吧！>");
            level2Text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            level2Text.setVisibility(View.VISIBLE);
            level2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockNavigator.openUrl(getActivity(), "https://mstock.broker.example:18412/mpay-trader/jsp/pay/product/index.jsp", "", 1);
                }
            });
        } else {
            // temps[7] is converted by IntToDateTimeStr. Only an 8-character result is shown,
            // split into pieces of 4, 2 and 2 characters, with the icon on the left. Any other
            // length leaves the label unchanged.
            String level2String = UserManager.getInstance().IntToDateTimeStr(temps[7]);
            if (level2String.length() == 8) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendSubstringWithSuffix(level2String, 0, 4, builder, "");
                CommonHelper.appendSubstringWithSuffix(level2String, 4, 6, builder, "");
                CommonHelper.setPrefixedText("", builder.append(level2String.substring(6, 8)).append("").toString(), level2Text);
                level2Text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_level2), null, null, null);
                level2Text.setCompoundDrawablePadding(5);
                level2Text.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showListAck(Bean11104_12132 bean, boolean keepPosition) {
        if (bean == null) return;
        int index = 0;
        int count = bean.getCapitalList().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String mState = bean.getCapitalList().get(i).getStr1415();
                if (mState != null && mState.equals("1")) {
                    index = i;
                    break;
                }
            }
            dataHolder = bean.getDataHolder();
            // Only totalCapital goes through normalizeAmount before formatAmount. The other three
            // map null to "" first, so formatAmount is not given null for them.
            totalCapital = dataHolder.getString(index, "1087");
            totalCapital = Functions.normalizeAmount(totalCapital);
            totalCapital = Functions.formatAmount(totalCapital);

            stockValue = dataHolder.getString(index, "1065");
            stockValue = stockValue == null ? "" : stockValue;
            stockValue = Functions.formatAmount(stockValue);

            fundValue = dataHolder.getString(index, "1266");
            fundValue = fundValue == null ? "" : fundValue;
            fundValue = Functions.formatAmount(fundValue);

            manageMoney = dataHolder.getString(index, "3199");
            manageMoney = manageMoney == null ? "" : manageMoney;
            manageMoney = Functions.formatAmount(manageMoney);
            refreshCapitalDisplay();
        }
    }

    @Override
    public void showDetailAck(Bean12764 bean) {
    }

    @Override
    public void showLoading() {
        if (getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showMsg(int resId) {
        showShortToast(resId);
    }

    @Override
    public void showMsg(String msg) {
        showShortToast(msg);
    }

    @Override
    public void displayDialog(String msg) {
        showMessage(msg);
    }

    /**
     * Shared by both grids. It matches the tapped item's displayed title against string resources,
     * so a title in the grid arrays must equal one of these strings exactly to do anything.
     */
    public class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            LinearLayout layout = (LinearLayout) v;
            TextView itemText = (TextView) layout.findViewById(R.id.text);
            String item = itemText.getText().toString();
            if (item.equals(getString(R.string.item_gupiaokaihu))) {
                RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), 5000));
            } else if (item.equals(getString(R.string.item_zhangting))) {
                // The limit-up item routes by channel. Channels 8610 and 8660 open the trade
                // screen with type 33. Channel 8661 uses redirect 5025. Channel 8642 sends a "url"
                // bundle to redirect 5003. All others use redirect 5003 plainly.
                if (app.format.AppConfig.getChannelType() == 8610) {
                    TradeManager.startTradeScreen(getActivity(), 1, null, null, 33);
                } else if (app.format.AppConfig.getChannelType() == 8661) {
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, new Bundle(), 0, 5025));
                } else if (app.format.AppConfig.getChannelType() == 8660) {
                    TradeManager.startTradeScreen(getActivity(), 1, null, null, 33);
                } else if (app.format.AppConfig.getChannelType() == 8642) {
                    Bundle bundle = CommonHelper.stringBundle("url", "");
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5003));
                } else {
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), 5003));
                }
            } else if (item.equals(getString(R.string.item_recommend))) {
                popupMenu.show();
            } else if (item.equals(getString(R.string.item_saoyisao))) {
                StockNavigator.openUrl(getActivity(), AppConfig.getShareFriendUrl(), "", 1);
            } else if (item.equals(getString(R.string.item_sales))) {
                if (app.format.AppConfig.getChannelType() == 8661 || app.format.AppConfig.getChannelType() == 8635) {
                    StockNavigator.openUrl(getActivity(), getResources().getString(R.string.BusinessOutletsUrl), item);
                } else {
                    // 手机定位
                    String[] locationPermissions = new String[]{
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                    };
                    // The requester is kept in the permissionUtil field so the anonymous callbacks
                    // can reach it for the denial dialog. Redirect 5002 runs only after both
                    // location permissions are granted.
                    permissionUtil = new PermissionRequester(MyFragment.this, locationPermissions, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            permissionUtil.buildPermissionDialog(deniedPermission, true);
                        }

                        @Override
                        public void onGranted(boolean isAlreadyDontAsk, int requestCode) {
                            RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), 5002));
                        }
                    });
                    permissionUtil.requestPermissions();
                }
            } else if (item.equals(getString(R.string.item_myfeedback))) {
                String url = DispatchManager.getInstance().feedbackUrl;
                // The special channel clears the configured URL and requires a normal login first,
                // redirecting with 5009 and stopping if absent. So the toast below is what it
                // reaches after login.
                if (isSpecialChannel) {
                    // 特殊渠道
                    url = "";
                    if (!UserManager.getInstance().isLogin()) {
                        RedirectHelper.getRedirectIntent(new RedirectServiceData(5009, null, (Activity) getContext(), ""));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    StockNavigator.openUrl(getActivity(), url, "", 1);
                } else {
                    showShortToast("功能暂未配置");
                }
            } else if (item.equals(getString(R.string.item_systemset))) {
                Functions.setClickRecord("", 1172);
                Intent intent = new Intent(getActivity(), SystemSetingScreen.class);
                startActivity(intent);
            } else if (item.equals(getString(R.string.item_customerservice))) {
                StockNavigator.openUrl(getActivity(), AppConfig.getOnlineServiceUrl(), item);
            } else if (item.equals(getString(R.string.item_calculator))) {
                //在线计算器
                StockNavigator.openUrl(getActivity(), AppConfig.getOnlineCalculatorUrl(), item);
            } else if (item.equals(getString(R.string.item_commonproblem))) {
                //常见问题
                StockNavigator.openUrl(getActivity(), AppConfig.getCommonProblemUrl(), item);
            } else if (item.equals(getString(R.string.item_financial_mall))) {
                //金融商城
                if (app.format.AppConfig.getChannelType() == 8661) {
                    // With a trade login the mall URL opens at once through redirect 5001. Without
                    // one, the URL and a gotoFlag bundle are parked on TradeManager and
                    // WebNavigator before the login screen opens.
                    if (TradeManager.isTradeLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", TradeManager.mallUrl);
                        Intent selfStockIntent = RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5001));
                        getActivity().startActivity(selfStockIntent);
                    } else {
                        TradeManager.pendingUrl = TradeManager.mallUrl;
                        Bundle bundle = CommonHelper.stringBundle("gotoFlag", "bussiness_mall_for_guoyuan");
                        WebNavigator.getInstance().bundle = bundle;
                        TradeManager.openLogin(getActivity());
                    }
                } else if (app.format.AppConfig.getChannelType() == 8642) {
                    // Channel 8642 builds the mall URL through TradeManager.buildMallUrl and
                    // passes it to redirect 5001. Other channels not listed do nothing for this
                    // item.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", CommonHelper.buildTwoTexts("", "")
                            .append(TradeManager.buildMallUrl()).toString());
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5001));
                } else if (app.format.AppConfig.getChannelType() == 8646) {
                    StockNavigator.openUrl(getActivity(), "https://sjsc.broker.example/#/?tradeAllow=true", "");
                }
            } else if (item.equals(getString(R.string.item_customer_bill))) {
                //对账单
                Bundle bundle = new Bundle();
                // Same pattern as the mall: a trade login goes straight to redirect 5016.
                // Otherwise a "customer_check" gotoFlag is parked in WebNavigator and the login
                // screen opens.
                if (TradeManager.isTradeLogin()) {
                    bundle.putString("url", "");
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5016));
                } else {
                    bundle.putString("gotoFlag", "customer_check");
                    TradeManager.pendingUrl = "";
                    WebNavigator.getInstance().bundle = bundle;
                    TradeManager.openLogin(getActivity());
                }
            }
        }
    }

    /**
     * Serves both grids, despite the group1 parameter names. The item count follows the titles
     * array; extra images are ignored. A missing image entry falls back to R.drawable.gupiaokaihu.
     * Two titles yield two maps, each with "image" set to a resource id and "text" set to the
     * title.
     */
    public final List<Map<String, Object>> buildGridItems(TypedArray group1Images, String[] group1Titles) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<Integer> imageId = new ArrayList<Integer>();
        int i = 0;
        for (i = 0; i < group1Titles.length; i++) {
            imageId.add(group1Images.getResourceId(i, R.drawable.gupiaokaihu));
        }
        for (i = 0; i < group1Titles.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imageId.toArray()[i]);
            map.put("text", group1Titles[i]);
            items.add(map);
        }
        return items;
    }
}
