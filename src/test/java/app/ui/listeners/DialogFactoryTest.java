/*
 * Shows the COMMON and LOTTERY_COMMON dialogs from DialogFactory in a Robolectric activity and
 * checks that they differ in layout and in how a touch outside them is handled.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    @Test
    public void commonDialogCarriesTheLoadTextAndStaysOnOutsideTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The COMMON dialog comes from create and is shown before its views are looked up.
        DialogFactory common = DialogFactory.create(activity, DialogFactory.DialogType.COMMON);
        common.show();
        // Only the COMMON layout holds the load info view, and its text is the app's loading
        // string.
        TextView info = (TextView) common.findViewById(R.id.dialog_load_info);
        assertNotNull(info);
        assertEquals(activity.getString(R.string.ui_loading), info.getText().toString());
        assertTrue(common.isShowing());
        assertFalse(Shadows.shadowOf(common).isCancelableOnTouchOutside());

        // The lottery dialog comes from createDialog instead; its layout lacks the load info view,
        // and a touch outside cancels it.
        DialogFactory lottery = DialogFactory.createDialog(activity, DialogFactory.DialogType.LOTTERY_COMMON);
        lottery.show();
        assertNull(lottery.findViewById(R.id.dialog_load_info));
        assertTrue(Shadows.shadowOf(lottery).isCancelableOnTouchOutside());
    }
}
