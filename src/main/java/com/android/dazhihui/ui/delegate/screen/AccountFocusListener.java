package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.ui.widget.DropDownEditTextView2;

/**
 * 交易登录，帐号焦点监听器
 */
public class AccountFocusListener implements DropDownEditTextView2.MyOnFocusChangeListener {
	public final TradeLogin owner;

	public AccountFocusListener(TradeLogin owner) {
		this.owner = owner;
	}
}
