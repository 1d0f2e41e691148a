/*
 * Builds a minute chart for a stock or bond. A horizontal row splits 16:9 between a column and a
 * detail switch panel: the column holds a price chart, a time strip, and an index area with a
 * toggle icon. A full-size cursor overlay is stacked above the row. The container is the
 * MinChartContainer2 holder of each child, which reads data model, display mode, theme and screen
 * index through it. Data comes from the StockBondContainer given to setHolder, which must be
 * called before any path that reaches the holder. A long press on the price view enters cursor
 * mode; a click switches to the K-line chart; the icon toggles the panel.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.theme.LookFace;
import app.stock.chart.ChartContainer;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;

import com.android.melnero.ui.widget.linkage.BaseStockBondMinChartView;
import com.android.melnero.ui.widget.linkage.StockBondMinMoveLineView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

/**
 * Generic over the fragment type so the holder and switch views share one fragment type that is
 * also a StockDataListener.
 */
public class StockBondMinChartContainer<F extends Fragment & StockDataListener> extends FrameLayout implements MinChartContainer2<F>, View.OnLongClickListener, View.OnClickListener {
    /**
     * Source of the data model and target of detail-view and chart-switch requests; null until
     * setHolder, and getDataModel returns null while it is.
     */
    public StockBondContainer<F> holder;
    public StockBondMinIndexSwitchView<F> indexSwitchView;
    public LookFace lookFace;
    public StockBondMinDetailSwitchView<F> moveView;
    public StockBondMinMoveLineView moveViewNew;
    /**
     * NORMAL until the overlay is shown; setMoveViewVisibility keeps this in step with the
     * overlay's visibility.
     */
    public MinChartContainer2.DisplayMode displayModel = MinChartContainer2.DisplayMode.NORMAL;
    /**
     * Chart point under the cursor, written only through setScreenIndex, which caps it below the
     * model's minute length.
     */
    public int screenIndex = 0;
    public StockBondMinPriceView treadPriceView;
    public StockBondTimeView timeView;
    /**
     * Icon in the index area that toggles the detail panel; its image points right while the panel
     * is visible and left while hidden.
     */
    public ImageView tubiao;

    public StockBondMinChartContainer(Context context) {
        super(context);
        initView();
    }

    public StockBondMinChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockBondMinChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creation order matters: the row is added to the frame before the overlay, so the overlay
     * draws on top of every chart.
     */
    public final void initView() {
        LinearLayout outerContainer = new LinearLayout(getContext());
        outerContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(outerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.moveViewNew = new StockBondMinMoveLineView(getContext());
        this.moveViewNew.setVisibility(View.GONE);
        addView(this.moveViewNew, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Weight 16 against the panel's 9 gives this column 16/25 of the width; for example, 16/25
        // of 500 px is 320 px.
        outerContainer.addView(container, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 16.0f));
        this.moveView = new StockBondMinDetailSwitchView<>(getContext());
        int padding = getResources().getDimensionPixelOffset(R.dimen.dip4);
        this.moveView.setPadding(padding, 0, padding, 0);
        outerContainer.addView(this.moveView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9.0f));
        this.treadPriceView = new StockBondMinPriceView(getContext());
        // After the fixed 15dip time strip, height splits 2:1 between the price view and the index
        // area; for example, 315 px left gives 210 px and 105 px.
        container.addView(this.treadPriceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));
        this.timeView = new StockBondTimeView(getContext());
        container.addView(this.timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip15)));
        FrameLayout bottomContainer = new FrameLayout(getContext());
        container.addView(bottomContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.indexSwitchView = new StockBondMinIndexSwitchView<>(getContext());
        bottomContainer.addView(this.indexSwitchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.tubiao = new ImageView(getContext());
        this.tubiao.setPadding(getResources().getDimensionPixelOffset(R.dimen.dip10), 0, 0, 0);
        this.tubiao.setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.dip55));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip26), FrameLayout.LayoutParams.MATCH_PARENT);
        // Pins the toggle icon to the right edge of the index area.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        bottomContainer.addView(this.tubiao, layoutParams);
        this.tubiao.setImageResource(R.drawable.white_mode_right);
        // Every chart child gets this container as holder, so its calls to getDataModel,
        // getDisplayModel and similar land on the methods below.
        this.treadPriceView.setHolder(this);
        this.indexSwitchView.setHolder(this);
        this.moveView.setHolder(this);
        this.moveViewNew.setHolder(this);
        this.treadPriceView.setOnLongClickListener(this);
        this.treadPriceView.setOnClickListener(this);
        this.tubiao.setOnClickListener(this);
        // let the index view pick up the current data model from its holder
        BaseStockBondMinChartView indexView = this.indexSwitchView;
        MinChartContainer2 indexHolder = indexView.getHolder();
        if (indexHolder != null) {
            indexView.setDataModel(indexHolder.getDataModel());
        }
    }

    @Override // app.stock.chart.MinChartContainer2
    public StockBondContainer<F> getHolder() {
        return this.holder;
    }

    @Override // app.stock.chart.MinChartContainer2
    public boolean isRefreshing() {
        // Constant false; onLongClick subtracts getRightDistance from the width only when the
        // touched view's holder reports refreshing.
        return false;
    }

    @Override // app.stock.chart.MinChartContainer2
    public int getRightDistance() {
        return 0;
    }

    @Override // app.stock.chart.MinChartContainer2
    public StockVo getDataModel() {
        if (this.holder != null) {
            // Each read goes to the holder, so children see its current model and nothing is
            // cached here.
            return this.holder.getDataModel();
        }
        return null;
    }

    @Override // app.stock.chart.MinChartContainer2
    public LookFace getDisplayLookFace() {
        return this.lookFace;
    }

    @Override // app.stock.chart.MinChartContainer2
    public MinChartContainer2.DisplayMode getDisplayModel() {
        return this.displayModel;
    }

    @Override // app.stock.chart.MinChartContainer2
    public int[] getMinChartTreadCurrentPrice() {
        return this.treadPriceView.getCurrentPrices();
    }

    @Override // app.stock.chart.MinChartContainer2
    public int getMinChartTreadPriceMaxValue() {
        return this.treadPriceView.getMaxPrice();
    }

    @Override // app.stock.chart.MinChartContainer2
    public int getMinChartTreadPriceMinValue() {
        return this.treadPriceView.getMinPrice();
    }

    @Override // app.stock.chart.MinChartContainer2
    public int getScreenIndex() {
        return this.screenIndex;
    }

    @Override // app.stock.chart.MinChartContainer2
    public float getTreadPriceViewHeight() {
        return this.treadPriceView.getHeight();
    }

    @Override // app.stock.chart.MinChartContainer2
    public int getTreadPriceViewWidth() {
        return this.treadPriceView.getWidth();
    }

    @Override // app.stock.chart.MinChartContainer2
    public void onShow() {
    }

    @Override // app.stock.chart.MinChartContainer2
    public void setMoveViewVisibility(int visibility) {
        this.moveViewNew.setVisibility(visibility);
        // A visible overlay means cursor mode; any other value returns to normal mode. holder must be set before this is called.
        if (visibility == View.VISIBLE) {
            this.displayModel = MinChartContainer2.DisplayMode.CURSOR;
        } else {
            this.displayModel = MinChartContainer2.DisplayMode.NORMAL;
        }
        // The holder's detail view is shown or hidden together with the overlay.
        this.holder.setMinChartDetailViewVisible(visibility == View.VISIBLE);
    }

    @Override // app.stock.chart.MinChartContainer2
    public void refresh() {
        // Needs a holder with a non-null data model, since the deal time is read from it directly.
        this.timeView.setDealTime(getDataModel().getDealTime());
    }

    @Override // app.stock.chart.MinChartContainer2
    public void refreshViews() {
        // postInvalidate schedules redraws and may be called off the UI thread. Only these three
        // views are redrawn; the time strip is updated by refresh.
        this.treadPriceView.postInvalidate();
        this.indexSwitchView.postInvalidate();
        this.moveView.postInvalidate();
    }

    @Override // app.stock.chart.MinChartContainer2
    public void redrawChart() {
        refresh();
        refreshViews();
    }

    @Override // app.stock.chart.MinChartContainer2
    public void changeLookFace(LookFace face) {
        this.lookFace = face;
        // Icon rule, shared with onClick: panel visible gives the right-pointing icon, hidden
        // gives the left one, with the minute_mode set for BLACK and the white_mode set otherwise.
        if (this.moveView.getVisibility() == View.VISIBLE) {
            if (this.lookFace == LookFace.BLACK) {
                this.tubiao.setImageResource(R.drawable.minute_mode_right);
            } else {
                this.tubiao.setImageResource(R.drawable.white_mode_right);
            }
        } else if (this.lookFace == LookFace.BLACK) {
            this.tubiao.setImageResource(R.drawable.minute_mode_left);
        } else {
            this.tubiao.setImageResource(R.drawable.white_mode_left);
        }
        this.treadPriceView.setColorTheme(face);
        this.timeView.setColorTheme(face);
        this.indexSwitchView.setTheme(face);
        // The false argument is passed through as is; its meaning lies inside applyTheme.
        this.moveView.applyTheme(face, false);
        this.moveViewNew.setTheme(face);
    }

    @Override // app.stock.chart.MinChartContainer2
    public StockBondMinDetailSwitchView<F> getDetailSwitchView() {
        return this.moveView;
    }

    @Override // app.stock.chart.MinChartContainer2
    public StockBondMinIndexSwitchView<F> getIndexSwitchView() {
        return this.indexSwitchView;
    }

    @Override // app.stock.chart.MinChartContainer2
    public StockBondMinPriceView getTreadPriceView() {
        return this.treadPriceView;
    }

    @Override // app.stock.chart.MinChartContainer2
    public void setScreenIndex(int screenIndex) {
        StockVo dataModel = getDataModel();
        // Without a model there is nothing to bound the index, so the call is ignored and the old
        // index kept.
        if (dataModel == null) {
            return;
        }
        int minLength = dataModel.getMinLength();
        // The whole condition reduces to screenIndex >= minLength. For example, with minLength
        // 120, index 150 becomes 119 and index 80 stays. Negative indexes pass unchanged.
        if (screenIndex >= minLength && (screenIndex < dataModel.getMinTotalPoint() || screenIndex >= minLength)) {
            screenIndex = minLength - 1;
        }
        this.screenIndex = screenIndex;
        // The overlay, holder detail and index cursor are updated only in cursor mode; otherwise
        // only the stored index changes.
        if (this.moveViewNew.getVisibility() == View.VISIBLE) {
            Functions.invalidateView(this.moveViewNew);
            this.holder.setMinChartDetailViewVisible(true);
            this.holder.updateMinChartDetail();
            this.indexSwitchView.setCurrentPosition(screenIndex);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A click on the price chart asks the holder to switch to the K-line chart.
        if (v == this.treadPriceView) {
            this.holder.switchTo(ChartContainer.SwitchType.KLINE_CHART);
        } else if (v == this.tubiao) {
            // Toggles the detail panel, sets the matching icon, then redraws the full-width
            // overlay.
            if (this.moveView.getVisibility() == View.VISIBLE) {
                this.moveView.setVisibility(View.GONE);
                if (this.lookFace == LookFace.BLACK) {
                    this.tubiao.setImageResource(R.drawable.minute_mode_left);
                } else {
                    this.tubiao.setImageResource(R.drawable.white_mode_left);
                }
                this.moveViewNew.postInvalidate();
                return;
            }
            this.moveView.setVisibility(View.VISIBLE);
            if (this.lookFace == LookFace.BLACK) {
                this.tubiao.setImageResource(R.drawable.minute_mode_right);
            } else {
                this.tubiao.setImageResource(R.drawable.white_mode_right);
            }
            this.moveViewNew.postInvalidate();
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        // Only views of this base chart type can map a touch to a point; any other view leaves the
        // long press unconsumed.
        if (!(v instanceof BaseStockBondMinChartView)) {
            return false;
        }
        // Cursor mode is entered before positioning, so setScreenIndex sees the overlay visible
        // and pushes the new position out.
        setMoveViewVisibility(View.VISIBLE);
        BaseStockBondMinChartView view = (BaseStockBondMinChartView) v;
        // The view's model is refreshed from its holder first so the point count below is current.
        view.setDataModel(view.getHolder().getDataModel());
        StockVo dataModel = view.getDataModel();
        if (dataModel != null) {
            int point = dataModel.getMinTotalPoint();
            // Touch x is scaled to a point index with integer division. For example, x 250 on a
            // 500 px view with 240 points gives 120.
            view.setCurrentPosition((view.getLastTouchX() * point) / view.getWidth());
            if (view.getHolder().isRefreshing()) {
                // While the holder is refreshing, its right distance is taken off the width before
                // scaling.
                view.setCurrentPosition((view.getLastTouchX() * point) / (view.getWidth() - view.getHolder().getRightDistance()));
            }
            // Touches left of the view give negative positions, clamped to 0 here; the upper bound
            // is applied by setScreenIndex.
            if (view.getCurrentPosition() < 0) {
                view.setCurrentPosition(0);
            }
            view.getHolder().setScreenIndex(view.getCurrentPosition());
        }
        // Returning true consumes the long press, so no click (and no K-line switch) follows it.
        return true;
    }

    @Override // app.stock.chart.MinChartContainer2
    public void setTouchEnabled(boolean enable) {
        // The argument is not read; every call dismisses the detail switch view.
        this.moveView.dismiss();
    }

    /**
     * Must be called before refresh, setMoveViewVisibility or a price-view click, as each of these
     * reads the holder.
     */
    public void setHolder(StockBondContainer<F> holder) {
        this.holder = holder;
    }
}
