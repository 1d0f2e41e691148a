/*
 * Fills the reverse repo screen's parallel code and name lists, opens the suggestion list and
 * picks its second entry. It then checks that the pick lands in the code and name views and that
 * the list is hidden again.
 */
package c.a.b.w.b.f.nationaldebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reverse repo order's code suggestions. */
@RunWith(RobolectricTestRunner.class)
public class LendingSuggestionTest {

    @Test
    public void aPickedSuggestionFillsCodeAndNameAndClosesTheList() {
        TransactionLending lending = Robolectric.buildActivity(TransactionLending.class).setup().get();
        // codeList and nameList are parallel, so position 1 pairs 204007 with GC007.
        lending.codeList.add("204001");
        lending.codeList.add("204007");
        lending.nameList.add("GC001");
        lending.nameList.add("GC007");
        lending.listLayout.setVisibility(View.VISIBLE);
        // Position 1 with id 1 selects the second pair; no view is passed to the click.
        lending.suggestionList.performItemClick(null, 1, 1);
        assertEquals("204007", lending.codeView.getText().toString());
        assertEquals("GC007", lending.nameView.getText().toString());
        assertEquals(View.GONE, lending.listLayout.getVisibility());
        // isSettingText must be false again once the views have been filled.
        assertFalse(lending.isSettingText);
    }
}
