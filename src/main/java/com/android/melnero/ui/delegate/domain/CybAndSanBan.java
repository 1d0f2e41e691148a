/*
 * Holds one Data block of four lists of DetailData, each entry pairing a flag_id string with an
 * info string; unlike BohaiJJKH and FundOpen there is no header object. Both nested classes are
 * non-static inner classes, so instances need an enclosing CybAndSanBan.
 */
package com.android.melnero.ui.delegate.domain;

import java.util.List;

public class CybAndSanBan {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class DetailData{
        public String getFlag_id() {
            return flag_id;
        }

        public String getInfo() {
            return info;
        }

        public void setFlag_id(String flag_id) {
            this.flag_id = flag_id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String flag_id;
        public String info;
    }
    /**
     * Each list stays null until set, and the getters return the stored list itself, so changes
     * made through a returned list show in this object.
     */
    public class Data{
        public List<DetailData> cyblm;
        public List<DetailData> cybzs;
        public List<DetailData> xsblm;
        public List<DetailData> xsbzs;

        public List<DetailData> getCyblm() {
            return cyblm;
        }

        public List<DetailData> getCybzs() {
            return cybzs;
        }

        public List<DetailData> getXsblm() {
            return xsblm;
        }

        public List<DetailData> getXsbzs() {
            return xsbzs;
        }

        public void setCyblm(List<DetailData> cyblm) {
            this.cyblm = cyblm;
        }

        public void setCybzs(List<DetailData> cybzs) {
            this.cybzs = cybzs;
        }

        public void setXsblm(List<DetailData> xsblm) {
            this.xsblm = xsblm;
        }

        public void setXsbzs(List<DetailData> xsbzs) {
            this.xsbzs = xsbzs;
        }
    }
}
