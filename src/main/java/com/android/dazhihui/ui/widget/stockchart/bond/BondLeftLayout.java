/*
 * Builds a vertical bond chart column: a price chart and a volume chart share height 3:1, with a
 * time axis and a seek-bar row between them and a mode switch button over the volume chart's right
 * edge. Mode, query type, stock and theme changes from the container are passed on to each child
 * view, and zoom and scroll are reset when the mode or type actually changes. A single MoveManager
 * holds scroll and zoom state for the price and volume views, and its progress and the seek bar
 * are kept in step in both directions. setContainer must run before any theme, mode or type
 * change, because those read bondContainer without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.ads.AppSettings2;
import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.ui.widget.stockchart.bond.left.TouchHolder;
import com.android.melnero.ui.widget.stockchart.bond.BondSeekLayout;

public class BondLeftLayout extends BondTouchLayout implements IBondView<BondContainer>,
		MoveManager.ProgressListener, SeekBar.OnSeekBarChangeListener {

	public BondPriceView.BondPriceViewSize size;

	public TradeMode mModeType;
	public QueryType mDealType;

	public BondTimeView timeView;
	public BondPriceView<BondContainer> bondPriceView;
	public BondVolumeView<BondContainer> bondVolumeView;
	public BondMoveView<BondContainer> moveView;
	public BondSeekLayout seekLayout;
	public ImageView switchButton;
	public SeekBar seekBar;


	/**
	 * Shared scroll and zoom state. It is built with this layout as its ProgressListener, handed
	 * to both chart views in setContainer, and passed to BondVo.updateDealData.
	 */
	public final MoveManager moveManager = new MoveManager(this);
	public BondContainer bondContainer;


	public BondLeftLayout(Context context) {
		super(context);
		init();
	}

	public BondLeftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BondLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Children are added top to bottom: price, time axis, seek row, then a frame holding the
	 * volume chart and the switch button. The two charts get zero height with weights 3 and 1, so
	 * they split whatever height the wrap-content rows leave.
	 */
	private void init() {
		final Context context = getContext();
		timeView = new BondTimeView(context);

		setOrientation(LinearLayout.VERTICAL);
		size = new BondPriceView.BondPriceViewSize(context);

		bondPriceView = new BondPriceView<>(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3.0f);
		addView(bondPriceView, layoutParams);
		bondPriceView.setOnLongClickListener(this);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(timeView, layoutParams);
		// The price view is given the time view so both can work from the same time axis.
		bondPriceView.setBondTimeView(timeView);


		seekLayout = new BondSeekLayout(context);
		seekBar = seekLayout.getSeekbar();
		seekBar.setOnSeekBarChangeListener(this);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
		addView(seekLayout, layoutParams);

		FrameLayout frameLayout = new FrameLayout(context);
		addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		bondVolumeView = new BondVolumeView<>(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.addView(bondVolumeView, params);

		Resources resources = context.getResources();
		switchButton = new ImageView(context);
		switchButton.setImageResource(R.drawable.white_mode_right);
		switchButton.setPadding(resources.getDimensionPixelOffset(R.dimen.dip10), 0, 0, 0);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.dip26),
				LayoutParams.MATCH_PARENT);
		lp2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		frameLayout.addView(switchButton, lp2);
	}


	/**
	 * setProgress(0) calls back into onProgressChanged. After the reset, that call finds the
	 * progress already equal and does not redraw a second time.
	 */
	private void resetScaleOnTypeChanged() {
		moveManager.reset();
		seekBar.setProgress(0);
	}

	/**
	 * Scrolling right is allowed while content lies past the right edge. For example, desired
	 * width 1500, scrollX 300 and view width 1080 give 1500 - 300 - 1080 = 120 > 0, so it is true.
	 * Scrolling left needs scrollX > 0, and direction 0 always returns false.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (direction > 0) {
			final float cx = moveManager.getDesireWidth();
			final float rightLimit = cx - moveManager.getScrollX() - getWidth();
			return rightLimit > 0;
		} else if (direction < 0) {
			final float leftLimit = moveManager.getScrollX();
			return leftLimit > 0;
		}
		return false;
	}

	/**
	 * The switch icon follows the right layout: right-pointing while it is visible, left-pointing
	 * while it is hidden. The BLACK theme uses the minute_mode drawables and any other theme uses
	 * the white_mode ones.
	 */
	@Override
	public void changeLookFace(LookFace lookFace) {
		bondPriceView.changeLookFace(lookFace);
		bondVolumeView.changeLookFace(lookFace);
		seekLayout.changeLookFace(lookFace);
		if(bondContainer.getRightLayout().getVisibility() == View.VISIBLE) {
			if(lookFace == LookFace.BLACK) {
				switchButton.setImageResource(R.drawable.minute_mode_right);
			} else {
				switchButton.setImageResource(R.drawable.white_mode_right);
			}
		} else {
			if(lookFace == LookFace.BLACK) {
				switchButton.setImageResource(R.drawable.minute_mode_left);
			} else {
				switchButton.setImageResource(R.drawable.white_mode_left);
			}
		}

	}

	public void clear() {
		moveManager.reset();
		seekBar.setProgress(0);
	}

	/**
	 * Before a container is attached, the app-wide look face is used.
	 */
	@Override
	public LookFace getDisplayLookFace() {
		return bondContainer != null ? bondContainer.getDisplayLookFace() : AppSettings2
				.getAppContext().lookFace;
	}

	public MoveManager getMoveData() {
		return moveManager;
	}

	@Override
	public Activity getViewAttachedActivity() {
		return bondContainer != null ? bondContainer.getViewAttachedActivity() : null;
	}

	public void invalidateChildView() {
		bondPriceView.invalidate();
		bondVolumeView.invalidate();
		timeView.invalidate();
	}

	/**
	 * Comparing before assigning means zoom is reset only on a real change. The first call with a
	 * non-null mode also resets, because mModeType starts as null.
	 */
	@Override
	public void onChangeMode(TradeMode type) {
		if (mModeType != type) {
			resetScaleOnTypeChanged();
		}
		mModeType = type;
		timeView.onChangeMode(type);
		bondPriceView.onChangeMode(type);
		bondVolumeView.onChangeMode(type);
		change(type, bondContainer.getDealType());
	}

	@Override
	public void onChangeStock(StockVo stock) {
		timeView.onChangeStock(stock);
		bondPriceView.onChangeStock(stock);
		bondVolumeView.onChangeStock(stock);
		clear();
	}

	@Override
	public void onChangeType(QueryType type) {
		if (mDealType != type) {
			resetScaleOnTypeChanged();
		}
		mDealType = type;
		timeView.onChangeType(type);
		bondPriceView.onChangeType(type);
		bondVolumeView.onChangeType(type);
		change(bondContainer.getMode(), type);
	}

	private void change(TradeMode mode, QueryType dealType) {
		// the seek bar is hidden for deal mode with all or matched deals
		boolean isAllOrMatch = dealType == QueryType.ALL || dealType == QueryType.MATCH;
		if (mode == TradeMode.DEAL && isAllOrMatch) {
			seekLayout.setVisibility(GONE);
		} else {
			seekLayout.setVisibility(VISIBLE);
		}
		postInvalidate();
	}

	/**
	 * Mode is applied first, then type. The second change() reads the mode from the container
	 * rather than from this argument, so the final seek-row visibility depends on the container
	 * already holding the new mode.
	 */
	@Override
	public void onChangeType(TradeMode mode, QueryType type) {
		onChangeMode(mode);
		onChangeType(type);
	}

	@Override
	public void onDataChanged() {
	}

	/**
	 * MoveManager reports a new progress here. Setting it on the seek bar calls onProgressChanged,
	 * whose equality check stops the value from bouncing back.
	 */
	@Override
	public void onProgressChange(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * Only a progress that differs from MoveManager's is written back, which triggers a redraw of
	 * the price, volume and time views.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (progress != moveManager.getProgress()) {
			moveManager.setProgress(progress);
			invalidateChildView();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The slide width leaves room for the price marker at both ends. For example, width 1080 and
	 * radius 12 give 1080 - 24 = 1056.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final float mPriceSlideWidth = getWidth() - size.radius * 2;
		moveManager.onSizeChange(mPriceSlideWidth);
	}

	public void setBondMoveView(BondMoveView<BondContainer> moveView) {
		this.moveView = moveView;
	}

	/**
	 * Recomputes the bond's deal data for the current mode, type and scroll state, then tells each
	 * child to redraw. The children are notified even when there is no bond data.
	 */
	public void updateAndInvalidate() {
		final BondContainer container = getContainer();
		BondVo bondVo = container.getBondData();
		if (bondVo != null) {
			bondVo.updateDealData(container.getMode(), container.getDealType(), moveManager);
		}
		bondPriceView.onDataChanged();
		bondVolumeView.onDataChanged();
		timeView.onDataChanged();
	}

	@Override
	public BondContainer getContainer() {
		return bondContainer;
	}

	/**
	 * One TouchHolder is shared by this layout and both chart views, so a gesture on any of them
	 * drives the same touch state.
	 */
	@Override
	public void setContainer(BondContainer container) {
		this.bondContainer = container;
		TouchHolder holder = new TouchHolder(this);
		setBondTouchHolder(holder);
		bondPriceView.setBondContainer(container, holder, moveManager);
		bondVolumeView.setBondContainer(container, holder, moveManager);
		seekLayout.setBondContainer(container);
		// Tapping the price chart in DEAL mode switches to the bond quote chart. In QUOTE mode it
		// switches to the bond deal chart in landscape or to the K-line chart otherwise. Nothing
		// happens without a holder or in any other mode.
		bondPriceView.setOnClickListener(v -> {
			BondContainer bondContainer1 = bondContainer;
			StockChartContainer container1 = bondContainer1.mHolder;
			if (container1 != null) {
				TradeMode tradeMode = bondContainer1.getMode();
				if (tradeMode == TradeMode.DEAL) {
					container1.switchChartType(StockChartContainer.ChartSwitchType.BOND_QUOTE);
				} else if (tradeMode == TradeMode.QUOTE) {
					int rotation = getResources().getConfiguration().orientation;
					if (rotation == Configuration.ORIENTATION_LANDSCAPE)
						container1.switchChartType(StockChartContainer.ChartSwitchType.BOND_DEAL);
					else {
						container1.switchChartType(StockChartContainer.ChartSwitchType.KLINE_CHART);
					}
				}
			}
		});
		switchButton.setOnClickListener(v -> bondContainer.switchRightLayout());
	}
}
