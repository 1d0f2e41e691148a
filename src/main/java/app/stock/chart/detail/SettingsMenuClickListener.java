/*
 * Routes taps on the system settings menu by comparing the tapped row's label with menu string
 * resources, then opens a screen, starts a system action or shows a dialog. Several branches reuse
 * the one Intent passed in and set its "screenType" extra before starting it. Labels matched by no
 * resource fall through to three checks in turn: a fixed revoke-consent label, the screen's
 * protocol item name, and finally the screen's own menuItems table. The protocol branch reads a
 * stored JSON payload and turns it into a consent dialog whose accept and reject listeners both
 * receive a config string.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.PreferenceStore;
import app.push.AppContext;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.LeadScreen;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.android.melnero.ui.screen.stock.SettingDefaultScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler reads everything it needs from the screen's fields (versionInfo, protocolItemName,
 * menuItems, actionFlag) at click time, so those must be set before the list is clickable.
 */
public class SettingsMenuClickListener implements AdapterView.OnItemClickListener {

  public final SystemSetingScreen screen;
  /**
   * Shared across clicks: extras put on it stay there, so a "title" put by the risk note branch is
   * still present on later launches, while "screenType" is overwritten by each branch that uses
   * it.
   */
  public final Intent intent;

  public SettingsMenuClickListener(SystemSetingScreen screen, Intent intent) {
    this.screen = screen;
    this.intent = intent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Dispatch is by visible text, so each list row must contain a TextView with id tv whose text
    // exactly equals one of the compared resource strings.
    TextView tv = (TextView) view.findViewById(R.id.tv);
    String itemname = tv.getText().toString();
    if (itemname.equals(screen.getResources().getString(R.string.SystemSettingMenu_TELAccount))) {
      String[] m = AppConfig.phoneRegistration;
      // The account screen opens only when the first registration entry is exactly 11 characters
      // and the second is non-empty; otherwise phone registration opens. For example, a
      // 10-character number sends the user to registration.
      if (m == null || m.length < 2 || m[0].length() != 11
          || AppConfig.phoneRegistration[1].equals("")) {
        TradeManager.openPhoneRegister(AppContext.getInstance().getCurrentActivity(), 0);
      } else {
        SystemSetingScreen.showTelAccount(screen);
      }
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_SystemPowerCancel))) {
      SystemSetingScreen.cancelSystemPower(screen);
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_ClearData))) {
      intent.putExtra("screenType", 2);
      screen.startActivity(intent);
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_AccessManagement))) {
      // This local Intent hides the shared field, so the system app-details page is started
      // without any of the accumulated extras.
      Intent intent = new Intent();
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", screen.getPackageName(), null));
      screen.startActivity(intent);
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_DefaultScreen))) {
      screen.startActivity(SettingDefaultScreen.class);
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_RefreshSet))) {
      intent.putExtra("screenType", 1);
      screen.startActivity(intent);
    } else if (itemname.equals(screen.getResources()
        .getString(R.string.SystemSettingMenu_RiskNote)) || itemname
        .equals(screen.getResources().getString(R.string.DrawerSettingMenu_Disclaimer))) {
      // The risk note and disclaimer rows share screenType 3 and are told apart only by the title
      // extra.
      intent.putExtra("title", itemname);
      intent.putExtra("screenType", 3);
      screen.startActivity(intent);
    } else if (itemname
        .equals(screen.getResources().getString(R.string.SystemSettingMenu_NewGuide))) {
      Bundle bundle = CommonHelper.intBundle("gallry", 0);
      screen.startActivity(LeadScreen.class, bundle);
    } else if (itemname.equals(
        screen.getResources().getString(R.string.SystemSettingMenu_SelectHost))) {
      // Another local Intent that hides the field, so the host selection screen starts without the
      // shared extras.
      Intent intent = new Intent(screen, SelectHostScreen.class);
      screen.startActivity(intent);
    } else if (itemname.equals(
        screen.getResources().getString(R.string.SystemSettingMenu_CheckNewVersion))) {
      SystemSetingScreen.checkNewVersion(screen);
    } else if (itemname
        .equals(screen.getResources().getString(R.string.SystemSettingMenu_ItemsSyn))) {
      String[] m = AppConfig.phoneRegistration;
      // This check differs from the account check above: a first entry of 11 or more characters
      // passes here, so a 12-character value is accepted for sync but would still send the account
      // row to registration.
      if (m == null || m.length < 2
          || (m[0].length() < 11 || AppConfig.phoneRegistration[1].equals(""))) {
        screen.showShortToast("您还没有完成手机注册, 请注册完成后再使用！");
      } else {
        String title = screen.getString(R.string.synchro_set);
        ScrollView scrollView = new ScrollView(screen);
        scrollView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(screen);
        layout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        RadioGroup group = new RadioGroup(screen);
        group.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        String[] options = screen.getResources()
            .getStringArray(R.array.mainmenu_sub_setting_array_11);
        // Each option becomes a radio button whose id is its array index, so the checked-change
        // listener receives 0 for the first option, 1 for the second, and so on.
        RadioButton[] buttons = new RadioButton[options.length];
        for (int i = 0; i < options.length; i++) {
          buttons[i] = new RadioButton(screen);
          buttons[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
          buttons[i].setText(options[i]);
          buttons[i].setTextColor(screen.getResources().getColor(R.color.black));
          buttons[i].setId(i);
          group.addView(buttons[i]);
        }
        layout.addView(group);
        // Needs the option array to have at least one entry; the first option is always checked
        // initially, whatever the current sync setting is.
        buttons[0].setChecked(true);
        // Stores the current sync setting as 1 or 0 on the screen before the listener and the
        // confirm handler are attached.
        screen.actionFlag = app.format.AppConfig.isItemsSyncEnabled() ? 1 : 0;
        group.setOnCheckedChangeListener(new SystemSettingRadioListener(screen));
        scrollView.addView(layout);
        BaseDialog dialog = new BaseDialog();
        dialog.title = title;
        dialog.hasTitle = true;
        dialog.contentView = scrollView;
        dialog.setPositiveButton(screen.getResources().getString(R.string.confirm),
            new SelfStockSyncListener(screen));
        dialog.setNegativeButton(screen.getResources().getString(R.string.cancel),
            (BaseDialog.OnButtonClickListener) null);
        dialog.show(screen);
      }
    } else if (itemname.equals(
        screen.getResources()
            .getString(R.string.SystemSettingMenu_MultiClientItemsSyn))) {
      SystemSetingScreen.syncMultiClientItems(screen);
    } else if (itemname
        .equals(screen.getResources().getString(R.string.SystemSettingMenu_ScreenOn))) {
      // nothing to do for this item
    } else if (itemname
        .equals(screen.getResources().getString(R.string.SystemSettingMenu_ContactUs))) {
      String nextUrl = CommonHelper.newBuilder(
          "https://mnews.stock-news.example/wap/news/intro/qsxx/lxwm/")
          .append(app.format.AppConfig.getChannelId())
          .append(".html")
          .toString();
      Bundle bundle = CommonHelper.stringBundle("nexturl", nextUrl);
      screen.startActivity(BrowserActivity.class, bundle);
    } else if (itemname.equals(
        screen.getResources().getString(R.string.SystemSettingMenu_PrivacyAgreement))) {
      intent.putExtra("screenType", 4);
      screen.startActivity(intent);
    } else if (itemname.equals(
        screen.getResources()
            .getString(R.string.SystemSettingMenu_MoreEntrustWays))) {
      String nextUrl = app.format.AppConfig.getMoreEntrustWaysUrl();
      Bundle bundle = CommonHelper.stringBundle("nexturl", nextUrl);
      screen.startActivity(BrowserActivity.class, bundle);
    } else {
      // For channel 8624 only, a row whose label contains "V" followed by the trimmed version (for
      // example "V5.2.1" for version "5.2.1") also checks for updates; there is no return, so the
      // checks below still run for that label.
      if (app.format.AppConfig.getChannelId() == 8624) {
        String vf = screen.versionInfo.getVersion().trim();
        if (!TextUtils.isEmpty(vf)) {
          if (itemname.contains("V" + vf)) {
            SystemSetingScreen.checkNewVersion(screen);
          }
        }
      }
      // Compared with a literal string rather than a resource, so this label must match exactly as
      // written.
      if (itemname.equals("撤回同意隐私政策")) {
        SystemSetingScreen.revokePrivacyConsent(screen);
      } else if (itemname.equals(screen.protocolItemName)) {
        // The stored payload is expected to be an array whose first object holds data.kjxy, an
        // array of items with value, flag, info, rb, lb and config fields.
        String json = PreferenceStore.getInstance(screen).getString("TIP_JSON");
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> infos = new ArrayList<>();
        ArrayList<String> flags = new ArrayList<>();
        HashMap<String, String> flagStates = new HashMap<>();
        String title = "";
        String titleFlag = "";
        String info = "";
        String config = "";
        String checkMode = "";
        try {
          // Any parse failure is logged and leaves whatever was collected before it, so a missing
          // payload still shows a dialog with an empty title and the default config.
          JSONArray items = new JSONArray(json).getJSONObject(0).getJSONObject("data")
              .getJSONArray("kjxy");
          for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String value = item.optString("value");
            String flag = item.optString("flag");
            String itemInfo = item.optString("info");
            // Every item's "rb" is recorded by flag, including the "tysm" entry; if two items
            // share a flag, the later item's value wins.
            flagStates.put(flag, item.optString("rb"));
            if (flag.equals("tysm")) {
              // the "tysm" entry describes the dialog itself; the others except "tysm1" are check items
              info = itemInfo;
              title = value;
              titleFlag = flag;
              checkMode = item.optString("lb");
              config = item.optString("config");
            } else if (!flag.equals("tysm1")) {
              values.add(value);
              flags.add(flag);
              infos.add(itemInfo);
            }
          }
        } catch (Exception e) {
          Functions.logException(e);
        }
        // When no "tysm" entry supplied a config, "0.00" is handed to both button listeners.
        if (TextUtils.isEmpty(config)) {
          config = "0.00";
        }
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        dialog.cancelOnTouchOutside = false;
        dialog.cancelOnBackPressed = false;
        dialog.setCancelable(false);
        // An "rb" of "1" on the "tysm" entry replaces the title and check list with a web page
        // that loads info as a URL; if there is no "tysm" entry, titleFlag stays empty and the
        // text layout is used.
        if (flagStates.get(titleFlag) != null && flagStates.get(titleFlag).equals("1")) {
          // "rb" of "1" shows the info as a web page
          LinearLayout layout = (LinearLayout) LayoutInflater.from(screen)
              .inflate(R.layout.dialog_webview, null);
          // The inflated layout must hold a MyWebView with id webview, or this cast fails.
          WebView webView = (MyWebView) layout.findViewById(R.id.webview);
          if (8635 == app.format.AppConfig.getChannelId()) {
            webView.getSettings().setDefaultTextEncodingName("GBK");
          }
          webView.loadUrl(info);
          dialog.contentView = layout;
          dialog.mustCheckAll = false;
          dialog.mustCheck = false;
        } else {
          dialog.title = title;
          dialog.hasTitle = true;
          // With check items, info becomes the header above them; with none, info is the plain
          // message body.
          if (values.size() > 0) {
            dialog.checkHeader = info;
            String[] valueArray = values.toArray(new String[values.size()]);
            String[] infoArray = infos.toArray(new String[infos.size()]);
            int length = valueArray.length;
            boolean[] checked = new boolean[length];
            for (int i = 0; i < length; i++) {
              // Because optString yields "" for a missing field, an item is pre-checked unless its
              // "rb" is exactly "0"; for example "1" or a missing "rb" both start checked.
              checked[i] = flagStates.get(flags.get(i)) != null
                  && !flagStates.get(flags.get(i)).equals("0");
            }
            dialog.setCheckItems(screen, valueArray, infoArray, checked);
            // The "lb" value of the "tysm" entry sets the check rule: "0" sets neither flag, "10"
            // sets only mustCheck, and any other value, including an empty one, sets both.
            if (checkMode.equals("0")) {
              dialog.mustCheckAll = false;
              dialog.mustCheck = false;
            } else if (checkMode.equals("10")) {
              dialog.mustCheckAll = false;
              dialog.mustCheck = true;
            } else {
              dialog.mustCheckAll = true;
              dialog.mustCheck = true;
            }
          } else {
            dialog.message = info;
            dialog.mustCheckAll = false;
            dialog.mustCheck = false;
          }
        }
        // Both buttons get the same config string; the dialog cannot be dismissed by touching
        // outside it or by pressing Back, so one of these two buttons has to close it.
        SystemVersionDialogListener rejectListener = new SystemVersionDialogListener(screen, config);
        dialog.negativeText = "不同意";
        dialog.hasNegativeButton = true;
        dialog.negativeListener = rejectListener;
        ProtocolAcceptListener acceptListener = new ProtocolAcceptListener(screen, config);
        dialog.positiveText = "同意";
        dialog.hasPositiveButton = true;
        dialog.positiveListener = acceptListener;
        dialog.show(screen);
      } else {
        // The loop does not stop at the first match, so every menuItems entry whose first element
        // equals the label is opened.
        for (int i = 0; i < screen.menuItems.size(); i++) {
          String iteminfo[] = screen.menuItems.get(i);
          if (itemname.equals(iteminfo[0])) {
            TradeManager.openMenuItem(iteminfo, screen);
          }
        }
      }
    }
  }

}
