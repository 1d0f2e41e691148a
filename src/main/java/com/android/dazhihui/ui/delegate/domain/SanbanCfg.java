/*
 * Mirrors a configuration reply whose data object holds five lists of DetailData entries, each
 * pairing a flag_id with info text. Each list stays null until it is set, and the getters return
 * the stored lists themselves, not copies.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

public class SanbanCfg {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Data and DetailData are inner classes, so each one needs an enclosing SanbanCfg instance to
     * be created.
     */
    public class Data {
        public List<DetailData> kcblm;// 科创板政策指数
        public List<DetailData> kcbzs;// 科创板指数
        public List<DetailData> sbcfg;// 三板市场介绍
        public List<DetailData> xsb;//  新三板政策指数
        public List<DetailData> xsbzs;// 新三板指数

        public List<DetailData> getKcblm() {
            return kcblm;
        }

        public List<DetailData> getKcbzs() {
            return kcbzs;
        }

        public List<DetailData> getSbcfg() {
            return sbcfg;
        }

        public List<DetailData> getXsb() {
            return xsb;
        }

        public List<DetailData> getXsbzs() {
            return xsbzs;
        }

        public void setKcblm(List<DetailData> kcblm) {
            this.kcblm = kcblm;
        }

        public void setKcbzs(List<DetailData> kcbzs) {
            this.kcbzs = kcbzs;
        }

        public void setSbcfg(List<DetailData> sbcfg) {
            this.sbcfg = sbcfg;
        }

        public void setXsb(List<DetailData> xsb) {
            this.xsb = xsb;
        }

        public void setXsbzs(List<DetailData> xsbzs) {
            this.xsbzs = xsbzs;
        }
    }

    public class DetailData {
        /**
         * flag_id keeps its underscore, so its accessors are getFlag_id and setFlag_id; the entry
         * has the same two fields as TipJson.Content.
         */
        public String flag_id;// 唯一的id值，
        public String info;// 具体提示信息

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
    }

}
