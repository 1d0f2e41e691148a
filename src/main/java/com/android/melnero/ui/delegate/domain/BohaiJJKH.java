/*
 * A plain data holder: an outer object with a Header (a vs string and an int error code) and a
 * Data block of eleven lists, each made of Content entries that pair a flag_id with an info
 * string. Every field is public, so the accessors and direct field access reach the same state.
 * Data, Header and Content are non-static inner classes, so code creating them needs an enclosing
 * BohaiJJKH instance, as in outer.new Data().
 */
package com.android.melnero.ui.delegate.domain;

import java.util.List;

public class BohaiJJKH {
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

    /**
     * Java names are case-sensitive, so jjkh and jjkh2 are fields separate from JJKH1, JJKH2 and
     * JJKH3; a list that is never set stays null, not empty.
     */
    public class Data{
        public List<Content> FCTS;
        public List<Content> FCTSJG;
        public List<Content> JJKH1;
        public List<Content> JJKH2;
        public List<Content> JJKH3;
        public List<Content> jjkh;
        public List<Content> jjkh2;

        public List<Content> getpJJKH5() {
            return pJJKH5;
        }

        public void setpJJKH5(List<Content> pJJKH5) {
            this.pJJKH5 = pJJKH5;
        }

        public List<Content> getpJJKH6() {
            return pJJKH6;
        }

        public void setpJJKH6(List<Content> pJJKH6) {
            this.pJJKH6 = pJJKH6;
        }

        public List<Content> getpJJKH7() {
            return pJJKH7;
        }

        public void setpJJKH7(List<Content> pJJKH7) {
            this.pJJKH7 = pJJKH7;
        }

        public List<Content> pJJKH5;
        public List<Content> pJJKH6;
        public List<Content> pJJKH7;


        public List<Content> getFCTS() {
            return FCTS;
        }

        public List<Content> getFCTSJG() {
            return FCTSJG;
        }

        public List<Content> getJJKH1() {
            return JJKH1;
        }

        public List<Content> getJJKH2() {
            return JJKH2;
        }

        public List<Content> getJJKH3() {
            return JJKH3;
        }

        /**
         * The JJKH4 getter and setter read and write field zJJKH4, so the property name taken from
         * the accessors (JJKH4) differs from the field name; any mapping that goes by field names
         * sees zJJKH4 instead.
         */
        public List<Content> getJJKH4() {
            return zJJKH4;
        }

        public List<Content> getJjkh() {
            return jjkh;
        }

        public List<Content> getJjkh2() {
            return jjkh2;
        }

        public void setFCTS(List<Content> FCTS) {
            this.FCTS = FCTS;
        }

        public void setFCTSJG(List<Content> FCTSJG) {
            this.FCTSJG = FCTSJG;
        }

        public void setJJKH1(List<Content> JJKH1) {
            this.JJKH1 = JJKH1;
        }

        public void setJJKH2(List<Content> JJKH2) {
            this.JJKH2 = JJKH2;
        }

        public void setJJKH3(List<Content> JJKH3) {
            this.JJKH3 = JJKH3;
        }

        public void setJJKH4(List<Content> zJJKH4) {
            this.zJJKH4 = zJJKH4;
        }

        public void setJjkh(List<Content> jjkh) {
            this.jjkh = jjkh;
        }

        public void setJjkh2(List<Content> jjkh2) {
            this.jjkh2 = jjkh2;
        }

        public List<Content> zJJKH4;
    }
    public class Header{
        public String vs;
        /**
         * An int, so it reads 0 when never set, the same value as an explicit 0.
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
    /**
     * Same shape as FundOpen.Content but a separate type, so a list of one cannot be assigned to a
     * field expecting the other.
     */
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
}
