package app.futures.contractbook;

import android.view.View;

public class ExtensionClickForwarder implements View.OnClickListener {
    public final MarginRepayFragment owner;

    public ExtensionClickForwarder(MarginRepayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MarginRepayFragment.showConfirmDialog(owner);
    }
}
