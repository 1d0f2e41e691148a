/*
 * Copies code and value from a serviceList entry whose name equals the picked text and whose
 * account equals selectedAccount, then calls updateService. It depends on selectedAccount being
 * set first. If several entries match, updateService runs for each one and the last match wins.
 */
package vote.ui;

import com.android.dazhihui.ui.delegate.screen.vote.PasswordService;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class ContractDropDownListener implements DropDownEditTextView.OnItemChangeListener {

	public final PasswordService service;

	public ContractDropDownListener(PasswordService service) {
		this.service = service;
	}

	@Override
	public void onItemChange(String text, int index) {
		for (PasswordService.ServiceItem repos : service.serviceList) {
			if (text.equals(repos.name) && repos.account.equals(service.selectedAccount)) {
				service.selectedServiceCode = repos.code;
				service.selectedServiceValue= repos.value;
				service.updateService();
			}

		}
	}

}
