/*
 * Holds one named node described by five int fields: type, startChar, reqId, chidNodCount and
 * showMethod. Every field is public and has a getter and setter that only read or write that
 * field. Values are stored as given with no range checks, so an unset int reads as 0 and an unset
 * name reads as null.
 */
package com.android.dazhihui.ui.model.stock;

public class NodeVo {
    public int chidNodCount;
    public String name;
    public int reqId;
    public int showMethod;
    public int startChar;
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStartChar(int startChar) {
        this.startChar = startChar;
    }

    public int getStartChar() {
        return startChar;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getReqId() {
        return reqId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setChidNodCount(int chidNodCount) {
        this.chidNodCount = chidNodCount;
    }

    public int getChidNodCount() {
        return chidNodCount;
    }

    public void setShowMethod(int showMethod) {
        this.showMethod = showMethod;
    }

    public int getShowMethod() {
        return showMethod;
    }
}
