/*
 * Inflates the panel layout, points productInput and inputEdit at the same code field and hooks
 * its touch and focus listeners to this panel. The keyboard controller is built on the first
 * onStart, over that field, and kept for later starts.
 */
package app.fund.autoinvest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.login.listeners.BaseTradeFragment;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;

/** A product panel's code input (productInput, inputEdit to its touch listener), typed on the app's own keyboard. */
public class ProductPanel extends BaseTradeFragment {
    public View rootView;
    public EditText productInput;
    public EditText inputEdit;
    public SecureKeyboardController keyboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_product_panel, container, false);
        productInput = rootView.findViewById(R.id.et_code);
        // inputEdit is not a second field; it is the same view as productInput.
        inputEdit = productInput;
        productInput.setOnTouchListener(new EditTouchListener(this));
        productInput.setOnFocusChangeListener(new ProductFocusListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check makes a restart of the fragment reuse the controller instead of building
        // another.
        if (keyboard == null) {
            keyboard = new SecureKeyboardController(getActivity(), getActivity(), productInput, null);
        }
    }
}
