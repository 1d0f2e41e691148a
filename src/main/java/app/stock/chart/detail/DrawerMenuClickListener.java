/*
 * Routes a tap in the side drawer menu by the text of the tapped row's TextView. That text is
 * compared with drawer menu string resources in turn, and the first equal label wins. A label may
 * send or dial the service hotline, open screens or web pages, start redirect or trade flows, or
 * toggle the look face, the font size mode or the ShortThreadConfig switch. Each toggle writes its
 * new value to AppSettings2, to LocalDataStore and to the host fragment, then refreshes the host.
 * After routing, a host inside a MainScreen is switched to tab 1 for every label except
 * ChangeLook.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.DispatchManager;
import app.ads.ShortThreadConfig;
import app.format.AppConfig;
import app.format.StatusBarUtil;
import app.format.StockNavigator;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.net.protocol.MapRequest;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.UserDataStorageManager;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

/**
 * 侧滑菜单 业务执行模块
 */
public class DrawerMenuClickListener implements AdapterView.OnItemClickListener {
    public final DrawerMenuFragment host;

    public DrawerMenuClickListener(DrawerMenuFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because matching uses the displayed text, row labels must stay identical to these string
        // resources. A row whose text matches none of them gets only the tab switch at the end.
        final TextView tv = view.findViewById(R.id.tv);
        String text = tv.getText().toString();
        Resources res = host.getResources();
        if (text.equals(res.getString(R.string.DrawerSettingMenu_CustomeServiceHotline))) {
            // With no number cached yet, the tap only sends a MapRequest for the hotline label
            // from AppConfig. Anything further happens in the host's response handling.
            if (host.servicePhone == null) {
                String label = AppConfig.getHotlineLabel();
                host.phoneRequest = new MapRequest();
                host.phoneRequest.label = label;
                host.registRequestListener(host.phoneRequest);
                host.sendRequest(host.phoneRequest);
            } else {
                // For these three app ids, a dialog is shown whose confirm callback calls the
                // number through the host. Other ids go straight to ACTION_DIAL, which opens the
                // dialer without placing the call.
                if (AppConfig.getAppId() == 8647 || AppConfig.getAppId() == 8680 || AppConfig.getAppId() == 8627) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(res.getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                    String context = "" + AppConfig.getHotlinePrefix() + "" + host.servicePhone;
                    dialog.content = context;
                    BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            DrawerMenuFragment.callServicePhone(host, host.servicePhone);
                        }
                    };
                    dialog.confirmText = "";
                    dialog.showConfirm = true;
                    dialog.confirmListener = listener;
                    dialog.cancelText = "";
                    dialog.showCancel = true;
                    dialog.cancelListener = null;
                    dialog.show(host.getActivity());
                } else {//主动拨打
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + host.servicePhone));
                    host.startActivity(intent);
                }
            }
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_EarlyWarningSettings))) {//预警设置
            Intent intent = new Intent(host.getActivity(), MessageCenterList.class);
            Bundle bundle = new Bundle();
            // Warning settings and My messages both open MessageCenterList. Only the byte extra
            // "type" tells them apart: 1 here and 2 below.
            bundle.putByte("type", (byte) 1);
            intent.putExtras(bundle);
            host.startActivity(intent);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_OpenAccount))) {
            // The Open account and Account management redirects differ only in this number: 5000
            // here and 5005 there.
            RedirectServiceData redirectServiceData = new RedirectServiceData(host.getActivity(), 5000);
            RedirectHelper.getRedirectIntent(redirectServiceData);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_MyMessage))) {//我的消息
            Intent intent = new Intent(host.getActivity(), MessageCenterList.class);
            Bundle bundle = new Bundle();
            bundle.putByte("type", (byte) 2);
            intent.putExtras(bundle);
            host.startActivity(intent);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_BusinessOutlets))) {//营业网点
            DrawerMenuFragment.openBusinessOutlets(host);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_ChangeLook))) {//主动调用换肤功能
            LocalDataStore dataStore = LocalDataStore.getInstance();
            // Theme toggle: BLACK becomes WHITE, stored as 1, and anything else becomes BLACK,
            // stored as 0. The value goes to AppSettings2, is persisted under dzh_look_face and is
            // mirrored into host.mLookFace. The store is closed right after each save.
            if (DrawerMenuFragment.getLookFaceRef(host) == LookFace.BLACK) {
                AppSettings2.getInstance().lookFace = LookFace.WHITE;
                dataStore.saveInt("dzh_look_face", 1);
                dataStore.closeCursorAndDatabase();
                host.mLookFace = LookFace.WHITE;
            } else {
                AppSettings2.getInstance().lookFace = LookFace.BLACK;
                dataStore.saveInt("dzh_look_face", 0);
                dataStore.closeCursorAndDatabase();
                host.mLookFace = LookFace.BLACK;
            }
            // Order matters: the host applies its own look first, then the optional listener is
            // notified, then changeLookFace and the status bar colour follow the new mLookFace.
            host.setLookFace();
            if (host.lookFaceListener != null) {
                host.lookFaceListener.onLookFaceChanged();
            }
            host.changeLookFace(host.mLookFace);
            // The status bar takes the header background colour of the theme just chosen.
            if (host.mLookFace == LookFace.BLACK) {
                StatusBarUtil.setStatusBarColor2(host.getActivity(), host.getResources().getColor(R.color.theme_black_head_bg_color), 0);
            } else {
                StatusBarUtil.setStatusBarColor2(host.getActivity(), host.getResources().getColor(R.color.theme_white_head_bg_color), 0);
            }
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_SystemSetting))) {
            Intent intent = new Intent(host.getActivity(), SystemSetingScreen.class);
            host.startActivity(intent);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_CompanyProfile))) {
            StockNavigator.open(host.getActivity(), AppConfig.getCompanyProfileUrl(), text);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_ImportantNotice))) {
            StockNavigator.open(host.getActivity(), AppConfig.getImportantNoticeUrl(), text);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_CommonProblem))) {
            StockNavigator.open(host.getActivity(), AppConfig.getCommonProblemUrl(), text);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_RiskWarning))) {//风险提示
            // Only app id 8646 opens the risk warning page. Every other id shows
            // SettingThirdScreen with screenType 3, the same target as Disclaimer.
            if (AppConfig.getAppId() == 8646) {
                StockNavigator.open(host.getActivity(), AppConfig.getRiskWarningUrl(), text);
            } else {
                Intent intent = new Intent(host.getActivity(), SettingThirdScreen.class);
                intent.putExtra("screenType", 3);
                host.startActivity(intent);
            }
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_OnlineService))) {
            StockNavigator.open(host.getActivity(), AppConfig.getOnlineServiceUrl(), text);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets))) {
            DrawerMenuFragment.openBusinessOutlets(host);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_Disclaimer))) {//免责声明
            Intent intent = new Intent(host.getActivity(), SettingThirdScreen.class);
            intent.putExtra("screenType", 3);
            host.startActivity(intent);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_OnlineBusinessHall))) {
            TradeManager.openTrade(host.getActivity(), 1, null, null, 33);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_AccountManagement))) {
            RedirectServiceData redirectServiceData = new RedirectServiceData(host.getActivity(), 5005);
            RedirectHelper.getRedirectIntent(redirectServiceData);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_Shopping_Mall))) {
            // Opens a fixed mall address with an empty title and a trailing argument of 1, the
            // same form used for feedback.
            StockNavigator.open(host.getActivity(), "https://mall.example:18412/mpay-trader/jsp/pay/product/index.jsp", "",1);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_SuggesttionFeedback))) {
            String feedBackUrl = DispatchManager.getInstance().feedbackUrl;
            // Feedback is skipped silently while DispatchManager has no URL.
            if (!TextUtils.isEmpty(feedBackUrl)) {
                StockNavigator.open(host.getActivity(), feedBackUrl, "",1);
            }
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_LargeSwitch))) {//字体切换功能
            LocalDataStore dataStore = LocalDataStore.getInstance();
            // Font toggle, mirroring the theme toggle: NORMAL becomes LARGE, stored as 1, and
            // anything else becomes NORMAL, stored as 0. There is no status bar step here.
            if (DrawerMenuFragment.getDzhTypeFace(host) == FontSizeMode.NORMAL) {
                AppSettings2.getInstance().fontSizeMode = FontSizeMode.LARGE;
                dataStore.saveInt("dzh_type_face", 1);
                dataStore.closeCursorAndDatabase();
                host.mDzhTypeFace = FontSizeMode.LARGE;
            } else {
                AppSettings2.getInstance().fontSizeMode = FontSizeMode.NORMAL;
                dataStore.saveInt("dzh_type_face", 0);
                dataStore.closeCursorAndDatabase();
                host.mDzhTypeFace = FontSizeMode.NORMAL;
            }
            host.setDzhTypeFace();
            if (host.typeFaceListener != null) {
                host.typeFaceListener.onTypeFaceChanged();
            }
            host.changeDzhTypeFace(host.mDzhTypeFace);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_ShortWizard))) {//切换 ShortWizard 开关并同步数据
            ShortThreadConfig config = ShortThreadConfig.getInstance();
            // The new state is the inverse of isAvailable, and the logged action code depends on
            // the direction. The setting is applied, then user data storage is pushed.
            boolean value = !config.isAvailable();
            if (value) {
                Functions.logAction("", 20378);
            } else {
                Functions.logAction("", 20374);
            }
            config.setEnabled(value);
            UserDataStorageManager.getInstance().dataStoragePush();
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_CostPrice))) {//成本设置
            // Only app id 8635 opens a page here. Other ids get just the tab switch below.
            if (AppConfig.getAppId() == 8635) {
                StockNavigator.open(host.getActivity(), "", text);
            }
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_ContactUs))) {//联系我们
            // The contact page address is the app id followed by .html; for example, id 8646 gives
            // 8646.html.
            String contactUrl = new StringBuilder().append(AppConfig.getAppId()).append(".html").toString();
            StockNavigator.open(host.getActivity(), contactUrl, text);
        } else if (text.equals(res.getString(R.string.DrawerSettingMenu_MoreEntrustWay))) {//更多委托方式
            String entrustUrl = AppConfig.getMoreEntrustWaysUrl();
            StockNavigator.open(host.getActivity(), entrustUrl, text);
        }
        // Runs after every branch, including when no label matched. ChangeLook is left out, so a
        // theme change keeps the current tab.
        if (host.getActivity() instanceof MainScreen) {
            if (!text.equals(res.getString(R.string.DrawerSettingMenu_ChangeLook))) {
                MainScreen mainScreen = (MainScreen) host.getActivity();
                mainScreen.switchTab(1);
            }
        }
    }
}
