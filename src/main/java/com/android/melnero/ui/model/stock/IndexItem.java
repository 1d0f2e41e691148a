/*
 * Plain holder for one index code with a getter and setter.
 */
package com.android.melnero.ui.model.stock;

public class IndexItem {
    public String indexCode;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }
}
