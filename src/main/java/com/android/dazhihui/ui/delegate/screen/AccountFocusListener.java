package com.android.dazhihui.ui.delegate.screen;

import android.view.View;

import app.login.listeners.FocusInputListener;

import com.android.melnero.ui.widget.DropDownEditTextView2;

/**
 * 交易登录，帐号焦点监听器
 */
public class AccountFocusListener implements DropDownEditTextView2.MyOnFocusChangeListener {
	public final TradeLogin owner;

	public AccountFocusListener(TradeLogin owner) {
		this.owner = owner;
	}

	/** The account field takes the secure keyboard; its done key moves on to the password. */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			owner.keyboardController.bindEditText(owner.accountView.getMEditText());
			owner.keyboardController.showKeyboard();
			owner.keyboardController.hideListener = new FocusInputListener(this);
		} else {
			owner.keyboardController.hideKeyboard();
		}
	}
}
