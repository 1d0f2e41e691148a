package com.melnero.gpad.trade.data.model;

/** A stock the pad trade screens hand on: its code, name and price (a new stock's issue price). */
public class StockEntry {
    public String code;
    public String name;
    public String price;

    public StockEntry(String code, String name, String price) {
        this.code = code;
        this.name = name;
        this.price = price;
    }
}
