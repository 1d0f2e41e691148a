package com.android.thinkive.framework.network;

import java.util.HashMap;

/**
 * Stand-in for the Thinkive framework's RequestBean (com.android.thinkive.framework, an SDK no registry
 * serves): a request: the URL or configured address name it goes to, its parameters and protocol.
 */
public class RequestBean {
    public String urlName;
    public HashMap<String, String> param = new HashMap<>();
    public ProtocolType protocolType = ProtocolType.HTTP;

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getUrlName() {
        return urlName;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public void setParam(HashMap<String, String> param) {
        this.param = param == null ? new HashMap<String, String>() : param;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }
}
