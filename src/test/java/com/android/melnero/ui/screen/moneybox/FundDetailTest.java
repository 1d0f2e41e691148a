/*
 * Fills the static fund tables with two companies. It checks that the introduction grid lists only
 * the company that has an offered fund, and that the back button closes the screen. The tables are
 * reset after each test.
 */
package com.android.melnero.ui.screen.moneybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.melnero.R;

import core.app.base.widget.screen.moneybox.FundCompanies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The money box's fund introduction: the companies of the offered funds, and its back arrow. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    @After
    public void forgetFunds() {
        // Clears both static tables so later screens see no funds.
        FundCompanies.fundData = null;
        FundCompanies.companies = new FundCompanies.FundCompany[0];
    }

    /**
     * Builds a seven-column fund row with the code in column 0 and the offered flag in column 6;
     * the other columns stay empty.
     */
    private static String[] fund(String code, String offered) {
        return new String[] {code, "", "", "", "", "", offered};
    }

    @Test
    public void listsTheCompaniesWithAnOfferedFundAndClosesOnBack() {
        // 甲基金 has one row flagged "1" while 乙基金 has only "0", so the grid should hold exactly one
        // cell.
        String[][] a = {fund("000001", "0"), fund("000002", "1")};
        String[][] b = {fund("100001", "0")};
        FundCompanies.fundData = new String[][] {a[0], a[1], b[0]};
        FundCompanies.companies = new FundCompanies.FundCompany[] {
                new FundCompanies.FundCompany("甲基金", a), new FundCompanies.FundCompany("乙基金", b)};
        FundDetail screen = Robolectric.buildActivity(FundDetail.class).setup().get();
        ListAdapter adapter = ((GridView) screen.findViewById(R.id.gridView1)).getAdapter();
        assertEquals(1, adapter.getCount());
        // Each grid cell is a map holding the company's name under companyName.
        assertEquals("甲基金", ((java.util.Map<?, ?>) adapter.getItem(0)).get("companyName"));

        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
