/*
 * Mirrors a new-issue list with a header carrying vs and a list of DataBean entries, one per
 * security. Both nested classes are static, so they can be created without an outer NewStockInfo.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

public class NewStockInfo {

    /**
     * data and header stay null until they are set; getData returns the stored list itself, not a
     * copy.
     */
    public List<DataBean> data;
    public HeaderBean header;

    public List<DataBean> getData() {
        return data;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public static class DataBean {
        public String code;// 证券代码
        /**
         * kcb is an int, and the price, quantity and limit are doubles, so an unset value is 0
         * rather than null and cannot be told apart from a real zero.
         */
        public int kcb;// 是否是科创板
        public String name; // 证券名称
        public String DSymbol;  // 证券市场加证券代码
        public double fxj;  // 发行价格
        public double fxsl; // 发行数量
        public double sgsx; // 申购上限

        public String getCode() {
            return code;
        }

        public String getDSymbol() {
            return DSymbol;
        }

        public double getFxj() {
            return fxj;
        }

        public double getFxsl() {
            return fxsl;
        }

        public int getKcb() {
            return kcb;
        }

        public String getName() {
            return name;
        }

        public double getSgsx() {
            return sgsx;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDSymbol(String DSymbol) {
            this.DSymbol = DSymbol;
        }

        public void setFxj(double fxj) {
            this.fxj = fxj;
        }

        public void setFxsl(double fxsl) {
            this.fxsl = fxsl;
        }

        public void setKcb(int kcb) {
            this.kcb = kcb;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSgsx(double sgsx) {
            this.sgsx = sgsx;
        }
    }

    public static class HeaderBean {
        public String vs;

        public String getVs() {
            return vs;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }
    }
}
