/*
 * Builds one TabTextView per page of the bound ViewPager's adapter inside a horizontal
 * LinearLayout, and keeps selectedIndex in step with the pager. Taps call setCurrentItem. The
 * pager's onPageSelected calls select. Both paths update selection, text size and the scroll
 * position that centres the selected title. dispatchDraw paints the underline from a cached bitmap
 * that refreshLookFace clears. refreshTabs must run again whenever the adapter's pages or titles
 * change, since the titles are built only there.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AppSettings2;
import app.ui.listeners.PageIconProvider;
import app.ui.theme.LookFace;

/**
 * The titles of a ViewPager's pages in a row that scrolls sideways (tabDisplayNumber of them fit
 * the width): a tap selects a page (tapping the selected one tells the reselect listener), the
 * selected title is underlined, and a title can carry a flag dot (setTabFlag).
 */
public class TabPageIndicatorNew extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The only child of the scroll view; each child it holds is one page title.
     */
    public final LinearLayout tabLayout;
    public LookFace lookFace;
    public Bitmap drawCache;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public OnTabReselectedListener reselectedListener;
    /**
     * How many titles share the screen width; refreshTabs divides by it.
     */
    public int tabDisplayNumber = 4;
    public boolean scrollSmooth = true;
    /**
     * Shared by select and dispatchDraw: the title under which the underline is drawn.
     */
    public int selectedIndex;
    /**
     * Both sizes are in sp, as select applies them.
     */
    public float textSize = 15;
    public float selectedTextSize = 15;

    public TabPageIndicatorNew(Context context) {
        this(context, null);
    }

    public TabPageIndicatorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabDisplayNumber(int number) {
        // At least 1, so the width division in refreshTabs never divides by zero.
        tabDisplayNumber = Math.max(1, number);
        refreshTabs();
    }

    public void setViewPagerScrollSmooth(boolean smooth) {
        scrollSmooth = smooth;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Wraps the caller's listener so that a swipe first updates the titles and then passes
        // each callback on.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        refreshTabs();
    }

    /** The theme changed: the underline is drawn again in its colour. */
    public void refreshLookFace() {
        // The look face is read from the app settings, and the cached bitmap is dropped so the
        // next draw rebuilds the underline in the new colour.
        lookFace = AppSettings2.getInstance().lookFace;
        drawCache = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        refreshTabs();
    }

    /** Builds the titles again from the pager's adapter (titles, icons). */
    public void refreshTabs() {
        // the titles made again keep the colours the page's look gave them
        ColorStateList colors = tabLayout.getChildCount() > 0 ? ((TextView) tabLayout.getChildAt(0)).getTextColors() : null;
        // Every title is rebuilt, so flag dots set through setTabFlag are gone afterwards.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no pager or no adapter the row stays empty.
        if (adapter == null) {
            return;
        }
        // Widths come from the screen, not this view: with 1080 px and four titles each is 270 px,
        // and more titles than that scroll sideways.
        int width = getResources().getDisplayMetrics().widthPixels / tabDisplayNumber;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabTextView tab = new TabTextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            if (colors != null) {
                tab.setTextColor(colors);
            }
            // An icon resource of 0 means the page has none; any other value is drawn right of the
            // title.
            if (adapter instanceof PageIconProvider && ((PageIconProvider) adapter).getPageIcon(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((PageIconProvider) adapter).getPageIcon(i), 0);
            }
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reselect listener fires only when the tapped title is already the
                    // pager's page, and before setCurrentItem runs.
                    if (viewPager.getCurrentItem() == index && reselectedListener != null) {
                        reselectedListener.onTabReselected(index);
                    }
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Restores the selection to the pager's current page once the new titles exist.
        select(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int index) {
        // Out-of-range indices and an unbound pager are ignored.
        if (viewPager == null || index < 0 || viewPager.getAdapter() == null || index >= viewPager.getAdapter().getCount()) {
            return;
        }
        viewPager.setCurrentItem(index, scrollSmooth);
        // select also runs from onPageSelected when the page changes; running it twice with the
        // same index gives the same state.
        select(index);
    }

    /** flag 0 clears the title's dot, any other value shows it. */
    public void setTabFlag(int index, int flag) {
        View tab = tabLayout.getChildAt(index);
        if (tab instanceof TabTextView) {
            ((TabTextView) tab).setRedHot(flag);
        }
    }

    public void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            if (tab instanceof TabTextView) {
                ((TabTextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == index ? selectedTextSize : textSize);
            }
        }
        View selected = tabLayout.getChildAt(index);
        if (selected != null) {
            // Centres the title: scroll x = left - (view width - title width) / 2. A title at 540
            // with width 270 in a 1080 view gives 540 - 405 = 135.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        invalidate();
    }

    /** The underline drawn under the selected title, made again after drawCache is cleared. */
    public Bitmap indicatorBitmap(int width, int height) {
        // The cache is keyed on width only; dispatchDraw always asks for the same height, since
        // that depends only on density.
        if (drawCache == null || drawCache.getWidth() != width) {
            drawCache = underline(width, height);
        }
        return drawCache;
    }

    public final Bitmap underline(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Any look face other than WHITE, null included, gets the second colour.
        bitmap.eraseColor(lookFace == LookFace.WHITE ? Color.parseColor("#286DF7") : Color.parseColor("#3B8CFF"));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = tabLayout.getChildAt(selectedIndex);
        if (selected == null || selected.getWidth() <= 0) {
            return;
        }
        // The bar is 2 dp tall and never thinner than 2 px.
        int height = Math.max(2, (int) (2 * getResources().getDisplayMetrics().density));
        // Half the title's width, placed a quarter in from its left: a 270 px title at 270 gets a
        // 135 px bar from 337.5.
        Bitmap bitmap = indicatorBitmap(selected.getWidth() / 2, height);
        if (bitmap != null) {
            // The x comes from the title's position in the content, so the bar lines up with its
            // title wherever the row has scrolled.
            canvas.drawBitmap(bitmap, selected.getLeft() + selected.getWidth() / 4f, getHeight() - height, null);
        }
    }
}
