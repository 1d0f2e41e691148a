/*
 * Shows Stock3202Vo rows grouped under integer keys in an ExpandableListView, split into a left
 * and a right half that scroll horizontally under a shared header of up to 23 column slots per
 * side. initViews inflates the layout, binds the header views and builds an ExpandableAdapter over
 * the groupKeys and childData lists. Callers fill those lists, pass column descriptors to
 * setmHeader, then call refreshHeaders, which redraws the header and rebinds rows. Header taps go
 * through onClick, which advances Entry.sortState and reports to the HeaderClickHandler. The
 * scroll listeners and every bound row share scrollPosition, scrollSource and maxScroll to keep
 * all the scroll views aligned.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.OptionDataManager;
import app.trade.args.CommonHelper;
import app.ui.listeners.OptionListViewResetTask;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.Stock3202Vo;
import com.android.melnero.ui.screen.stock.OptionListNewActivity.ChildClickHandler;
import com.android.melnero.ui.screen.stock.OptionListNewActivity.ChildClickListener;
import com.android.melnero.ui.screen.stock.OptionListNewActivity.HeaderClickHandler;
import com.android.melnero.ui.screen.stock.OptionListNewActivity.HeaderClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view is its own click listener for the 46 header item containers, 23 per side. onClick
 * reacts only to the ids of the 15 slots that headers drive, and taps on any other slot do
 * nothing. All fields are public, so a caller can read and replace the bound views directly.
 */
public class OptionListView extends RelativeLayout implements View.OnClickListener{

    /**
     * Header titles, one left/right pair per column slot. refreshHeaders writes the same
     * Entry.text into both views of a driven pair, and setHeaderTextColor recolours all 23 pairs
     * together with xqjLabel.
     */
    public TextView leftHeaderTv1;
    public TextView rightHeaderTv1;

    public TextView leftHeaderTv2;
    public TextView rightHeaderTv2;
    
    public TextView leftHeaderTv3;
    public TextView rightHeaderTv3;
    
    public TextView leftHeaderTv4;
    public TextView rightHeaderTv4;
    
    public TextView leftHeaderTv5;
    public TextView rightHeaderTv5;
    
    public TextView leftHeaderTv6;
    public TextView rightHeaderTv6;
    
    public TextView leftHeaderTv7;
    public TextView rightHeaderTv7;
    
    public TextView leftHeaderTv8;
    public TextView rightHeaderTv8;
    
    public TextView leftHeaderTv9;
    public TextView rightHeaderTv9;
    
    public TextView leftHeaderTv10;
    public TextView rightHeaderTv10;
    
    public TextView leftHeaderTv11;
    public TextView rightHeaderTv11;
    
    public TextView leftHeaderTv12;
    public TextView rightHeaderTv12;
    
    public TextView leftHeaderTv13;
    public TextView rightHeaderTv13;
    
    public TextView leftHeaderTv14;
    public TextView rightHeaderTv14;
    
    public TextView leftHeaderTv15;
    public TextView rightHeaderTv15;
    
    public TextView leftHeaderTv16;
    public TextView rightHeaderTv16;
    
    public TextView leftHeaderTv17;
    public TextView rightHeaderTv17;
    
    public TextView leftHeaderTv18;
    public TextView rightHeaderTv18;
    
    public TextView leftHeaderTv19;
    public TextView rightHeaderTv19;
    
    public TextView leftHeaderTv20;
    public TextView rightHeaderTv20;
    
    public TextView leftHeaderTv21;
    public TextView rightHeaderTv21;
    
    public TextView leftHeaderTv22;
    public TextView rightHeaderTv22;
    public TextView leftHeaderTv23;
    public TextView rightHeaderTv23;
    
    /**
     * Sort-arrow icons exist only for the 15 slots refreshHeaders draws: 1–6, 9, 11–14, 16 and
     * 18–20. Sort states 1 and 2 show the left icon of a pair, and states 3 and 4 show the right
     * one. refreshHeaders hides both icons of a pair before it picks one, so at most one of the
     * two is visible.
     */
    public ImageView leftHeaderIv1;
    public ImageView rightHeaderIv1;
    public ImageView leftHeaderIv2;
    public ImageView rightHeaderIv2;
    public ImageView leftHeaderIv3;
    public ImageView rightHeaderIv3;
    public ImageView leftHeaderIv4;
    public ImageView rightHeaderIv4;
    public ImageView leftHeaderIv5;
    public ImageView rightHeaderIv5;
    public ImageView leftHeaderIv6;
    public ImageView rightHeaderIv6;
    public ImageView leftHeaderIv9;
    public ImageView rightHeaderIv9;
    public ImageView leftHeaderIv11;
    public ImageView rightHeaderIv11;
    public ImageView leftHeaderIv12;
    public ImageView rightHeaderIv12;
    public ImageView leftHeaderIv13;
    public ImageView rightHeaderIv13;
    public ImageView leftHeaderIv14;
    public ImageView rightHeaderIv14;
    public ImageView leftHeaderIv16;
    public ImageView rightHeaderIv16;
    public ImageView leftHeaderIv18;
    public ImageView rightHeaderIv18;
    public ImageView leftHeaderIv19;
    public ImageView rightHeaderIv19;
    public ImageView leftHeaderIv20;
    public ImageView rightHeaderIv20;
    
    /**
     * Tap targets for each header slot. Each one is registered with this view as its
     * OnClickListener. For the driven slots, refreshHeaders sets both views of a pair VISIBLE or
     * GONE from Entry.selectable, so a hidden column has no header cell to tap.
     */
    public View leftItem1;
    public View rightItem1;
    public View leftItem2;
    public View rightItem2;
    public View leftItem3;
    public View rightItem3;
    public View leftItem4;
    public View rightItem4;
    public View leftItem5;
    public View rightItem5;
    public View leftItem6;
    public View rightItem6;
    public View leftItem7;
    public View rightItem7;
    public View leftItem8;
    public View rightItem8;
    public View leftItem9;
    public View rightItem9;
    public View leftItem10;
    public View rightItem10;
    public View leftItem11;
    public View rightItem11;
    public View leftItem12;
    public View rightItem12;
    public View leftItem13;
    public View rightItem13;
    public View leftItem14;
    public View rightItem14;
    public View leftItem15;
    public View rightItem15;
    public View leftItem16;
    public View rightItem16;
    public View leftItem17;
    public View rightItem17;
    public View leftItem18;
    public View rightItem18;
    public View leftItem19;
    public View rightItem19;
    public View leftItem20;
    public View rightItem20;
    public View leftItem21;
    public View rightItem21;
    public View leftItem22;
    public View rightItem22;
    public View leftItem23;
    public View rightItem23;
    
    /**
     * dividerLine, contentLayout and xqjLabel are the views applyTheme recolours apart from the
     * header titles. xqjLabel also takes the header text colour in setHeaderTextColor.
     */
    public View dividerLine;
    public TextView xqjLabel;
    public LinearLayout contentLayout;
    /**
     * Taken from OptionDataManager.selectedOptions in initViews. getChildView sizes its values
     * array at four strings per key and passes these keys to Stock3202Vo.getData, so the key order
     * decides which strings land in which cell.
     */
    public String[] columnKeys;
    
    /**
     * The single adapter created in initViews. refreshHeaders calls notifyDataSetChanged on it on
     * every path, so rows rebind whenever the header is refreshed.
     */
    public ExpandableAdapter adapter;
    /**
     * Last horizontal offset, in pixels, reported by any scroll view that carries
     * leftScrollListener or rightScrollListener. initViews starts it at maxScroll, so rows bound
     * before the first scroll event open with their left half at that end.
     */
    public int scrollPosition = 0;

    /**
     * Scrollable width assumed for one half: the dip75 dimension in pixels times COLUMN_COUNT. For
     * example, a 150 px dimension with 15 columns gives 2250. This initializer runs after the
     * RelativeLayout constructor returns, so getResources is already usable. refreshHeaders later
     * recomputes the value from getOptions().size().
     */
    public int totalWidth = this.getResources().getDimensionPixelOffset(R.dimen.dip75)
            * COLUMN_COUNT;
    /**
     * Width in pixels of the default display, read once in initViews rather than measured from
     * this view.
     */
    public int screenWidth;
    /**
     * Mirror bound between the halves: totalWidth minus half of what is left of the screen after
     * one column. With totalWidth 2250, a 1080 px screen and a 150 px column, (1080 - 150) / 2 =
     * 465, so maxScroll = 1785. Row binding scrolls the non-source half to maxScroll -
     * scrollPosition.
     */
    public int maxScroll = 0;
    /**
     * Set to 0 when the latest scroll came through leftScrollListener and to 1 when it came
     * through rightScrollListener. The row-sync runnable in getChildView uses it to choose which
     * half gets scrollPosition and which gets the mirrored value.
     */
    public int scrollSource = 0;
    
    /**
     * Set first thing in initViews and used only there for inflation. The adapter keeps its own
     * context reference for its inflations.
     */
    public Context context;
    /**
     * Set by setOnChrildClickListener. Row taps cast it to ChildClickHandler, so any non-null
     * value must be one, or the tap throws ClassCastException. While it is null, row taps do
     * nothing.
     */
    public ChildClickListener childClickListener;
    /**
     * Set by setmOnHeaderChrildClickListener. While it is null, onClick returns at once, so header
     * taps neither change sortState nor redraw. When it is set, it must be a HeaderClickHandler
     * for the casts in onClick.
     */
    public HeaderClickListener headerClickListener;
    
    /**
     * Looked up in initViews and given the adapter there. applyTheme sets its dividers, and
     * setOnGroupClickListener forwards group clicks to it.
     */
    public ExpandableListView listView;
    /**
     * One key per expandable section. Each key is parsed as a date and cut into the group title.
     * The same list object is held by the adapter and returned by getFaList, so callers edit it in
     * place and then ask for a rebind.
     */
    public List<Integer> groupKeys;
    /**
     * Rows per group, paired by index with groupKeys: childData.get(g) holds the rows shown under
     * groupKeys.get(g), and a null inner list counts as no rows. It is shared with the adapter and
     * getChList in the same way as groupKeys.
     */
    public List<List<Stock3202Vo>> childData;
    /**
     * Column descriptors given to setmHeader. Index i feeds a fixed slot pair, and refreshHeaders
     * draws them only when the size equals COLUMN_COUNT. onClick and resetSortStateExcept change
     * sortState on these Entry objects directly.
     */
    public List<Entry> headers;
    
    /**
     * Header scroll views for the two halves. Each has its own listener, and the same listener
     * objects are attached to every row's matching scroll view, so header and rows report into one
     * shared state.
     */
    public MyHorizontalScrollView leftHeaderScroll;
    public MyHorizontalScrollView rightHeaderScroll;
    /**
     * Looked up in initViews. leftArrow and leftArrow2 get the rotated bitmap. leftArrow and
     * rightArrow2 are hidden there, and nothing else in this class touches the four views again.
     */
    public android.widget.ImageView leftArrow;
    public android.widget.ImageView rightArrow;
    public android.widget.ImageView leftArrow2;
    public android.widget.ImageView rightArrow2;
    /**
     * rightArrowBitmap is decoded from tbl_arrow_right in initViews, and leftArrowBitmap is its
     * rotated copy. Only the left bitmap is assigned to image views here, so the right arrows keep
     * whatever image the layout gives them.
     */
    public Bitmap rightArrowBitmap = null;
    public Bitmap leftArrowBitmap = null;
    
    /**
     * Created in initViews on the constructing thread's Looper. It carries the delayed header
     * scroll, the OptionListViewResetTask posts from both listeners and the per-row scroll-sync
     * runnables, so all of them run as later messages on that thread.
     */
    public Handler handler;
    /**
     * One formatter is shared for todayString and every group key, so getGroupView parses both
     * sides of the day difference the same way. SimpleDateFormat keeps internal state while
     * parsing, so this instance is not meant for concurrent use.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("");
    /**
     * Computed once, when the view instance is constructed. Every later getGroupView counts
     * leftDays from that day, not from the moment a group is bound.
     */
    public String todayString = CommonHelper.currentDateText(dateFormat);
    
    /**
     * Static, so it is read once, when the class is first initialized, from the length of
     * OptionDataManager's selectedOptions array. Later changes to that array do not change it.
     * refreshHeaders draws the header only when headers.size() equals this value.
     */
    public static final int COLUMN_COUNT = OptionDataManager.getInstance().selectedOptions.length;
    
    /**
     * Listener for the left header scroll view and for each row's left scroll view, as attached in
     * getChildView. It makes the left half the scroll source.
     */
    public MyHorizontalScrollView.ScrollViewListener leftScrollListener =new MyHorizontalScrollView.ScrollViewListener(){

        @Override
        public void onScrollChanged(MyHorizontalScrollView scrollView,
                int x, int y,int oldx, int oldy) {
            // scrollPosition and scrollSource are recorded before the x == oldx test, so even a
            // callback that did not move updates the shared state. Only real movement posts a
            // reset task.
            scrollPosition = x;
            scrollSource = 0;
            if(x == oldx){
                return;
            }
            // Posted rather than run inline, so the OptionListViewResetTask runs after this scroll
            // callback has returned. Each moving callback posts a new task.
            handler.post(new OptionListViewResetTask(OptionListView.this));
        }
        
    };

    /**
     * Mirror of leftScrollListener for the right header and the rows' right scroll views.
     */
    public MyHorizontalScrollView.ScrollViewListener rightScrollListener = new MyHorizontalScrollView.ScrollViewListener(){

        @Override
        public void onScrollChanged(MyHorizontalScrollView scrollView,
                int x, int y, int oldx, int oldy) {
            scrollPosition = x;
            // Marking the right half as source makes rows put scrollPosition on their right scroll
            // view and maxScroll - scrollPosition on their left one.
            scrollSource = 1;
            if(x == oldx){
                return;
            }
            handler.post(new OptionListViewResetTask(OptionListView.this));
        }
        
    };
    
    /**
     * Each of the three constructors ends in initViews, so every instance inflates the layout,
     * builds its adapter and attaches its listeners the same way however it was created.
     */
    public OptionListView(Context context){
        super(context);
        initViews(context);
    }
    
    public OptionListView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }
    
    public OptionListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Builds the whole view. It inflates the layout, computes the scroll bounds, binds the header
     * views, registers this view on all 46 items, prepares the arrows and creates the adapter over
     * fresh lists. The scroll listeners are attached last. The method is final, so the
     * constructors never reach an override in a subclass. The suppression covers the deprecated
     * Display.getWidth call.
     */
    @SuppressWarnings("deprecation")
    public final void initViews(Context context) {
        this.context = context;
        // -1 is MATCH_PARENT for both dimensions, so the inflated tree fills this layout.
        // Inflating with a null root means only these LayoutParams apply to its top view.
        addView(LayoutInflater.from(this.context).inflate(R.layout.option_list_view, null), new LayoutParams(
                -1, -1));
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Integer division drops the half pixel: with a 1080 px screen and a 151 px column, (1080
        // - 151) / 2 = 464.
        maxScroll = totalWidth - (screenWidth - this.getResources().getDimensionPixelOffset(R.dimen.dip75)) / 2;
        // With scrollPosition at maxScroll and scrollSource still 0, the first rows bound open
        // with the left half at maxScroll and the right half at 0.
        scrollPosition = maxScroll;
        // The same array that COLUMN_COUNT measured at class initialization, read again here for
        // each instance.
        columnKeys = OptionDataManager.getInstance().selectedOptions;
        // findViewById returns null for an id the inflated layout lacks, and the
        // setOnClickListener calls below would then throw. So the layout must define all 23 item
        // ids on each half.
        rightItem1 = findViewById(R.id.option_list_right_item_1);
        rightItem2 = findViewById(R.id.option_list_right_item_2);
        rightItem3 = findViewById(R.id.option_list_right_item_3);
        rightItem4 = findViewById(R.id.option_list_right_item_4);
        rightItem5 = findViewById(R.id.option_list_right_item_5);
        rightItem6 = findViewById(R.id.option_list_right_item_6);
        rightItem7 = findViewById(R.id.option_list_right_item_7);
        rightItem8 = findViewById(R.id.option_list_right_item_8);
        rightItem9 = findViewById(R.id.option_list_right_item_9);
        rightItem10 = findViewById(R.id.option_list_right_item_10);
        rightItem11 = findViewById(R.id.option_list_right_item_11);
        rightItem12 = findViewById(R.id.option_list_right_item_12);
        rightItem13 = findViewById(R.id.option_list_right_item_13);
        rightItem14 = findViewById(R.id.option_list_right_item_14);
        rightItem15 = findViewById(R.id.option_list_right_item_15);
        rightItem16 = findViewById(R.id.option_list_right_item_16);
        rightItem17 = findViewById(R.id.option_list_right_item_17);
        rightItem18 = findViewById(R.id.option_list_right_item_18);
        rightItem19 = findViewById(R.id.option_list_right_item_19);
        rightItem20 = findViewById(R.id.option_list_right_item_20);
        rightItem21 = findViewById(R.id.option_list_right_item_21);
        rightItem22 = findViewById(R.id.option_list_right_item_22);
        rightItem23 = findViewById(R.id.option_list_right_item_23);
        
        // Header text views for all 23 slots are kept, because setHeaderTextColor recolours every
        // one of them even though refreshHeaders writes text only into the 15 driven slots.
        rightHeaderTv1 = (TextView) findViewById(R.id.header_right_tv_1);
        rightHeaderTv2 = (TextView) findViewById(R.id.header_right_tv_2);
        rightHeaderTv3 = (TextView) findViewById(R.id.header_right_tv_3);
        rightHeaderTv4 = (TextView) findViewById(R.id.header_right_tv_4);
        rightHeaderTv5 = (TextView) findViewById(R.id.header_right_tv_5);
        rightHeaderTv6 = (TextView) findViewById(R.id.header_right_tv_6);
        rightHeaderTv7 = (TextView) findViewById(R.id.header_right_tv_7);
        rightHeaderTv8 = (TextView) findViewById(R.id.header_right_tv_8);
        rightHeaderTv9 = (TextView) findViewById(R.id.header_right_tv_9);
        rightHeaderTv10 = (TextView) findViewById(R.id.header_right_tv_10);
        rightHeaderTv11 = (TextView) findViewById(R.id.header_right_tv_11);
        rightHeaderTv12 = (TextView) findViewById(R.id.header_right_tv_12);
        rightHeaderTv13 = (TextView) findViewById(R.id.header_right_tv_13);
        rightHeaderTv14 = (TextView) findViewById(R.id.header_right_tv_14);
        rightHeaderTv15 = (TextView) findViewById(R.id.header_right_tv_15);
        rightHeaderTv16 = (TextView) findViewById(R.id.header_right_tv_16);
        rightHeaderTv17 = (TextView) findViewById(R.id.header_right_tv_17);
        rightHeaderTv18 = (TextView) findViewById(R.id.header_right_tv_18);
        rightHeaderTv19 = (TextView) findViewById(R.id.header_right_tv_19);
        rightHeaderTv20 = (TextView) findViewById(R.id.header_right_tv_20);
        rightHeaderTv21 = (TextView) findViewById(R.id.header_right_tv_21);
        rightHeaderTv22 = (TextView) findViewById(R.id.header_right_tv_22);
        rightHeaderTv23 = (TextView) findViewById(R.id.header_right_tv_23);
        
        rightHeaderIv1 = (ImageView) findViewById(R.id.header_right_iv_1);
        rightHeaderIv2 = (ImageView) findViewById(R.id.header_right_iv_2);
        rightHeaderIv3 = (ImageView) findViewById(R.id.header_right_iv_3);
        rightHeaderIv4 = (ImageView) findViewById(R.id.header_right_iv_4);
        rightHeaderIv5 = (ImageView) findViewById(R.id.header_right_iv_5);
        rightHeaderIv6 = (ImageView) findViewById(R.id.header_right_iv_6);
        ImageView rightHeaderIv7 = (ImageView) findViewById(R.id.header_right_iv_7);
        ImageView rightHeaderIv8 = (ImageView) findViewById(R.id.header_right_iv_8);
        rightHeaderIv9 = (ImageView) findViewById(R.id.header_right_iv_9);
        ImageView rightHeaderIv10 = (ImageView) findViewById(R.id.header_right_iv_10);
        rightHeaderIv11 = (ImageView) findViewById(R.id.header_right_iv_11);
        rightHeaderIv12 = (ImageView) findViewById(R.id.header_right_iv_12);
        rightHeaderIv13 = (ImageView) findViewById(R.id.header_right_iv_13);
        rightHeaderIv14 = (ImageView) findViewById(R.id.header_right_iv_14);
        ImageView rightHeaderIv15 = (ImageView) findViewById(R.id.header_right_iv_15);
        rightHeaderIv16 = (ImageView) findViewById(R.id.header_right_iv_16);
        ImageView rightHeaderIv17 = (ImageView) findViewById(R.id.header_right_iv_17);
        rightHeaderIv18 = (ImageView) findViewById(R.id.header_right_iv_18);
        rightHeaderIv19 = (ImageView) findViewById(R.id.header_right_iv_19);
        rightHeaderIv20 = (ImageView) findViewById(R.id.header_right_iv_20);
        ImageView rightHeaderIv21 = (ImageView) findViewById(R.id.header_right_iv_21);
        ImageView rightHeaderIv22 = (ImageView) findViewById(R.id.header_right_iv_22);
        ImageView rightHeaderIv23 = (ImageView) findViewById(R.id.header_right_iv_23);
        
        // One listener serves all 46 items, and onClick tells them apart by view id. Unlike the
        // text views, these containers are the tap targets, so a tap anywhere in a header cell
        // counts.
        rightItem1.setOnClickListener(this);
        rightItem2.setOnClickListener(this);
        rightItem3.setOnClickListener(this);
        rightItem4.setOnClickListener(this);
        rightItem5.setOnClickListener(this);
        rightItem6.setOnClickListener(this);
        rightItem7.setOnClickListener(this);
        rightItem8.setOnClickListener(this);
        rightItem9.setOnClickListener(this);
        rightItem10.setOnClickListener(this);
        rightItem11.setOnClickListener(this);
        rightItem12.setOnClickListener(this);
        rightItem13.setOnClickListener(this);
        rightItem14.setOnClickListener(this);
        rightItem15.setOnClickListener(this);
        rightItem16.setOnClickListener(this);
        rightItem17.setOnClickListener(this);
        rightItem18.setOnClickListener(this);
        rightItem19.setOnClickListener(this);
        rightItem20.setOnClickListener(this);
        rightItem21.setOnClickListener(this);
        rightItem22.setOnClickListener(this);
        rightItem23.setOnClickListener(this);
        
        // The left half mirrors the right half's lookups id for id, so refreshHeaders can treat
        // each slot as a pair.
        leftItem1 = findViewById(R.id.option_list_left_item_1);
        leftItem2 = findViewById(R.id.option_list_left_item_2);
        leftItem3 = findViewById(R.id.option_list_left_item_3);
        leftItem4 = findViewById(R.id.option_list_left_item_4);
        leftItem5 = findViewById(R.id.option_list_left_item_5);
        leftItem6 = findViewById(R.id.option_list_left_item_6);
        leftItem7 = findViewById(R.id.option_list_left_item_7);
        leftItem8 = findViewById(R.id.option_list_left_item_8);
        leftItem9 = findViewById(R.id.option_list_left_item_9);
        leftItem10 = findViewById(R.id.option_list_left_item_10);
        leftItem11 = findViewById(R.id.option_list_left_item_11);
        leftItem12 = findViewById(R.id.option_list_left_item_12);
        leftItem13 = findViewById(R.id.option_list_left_item_13);
        leftItem14 = findViewById(R.id.option_list_left_item_14);
        leftItem15 = findViewById(R.id.option_list_left_item_15);
        leftItem16 = findViewById(R.id.option_list_left_item_16);
        leftItem17 = findViewById(R.id.option_list_left_item_17);
        leftItem18 = findViewById(R.id.option_list_left_item_18);
        leftItem19 = findViewById(R.id.option_list_left_item_19);
        leftItem20 = findViewById(R.id.option_list_left_item_20);
        leftItem21 = findViewById(R.id.option_list_left_item_21);
        leftItem22 = findViewById(R.id.option_list_left_item_22);
        leftItem23 = findViewById(R.id.option_list_left_item_23);
        
        leftHeaderTv1 = (TextView) findViewById(R.id.header_left_tv_1);
        leftHeaderTv2 = (TextView) findViewById(R.id.header_left_tv_2);
        leftHeaderTv3 = (TextView) findViewById(R.id.header_left_tv_3);
        leftHeaderTv4 = (TextView) findViewById(R.id.header_left_tv_4);
        leftHeaderTv5 = (TextView) findViewById(R.id.header_left_tv_5);
        leftHeaderTv6 = (TextView) findViewById(R.id.header_left_tv_6);
        leftHeaderTv7 = (TextView) findViewById(R.id.header_left_tv_7);
        leftHeaderTv8 = (TextView) findViewById(R.id.header_left_tv_8);
        leftHeaderTv9 = (TextView) findViewById(R.id.header_left_tv_9);
        leftHeaderTv10 = (TextView) findViewById(R.id.header_left_tv_10);
        leftHeaderTv11 = (TextView) findViewById(R.id.header_left_tv_11);
        leftHeaderTv12 = (TextView) findViewById(R.id.header_left_tv_12);
        leftHeaderTv13 = (TextView) findViewById(R.id.header_left_tv_13);
        leftHeaderTv14 = (TextView) findViewById(R.id.header_left_tv_14);
        leftHeaderTv15 = (TextView) findViewById(R.id.header_left_tv_15);
        leftHeaderTv16 = (TextView) findViewById(R.id.header_left_tv_16);
        leftHeaderTv17 = (TextView) findViewById(R.id.header_left_tv_17);
        leftHeaderTv18 = (TextView) findViewById(R.id.header_left_tv_18);
        leftHeaderTv19 = (TextView) findViewById(R.id.header_left_tv_19);
        leftHeaderTv20 = (TextView) findViewById(R.id.header_left_tv_20);
        leftHeaderTv21 = (TextView) findViewById(R.id.header_left_tv_21);
        leftHeaderTv22 = (TextView) findViewById(R.id.header_left_tv_22);
        leftHeaderTv23 = (TextView) findViewById(R.id.header_left_tv_23);
        
        leftHeaderIv1 = (ImageView) findViewById(R.id.header_left_iv_1);
        leftHeaderIv2 = (ImageView) findViewById(R.id.header_left_iv_2);
        leftHeaderIv3 = (ImageView) findViewById(R.id.header_left_iv_3);
        leftHeaderIv4 = (ImageView) findViewById(R.id.header_left_iv_4);
        leftHeaderIv5 = (ImageView) findViewById(R.id.header_left_iv_5);
        leftHeaderIv6 = (ImageView) findViewById(R.id.header_left_iv_6);
        ImageView leftHeaderIv7 = (ImageView) findViewById(R.id.header_left_iv_7);
        ImageView leftHeaderIv8 = (ImageView) findViewById(R.id.header_left_iv_8);
        leftHeaderIv9 = (ImageView) findViewById(R.id.header_left_iv_9);
        ImageView leftHeaderIv10 = (ImageView) findViewById(R.id.header_left_iv_10);
        leftHeaderIv11 = (ImageView) findViewById(R.id.header_left_iv_11);
        leftHeaderIv12 = (ImageView) findViewById(R.id.header_left_iv_12);
        leftHeaderIv13 = (ImageView) findViewById(R.id.header_left_iv_13);
        leftHeaderIv14 = (ImageView) findViewById(R.id.header_left_iv_14);
        ImageView leftHeaderIv15 = (ImageView) findViewById(R.id.header_left_iv_15);
        leftHeaderIv16 = (ImageView) findViewById(R.id.header_left_iv_16);
        ImageView leftHeaderIv17 = (ImageView) findViewById(R.id.header_left_iv_17);
        leftHeaderIv18 = (ImageView) findViewById(R.id.header_left_iv_18);
        leftHeaderIv19 = (ImageView) findViewById(R.id.header_left_iv_19);
        leftHeaderIv20 = (ImageView) findViewById(R.id.header_left_iv_20);
        ImageView leftHeaderIv21 = (ImageView) findViewById(R.id.header_left_iv_21);
        ImageView leftHeaderIv22 = (ImageView) findViewById(R.id.header_left_iv_22);
        ImageView leftHeaderIv23 = (ImageView) findViewById(R.id.header_left_iv_23);
        
        leftItem1.setOnClickListener(this);
        leftItem2.setOnClickListener(this);
        leftItem3.setOnClickListener(this);
        leftItem4.setOnClickListener(this);
        leftItem5.setOnClickListener(this);
        leftItem6.setOnClickListener(this);
        leftItem7.setOnClickListener(this);
        leftItem8.setOnClickListener(this);
        leftItem9.setOnClickListener(this);
        leftItem10.setOnClickListener(this);
        leftItem11.setOnClickListener(this);
        leftItem12.setOnClickListener(this);
        leftItem13.setOnClickListener(this);
        leftItem14.setOnClickListener(this);
        leftItem15.setOnClickListener(this);
        leftItem16.setOnClickListener(this);
        leftItem17.setOnClickListener(this);
        leftItem18.setOnClickListener(this);
        leftItem19.setOnClickListener(this);
        leftItem20.setOnClickListener(this);
        leftItem21.setOnClickListener(this);
        leftItem22.setOnClickListener(this);
        leftItem23.setOnClickListener(this);
        
        // These four views are what applyTheme and setHeaderTextColor change outside the column
        // slots. listView receives the adapter below.
        dividerLine = findViewById(R.id.div_line2);
        xqjLabel = (TextView)findViewById(R.id.xqj_tv);
        contentLayout = (LinearLayout)findViewById(R.id.option_list_ll);
        listView = (ExpandableListView)findViewById(R.id.option_list);
        
        // The two header scroll views that get leftScrollListener and rightScrollListener at the
        // end of this method.
        leftHeaderScroll = (MyHorizontalScrollView) findViewById(R.id.list_header_scroll_l);
        rightHeaderScroll = (MyHorizontalScrollView) findViewById(R.id.list_header_scroll_r);

        leftArrow = (android.widget.ImageView) findViewById(R.id.tbl_arrow_left);
        rightArrow = (android.widget.ImageView) findViewById(R.id.tbl_arrow_right);
        leftArrow2 = (android.widget.ImageView) findViewById(R.id.tb2_arrow_left);
        rightArrow2 = (android.widget.ImageView) findViewById(R.id.tb2_arrow_right);
         
        // the left arrow is the right arrow turned by 180 degrees
        rightArrowBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.tbl_arrow_right);
        // A 180-degree turn keeps the bitmap's width and height, so the rotated copy fits the same
        // arrow views. Passing true to createBitmap smooths the transformed pixels.
        Matrix m = new Matrix();
        m.postRotate(180);
        leftArrowBitmap = Bitmap.createBitmap(rightArrowBitmap, 0, 0,
                rightArrowBitmap.getWidth(), rightArrowBitmap.getHeight(), m, true);
        leftArrow.setImageBitmap(leftArrowBitmap);
        leftArrow2.setImageBitmap(leftArrowBitmap);
        // Starting arrow state: in the tbl pair only the right arrow shows, and in the tb2 pair
        // only the left arrow shows.
        leftArrow.setVisibility(View.GONE);
        rightArrow2.setVisibility(View.GONE);
        
        // Fresh empty lists owned by this view and shared with the adapter. getFaList and
        // getChList hand out these same objects for filling.
        groupKeys = new ArrayList<Integer>();
        childData = new ArrayList<List<Stock3202Vo>>();
        adapter = new ExpandableAdapter(groupKeys, childData, context);
        listView.setAdapter(adapter);
        

        // The Handler must exist before the delayed runnable is posted and before either scroll
        // listener can fire, since both listeners post through it.
        handler = new Handler();
        // Delayed by 50 ms to give the header a layout pass, so it has a width when fullScroll
        // runs. FOCUS_RIGHT moves it to its rightmost offset. Because this runs after initViews
        // returns, leftScrollListener is already attached when the scroll happens.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                leftHeaderScroll.fullScroll(View.FOCUS_RIGHT);
            }
        },50);
        
        // Attached last, after the adapter and handler exist, because both listeners use handler
        // and the rows they align come from the adapter.
        leftHeaderScroll.setScrollViewListener(leftScrollListener);
        rightHeaderScroll.setScrollViewListener(rightScrollListener);
    }
    

    /**
     * Describes one column. text is the title. selectable decides whether the column's header pair
     * and every row's cell pair are VISIBLE, and sortable decides whether taps change sortState.
     * sortState is 0 when unsorted, 1 or 2 after left-half taps and 3 or 4 after right-half taps.
     * refreshHeaders maps 1 and 3 to head_dfpx_arrow, and 2 and 4 to head_zfpx_arrow.
     */
    public static class Entry {
        
        public String text =  "";
        public boolean selectable = false;
        public boolean sortable = false;
        public int sortState = 0;
    }
    
    /**
     * Keeps the caller's list object itself, so the caller sees sortState changes made by onClick.
     * It must be set before any row is bound, because getChildView reads headers.size() on every
     * bind. Call refreshHeaders afterwards to draw the header.
     */
    public void setmHeader(List<Entry> mHeader) {
        this.headers = mHeader;
    }
    
    /**
     * Returns the same list, including the sortState values last written by onClick or
     * resetSortStateExcept.
     */
    public List<Entry> getmHeader(){
        return this.headers;
    }
    

    
    /**
     * Inner, non-static adapter, so it reads the outer view's headers, columnKeys, dateFormat,
     * todayString, handler and scroll state directly. Both view types use the holder pattern
     * stored in the view tag, so recycled views skip the findViewById work.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {
        
        public Context context;
        
        public List<Integer> groupKeys;
        
        public List<List<Stock3202Vo>> childData;
        
        /**
         * Keeps the given lists by reference. OptionListView passes its own groupKeys and
         * childData, so edits made through getFaList and getChList show up after
         * notifyDataSetChanged.
         */
        public ExpandableAdapter(List<Integer> groupKeys, List<List<Stock3202Vo>> childData, Context context) {
            this.groupKeys = groupKeys;
            this.childData = childData;
            this.context = context;
        }
        
        @Override
        public int getGroupCount() {
            // A null group list reads as no groups. The list passed in initViews is never null.
            if(groupKeys==null){
                return 0;
            }
            return groupKeys.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty childData gives no children for any group. Otherwise childData must hold an
            // entry at groupPosition, and a null entry also counts as no children.
            if (childData.size() == 0) {
                return 0;
            }
            if(childData.get(groupPosition)==null){
                return 0;
            }
            return childData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // An empty key list yields null instead of an IndexOutOfBoundsException.
            if (groupKeys.size() == 0) {
                return null;
            }
            return groupKeys.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Follows the same empty and null rules as getChildrenCount, then indexes the inner
            // list directly.
            if (childData.size() == 0) {
                return null;
            }
            if(childData.get(groupPosition)==null){
                return null;
            }
            return childData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. Child ids repeat across groups because only childPosition
            // is returned.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        
        @Override
        public boolean hasStableIds() {
            return true;
        }
        
        /**
         * Builds a group title from the key's characters and the day count to todayString. It also
         * sets an indicator whose image depends on expansion state and theme. The expanded icon is
         * decoded and rotated afresh on every call, not cached.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                // Inflated with a null parent, so any layout params in the item's root XML are not
                // applied by this call.
                convertView = LayoutInflater.from(context).inflate(R.layout.option_list_group_item, null);
                groupViewHolder.groupTitle = (TextView) convertView.findViewById(R.id.text);
                groupViewHolder.moreIcon = (ImageView)convertView.findViewById(R.id.moreIV);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // The key's decimal text is used twice: parsed as a date for the day count, and cut
            // into pieces for the title.
            String dateStampString = "" + String.valueOf(groupKeys.get(groupPosition));
            Date date = new Date();
            // days between the group's date and today
            int leftDays = 0;
            // If either string fails to parse, the exception is dropped and leftDays stays 0, so
            // the title still renders. The long division truncates toward zero: 36 hours ahead
            // gives 1, 36 hours behind gives -1, and anything under a day either way gives 0.
            try {
                date = dateFormat.parse(dateStampString);
                Date todayDate = dateFormat.parse(todayString);
                leftDays = (int) ((date.getTime() - todayDate.getTime()) / 1000 / 3600 / 24);
            } catch (ParseException e) {
            }
            StringBuilder builder = new StringBuilder();
            // The title is built from characters 0 to 4 of the key, then characters 4 to 6, then
            // leftDays, all through CommonHelper.
            CommonHelper.appendSubstringWithSuffix(dateStampString, 0, 4, builder, "");
            CommonHelper.appendSubstringWithSuffix(dateStampString, 4, 6, builder, "");
            String time = CommonHelper.appendIntAndText(builder, leftDays, "");
            groupViewHolder.groupTitle.setText(time);
            LookFace currentSystemTheme = AppSettings2.getInstance().lookFace;
            // Expanded groups get the theme's indicator rotated 90 degrees from a fresh bitmap.
            // Collapsed groups get the unrotated drawable by resource id, which replaces any
            // rotated bitmap left on a recycled view.
            if(isExpanded){
                if (currentSystemTheme == LookFace.BLACK) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hk_queue_more);
                    Matrix m = new Matrix();
                    m.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), m, true);
                    groupViewHolder.moreIcon.setImageBitmap(bitmap);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right_hui);
                    Matrix m = new Matrix();
                    m.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), m, true);
                    groupViewHolder.moreIcon.setImageBitmap(bitmap);
                }
            }else{
                if(currentSystemTheme==LookFace.BLACK){
                    groupViewHolder.moreIcon.setImageResource(R.drawable.hk_queue_more);
                }else{
                    groupViewHolder.moreIcon.setImageResource(R.drawable.arrow_right_hui);
                }
            }
            // Background and title colour are set on every bind, so a recycled view built under
            // the other theme is repainted.
            if (currentSystemTheme == LookFace.BLACK) {
                convertView.setBackgroundColor(0xff202022);
                groupViewHolder.groupTitle.setTextColor(0xffd2d2d3);
            } else {
                convertView.setBackgroundColor(0xffeeeeee);
                groupViewHolder.groupTitle.setTextColor(0xff666666);
            }
            return convertView;
        }

        /**
         * Binds one row. It shows or hides the 15 driven cell pairs from headers, fills the cell
         * texts from vo.getData and colours them by theme and by value. It then wires left and
         * right taps with the row's positions and posts a runnable that aligns the row's scroll
         * views with the shared scroll state.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // Lookups run only when a new row is inflated. Recycled rows reuse the holder stored
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.option_list_child_item, null);
                holder = new ChildViewHolder();
                // The row's two scroll views receive leftScrollListener and rightScrollListener in
                // the posted runnable below, so scrolling a row also drives the shared
                // scrollPosition.
                holder.leftScroll = (MyHorizontalScrollView) convertView.findViewById(R.id.list_scroll_l);
                holder.rightScroll = (MyHorizontalScrollView) convertView.findViewById(R.id.list_scroll_r);
                holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.list_scroll_ll_l);
                holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.list_scroll_ll_r);
                holder.xqjText = (TextView) convertView.findViewById(R.id.xqj);
                
                // Item containers are kept only for the 15 slots whose visibility this method
                // toggles.
                holder.rightItem1 = convertView.findViewById(R.id.option_list_right_item_1);
                holder.rightItem2 = convertView.findViewById(R.id.option_list_right_item_2);
                holder.rightItem3 = convertView.findViewById(R.id.option_list_right_item_3);
                holder.rightItem4 = convertView.findViewById(R.id.option_list_right_item_4);
                holder.rightItem5 = convertView.findViewById(R.id.option_list_right_item_5);
                holder.rightItem6 = convertView.findViewById(R.id.option_list_right_item_6);
                convertView.findViewById(R.id.option_list_right_item_7);
                convertView.findViewById(R.id.option_list_right_item_8);
                holder.rightItem9 = convertView.findViewById(R.id.option_list_right_item_9);
                convertView.findViewById(R.id.option_list_right_item_10);
                holder.rightItem11 = convertView.findViewById(R.id.option_list_right_item_11);
                holder.rightItem12 = convertView.findViewById(R.id.option_list_right_item_12);
                holder.rightItem13 = convertView.findViewById(R.id.option_list_right_item_13);
                holder.rightItem14 = convertView.findViewById(R.id.option_list_right_item_14);
                convertView.findViewById(R.id.option_list_right_item_15);
                holder.rightItem16 = convertView.findViewById(R.id.option_list_right_item_16);
                convertView.findViewById(R.id.option_list_right_item_17);
                holder.rightItem18 = convertView.findViewById(R.id.option_list_right_item_18);
                holder.rightItem19 = convertView.findViewById(R.id.option_list_right_item_19);
                holder.rightItem20 = convertView.findViewById(R.id.option_list_right_item_20);
                convertView.findViewById(R.id.option_list_right_item_21);
                convertView.findViewById(R.id.option_list_right_item_22);
                convertView.findViewById(R.id.option_list_right_item_23);
                
                // Slots 1 and 2 have an extra text view on each side, the _1_2 and _2_2 ids,
                // because those columns show four strings from getData while the rest show two.
                holder.rightTv1 = (TextView) convertView.findViewById(R.id.header_right_tv_1);
                holder.rightTv1Second = (TextView) convertView.findViewById(R.id.header_right_tv_1_2);
                holder.rightTv2 = (TextView) convertView.findViewById(R.id.header_right_tv_2);
                holder.rightTv2Second = (TextView) convertView.findViewById(R.id.header_right_tv_2_2);
                holder.rightTv3 = (TextView) convertView.findViewById(R.id.header_right_tv_3);
                holder.rightTv4 = (TextView) convertView.findViewById(R.id.header_right_tv_4);
                holder.rightTv5 = (TextView) convertView.findViewById(R.id.header_right_tv_5);
                holder.rightTv6 = (TextView) convertView.findViewById(R.id.header_right_tv_6);
                holder.rightTv7 = (TextView) convertView.findViewById(R.id.header_right_tv_7);
                holder.rightTv8 = (TextView) convertView.findViewById(R.id.header_right_tv_8);
                holder.rightTv9 = (TextView) convertView.findViewById(R.id.header_right_tv_9);
                holder.rightTv10 = (TextView) convertView.findViewById(R.id.header_right_tv_10);
                holder.rightTv11 = (TextView) convertView.findViewById(R.id.header_right_tv_11);
                holder.rightTv12 = (TextView) convertView.findViewById(R.id.header_right_tv_12);
                holder.rightTv13 = (TextView) convertView.findViewById(R.id.header_right_tv_13);
                holder.rightTv14 = (TextView) convertView.findViewById(R.id.header_right_tv_14);
                holder.rightTv15 = (TextView) convertView.findViewById(R.id.header_right_tv_15);
                holder.rightTv16 = (TextView) convertView.findViewById(R.id.header_right_tv_16);
                holder.rightTv17 = (TextView) convertView.findViewById(R.id.header_right_tv_17);
                holder.rightTv18 = (TextView) convertView.findViewById(R.id.header_right_tv_18);
                holder.rightTv19 = (TextView) convertView.findViewById(R.id.header_right_tv_19);
                holder.rightTv20 = (TextView) convertView.findViewById(R.id.header_right_tv_20);
                holder.rightTv21 = (TextView) convertView.findViewById(R.id.header_right_tv_21);
                holder.rightTv22 = (TextView) convertView.findViewById(R.id.header_right_tv_22);
                holder.rightTv23 = (TextView) convertView.findViewById(R.id.header_right_tv_23);
                
                holder.leftItem1 = convertView.findViewById(R.id.option_list_left_item_1);
                holder.leftItem2 = convertView.findViewById(R.id.option_list_left_item_2);
                holder.leftItem3 = convertView.findViewById(R.id.option_list_left_item_3);
                holder.leftItem4 = convertView.findViewById(R.id.option_list_left_item_4);
                holder.leftItem5 = convertView.findViewById(R.id.option_list_left_item_5);
                holder.leftItem6 = convertView.findViewById(R.id.option_list_left_item_6);
                convertView.findViewById(R.id.option_list_left_item_7);
                convertView.findViewById(R.id.option_list_left_item_8);
                holder.leftItem9 = convertView.findViewById(R.id.option_list_left_item_9);
                convertView.findViewById(R.id.option_list_left_item_10);
                holder.leftItem11 = convertView.findViewById(R.id.option_list_left_item_11);
                holder.leftItem12 = convertView.findViewById(R.id.option_list_left_item_12);
                holder.leftItem13 = convertView.findViewById(R.id.option_list_left_item_13);
                holder.leftItem14 = convertView.findViewById(R.id.option_list_left_item_14);
                convertView.findViewById(R.id.option_list_left_item_15);
                holder.leftItem16 = convertView.findViewById(R.id.option_list_left_item_16);
                convertView.findViewById(R.id.option_list_left_item_17);
                holder.leftItem18 = convertView.findViewById(R.id.option_list_left_item_18);
                holder.leftItem19 = convertView.findViewById(R.id.option_list_left_item_19);
                holder.leftItem20 = convertView.findViewById(R.id.option_list_left_item_20);
                convertView.findViewById(R.id.option_list_left_item_21);
                convertView.findViewById(R.id.option_list_left_item_22);
                convertView.findViewById(R.id.option_list_left_item_23);
                
                holder.leftTv1 = (TextView) convertView.findViewById(R.id.header_left_tv_1);
                holder.leftTv1Second = (TextView) convertView.findViewById(R.id.header_left_tv_1_2);
                holder.leftTv2 = (TextView) convertView.findViewById(R.id.header_left_tv_2);
                holder.leftTv2Second = (TextView) convertView.findViewById(R.id.header_left_tv_2_2);
                holder.leftTv3 = (TextView) convertView.findViewById(R.id.header_left_tv_3);
                holder.leftTv4 = (TextView) convertView.findViewById(R.id.header_left_tv_4);
                holder.leftTv5 = (TextView) convertView.findViewById(R.id.header_left_tv_5);
                holder.leftTv6 = (TextView) convertView.findViewById(R.id.header_left_tv_6);
                holder.leftTv7 = (TextView) convertView.findViewById(R.id.header_left_tv_7);
                holder.leftTv8 = (TextView) convertView.findViewById(R.id.header_left_tv_8);
                holder.leftTv9 = (TextView) convertView.findViewById(R.id.header_left_tv_9);
                holder.leftTv10 = (TextView) convertView.findViewById(R.id.header_left_tv_10);
                holder.leftTv11 = (TextView) convertView.findViewById(R.id.header_left_tv_11);
                holder.leftTv12 = (TextView) convertView.findViewById(R.id.header_left_tv_12);
                holder.leftTv13 = (TextView) convertView.findViewById(R.id.header_left_tv_13);
                holder.leftTv14 = (TextView) convertView.findViewById(R.id.header_left_tv_14);
                holder.leftTv15 = (TextView) convertView.findViewById(R.id.header_left_tv_15);
                holder.leftTv16 = (TextView) convertView.findViewById(R.id.header_left_tv_16);
                holder.leftTv17 = (TextView) convertView.findViewById(R.id.header_left_tv_17);
                holder.leftTv18 = (TextView) convertView.findViewById(R.id.header_left_tv_18);
                holder.leftTv19 = (TextView) convertView.findViewById(R.id.header_left_tv_19);
                holder.leftTv20 = (TextView) convertView.findViewById(R.id.header_left_tv_20);
                holder.leftTv21 = (TextView) convertView.findViewById(R.id.header_left_tv_21);
                holder.leftTv22 = (TextView) convertView.findViewById(R.id.header_left_tv_22);
                holder.leftTv23 = (TextView) convertView.findViewById(R.id.header_left_tv_23);
                
                // The tag is set once at creation, so the getTag branch below always finds a
                // holder on rows this adapter inflated.
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // each header entry checked in turn; only selectable columns are shown
            int idx = 0;
            // Slot 1 is tested at index 0 directly. Every later test reads headers.get(idx++) only
            // when headers.size() > idx, so idx advances only when the size check passes. With
            // three headers, slots 1–3 follow their selectable flags, idx stops at 3, and every
            // slot from 4 on is set GONE.
            if(headers.size() > 0){
                if(headers.get(0).selectable){
                    holder.rightItem1.setVisibility(View.VISIBLE);
                    holder.leftItem1.setVisibility(View.VISIBLE);
                }else{
                    holder.rightItem1.setVisibility(View.GONE);
                    holder.leftItem1.setVisibility(View.GONE);
                }
                idx++;
            }else{
                holder.rightItem1.setVisibility(View.GONE);
                holder.leftItem1.setVisibility(View.GONE);
            }
            // Visibility is set in both branches on every bind, so a recycled row never keeps a
            // state from the column set it was last bound with.
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem2.setVisibility(View.VISIBLE);
                holder.leftItem2.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem2.setVisibility(View.GONE);
                holder.leftItem2.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem3.setVisibility(View.VISIBLE);
                holder.leftItem3.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem3.setVisibility(View.GONE);
                holder.leftItem3.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem4.setVisibility(View.VISIBLE);
                holder.leftItem4.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem4.setVisibility(View.GONE);
                holder.leftItem4.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem5.setVisibility(View.VISIBLE);
                holder.leftItem5.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem5.setVisibility(View.GONE);
                holder.leftItem5.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem6.setVisibility(View.VISIBLE);
                holder.leftItem6.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem6.setVisibility(View.GONE);
                holder.leftItem6.setVisibility(View.GONE);
            }
            // After slot 6 the numbering skips. Index 6 drives slot 9, index 7 drives slot 11, and
            // so on through 12, 13, 14, 16, 18, 19 and 20. This is the same map refreshHeaders and
            // onClick use, so a column's header and its cells appear and disappear together.
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem9.setVisibility(View.VISIBLE);
                holder.leftItem9.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem9.setVisibility(View.GONE);
                holder.leftItem9.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem11.setVisibility(View.VISIBLE);
                holder.leftItem11.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem11.setVisibility(View.GONE);
                holder.leftItem11.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem12.setVisibility(View.VISIBLE);
                holder.leftItem12.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem12.setVisibility(View.GONE);
                holder.leftItem12.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem13.setVisibility(View.VISIBLE);
                holder.leftItem13.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem13.setVisibility(View.GONE);
                holder.leftItem13.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem14.setVisibility(View.VISIBLE);
                holder.leftItem14.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem14.setVisibility(View.GONE);
                holder.leftItem14.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem16.setVisibility(View.VISIBLE);
                holder.leftItem16.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem16.setVisibility(View.GONE);
                holder.leftItem16.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem18.setVisibility(View.VISIBLE);
                holder.leftItem18.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem18.setVisibility(View.GONE);
                holder.leftItem18.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem19.setVisibility(View.VISIBLE);
                holder.leftItem19.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem19.setVisibility(View.GONE);
                holder.leftItem19.setVisibility(View.GONE);
            }
            if((headers.size() > idx)&&(headers.get(idx++).selectable)){
                holder.rightItem20.setVisibility(View.VISIBLE);
                holder.leftItem20.setVisibility(View.VISIBLE);
            }else{
                holder.rightItem20.setVisibility(View.GONE);
                holder.leftItem20.setVisibility(View.GONE);
            }

            // setRowTextColor first paints every text in the theme's base colour. The value-based
            // colours below then override selected cells, so this call must come before them or it
            // would erase them.
            LookFace currentSystemTheme = AppSettings2.getInstance().lookFace;
            if (currentSystemTheme == LookFace.BLACK) {
                this.setRowTextColor(holder, 0xffd2d2d3);
                holder.xqjText.setBackgroundResource(R.drawable.option_xqj_black);
            }else{
                this.setRowTextColor(holder, 0xff333333);
                holder.xqjText.setBackgroundResource(R.drawable.option_xqj_white);
            }
            
            // childData.get(groupPosition) is not null-checked here. The list view only binds
            // children that getChildrenCount reported, and that count is zero for a null group.
            Stock3202Vo vo = this.childData.get(groupPosition).get(childPosition);
            // The xqj text comes from the row object itself, not from getData, and sits outside
            // both scroll halves.
            holder.xqjText.setText(vo.getXqj());
            
            // Four slots per column key: column k's strings sit at 4k to 4k+3. Slots 1 and 2 show
            // all four, in the order left, left second, right, right second. Later columns show
            // only 4k on the left and 4k+1 on the right.
            String[] values = new String[4*columnKeys.length];
            vo.getData(columnKeys, values, null);
            
            holder.leftTv1.setText(values[0]);
            holder.leftTv1Second.setText(values[1]);
            holder.rightTv1.setText(values[2]);
            holder.rightTv1Second.setText(values[3]);
            
            holder.leftTv2.setText(values[4]);
            holder.leftTv2Second.setText(values[5]);
            holder.rightTv2.setText(values[6]);
            holder.rightTv2Second.setText(values[7]);
            
            holder.leftTv3.setText(values[8]);
            holder.rightTv3.setText(values[9]);
            holder.leftTv4.setText(values[12]);
            holder.rightTv4.setText(values[13]);
            holder.leftTv5.setText(values[16]);
            holder.rightTv5.setText(values[17]);
            holder.leftTv6.setText(values[20]);
            holder.rightTv6.setText(values[21]);
            // Header index 6 feeds slot 9: 4 × 6 = 24, so values[24] and values[25]. Index 14
            // feeds slot 20 with values[56] and values[57], the last pair read here.
            holder.leftTv9.setText(values[24]);
            holder.rightTv9.setText(values[25]);
            holder.leftTv11.setText(values[28]);
            holder.rightTv11.setText(values[29]);
            holder.leftTv12.setText(values[32]);
            holder.rightTv12.setText(values[33]);
            holder.leftTv13.setText(values[36]);
            holder.rightTv13.setText(values[37]);
            holder.leftTv14.setText(values[40]);
            holder.rightTv14.setText(values[41]);
            holder.leftTv16.setText(values[44]);
            holder.rightTv16.setText(values[45]);
            holder.leftTv18.setText(values[48]);
            holder.rightTv18.setText(values[49]);
            holder.leftTv19.setText(values[52]);
            holder.rightTv19.setText(values[53]);
            holder.leftTv20.setText(values[56]);
            holder.rightTv20.setText(values[57]);
            if (currentSystemTheme == LookFace.BLACK) {
                // Cells 3, 5 and 6 on each side take their colour from cell 6's text as just set.
                // "--" or "0.00" give the base colour, a leading minus gives 0xff4ba62a, and any
                // other text gives 0xfffd4332. So "-0.15" takes the minus colour and "0.15" the
                // other one.
                if (CommonHelper.textEquals(holder.leftTv6, "--") || CommonHelper.textEquals(holder.leftTv6, "0.00")) {
                    holder.leftTv3.setTextColor(0xffd2d2d3);
                    holder.leftTv5.setTextColor(0xffd2d2d3);
                    holder.leftTv6.setTextColor(0xffd2d2d3);
                } else {
                    if (holder.leftTv6.getText().toString().startsWith("-") && !CommonHelper.textEquals(holder.leftTv6, "--")) {
                        holder.leftTv3.setTextColor(0xff4ba62a);
                        holder.leftTv5.setTextColor(0xff4ba62a);
                        holder.leftTv6.setTextColor(0xff4ba62a);
                    } else {
                        holder.leftTv3.setTextColor(0xfffd4332);
                        holder.leftTv5.setTextColor(0xfffd4332);
                        holder.leftTv6.setTextColor(0xfffd4332);
                    }
                }
                // The right half is tested on its own cell 6, so the two halves of one row can
                // differ in colour.
                if (CommonHelper.textEquals(holder.rightTv6, "--") || CommonHelper.textEquals(holder.rightTv6, "0.00")) {
                    holder.rightTv3.setTextColor(0xffd2d2d3);
                    holder.rightTv5.setTextColor(0xffd2d2d3);
                    holder.rightTv6.setTextColor(0xffd2d2d3);
                } else {
                    if (holder.rightTv6.getText().toString().startsWith("-") && !CommonHelper.textEquals(holder.rightTv6, "--")) {
                        holder.rightTv3.setTextColor(0xff4ba62a);
                        holder.rightTv5.setTextColor(0xff4ba62a);
                        holder.rightTv6.setTextColor(0xff4ba62a);
                    } else {
                        holder.rightTv3.setTextColor(0xfffd4332);
                        holder.rightTv5.setTextColor(0xfffd4332);
                        holder.rightTv6.setTextColor(0xfffd4332);
                    }
                }
                // Cell 1 on the left is coloured by numbers, not by text. The difference
                // buy_yj_buy - zjsj_buy picks the colour, and either field being 0 falls back to
                // the base colour. With 1205 and 1200 the difference is 5, which gives 0xfffd4332.
                // With 1195 it is -5, which gives 0xff4ba62a. Equal values keep the base colour.
                if ((vo.buy_yj_buy == 0) || (vo.zjsj_buy == 0)) {
                    holder.leftTv1.setTextColor(0xffd2d2d3);
                    holder.leftTv1Second.setTextColor(0xffd2d2d3);
                } else {
                    int index = vo.buy_yj_buy - vo.zjsj_buy;
                    if (index == 0) {
                        holder.leftTv1.setTextColor(0xffd2d2d3);
                        holder.leftTv1Second.setTextColor(0xffd2d2d3);
                    } else if (index < 0) {
                        holder.leftTv1.setTextColor(0xff4ba62a);
                        holder.leftTv1Second.setTextColor(0xff4ba62a);
                    } else {
                        holder.leftTv1.setTextColor(0xfffd4332);
                        holder.leftTv1Second.setTextColor(0xfffd4332);
                    }
                }
                // Left cell 2 compares sell_yj_buy against the same zjsj_buy. Its first and second
                // text views always take the same colour.
                if ((vo.sell_yj_buy == 0) || (vo.zjsj_buy == 0)) {
                    holder.leftTv2.setTextColor(0xffd2d2d3);
                    holder.leftTv2Second.setTextColor(0xffd2d2d3);
                } else {
                    int index = vo.sell_yj_buy - vo.zjsj_buy;
                    if (index == 0) {
                        holder.leftTv2.setTextColor(0xffd2d2d3);
                        holder.leftTv2Second.setTextColor(0xffd2d2d3);
                    } else if (index < 0) {
                        holder.leftTv2.setTextColor(0xff4ba62a);
                        holder.leftTv2Second.setTextColor(0xff4ba62a);
                    } else {
                        holder.leftTv2.setTextColor(0xfffd4332);
                        holder.leftTv2Second.setTextColor(0xfffd4332);
                    }
                }
                // The right half compares against zjsj_sell: cell 1 uses buy_yj_sell and cell 2
                // uses sell_yj_sell, with the same zero fallback and sign rule.
                if ((vo.buy_yj_sell == 0) || (vo.zjsj_sell == 0)) {
                    holder.rightTv1.setTextColor(0xffd2d2d3);
                    holder.rightTv1Second.setTextColor(0xffd2d2d3);
                } else {
                    int index = vo.buy_yj_sell - vo.zjsj_sell;
                    if (index == 0) {
                        holder.rightTv1.setTextColor(0xffd2d2d3);
                        holder.rightTv1Second.setTextColor(0xffd2d2d3);
                    } else if (index < 0) {
                        holder.rightTv1.setTextColor(0xff4ba62a);
                        holder.rightTv1Second.setTextColor(0xff4ba62a);
                    } else {
                        holder.rightTv1.setTextColor(0xfffd4332);
                        holder.rightTv1Second.setTextColor(0xfffd4332);
                    }
                }
                if ((vo.sell_yj_sell == 0) || (vo.zjsj_sell == 0)) {
                    holder.rightTv2.setTextColor(0xffd2d2d3);
                    holder.rightTv2Second.setTextColor(0xffd2d2d3);
                } else {
                    int index = vo.sell_yj_sell - vo.zjsj_sell;
                    if (index == 0) {
                        holder.rightTv2.setTextColor(0xffd2d2d3);
                        holder.rightTv2Second.setTextColor(0xffd2d2d3);
                    } else if (index < 0) {
                        holder.rightTv2.setTextColor(0xff4ba62a);
                        holder.rightTv2Second.setTextColor(0xff4ba62a);
                    } else {
                        holder.rightTv2.setTextColor(0xfffd4332);
                        holder.rightTv2Second.setTextColor(0xfffd4332);
                    }
                }
            } else {
                // The non-BLACK branch applies the same tests with its own colours: base
                // 0xff333333, 0xff388f3c for a minus or below result, and 0xffe30000 otherwise.
                if (CommonHelper.textEquals(holder.leftTv6, "--") || CommonHelper.textEquals(holder.leftTv6, "0.00")) {
                    holder.leftTv3.setTextColor(0xff333333);
                    holder.leftTv5.setTextColor(0xff333333);
                    holder.leftTv6.setTextColor(0xff333333);
                } else {
                    if (holder.leftTv6.getText().toString().startsWith("-") && !CommonHelper.textEquals(holder.leftTv6, "--")) {
                        holder.leftTv3.setTextColor(0xff388f3c);
                        holder.leftTv5.setTextColor(0xff388f3c);
                        holder.leftTv6.setTextColor(0xff388f3c);
                    } else {
                        holder.leftTv3.setTextColor(0xffe30000);
                        holder.leftTv5.setTextColor(0xffe30000);
                        holder.leftTv6.setTextColor(0xffe30000);
                    }
                }
                if (CommonHelper.textEquals(holder.rightTv6, "--") || CommonHelper.textEquals(holder.rightTv6, "0.00")) {
                    holder.rightTv3.setTextColor(0xff333333);
                    holder.rightTv5.setTextColor(0xff333333);
                    holder.rightTv6.setTextColor(0xff333333);
                } else {
                    if (holder.rightTv6.getText().toString().startsWith("-") && !CommonHelper.textEquals(holder.rightTv6, "--")) {
                        holder.rightTv3.setTextColor(0xff388f3c);
                        holder.rightTv5.setTextColor(0xff388f3c);
                        holder.rightTv6.setTextColor(0xff388f3c);
                    } else {
                        holder.rightTv3.setTextColor(0xffe30000);
                        holder.rightTv5.setTextColor(0xffe30000);
                        holder.rightTv6.setTextColor(0xffe30000);
                    }
                }
                // The same numeric comparison for left cell 1 under the non-BLACK palette. A zero
                // in either field gives the base colour rather than a sign colour.
                if ((vo.buy_yj_buy == 0) || (vo.zjsj_buy == 0)) {
                    holder.leftTv1.setTextColor(0xff333333);
                    holder.leftTv1Second.setTextColor(0xff333333);
                } else {
                    int index = vo.buy_yj_buy - vo.zjsj_buy;
                    if (index == 0) {
                        holder.leftTv1.setTextColor(0xff333333);
                        holder.leftTv1Second.setTextColor(0xff333333);
                    } else if (index < 0) {
                        holder.leftTv1.setTextColor(0xff388f3c);
                        holder.leftTv1Second.setTextColor(0xff388f3c);
                    } else {
                        holder.leftTv1.setTextColor(0xffe30000);
                        holder.leftTv1Second.setTextColor(0xffe30000);
                    }
                }
                if ((vo.sell_yj_buy == 0) || (vo.zjsj_buy == 0)) {
                    holder.leftTv2.setTextColor(0xff333333);
                    holder.leftTv2Second.setTextColor(0xff333333);
                } else {
                    int index = vo.sell_yj_buy - vo.zjsj_buy;
                    if (index == 0) {
                        holder.leftTv2.setTextColor(0xff333333);
                        holder.leftTv2Second.setTextColor(0xff333333);
                    } else if (index < 0) {
                        holder.leftTv2.setTextColor(0xff388f3c);
                        holder.leftTv2Second.setTextColor(0xff388f3c);
                    } else {
                        holder.leftTv2.setTextColor(0xffe30000);
                        holder.leftTv2Second.setTextColor(0xffe30000);
                    }
                }
                if ((vo.buy_yj_sell == 0) || (vo.zjsj_sell == 0)) {
                    holder.rightTv1.setTextColor(0xff333333);
                    holder.rightTv1Second.setTextColor(0xff333333);
                } else {
                    int index = vo.buy_yj_sell - vo.zjsj_sell;
                    if (index == 0) {
                        holder.rightTv1.setTextColor(0xff333333);
                        holder.rightTv1Second.setTextColor(0xff333333);
                    } else if (index < 0) {
                        holder.rightTv1.setTextColor(0xff388f3c);
                        holder.rightTv1Second.setTextColor(0xff388f3c);
                    } else {
                        holder.rightTv1.setTextColor(0xffe30000);
                        holder.rightTv1Second.setTextColor(0xffe30000);
                    }
                }
                if ((vo.sell_yj_sell == 0) || (vo.zjsj_sell == 0)) {
                    holder.rightTv2.setTextColor(0xff333333);
                    holder.rightTv2Second.setTextColor(0xff333333);
                } else {
                    int index = vo.sell_yj_sell - vo.zjsj_sell;
                    if (index == 0) {
                        holder.rightTv2.setTextColor(0xff333333);
                        holder.rightTv2Second.setTextColor(0xff333333);
                    } else if (index < 0) {
                        holder.rightTv2.setTextColor(0xff388f3c);
                        holder.rightTv2Second.setTextColor(0xff388f3c);
                    } else {
                        holder.rightTv2.setTextColor(0xffe30000);
                        holder.rightTv2Second.setTextColor(0xffe30000);
                    }
                }
            }
            // Positions are written as tags on every bind, so a recycled row's listener reports
            // the row it currently shows, not the one it was created for.
            holder.leftContainer.setTag(R.id.tag_first, groupPosition);
            holder.leftContainer.setTag(R.id.tag_second, childPosition);
            // A new listener is attached on each bind and reads the tags at tap time. The third
            // argument is true for a tap on the left half.
            holder.leftContainer.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    int group = (Integer) view.getTag(R.id.tag_first);
                    int child  = (Integer) view.getTag(R.id.tag_second);
                    if(OptionListView.this.childClickListener!=null){
                        ((ChildClickHandler) OptionListView.this.childClickListener).onChildClick(group, child, true);
                    }
                }
                
            });
            // The right half carries the same tags and passes false as the third argument, so the
            // handler can tell the halves apart.
            holder.rightContainer.setTag(R.id.tag_first, groupPosition);
            holder.rightContainer.setTag(R.id.tag_second, childPosition);
            holder.rightContainer.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    int group = (Integer) view.getTag(R.id.tag_first);
                    int child  = (Integer) view.getTag(R.id.tag_second);
                    if(OptionListView.this.childClickListener!=null){
                        ((ChildClickHandler) OptionListView.this.childClickListener).onChildClick(group, child, false);
                    }
                }
                
            });
            // The holder is copied to a final local so the posted runnable can capture it.
            final ChildViewHolder rowHolder = holder;
            // keep the row's scroll views in step with the header scroll position
            handler.post(new Runnable() {
                
                // Runs as a later handler message, after this bind returns, using whatever
                // scrollPosition and scrollSource hold at that moment. Listeners are removed
                // first, so any callback raised by these scrollTo calls cannot reach
                // leftScrollListener or rightScrollListener and rewrite the shared state. They are
                // reattached afterwards. With scrollSource 0, scrollPosition 300 and maxScroll
                // 1785, the left half goes to 300 and the right to 1485.
                @Override
                public void run() {
                    rowHolder.leftScroll.setScrollViewListener(null);
                    rowHolder.rightScroll.setScrollViewListener(null);
                    // A scrollSource other than 0 or 1 would leave the row unmoved. The listeners
                    // in this class only ever set those two values.
                    if (scrollSource == 0) {
                        rowHolder.leftScroll.scrollTo(scrollPosition, 0);
                        rowHolder.rightScroll.scrollTo(maxScroll - scrollPosition, 0);
                    }else if (scrollSource == 1) {
                        rowHolder.leftScroll.scrollTo(maxScroll - scrollPosition, 0);
                        rowHolder.rightScroll.scrollTo(scrollPosition, 0);
                    }
                    rowHolder.leftScroll.setScrollViewListener(leftScrollListener);
                    rowHolder.rightScroll.setScrollViewListener(rightScrollListener);
                }
            });
            // The returned view is the same object the posted runnable will scroll later, through
            // the captured holder.
            return convertView;
        }

        /**
         * Returning true lets the ExpandableListView deliver child clicks. Taps inside the two
         * halves are handled by the container listeners set in getChildView.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        
        /**
         * Applies one colour to the xqj text and every text view in the holder: all 23 slots plus
         * the two extra views on each side, including cells that are GONE.
         */
        public final void setRowTextColor(ChildViewHolder holder, int color){
            holder.xqjText.setTextColor(color);
            holder.rightTv1.setTextColor(color);
            holder.rightTv1Second.setTextColor(color);
            holder.rightTv2.setTextColor(color);
            holder.rightTv2Second.setTextColor(color);
            holder.rightTv3.setTextColor(color);
            holder.rightTv4.setTextColor(color);
            holder.rightTv5.setTextColor(color);
            holder.rightTv6.setTextColor(color);
            holder.rightTv7.setTextColor(color);
            holder.rightTv8.setTextColor(color);
            holder.rightTv9.setTextColor(color);
            holder.rightTv10.setTextColor(color);
            holder.rightTv11.setTextColor(color);
            holder.rightTv12.setTextColor(color);
            holder.rightTv13.setTextColor(color);
            holder.rightTv14.setTextColor(color);
            holder.rightTv15.setTextColor(color);
            holder.rightTv16.setTextColor(color);
            holder.rightTv17.setTextColor(color);
            holder.rightTv18.setTextColor(color);
            holder.rightTv19.setTextColor(color);
            holder.rightTv20.setTextColor(color);
            holder.rightTv21.setTextColor(color);
            holder.rightTv22.setTextColor(color);
            holder.rightTv23.setTextColor(color);
            
            holder.leftTv1.setTextColor(color);
            holder.leftTv1Second.setTextColor(color);
            holder.leftTv2.setTextColor(color);
            holder.leftTv2Second.setTextColor(color);
            holder.leftTv3.setTextColor(color);
            holder.leftTv4.setTextColor(color);
            holder.leftTv5.setTextColor(color);
            holder.leftTv6.setTextColor(color);
            holder.leftTv7.setTextColor(color);
            holder.leftTv8.setTextColor(color);
            holder.leftTv9.setTextColor(color);
            holder.leftTv10.setTextColor(color);
            holder.leftTv11.setTextColor(color);
            holder.leftTv12.setTextColor(color);
            holder.leftTv13.setTextColor(color);
            holder.leftTv14.setTextColor(color);
            holder.leftTv15.setTextColor(color);
            holder.leftTv16.setTextColor(color);
            holder.leftTv17.setTextColor(color);
            holder.leftTv18.setTextColor(color);
            holder.leftTv19.setTextColor(color);
            holder.leftTv20.setTextColor(color);
            holder.leftTv21.setTextColor(color);
            holder.leftTv22.setTextColor(color);
            holder.leftTv23.setTextColor(color);
        }

        /**
         * Cached views for one row. Text views exist for all 23 slots per side, but item
         * containers only for the 15 slots whose visibility getChildView toggles.
         */
        public class ChildViewHolder {

            public MyHorizontalScrollView leftScroll;
            public MyHorizontalScrollView rightScroll;
            public LinearLayout leftContainer;
            public LinearLayout rightContainer;
            
            /**
             * xqjText also receives the theme-dependent background drawable in getChildView.
             */
            public TextView xqjText;
            public TextView rightTv1;
            public TextView leftTv1;
            public TextView rightTv2;
            public TextView leftTv2;
            public TextView rightTv3;
            public TextView leftTv3;
            public TextView rightTv5;
            public TextView leftTv5;
            public TextView rightTv7;
            public TextView leftTv7;
            public TextView rightTv9;
            public TextView leftTv9;
            public TextView rightTv11;
            public TextView leftTv11;
            public TextView rightTv13;
            public TextView leftTv13;
            public TextView rightTv15;
            public TextView leftTv15;
            public TextView rightTv17;
            public TextView leftTv17;
            public TextView rightTv19;
            public TextView leftTv19;
            public TextView rightTv21;
            public TextView leftTv21;
            public TextView rightTv1Second;
            public TextView leftTv1Second;
            public TextView rightTv2Second;
            public TextView leftTv2Second;
            public TextView rightTv4;
            public TextView leftTv4;
            public TextView rightTv6;
            public TextView leftTv6;
            public TextView rightTv8;
            public TextView leftTv8;
            public TextView rightTv10;
            public TextView leftTv10;
            public TextView rightTv12;
            public TextView leftTv12;
            public TextView rightTv14;
            public TextView leftTv14;
            public TextView rightTv16;
            public TextView leftTv16;
            public TextView rightTv18;
            public TextView leftTv18;
            public TextView rightTv20;
            public TextView leftTv20;
            public TextView rightTv22;
            public TextView leftTv22;
            public TextView rightTv23;
            public TextView leftTv23;
            
            /**
             * Containers are stored in left/right pairs per slot, matching the pairs
             * refreshHeaders toggles in the header.
             */
            public View rightItem1;
            public View leftItem1;
            public View rightItem2;
            public View leftItem2;
            public View rightItem3;
            public View leftItem3;
            public View rightItem4;
            public View leftItem4;
            public View rightItem5;
            public View leftItem5;
            public View rightItem6;
            public View leftItem6;
            public View rightItem9;
            public View leftItem9;
            public View rightItem11;
            public View leftItem11;
            public View rightItem12;
            public View leftItem12;
            public View rightItem13;
            public View leftItem13;
            public View rightItem14;
            public View leftItem14;
            public View rightItem16;
            public View leftItem16;
            public View rightItem18;
            public View leftItem18;
            public View rightItem19;
            public View leftItem19;
            public View rightItem20;
            public View leftItem20;
        }
        
        /**
         * Holds the title and the indicator icon that getGroupView repaints on every bind.
         */
        public class GroupViewHolder {
            public TextView groupTitle;
            public ImageView moreIcon;
        }

    }
    

    /**
     * Forwards the listener straight to the ExpandableListView. initViews sets listView in every
     * constructor, so the null check matters only if the layout lacks option_list.
     */
    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        if(listView!=null){
            listView.setOnGroupClickListener(listener);
        }
    }

    /**
     * Row taps read this field at tap time, so a listener set after rows are bound still receives
     * their taps.
     */
    public void setOnChrildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
    
    /**
     * Header taps read this field at tap time. Until it is set, onClick returns without changing
     * any sort state.
     */
    public void setmOnHeaderChrildClickListener(HeaderClickListener headerClickListener){
        this.headerClickListener = headerClickListener;
    }

    /**
     * Returns the live list, not a copy. Changes show up after notifyDataSetChanged or
     * refreshHeaders.
     */
    public List<Integer> getFaList() {
        return this.groupKeys;
    }

    /**
     * The live per-group row lists. Each index must line up with the same index in getFaList.
     */
    public List<List<Stock3202Vo>> getChList() {
        return this.childData;
    }
    
    /**
     * Lets callers expand or collapse groups and add listeners directly on the list view.
     */
    public ExpandableListView getmListView(){
        return this.listView;
    }

    /**
     * Sets sortState to 0 on every header except excludeIndex, so only one column shows a sort
     * arrow. With 15 headers and excludeIndex 3, 14 entries become 0, and entry 3 keeps its state
     * for onClick to advance. An out-of-range index resets all of them.
     */
    public final void resetSortStateExcept(int excludeIndex){
        for(int i=0;i<headers.size();i++){
            if(i==excludeIndex){
                continue;
            }
            headers.get(i).sortState = 0;
        }
    }
    
    /**
     * Recomputes widths, then draws the first 15 entries into their fixed slot pairs when headers
     * has exactly COLUMN_COUNT entries. Each pair gets its title, its visibility from selectable
     * and one sort icon from sortState. Every path ends in notifyDataSetChanged, so rows rebind
     * with matching cell visibility.
     */
    public void refreshHeaders(){
        
        int singleColumnWidth = this.getResources().getDimensionPixelOffset(R.dimen.dip75);
        // totalWidth here counts getOptions(), not COLUMN_COUNT. The raw cast requires getOptions
        // to return an ArrayList. With 12 options at 150 px, totalWidth is 1800, and on a 1080 px
        // screen maxScroll becomes 1800 - 465 = 1335.
        totalWidth = ((ArrayList) OptionDataManager.getInstance().getOptions()).size() * singleColumnWidth;
        maxScroll = totalWidth
                - (screenWidth - this.getResources().getDimensionPixelOffset(R.dimen.dip75)) / 2;
        
        // With no headers, or with a size other than COLUMN_COUNT, the header views are left
        // untouched but rows are still rebound.
        if(headers==null){
            adapter.notifyDataSetChanged();
            return;
        }
        if(headers.size()!=COLUMN_COUNT){
            adapter.notifyDataSetChanged();
            return;
        }
        
        // Index 0 feeds slot 1. Both icons are hidden before the sortState check, so state 0 or
        // any value above 4 leaves no arrow. States 1 and 2 use the left icon, and 3 and 4 the
        // right.
        if(headers.get(0).selectable){
            rightHeaderTv1.setText(headers.get(0).text);
            leftHeaderTv1.setText(headers.get(0).text);
            rightItem1.setVisibility(View.VISIBLE);
            leftItem1.setVisibility(View.VISIBLE);
            
            rightHeaderIv1.setVisibility(View.GONE);
            leftHeaderIv1.setVisibility(View.GONE);
            if(headers.get(0).sortState==1){
                leftHeaderIv1.setVisibility(View.VISIBLE);
                leftHeaderIv1.setImageResource(R.drawable.head_dfpx_arrow);
                
            }else if(headers.get(0).sortState==2){
                leftHeaderIv1.setVisibility(View.VISIBLE);
                leftHeaderIv1.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(0).sortState==3){
                rightHeaderIv1.setVisibility(View.VISIBLE);
                rightHeaderIv1.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(0).sortState==4){
                rightHeaderIv1.setVisibility(View.VISIBLE);
                rightHeaderIv1.setImageResource(R.drawable.head_zfpx_arrow);
            }
            
        }else{
            rightItem1.setVisibility(View.GONE);
            leftItem1.setVisibility(View.GONE);
        }
        
        // The same pattern repeats for each index with only the slot number changing. A column's
        // sort arrow shows on the half whose header was tapped.
        if(headers.get(1).selectable){
            rightHeaderTv2.setText(headers.get(1).text);
            leftHeaderTv2.setText(headers.get(1).text);
            rightItem2.setVisibility(View.VISIBLE);
            leftItem2.setVisibility(View.VISIBLE);
            
            rightHeaderIv2.setVisibility(View.GONE);
            leftHeaderIv2.setVisibility(View.GONE);
            if(headers.get(1).sortState==1){
                leftHeaderIv2.setVisibility(View.VISIBLE);
                leftHeaderIv2.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(1).sortState==2){
                leftHeaderIv2.setVisibility(View.VISIBLE);
                leftHeaderIv2.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(1).sortState==3){
                rightHeaderIv2.setVisibility(View.VISIBLE);
                rightHeaderIv2.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(1).sortState==4){
                rightHeaderIv2.setVisibility(View.VISIBLE);
                rightHeaderIv2.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem2.setVisibility(View.GONE);
            leftItem2.setVisibility(View.GONE);
        }
        
        if(headers.get(2).selectable){
            rightHeaderTv3.setText(headers.get(2).text);
            leftHeaderTv3.setText(headers.get(2).text);
            rightItem3.setVisibility(View.VISIBLE);
            leftItem3.setVisibility(View.VISIBLE);
            
            rightHeaderIv3.setVisibility(View.GONE);
            leftHeaderIv3.setVisibility(View.GONE);
            if(headers.get(2).sortState==1){
                leftHeaderIv3.setVisibility(View.VISIBLE);
                leftHeaderIv3.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(2).sortState==2){
                leftHeaderIv3.setVisibility(View.VISIBLE);
                leftHeaderIv3.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(2).sortState==3){
                rightHeaderIv3.setVisibility(View.VISIBLE);
                rightHeaderIv3.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(2).sortState==4){
                rightHeaderIv3.setVisibility(View.VISIBLE);
                rightHeaderIv3.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem3.setVisibility(View.GONE);
            leftItem3.setVisibility(View.GONE);
        }
        
        if(headers.get(3).selectable){
            rightHeaderTv4.setText(headers.get(3).text);
            leftHeaderTv4.setText(headers.get(3).text);
            rightItem4.setVisibility(View.VISIBLE);
            leftItem4.setVisibility(View.VISIBLE);
            
            rightHeaderIv4.setVisibility(View.GONE);
            leftHeaderIv4.setVisibility(View.GONE);
            if(headers.get(3).sortState==1){
                leftHeaderIv4.setVisibility(View.VISIBLE);
                leftHeaderIv4.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(3).sortState==2){
                leftHeaderIv4.setVisibility(View.VISIBLE);
                leftHeaderIv4.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(3).sortState==3){
                rightHeaderIv4.setVisibility(View.VISIBLE);
                rightHeaderIv4.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(3).sortState==4){
                rightHeaderIv4.setVisibility(View.VISIBLE);
                rightHeaderIv4.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem4.setVisibility(View.GONE);
            leftItem4.setVisibility(View.GONE);
        }
        
        if(headers.get(4).selectable){
            rightHeaderTv5.setText(headers.get(4).text);
            leftHeaderTv5.setText(headers.get(4).text);
            rightItem5.setVisibility(View.VISIBLE);
            leftItem5.setVisibility(View.VISIBLE);
            
            rightHeaderIv5.setVisibility(View.GONE);
            leftHeaderIv5.setVisibility(View.GONE);
            if(headers.get(4).sortState==1){
                leftHeaderIv5.setVisibility(View.VISIBLE);
                leftHeaderIv5.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(4).sortState==2){
                leftHeaderIv5.setVisibility(View.VISIBLE);
                leftHeaderIv5.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(4).sortState==3){
                rightHeaderIv5.setVisibility(View.VISIBLE);
                rightHeaderIv5.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(4).sortState==4){
                rightHeaderIv5.setVisibility(View.VISIBLE);
                rightHeaderIv5.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem5.setVisibility(View.GONE);
            leftItem5.setVisibility(View.GONE);
        }
        
        if(headers.get(5).selectable){
            rightHeaderTv6.setText(headers.get(5).text);
            leftHeaderTv6.setText(headers.get(5).text);
            rightItem6.setVisibility(View.VISIBLE);
            leftItem6.setVisibility(View.VISIBLE);
            
            rightHeaderIv6.setVisibility(View.GONE);
            leftHeaderIv6.setVisibility(View.GONE);
            if(headers.get(5).sortState==1){
                leftHeaderIv6.setVisibility(View.VISIBLE);
                leftHeaderIv6.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(5).sortState==2){
                leftHeaderIv6.setVisibility(View.VISIBLE);
                leftHeaderIv6.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(5).sortState==3){
                rightHeaderIv6.setVisibility(View.VISIBLE);
                rightHeaderIv6.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(5).sortState==4){
                rightHeaderIv6.setVisibility(View.VISIBLE);
                rightHeaderIv6.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem6.setVisibility(View.GONE);
            leftItem6.setVisibility(View.GONE);
        }
        
        // From here the slot numbers skip: index 6 feeds slot 9, then 7 → 11, 8 → 12, 9 → 13, 10 →
        // 14, 11 → 16, 12 → 18, 13 → 19 and 14 → 20. These match the rows in getChildView and the
        // ids in onClick.
        if(headers.get(6).selectable){
            rightHeaderTv9.setText(headers.get(6).text);
            leftHeaderTv9.setText(headers.get(6).text);
            rightItem9.setVisibility(View.VISIBLE);
            leftItem9.setVisibility(View.VISIBLE);
            
            rightHeaderIv9.setVisibility(View.GONE);
            leftHeaderIv9.setVisibility(View.GONE);
            if(headers.get(6).sortState==1){
                leftHeaderIv9.setVisibility(View.VISIBLE);
                leftHeaderIv9.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(6).sortState==2){
                leftHeaderIv9.setVisibility(View.VISIBLE);
                leftHeaderIv9.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(6).sortState==3){
                rightHeaderIv9.setVisibility(View.VISIBLE);
                rightHeaderIv9.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(6).sortState==4){
                rightHeaderIv9.setVisibility(View.VISIBLE);
                rightHeaderIv9.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem9.setVisibility(View.GONE);
            leftItem9.setVisibility(View.GONE);
        }
        
        if(headers.get(7).selectable){
            rightHeaderTv11.setText(headers.get(7).text);
            leftHeaderTv11.setText(headers.get(7).text);
            rightItem11.setVisibility(View.VISIBLE);
            leftItem11.setVisibility(View.VISIBLE);
            
            rightHeaderIv11.setVisibility(View.GONE);
            leftHeaderIv11.setVisibility(View.GONE);

            if(headers.get(7).sortState==1){
                leftHeaderIv11.setVisibility(View.VISIBLE);
                leftHeaderIv11.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(7).sortState==2){
                leftHeaderIv11.setVisibility(View.VISIBLE);
                leftHeaderIv11.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(7).sortState==3){
                rightHeaderIv11.setVisibility(View.VISIBLE);
                rightHeaderIv11.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(7).sortState==4){
                rightHeaderIv11.setVisibility(View.VISIBLE);
                rightHeaderIv11.setImageResource(R.drawable.head_zfpx_arrow);
            }
            
        }else{
            rightItem11.setVisibility(View.GONE);
            leftItem11.setVisibility(View.GONE);
        }
        
        if(headers.get(8).selectable){
            rightHeaderTv12.setText(headers.get(8).text);
            leftHeaderTv12.setText(headers.get(8).text);
            rightItem12.setVisibility(View.VISIBLE);
            leftItem12.setVisibility(View.VISIBLE);
            
            rightHeaderIv12.setVisibility(View.GONE);
            leftHeaderIv12.setVisibility(View.GONE);
            if(headers.get(8).sortState==1){
                leftHeaderIv12.setVisibility(View.VISIBLE);
                leftHeaderIv12.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(8).sortState==2){
                leftHeaderIv12.setVisibility(View.VISIBLE);
                leftHeaderIv12.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(8).sortState==3){
                rightHeaderIv12.setVisibility(View.VISIBLE);
                rightHeaderIv12.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(8).sortState==4){
                rightHeaderIv12.setVisibility(View.VISIBLE);
                rightHeaderIv12.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem12.setVisibility(View.GONE);
            leftItem12.setVisibility(View.GONE);
        }
        
        if(headers.get(9).selectable){
            rightHeaderTv13.setText(headers.get(9).text);
            leftHeaderTv13.setText(headers.get(9).text);
            rightItem13.setVisibility(View.VISIBLE);
            leftItem13.setVisibility(View.VISIBLE);
            
            rightHeaderIv13.setVisibility(View.GONE);
            leftHeaderIv13.setVisibility(View.GONE);
            if(headers.get(9).sortState==1){
                leftHeaderIv13.setVisibility(View.VISIBLE);
                leftHeaderIv13.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(9).sortState==2){
                leftHeaderIv13.setVisibility(View.VISIBLE);
                leftHeaderIv13.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(9).sortState==3){
                rightHeaderIv13.setVisibility(View.VISIBLE);
                rightHeaderIv13.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(9).sortState==4){
                rightHeaderIv13.setVisibility(View.VISIBLE);
                rightHeaderIv13.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem13.setVisibility(View.GONE);
            leftItem13.setVisibility(View.GONE);
        }
        
        if(headers.get(10).selectable){
            rightHeaderTv14.setText(headers.get(10).text);
            leftHeaderTv14.setText(headers.get(10).text);
            rightItem14.setVisibility(View.VISIBLE);
            leftItem14.setVisibility(View.VISIBLE);
            
            rightHeaderIv14.setVisibility(View.GONE);
            leftHeaderIv14.setVisibility(View.GONE);
            
            if(headers.get(10).sortState==1){
                leftHeaderIv14.setVisibility(View.VISIBLE);
                leftHeaderIv14.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(10).sortState==2){
                leftHeaderIv14.setVisibility(View.VISIBLE);
                leftHeaderIv14.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(10).sortState==3){
                rightHeaderIv14.setVisibility(View.VISIBLE);
                rightHeaderIv14.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(10).sortState==4){
                rightHeaderIv14.setVisibility(View.VISIBLE);
                rightHeaderIv14.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem14.setVisibility(View.GONE);
            leftItem14.setVisibility(View.GONE);
        }
        
        if(headers.get(11).selectable){
            rightHeaderTv16.setText(headers.get(11).text);
            leftHeaderTv16.setText(headers.get(11).text);
            rightItem16.setVisibility(View.VISIBLE);
            leftItem16.setVisibility(View.VISIBLE);
            
            rightHeaderIv16.setVisibility(View.GONE);
            leftHeaderIv16.setVisibility(View.GONE);
            if(headers.get(11).sortState==1){
                leftHeaderIv16.setVisibility(View.VISIBLE);
                leftHeaderIv16.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(11).sortState==2){
                leftHeaderIv16.setVisibility(View.VISIBLE);
                leftHeaderIv16.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(11).sortState==3){
                rightHeaderIv16.setVisibility(View.VISIBLE);
                rightHeaderIv16.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(11).sortState==4){
                rightHeaderIv16.setVisibility(View.VISIBLE);
                rightHeaderIv16.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem16.setVisibility(View.GONE);
            leftItem16.setVisibility(View.GONE);
        }
        
        if(headers.get(12).selectable){
            rightHeaderTv18.setText(headers.get(12).text);
            leftHeaderTv18.setText(headers.get(12).text);
            rightItem18.setVisibility(View.VISIBLE);
            leftItem18.setVisibility(View.VISIBLE);
            
            rightHeaderIv18.setVisibility(View.GONE);
            leftHeaderIv18.setVisibility(View.GONE);
            if(headers.get(12).sortState==1){
                leftHeaderIv18.setVisibility(View.VISIBLE);
                leftHeaderIv18.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(12).sortState==2){
                leftHeaderIv18.setVisibility(View.VISIBLE);
                leftHeaderIv18.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(12).sortState==3){
                rightHeaderIv18.setVisibility(View.VISIBLE);
                rightHeaderIv18.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(12).sortState==4){
                rightHeaderIv18.setVisibility(View.VISIBLE);
                rightHeaderIv18.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem18.setVisibility(View.GONE);
            leftItem18.setVisibility(View.GONE);
        }
        
        if(headers.get(13).selectable){
            rightHeaderTv19.setText(headers.get(13).text);
            leftHeaderTv19.setText(headers.get(13).text);
            rightItem19.setVisibility(View.VISIBLE);
            leftItem19.setVisibility(View.VISIBLE);
            
            rightHeaderIv19.setVisibility(View.GONE);
            leftHeaderIv19.setVisibility(View.GONE);
            if(headers.get(13).sortState==1){
                leftHeaderIv19.setVisibility(View.VISIBLE);
                leftHeaderIv19.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(13).sortState==2){
                leftHeaderIv19.setVisibility(View.VISIBLE);
                leftHeaderIv19.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(13).sortState==3){
                rightHeaderIv19.setVisibility(View.VISIBLE);
                rightHeaderIv19.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(13).sortState==4){
                rightHeaderIv19.setVisibility(View.VISIBLE);
                rightHeaderIv19.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem19.setVisibility(View.GONE);
            leftItem19.setVisibility(View.GONE);
        }
        
        if(headers.get(14).selectable){
            rightHeaderTv20.setText(headers.get(14).text);
            leftHeaderTv20.setText(headers.get(14).text);
            rightItem20.setVisibility(View.VISIBLE);
            leftItem20.setVisibility(View.VISIBLE);
            
            rightHeaderIv20.setVisibility(View.GONE);
            leftHeaderIv20.setVisibility(View.GONE);
            if(headers.get(14).sortState==1){
                leftHeaderIv20.setVisibility(View.VISIBLE);
                leftHeaderIv20.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(14).sortState==2){
                leftHeaderIv20.setVisibility(View.VISIBLE);
                leftHeaderIv20.setImageResource(R.drawable.head_zfpx_arrow);
            }else if(headers.get(14).sortState==3){
                rightHeaderIv20.setVisibility(View.VISIBLE);
                rightHeaderIv20.setImageResource(R.drawable.head_dfpx_arrow);
            }else if(headers.get(14).sortState==4){
                rightHeaderIv20.setVisibility(View.VISIBLE);
                rightHeaderIv20.setImageResource(R.drawable.head_zfpx_arrow);
            }
        }else{
            rightItem20.setVisibility(View.GONE);
            leftItem20.setVisibility(View.GONE);
        }
        
        // The final rebind lets getChildView reapply cell visibility from the same selectable
        // flags the header just used.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * @category 切换主题
     * @param lookFace 主题样式
     */
    public void applyTheme(LookFace lookFace) {
        // A null theme changes nothing. The switch uses the enum's ordinal, so reordering the
        // LookFace constants would change which colours apply. Only ordinals 0 and 1 have colour
        // sets, and any other value leaves the current colours.
        if (lookFace == null) {
            return;
        }
        switch (lookFace.ordinal()) {
            case 0:
                contentLayout.setBackgroundColor(0xff252528);
                dividerLine.setBackgroundColor(0xff2f2f34);
                setHeaderTextColor(0xffd2d2d3);
                listView.setDivider(new ColorDrawable(0xff2f2f34));
                listView.setChildDivider(new ColorDrawable(0xff2f2f34));
                // setDivider takes its height from the drawable's intrinsic height, which a
                // ColorDrawable lacks, so the 1-pixel height must be set after it. The same
                // applies in the other case below.
                listView.setDividerHeight(1);
                break;
            case 1:
                // Only the container, the divider line, the header titles and the list dividers
                // change here. Row and group colours are read from AppSettings2 when each view is
                // bound.
                contentLayout.setBackgroundColor(0xfff5f5f5);
                dividerLine.setBackgroundColor(0xffc8c8c8);
                setHeaderTextColor(0xff333333);
                listView.setDivider(new ColorDrawable(0xffc8c8c8));
                listView.setChildDivider(new ColorDrawable(0xffc8c8c8));
                listView.setDividerHeight(1);
                break;
            default:
                break;
        }
    }
    
    /**
     * Recolours every header title on both halves, driven slots or not, plus xqjLabel. Sort icons
     * are not affected.
     */
    public final void setHeaderTextColor(int color){
        xqjLabel.setTextColor(color);
        rightHeaderTv1.setTextColor(color);
        rightHeaderTv2.setTextColor(color);
        rightHeaderTv3.setTextColor(color);
        rightHeaderTv4.setTextColor(color);
        rightHeaderTv5.setTextColor(color);
        rightHeaderTv6.setTextColor(color);
        rightHeaderTv7.setTextColor(color);
        rightHeaderTv8.setTextColor(color);
        rightHeaderTv9.setTextColor(color);
        rightHeaderTv10.setTextColor(color);
        rightHeaderTv11.setTextColor(color);
        rightHeaderTv12.setTextColor(color);
        rightHeaderTv13.setTextColor(color);
        rightHeaderTv14.setTextColor(color);
        rightHeaderTv15.setTextColor(color);
        rightHeaderTv16.setTextColor(color);
        rightHeaderTv17.setTextColor(color);
        rightHeaderTv18.setTextColor(color);
        rightHeaderTv19.setTextColor(color);
        rightHeaderTv20.setTextColor(color);
        rightHeaderTv21.setTextColor(color);
        rightHeaderTv22.setTextColor(color);
        rightHeaderTv23.setTextColor(color);
        
        leftHeaderTv1.setTextColor(color);
        leftHeaderTv2.setTextColor(color);
        leftHeaderTv3.setTextColor(color);
        leftHeaderTv4.setTextColor(color);
        leftHeaderTv5.setTextColor(color);
        leftHeaderTv6.setTextColor(color);
        leftHeaderTv7.setTextColor(color);
        leftHeaderTv8.setTextColor(color);
        leftHeaderTv9.setTextColor(color);
        leftHeaderTv10.setTextColor(color);
        leftHeaderTv11.setTextColor(color);
        leftHeaderTv12.setTextColor(color);
        leftHeaderTv13.setTextColor(color);
        leftHeaderTv14.setTextColor(color);
        leftHeaderTv15.setTextColor(color);
        leftHeaderTv16.setTextColor(color);
        leftHeaderTv17.setTextColor(color);
        leftHeaderTv18.setTextColor(color);
        leftHeaderTv19.setTextColor(color);
        leftHeaderTv20.setTextColor(color);
        leftHeaderTv21.setTextColor(color);
        leftHeaderTv22.setTextColor(color);
        leftHeaderTv23.setTextColor(color);
    }

    // left items cycle sort states 1/2, right items 3/4
    @Override
    public void onClick(View v) {
        // Maps a header item id to its headers index: slots 1–6 → 0–5, 9 → 6, 11–14 → 7–10, 16 →
        // 11, 18–20 → 12–14. It acts only if that Entry is sortable, and ids outside this map
        // match no branch. With no listener set, the method returns before any sort state changes.
        if(headerClickListener==null){
            return;
        }
        int id = v.getId();
        if (id == R.id.option_list_left_item_1) {
                // The same Entry drives both halves' taps. A column whose sortable flag is false
                // ignores taps on either side.
                if(headers.get(0).sortable){
                    // Other columns are cleared first, so after refreshHeaders only this column
                    // can show an arrow.
                    resetSortStateExcept(0);
                    // Left cycle: 0 → 1, 1 → 2, 2 → 1. Coming from a right-half state 3 or 4 it
                    // also lands on 1, so switching halves restarts the cycle. Three left taps
                    // from 0 give 1, 2, 1.
                    if (headers.get(0).sortState == 0) {
                        headers.get(0).sortState = 1;
                    } else if (headers.get(0).sortState == 1) {
                        headers.get(0).sortState = 2;
                    } else {
                        headers.get(0).sortState = 1;
                    }
                    // For slots 1–5, refreshHeaders runs before the listener, so the icons are
                    // already redrawn when onHeaderClick receives the entry.
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(0));
                }
        } else if (id == R.id.option_list_right_item_1) {
                if(headers.get(0).sortable){
                    resetSortStateExcept(0);
                    // Right cycle: 0 → 3, 3 → 4, and 4, 1 or 2 → 3. Three right taps from 0 give
                    // 3, 4, 3.
                    if (headers.get(0).sortState == 0) {
                        headers.get(0).sortState = 3;
                    } else if (headers.get(0).sortState == 3) {
                        headers.get(0).sortState = 4;
                    } else {
                        headers.get(0).sortState = 3;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(0));
                }
        } else if (id == R.id.option_list_left_item_2) {
                if(headers.get(1).sortable){
                    resetSortStateExcept(1);
                    if (headers.get(1).sortState == 0) {
                        headers.get(1).sortState = 1;
                    } else if (headers.get(1).sortState == 1) {
                        headers.get(1).sortState = 2;
                    } else {
                        headers.get(1).sortState = 1;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(1));
                }
        } else if (id == R.id.option_list_right_item_2) {
                if(headers.get(1).sortable){
                    resetSortStateExcept(1);
                    if (headers.get(1).sortState == 0) {
                        headers.get(1).sortState = 3;
                    } else if (headers.get(1).sortState == 3) {
                        headers.get(1).sortState = 4;
                    } else {
                        headers.get(1).sortState = 3;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(1));
                }
        } else if (id == R.id.option_list_left_item_3) {
                if(headers.get(2).sortable){
                    resetSortStateExcept(2);
                    if (headers.get(2).sortState == 0) {
                        headers.get(2).sortState = 1;
                    } else if (headers.get(2).sortState == 1) {
                        headers.get(2).sortState = 2;
                    } else {
                        headers.get(2).sortState = 1;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(2));
                }
        } else if (id == R.id.option_list_right_item_3) {
                if(headers.get(2).sortable){
                    resetSortStateExcept(2);
                    if (headers.get(2).sortState == 0) {
                        headers.get(2).sortState = 3;
                    } else if (headers.get(2).sortState == 3) {
                        headers.get(2).sortState = 4;
                    } else {
                        headers.get(2).sortState = 3;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(2));
                }
        } else if (id == R.id.option_list_left_item_4) {
                if(headers.get(3).sortable){
                    resetSortStateExcept(3);
                    if (headers.get(3).sortState == 0) {
                        headers.get(3).sortState = 1;
                    } else if (headers.get(3).sortState == 1) {
                        headers.get(3).sortState = 2;
                    } else {
                        headers.get(3).sortState = 1;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(3));
                }
        } else if (id == R.id.option_list_right_item_4) {
                if(headers.get(3).sortable){
                    resetSortStateExcept(3);
                    if (headers.get(3).sortState == 0) {
                        headers.get(3).sortState = 3;
                    } else if (headers.get(3).sortState == 3) {
                        headers.get(3).sortState = 4;
                    } else {
                        headers.get(3).sortState = 3;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(3));
                }
        } else if (id == R.id.option_list_left_item_5) {
                if(headers.get(4).sortable){
                    resetSortStateExcept(4);
                    if (headers.get(4).sortState == 0) {
                        headers.get(4).sortState = 1;
                    } else if (headers.get(4).sortState == 1) {
                        headers.get(4).sortState = 2;
                    } else {
                        headers.get(4).sortState = 1;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(4));
                }
        } else if (id == R.id.option_list_right_item_5) {
                if(headers.get(4).sortable){
                    resetSortStateExcept(4);
                    if (headers.get(4).sortState == 0) {
                        headers.get(4).sortState = 3;
                    } else if (headers.get(4).sortState == 3) {
                        headers.get(4).sortState = 4;
                    } else {
                        headers.get(4).sortState = 3;
                    }
                    refreshHeaders();
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(4));
                }
        } else if (id == R.id.option_list_left_item_6) {
                // From slot 6 on, onHeaderClick runs before refreshHeaders, so the listener sees
                // the new sortState while the header icons still show the previous one.
                if(headers.get(5).sortable){
                    resetSortStateExcept(5);
                    if (headers.get(5).sortState == 0) {
                        headers.get(5).sortState = 1;
                    } else if (headers.get(5).sortState == 1) {
                        headers.get(5).sortState = 2;
                    } else {
                        headers.get(5).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(5));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_6) {
                if(headers.get(5).sortable){
                    resetSortStateExcept(5);
                    if (headers.get(5).sortState == 0) {
                        headers.get(5).sortState = 3;
                    } else if (headers.get(5).sortState == 3) {
                        headers.get(5).sortState = 4;
                    } else {
                        headers.get(5).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(5));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_9) {
                // Slot 9 is headers index 6, the first gap in the slot numbering, matching
                // refreshHeaders and getChildView.
                if(headers.get(6).sortable){
                    resetSortStateExcept(6);
                    if (headers.get(6).sortState == 0) {
                        headers.get(6).sortState = 1;
                    } else if (headers.get(6).sortState == 1) {
                        headers.get(6).sortState = 2;
                    } else {
                        headers.get(6).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(6));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_9) {
                if(headers.get(6).sortable){
                    resetSortStateExcept(6);
                    if (headers.get(6).sortState == 0) {
                        headers.get(6).sortState = 3;
                    } else if (headers.get(6).sortState == 3) {
                        headers.get(6).sortState = 4;
                    } else {
                        headers.get(6).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(6));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_11) {
                // Slot 11 is headers index 7. The left cycle and the reset of other columns work
                // as for every earlier slot.
                if(headers.get(7).sortable){
                    resetSortStateExcept(7);
                    if (headers.get(7).sortState == 0) {
                        headers.get(7).sortState = 1;
                    } else if (headers.get(7).sortState == 1) {
                        headers.get(7).sortState = 2;
                    } else {
                        headers.get(7).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(7));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_11) {
                if(headers.get(7).sortable){
                    resetSortStateExcept(7);
                    if (headers.get(7).sortState == 0) {
                        headers.get(7).sortState = 3;
                    } else if (headers.get(7).sortState == 3) {
                        headers.get(7).sortState = 4;
                    } else {
                        headers.get(7).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(7));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_12) {
                if(headers.get(8).sortable){
                    resetSortStateExcept(8);
                    if (headers.get(8).sortState == 0) {
                        headers.get(8).sortState = 1;
                    } else if (headers.get(8).sortState == 1) {
                        headers.get(8).sortState = 2;
                    } else {
                        headers.get(8).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(8));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_12) {
                if(headers.get(8).sortable){
                    resetSortStateExcept(8);
                    if (headers.get(8).sortState == 0) {
                        headers.get(8).sortState = 3;
                    } else if (headers.get(8).sortState == 3) {
                        headers.get(8).sortState = 4;
                    } else {
                        headers.get(8).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(8));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_13) {
                if(headers.get(9).sortable){
                    resetSortStateExcept(9);
                    if (headers.get(9).sortState == 0) {
                        headers.get(9).sortState = 1;
                    } else if (headers.get(9).sortState == 1) {
                        headers.get(9).sortState = 2;
                    } else {
                        headers.get(9).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(9));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_13) {
                if(headers.get(9).sortable){
                    resetSortStateExcept(9);
                    if (headers.get(9).sortState == 0) {
                        headers.get(9).sortState = 3;
                    } else if (headers.get(9).sortState == 3) {
                        headers.get(9).sortState = 4;
                    } else {
                        headers.get(9).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(9));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_14) {
                // Slot 14 is headers index 10. The next driven slot, 16, is index 11, because slot
                // 15 has no branch here.
                if(headers.get(10).sortable){
                    resetSortStateExcept(10);
                    if (headers.get(10).sortState == 0) {
                        headers.get(10).sortState = 1;
                    } else if (headers.get(10).sortState == 1) {
                        headers.get(10).sortState = 2;
                    } else {
                        headers.get(10).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(10));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_14) {
                if(headers.get(10).sortable){
                    resetSortStateExcept(10);
                    if (headers.get(10).sortState == 0) {
                        headers.get(10).sortState = 3;
                    } else if (headers.get(10).sortState == 3) {
                        headers.get(10).sortState = 4;
                    } else {
                        headers.get(10).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(10));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_16) {
                if(headers.get(11).sortable){
                    resetSortStateExcept(11);
                    if (headers.get(11).sortState == 0) {
                        headers.get(11).sortState = 1;
                    } else if (headers.get(11).sortState == 1) {
                        headers.get(11).sortState = 2;
                    } else {
                        headers.get(11).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(11));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_16) {
                if(headers.get(11).sortable){
                    resetSortStateExcept(11);
                    if (headers.get(11).sortState == 0) {
                        headers.get(11).sortState = 3;
                    } else if (headers.get(11).sortState == 3) {
                        headers.get(11).sortState = 4;
                    } else {
                        headers.get(11).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(11));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_18) {
                if(headers.get(12).sortable){
                    resetSortStateExcept(12);
                    if (headers.get(12).sortState == 0) {
                        headers.get(12).sortState = 1;
                    } else if (headers.get(12).sortState == 1) {
                        headers.get(12).sortState = 2;
                    } else {
                        headers.get(12).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(12));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_18) {
                if(headers.get(12).sortable){
                    resetSortStateExcept(12);
                    if (headers.get(12).sortState == 0) {
                        headers.get(12).sortState = 3;
                    } else if (headers.get(12).sortState == 3) {
                        headers.get(12).sortState = 4;
                    } else {
                        headers.get(12).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(12));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_19) {
                if(headers.get(13).sortable){
                    resetSortStateExcept(13);
                    if (headers.get(13).sortState == 0) {
                        headers.get(13).sortState = 1;
                    } else if (headers.get(13).sortState == 1) {
                        headers.get(13).sortState = 2;
                    } else {
                        headers.get(13).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(13));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_19) {
                if(headers.get(13).sortable){
                    resetSortStateExcept(13);
                    if (headers.get(13).sortState == 0) {
                        headers.get(13).sortState = 3;
                    } else if (headers.get(13).sortState == 3) {
                        headers.get(13).sortState = 4;
                    } else {
                        headers.get(13).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(13));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_left_item_20) {
                // Slot 20 is headers index 14, the last driven column. Entries beyond index 14
                // cannot be reached by a tap.
                if(headers.get(14).sortable){
                    resetSortStateExcept(14);
                    if (headers.get(14).sortState == 0) {
                        headers.get(14).sortState = 1;
                    } else if (headers.get(14).sortState == 1) {
                        headers.get(14).sortState = 2;
                    } else {
                        headers.get(14).sortState = 1;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(14));
                    refreshHeaders();
                }
        } else if (id == R.id.option_list_right_item_20) {
                if(headers.get(14).sortable){
                    resetSortStateExcept(14);
                    if (headers.get(14).sortState == 0) {
                        headers.get(14).sortState = 3;
                    } else if (headers.get(14).sortState == 3) {
                        headers.get(14).sortState = 4;
                    } else {
                        headers.get(14).sortState = 3;
                    }
                    ((HeaderClickHandler) headerClickListener).onHeaderClick(headers.get(14));
                    refreshHeaders();
                }
        }
    }
    

}
