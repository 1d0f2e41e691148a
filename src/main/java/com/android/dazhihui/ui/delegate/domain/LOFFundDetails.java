/*
 * Carries one tip entry as four strings: a flag id, a title, the info text and isCode. Accessors
 * sit over the public fields, with no parsing or checks, and isCode is text, not a boolean.
 */
package com.android.dazhihui.ui.delegate.domain;

public class LOFFundDetails {
    public String flagId;// 对应的flag值

    public String title;// 标题
    public String info; // 信息

    /** 是否要带左右按钮 */
    public String isCode;

    public String getFlagId() {
        return flagId;
    }

    public String getInfo() {
        return info;
    }

    public String getIsCode() {
        return isCode;
    }

    public String getTitle() {
        return title;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsCode(String isCode) {
        this.isCode = isCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
