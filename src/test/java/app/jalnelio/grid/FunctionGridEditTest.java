/*
 * Checks DragGridController's long press through ItemLongClickListener. A recording editHelper
 * lambda collects every edit request as "editMode index". Four presses cover the cases: one while
 * editing is off, and then, with editing on, a "more" item, a non-removable item and a plain item.
 * Only the last press produces an edit.
 */
package app.jalnelio.grid;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.DragGridController;
import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The function grid's long press: it starts editing the pressed cell only where editing is allowed and the item can go. */
@RunWith(RobolectricTestRunner.class)
public class FunctionGridEditTest {

    @Test
    public void aLongPressEditsOnlyARemovableItemOfAnEditableGrid() {
        DragGridController controller = new DragGridController();
        ArrayList<String> edits = new ArrayList<>();
        // The lambda replaces the controller's helper, so the list records exactly which presses
        // reached it.
        controller.editHelper = (editMode, index) -> edits.add(editMode + " " + index);
        View cell = new View(RuntimeEnvironment.getApplication());
        // The cell's tag, 3, is the index the controller passes on to the helper.
        cell.setTag(3);
        FunctionItemInfo item = new FunctionItemInfo();
        FunctionItemInfo more = new FunctionItemInfo();
        more.setIsMore(true);
        FunctionItemInfo fixed = new FunctionItemInfo();
        fixed.setRemovable(false);

        // Editing is still off, so this press adds nothing.
        new ItemLongClickListener(controller, item).onLongClick(cell);
        controller.editMode = true;
        new ItemLongClickListener(controller, more).onLongClick(cell);
        new ItemLongClickListener(controller, fixed).onLongClick(cell);
        new ItemLongClickListener(controller, item).onLongClick(cell);

        // One entry, "true 3", means both the "more" item and the fixed item were refused.
        assertEquals("[true 3]", edits.toString());
    }
}
