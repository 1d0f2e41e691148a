/*
 * Checks MoveManager's zoom and scroll arithmetic on a 1000-pixel view: full seek-bar zoom, scroll
 * clamping at both ends, and a pinch that reports its progress to the listener and is undone by
 * reset.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoveManagerTest {

    @Test
    public void seekBarZoomKeepsTheCentreAndShowsASliceOfTheSeries() {
        MoveManager manager = new MoveManager(null);
        manager.onSizeChange(1000f);
        manager.setProgress(MoveManager.MAX_PROGRESS);
        assertEquals(5000f, manager.getDesireWidth(), 0.01f);
        // Full zoom widens the content to 5000 and keeps the centre at 500: 2500 less half the
        // view gives 2000, so 100 items start at index 40 and the span up to 3000 ends at 61.
        assertEquals(2000f, manager.getScrollX(), 0.01f);
        assertEquals(40, manager.getBeginIndex(100));
        assertEquals(61, manager.getEndIndex(100));
    }

    @Test
    public void scrollStopsAtBothEnds() {
        MoveManager manager = new MoveManager(null);
        manager.onSizeChange(1000f);
        manager.setProgress(MoveManager.MAX_PROGRESS);
        manager.onScroll(-100000f);
        // 4000 is the 5000 width less the 1000 view; a large positive distance stops at 0.
        assertEquals(4000f, manager.getScrollX(), 0.01f);
        manager.onScroll(100000f);
        assertEquals(0f, manager.getScrollX(), 0.01f);
    }

    @Test
    public void pinchTellsTheSeekBarAndResetUndoesTheZoom() {
        final int[] told = {-1};
        MoveManager manager = new MoveManager(progress -> told[0] = progress);
        manager.onSizeChange(1000f);
        manager.onScaleBegin();
        manager.onScale(3f);
        assertEquals(50, told[0]);
        assertEquals(50, manager.getProgress());
        manager.reset();
        assertEquals(0, manager.getProgress());
        assertEquals(1000f, manager.getDesireWidth(), 0.01f);
    }
}
