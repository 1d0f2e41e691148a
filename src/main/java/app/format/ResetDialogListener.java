package app.format;

import com.android.melnero.ui.widget.BaseDialog;

public class ResetDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;

    public ResetDialogListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        this.owner.busy = false;
        this.owner.callback.run();
    }
}
