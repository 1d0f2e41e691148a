package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;

/**
 * The depositary of a receipt stock (3217): its name and the underlying stock's code.
 */
public class Stock3217Vo {
    public String depositoryName;
    public String zh;

    /** Reads the 3217 reply: the depositary's name, then the underlying code. */
    public void decode(PacketReader reader) {
        depositoryName = reader.readString();
        zh = reader.readString();
    }

    public String getZh() {
        return zh == null || zh.isEmpty() ? "--" : zh;
    }
}
