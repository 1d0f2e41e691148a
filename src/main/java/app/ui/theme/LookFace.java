package app.ui.theme;

public enum LookFace {
    BLACK, WHITE
}
