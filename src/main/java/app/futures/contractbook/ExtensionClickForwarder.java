/*
 * Click listener that opens MarginRepayFragment2's confirmation dialog for its owner, whichever
 * view was clicked.
 */
package app.futures.contractbook;

import android.view.View;

public class ExtensionClickForwarder implements View.OnClickListener {
    public final MarginRepayFragment2 owner;

    public ExtensionClickForwarder(MarginRepayFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MarginRepayFragment2.showConfirmDialog(owner);
    }
}
