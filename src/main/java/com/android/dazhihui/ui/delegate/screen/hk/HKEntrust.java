package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.FormatUtils;
import app.trade.ggt.declare.GgtEntrustFragment;
import app.ui.hk.listener.EntrustAmountWatcher;
import app.ui.hk.listener.EntrustFocusListener;
import app.ui.hk.listener.EntrustInputWatcher;
import app.ui.hk.listener.EntrustTouchListener;
import app.ui.hk.listener.HKEntrustUtils;
import app.ui.listeners.QuantityKeyboardController;

import java.math.BigDecimal;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The HK stock order screen: the tree's HK connect order page (GgtEntrustFragment, given this
 * screen's extras) under a header. The quantity keyboard's shortcut buttons also fill
 * linkedEditText (the page's quantity) with the same share of the available quantity. The page
 * reads its host as a TradeCommonStock2, whose tabbed layout this screen does not build.
 * <p>
 * The HK order form's state the hk listeners keep sits over the page's controls: codeEdit and
 * priceEdit are the page's, amountEdit and countEdit its quantity, amountLabel its money figure, priceLabel the price the
 * form orders at,
 * keyboard its quantity pad. A quantity change (EntrustAmountWatcher) sets the price by priceMode
 * (1: the quote's, resetPrice; 2: priceSource to 3 places; else the 0.01 floor) and, by
 * entrustMode, shows the order's money at once (0; the quote is asked first, handler message 0,
 * while priceList is unknown) or asks the most quantity again 2 s after the last change (1,
 * handler message 1).
 */
public class HKEntrust extends TradeCommonStock2 implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public GgtEntrustFragment entrustPage;
    public EditText linkedEditText;
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText amountEdit;
    public EditText countEdit;
    public TextView priceLabel;
    public TextView amountLabel;
    public QuantityKeyboardController keyboard;
    public boolean modified;
    public boolean needRefresh = true;
    public boolean skipTextChange;
    public String lastAmount = "";
    public String defaultPrice = "0";
    public String displayPrice = "0";
    public String priceSource;
    public int priceMode;
    public int entrustMode;
    public String[][] priceList;
    public String[] pendingItem;
    public final PriceState priceState = new PriceState();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (entrustPage == null) {
                return;
            }
            if (msg.what == 0) {
                entrustPage.requestQuote(false);
                priceList = entrustPage.priceLevels;
            } else if (msg.what == 1) {
                entrustPage.requestPriceCheck();
            }
        }
    };

    /** The kind of price the code typed allows (0 a limit price) and whether it may be edited. */
    public static class PriceState {
        public int type;
        public boolean enabled;
    }

    /** A click of the form's controls. */
    public abstract class BaseClickListener implements View.OnClickListener {
    }

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "港股委托";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        priceLabel = new TextView(this);
        root.addView(priceLabel);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header.setup(this, this);

        entrustPage = new GgtEntrustFragment();
        entrustPage.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, entrustPage).commitNow();
    }

    /** The page's controls exist once the screen has started: the form is joined to them then. */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        linkedEditText = entrustPage.quantityEdit;
        codeEdit = entrustPage.codeEdit;
        priceEdit = entrustPage.priceEdit;
        amountEdit = countEdit = entrustPage.quantityEdit;
        amountLabel = entrustPage.rmbText;
        keyboard = entrustPage.numberPopup;
        codeEdit.addTextChangedListener(new EntrustInputWatcher(this));
        amountEdit.addTextChangedListener(new EntrustAmountWatcher(this));
        countEdit.setOnFocusChangeListener(new EntrustFocusListener(this));
        countEdit.setOnTouchListener(new EntrustTouchListener(this));
    }

    /** The form again from the quote: the inputs kept when keepInputs, the quote asked when ask. */
    public void refreshEntrust(boolean keepInputs, boolean ask) {
        if (!keepInputs) {
            resetEntrust();
        }
        if (ask) {
            handler.sendEmptyMessage(0);
        }
    }

    /** Forgets the form's order state (not what the page's controls hold). */
    public void resetEntrust() {
        modified = false;
        needRefresh = true;
        lastAmount = "";
        priceList = null;
        defaultPrice = displayPrice = "0";
        priceState.type = 0;
        priceState.enabled = false;
    }

    /** The price the quote gives, steps price steps of the page away, as the form shows it. */
    public static void resetPrice(HKEntrust entrust, int steps) {
        String last = entrust.entrustPage.lastPrice;
        if (last == null || last.length() == 0) {
            entrust.displayPrice = "0";
            return;
        }
        BigDecimal step = new BigDecimal(entrust.entrustPage.priceStep.length() == 0 ? "0.001" : entrust.entrustPage.priceStep);
        entrust.displayPrice = HKEntrustUtils.formatPrice(new BigDecimal(last).add(step.multiply(BigDecimal.valueOf(steps))).toPlainString());
        entrust.defaultPrice = entrust.displayPrice;
    }

    /** The money of a part-th of the quantity at the price (and the page's rate when withRate), 2 places. */
    public String calcAmount(int part, boolean withRate) {
        BigDecimal quantity = HKEntrustUtils.divide(amountEdit.getText().toString(), String.valueOf(Math.max(part, 1)));
        BigDecimal money = HKEntrustUtils.multiply2(priceEdit.getText().toString(), quantity.toPlainString());
        if (withRate && entrustPage.priceListWidget != null && entrustPage.priceListWidget.getRateTv().getText().length() > 0) {
            money = money.multiply(new BigDecimal(entrustPage.priceListWidget.getRateTv().getText().toString()));
        }
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * One part-th of the available quantity as text; whole lots of 100 unless exact.
     */
    public String getFractionText(int part, boolean exact) {
        int total = FormatUtils.parseIntSafe(entrustPage.availableQty);
        int value = part > 0 ? total / part : total;
        if (!exact) {
            value = value / 100 * 100;
        }
        return String.valueOf(value);
    }
}
