/*
 * Shows a developer settings screen. init fills read-only rows with dispatch, market and JSON
 * addresses, the app code, device id, run mode and version, then wires buttons that save or clear
 * trade and dispatch address overrides in LocalDataStore. Several rows are hidden or shown
 * depending on the app code, debug mode and resource flags. The static szDiaoduAddress and
 * currentDiaoduAddress are only read here, so they must be set before the screen opens in order to
 * appear. Addresses are shown and entered as host plus port, joined by ":" for hosts without a
 * colon and by "/" for hosts that contain one.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者设置
 *
 */
public class ScrectScreen extends BaseActivity {

    /**
     * Read only in init; when it is null at that point the Shenzhen dispatch row is hidden.
     */
    static public String szDiaoduAddress;
    /**
     * Shown in the current dispatch row only when non-null; otherwise that view keeps its layout
     * text.
     */
    static public String currentDiaoduAddress;
    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.secret3);

        // Only for app code 8671 outside debug mode: the address label is renamed, the current
        // dispatch row is hidden, and the trade server row is shown and filled from the asset
        // list.
        if(AppConfig.getAppCode() == 8671 && !AppConfig.isDebugMode()) {
            ((TextView) findViewById(R.id.tv_diaodu_name)).setText("行情地址：");
            findViewById(R.id.tr_current_diaodu).setVisibility(View.GONE);
            findViewById(R.id.tr_weituo).setVisibility(View.VISIBLE);
            // The asset is expected to hold a JSON array whose objects each carry an "address"
            // string; each address becomes one line.
            String jsonStr = FormatUtils.readAssetFile("tradeserver_list.txt");
            StringBuilder sb = new StringBuilder();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // getString throws JSONException when an entry lacks "address", which skips
                    // the setText below, so the row shows nothing from the list.
                    sb.append(obj.getString("address")).append("\n");
                }

                ((TextView) findViewById(R.id.tv_weituo)).setText(sb.toString());
            } catch (JSONException e) {
                // Parse failures are only logged, and the rest of init carries on.
                Functions.logException(e);
            }
        }

        //调度地址
        TextView tv_diaodu = (TextView) findViewById(R.id.tv_diaodu);
        // Each dispatch address is trimmed and put on its own line; a null array leaves the view
        // unchanged.
        String[] arrDDAdress = AppConfig.getDispatchAddresses();
        if (arrDDAdress != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < arrDDAdress.length; i++) {
                sb.append(arrDDAdress[i].trim() + "\n");
            }
            tv_diaodu.setText(sb.toString());
        }

        //深证调度地址
        TextView tv_sz_diaodu = (TextView) findViewById(R.id.tv_sz_diaodu);
        if(szDiaoduAddress!=null){
            tv_sz_diaodu.setText(szDiaoduAddress);
        }else{
            findViewById(R.id.tr_sz_diaodu).setVisibility(View.GONE);
        }

        //深证行情地址
        TextView tv_sz_hangqing = (TextView) findViewById(R.id.tv_sz_hangqing);
        String szHangqing = UserManager.getInstance().getmMarketSzAddr();
        if (szHangqing!= null) {
            tv_sz_hangqing.setText(UserManager.getInstance().getmMarketSzAddr() +(UserManager.getInstance().getmMarketSzAddr().contains(":") ? "/" : ":")+ UserManager.getInstance().getmMarketSzPort());
        }else{
            findViewById(R.id.tr_sz_hangqing).setVisibility(View.GONE);
        }

        // 专用json
        if (AppConfig.isJsonConfigHidden()) {
            View tv_public_json = findViewById(R.id.tr_public_json);
            View tv_home_json = findViewById(R.id.tr_home_json);
            tv_public_json.setVisibility(View.GONE);
            tv_home_json.setVisibility(View.GONE);
        } else {
            TextView tv_public_json = (TextView) findViewById(R.id.tv_public_json);
            TextView tv_home_json = (TextView) findViewById(R.id.tv_home_json);
            tv_public_json.setText(this.getResources().getString(R.string.DISPATCH_URL));
            tv_home_json.setText(AppConfig.getHomeJsonUrl());
        }

        // A resource flag hides the whole dispatch row, whatever was filled into it above.
        if (DzhApplication.instance.getResources().getBoolean(R.bool.isHongxinDiaoduMode)) {
            findViewById(R.id.tr_diaodu).setVisibility(View.GONE);
        }
        TextView tv_current_diaodu = (TextView) findViewById(R.id.tv_current_diaodu) ;
        if (currentDiaoduAddress != null) {
            tv_current_diaodu.setText(currentDiaoduAddress);
        }
        ((TextView)findViewById(R.id.hq_json)).setText(AppConfig.getHqJsonUrl());
        ((TextView)findViewById(R.id.zx_json)).setText(AppConfig.getZxJsonUrl());

        final EditText dispatchEdit = (EditText) findViewById(R.id.sce_et);
        // Prefills the dispatch override field from AppSettings2; with no dispatch address the
        // field starts empty.
        String dispatch = AppSettings2.getInstance().dispatchAddress != null ? AppSettings2.getInstance().dispatchAddress
                + (AppSettings2.getInstance().dispatchAddress.contains(":") ? "/" : ":") + AppSettings2.getInstance().dispatchPort : "";
        dispatchEdit.setText(dispatch);
        dispatchEdit.setFocusable(true);

        final EditText tradeEdit = (EditText) findViewById(R.id.sce_et_trade);
        String trade = AppSettings2.getInstance().tradeAddress != null ? AppSettings2.getInstance().tradeAddress
                + (AppSettings2.getInstance().tradeAddress.contains(":") ? "/" : ":") + AppSettings2.getInstance().tradePort : "";
        if (!TextUtils.isEmpty(AppSettings2.getInstance().tradeSecondPort)) {
            trade = CommonHelper.newBuilder(trade)
                    .append(AppSettings2.getInstance().tradeAddress.contains(":") ? "/" : ":")
                    .append(AppSettings2.getInstance().tradeSecondPort).toString();
        }
        tradeEdit.setText(trade);
        tradeEdit.setFocusable(true);
        ((TextView) findViewById(R.id.sce_tx1)).setText(CommonHelper.newBuilder("")
                .append(AppConfig.getAppCode()).toString());
        ((TextView)findViewById(R.id.tv_device_id)).setText(AppSettings2.getInstance().deviceId);
        ((TextView)findViewById(R.id.tv_cloud_id)).setText("" + UserManager.getInstance().getLimitRight());
        ((TextView) findViewById(R.id.sce_tx2)).setText(CommonHelper.newBuilder("")
                .append(UserManager.getInstance().getLimitRight())
                .append("").toString());
        ((TextView) findViewById(R.id.sce_tx3)).setText(
                String.valueOf(AppSettings2.getInstance().getRunMode()));
        ((TextView) findViewById(R.id.sce_tx4)).setText(AppSettings2.getInstance().debugEnabled ? "是" : "否");
        TextView tv5 = (TextView) findViewById(R.id.sce_tx5);
        String svnName = AppSettings2.getInstance().svnName;
        // A null svnName is shown as the literal text "null" rather than left blank.
        tv5.setText(svnName == null ? "null" : svnName);
        ((TextView) findViewById(R.id.sce_tx6)).setText("" + AppSettings2.getInstance().debugInfo);
        int versionCode;
        try {
            // If the package lookup fails, the exception is swallowed and the version row keeps
            // its layout text.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
            ((TextView) findViewById(R.id.version_code)).setText(String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
        }

        // App code 8662 reveals a row with a fixed package time. App code 8653 instead reveals an
        // SDK version row, filled from the "data" extra of the intent that RedirectHelper returns
        // for service 5039.
        if(AppConfig.getAppCode() == 8662 ){
            TextView tv_package_time = (TextView) findViewById(R.id.package_time);
            findViewById(R.id.tr_package_time).setVisibility(View.VISIBLE);
            tv_package_time.setText("2022-05-11 08:29:33");
        } else if(AppConfig.getAppCode() == 8653) {
            TextView tv_sdk_version = (TextView) findViewById(R.id.tv_sdk_version);
            findViewById(R.id.tr_sdk_version).setVisibility(View.VISIBLE);
            Intent intent = RedirectHelper.getRedirectIntent(new RedirectServiceData(ScrectScreen.this, null, 5039));
            Bundle extras = intent.getExtras();
            tv_sdk_version.setText(extras.getString("data"));
        }

        ((Button) findViewById(R.id.btn_kill)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking throws an uncaught exception on the main thread, which crashes the app.
                throw new RuntimeException("KillAppTest");
            }
        });

        ((Button) findViewById(R.id.sce_btn_wt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String add = CommonHelper.editTextTrimmed(tradeEdit);
                String[] ipv4Parts = add.split(":");
                if (ipv4Parts.length > 1 && TradeManager.isIpv4Address(ipv4Parts[0])) {
                } else {
                    String[] ipv6Parts = add.split("/");
                    if (ipv6Parts.length > 1 && TradeManager.isIpv6Address(ipv6Parts[0])) {
                    } else {
                        showShortToast("非法地址!");
                        return;
                    }
                }
                LocalDataStore lds = LocalDataStore.getInstance();
                // The accepted text is stored exactly as entered under "max911_wt_address"; each
                // handler closes the store right after its single write.
                lds.saveString("max911_wt_address", add);
                lds.closeCursorAndDatabase();
                String strSuccess = getResources().getString(R.string.set_success);
                Toast.makeText(ScrectScreen.this, strSuccess, Toast.LENGTH_LONG).show();
            }
        });
        ((Button) findViewById(R.id.sce_btn_hq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation as for the trade address; the result is stored under
                // "dispatch_address".
                String add = CommonHelper.editTextTrimmed(dispatchEdit);
                String[] ipv4Parts = add.split(":");
                if (ipv4Parts.length > 1 && TradeManager.isIpv4Address(ipv4Parts[0])) {
                } else {
                    String[] ipv6Parts = add.split("/");
                    if (ipv6Parts.length > 1 && TradeManager.isIpv6Address(ipv6Parts[0])) {
                    } else {
                        showShortToast("非法地址!");
                        return;
                    }
                }
                LocalDataStore lds = LocalDataStore.getInstance();
                lds.saveString("dispatch_address", add);
                lds.closeCursorAndDatabase();
                String strSuccess = getResources().getString(R.string.set_success);
                Toast.makeText(ScrectScreen.this, strSuccess, Toast.LENGTH_LONG).show();
            }
        });
        ((Button) findViewById(R.id.clear_btn_wt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDataStore lds = LocalDataStore.getInstance();
                // Clearing stores an empty string under the key rather than removing the key.
                lds.saveString("max911_wt_address", "");
                lds.closeCursorAndDatabase();
                String strSuccess = getResources().getString(R.string.set_success);
                Toast.makeText(ScrectScreen.this, strSuccess, Toast.LENGTH_LONG).show();
            }
        });
        ((Button) findViewById(R.id.clear_btn_hq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDataStore lds = LocalDataStore.getInstance();
                // Same as clearing the trade address, but for "dispatch_address".
                lds.saveString("dispatch_address", "");
                lds.closeCursorAndDatabase();
                String strSuccess = getResources().getString(R.string.set_success);
                Toast.makeText(ScrectScreen.this, strSuccess, Toast.LENGTH_LONG).show();
            }
        });
        final EditText webUrlEdit = (EditText) findViewById(R.id.webview_url);
        webUrlEdit.setHint("输入网址:http://");
        ((Button) findViewById(R.id.webview_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is passed as typed, with no checks, to StockNavigator.openUrl; an empty
                // field is passed as an empty string.
                String url = webUrlEdit.getText().toString();
                StockNavigator.openUrl(url, ScrectScreen.this, null, null);
                return;
            }
        });
    }
}
