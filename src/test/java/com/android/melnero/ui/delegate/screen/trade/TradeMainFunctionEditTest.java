/*
 * Tests the two editors of the trade main screen's functions with the configuration arrays
 * replaced. setUp saves AppConfig.tradeMainListFunctions and tradeFunctionIds, then installs a
 * one-entry saved list and a three-entry catalog. tearDown restores the saved arrays so later
 * tests see the real configuration. In the list editor, a child click on a view tagged 3 toggles
 * editing, item clicks add functions while editing, and the list is written back to AppConfig when
 * editing ends. tradeType and tradeMode are set to 0 before either screen is built.
 */
package com.android.melnero.ui.delegate.screen.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.format.AppConfig;
import app.trade.packet.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeMainFunctionEditTest {

    private String[] listFunctions, functionIds;

    @Before
    public void setUp() {
        listFunctions = AppConfig.tradeMainListFunctions;
        functionIds = AppConfig.tradeFunctionIds;
        TradeManager.tradeType = 0;
        TradeManager.tradeMode = 0;
        AppConfig.tradeMainListFunctions = new String[]{"80001"};
        AppConfig.tradeFunctionIds = new String[]{"80001", "11", "80002"};
    }

    @After
    public void tearDown() {
        AppConfig.tradeMainListFunctions = listFunctions;
        AppConfig.tradeFunctionIds = functionIds;
    }

    /**
     * A bare view that carries only an integer tag; the editor's OnChildClick is driven by that
     * tag alone.
     */
    private static View tag(TradeMainListFunctionEditScreen screen, int tag) {
        View v = new View(screen);
        v.setTag(tag);
        return v;
    }

    @Test
    public void listEditorAddsATappedFunctionOnceAndSavesWhenEditingEnds() {
        TradeMainListFunctionEditScreen screen = Robolectric.buildActivity(TradeMainListFunctionEditScreen.class).setup().get();
        // the catalog without the "12" entry; the saved one is flagged
        assertEquals(4, screen.functions.size());
        assertTrue(screen.functions.get(0).isIsSelected());

        // Tag 3 turns editing on here and off again after the taps, and turning it off is when the
        // list is saved.
        screen.OnChildClick(tag(screen, 3));
        // Row 1 is tapped twice and the saved row 0 once, yet the result holds each id once: 80001
        // and 80002.
        screen.listView.performItemClick(null, 1, 1);
        screen.listView.performItemClick(null, 1, 1);
        screen.listView.performItemClick(null, 0, 0);
        screen.OnChildClick(tag(screen, 3));

        assertFalse(screen.editing);
        assertTrue(screen.changed);
        assertArrayEquals(new String[]{"80001", "80002"}, AppConfig.tradeMainListFunctions);
    }

    @Test
    public void listEditorLeavesTheSavedListWhenNothingChanged() {
        TradeMainListFunctionEditScreen screen = Robolectric.buildActivity(TradeMainListFunctionEditScreen.class).setup().get();
        // Turning editing on and off with no taps in between leaves changed false and the array
        // untouched.
        screen.OnChildClick(tag(screen, 3));
        screen.OnChildClick(tag(screen, 3));

        assertFalse(screen.changed);
        assertArrayEquals(new String[]{"80001"}, AppConfig.tradeMainListFunctions);
    }

    @Test
    public void iconEditorLeavesTheEditEntryOutOfTheAddedFunctions() {
        TradeMainIconFunctionEditScreen screen = Robolectric.buildActivity(TradeMainIconFunctionEditScreen.class).setup().get();
        // The icon editor adds 80001 and 80002 in catalog order, and the "11" id from the catalog
        // is left out.
        assertEquals(2, screen.adddata.size());
        assertEquals("80001", screen.adddata.get(0).getFunctionId());
        assertEquals("80002", screen.adddata.get(1).getFunctionId());
    }
}
