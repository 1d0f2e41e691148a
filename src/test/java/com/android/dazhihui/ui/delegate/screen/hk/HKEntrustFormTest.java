package com.android.dazhihui.ui.delegate.screen.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import app.ui.hk.listener.EntrustAmountWatcher;
import app.ui.hk.listener.EntrustInputWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The HK order form the hk listeners keep. The order page under it does not start here (it asks
 * the window service under an emptied, hidden name), so the form's controls are given as the
 * page's would be.
 */
@RunWith(RobolectricTestRunner.class)
public class HKEntrustFormTest {

    private static HKEntrust form() {
        HKEntrust entrust = Robolectric.buildActivity(HKEntrust.class).create().get();
        entrust.codeEdit = new EditText(entrust);
        entrust.priceEdit = new EditText(entrust);
        entrust.amountEdit = new EditText(entrust);
        entrust.amountLabel = new TextView(entrust);
        entrust.priceLabel = new TextView(entrust);
        entrust.codeEdit.addTextChangedListener(new EntrustInputWatcher(entrust));
        entrust.amountEdit.addTextChangedListener(new EntrustAmountWatcher(entrust));
        return entrust;
    }

    @Test
    public void aQuantityShowsTheOrdersMoneyAndAnotherCodeForgetsTheOrder() {
        HKEntrust entrust = form();
        entrust.codeEdit.setText("00700");

        entrust.priceList = new String[0][];
        entrust.priceEdit.setText("10.5");
        entrust.amountEdit.setText("200");
        assertEquals("2100.00", entrust.amountLabel.getText().toString());
        assertEquals("0.01", entrust.displayPrice); // the floor, with no price mode set
        assertTrue(entrust.modified);
        assertEquals("700.00", entrust.calcAmount(3, true)); // a third of it

        entrust.codeEdit.setText("0070");
        assertNull(entrust.priceList);
        assertFalse(entrust.modified);
    }

    @Test
    public void aQuantityTypedBeforeAnyCodeSetsNoPriceAndNoMoney() {
        HKEntrust entrust = form();
        entrust.priceList = new String[0][];
        entrust.priceEdit.setText("10.5");
        entrust.amountEdit.setText("200");
        assertEquals("", entrust.amountLabel.getText().toString());
        assertEquals("0", entrust.displayPrice);
        assertFalse(entrust.modified);
    }
}
