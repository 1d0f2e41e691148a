/*
 * Shows a settings screen of on/off image switches backed by the shared ShortThreadConfig
 * singleton: one master switch plus sixteen item switches, each drawn with the
 * dzh_setting_switch_on or dzh_setting_switch_off drawable. init binds every view and sends all
 * clicks to onClick. onClick flips one flag on the singleton and then calls refreshSwitches, which
 * redraws every item switch from that singleton. Six item flags are gated on login plus service
 * authorization, and when either check fails the tap opens SHORT_THREAD_URL instead of toggling.
 * Four flags are written straight to the "ShortThreadPreferences" SharedPreferences file and to
 * the config field, while the rest are flipped through config setters.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.ShortThreadConfig;
import app.request.UrlConstants;
import app.ui.theme.LookFace;
import app.format.StockNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

/**
 * Acts as its own click listener, so every clickable view shares the single onClick dispatcher,
 * which branches on the view id.
 */
public class ShortThreadSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the ShortThreadConfig singleton and is reassigned at the start of every
     * refreshSwitches call, which reads all item flags from it.
     */
    public ShortThreadConfig settings;

    public View headMenuLeft;//头部返回键
    public RelativeLayout header;//头部banner
    public View aboutView;//关于
    /**
     * Shows isAvailable() of the config. refreshSwitches does not redraw it, so its image is set
     * directly in init and onClick.
     */
    public ImageView settingSwitch;//消息总开关

    //各项设置
    public ImageView dbmrSwitch;
    public ImageView dbmcSwitch;
    public ImageView ydmpBuySwitch;
    public ImageView ydmpSellSwitch;
    public ImageView hjfsSwitch;
    public ImageView jsxdSwitch;
    public ImageView jgchSwitch;
    public ImageView jgthSwitch;
    public ImageView jgchChartSwitch;
    public ImageView jgthChartSwitch;
    public ImageView fzdtbSwitch;
    public ImageView dkzdtbSwitch;
    public ImageView mdfdBuySwitch;
    public ImageView mdfdSellSwitch;
    public ImageView lszsSwitch;
    public ImageView dyzsSwitch;

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and the first setOnClickListener call throws.
        setContentView(R.layout.short_thread_setting_activity);

        header = (RelativeLayout) findViewById(R.id.header);
        headMenuLeft = findViewById(R.id.head_menu_left);
        headMenuLeft.setOnClickListener(this);

        aboutView = findViewById(R.id.about);
        aboutView.setOnClickListener(this);

        settingSwitch = (ImageView) findViewById(R.id.setting_sw);
        settingSwitch.setOnClickListener(this);

        dbmrSwitch = (ImageView) findViewById(R.id.dbmr_sw);
        dbmcSwitch = (ImageView) findViewById(R.id.dbmc_sw);
        ydmpBuySwitch = (ImageView) findViewById(R.id.ydmp_buy_sw);
        ydmpSellSwitch = (ImageView) findViewById(R.id.ydmp_sell_sw);
        hjfsSwitch = (ImageView) findViewById(R.id.hjfs_sw);
        jsxdSwitch = (ImageView) findViewById(R.id.jsxd_sw);
        jgchSwitch = (ImageView) findViewById(R.id.jgch_sw);
        jgthSwitch = (ImageView) findViewById(R.id.jgth_sw);
        jgchChartSwitch = (ImageView) findViewById(R.id.jgch_chart_sw);
        jgthChartSwitch = (ImageView) findViewById(R.id.jgth_chart_sw);
        fzdtbSwitch = (ImageView) findViewById(R.id.fzdtb_sw);
        dkzdtbSwitch = (ImageView) findViewById(R.id.dkzdtb_sw);
        mdfdBuySwitch = (ImageView) findViewById(R.id.mdfd_buy_sw);
        mdfdSellSwitch = (ImageView) findViewById(R.id.mdfd_sell_sw);
        lszsSwitch = (ImageView) findViewById(R.id.lszs_sw);
        dyzsSwitch = (ImageView) findViewById(R.id.dyzs_sw);
        dbmrSwitch.setOnClickListener(this);
        dbmcSwitch.setOnClickListener(this);
        ydmpBuySwitch.setOnClickListener(this);
        ydmpSellSwitch.setOnClickListener(this);
        hjfsSwitch.setOnClickListener(this);
        jsxdSwitch.setOnClickListener(this);
        jgchSwitch.setOnClickListener(this);
        jgthSwitch.setOnClickListener(this);
        jgchChartSwitch.setOnClickListener(this);
        jgthChartSwitch.setOnClickListener(this);
        fzdtbSwitch.setOnClickListener(this);
        dkzdtbSwitch.setOnClickListener(this);
        mdfdBuySwitch.setOnClickListener(this);
        mdfdSellSwitch.setOnClickListener(this);
        lszsSwitch.setOnClickListener(this);
        dyzsSwitch.setOnClickListener(this);

        // The master image comes from isAvailable(), the same value onClick inverts when the
        // master switch is tapped.
        boolean switchState = ShortThreadConfig.getInstance().isAvailable();
        if(switchState){
            settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        // Draws the sixteen item switches from the current config, then applies the header colour
        // for the active skin held in the inherited mLookFace.
        refreshSwitches();
        changeLookFace(mLookFace);
    }

    @Override
    public void onClick(View view) {
        // Ids not matched by any branch fall through with no effect.
        int id = view.getId();
        if (id == R.id.setting_sw) {
            // The new state is the inverse of isAvailable(). For example, available true gives
            // switchState false, which shows the off image, reports action 20374 and then calls
            // setEnabled(false). The image and the report both happen before the config is
            // updated.
            boolean switchState = ! ShortThreadConfig.getInstance().isAvailable();
            if(switchState){
                settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
                Functions.reportUserAction("", 20378);
            }else{
                settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
                Functions.reportUserAction("", 20374);
            }
            ShortThreadConfig.getInstance().setEnabled(switchState);
        } else if (id == R.id.head_menu_left) {
            // The header back button just closes the screen and leaves the config as it is.
            finish();
        } else if (id == R.id.about) {
            Functions.reportUserAction("", 20377);
            StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
        } else if (id == R.id.dbmr_sw) {
            // Gated item: only a logged-in user whose service is authorized can toggle it.
            // Otherwise the tap opens SHORT_THREAD_URL and no flag or preference changes.
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                ShortThreadConfig config = ShortThreadConfig.getInstance();
                // The new value is the inverse of the in-memory flag, e.g. bigOrderBuyEnabled
                // false gives enabled true, which is then stored and copied back.
                boolean enabled = !ShortThreadConfig.getInstance().bigOrderBuyEnabled;
                // Preferences file "ShortThreadPreferences" is opened with mode 0, which is
                // private to the app. The flag is written through the editor rather than through
                // a config setter.
                SharedPreferences preferences = config.context.getSharedPreferences("ShortThreadPreferences", Context.MODE_PRIVATE);
                if (UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // commit() writes synchronously before the in-memory flag is set, so the
                    // stored key ShortThreadSwitchDBMR and config.bigOrderBuyEnabled end up
                    // holding the same value.
                    editor.putBoolean("ShortThreadSwitchDBMR", enabled).commit();
                    config.bigOrderBuyEnabled = enabled;
                }
                // Redraws all sixteen item switches, not only the one tapped.
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.dbmc_sw) {
            // Same gated pattern as dbmr, using the key ShortThreadSwitchDBMC and the
            // bigOrderSellEnabled field.
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                ShortThreadConfig config = ShortThreadConfig.getInstance();
                boolean enabled = !ShortThreadConfig.getInstance().bigOrderSellEnabled;
                SharedPreferences preferences = config.context.getSharedPreferences("ShortThreadPreferences", Context.MODE_PRIVATE);
                if (UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ShortThreadSwitchDBMC", enabled).commit();
                    config.bigOrderSellEnabled = enabled;
                }
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.ydmp_buy_sw) {
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                // Gated like dbmr, but the flip goes through setBigMoveBuyEnabled instead of a
                // direct preferences write.
                ShortThreadConfig.getInstance().setBigMoveBuyEnabled(!ShortThreadConfig.getInstance().bigMoveBuyEnabled);
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.ydmp_sell_sw) {
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                // Sell-side counterpart of the branch above, flipping bigMoveSellEnabled through
                // its setter under the same gate.
                ShortThreadConfig.getInstance().setBigMoveSellEnabled(!ShortThreadConfig.getInstance().bigMoveSellEnabled);
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.mdfd_buy_sw) {
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                // Same gated setter pattern, applied to orderBuyAlertEnabled.
                ShortThreadConfig.getInstance().setOrderBuyAlertEnabled(!ShortThreadConfig.getInstance().orderBuyAlertEnabled);
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.mdfd_sell_sw) {
            if(UserManager.getInstance().isLogin() && ShortThreadConfig.isServiceAuthorized()){
                // Same gated setter pattern, applied to orderSellAlertEnabled.
                ShortThreadConfig.getInstance().setOrderSellAlertEnabled(!ShortThreadConfig.getInstance().orderSellAlertEnabled);
                refreshSwitches();
            }else{
                StockNavigator.openUrl(UrlConstants.SHORT_THREAD_URL, ShortThreadSettingActivity.this, "", null);
            }
        } else if (id == R.id.hjfs_sw) {
            // No login or authorization check here: hjfs and jsxd toggle for every user. Like
            // dbmr, they are written through the editor to "ShortThreadPreferences".
            ShortThreadConfig config = ShortThreadConfig.getInstance();
            boolean enabled = !ShortThreadConfig.getInstance().summaryEnabled;
            SharedPreferences.Editor editor = config.context.getSharedPreferences("ShortThreadPreferences", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ShortThreadSwitchHJFS", enabled).commit();
            config.summaryEnabled = enabled;
            refreshSwitches();
        } else if (id == R.id.jsxd_sw) {
            ShortThreadConfig config = ShortThreadConfig.getInstance();
            // Ungated like hjfs, storing the new value under ShortThreadSwitchJSXD before updating
            // orderDetailEnabled.
            boolean enabled = !ShortThreadConfig.getInstance().orderDetailEnabled;
            SharedPreferences.Editor editor = config.context.getSharedPreferences("ShortThreadPreferences", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ShortThreadSwitchJSXD", enabled).commit();
            config.orderDetailEnabled = enabled;
            refreshSwitches();
        } else if (id == R.id.jgch_sw) {
            // From here to the end of the dispatcher, every switch is ungated. Each one is flipped
            // through its config setter, and then all switches are redrawn.
            ShortThreadConfig.getInstance().setInstitutionBuyEnabled(!ShortThreadConfig.getInstance().institutionBuyEnabled);
            refreshSwitches();
        } else if (id == R.id.jgth_sw) {
            ShortThreadConfig.getInstance().setInstitutionSellEnabled(!ShortThreadConfig.getInstance().institutionSellEnabled);
            refreshSwitches();
        } else if (id == R.id.jgch_chart_sw) {
            ShortThreadConfig.getInstance().setInstitutionBuyChartEnabled(!ShortThreadConfig.getInstance().institutionBuyChartEnabled);
            refreshSwitches();
        } else if (id == R.id.jgth_chart_sw) {
            ShortThreadConfig.getInstance().setInstitutionSellChartEnabled(!ShortThreadConfig.getInstance().institutionSellChartEnabled);
            refreshSwitches();
        } else if (id == R.id.fzdtb_sw) {
            // volumeBreakoutEnabled drives the fzdtb switch, and the next branch pairs
            // blockTradeEnabled with dkzdtb.
            ShortThreadConfig.getInstance().setVolumeBreakoutEnabled(!ShortThreadConfig.getInstance().volumeBreakoutEnabled);
            refreshSwitches();
        } else if (id == R.id.dkzdtb_sw) {
            ShortThreadConfig.getInstance().setBlockTradeEnabled(!ShortThreadConfig.getInstance().blockTradeEnabled);
            refreshSwitches();
        } else if (id == R.id.lszs_sw) {
            // rapidRiseEnabled drives the lszs switch, and the last branch pairs
            // surgeWarningEnabled with dyzs.
            ShortThreadConfig.getInstance().setRapidRiseEnabled(!ShortThreadConfig.getInstance().rapidRiseEnabled);
            refreshSwitches();
        } else if (id == R.id.dyzs_sw) {
            ShortThreadConfig.getInstance().setSurgeWarningEnabled(!ShortThreadConfig.getInstance().surgeWarningEnabled);
            refreshSwitches();
        }
    }

    @Override
    public void changeLookFace(LookFace skin) {
        // The base class applies its own theming first. A null skin then returns early and leaves
        // the header colour untouched.
        super.changeLookFace(skin);
        if (skin == null) {
            return;
        }
        // Branches on the ordinal: 0 uses menutem_bg_color and 1 uses theme_white_head_bg_color.
        // Any other ordinal leaves the header as it was. Reordering the LookFace constants would
        // change which colour each skin gets.
        switch (skin.ordinal()){
            case 0:
                header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
                break;
            case 1:
                header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                break;
        }
    }

    /**
     * Sets each of the sixteen item images to on or off from the matching ShortThreadConfig flag
     * and does not touch the master switch. It runs from init and after every item toggle, so
     * changes made elsewhere to the singleton appear on the next call.
     */
    public final void refreshSwitches(){
        this.settings = ShortThreadConfig.getInstance();

        if(settings.bigOrderBuyEnabled){
            dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.bigOrderSellEnabled){
            dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.bigMoveBuyEnabled){
            ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.bigMoveSellEnabled){
            ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        // hjfs and jsxd read summaryEnabled and orderDetailEnabled, the two ungated fields that
        // onClick writes through the editor.
        if(settings.summaryEnabled){
            hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.orderDetailEnabled){
            jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.institutionBuyEnabled){
            jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.institutionSellEnabled){
            jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.institutionBuyChartEnabled){
            jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.institutionSellChartEnabled){
            jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.volumeBreakoutEnabled){
            fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.blockTradeEnabled){
            dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        // The mdfd pair reads orderBuyAlertEnabled and orderSellAlertEnabled, two of the six flags
        // whose toggles are gated on login and authorization.
        if(settings.orderBuyAlertEnabled){
            mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.orderSellAlertEnabled){
            mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        if(settings.rapidRiseEnabled){
            lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

        // This is the last item: dyzsSwitch follows surgeWarningEnabled. A new switch needs a
        // block here as well as a branch in onClick.
        if(settings.surgeWarningEnabled){
            dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
        }else{
            dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
        }

    }
}
