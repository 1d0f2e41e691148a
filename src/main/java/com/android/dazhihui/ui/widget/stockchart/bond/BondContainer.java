/*
 * Builds and coordinates the bond chart screen as a scrolling vertical stack. The top group holds
 * an indicator strip over a center layout, with two move-detail overlays hidden on top of them,
 * and below it sits a bottom list 100dp tall. The container keeps the current trade mode and query
 * type. onChangeMode and onChangeType store the new value, push it into the bond data model with
 * the left layout's move data, then pass it to each child view; a type change on a bond tab also
 * resets and re-issues the hosting fragment's requests. Lookups through mHolder return null until
 * setHolder runs. layoutAsNeed sizes the center area from the last recorded size and retries on a
 * later pass while no height is known.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.stock.chart.detail.StockChartFragment;
import app.ui.theme.LookFace;
import app.stockchart.overlay.BondLookFace;
import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.bond.BondCenterLayout;
import com.android.melnero.ui.widget.stockchart.bond.BondQuoteMoveDetailView;

/**
 * 债券布局
 */
public class BondContainer extends FrameLayout
		implements BondLookFace, IBondContainer<BondContainer> {

	// 模式
	public TradeMode bondMode = TradeMode.DEAL;
	// 类型
	public QueryType bondDeal = QueryType.ALL;

	// 控制器
	public StockChartContainer mHolder;

	// 滑动
	public StickyScrollView mScrollView;
	/**
	 * Sole child of the scroll view; stacks mTopGroup above mBottomView.
	 */
	public LinearLayout scrollLayout;
	// 顶部
	public ViewGroup mTopGroup;
	// 底部
	public LinearLayout mBottomView;

	// 指标 + 中间View
	public LinearLayout mTopLayout;
	// 指标滑动View
	public BondIndicator bondIndicator;
	// 中间View
	public BondCenterLayout centerLayout;
	// 报价数据
	public BondQuoteMoveDetailView<BondContainer> quoteMoveDetailView;
	// 成交数据
	public BondDealMoveDetailView<BondContainer> dealMoveDetailView;
	// 底部分价表或委卖盘 == BottomView
	public BondListView<BondContainer> bondListView;

	public BondContainer(Context context) {
		super(context);
		init();
	}

	public BondContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BondContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs from every constructor and builds the tree once: mScrollView > scrollLayout >
	 * (mTopGroup, mBottomView), with mTopLayout and the two detail overlays inside mTopGroup. Each
	 * child that needs to query mode, type or data gets this container through setContainer or
	 * setBondContainer.
	 */
	private void init() {
		Context context = getContext();

		// 滑动View
		mScrollView = new StickyScrollView(getContext());
		mScrollView.setVerticalScrollBarEnabled(false);// 关闭滚动条
		mScrollView.setVerticalFadingEdgeEnabled(false);
		mScrollView.setHorizontalFadingEdgeEnabled(false);
		mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 滑动的内容
		scrollLayout = createVerticalLinearLayout();
		// WRAP_CONTENT height lets the content grow taller than the scroll view, so it can scroll.
		mScrollView.addView(scrollLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// TopGroup
		mTopGroup = new FrameLayout(context);
		scrollLayout.addView(mTopGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 底部View
		mBottomView = createVerticalLinearLayout();
		scrollLayout.addView(mBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 上下分割
		mTopLayout = createVerticalLinearLayout();
		mTopGroup.addView(mTopLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 5dp的padding
		final int padding = getResources().getDimensionPixelOffset(R.dimen.dip5);

		// quoteMoveDetailView
		quoteMoveDetailView = new BondQuoteMoveDetailView<>(getContext());
		quoteMoveDetailView.setContainer(this);
		// Starts hidden; setMoveViewVisibility(GONE) hides it again together with the move line.
		quoteMoveDetailView.setVisibility(View.GONE);// 默认不显示
		quoteMoveDetailView.setPadding(padding, 0, padding, 0);
		// Added after mTopLayout in a FrameLayout, so when visible it draws over the top of the
		// indicator and center area.
		mTopGroup.addView(quoteMoveDetailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// dealMoveDetailView
		dealMoveDetailView = new BondDealMoveDetailView<>(context);
		dealMoveDetailView.setContainer(this);
		dealMoveDetailView.setVisibility(View.GONE);// 默认不显示
		dealMoveDetailView.setPadding(padding, 0, padding, 0);
		mTopGroup.addView(dealMoveDetailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 指标滑动View
		bondIndicator = createBondIndicator();
		// First child of mTopLayout, so the indicator sits above the center layout.
		mTopLayout.addView(bondIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// CenterLayout
		centerLayout = new BondCenterLayout(context);
		centerLayout.setContainer(this);
		mTopLayout.addView(centerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// 底部list
		bondListView = new BondListView<>(context);
		bondListView.setBondContainer(this);

		// 100dp converted to pixels for the current density, e.g. 300px at density 3.0.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());
		mBottomView.addView(bondListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

	}

	private LinearLayout createVerticalLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	private BondIndicator createBondIndicator() {
		BondIndicator bondIndicator = new BondIndicator(getContext());
		bondIndicator.setContainer(this);
		bondIndicator.setTag("sticky");

		bondIndicator.setListener(new BondIndicator.IndicatorListener() {
			@Override
			public void onScrollChange(int x, int dx) {
			}

			@Override
			public void onItemSelected(String tableName, int flag) {
				// The flag becomes a QueryType through QueryType.fromCode. The bond data and
				// detail switch view take it first, then onChangeType repeats the deal-type update
				// and passes the type to every child view.
				BondVo bondVo = getBondData();
				if (bondVo != null) {
					bondVo.onDealTypeChange(QueryType.fromCode(flag));
				}
				QueryType queryType = QueryType.fromCode(flag);
				getDetailSwitchView().changeType(queryType);
				onChangeType(queryType);
			}
		});

		return bondIndicator;
	}

	/**
	 * holder and its fragment are dereferenced directly here. The detail switch view's mode-change
	 * and pull-down callbacks go to that fragment.
	 */
	public void setHolder(StockChartContainer holder) {
		mHolder = holder;

		// 注册监听器
		BondDetailSwitchView<BondContainer> detailVIew = getDetailSwitchView();
		StockChartFragment chart = holder.getHolder();
		detailVIew.setOnDetailModeChangeListener(chart);// 注册切换事件
		detailVIew.setOnPullDownListener(chart);
	}

	/**
	 * 获得Bond实体
	 * 
	 * @return bondVo
	 */
	@Override
	public BondVo getBondData() {
		// Null when there is no holder yet or the holder has no stock model; callers check for
		// null before using the result.
		StockVo stockVo = (mHolder != null) ? mHolder.getDataModel() : null;
		return (stockVo != null) ? stockVo.getBondVo() : null;
	}

	@Override
	public TradeMode getMode() {
		return bondMode;
	}

	@Override
	public QueryType getDealType() {
		return bondDeal;
	}

	/**
	 * These accessors reach into centerLayout.normalLayout, which exists once init has run.
	 */
	public LinearLayout getRightLayout() {
		return centerLayout.normalLayout.rightLayout;
	}

	public View getScrollView() {
		return mScrollView;
	}

	public BondMoveView getMoveLineView() {
		return centerLayout.moveView;
	}

	/**
	 * 获取中心的滑动的详情
	 */
	public BondDetailSwitchView<BondContainer> getDetailSwitchView() {
		return centerLayout.normalLayout.detailSwitchView;
	}

	public BondLeftLayout getLeftLayout() {
		return centerLayout.normalLayout.leftLayout;
	}

	public BondVolumeView<BondContainer> getVolumeView() {
		return centerLayout.normalLayout.leftLayout.bondVolumeView;
	}

	@Override
	public BondContainer getContainer() {
		return this;
	}

	@Override
	public void setContainer(BondContainer container) {
		// ignore
	}

	@Override
	public IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode() {
		return getDetailSwitchView().getDetailMode();
	}

	public IBondDetailSwitchView.BondDetailSwitchViewMode getSwitchDetailMode() {
		return getDetailSwitchView().getDetailMode();
	}

	@Override
	public LookFace getDisplayLookFace() {
		// Null until changeLookFace has been called.
		return this.lookFace;
	}

	@Override
	public Activity getViewAttachedActivity() {
		StockChartFragment chart = (mHolder != null) ? mHolder.getHolder() : null;
		return (chart != null) ? chart.getActivity() : null;
	}

	public LookFace lookFace;

	@Override
	public void changeLookFace(LookFace lookFace) {
		// Stored before fan-out; switchRightLayout reads it later to choose the dark or light
		// button icon.
		this.lookFace = lookFace;
		bondIndicator.changeLookFace(lookFace);
		quoteMoveDetailView.changeLookFace(lookFace);
		dealMoveDetailView.changeLookFace(lookFace);

		bondListView.changeLookFace(lookFace);
		centerLayout.changeLookFace(lookFace);
	}

	/**
	 * Takes an orientation constant, not a Configuration. Portrait shows the bottom list and the
	 * switch button; any other value hides both. A delayed layoutAsNeed then resizes the center
	 * area for the new orientation.
	 */
	public void onConfigurationChanged(int newConfig) {
		if (newConfig == Configuration.ORIENTATION_PORTRAIT) {
			mBottomView.setVisibility(View.VISIBLE);
			bondListView.invalidate();
			bondListView.requestLayout();
			centerLayout.normalLayout.leftLayout.switchButton.setVisibility(View.VISIBLE);
		} else {
			mBottomView.setVisibility(View.GONE);
			centerLayout.normalLayout.leftLayout.switchButton.setVisibility(View.GONE);
		}
		// 切换横竖屏后的界面布局
		postDelayed(() -> layoutAsNeed(), 300);
	}

	/**
	 * Last positive size recorded by onSizeChanged; layoutAsNeed reads these instead of
	 * getWidth/getHeight.
	 */
	public int mWidth, height;

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度or高度发生变化
		if (h > 0 && h != oldh || w > 0 && w != oldw) {
			mWidth = w;
			height = h;
			layoutAsNeed();
		}
	}

	/**
	 * 设置Detail Top区域的CenterView的宽度
	 */

	private void layoutAsNeed() {
		// No usable height yet, so it tries again on a later pass of the message loop until
		// onSizeChanged has stored a positive height.
		if (height <= 0) {
			post(this::layoutAsNeed);
			return;
		}

		// 底部留出30个dp的内容
		int bottomDip = getResources().getDimensionPixelOffset(R.dimen.dip30);
		int topBottomView = getResources().getDimensionPixelOffset(R.dimen.stockchart_top_height);
		topBottomView += getResources().getDimensionPixelOffset(R.dimen.dip30);
		topBottomView += getResources().getDimensionPixelOffset(R.dimen.dip5);
		// Tab的高度
		topBottomView += getResources().getDimensionPixelOffset(R.dimen.stockchart_tab_height);
		topBottomView += bottomDip;

		// 按钮的高度
		int topHeight = getResources().getDimensionPixelOffset(R.dimen.dip28);

		int orientation = getResources().getConfiguration().orientation;
		// Applies the orientation's visibility for the bottom list and switch button before
		// sizing.
		onConfigurationChanged(orientation);// 切换横竖屏后的界面布局

		// Landscape: both layers fill the width and the full height minus the 30dp bottom margin,
		// though centerLayout is measured with the full height.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int specW = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
			int specH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			int measureHeight = height - bottomDip;

			// normalLayout
			ViewGroup.LayoutParams params = centerLayout.normalLayout.getLayoutParams();
			params.width = mWidth;
			params.height = measureHeight;
			centerLayout.normalLayout.setLayoutParams(params);
			// moveLayout
			params = centerLayout.moveView.getLayoutParams();
			params.width = mWidth;
			params.height = measureHeight;
			centerLayout.moveView.setLayoutParams(params);

			centerLayout.measure(specW, specH);
		} else {
			int specW = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
			// Portrait height, e.g. 1600px minus 500px reserved minus 84px for the 28dp buttons
			// gives 1016px for both normalLayout and moveView.
			int measureHeight = height - topBottomView - topHeight;// 减去按钮的高度
			int specH = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);

			// normalLayout
			ViewGroup.LayoutParams params = centerLayout.normalLayout.getLayoutParams();
			params.width = mWidth;
			params.height = measureHeight;
			centerLayout.normalLayout.setLayoutParams(params);
			// moveLayout
			params = centerLayout.moveView.getLayoutParams();
			params.width = mWidth;
			params.height = measureHeight;
			centerLayout.moveView.setLayoutParams(params);

			centerLayout.measure(specW, specH);
			// A spec of 0 is UNSPECIFIED with size 0, so these parents measure to their content
			// height after the center layout has its exact size.
			mTopLayout.measure(specW, 0);
			mTopGroup.measure(specW, 0);
			scrollLayout.measure(specW, 0);

			mBottomView.setMinimumHeight(1);
		}

		// LayoutParams changes take effect only on a layout pass, so one is requested.
		centerLayout.requestLayout();

	}

	@Override
	public void onDataChanged() {

	}

	@Override
	public void onChangeType(TradeMode mode, QueryType type) {
		// Mode goes first so that onChangeType, which reads getMode(), updates the deal data with
		// the new mode.
		this.onChangeMode(mode);
		this.onChangeType(type);
	}

	/**
	 * 切换模式
	 */
	@Override
	public void onChangeMode(TradeMode tradeMode) {
		// Stored first so getMode() already returns the new mode during the data update and the
		// child callbacks.
		bondMode = tradeMode;

		BondVo bondVo = getBondData();
		if (bondVo != null) {
			MoveManager manager = centerLayout.normalLayout.leftLayout.getMoveData();
			bondVo.updateDealData(tradeMode, getDealType(), manager);
		}

		bondIndicator.onChangeMode(tradeMode);
		centerLayout.normalLayout.leftLayout.onChangeMode(tradeMode);
		getDetailSwitchView().onChangeMode(tradeMode);

		// 底部分价表或委卖盘
		bondListView.onChangeMode(tradeMode);

	}

	/**
	 * 切换类型
	 */
	@Override
	public void onChangeType(QueryType type) {

		// Stored first so getDealType() returns the new type for any code that reads it during
		// this method.
		bondDeal = type;

		BondVo bondVo = getBondData();
		if (bondVo != null) {
			// 更新成交类型
			bondVo.onDealTypeChange(bondDeal);
			MoveManager manager = centerLayout.normalLayout.leftLayout.getMoveData();
			bondVo.updateDealData(getMode(), type, manager);
		}

		bondIndicator.onChangeType(type);
		quoteMoveDetailView.onChangeType(bondDeal);
		dealMoveDetailView.onChangeType(bondDeal);
		centerLayout.normalLayout.leftLayout.onChangeType(type);
		getDetailSwitchView().onChangeType(type);

		bondListView.onChangeType(type);

		// The fragment's requests are cleared and chart and extend data re-requested only when its
		// active tab is bond deal or bond quote; tabSelection is told the type whenever the
		// fragment exists.
		StockChartFragment fragment = (mHolder != null) ? mHolder.getHolder() : null;
		if (fragment != null) {
			StockChartContainer.ChartSwitchType switchType = fragment.chartContainer.getSwitchType();
			if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
					|| switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
				// 重新请求数据
				fragment.dataLoaded = false;
				fragment.isDirty = false;
				fragment.clearRequest();
				fragment.clearBondRequests();
				fragment.requestChartData(false, false);
				fragment.requestExtendData(false, false);
			}

			TabSelection tabSelect = fragment.tabSelection;
			if (tabSelect != null) {
				tabSelect.onChangeBondDealType(bondDeal);
			}
		}

		// 切换布局
		boolean needLayout = false;
		// BIDDING hides the center layout and every other type shows it; layoutAsNeed runs only
		// when the visibility actually changes.
		if (bondDeal == QueryType.BIDDING) {
			if (centerLayout.getVisibility() != GONE) {
				centerLayout.setVisibility(GONE);
				needLayout = true;
			}
		} else {
			if (centerLayout.getVisibility() != VISIBLE) {
				centerLayout.setVisibility(VISIBLE);
				needLayout = true;
			}
		}

		if (needLayout) {
			layoutAsNeed();
		}
	}

	@Override
	public void onChangeStock(StockVo stockVo) {
		// For a non-bond stock only the tab selection is reset; the child views keep their current
		// state.
		if (Functions.isBondStock(stockVo)) {
			bondIndicator.onChangeStock(stockVo);
			centerLayout.normalLayout.leftLayout.onChangeStock(stockVo);
			getDetailSwitchView().onChangeStock(stockVo);
			bondListView.onChangeStock(stockVo);
		} else {
			TabSelection tabSelection = (mHolder != null) && (mHolder.getHolder() != null) ? mHolder.getHolder().tabSelection : null;
			if (tabSelection != null) {
				tabSelection.reset();
			}
		}
	}

	/**
	 * 判断是否显示移动十字线
	 */
	public boolean isMoveLineShow() {
		return getMoveLineView().getVisibility() == VISIBLE;
	}

	/**
	 * 设置移动View的可见性
	 */
	public void setMoveViewVisibility(int visibility) {
		getMoveLineView().setVisibility(visibility);
		// Hiding the move line also hides both detail overlays; showing it leaves the overlays as
		// they were.
		if (visibility == GONE) {
			quoteMoveDetailView.setVisibility(GONE);
			dealMoveDetailView.setVisibility(GONE);
		}
	}

	/**
	 * 切换右边VIew的显示模式
	 */
	public void switchRightLayout() {
		// Toggles the right layout and swaps the switch button icon. LookFace.BLACK uses the
		// minute_mode_* icons; any other value, null included, uses white_mode_*. The move line is
		// then redrawn because the chart area changed.
		ViewGroup rightLayout = getRightLayout();
		if (rightLayout.getVisibility() == View.VISIBLE) {
			rightLayout.setVisibility(View.GONE);
			if (lookFace == LookFace.BLACK) {
				centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.minute_mode_left);
			} else {
				centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.white_mode_left);
			}
		} else {
			rightLayout.setVisibility(View.VISIBLE);
			if (lookFace == LookFace.BLACK) {
				centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.minute_mode_right);
			} else {
				centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.white_mode_right);
			}
		}

		getMoveLineView().postInvalidate();
	}

	/**
	 * 初始化View的数据
	 */
	public void initViewData() {
		layoutAsNeed();
	}

	public void onSetDataModel() {
		// The stock comes from the bond data, so this has effect only after a holder with a model
		// is set; the current look face is then re-applied to all children.
		BondVo vo = getBondData();
		final StockVo stockVo = (vo != null) ? vo.stockVo : null;
		if (Functions.isBondStock(stockVo)) {
			centerLayout.normalLayout.leftLayout.onChangeStock(stockVo);
		}
		changeLookFace(getDisplayLookFace());
	}

	public void onMinuteDealDataChange() {

		centerLayout.normalLayout.leftLayout.updateAndInvalidate();
		centerLayout.normalLayout.leftLayout.moveView.postInvalidate();
	}

	/**
	 * 重置View
	 */
	public void resetView() {
		bondListView.clear();
		getLeftLayout().clear();
		getDetailSwitchView().clear();
		getPriceView().clear();
	}

	/**
	 * 2942数据通知
	 */
	public void on2942DataReceived() {
		TradeMode mode = getMode();
		QueryType type = getDealType();
		// Only the DEAL mode with type ALL redraws the left layout; every other combination
		// ignores this notification.
		if (mode == TradeMode.DEAL && type == QueryType.ALL) {
			centerLayout.normalLayout.leftLayout.updateAndInvalidate();
		}
	}

	public void onBottomListDataChange() {
		bondListView.updateAndInvalidate();
	}

	public void onSwitchDetailDataChange() {
		Functions.debugLog("DebugBondView", "BondContainer onSwitchDetailDataChange");
		// No redraw while the container is hidden.
		if (getVisibility() == VISIBLE) {
			BondDetailSwitchView<BondContainer> detailSwitchView = getDetailSwitchView();
			detailSwitchView.postInvalidate();
		}
	}

	@Override
	public BondPriceView<BondContainer> getPriceView() {
		return centerLayout.normalLayout.leftLayout.bondPriceView;
	}

	/**
	 * tab切换触发
	 */
	public void onTabSelected(StockChartContainer.ChartSwitchType switchType) {
		// Bond tabs show the container and set the mode: the deal tab gives DEAL and the other
		// bond tab gives QUOTE. The indicator is then synced to the tab selection's remembered
		// deal type when it differs, and the tab selection is told of the mode when it changed.
		// Any other tab hides the container.
		if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL || switchType ==
				StockChartContainer.ChartSwitchType.BOND_QUOTE) {
			this.setVisibility(VISIBLE);

			TradeMode mode = (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL) ? TradeMode.DEAL :
					TradeMode.QUOTE;
			onChangeMode(mode);

			// 同步切换状态信息
			StockChartFragment holder = (mHolder != null) ? mHolder.getHolder() : null;
			TabSelection tabSelection = (holder != null) ? holder.tabSelection : null;
			if (tabSelection != null) {
				if (tabSelection.getPreviousBondDeal() != bondDeal) {
					bondIndicator.select(tabSelection.getPreviousBondDeal());
				}
			}
			if (tabSelection != null) {
				if (tabSelection.getPreviousBondMode() != mode) {
					tabSelection.onChangeBondMode(mode);
				}
			}
		} else {
			this.setVisibility(GONE);
		}
	}

	public void onFragmentResume() {

	}
}
