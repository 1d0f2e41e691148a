/*
 * Shows a list of business outlets in one of two modes chosen by the OUTLETS_TYPE intent extra.
 * Type 0 starts Baidu location updates and offers a header button that opens AllOutletsActivity.
 * Any other type loads outlets for the CITY_NAME extra. City loading goes through the shared
 * CityListLoader, whose listener turns a city name into a numeric code; a positive code is sent as
 * a network request, with an OutletsPageController set as the OutletsLoader's callback. A loading
 * dialog is shown while this runs, and onDestroy detaches the loaders' callbacks and stops
 * location.
 */
package com.android.businessoutlets.ui.businessoutlets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.outlets.business.screen.CallPhoneListener;
import app.location.OutletsPageController;
import app.core.outlets.business.screen.ResultCallbackEx;
import app.core.outlets.business.screen.RetryTask;
import app.location.outlets.CityListLoader;
import app.location.outlets.LocationController;
import app.location.outlets.OutletsLoader;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.ui.listeners.DialogFactory;
import app.format.PermissionRequester;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.businessoutlets.melnero.R;

import java.util.Map;

public class OutletsActivity extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public boolean firstLoad = true;
    public LocationController locator = null;
    public GeoPoint currentLocation = null;
    public String cityName = "";
    public DialogFactory loadingDialog;
    public OutletsLoader outletsLoader = null;
    public ListView outletsList;
    public int outletsType;

    /**
     * The number is the part of the button's tag before the first slash, so a tag of "A/B" dials
     * "A". The tag must be a non-null String, or the cast or the split throws. The number goes to
     * a CallPhoneListener attached to a CALL_PHONE permission request, which is kept in
     * permissionUtil so getPermissionUtil can reach it.
     */
    public void OnCallMobileBtnClick(View v) {
        String phoneNumber = ((String) v.getTag()).split("/")[0];
        this.permissionUtil = new PermissionRequester(this, new String[]{"android.permission.CALL_PHONE"}, new CallPhoneListener(this, phoneNumber));
        this.permissionUtil.request();
    }

    /**
     * Tag 0 closes the screen and tag 3 opens the full outlet list. The tag 0 branch has no return
     * of its own but falls through to the same false result, so every path returns false.
     */
    @Override
    public boolean OnChildClick(View v) {
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
        }
        if (id == 3) {
            startActivity(new Intent(this, AllOutletsActivity.class));
            return false;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (this.header != null) {
            this.header.refreshLookFace();
        }
    }

    /**
     * Depends on outletsType, which init reads from the intent before calling header.setup. Type 0
     * gets the nearby title plus a right-side text; other types use the city name from the intent
     * as the title.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        if (this.outletsType == 0) {
            params.flags = 16424;
            params.title = "附近营业部";
            params.rightText = "全部";
        } else {
            params.flags = 40;
            params.title = getIntent().getStringExtra("CITY_NAME");
        }
        params.listener = this;
    }

    /**
     * The singleton CityListLoader listener must be cleared because the anonymous listener holds a
     * reference to this activity, and a late city-code answer would otherwise reach a destroyed
     * screen. The outlet callback is dropped and location updates stop for the same reason.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CityListLoader.getInstance().listener = null;
        if (this.outletsLoader != null) {
            this.outletsLoader.callback = null;
        }
        if (this.locator != null) {
            this.locator.stopLocation();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // With no intent no loading starts, but the layout and header are still set up below.
        if (getIntent() != null) {
            this.outletsType = getIntent().getIntExtra("OUTLETS_TYPE", 0);
            if (this.outletsType == 0) {
                this.locator = new LocationController(this);
                RetryTask locationListener = new RetryTask(this);
                // Start Baidu location updates with address lookup
                this.locator.locationClient = new LocationClient(this.locator.context);
                this.locator.locationClient.registerLocationListener(locationListener);
                // GPS is on, coordinates are in the bd09ll system, a fix is requested every 1000
                // ms, and the address is included; the RetryTask registered above is the listener
                // for each result.
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                option.setScanSpan(1000);
                option.setIsNeedAddress(true);
                this.locator.locationClient.setLocOption(option);
                this.locator.locationClient.start();
                getLoadingDialog().show();
            } else {
                loadOutletsByCity(getIntent().getStringExtra("CITY_NAME"));
                getLoadingDialog().show();
            }
        }
        setContentView(R.layout.business_outlets_layout);
        this.header = (DzhHeader) findViewById(R.id.dzh_header);
        this.header.setup(this, this);
        this.outletsList = (ListView) findViewById(R.id.lvOutlets);
        this.outletsList.setOnItemClickListener(new ResultCallbackEx(this));
    }

    /**
     * The dialog is created lazily and kept, so every caller shows and dismisses the same
     * instance. The message is set only if the dialog layout has the info view.
     */
    @Override
    public Dialog getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogFactory.create(this, DialogFactory.DialogType.COMMON);
            TextView infoView = (TextView) this.loadingDialog.findViewById(com.android.dazhihui.R.id.dialog_load_info);
            if (infoView != null) {
                infoView.setText("正在获取营业部信息，请稍等...");
            }
        }
        return this.loadingDialog;
    }

    /**
     * A null or empty name does nothing. The listener is installed on the shared loader before
     * either path, because both paths report through loader.listener. With no cached province
     * codes the name is sent to the server; otherwise the code is looked up at once and delivered
     * synchronously.
     */
    public final void loadOutletsByCity(String city) {
        CityListLoader loader = CityListLoader.getInstance();
        CityListLoader.CityListListener callback = new CityListLoader.CityListListener() {
            @Override
            public void onCityCode(int code) {
                OutletsActivity activity = OutletsActivity.this;
                if (activity.outletsLoader == null) {
                    activity.outletsLoader = new OutletsLoader();
                }
                OutletsLoader outlets = activity.outletsLoader;
                OutletsPageController listener = new OutletsPageController(activity);
                // A code of zero or less means the city was not resolved, so the loader reports an
                // error to the new controller instead of sending a request.
                if (code <= 0) {
                    outlets.callback = listener;
                    outlets.notifyError();
                } else {
                    outlets.callback = listener;
                    // The request packet carries only the city code.
                    PacketWriter writer = new PacketWriter(1004);
                    writer.writeInt(code);
                    outlets.request = new ScreenRequest(writer);
                    outlets.request.setListener(outlets);
                    NetworkManager.getInstance().sendRequest(outlets.request);
                }
            }

            @Override
            public void onError() {
                OutletsActivity.this.getLoadingDialog().dismiss();
                OutletsActivity.this.showShortToast("获取城市信息失败!");
            }

            @Override
            public void onCitiesLoaded(Map<String, Integer> cities) {
            }
        };
        if (!TextUtils.isEmpty(city)) {
            // Strip a leading country prefix from the city name
            if (city.contains("中国")) {
                // Cuts everything up to and including the first 国, so 中国北京市 becomes 北京市.
                city = city.substring(city.indexOf("国") + 1, city.length());
            }
            loader.listener = callback;
            if (loader.provinceCodes.isEmpty()) {
                loader.sendRequest(city);
            } else {
                int code = loader.getCityCode(city);
                CityListLoader.CityListListener current = loader.listener;
                if (current != null) {
                    current.onCityCode(code);
                }
            }
        }
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    public static PermissionRequester getPermissionUtil(OutletsActivity activity) {
        return activity.permissionUtil;
    }
}
