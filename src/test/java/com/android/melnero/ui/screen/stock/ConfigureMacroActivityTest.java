/*
 * Lays out the switches list by hand and checks that it first shows three lists. Tapping the
 * second list's row then replaces the rows with that list's 47 switches.
 */
package com.android.melnero.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.melnero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build switches page: its three lists, and a list's switches shown when it is tapped. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureMacroActivityTest {

    /**
     * Reads the label of the row at a position. The list must have been laid out first, or the
     * holder lookup returns null.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void aTappedListShowsItsSwitches() {
        ConfigureMacroActivity screen = Robolectric.buildActivity(ConfigureMacroActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv);
        // Measuring and laying out by hand creates the row holders the test reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("trade_func_list", text(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv).performClick();
        // Runs the work posted by the click so the new rows are in the adapter before the list is
        // laid out again.
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 480, 2000);
        assertEquals(47, list.getAdapter().getItemCount());
        assertEquals("是否支持普通新股", text(list, 1));
    }
}
