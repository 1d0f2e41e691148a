package app.core.main.ui.trade.data.menu.listener;

/**
 * A trade screen whose header shows the list/card style switch on the right for some of its pages
 * only: show brings the switch back in the current style, hide clears it.
 */
public interface MenuChangeListener {
    void refreshRightImage(boolean show);
}
