/*
 * Launches the group name dialog activity with a type, a group id and a name, and checks the title
 * each type shows and what confirm does. With type 0 and an empty name, confirm must show a toast
 * and leave the dialog open. With type 1, the given name is prefilled, and with no account info
 * set, confirm just finishes the dialog.
 */
package com.android.dazhihui.ui.screen.stock.belsavan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.format.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The self-stock group name dialog: new or rename, an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupOperationDialogTest {

    /**
     * Builds the extras the dialog reads: type 0 is the new-group case and type 1 the rename case
     * as these tests use them, and the group id is fixed at 7.
     */
    private static GroupOperationDialog start(int type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupOperationDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", 7L);
        intent.putExtra("groupName", name);
        return Robolectric.buildActivity(GroupOperationDialog.class, intent).setup().get();
    }

    @Test
    public void emptyNameKeepsTheNewGroupDialogOpen() {
        GroupOperationDialog dialog = start(0, "");
        assertEquals("新建分组", dialog.titleText.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("请输入组名！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void renameShowsTheOldNameAndALoggedOutConfirmOnlyCloses() {
        // With the account info cleared, confirm takes the logged-out path, which only closes the
        // dialog.
        AppConfig.accountInfo = null;
        GroupOperationDialog dialog = start(1, "长线");
        assertEquals("修改分组名称", dialog.titleText.getText().toString());
        assertEquals("长线", dialog.nameInput.getText().toString());
        dialog.confirmButton.performClick();
        assertTrue(dialog.isFinishing());
    }
}
