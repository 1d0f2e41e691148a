/*
 * Sets AppSettings2's n to false, opens the message settings screen and checks that its first
 * switch follows that setting. Tapping the switch then shows a login dialog without turning the
 * switch on, and the dialog's cancel button closes it. restore sets n back to true after each
 * test.
 */
package com.android.melnero.ui.screen.stock.jiuzhou_message.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.ads.AppSettings2;
import app.message.adapter.MessageSetAdapter;

import com.android.melnero.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingScreenTest {

    @After
    public void restore() {
        AppSettings2.getInstance().n(true);
    }

    @Test
    public void theSwitchesFollowTheSettingsAndAskForALoginFirst() {
        AppSettings2.getInstance().n(false);
        MessageSettingScreen screen = Robolectric.buildActivity(MessageSettingScreen.class).setup().get();
        // The first item is the system push entry, and its enabled flag mirrors the false setting.
        assertEquals(screen.getString(R.string.PushSettingMenu_System), screen.items.get(0).title);
        assertFalse(screen.items.get(0).enabled);

        // Lays the list out by hand so the first row's holder exists.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 800);
        MessageSetAdapter.MessageSetViewHolder row =
                (MessageSetAdapter.MessageSetViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        row.toggle.performClick();
        // Takes the dialog most recently shown, the one the tap opened; the switch must stay off
        // while it is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.items.get(0).enabled);
        dialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
