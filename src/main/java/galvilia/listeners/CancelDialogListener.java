/*
 * Keeps a row index with its labels and field keys so that pressing 撤销 in the row action dialog
 * opens showCancelDialog for that same row, which asks again before dispatchCancel sends anything.
 */
package galvilia.listeners;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 撤销按钮回调。
 * 用户点击撤销后显示撤单确认对话框。
 */
public class CancelDialogListener implements BaseDialog.DialogListener {
    public final GalviLiaTradeFragment fragment;
    public final int index;
    public final String[] labels;
    public final String[] values;

    public CancelDialogListener(GalviLiaTradeFragment fragment, int index, String[] labels, String[] values) {
        this.fragment = fragment;
        this.index = index;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onListener() {
        // The fragment reads the row data again from the index at press time.
        fragment.showCancelDialog(index, labels, values);
    }
}
