package com.android.dazhihui.ui.model.stock;

/**
 * The depositary of a receipt stock (3217): its name and the underlying stock's code.
 */
public class Stock3217Vo {
    public String depositoryName;
    public String zh;

    public String getZh() {
        return zh == null || zh.isEmpty() ? "--" : zh;
    }
}
