/*
 * Shows the clear button while the input holds any text and makes it INVISIBLE when empty, so it
 * keeps its layout space, unlike GONE. The before and after callbacks exist only to satisfy
 * TextWatcher.
 */
package vote.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.vote.PasswordService;

public class InputVisibilityWatcher implements TextWatcher {

	public final PasswordService service;

	public InputVisibilityWatcher(PasswordService service) {
		this.service = service;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.length() > 0) {
			service.clearButton.setVisibility(View.VISIBLE);
		} else {
			service.clearButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
