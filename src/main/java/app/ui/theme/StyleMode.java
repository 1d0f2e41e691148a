/*
 * Two style modes, ORIGINAL and NEW, carrying ints 0 and 1.
 */
package app.ui.theme;

/**
 * Style mode enum.
 */
public enum StyleMode {

    ORIGINAL(0),
    NEW(1);

    public int value;

    StyleMode(int value) {
        this.value = value;
    }

}
