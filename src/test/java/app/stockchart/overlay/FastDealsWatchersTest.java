/*
 * Robolectric test of FastDealsView: text set in countEdit is trimmed only after a delay on the
 * main looper, and calling the field's focus listener records it as the focused field.
 */
package app.stockchart.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.android.dazhihui.ui.widget.stockchart.FastDealsView;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The fast deals panel: a typed count is kept trimmed a second later; a focused field is the one typed into. */
@RunWith(RobolectricTestRunner.class)
public class FastDealsWatchersTest {

    @Test
    public void aTypedCountIsTrimmedASecondLater() {
        FastDealsView view = new FastDealsView(RuntimeEnvironment.getApplication());
        view.countEdit.setText(" 12 ");
        // After 500 ms the text is still untrimmed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(" 12 ", view.getDealCount());
        // 1100 ms in total, past the one-second delay.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("12", view.getDealCount());

        // The listener is called directly, as if the field gained focus.
        view.countEdit.getOnFocusChangeListener().onFocusChange(view.countEdit, true);
        assertSame(view.countEdit, view.focusedEditText);
    }
}
