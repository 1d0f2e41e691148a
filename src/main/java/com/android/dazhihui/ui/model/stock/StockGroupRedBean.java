/*
 * Holds a stock string and a list of group strings, exposed through plain getters and setters.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

public class StockGroupRedBean {
    public List<String> group ;
    public String stock ;

    public List<String> getGroup() {
        return group;
    }

    public String getStock() {
        return stock;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
