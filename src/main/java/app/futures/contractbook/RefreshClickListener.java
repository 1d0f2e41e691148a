package app.futures.contractbook;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final ExtensionDialogOwner owner;

    public RefreshClickListener(ExtensionDialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openDatePicker(true);
    }
}
