package app.dravotec.ui;

import app.ui.theme.BaseStockPage;

/**
 * A page of the market screens, shown and hidden by its host like any BaseStockPage.
 */
public class BaseMarketFragment extends BaseStockPage {

    /**
     * The host turned this page visible (its repeated request starts again) or away (it stops).
     */
    public void onPageVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            beforeHidden();
        }
    }

    /**
     * An answer, a timeout or a network error ended the request: the loading indicator closes.
     */
    public void finishLoading() {
        dismissLoading();
    }

    /**
     * Sends the page's repeated request now; with showLoading the host's loading dialog shows
     * until it answers.
     */
    public void requestData(boolean showLoading) {
        if (requestAdapter.autoRequest != null) {
            sendRequest(requestAdapter.autoRequest, showLoading);
        }
    }
}
