/*
 * Applies server addresses fetched at runtime to the app's address configuration, using a response
 * that an earlier fetch cached in SharedPreferences. getDynamicSiteInfo first replays the cached
 * JSON through parseContent and relpaceSite. These overwrite the address list of each matching
 * AddressConfigBean and pick one entry as its priority value. It then asks the
 * BACKUP_DYNAMIC_SERVER endpoint for a fresh copy, but that reply is only cached, so it takes
 * effect on the next getDynamicSiteInfo call, not the current one. setParam must be called before
 * getDynamicSiteInfo to replace the default request parameters.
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

public class GenericDynamicSiteHelper {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed object.
     */
    public static volatile GenericDynamicSiteHelper sInstance;

    public Context mContext;
    public SharedPreferences mSpref;
    /**
     * Request parameters; null until setParam or the first getDynamicSiteInfo, which fills in
     * defaults only when nothing was set beforehand.
     */
    public HashMap<String, String> mParam;
    public GenericSiteBean mSiteBean;

    /**
     * Key of the address config entry that must exist for a fetch to be sent; also used as the
     * request's URL name.
     */
    public static String BACKUP_DYNAMIC_SERVER = "BACKUP_DYNAMIC_SERVER";

    public static GenericDynamicSiteHelper getInstance() {
        if (sInstance == null) {
            synchronized (SocketDynamicSiteHelper.class) {
                if (sInstance == null) {
                    sInstance = new GenericDynamicSiteHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A JSONException from a corrupt cached string is swallowed, leaving the address config
     * exactly as it was.
     */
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
        mSiteBean = new GenericSiteBean();

        // error_no
        String errorNo = root.optString("error_no");
        mSiteBean.setError_no(errorNo);

        // error_info
        String errorInfo = root.optString("error_info");
        mSiteBean.setError_info(errorInfo);

        // dsName
        JSONArray dsNames = root.optJSONArray("dsName");
        // A missing dsName array ends parsing here, so results stay null and relpaceSite changes
        // nothing.
        if (dsNames == null) {
            return;
        }
        ArrayList<String> dsList = new ArrayList<>();
        for (int i = 0; i < dsNames.length(); i++) {
            String dsName = dsNames.optString(i);
            dsList.add(dsName);
        }
        mSiteBean.setDsName(dsList);

        // results
        JSONArray resultArr = root.optJSONArray("results");
        if (resultArr == null) {
            return;
        }
        ArrayList<GenericSiteBean.DynamicSite> resultList = new ArrayList<>();
        for (int i = 0; i < resultArr.length(); i++) {
            JSONObject result = resultArr.optJSONObject(i);
            GenericSiteBean.DynamicSite dynamicSite = new GenericSiteBean.DynamicSite();

            String addressKey = result.optString("address_key");
            dynamicSite.setAddress_key(addressKey);

            String addressValue = result.optString("address_value");
            dynamicSite.setAddress_value(addressValue);

            String protocol = result.optString("communication_protocol");
            dynamicSite.setCommunication_protocol(protocol);

            resultList.add(dynamicSite);
        }
        mSiteBean.setResults(resultList);
    }

    /**
     * Result keys with no matching address config are skipped; for a match the whole address list
     * is replaced, not merged.
     */
    private void relpaceSite() {
        // response
        ArrayList<GenericSiteBean.DynamicSite> response = mSiteBean.getResults();
        if (response == null) {
            return;
        }
        for (GenericSiteBean.DynamicSite site : response) {
            AddressConfigBean config = ConfigManager.getInstance().getAddressConfigBean(site.getAddress_key());
            if (config != null) {
                config.setValue(getAddressList(site.getAddress_value()));
                setPrioritySite(config);
            }
        }
    }

    private ArrayList<String> getAddressList(String addressValue) {
        // Splits on a literal pipe, which needs the regex escape: "h1:80|h2:80" gives [h1:80,
        // h2:80]. String.split drops trailing empty parts, so "h1:80|" gives just [h1:80].
        String[] addrs = addressValue.split("\\|");
        ArrayList<String> addrList = new ArrayList<>();
        for (int i = 0; i < addrs.length; i ++) {
            addrList.add(addrs[i]);
        }
        return addrList;
    }

    private void setPrioritySite(AddressConfigBean config) {
        // Uses RandomUtil's index over the list size to choose which address becomes the priority
        // value.
        int index = RandomUtil.getRandom(config.getValue().size());
        config.setPriorityValue(config.getValue().get(index));
    }

    public void getDynamicSiteInfo() {
        mContext = ThinkiveInitializer.getInstance().getContext();
        // Context and preferences are bound here, so this must run before initData reads the
        // cache.
        mSpref = mContext.getSharedPreferences("generic_quotation_site", Context.MODE_PRIVATE);

        if (mParam == null) {
            mParam = new HashMap<>();

            mParam.put("funcNo", "1108002");
            mParam.put("soft_no", mContext.getPackageName());
        }

        // Applies the previous fetch's cached response before the new request goes out.
        initData();

        AddressConfigBean dynamicServer = ConfigManager.getInstance().getAddressConfigBean(BACKUP_DYNAMIC_SERVER);
        if (dynamicServer == null) {
            Log.i("没有配置动态站点地址！！！");
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setUrlName(BACKUP_DYNAMIC_SERVER);
        requestBean.setParam(mParam);
        requestBean.setProtocolType(ProtocolType.HTTP);

        NetWorkService.getInstance().request(requestBean, new ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject root) {
                if (root == null || TextUtils.isEmpty(root.toString())) {
                    Log.d("1108002 request response content = null!");
                    return;
                }
                Log.d("funcNo 1108002 response content = " + root.toString());
                // commit writes synchronously, but the new response is only stored here and is
                // applied when a later call replays it through initData.
                mSpref.edit().putString("site_info", root.toString()).commit();
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }

    public void setParam(HashMap<String, String> params) {
        this.mParam = params;
    }
}
