package com.melnero.gpad;

/** A rectangle of the pad screens: where it starts and how wide and high it is, in pixels. */
public class Bounds {
    public final int x, y, width, height;

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
