/*
 * Reacts to a change of the login type dropdown by comparing the chosen entry of
 * TradeConstants.getTypeValues() with two string resources. The YZM_ID type shows a freshly
 * generated code in yzmTextView. The RZKL_ID type masks yzmEdit as a password and shows
 * txpassChangeView. Any other type hides both views and uses plain text input.
 */
package app.login.listeners;

import android.text.InputType;
import android.view.View;

import app.format.CodeGenerator;
import app.fund.dispatch.TradeConstants;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class TradeLoginDropDownListener implements DropDownEditTextView.OnItemChangeListener {
    public final TradeLogin tradeLogin;

    public TradeLoginDropDownListener(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    @Override
    public void onItemChange(String type, int typeIndex) {
        // A null type returns with no view changed. typeIndex is used directly as an array index,
        // so it must lie within getTypeValues().
        if (type == null) {
            return;
        }
        if (TradeConstants.getTypeValues()[typeIndex].equals(tradeLogin.getString(R.string.YZM_ID))) {
            tradeLogin.yzmTextView.setVisibility(View.VISIBLE);
            tradeLogin.verifyCode = CodeGenerator.generate();
            tradeLogin.yzmTextView.setText(String.valueOf(tradeLogin.verifyCode));
        } else {
            tradeLogin.yzmTextView.setVisibility(View.GONE);
        }
        if (TradeConstants.getTypeValues()[typeIndex].equals(tradeLogin.getString(R.string.RZKL_ID))) {
            tradeLogin.yzmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            tradeLogin.yzmEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // txpassChangeView may be null, so it is only shown or hidden when present.
        if (tradeLogin.txpassChangeView != null) {
            if (TradeConstants.getTypeValues()[typeIndex].equals(tradeLogin.getString(R.string.RZKL_ID))) {
                tradeLogin.txpassChangeView.setVisibility(View.VISIBLE);
            } else {
                tradeLogin.txpassChangeView.setVisibility(View.GONE);
            }
        }
    }
}
