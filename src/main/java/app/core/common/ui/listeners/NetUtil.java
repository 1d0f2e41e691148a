package app.core.common.ui.listeners;

/**
 * A tab of a tab bar: its title and its icons when selected and not.
 */
public interface NetUtil {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
