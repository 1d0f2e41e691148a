package com.android.thinkive.framework.network;

import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.http.HttpService;

import org.json.JSONObject;

/**
 * Stand-in for the Thinkive framework's NetWorkService (com.android.thinkive.framework, an SDK no registry
 * serves): sends a RequestBean: over HTTP to its URL, or to the preferred (else first)
 * address configured under its name; socket requests are not available here and fail.
 */
public class NetWorkService {
    private static final NetWorkService INSTANCE = new NetWorkService();
    public static final int TIMEOUT_MS = 15000;

    public static NetWorkService getInstance() {
        return INSTANCE;
    }

    public void request(RequestBean bean, ResponseListener<JSONObject> listener) {
        if (bean.getProtocolType() != ProtocolType.HTTP) {
            listener.onErrorResponse(new UnsupportedOperationException("socket requests are not available"));
            return;
        }
        String url = resolve(bean.getUrlName());
        if (url == null) {
            listener.onErrorResponse(new IllegalArgumentException("no address for " + bean.getUrlName()));
            return;
        }
        HttpService.getInstance().jsonRequest(url, bean.getParam(), TIMEOUT_MS, 0, listener);
    }

    public static String resolve(String urlName) {
        if (urlName == null || urlName.contains("://")) {
            return urlName;
        }
        AddressConfigBean config = ConfigManager.getInstance().getAddressConfigBean(urlName);
        if (config == null) {
            return null;
        }
        if (config.priorityValue != null) {
            return config.priorityValue;
        }
        return config.getValue().isEmpty() ? null : config.getValue().get(0);
    }
}
