/*
 * Holds one parsed dynamic-site response: the error fields, the dsName list and one DynamicSite
 * per results entry. Fields stay null when GenericDynamicSiteHelper stops parsing before reaching
 * them.
 */
package com.android.thinkive.framework.site;

import java.util.ArrayList;

public class GenericSiteBean {
    public String error_no;
    public String error_info;
    public ArrayList<String> dsName;
    /**
     * Null when the response lacks dsName or results, which makes the helper skip all replacement.
     */
    public ArrayList<DynamicSite> results;

    public ArrayList<String> getDsName() {
        return dsName;
    }

    public String getError_info() {
        return error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public ArrayList<DynamicSite> getResults() {
        return results;
    }

    public void setDsName(ArrayList<String> dsName) {
        this.dsName = dsName;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public void setResults(ArrayList<DynamicSite> results) {
        this.results = results;
    }

    /**
     * One address mapping: address_key names the AddressConfigBean to update and address_value
     * holds pipe-separated addresses. GenericDynamicSiteHelper reads only these two, not
     * communication_protocol.
     */
    public static class DynamicSite {
        public String address_key;
        public String address_value;
        public String communication_protocol;

        public String getAddress_key() {
            return address_key;
        }

        public String getAddress_value() {
            return address_value;
        }

        public String getCommunication_protocol() {
            return communication_protocol;
        }

        public void setAddress_key(String address_key) {
            this.address_key = address_key;
        }

        public void setAddress_value(String address_value) {
            this.address_value = address_value;
        }

        public void setCommunication_protocol(String communication_protocol) {
            this.communication_protocol = communication_protocol;
        }
    }
}
