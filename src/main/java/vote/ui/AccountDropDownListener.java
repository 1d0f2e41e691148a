/*
 * Reacts to a new account choice by storing column 0 of that account's row as selectedAccount. It
 * then refills the service dropdown, in serviceList order, with the names of entries belonging to
 * that account, and selects index 0.
 */
package vote.ui;

import com.android.dazhihui.ui.delegate.screen.vote.PasswordService;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

public class AccountDropDownListener implements DropDownEditTextView.OnItemChangeListener {

	public final PasswordService service;

	public AccountDropDownListener(PasswordService service) {
		this.service = service;
	}

	@Override
	public void onItemChange(String text, int index) {
		service.selectedAccount = service.accountList.get(index)[0];
		ArrayList<String> dataList = new ArrayList<String>();// 数据列表
		for (PasswordService.ServiceItem repos : service.serviceList) {
			if(service.selectedAccount.equals(repos.account)){
				dataList.add(repos.name);
			}
			
		}
		service.serviceDropDown.setDataList(dataList, 0,true);
	}

}
