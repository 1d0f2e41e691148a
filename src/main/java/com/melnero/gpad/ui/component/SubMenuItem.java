package com.melnero.gpad.ui.component;

/** A child entry of the tree menu as clicked: the entry and its place among its parent's children. */
public class SubMenuItem {
    public final MenuItem item;
    public final int position;

    public SubMenuItem(MenuItem item, int position) {
        this.item = item;
        this.position = position;
    }
}
