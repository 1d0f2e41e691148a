/*
 * Robolectric test of SelfObjectAdapter's single choice. Two counterparty rows are bound in a
 * RecyclerView and both checkboxes are ticked in turn. Only the later row keeps its success flag
 * and the selected position.
 */
package com.android.melnero.ui.delegate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bond.dealobject.DealObjectRecord;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The bond deal's counterparty list: one counterparty at a time is chosen. */
@RunWith(RobolectricTestRunner.class)
public class SelfObjectAdapterTest {

    @Test
    public void checkingARowUnchecksTheOneChosenBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DealObjectRecord> records = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DealObjectRecord record = new DealObjectRecord();
            record.operator = "1";
            records.add(record);
        }
        SelfObjectAdapter adapter = new SelfObjectAdapter(records);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out the list makes it create and bind both row views, so getChildAt
        // can find them; without this the list has no children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).setChecked(true);
        // Work queued on the main looper runs here, so updates that follow the clicks are done
        // before the records are checked.
        ShadowLooper.idleMainLooper();

        // Ticking row 1 cleared row 0's success flag and moved selectedPosition to 1.
        assertFalse(records.get(0).success);
        assertTrue(records.get(1).success);
        assertEquals(1, adapter.selectedPosition);
    }
}
