package app.fund.autoinvest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.login.listeners.BaseTradeFragment;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;

/**
 * A fund order panel's inputs: the fund code (applyFundCode puts one in, DelayedCallRunnable
 * later), the price and the quantity, both typed on the app's own keyboard (touch and focus
 * listeners), and its dialogs' listeners (CloseDialogListener, FinishActivityListener).
 */
public class EntrustPanel extends BaseTradeFragment {
    public View rootView;
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText quantityEdit;
    public SecureKeyboardController keyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_entrust_panel, container, false);
        codeEdit = rootView.findViewById(R.id.et_code);
        priceEdit = rootView.findViewById(R.id.et_price);
        quantityEdit = rootView.findViewById(R.id.et_num);
        priceEdit.setOnTouchListener(new EntrustTouchListener(this));
        priceEdit.setOnFocusChangeListener(new EntrustFocusListener(this));
        quantityEdit.setOnTouchListener(new EntrustTouchListener2(this));
        quantityEdit.setOnFocusChangeListener(new DividendFocusListener2(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (keyboard == null) {
            // the keyboard view is found through the activity, so once the panel is in it
            keyboard = new SecureKeyboardController(getActivity(), getActivity(), priceEdit, null);
        }
    }

    public void applyFundCode(String code) {
        codeEdit.setText(code);
    }
}
