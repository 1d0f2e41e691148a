/*
 * Closes the password service screen's dialog on click. The dialog field must already be set when
 * the click happens.
 */
package vote.ui;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.vote.PasswordService;

public class DismissDialogClickListener implements View.OnClickListener {

	public final PasswordService service;

	public DismissDialogClickListener(PasswordService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.dialog.dismiss();
	}

}
