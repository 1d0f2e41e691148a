/*
 * On every vertical scroll, turns scrollY into a start position through ScrollOffsets.clampOffset.
 * It then replaces the fragment's auto-refresh request with one built for that start, so periodic
 * reloads track the scrolled position.
 */
package app.ui.theme;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Bond scroll listener.
 */
public class BondScrollListener implements TableLayoutGroup.ContentScrollListener {

    public final BondListFragment fragment;

    public BondScrollListener(BondListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollYChange(int scrollY, int oldScrollY) {
        fragment.setAutoRequest(fragment.buildRequest(toStartPosition(scrollY)));
    }

    public int toStartPosition(int scrollY) {
        return ScrollOffsets.clampOffset(this, scrollY);
    }
}
