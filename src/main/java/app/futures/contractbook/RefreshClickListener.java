/*
 * Opens the date picker of a ContractExtensionFragment on click, passing true to openDatePicker.
 */
package app.futures.contractbook;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final ContractExtensionFragment owner;

    public RefreshClickListener(ContractExtensionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openDatePicker(true);
    }
}
