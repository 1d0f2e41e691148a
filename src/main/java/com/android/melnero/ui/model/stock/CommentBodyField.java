/*
 * String-valued comment request fields, filled by four constructors that differ in which fields
 * they set. In the int-version constructors, the version becomes type through String.valueOf and
 * the token version becomes opid. Fields a constructor skips keep their defaults: empty strings,
 * content "0", and null for title, token and stock.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.FieldBase;

public class CommentBodyField extends FieldBase {

    public String type = "";
    public String mac = "";
    public String user = "";
    public String nick = "";
    public String opid = "";
    public String title;
    public String content = "0";
    public String rpid = "";

    public String token;
    public String stock;

    public CommentBodyField(String type, String mac, String user, String nick, String opid, String content, String token, String stock, String title) {
        this.type = type;
        this.mac = mac;
        this.user = user;
        this.nick = nick;
        this.opid = opid;
        this.content = content;
        this.token = token;
        this.stock = stock;
        this.title = title;
    }

    /**
     * Same as the constructor above but leaves title null.
     */
    public CommentBodyField(String type, String mac, String user, String nick, String opid, String content, String token, String stock) {
        this.type = type;
        this.mac = mac;
        this.user = user;
        this.nick = nick;
        this.opid = opid;
        this.content = content;
        this.token = token;
        this.stock = stock;
    }

    /**
     * The only constructor that sets rpid; discus becomes content, and token, stock and title stay
     * null.
     */
    public CommentBodyField(int version, String mac, String user, String nick, String tokenVersion, String rpid, String discus) {

        this.type = String.valueOf(version);
        this.mac = mac;
        this.user = user;
        this.nick = nick;
        this.opid = tokenVersion;
        this.rpid = rpid;
        this.content = discus;
    }

    /**
     * Leaves rpid empty and token, stock and title null.
     */
    public CommentBodyField(int version, String mac, String user, String nick, String tokenVersion, String discus) {
        this.type = String.valueOf(version);
        this.mac = mac;
        this.user = user;
        this.nick = nick;
        this.opid = tokenVersion;
        this.content = discus;
    }

    public String getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getUser() {
        return user;
    }

    public String getOpid() {
        return opid;
    }

    public String getContent() {
        return content;
    }
}
