/*
 * A tree of plain data holders rooted at DispatchBean: a feedbackurl string, a tip of type
 * UpdateMsg, a start-image list nested three levels deep, a Notice, and two lists of DisPatchAdd
 * entries that each carry an ip, a name and a port as strings. Every field is public with a
 * matching getter and setter, and every nested class is a non-static inner class, so creating one
 * needs an enclosing DispatchBean instance. Nothing here validates or converts values; unset
 * objects and lists stay null, and unset ints stay 0.
 */
package com.android.melnero.ui.delegate.domain;

import java.util.List;

public class DispatchBean {
    public String feedbackurl;
    /**
     * The actual tip values sit one level down, at tip.android.
     */
    public UpdateMsg tip;
    public StartImg startimg;
    public Notice notice;
    /**
     * xdddz and dddz share the DisPatchAdd element type; they differ only in which field a caller
     * reads.
     */
    public List<DisPatchAdd> xdddz;
    public List<DisPatchAdd> dddz;

    public List<DisPatchAdd> getDddz() {
        return dddz;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public Notice getNotice() {
        return notice;
    }

    public StartImg getStartimg() {
        return startimg;
    }

    public UpdateMsg getTip() {
        return tip;
    }

    public List<DisPatchAdd> getXdddz() {
        return xdddz;
    }

    public void setDddz(List<DisPatchAdd> dddz) {
        this.dddz = dddz;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setStartimg(StartImg startimg) {
        this.startimg = startimg;
    }

    public void setTip(UpdateMsg tip) {
        this.tip = tip;
    }

    public void setXdddz(List<DisPatchAdd> xdddz) {
        this.xdddz = xdddz;
    }

    /**
     * Each entry's three fields are independent strings; nothing checks that an ip and a port
     * belong together.
     */
    public class DisPatchAdd{
        public String dspip;
        public String dspname;
        /**
         * The port is kept as a String, so any numeric use must parse it, and a non-numeric value
         * surfaces only at that point.
         */
        public String dspport;

        public String getDspip() {
            return dspip;
        }

        public String getDspname() {
            return dspname;
        }

        public String getDspport() {
            return dspport;
        }

        public void setDspip(String dspip) {
            this.dspip = dspip;
        }

        public void setDspname(String dspname) {
            this.dspname = dspname;
        }

        public void setDspport(String dspport) {
            this.dspport = dspport;
        }
    }
    /**
     * Has a single field; an UpdateMsg can exist while its android field is still null.
     */
    public class UpdateMsg{
        public UpdateAndroidMsg android;

        public UpdateAndroidMsg getAndroid() {
            return android;
        }

        public void setAndroid(UpdateAndroidMsg android) {
            this.android = android;
        }
    }
    /**
     * Seven string fields and two int fields, qz and ts; the ints cannot tell a 0 that was set
     * from one that never was.
     */
    public class UpdateAndroidMsg{
        public String etime;
        public int qz;
        public String sjbb;
        public String sjnr;
        public String stime;
        public String tipos;
        public int ts;
        public String xysjbb;
        public String xzdz;

        public String getEtime() {
            return etime;
        }

        public int getQz() {
            return qz;
        }

        public String getSjbb() {
            return sjbb;
        }

        public String getSjnr() {
            return sjnr;
        }

        public String getStime() {
            return stime;
        }

        public String getTipos() {
            return tipos;
        }

        public int getTs() {
            return ts;
        }

        public String getXysjbb() {
            return xysjbb;
        }

        public String getXzdz() {
            return xzdz;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public void setQz(int qz) {
            this.qz = qz;
        }

        public void setSjbb(String sjbb) {
            this.sjbb = sjbb;
        }

        public void setSjnr(String sjnr) {
            this.sjnr = sjnr;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public void setTipos(String tipos) {
            this.tipos = tipos;
        }

        public void setTs(int ts) {
            this.ts = ts;
        }

        public void setXysjbb(String xysjbb) {
            this.xysjbb = xysjbb;
        }

        public void setXzdz(String xzdz) {
            this.xzdz = xzdz;
        }
    }
    /**
     * Image entries sit three levels down: startimg.data holds StartData items, and each item's
     * quanshang list holds ImgBean items. Reading the first image therefore means
     * startimg.data.get(0).quanshang.get(0), and any of these levels may be null.
     */
    public class StartImg{
        public List<StartData> data;

        public List<StartData> getData() {
            return data;
        }

        public void setData(List<StartData> data) {
            this.data = data;
        }
    }
    /**
     * Exists only to hold the quanshang list of ImgBean.
     */
    public class StartData {
        public List<ImgBean> quanshang;

        public List<ImgBean> getQuanshang() {
            return quanshang;
        }

        public void setQuanshang(List<ImgBean> quanshang) {
            this.quanshang = quanshang;
        }
    }
    /**
     * Every field except plat is a string, showtime included, so any timing use must parse it.
     */
    public class ImgBean {
        public String adlink;
        public String pi;
        /**
         * Elements are boxed Integers, so a null element throws NullPointerException when it is
         * unboxed to int.
         */
        public List<Integer> plat;
        public String showtime;
        public String url;
        public String vs;

        public String getAdlink() {
            return adlink;
        }

        public String getPi() {
            return pi;
        }

        public List<Integer> getPlat() {
            return plat;
        }

        public String getShowtime() {
            return showtime;
        }

        public String getUrl() {
            return url;
        }

        public String getVs() {
            return vs;
        }

        public void setAdlink(String adlink) {
            this.adlink = adlink;
        }

        public void setPi(String pi) {
            this.pi = pi;
        }

        public void setPlat(List<Integer> plat) {
            this.plat = plat;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }
    }
    /**
     * Fields and accessors are interleaved: eight strings plus three ints (id, type and popup),
     * and the ints read 0 when unset.
     */
    public class Notice{

        public String content;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNoticelisturl() {
            return noticelisturl;
        }

        public String getOtime() {
            return otime;
        }

        public int getPopup() {
            return popup;
        }

        public String getContent() {
            return content;
        }

        public String getSource() {
            return source;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int id ;

        public void setImg(String img) {
            this.img = img;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOtime(String otime) {
            this.otime = otime;
        }

        public void setNoticelisturl(String noticelisturl) {
            this.noticelisturl = noticelisturl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String img;
        public String noticelisturl;
        public String otime;
        public String source;
        public String summary;
        public String title;
        public int type ;
        public void setPopup(int popup) {
            this.popup = popup;
        }

        public void setSource(String source) {
            this.source = source;
        }
        public String url;

        public int popup ;

    }
}
