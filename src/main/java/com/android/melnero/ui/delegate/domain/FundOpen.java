/*
 * Wraps a Header (a vs string and an int error) and a Data block with a single JJKH list of
 * Content entries, each pairing flag_id with info. The inner classes are non-static, so they need
 * an enclosing FundOpen instance. They are also separate types from the same-looking classes in
 * BohaiJJKH.
 */
package com.android.melnero.ui.delegate.domain;

import java.util.List;

public class FundOpen {

    public Data data;
    public Header header;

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

    public class Data{
        public List<Content> JJKH;

        public List<Content> getJJKH() {
            return JJKH;
        }

        public void setJJKH(List<Content> JJKH) {
            this.JJKH = JJKH;
        }
    }

    public class Content{
        public String flag_id;
        public String info;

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

    public class Header{
        public String vs;
        /**
         * error is an int, so it reads 0 when never set.
         */
        public int error;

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
