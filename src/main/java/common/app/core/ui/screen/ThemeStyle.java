package common.app.core.ui.screen;

/** The two skins a home page widget is drawn in. */
public enum ThemeStyle {
    BLACK,
    WHITE
}
