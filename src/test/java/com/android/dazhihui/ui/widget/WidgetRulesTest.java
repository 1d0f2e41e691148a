/*
 * Holds one rule per custom widget, each checked on a bare instance built from the shared
 * application context. The rules cover the drop-down text field's selection and listener, the view
 * pager's intercept flags, the shrinking text view, a bubble layout's drawing and the land title's
 * measuring. Touch events come from a small helper. Drawing and measuring use fixed sizes, so each
 * outcome can be compared with exact numbers.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.BubbleRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dropDownSelectsNotifiesOnlyWhenAskedAndEntryClearsTheSelection() {
        DropDownEditTextView view = new DropDownEditTextView(context);
        // A one-element array lets the lambda record what the listener heard.
        String[] heard = {null};
        view.setOnItemChangeListener((text, position) -> heard[0] = text + position);
        // Position 1 is selected with false as the last argument, and the listener stays silent.
        view.setData(new ArrayList<>(Arrays.asList("沪A", "深A")), 1, false);
        assertEquals("深A", view.getCurrentItem());
        assertEquals(1, view.getSelectedItemPosition());
        assertEquals(null, heard[0]);

        // Selecting by index does notify: the listener gets the text joined to the position, 沪A0,
        // and the edit text shows the item.
        view.setCurrentItem(0);
        assertEquals("沪A0", heard[0]);
        assertEquals("沪A", view.getEditText().getText().toString());

        // An entry with empty text clears the selection to -1 and shows the given hint.
        view.setEntry("", "请选择");
        assertEquals(-1, view.getSelectedItemPosition());
        assertEquals("请选择", view.getEditText().getHint().toString());
    }

    /**
     * Builds a single event at (10, 10) with equal down and event times and no meta state.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    @Test
    public void pagerLeavesOneGestureToTheChildThatAskedThenInterceptsAgain() {
        MyViewPager pager = new MyViewPager(context);
        // After a child's disallow request, the down passes without interception. The up that ends
        // the gesture clears the flag, so the next gesture can be intercepted again.
        pager.disallowIntercept = true;
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN)));
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_UP));
        assertFalse(pager.disallowIntercept);

        // With scrolling off, the pager neither handles nor intercepts a down.
        pager.setIsCanScroll(false);
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN)));
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN)));
    }

    @Test
    public void customTextShrinksUntilTheTextFits() {
        CustomTextView view = new CustomTextView(context);
        view.setText("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
        view.setMaxSize(50);
        // Forty W glyphs cannot fit in 12 px at size 50. The test accepts either text that fits or
        // a size that has reached MIN_SIZE.
        view.fitText(12);
        assertTrue(view.getTextSize() < 50);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 12
                || view.getTextSize() <= CustomTextView.MIN_SIZE);
    }

    @Test
    public void aBubbleInsideALayoutDrawsItsShape() {
        boolean[] drawn = {false};
        // The subclass only records that onDraw ran. A parent's draw reaches onDraw only if the
        // layout lets itself draw, which a ViewGroup does not do by default.
        BubbleRelativeLayout bubble = new BubbleRelativeLayout(context) {
            @Override
            public void onDraw(Canvas canvas) {
                drawn[0] = true;
                super.onDraw(canvas);
            }
        };
        FrameLayout parent = new FrameLayout(context);
        parent.addView(bubble);
        parent.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 200);
        parent.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(drawn[0]);
    }

    @Test
    public void aLandTitleGivenAnExactWidthTakesItWhateverItsHeight() {
        StockLandTitle title = new StockLandTitle(context);
        // The width is exact and the height is only capped at 1000; the title must take 800 wide
        // and its own minHeight, not the 1000 offered.
        title.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(800, title.getMeasuredWidth());
        assertEquals(title.minHeight, title.getMeasuredHeight());
    }
}
