/*
 * Dialog callback whose only action is to open the batch confirmation through
 * OneKeySubscribeFragment.showConfirmDialog for the fragment it was given.
 */
package app.trade.newstock.menu;

import com.android.melnero.ui.widget.BaseDialog;

public class BatchConfirmListener implements BaseDialog.DialogListener {
    public final OneKeySubscribeFragment fragment;

    public BatchConfirmListener(OneKeySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        OneKeySubscribeFragment.showConfirmDialog(fragment);
    }
}
