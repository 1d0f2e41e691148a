package app.ui.theme;

import android.os.Bundle;

/**
 * A page that a host shows and hides without removing it: show() starts its auto request again,
 * beforeHidden() stops it, refresh() sends it at once.
 */
public class BaseStockPage<P> extends BaseFragment<P> {

    public Bundle bundle;
    public FontSizeMode mDzhTypeFace;

    public void show() {
        startAutoRequestPeriod();
    }

    public void beforeHidden() {
        stopAutoRequestPeriod();
    }

    /** Told when its host swaps pages; pages that refresh then override it. */
    public void onFragmentChanged(boolean changed) {
    }

    public void refresh() {
        if (requestAdapter.autoRequest != null) {
            sendRequest(requestAdapter.autoRequest);
        }
    }

    /** The host page was pulled down: this page refreshes. */
    public void onPulledrefresh(boolean pulled) {
        refresh();
    }

    /**
     * The trade session ended: the page's repeated requests stop.
     */
    public void hasLoginOut() {
        stopAutoRequestPeriod();
    }

    /**
     * Back pressed while this page is in front: closes the host screen.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void changeDzhTypeFace(FontSizeMode fontSizeMode) {
        mDzhTypeFace = fontSizeMode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
