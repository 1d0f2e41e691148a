package app.ui.theme;

/** The app's look. value is the look's number in settings and reports: BLACK 0, WHITE 1. */
public enum LookFace {
    BLACK(0), WHITE(1);

    public final int value;

    LookFace(int value) {
        this.value = value;
    }
}
