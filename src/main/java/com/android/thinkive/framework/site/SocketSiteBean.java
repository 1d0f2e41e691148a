/*
 * Holds one parsed station response: the error fields, the dsName list, version strings wrapped in
 * VersionClass, and DataClass station entries. Each list stays null when its JSON array is absent.
 */
package com.android.thinkive.framework.site;

import java.util.ArrayList;

public class SocketSiteBean {
    public String error_no;
    public String error_info;
    public ArrayList<String> dsName;
    /**
     * SocketDynamicSiteHelper reads only the first element, as the version to send with its next
     * request.
     */
    public ArrayList<VersionClass> version;
    public ArrayList<DataClass> data;

    public ArrayList<DataClass> getData() {
        return data;
    }

    public ArrayList<String> getDsName() {
        return dsName;
    }

    public String getError_info() {
        return error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public ArrayList<VersionClass> getVersion() {
        return version;
    }

    public void setData(ArrayList<DataClass> data) {
        this.data = data;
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

    public void setVersion(ArrayList<VersionClass> version) {
        this.version = version;
    }

    /**
     * One station: hqstation is the address. In SocketDynamicSiteHelper, stationType "0" files it
     * under the "A" socket config and "1" under "A_PUSH", while priority is stored but not read.
     */
    public static class DataClass {
        public String hqstation;
        public String priority;
        public String stationType;

        public String getHqstation() {
            return hqstation;
        }

        public String getPriority() {
            return priority;
        }

        public String getStationType() {
            return stationType;
        }

        public void setHqstation(String hqstation) {
            this.hqstation = hqstation;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }
    }

    /**
     * Wraps a single string from the response's version array.
     */
    public static class VersionClass {
        public String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
