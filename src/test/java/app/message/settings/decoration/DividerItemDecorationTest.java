/*
 * Lays out a real vertical RecyclerView of three 50-pixel rows with a grey DividerItemDecoration.
 * onDraw is then called with a Canvas subclass that records each drawRect call. The test checks
 * where the first bar is drawn and that the decoration's offset pushes the next row down by the
 * bar's thickness.
 */
package app.message.settings.decoration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void aListOfRowsGetsABarUnderEachRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Fixed-height blank rows make the row tops predictable: without offsets they would sit at
        // 0, 50 and 100.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The thickness of 2 is what both the 50-to-52 bar and the later top of 52 depend on.
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 2, Color.GRAY);
        list.addItemDecoration(divider);
        // Measure and layout must run before onDraw, or the list has no child views to draw bars
        // under.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        final ArrayList<RectF> bars = new ArrayList<>();
        // Only drawRect is overridden, so a bar drawn through any other Canvas call would not be
        // recorded.
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars.add(new RectF(left, top, right, bottom));
            }
        }, list, new RecyclerView.State());
        // The first row spans 0 to 50, so its bar fills the full 480 width from 50 to 52. The
        // second row starts at 52 because the decoration reserved those 2 pixels below the first
        // row.
        assertEquals(new RectF(0, 50, 480, 52), bars.get(0));
        assertEquals(52, list.getChildAt(1).getTop());
    }
}
