/*
 * Checks that an IndicatorClickListener built for one indicator item marks that item as selected
 * in the layout's adapter and passes its title to the layout's listener.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import com.android.melnero.ui.widget.USHKIndicatorLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndicatorClickListenerTest {

    @Test
    public void clickSelectsTheTitleAndReportsIt() {
        USHKIndicatorLayout layout = new USHKIndicatorLayout(RuntimeEnvironment.getApplication());
        // Two titles give items at index 0 and 1.
        layout.setChilds(new String[]{"美股", "港股"});
        final List<String> picked = new ArrayList<String>();
        // Only onTitleSelected records anything; scroll callbacks are ignored in this test.
        layout.setIndexInter(new USHKIndicatorLayout.IndicatorListener() {
            @Override
            public void onScrolled(int position, int offset) {
            }

            @Override
            public void onTitleSelected(String title) {
                picked.add(title);
            }
        });

        // Calls the listener for item 1 directly with a null view, so the result comes only from
        // the adapter, index and item it was built with.
        new IndicatorClickListener(layout.adapter, 1, layout.items.get(1)).onClick(null);

        assertEquals(1, layout.adapter.selectedIndex);
        assertEquals("港股", picked.get(0));
    }
}
