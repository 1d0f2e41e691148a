/*
 * Callback that receives whichever item was selected, typed only as Object.
 */
package com.melnero.gpad.adapter;

public interface OnItemSelectListener {
    void onAccountSelected(Object item);
}
