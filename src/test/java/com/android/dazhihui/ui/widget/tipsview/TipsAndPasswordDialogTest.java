/*
 * Robolectric tests for two popups. The change-account tips view is attached by showTips and
 * removed by a tap that calls its sure listener. PasswordDialog hands its listener only a password
 * that has been typed in.
 */
package com.android.dazhihui.ui.widget.tipsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.trade.history.query.PasswordDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsAndPasswordDialogTest {

    @Test
    public void changeAccountTipsShowOnceAndCloseOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowChangeAccountTipsView tips = new ShowChangeAccountTipsView(activity);
        final List<BaseTipsView> shown = new ArrayList<>();
        tips.setOnSureListener(view -> {
            shown.add(view);
            view.show(activity);
        });
        tips.showTips(activity);
        assertNotNull(tips.getParent());
        tips.performClick();
        assertNull(tips.getParent());

        // Only the one tap ran the sure listener. Later showTips calls, from a new view or from
        // the closed one, add nothing to the list.
        new ShowChangeAccountTipsView(activity).showTips(activity);
        tips.showTips(activity);
        assertEquals(1, shown.size());
    }

    @Test
    public void passwordDialogPassesOnlyAnEnteredPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordDialog dialog = new PasswordDialog(activity);
        final List<String> entered = new ArrayList<>();
        dialog.listener = entered::add;
        dialog.show();
        // The confirm button is taken as the second child of the layout that holds the password
        // field, so a change to that layout breaks this lookup.
        Button confirm = (Button) ((LinearLayout) dialog.passwordInput.getParent()).getChildAt(1);
        // With the field empty, the click passes nothing to the listener.
        confirm.performClick();
        assertEquals(0, entered.size());
        dialog.passwordInput.setText("123456");
        confirm.performClick();
        assertEquals("123456", entered.get(0));
    }
}
