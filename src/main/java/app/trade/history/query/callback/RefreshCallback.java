package app.trade.history.query.callback;

import app.ui.theme.StyleMode;

/**
 * A query page that redraws itself when the list/card style changes.
 */
public interface RefreshCallback {
    void setViewState(StyleMode mode);
}
