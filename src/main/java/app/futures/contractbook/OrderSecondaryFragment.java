package app.futures.contractbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.trade.stockview.MinChartPanel;
import app.trade.stockview.OrderInputFragment;
import app.trade.stockview.StockRefreshTask;
import app.ui.listeners.KeyboardController;
import app.ui.listeners.QuantityKeyboardController;

import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * The order page of the credit account's second kind of buy and sell (the entrust page shows it in
 * trade mode 1 when trade_type is not 1): the same form, sent as 12134. Its own listeners take the
 * price and count fields: the count shows the order's amount (price times count) in the form's money
 * figure as it is typed, a touch on it brings up the number pad.
 * The form has no count keyboard (KeyboardController), chart panel of its own, refresh icon, fuzzy
 * code list, category list or holdings table: those members stay null and the listeners that read
 * them (EditFocusListener's keyboard, LoadingIndicatorListener, StockDropDownChangeListener,
 * StockFuzzySelectListener, StockTableClickListener2) skip or are set on nothing.
 */
public class OrderSecondaryFragment extends OrderInputFragment {
    /** The form's money figure (amountText). */
    public TextView resultView;
    public EditText lastPriceEdit;
    public String productCode;
    public String unitType = "";
    public KeyboardController countKeyboard;
    public QuantityKeyboardController keyboardController;
    public MinChartPanel chartPanel;
    public View refreshIcon;
    public View refreshProgress;
    public StockRefreshTask refreshHelper;
    public int selectedIndex;
    public int categoryType;
    public TextView inputField;
    public String marketCode;
    public boolean loaded;
    public DropDownEditTextView fuzzyList;
    public TableLayoutGroup stockTable;
    public Hashtable<String, String> selectedData;
    public String selectedRowValue;
    public int mode;
    public String[] headerKeys;
    public String selectedAccount;
    public boolean viewCreated;
    public TradeStockFuzzyQueryView stockInput;

    @Override
    public String entrustFunction() {
        return "12134";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        resultView = amountText;
        keyboardController = numberPad;
        priceEdit.setOnFocusChangeListener(new PriceFocusListener(this));
        countEdit.setOnFocusChangeListener(new EditFocusListener(this));
        countEdit.setOnTouchListener(new PriceTouchListener(this));
        countEdit.addTextChangedListener(new PriceTextWatcher2(this));
        viewCreated = true;
        return view;
    }

    @Override
    public void requestStock() {
        productCode = stockCode;
        super.requestStock();
    }

    /** The count field took the focus: the cursor goes after what it holds. */
    public void onCountEditFocused() {
        countEdit.setSelection(countEdit.length());
    }

    /** A stock is chosen: its kind's rules (bonds by the hand, whole amounts) apply to the amount. */
    public boolean isInputMode() {
        return productCode != null;
    }

    /** The amount is reckoned at the last price (only a form with a last price field). */
    public boolean isCountMode() {
        return lastPriceEdit != null;
    }

    /** No price can be typed (a market price order): no amount is shown. */
    public boolean isResultHidden() {
        return !priceEdit.isEnabled();
    }

    public static BigDecimal computeAmount(OrderSecondaryFragment page, String price, String count) {
        return new BigDecimal(price).multiply(new BigDecimal(count));
    }

    public void reload() {
        requestVolume();
    }

    public void clearSelectedData() {
        selectedData = null;
        selectedRowValue = null;
    }

    public Hashtable getRowData(int position) {
        return (Hashtable) stockTable.getDataModel().get(position).data;
    }
}
