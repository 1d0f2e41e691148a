/*
 * Holds a notice response: a header with an error string and a next string, plus a list of notice
 * entries, on top of ResultBase. Every field is public, so callers can read or write them directly
 * or through the paired getters and setters, which only read or assign.
 */
package com.android.melnero.ui.model.gson;

import c.a.b.net.result.ResultBase;

import java.util.List;

public class NoticeBean extends ResultBase {

    /**
     * Null until something assigns it; no method here creates a default header.
     */
    public HeaderBean header;

    /**
     * Null rather than empty until assigned, so callers that iterate it must check for null first.
     */
    public List<DataBean> data;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class HeaderBean {

        public String error;
        /**
         * Kept as raw text; nothing here parses or validates it.
         */
        public String next;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }
    }

    public static class DataBean {
        public String otime;
        public String title;
        /**
         * Primitive ints default to 0 when unassigned, so an id or type of 0 looks the same as a
         * missing value.
         */
        public int id;
        public String url;
        public int type;
        public String content;
        /**
         * Typed as Object, so its runtime type depends entirely on whatever fills it; callers must
         * check or cast it before use.
         */
        public Object popup;

        public String getOtime() {
            return otime;
        }

        public void setOtime(String otime) {
            this.otime = otime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getPopup() {
            return popup;
        }

        public void setPopup(Object popup) {
            this.popup = popup;
        }
    }
}
