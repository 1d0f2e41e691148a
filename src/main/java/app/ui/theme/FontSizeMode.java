/*
 * Two text size modes, normal and large, with no attached values.
 */
package app.ui.theme;

public enum FontSizeMode {
    NORMAL, LARGE
}
