/*
 * Passes the table's loading callbacks on to the fragment. loadingUp sends a request from position
 * 0, and loadingDown sends one from the start the table supplies; each sends once and leaves the
 * auto-refresh request as it was.
 */
package app.ui.theme;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Bond loading listener.
 */
public class BondLoadingListener implements TableLayoutGroup.LoadingListener {

    public final BondListFragment fragment;

    public BondLoadingListener(BondListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadingUp() {
        fragment.sendRequest(fragment.buildRequest(0));
    }

    @Override
    public void loadingDown(int newStart) {
        fragment.sendRequest(fragment.buildRequest(newStart));
    }
}
