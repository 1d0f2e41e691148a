/*
 * Mirrors a risk-tip reply: a header with an error code and vs, and a data object holding an INFO
 * list of entries with flag, value, info, lb and rb. These are the same per-entry keys that
 * GGTOpenDialogTip reads, minus config. All three nested classes are inner, not static, so each
 * instance needs an enclosing RiskTip.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

public class RiskTip {

    public data data;
    public header header;

    /**
     * The fully qualified return type names the nested class data, which shares its name with the
     * field.
     */
    public com.android.dazhihui.ui.delegate.domain.RiskTip.data getData() {
        return data;
    }

    public header getHeader() {
        return header;
    }

    public void setData(com.android.dazhihui.ui.delegate.domain.RiskTip.data data) {
        this.data = data;
    }

    public void setHeader(header header) {
        this.header = header;
    }

    public class header {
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

    public class data {
        /**
         * The field INFO and its element type INFO share a name; getINFO returns the stored list
         * itself, which is null until set.
         */
        public List<INFO> INFO;

        public List<INFO> getINFO() {
            return INFO;
        }

        public void setINFO(List<INFO> INFO) {
            this.INFO = INFO;
        }
    }

    public class INFO {
        public String flag;// 唯一的id值，
        public String value;// vs：区分不同层次的标签, 跟flag来唯一标识对应提示

        public String info;// 具体提示信息
        public String lb;// 左按钮文字
        public String rb;// 右按钮文字

        public String getFlag() {
            return flag;
        }

        public String getInfo() {
            return info;
        }

        public String getLb() {
            return lb;
        }

        public String getRb() {
            return rb;
        }

        public String getValue() {
            return value;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public void setRb(String rb) {
            this.rb = rb;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


}
