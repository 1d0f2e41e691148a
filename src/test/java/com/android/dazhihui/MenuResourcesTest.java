/*
 * Checks the app's menu string arrays and strings against the way the screens use them. Each entry
 * of the four main-menu id arrays must name a non-empty array resource. Two menus must contain the
 * exact strings they are compared with, and a hint format must take three arguments. Every test
 * reads from the one Resources object of the application Robolectric starts.
 */
package com.android.dazhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu resources that the screens read by name or compare with separate strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuResourcesTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void mainMenuIdArraysNameSectionArraysThatResolve() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int ids : new int[] {R.array.TradeMenuMainIds, R.array.MarginMenuMainIds,
                R.array.GgtTradeMenuMainIds, R.array.ZenveVelMenuMainIds}) {
            for (String section : res.getStringArray(ids)) {
                // getIdentifier returns 0 when no array resource has that name, so a misspelt
                // section name fails the next assertion, with the section as the message.
                int id = res.getIdentifier(section, "array", pkg);
                assertNotEquals(section, 0, id);
                assertTrue(section, res.getStringArray(id).length > 0);
            }
        }
    }

    @Test
    public void menuItemsEqualTheStringsTheScreensCompareThemWith() {
        List<String> structured = Arrays.asList(res.getStringArray(R.array.StructuredFundMenu));
        assertTrue(structured.contains(res.getString(R.string.StructuredFundMenu_JJFC)));
        assertTrue(structured.contains(res.getString(R.string.StructuredFundMenu_WTCD)));
        // ConvertibleBondMenuFragment shows at most three tabs, the first entry selected
        String[] bond = res.getStringArray(R.array.ConvertibleBondMenu);
        // bond[0] below throws on an empty array, so an empty menu fails here too.
        assertTrue(bond.length <= 3);
        assertEquals(res.getString(R.string.ConvertibleBondMenu_KZZSG), bond[0]);
    }

    @Test
    public void quotaHintTakesTheThreeAmountsItsCallersPass() {
        // If the format had more placeholders than three, String.format would throw. If it had
        // fewer, one of the amounts would be missing and the contains check fails.
        String hint = res.getString(R.string.new_stock_apply_max_hint_with_technology, "100", "200", "300");
        assertTrue(hint, hint.contains("100") && hint.contains("200") && hint.contains("300"));
    }
}
