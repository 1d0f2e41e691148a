/*
 * Rewrites the socket addresses of the quotation and push entries in the app's address
 * configuration from a station list cached in SharedPreferences. The constructor, run once by
 * getInstance, binds the context and replays the cached JSON. parseContent records the cached
 * version, and relpaceSite sorts stations by stationType into the beans whose socket type is "A"
 * or "A_PUSH". getDynamicSiteInfo sends that version to the BACKUP_QUOTATON_SERVER endpoint and
 * only stores the reply, so new stations and the new version apply the next time an instance is
 * built.
 */
package com.android.thinkive.framework.site;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketDynamicSiteHelper {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed object.
     */
    public static volatile SocketDynamicSiteHelper sInstance;

    public Context mContext;
    public SharedPreferences mSpref;

    public SocketSiteBean mSiteBean;

    /**
     * Version sent with each request; "0" until a cached response with a non-empty version array
     * is parsed, then its first element.
     */
    public String mVersion = "0";

    public static String BACKUP_QUOTATON_SERVER = "BACKUP_QUOTATON_SERVER";

    public static SocketDynamicSiteHelper getInstance() {
        if (sInstance == null) {
            synchronized (SocketDynamicSiteHelper.class) {
                if (sInstance == null) {
                    sInstance = new SocketDynamicSiteHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs ThinkiveInitializer to hold a context already; the cache is replayed only here, so it
     * is read once per instance.
     */
    public SocketDynamicSiteHelper() {
        mContext = ThinkiveInitializer.getInstance().getContext();
        mSpref = mContext.getSharedPreferences("dynamic_quotation_site", Context.MODE_PRIVATE);
        initData();
    }

    private void initData() {
        String spContent = mSpref.getString("site_info", "");
        if (!TextUtils.isEmpty(spContent)) {
            try {
                JSONObject root = new JSONObject(spContent);
                parseContent(root);
                relpaceSite();
            } catch (JSONException e) {
            }
        }
    }

    private void parseContent(JSONObject root) {
        if (root == null || TextUtils.isEmpty(root.toString())) {
            Log.d("902102 request response content = null!");
            return;
        }
        mSiteBean = new SocketSiteBean();

        // error_no
        String errorNo = root.optString("error_no");
        mSiteBean.setError_no(errorNo);

        // error_info
        String errorInfo = root.optString("error_info");
        mSiteBean.setError_info(errorInfo);

        // dsName
        JSONArray dsNames = root.optJSONArray("dsName");
        ArrayList<String> dsList = new ArrayList<>();
        // Each section is optional: a missing array leaves that bean field null, and a missing
        // data array makes relpaceSite return early.
        if(dsNames !=null){
            for (int i = 0; i < dsNames.length(); i++) {
                String dsName = dsNames.optString(i);
                dsList.add(dsName);
            }
            mSiteBean.setDsName(dsList);
        }
        // version
        JSONArray versions = root.optJSONArray("version");
        ArrayList<SocketSiteBean.VersionClass> versionList = new ArrayList<>();
        if(versions !=null){
            for (int i = 0; i < versions.length(); i++) {
                String version = versions.optString(i);
                SocketSiteBean.VersionClass versionClass = new SocketSiteBean.VersionClass();
                versionClass.setVersion(version);
                versionList.add(versionClass);
            }
            mSiteBean.setVersion(versionList);
            // Only the first version entry is used; e.g. ["12","11"] sets mVersion to "12".
            if (!versionList.isEmpty()) {
                mVersion = mSiteBean.getVersion().get(0).getVersion();
            }
        }
        // data
        JSONArray dataArr = root.optJSONArray("data");
        ArrayList<SocketSiteBean.DataClass> dataList = new ArrayList<>();
        if(dataArr !=null){
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject data = dataArr.optJSONObject(i);
                SocketSiteBean.DataClass dataClass = new SocketSiteBean.DataClass();

                String hqstation = data.optString("hqstation");
                dataClass.setHqstation(hqstation);

                String priority = data.optString("priority");
                dataClass.setPriority(priority);

                String stationType = data.optString("stationType");
                dataClass.setStationType(stationType);

                dataList.add(dataClass);
            }
            mSiteBean.setData(dataList);
        }

    }

    /**
     * If several config beans share a socket type, the loop keeps the last one it sees.
     */
    private void relpaceSite() {
        AddressConfigBean addressConfigBeanQuotation = null;
        AddressConfigBean addressConfigBeanPush = null;

        // 行情站点信息
        for (AddressConfigBean bean : ConfigManager.getInstance().getAddressConfig()) {
            if ("A".equals(bean.getSocketType())) {
                addressConfigBeanQuotation = bean;
            } else if ("A_PUSH".equals(bean.getSocketType())) {
                addressConfigBeanPush = bean;
            }
        }

        // data
        ArrayList<SocketSiteBean.DataClass> data = (mSiteBean != null) ? mSiteBean.getData() : null;
        if (data == null) {
            return;
        }
        ArrayList<String> quotationAddress = new ArrayList<>();
        ArrayList<String> pushAddress = new ArrayList<>();
        // Stations are sorted by stationType: for h1/"0", h2/"1", h3/"0" the quotation list is
        // [h1, h3] and the push list is [h2]. Other types are dropped, and the priority string
        // plays no part.
        for (SocketSiteBean.DataClass dataClass : data) {
            if ("0".equals(dataClass.getStationType())) {
                quotationAddress.add(dataClass.getHqstation());
            } else if ("1".equals(dataClass.getStationType())) {
                pushAddress.add(dataClass.getHqstation());
            }
        }

        // A config is replaced only when it exists and got at least one station, so a reply with
        // no push stations keeps the configured push addresses.
        if (addressConfigBeanQuotation != null && !quotationAddress.isEmpty()) {
            addressConfigBeanQuotation.setValue(quotationAddress);
            setPrioritySite(addressConfigBeanQuotation);
        }

        if (addressConfigBeanPush != null && !pushAddress.isEmpty()) {
            addressConfigBeanPush.setValue(pushAddress);
            setPrioritySite(addressConfigBeanPush);
        }
    }

    private void setPrioritySite(AddressConfigBean config) {
        // Uses RandomUtil's index over the list size to choose which station becomes the priority
        // value.
        int index = RandomUtil.getRandom(config.getValue().size());
        config.setPriorityValue(config.getValue().get(index));
    }

    public void getDynamicSiteInfo() {
        AddressConfigBean dynamicServer = ConfigManager.getInstance().getAddressConfigBean(BACKUP_QUOTATON_SERVER);
        if (dynamicServer == null) {
            Log.i("没有配置行情/行情推送，动态站点地址！！！");
            return;
        }

        RequestBean requestBean = new RequestBean();

        HashMap<String, String> params = new HashMap<>();
        params.put("funcNo", "999999");
        params.put("appType", "JDB");
        // Sends the cached version, so a client with no cache reports "0".
        params.put("version", mVersion);
        requestBean.setUrlName(BACKUP_QUOTATON_SERVER);
        requestBean.setParam(params);
        requestBean.setProtocolType(ProtocolType.HTTP);

        NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject root) {
                if (root == null || TextUtils.isEmpty(root.toString())) {
                    Log.d("999999 request response content = null!");
                    return;
                }

                Log.d("funcNo 999999 response content = " + root.toString());
                // Stored synchronously but not parsed; mVersion and the address config change only
                // when a later instance runs initData.
                mSpref.edit().putString("site_info", root.toString()).commit();
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }
}
