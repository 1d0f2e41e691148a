package app.futures.contractbook;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * Paging of the extension list: scrolling past the end asks for the rows from there while the
 * last reply said more follow; pulling down reloads from the first row.
 */
public class ExtensionLoadingListener implements TableLayoutGroup.LoadingListener {
    public final MarginExtensionFragment fragment;

    public ExtensionLoadingListener(MarginExtensionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadingDown(int startRow) {
        if (fragment.hasMoreData) {
            fragment.startIndex = startRow;
            fragment.requestQuery(false);
        } else {
            fragment.tableLayout.stopLoading();
        }
    }

    @Override
    public void loadingUp() {
        fragment.reloadData();
    }
}
