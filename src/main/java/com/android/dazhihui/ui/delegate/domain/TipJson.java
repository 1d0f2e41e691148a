/*
 * Mirrors a tip reply with a header (an error code and vs) and a data object that keeps ten
 * separate lists of Content entries, one per tip group. Each Content pairs a flag_id with its
 * text. All nested classes are inner, so each needs an enclosing TipJson. Every list and object
 * stays null until set, and the getters return what was stored, not copies.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

public class TipJson {
    /**
     * header and data are independent of each other: nothing here ties error to the presence of
     * data, so callers must null-check each one themselves.
     */
    public Header header;
    public Data data;

    public Data getData() {
        return data;
    }

    public Header getHeader() {
        return header;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Field names are case-sensitive and mixed: FCTS and FXCPQR are uppercase while the rest are
     * lowercase, and the getters follow suit, as in getFCTS beside getGgtkf. sgtkh1, sgtkh2 and
     * sgtkh3 are three separate lists, not one list split up.
     */
    public class Data {
        public List<Content> FCTS;// 风险测试
        public List<Content> FXCPQR;// 风险测试结果确认书
        public List<Content> ggtkf;// 港股通开放
        public List<Content> hyzq;// 港股通风险揭示
        public List<Content> mzsm1;// 港股通
        public List<Content> sgtkh1;// 港股通开户
        public List<Content> sgtkh2;// 港股通开户
        public List<Content> sgtkh3;// 港股通开户
        public List<Content> ysfwxy;// 港股通开户申请
        public List<Content> yshy1;// 港股通

        /**
         * These return types spell out TipJson.Content in full; it is the same type as the bare
         * Content used by the fields.
         */
        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getFCTS() {
            return FCTS;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getFXCPQR() {
            return FXCPQR;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getGgtkf() {
            return ggtkf;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getHyzq() {
            return hyzq;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getMzsm1() {
            return mzsm1;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getSgtkh1() {
            return sgtkh1;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getSgtkh2() {
            return sgtkh2;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getSgtkh3() {
            return sgtkh3;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getYsfwxy() {
            return ysfwxy;
        }

        public List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> getYshy1() {
            return yshy1;
        }

        public void setFCTS(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> FCTS) {
            this.FCTS = FCTS;
        }

        public void setFXCPQR(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> FXCPQR) {
            this.FXCPQR = FXCPQR;
        }

        public void setGgtkf(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> ggtkf) {
            this.ggtkf = ggtkf;
        }

        public void setHyzq(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> hyzq) {
            this.hyzq = hyzq;
        }

        public void setMzsm1(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> mzsm1) {
            this.mzsm1 = mzsm1;
        }

        public void setSgtkh1(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> sgtkh1) {
            this.sgtkh1 = sgtkh1;
        }

        public void setSgtkh2(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> sgtkh2) {
            this.sgtkh2 = sgtkh2;
        }

        public void setSgtkh3(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> sgtkh3) {
            this.sgtkh3 = sgtkh3;
        }

        public void setYsfwxy(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> ysfwxy) {
            this.ysfwxy = ysfwxy;
        }

        public void setYshy1(List<com.android.dazhihui.ui.delegate.domain.TipJson.Content> yshy1) {
            this.yshy1 = yshy1;
        }
    }

    /**
     * Has the same shape as SanbanCfg.DetailData but shares no type with it, so a list of one
     * cannot be assigned to a field of the other.
     */
    public class Content {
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


    public class Header {
        /**
         * error is an int, so an unset value reads as 0, while vs is text; RiskTip.header carries
         * the same pair.
         */
        public int error;

        public String vs;

        public int getError() {
            return error;
        }

        public String getVs() {
            return vs;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }
    }
}
