/*
 * Builds the system settings page in code: check boxes for the black look and the large font, a
 * row of white and black look panels, and a list of setting rows. Toggling a box writes the
 * setting to AppSettings2 and LocalDataStore. The look box also runs changeLookFace, which
 * repaints the panels and sets the box again. The list's texts come from menuNames. The static
 * helpers each take a screen and run one setting action on it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.DispatchManager;
import app.format.AppConfig;
import app.format.UpdateManager;
import app.format.PreferenceStore;
import app.stock.chart.detail.SettingsConfirmListener;
import app.stock.chart.detail.SettingsMenuClickListener;
import app.stock.chart.detail.WhiteLookFaceListener;
import app.store.LocalDataStore;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.InitScreen;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The system settings: the black look and the large font, stored under the same keys the side
 * menu's switches use (dzh_look_face, dzh_type_face); the white/black look panels; and the settings
 * list, whose rows SettingsMenuClickListener dispatches by their text.
 */
public class SystemSetingScreen extends BaseActivity {
    /** Hears that the look was switched. */
    public interface LookFaceSettingListener {
        void onLookFaceChanged();
    }

    /** Hears that the font size was switched. */
    public interface TypeFaceSettingListener {
        void onTypeFaceChanged();
    }

    /**
     * Follows the look: changeLookFace sets it, and a tap on the black panel checks it.
     */
    public CheckBox blackLookBox;
    public CheckBox largeFontBox;

    /** The self-stock sync action the sync dialog picked (SystemSettingRadioListener's modes). */
    public int actionFlag;
    /**
     * The shared manager, taken when the screen is made; syncMultiClientItems runs the sync on it.
     */
    public SelfSelectedStockManager syncHelper = SelfSelectedStockManager.getInstance();
    /**
     * menuNames reads the version row's text from it.
     */
    public AppSettings2 versionInfo = AppSettings2.getInstance();
    /** The agreement's name (the "tysm" entry of TIP_JSON); its row opens the agreement dialog. */
    public String protocolItemName;
    /** Further entries {name, ...} the list shows; a row whose text matches one opens it. */
    public final List<String[]> menuItems = new ArrayList<String[]>();
    public ListView listView;
    public LinearLayout whiteLayout;
    public LinearLayout blackLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("系统设置");
        root.addView(title);
        blackLookBox = new CheckBox(this);
        blackLookBox.setText("夜间模式");
        // The box is set before its listener is attached, so this first setChecked does not run
        // setBlackLook.
        blackLookBox.setChecked(AppSettings2.getInstance().lookFace == LookFace.BLACK);
        blackLookBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on taps and on setChecked from changeLookFace or the black panel.
                // CompoundButton calls back only when the state really changes, so the
                // setBlackLook, changeLookFace and setChecked loop stops after one turn.
                setBlackLook(isChecked);
            }
        });
        root.addView(blackLookBox);
        largeFontBox = new CheckBox(this);
        largeFontBox.setText("大字体");
        // Set before the listener, as with the look box, so it does not write the setting again.
        largeFontBox.setChecked(AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE);
        largeFontBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLargeFont(isChecked);
            }
        });
        root.addView(largeFontBox);
        // The panels are built after the check boxes, so blackLookBox already exists when
        // changeLookFace first finds whiteLayout set.
        addLookFacePanels(root);
        // Must run before menuNames, which adds the agreement row only when this name is
        // non-empty.
        protocolItemName = readProtocolName();
        listView = new ListView(this);
        // Resource id 0 is never inflated because getView builds plain TextViews itself; a
        // recycled view is reused and only its text is set again.
        listView.setAdapter(new ArrayAdapter<String>(this, 0, menuNames()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                tv.setId(R.id.tv);
                // setPadding takes pixels, not dp.
                tv.setPadding(30, 30, 30, 30);
                tv.setText(getItem(position));
                return tv;
            }
        });
        // The listener gets this screen and one Intent for SettingThirdScreen, made once here.
        listView.setOnItemClickListener(new SettingsMenuClickListener(this, new Intent(this, SettingThirdScreen.class)));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** The white and black look panels: a tap on white goes through WhiteLookFaceListener. */
    public void addLookFacePanels(LinearLayout root) {
        LinearLayout row = new LinearLayout(this);
        whiteLayout = new LinearLayout(this);
        ImageView whiteSwitch = new ImageView(this);
        // The switch images are set only here; later look changes repaint only the panel
        // backgrounds.
        whiteSwitch.setImageResource(R.drawable.lookface_white_setting_switch_on);
        TextView whiteLabel = new TextView(this);
        whiteLabel.setText("白色");
        whiteLayout.addView(whiteSwitch);
        whiteLayout.addView(whiteLabel);
        blackLayout = new LinearLayout(this);
        ImageView blackSwitch = new ImageView(this);
        blackSwitch.setImageResource(R.drawable.lookface_black_setting_switch_off);
        TextView blackLabel = new TextView(this);
        blackLabel.setText("黑色");
        blackLayout.addView(blackSwitch);
        blackLayout.addView(blackLabel);
        whiteLayout.setOnClickListener(new WhiteLookFaceListener(this, whiteLayout, whiteSwitch, whiteLabel,
                blackLayout, blackSwitch, blackLabel));
        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs setBlackLook(true) through the box's listener, but only when the box
                // was unchecked.
                blackLookBox.setChecked(true);
            }
        });
        // Weight 1 each, so the two panels split the row evenly.
        row.addView(whiteLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(blackLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(row);
        // Paints with the screen's current look before any change.
        paintLookFacePanels(mLookFace);
    }

    public void paintLookFacePanels(LookFace face) {
        // One panel gets the selected background; a look that is neither WHITE nor BLACK leaves
        // both unselected.
        whiteLayout.setBackgroundResource(face == LookFace.WHITE ? R.drawable.lookface_select : R.drawable.lookface_unselect);
        blackLayout.setBackgroundResource(face == LookFace.BLACK ? R.drawable.lookface_select : R.drawable.lookface_unselect);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Before addLookFacePanels has run, the panels and the box are left alone. The box is
        // created before the panels, so it exists whenever whiteLayout does.
        if (whiteLayout != null) {
            paintLookFacePanels(lookFace);
            blackLookBox.setChecked(lookFace == LookFace.BLACK);
        }
    }

    /** The rows of the settings list, in the order the screen shows them. */
    public List<String> menuNames() {
        List<String> names = new ArrayList<String>();
        // These fifteen rows always take positions 0 to 14, in this order.
        int[] ids = {R.string.SystemSettingMenu_TELAccount, R.string.SystemSettingMenu_ItemsSyn,
                R.string.SystemSettingMenu_MultiClientItemsSyn, R.string.SystemSettingMenu_DefaultScreen,
                R.string.SystemSettingMenu_RefreshSet, R.string.SystemSettingMenu_ClearData,
                R.string.SystemSettingMenu_AccessManagement, R.string.SystemSettingMenu_SelectHost,
                R.string.SystemSettingMenu_NewGuide, R.string.SystemSettingMenu_RiskNote,
                R.string.SystemSettingMenu_PrivacyAgreement, R.string.SystemSettingMenu_ContactUs,
                R.string.SystemSettingMenu_MoreEntrustWays, R.string.SystemSettingMenu_CheckNewVersion,
                R.string.SystemSettingMenu_SystemPowerCancel};
        for (int id : ids) {
            names.add(getString(id));
        }
        // The agreement row is optional, so every row after it moves down by one when it is there.
        if (!TextUtils.isEmpty(protocolItemName)) {
            names.add(protocolItemName);
        }
        // The fixed rows after the optional one keep their texts, whichever positions they land
        // on.
        names.add("撤回同意隐私政策");
        for (String[] item : menuItems) {
            names.add(item[0]);
        }
        // Spaces around the version are trimmed before the "V" prefix.
        names.add("当前版本V" + versionInfo.getVersion().trim());
        return names;
    }

    /** The value of TIP_JSON's "tysm" entry (data.kjxy of the first object), or null. */
    public String readProtocolName() {
        // Walks TIP_JSON as an array, takes the first object's data.kjxy array, and returns the
        // value of its first entry flagged "tysm". A missing key, a missing preference or text
        // that fails to parse throws, and that becomes null. An entry with no value gives an empty
        // string, which menuNames skips.
        try {
            JSONArray items = new JSONArray(PreferenceStore.getInstance(this).getString("TIP_JSON"))
                    .getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if ("tysm".equals(item.optString("flag"))) {
                    return item.optString("value");
                }
            }
        } catch (Exception e) {
            return null;
        }
        // No entry carries the "tysm" flag.
        return null;
    }

    public static LookFace getLookFace(SystemSetingScreen screen) {
        return screen.mLookFace;
    }

    /** Shows the registered phone number. */
    public static void showTelAccount(SystemSetingScreen screen) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(screen.getString(R.string.SystemSettingMenu_TELAccount));
        // Shows the first entry of AppConfig.phoneRegistration.
        dialog.content = "已注册手机号：" + AppConfig.phoneRegistration[0];
        dialog.setConfirmButton(screen.getString(R.string.confirm), null);
        dialog.show(screen);
    }

    /** Asks before the consent and the local data are dropped; SettingsConfirmListener does it. */
    public static void cancelSystemPower(SystemSetingScreen screen) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(screen.getString(R.string.SystemSettingMenu_SystemPowerCancel));
        dialog.content = "注销系统权限后将退出登录并清除本地数据，确定注销吗？";
        // Only the confirm button runs the listener; cancel has no listener.
        dialog.setConfirmButton(screen.getString(R.string.confirm), new SettingsConfirmListener(screen));
        dialog.setCancelButton(screen.getString(R.string.cancel), null);
        dialog.show(screen);
    }

    /** The agreement withdrawal screen (SystemProtosScreen). */
    public static void revokePrivacyConsent(SystemSetingScreen screen) {
        screen.startActivity(SystemProtosScreen.class);
    }

    /** After the consent was withdrawn the app starts again from its launcher screen. */
    public static void restartScreen(SystemSetingScreen screen) {
        Intent intent = new Intent(screen, InitScreen.class);
        // NEW_TASK with CLEAR_TASK drops every screen in the task, so back cannot return to the
        // old pages; the launcher screen becomes the task's only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        screen.startActivity(intent);
        screen.finish();
    }

    /** The update check, as the bulletin screen runs it by hand; without a newer version a toast. */
    public static void checkNewVersion(SystemSetingScreen screen) {
        // The flag decides alone: the update check runs only when it is set, and otherwise the
        // toast shows without any check.
        if (DispatchManager.getInstance().needUpdate) {
            UpdateManager.getInstance().checkUpdate(false, true, null);
        } else {
            screen.showShortToast("当前已是最新版本");
        }
    }

    /** The multi-terminal self-stock sync (3003, subtype 110). */
    public static void syncMultiClientItems(SystemSetingScreen screen) {
        screen.syncHelper.syncSelfStockByProtocol_3003_110();
    }

    public void setBlackLook(boolean black) {
        LookFace face = black ? LookFace.BLACK : LookFace.WHITE;
        // Stored as 0 for black and 1 for white, the opposite of the font key, where 1 means large
        // and 0 normal.
        AppSettings2.getInstance().lookFace = face;
        LocalDataStore store = LocalDataStore.getInstance();
        store.saveInt("dzh_look_face", black ? 0 : 1);
        // The store is closed after each single write.
        store.closeCursorAndDatabase();
        // getLookFace reads mLookFace, so from here on it returns the new look.
        mLookFace = face;
        changeLookFace(face);
    }

    public void setLargeFont(boolean large) {
        // Only the setting and its stored value change; nothing on this screen is redrawn for the
        // new size.
        AppSettings2.getInstance().fontSizeMode = large ? FontSizeMode.LARGE : FontSizeMode.NORMAL;
        LocalDataStore store = LocalDataStore.getInstance();
        store.saveInt("dzh_type_face", large ? 1 : 0);
        store.closeCursorAndDatabase();
    }
}
