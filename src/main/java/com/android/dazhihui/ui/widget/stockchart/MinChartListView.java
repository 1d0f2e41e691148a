/*
 * Draws the tables shown under a minute chart and turns taps on them into navigation. The caller
 * stores data through the setters (row lists, contribution lists, the container holder and
 * stockType); onDraw then picks one layout by stockType. Types 0, 7 and 3 are drawn inline, type 1
 * by drawStockList, type 11 by drawIndexList, and types 8 and 10 from a list read off the holder's
 * current StockVo. Each layout ends with the pixel height it filled, and onDraw writes that height
 * into the LinearLayout params so the view resizes to its content. onTouchEvent maps the y of a
 * lifted finger onto the same row grid and opens a market list, a stock detail screen or the
 * more-chart fragment.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.ui.theme.LookFace;
import app.core.client.ui.theme.detail.MoreChartFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup.RowData;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * All drawing state lives in fields shared by onDraw, drawStockList, drawIndexList and
 * onTouchEvent. The touch mapping relies on rowHeightPx, viewHeight, rowSpacing and
 * contribBlockHeight still holding the values the last draw used, so changing a row height in one
 * place means changing it in both.
 */
public class MinChartListView extends View {

	/**
	 * Known stockType values. onDraw and onTouchEvent compare stockType with the literals 0, 1, 3,
	 * 7, 8, 10 and 11, not with these fields, so reassigning one of these fields does not change
	 * which layout is drawn. LIST_PLATE_STOCKS keeps the int default of 0.
	 */
	public static int LIST_PLATE_STOCKS;
	public static int LIST_PLATE_RANK = 1;
	public static int LIST_SANBAN = 3;
	public static int LIST_BLOCK_STOCKS = 7;
	public static int TYPE_CDR_LIST = 8;
	public static int LIST_SPECIAL_STOCKS = 11;

	/**
	 * Main table rows. Each RowData is read by position: values[0] goes in the name column and
	 * code under it, the value columns read values 1, 2, 3, 5, 6 or 7 depending on the layout,
	 * colors uses the same index as values, and taps cast extras[0] to String when building a
	 * StockVo.
	 */
	public List<RowData> stockData;

	/**
	 * Second table, drawn only by the type 1 layout below the stock rows. The type 1 tap handler
	 * acts only when it holds exactly six rows.
	 */
	public List<RowData> plateData;

	/**
	 * Contributions drawn in the right half of the type 1 contribution block, coloured as for a
	 * negative sign.
	 */
	public Vector<ContributeItem> minContribs;

	/**
	 * Contributions drawn in the left half of the type 1 contribution block, coloured as for a
	 * positive sign.
	 */
	public Vector<ContributeItem> maxContribs;

	/**
	 * Header label arrays loaded from resources. Drawing reads plateItems, usIndexItems and
	 * sanbanIndexItems at indexes 0 to 4, and indexItems, cdrItems and gdrItems at indexes 0 to 3,
	 * so each resource array needs at least that many entries.
	 */
	public String plateItems[];
	public String indexItems[];
	public String usIndexItems[];

	public String[] sanbanIndexItems;
	public String[] cdrItems;
	public String[] gdrItems;

	/**
	 * Chooses the layout in onDraw and the row grid in onTouchEvent. The value is kept as set and
	 * is not checked against the constants above.
	 */
	public int stockType;

	public LookFace theme;

	/**
	 * headerFillColor fills the small marker block in the type 8 and 10 title row; headerTextColor
	 * is that layout's header text colour.
	 */
	public int headerFillColor;
	public int headerTextColor;

	public int lineColor;
	public int textColor;
	public int nameColor;
	public int codeColor;
	public int valueColor;
	/**
	 * Assigned only in the light-theme branch of applyTheme, and read only when theme is
	 * LookFace.WHITE.
	 */
	public int highlightColor;
	public int backgroundColor;

	/**
	 * Starts as the height from onSizeChanged and is then replaced by the height each draw ends
	 * at; onDraw compares the new height with it to decide whether to request a layout.
	 */
	public int contentHeight;
	/**
	 * Width from onSizeChanged; every column position is derived from it.
	 */
	public int viewWidth;
	/**
	 * Fixed dip30 height of the compact title and header rows in types 8, 10 and 11. It is not the
	 * view's measured height.
	 */
	public int viewHeight;
	/**
	 * Unit for the marker block in types 8 and 10: the block is three units wide and the label
	 * after it is indented by five units plus twice the padding.
	 */
	public int markerWidth;
	/**
	 * The initial 15 is replaced in the constructor by dip8. It is the gap above the top labels
	 * and above each contribution row.
	 */
	public int rowSpacing = 15;

	/**
	 * Must be set before a type 8 or 10 draw and before any tap that reads the current StockVo,
	 * because those paths call holder.getHolder() without a null check.
	 */
	public MinChartContainer holder;

	/**
	 * Written by drawStockList as rowSpacing plus the final contribution text size. onTouchEvent
	 * divides by contribBlockHeight + rowSpacing to find the tapped contribution row, so taps
	 * match only after at least one type 1 draw.
	 */
	public int contribBlockHeight = 0;

	/**
	 * Scratch rectangle, Paint and metrics reused by every draw step. Size, colour and alignment
	 * carry over between steps, which is why each step sets them again before drawing.
	 */
	public Rect textBounds;

	public Paint paint;

	public Paint.FontMetricsInt fontMetrics;

	/**
	 * Icon on the left of each title row; its minimum size sets its bounds.
	 */
	public Drawable indexPointDrawable;
	public Drawable arrowDrawable;

	/**
	 * Row pitch for the list rows and for most title and header rows; onTouchEvent divides y by it
	 * to get a row number.
	 */
	public int rowHeightPx;
	public int padding;
	public int textSize;
	/**
	 * Shrunk in place by drawStockList until the contribution columns fit, so each draw starts its
	 * search from the size the previous one kept.
	 */
	public int contribTextSize;

	public int headerTextSize;
	public int stockNameTextSize;
	public int stockCodeTextSize;

	/**
	 * Passed with half the width to CommonHelper.scaleDivideAdd and
	 * CommonHelper.subtractScaleDivideInt to place the two middle columns of the type 1 tables.
	 */
	public int columnOffset;

	/**
	 * Labels over the contribution columns. Entries 0 and 3 are drawn in both halves, entry 1 only
	 * on the left and entry 2 only on the right.
	 */
	public String topLabels[] = { "", "", "", "" };

	public MinChartListView(Context context) {
		this(context, null);
	}

	public MinChartListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads every size as pixels once. getDimensionPixelOffset truncates the scaled value, while
	 * getDimensionPixelSize rounds it and keeps a nonzero size at least one pixel.
	 */
	public MinChartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		{
			rowHeightPx = getResources().getDimensionPixelOffset(R.dimen.dip45);
			textSize = getResources().getDimensionPixelSize(R.dimen.dip12);
			contribTextSize = getResources().getDimensionPixelSize(
					R.dimen.dip12);
			rowSpacing = getResources()
					.getDimensionPixelSize(R.dimen.dip8);

			padding = getResources().getDimensionPixelOffset(R.dimen.dip5);

			markerWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
			viewHeight = getResources().getDimensionPixelOffset(R.dimen.dip30);

			headerTextSize = getResources().getDimensionPixelSize(
					R.dimen.dip15);
			stockNameTextSize = getResources().getDimensionPixelSize(
					R.dimen.dip17);
			stockCodeTextSize = getResources().getDimensionPixelSize(
					R.dimen.dip14);

			columnOffset = getResources().getDimensionPixelSize(R.dimen.dip35);

			indexPointDrawable = getResources().getDrawable(
					R.drawable.minute_index_point_big);

			arrowDrawable = getResources().getDrawable(
					R.drawable.minute_index_arrow);

			textBounds = new Rect();
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Placeholder colour only; applyTheme at the end of the constructor replaces it.
			lineColor = Color.GRAY;
		}

		// Loaded after the sizes and before applyTheme, so the first onDraw already has its header
		// labels.
		plateItems = getResources().getStringArray(R.array.minute_plate_item);
		indexItems = getResources().getStringArray(R.array.minute_index_item);
		usIndexItems = getResources().getStringArray(
				R.array.minute_us_index_item);

		sanbanIndexItems = getResources().getStringArray(
				R.array.minute_sanban_index_item);
		cdrItems = getResources().getStringArray(R.array.minute_cdr_item);
		gdrItems = getResources().getStringArray(R.array.minute_gdr_item);

		// Applies the theme stored in AppSettings2 so colours and the arrow drawable are ready
		// before the first draw.
		applyTheme(AppSettings2.getInstance().lookFace);
	}

	/**
	 * Sets the colours and the arrow drawable for LookFace.BLACK; any other value gets the light
	 * set. It then posts an invalidate so the next frame uses the new values; postInvalidate may
	 * be called from a thread other than the UI thread.
	 */
	public void applyTheme(LookFace theme) {
		this.theme = theme;
		if (theme == LookFace.BLACK) {
			lineColor = 0xff3a3a3b;
			textColor = getResources().getColor(R.color.gray);
			nameColor = getResources().getColor(R.color.theme_black_stock_name);
			codeColor = getResources().getColor(R.color.theme_black_stock_code);

			arrowDrawable = getResources().getDrawable(
					R.drawable.minute_index_arrow);
			valueColor = 0xffffffff;

			backgroundColor = 0xff1e2026;
			headerTextColor = 0xffb4bdce;
			headerFillColor = 0xff468def;
		} else {
			lineColor = 0xffd6d6d6;
			textColor = 0xff222222;
			headerTextColor = 0xff666666;
			nameColor = getResources().getColor(R.color.theme_white_stock_name);
			codeColor = getResources().getColor(R.color.theme_white_stock_code);
			arrowDrawable = getResources().getDrawable(
					R.drawable.minute_index_arrow_white);
			// Only this branch assigns highlightColor, which matches the one read site that checks
			// for LookFace.WHITE.
			highlightColor = 0xff666666;
			valueColor = 0xff000000;
			backgroundColor = 0xfff0f0f5;

			headerFillColor = 0xff245fb6;
		}
		postInvalidate();
	}

	/**
	 * Walks holder, its holder, that holder's holder and its activity, checking each link for
	 * null, and returns the activity when the whole chain is present. Otherwise it falls back to
	 * the root view's context. Launches that need the hosting activity use this, while others call
	 * getRootView().getContext() directly.
	 */
	private Context getCurrentActivityContext() {

		Context context;
		if ( holder != null && holder.getHolder() != null && holder.getHolder().getHolder() != null && holder.getHolder().getHolder().getActivity() != null  ) {
			context = holder.getHolder().getHolder().getActivity();
		} else  {
			context = getRootView().getContext();
		}
		return context;
	}

	/**
	 * The setters only store references and none of them invalidates, so the caller must trigger a
	 * redraw after changing data.
	 */
	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

	public void setMaxContrs(Vector<ContributeItem> maxContribs) {
		this.maxContribs = maxContribs;
	}

	public void setMinContrs(Vector<ContributeItem> minContrs) {
		this.minContribs = minContrs;
	}

	public void setStockData(List<RowData> stockData) {
		this.stockData = stockData;
	}

	public void setPlateData(List<RowData> plateData) {
		this.plateData = plateData;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	/**
	 * Records the size used by all column arithmetic. The new height seeds contentHeight, so the
	 * first draw compares its result against the laid-out height.
	 */
	@Override
	public void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		viewWidth = width;
		contentHeight = height;
	}

	/**
	 * Dispatches on stockType and tracks in height the bottom of what was drawn. For a type with
	 * no branch, or type 1 with both lists null, height stays at contentHeight and no layout is
	 * requested.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = contentHeight;
		int l_columnWidthPx, startX;
		// Types 8 and 10 share the last branch; 0 and 7, 1, 3 and 11 are handled here.
		if ( stockType != 8 && stockType != 10 ) {
			// Row 1 is a title row (icon left, arrow right, text beside each), row 2 holds the
			// column labels, and each stock fills one rowHeightPx row after that.
			if ( stockType == 0 || stockType == 7 ) {

				l_columnWidthPx = viewWidth;
				int top;

				paint.setStrokeWidth( 1.0f );
				startX = 0;
				// Centres the icon vertically in the first row. For example, rowHeightPx 90 and an
				// icon 30 wide give a top of (90 − 30) / 2 = 30.
				indexPointDrawable.setBounds( startX + padding,
						( rowHeightPx - indexPointDrawable.getMinimumWidth() ) / 2, padding + startX + indexPointDrawable.getMinimumWidth(),
						( rowHeightPx - indexPointDrawable.getMinimumWidth() ) / 2 + indexPointDrawable.getMinimumHeight() );
				indexPointDrawable.draw( canvas );

				paint.setTextSize( textSize );
				paint.setColor( textColor );
				paint.setTextAlign( Paint.Align.LEFT );
				paint.getTextBounds( "", 0, 5, textBounds );
				fontMetrics = paint.getFontMetricsInt();
				// Baseline is the row centre minus half the measured text height, minus the ascent
				// (negative, so the text moves down), minus 3 px.
				canvas.drawText( "", 2 * padding + startX + indexPointDrawable.getMinimumWidth(), 0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3,
						paint );

				// The arrow's right edge sits padding in from the view's right edge; the text
				// beside it is placed left of the arrow by twice the padding plus the icon width.
				startX = l_columnWidthPx - arrowDrawable.getMinimumWidth() - padding;
				arrowDrawable.setBounds( startX, ( rowHeightPx - arrowDrawable.getMinimumHeight() ) / 2, l_columnWidthPx - padding,
						( rowHeightPx - arrowDrawable.getMinimumHeight() ) / 2 + arrowDrawable.getMinimumHeight() );
				arrowDrawable.draw( canvas );

				paint.setTextAlign( Paint.Align.LEFT );
				canvas.drawText( "", startX - 2 * padding - indexPointDrawable.getMinimumWidth(), 0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3,
						paint );

				// The header row starts right below the title row.
				top = rowHeightPx;

				int colWid;
				// The first column spans colWid / 2 * 3, about one and a half columns, with
				// integer division done first; CommonHelper.remainingColumnWidth splits the rest
				// into four equal columns.
				colWid = CommonHelper.columnWidth( padding, 2, viewWidth, 6 );

				paint.setTextSize( headerTextSize );
				paint.setColor( lineColor );
				canvas.drawLine( 0, top, l_columnWidthPx, top, paint );

				paint.setTextAlign( Paint.Align.LEFT );
				fontMetrics = paint.getFontMetricsInt();
				paint.setColor( textColor );
				// Only the first label is measured, and that height is reused to centre all five
				// header labels.
				paint.getTextBounds( plateItems[0], 0, plateItems[0].length(), textBounds );
				canvas.drawText( plateItems[0], padding + colWid / 2,
						CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent, paint );

				paint.setTextAlign( Paint.Align.CENTER );
				// Example: colWid 100 and padding 10 give itemStart 160; with itemWidth 200 the
				// centred columns fall at x = 260, 460, 660 and 860.
				int itemStart = colWid / 2 * 3 + padding;
				int itemWidth = CommonHelper.remainingColumnWidth( viewWidth, padding, itemStart, 4 );
				int left = itemWidth / 2 + itemStart;
				canvas.drawText( plateItems[1], left,
						CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent, paint );
				left += itemWidth;
				canvas.drawText( plateItems[2], left,
						CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent, paint );
				left += itemWidth;
				canvas.drawText( plateItems[3], left,
						CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent, paint );
				// The last label is placed one column past left without advancing left.
				canvas.drawText( plateItems[4], left + itemWidth,
						CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent, paint );

				// Bottom of the header row, 2 × rowHeightPx; each stock row is stacked from here.
				height = top + rowHeightPx;
				paint.setColor( lineColor );
				canvas.drawLine( 0, height, l_columnWidthPx, height, paint );

				if ( stockData != null && stockData.size() != 0 ) {
					if ( stockData != null && stockData.size() > 0 ) {
						// Each row draws the name above the code in the first column, four centred
						// values, then a separator, and grows height by rowHeightPx.
						for ( int i = 0; i < stockData.size(); i++ ) {
							paint.setTextAlign( Paint.Align.LEFT );
							fontMetrics = paint.getFontMetricsInt();

							colWid = CommonHelper.columnWidth( padding, 2, viewWidth, 6 );
							paint.setTextSize( stockNameTextSize );
							paint.setColor( nameColor );

							String label = stockData.get( i ).values[0];
							paint.getTextBounds( label, 0, label.length(), textBounds );
							boolean isClipped = false;
							// Shortens the name with CommonHelper.trimEnd and measures it again
							// until it fits the first column. For colWid 101, the limit is 101 / 2
							// * 3 = 150 px.
							while ( textBounds.width() > colWid / 2 * 3 ) {
								label = CommonHelper.trimEnd( label, -1, 0 );
								paint.getTextBounds( label, 0, label.length(), textBounds );
								isClipped = true;
							}
							// When anything was trimmed, one more character is dropped and "..."
							// appended, so the ellipsis takes roughly the freed space.
							if ( isClipped ) {
								label = label.substring( 0, label.length() - 1 ) + "...";
							}
							// The name baseline comes from CommonHelper.baselineInRow using the
							// row height minus the name size, so it sits in the upper part of the
							// row.
							canvas.drawText( label, padding,
									CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize, 3, height, stockNameTextSize ), paint );

							paint.setTextSize( stockCodeTextSize );
							paint.setColor( codeColor );
							// Code baseline is the row top + name size + two thirds of the spare
							// height + code size. For example, row 135, name 51 and code 42 leave
							// 42 spare, of which 28 is used, giving top + 121.
							canvas.drawText( stockData.get( i ).code, padding,
									height + stockNameTextSize + (rowHeightPx - stockNameTextSize - stockCodeTextSize) * 2 / 3 + stockCodeTextSize, paint );

							paint.setTextAlign( Paint.Align.CENTER );
							// Column positions are recomputed per row with the same formula as the
							// header row, so values line up under their labels.
							itemStart = colWid / 2 * 3 + padding;
							itemWidth = CommonHelper.remainingColumnWidth( viewWidth, padding, itemStart, 4 );
							left = itemWidth / 2 + itemStart;
							paint.setTextSize( stockNameTextSize );
							// Value columns read values 1, 2, 5 and 6, each with the colour at the
							// same index.
							paint.setColor( stockData.get( i ).colors[1] );
							canvas.drawText( stockData.get( i ).values[1], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height, stockNameTextSize ), paint );

							left += itemWidth;
							paint.setColor( stockData.get( i ).colors[2] );
							canvas.drawText( stockData.get( i ).values[2], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height, stockNameTextSize ), paint );

							left += itemWidth;
							paint.setColor( stockData.get( i ).colors[5] );
							canvas.drawText( stockData.get( i ).values[5], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height, stockNameTextSize ), paint );

							left += itemWidth;
							paint.setColor( stockData.get( i ).colors[6] );
							// In the light theme the last column ignores its row colour and uses
							// highlightColor.
							if ( theme == LookFace.WHITE ) {
								paint.setColor( highlightColor );
							}
							canvas.drawText( stockData.get( i ).values[6], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height, stockNameTextSize ), paint );

							height += rowHeightPx;
							paint.setColor( lineColor );
							canvas.drawLine( 0, height, l_columnWidthPx, height, paint );
						}
					}
				}
			} else if (stockType == 1) {
				// Draws when at least one of the two lists exists; drawStockList skips whichever
				// is null.
				if (plateData != null || stockData != null) {

					height = drawStockList(canvas);
				}
			} else if (stockType == 3) {
				// Same grid as types 0 and 7 but labelled from usIndexItems, and the last column
				// (values[6]) is drawn in valueColor rather than a row colour.
				l_columnWidthPx = viewWidth;
				int top;

				paint.setStrokeWidth(1.0f);
				startX = 0;
				indexPointDrawable.setBounds( startX + padding, (rowHeightPx - indexPointDrawable.getMinimumWidth()) / 2,
						padding + startX + indexPointDrawable.getMinimumWidth(), (rowHeightPx - indexPointDrawable.getMinimumWidth()) / 2 + indexPointDrawable.getMinimumHeight());
				indexPointDrawable.draw(canvas);

				paint.setTextSize(textSize);
				paint.setColor(textColor);
				paint.setTextAlign(Paint.Align.LEFT);
				paint.getTextBounds("", 0, 5, textBounds);
				fontMetrics = paint.getFontMetricsInt();
				canvas.drawText("", 2 * padding + startX + indexPointDrawable.getMinimumWidth(), 0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

				startX = l_columnWidthPx - arrowDrawable.getMinimumWidth() - padding;
				arrowDrawable.setBounds(startX, (rowHeightPx - arrowDrawable.getMinimumHeight()) / 2, l_columnWidthPx - padding, (rowHeightPx - arrowDrawable.getMinimumHeight()) / 2
						+ arrowDrawable.getMinimumHeight());
				arrowDrawable.draw(canvas);

				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("", startX - 2 * padding - indexPointDrawable.getMinimumWidth(), 0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3,
						paint);

				top = rowHeightPx;

				int width;

				width = CommonHelper.columnWidth(padding, 2, viewWidth, 6);

				paint.setTextSize(headerTextSize);
				paint.setColor(lineColor);
				canvas.drawLine(0, top, l_columnWidthPx, top, paint);

				paint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = paint.getFontMetricsInt();
				paint.setColor(textColor);

				paint.getTextBounds(usIndexItems[0], 0, usIndexItems[0].length(), textBounds);
				canvas.drawText(usIndexItems[0], padding + width / 2, CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);

				paint.setTextAlign(Paint.Align.CENTER);
				int itemStart = width / 2 * 3 + padding;
				int itemWidth = CommonHelper.remainingColumnWidth(viewWidth, padding, itemStart, 4);
				int left = itemWidth / 2 + itemStart;
				canvas.drawText(usIndexItems[1], left, CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);
				left += itemWidth;
				canvas.drawText(usIndexItems[2], left, CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);
				left += itemWidth;
				canvas.drawText(usIndexItems[3], left, CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);
				canvas.drawText(usIndexItems[4], left + itemWidth, CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);

				height = top + rowHeightPx;
				paint.setColor(lineColor);
				canvas.drawLine(0, height, l_columnWidthPx, height, paint);

				if (stockData != null && stockData.size() != 0) {
					if (stockData != null && stockData.size() > 0) {
						for (int i = 0; i < stockData.size(); i++) {

							paint.setTextAlign(Paint.Align.LEFT);
							fontMetrics = paint.getFontMetricsInt();

							paint.setTextSize(stockNameTextSize);
							paint.setColor(nameColor);
							width = CommonHelper.columnWidth(padding, 2, viewWidth, 6);
							String label = stockData.get(i).values[0];
							paint.getTextBounds(label, 0, label.length(), textBounds);
							boolean isClipped = false;
							while (textBounds.width() > width / 2 * 3) {
								label = CommonHelper.trimEnd(label, -1, 0);
								paint.getTextBounds(label, 0, label.length(), textBounds);
								isClipped = true;
							}
							if (isClipped)
								label = label.substring(0, label.length() - 1) + "...";
							canvas.drawText(label, padding, CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize, 3, height , stockNameTextSize ), paint);

							paint.setTextSize(stockCodeTextSize);
							paint.setColor(codeColor);
							canvas.drawText(stockData.get(i).code, padding,
									height + stockNameTextSize + (rowHeightPx - stockNameTextSize - stockCodeTextSize) * 2 / 3 + stockCodeTextSize, paint);

							paint.setTextAlign(Paint.Align.CENTER);
							itemStart = width / 2 * 3 + padding;
							itemWidth = CommonHelper.remainingColumnWidth(viewWidth, padding, itemStart, 4);
							left = itemWidth / 2 + itemStart;
							paint.setTextSize(stockNameTextSize);
							paint.setColor(stockData.get(i).colors[1]);
							canvas.drawText(stockData.get(i).values[1], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height , stockNameTextSize), paint);

							left += itemWidth;
							paint.setColor(stockData.get(i).colors[2]);
							canvas.drawText(stockData.get(i).values[2], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height , stockNameTextSize), paint);

							left += itemWidth;
							paint.setColor(stockData.get(i).colors[5]);
							canvas.drawText(stockData.get(i).values[5], left,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height , stockNameTextSize), paint);

							// The fourth value column uses the theme's valueColor for every row.
							paint.setColor(valueColor);
							canvas.drawText(stockData.get(i).values[6], left + itemWidth,
									CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, height , stockNameTextSize), paint);

							height += rowHeightPx;
							paint.setColor(lineColor);
							canvas.drawLine(0, height, l_columnWidthPx, height, paint);

						}
					}
				}
			} else if (stockType == 11) {
				// Compact-header layout; its returned bottom becomes the new height.
				height = drawIndexList(canvas);
			}
		} else {
			// Types 8 and 10: a compact title row and a background-filled header row, each
			// viewHeight tall, then the holder StockVo's list rows at rowHeightPx each.
			l_columnWidthPx = viewWidth;

			paint.setStrokeWidth(1.0f);

			int top = 0;
			// Marker block: x runs from padding to padding + 3 × markerWidth, and it is textSize
			// tall, centred in viewHeight. For example, viewHeight 90 and textSize 36 give y 27 to
			// 63. The variable top is still 0 here and only shifts x.
			Rect r = new Rect(top + padding, (viewHeight - textSize) / 2, top + padding + (3 * markerWidth), (viewHeight + textSize) / 2);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(headerFillColor);
			canvas.drawRect(r, paint);

			paint.setTextSize(textSize);
			paint.setColor(headerTextColor);
			paint.setTextAlign(Paint.Align.LEFT);

			String[] items;
			String leftItem = "";
			// Type 8 takes its column labels from cdrItems and type 10 from gdrItems.
			if (stockType == 8) {
				items = cdrItems;
				leftItem = "";
			} else if (stockType == 10) {
				items = gdrItems;
				leftItem = "";
			} else {
				throw new RuntimeException("unexpected condition");
			}

			paint.getTextBounds(leftItem, 0, leftItem.length(), textBounds);
			fontMetrics = paint.getFontMetricsInt();
			// The title text starts after the marker block, at twice the padding plus five marker
			// widths.
			canvas.drawText( leftItem, 0 + padding * 2 + top + (markerWidth * 5),
					0 + viewHeight / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

			// The header row starts one compact row down.
			top = viewHeight;

			int colWid;
			colWid = CommonHelper.columnWidth(padding,2,viewWidth,6);

			paint.setTextSize(headerTextSize);
			paint.setColor(lineColor);
			canvas.drawLine(0, top, l_columnWidthPx, top, paint);

			paint.setColor(backgroundColor);
			// Fills the header row's background from x = 1 to width − 1, before the labels are
			// drawn over it.
			canvas.drawRect(1, top, getWidth() - 1, top + viewHeight, paint);

			paint.setTextAlign(Paint.Align.LEFT);
			fontMetrics = paint.getFontMetricsInt();

			paint.setColor(headerTextColor);
			paint.getTextBounds(items[0], 0, items[0].length(), textBounds);
			// Header labels use headerTextColor and are centred in the viewHeight-tall row, 3 px
			// higher than the computed centre.
			canvas.drawText(items[0], 0 + padding, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);

			paint.setTextAlign(Paint.Align.CENTER);
			// The first column is colWid wide here, not one and a half columns;
			// CommonHelper.remainingColumnWidth splits the rest into three.
			int itemWidth = CommonHelper.remainingColumnWidth(viewWidth, padding, padding + colWid, 3);
			int left = padding + colWid + itemWidth / 2;
			canvas.drawText(items[1], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);
			left = padding + colWid + itemWidth + itemWidth / 2;
			canvas.drawText(items[2], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);
			left = padding + colWid + itemWidth + itemWidth + itemWidth / 2;
			// Measures the fourth label. If it is wider than its column, its centre moves left so
			// its right edge meets the column's right edge. For example, itemWidth 200 and text
			// 260 move the centre 100 − 130 = −30 px.
			paint.getTextBounds(items[3], 0, items[3].length(), textBounds);
			if (itemWidth < textBounds.width()) {
				// keep a text wider than its column inside the view
				left = left + itemWidth / 2 - textBounds.width() / 2;
			}
			canvas.drawText(items[3], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);

			top += viewHeight;

			// Reads rows from the holder chain's current StockVo and needs both holder links to be
			// non-null; a null StockVo or list leaves only the two header rows.
			StockVo stockVo = holder.getHolder().getStockVo();
			if (stockVo != null) {
				ArrayList<Stock3214Vo> list = stockVo.getStock3214List();
				if (list != null && list.size() != 0) {

					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {

							paint.setTextAlign(Paint.Align.LEFT);
							fontMetrics = paint.getFontMetricsInt();

							colWid = CommonHelper.columnWidth(padding,2,viewWidth,6);

							paint.setTextSize(stockNameTextSize);
							paint.setColor(nameColor);
							String label = list.get(i).name;
							// An empty name skips only the name text; the code and value columns
							// of that row are still drawn.
							if (!TextUtils.isEmpty(label)) {
								paint.getTextBounds(label, 0, label.length(), textBounds);
								boolean isClipped = false;
								while (textBounds.width() > colWid / 2
										* 3) {
									label = CommonHelper.trimEnd(label, -1, 0);
									paint.getTextBounds(label, 0, label.length(), textBounds);
									isClipped = true;
								}
								if (isClipped) {
									label = label.substring(0, label.length() - 1) + "...";
								}
								canvas.drawText(label, 0 + padding,CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize, 3, top , stockNameTextSize ), paint);
							}

							paint.setTextSize(stockCodeTextSize);
							paint.setColor(codeColor);
							// The code is passed through Functions.displayCode before drawing.
							canvas.drawText(Functions.displayCode(list.get(i).code),
									0 + padding, top + stockNameTextSize + (rowHeightPx - stockNameTextSize - stockCodeTextSize) * 2 / 3 + stockCodeTextSize, paint);

							paint.setTextAlign(Paint.Align.CENTER);
							// Same three-column split as the header row, so values line up under
							// their labels.
							int itemWid = CommonHelper.remainingColumnWidth(viewWidth, padding, padding + colWid, 3);
							int hleft = padding + colWid + itemWid / 2
									;

							paint.setTextSize(stockNameTextSize);
							// getZx and getZdf (with "%" appended) use the item's own colour, and
							// getLdxs uses nameColor.
							paint.setColor(list.get(i).getColor());
							canvas.drawText(list.get(i).getZx(), hleft, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

							hleft = padding + colWid + itemWid + itemWid / 2
									;
							paint.setColor(list.get(i).getColor());
							canvas.drawText(list.get(i).getZdf() + "%", hleft, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize), paint);

							hleft = padding + colWid + itemWid
									+ itemWid + itemWid / 2;
							paint.setColor(nameColor);
							canvas.drawText(list.get(i).getLdxs() + "", hleft, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

							top += rowHeightPx;
							paint.setColor(lineColor);
							canvas.drawLine(0, top, l_columnWidthPx, top, paint);

						}
					}

				}
			}

			// The bottom of the last row, or of the header row when the list is empty.
			height = top;
		}
		// Resizes only when the height changed. requestLayout causes another layout and draw,
		// which then finds the same height and stops, so the view settles after one extra pass.
		// The cast requires a LinearLayout parent and throws otherwise.
		if (height != contentHeight) {
			contentHeight = height;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			params.height = contentHeight;
			requestLayout();
		}
	}

	/**
	 * Type 1 layout, stacked top to bottom: a title row, a header row, one row per stockData
	 * entry, a second title and header row, one row per plateData entry, a third title row, then a
	 * two-column contribution block. It returns the block's bottom as the view's height. With six
	 * rows in each table this yields the 17-row grid that onTouchEvent assumes.
	 */
	public int drawStockList(Canvas canvas) {

		int l_columnWidthPx, startX;

		l_columnWidthPx = viewWidth;

		// Icon and arrow sizes are cached because the second and third title rows need them again.
		int pointWidth = indexPointDrawable.getMinimumWidth();
		int arrHeight = arrowDrawable.getMinimumHeight();
		int arrWidth = arrowDrawable.getMinimumWidth();
		int top;

		paint.setStrokeWidth( 1.0f );
		startX = 0;
		indexPointDrawable.setBounds(
				startX + padding,
				( rowHeightPx - indexPointDrawable.getMinimumHeight()) / 2,
				padding + startX + indexPointDrawable.getMinimumWidth(),
				( rowHeightPx - indexPointDrawable.getMinimumHeight()) / 2 + indexPointDrawable.getMinimumHeight());
		indexPointDrawable.draw( canvas );

		paint.setTextSize( textSize );
		paint.setColor( textColor );
		paint.setTextAlign( Paint.Align.LEFT);
		paint.getTextBounds( "", 0, 4, textBounds );
		fontMetrics = paint.getFontMetricsInt();
		canvas.drawText( "",
				2 * padding + startX + indexPointDrawable.getMinimumWidth(),
				0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3,
				paint);

		startX = l_columnWidthPx - arrowDrawable.getMinimumWidth() - padding;
		arrowDrawable.setBounds(
				startX,
				(rowHeightPx - arrowDrawable.getMinimumHeight()) / 2,
				l_columnWidthPx - padding,
				(rowHeightPx - arrowDrawable.getMinimumHeight()) / 2
						+ arrowDrawable.getMinimumHeight());
		arrowDrawable.draw(canvas);

		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("",
				startX - 2 * padding - indexPointDrawable.getMinimumWidth(),
				0 + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3,
				paint);

		top = rowHeightPx;

		int width;

		l_columnWidthPx = viewWidth;

		// Passes 4 as the last argument to CommonHelper.columnWidth, and the result is used
		// directly as the name-clipping limit, without the × 3 / 2 widening used by the other
		// layouts.
		width = CommonHelper.columnWidth(padding,2,l_columnWidthPx,4);

		paint.setTextSize(headerTextSize);
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = paint.getFontMetricsInt();

		paint.getTextBounds(indexItems[0], 0, indexItems[0].length(),
				textBounds);
		// Column 0 is left-aligned at padding and column 3 is right-aligned at width − padding.
		// Columns 1 and 2 are centred at the two positions derived from columnOffset and half the
		// width.
		canvas.drawText(indexItems[0], 0 + padding,
				CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent,
				paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(indexItems[3], 0 + l_columnWidthPx - padding,
				CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent,
				paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(indexItems[2],
				CommonHelper.scaleDivideAdd(columnOffset,3,2,l_columnWidthPx/2)+ 0,
				CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent,
				paint);
		canvas.drawText(indexItems[1],
				CommonHelper.subtractScaleDivideInt(columnOffset,3,2,l_columnWidthPx/2) + 0,
				CommonHelper.centerTextTop( textBounds, rowHeightPx, 2, top ) - fontMetrics.ascent,
				paint);

		// Bottom of the first header row; stock rows start here.
		top += rowHeightPx;
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		// Draws as many rows as the list holds. onTouchEvent maps type 1 taps only when both lists
		// have exactly six.
		if (stockData != null) {
			for (int count = 0; count < stockData.size(); count++) {
				paint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = paint.getFontMetricsInt();

				paint.setTextSize(stockNameTextSize);
				paint.setColor(nameColor);

				String label = stockData.get(count).values[0];
				paint.getTextBounds(label, 0, label.length(), textBounds);
				boolean isClipped = false;
				while (textBounds.width() > width) {
					label = CommonHelper.trimEnd(label, -1, 0);
					paint.getTextBounds(label, 0, label.length(), textBounds);
					isClipped = true;
				}
				if (isClipped) {
					label = label.substring(0, label.length() - 1) + "...";
				}
				canvas.drawText(label, 0 + padding,
						CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize, 3, top , stockNameTextSize ),
						paint);

				paint.setTextSize(stockCodeTextSize);
				paint.setColor(codeColor);
				canvas.drawText(
						stockData.get(count).code,
						0 + padding,
						top
								+ stockNameTextSize
								+ (rowHeightPx - stockNameTextSize - stockCodeTextSize)
								* 2 / 3 + stockCodeTextSize, paint);

				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(stockNameTextSize);
				// values[1] goes under header column 1 at the subtractScaleDivideInt position and
				// values[2] under column 2 at the scaleDivideAdd position.
				paint.setColor(stockData.get(count).colors[1]);
				canvas.drawText(stockData.get(count).values[1],
						CommonHelper.subtractScaleDivideInt(columnOffset,3,2,l_columnWidthPx/2) + 0,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ),
						paint);

				paint.setColor(stockData.get(count).colors[2]);
				canvas.drawText(stockData.get(count).values[2],
						CommonHelper.scaleDivideAdd(columnOffset,3,2,l_columnWidthPx/2)+ 0,
						stockNameTextSize + CommonHelper.offsetInRow( rowHeightPx, textSize, 2, top ),
						paint);

				paint.setTextAlign(Paint.Align.RIGHT);
				// The last value is right-aligned at the right padding, the same as its header
				// label.
				paint.setColor(stockData.get(count).colors[3]);
				canvas.drawText(stockData.get(count).values[3],
						0 + l_columnWidthPx - padding,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ),
						paint);

				top += rowHeightPx;
				paint.setColor(lineColor);
				canvas.drawLine(0, top, l_columnWidthPx, top, paint);

			}
		}

		// The second title row starts at the current top, so it follows directly after the last
		// stock row; CommonHelper.offsetInRow places the icon inside that row.
		startX = 0;
		indexPointDrawable.setBounds(startX + padding,
				CommonHelper.offsetInRow(rowHeightPx, pointWidth, 2, top) ,
				padding + startX + indexPointDrawable.getMinimumWidth(),
				top + (rowHeightPx - indexPointDrawable.getMinimumHeight())
						/ 2 + indexPointDrawable.getMinimumHeight());
		indexPointDrawable.draw(canvas);

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.getTextBounds("", 0, 4, textBounds);
		fontMetrics = paint.getFontMetricsInt();
		canvas.drawText("", 2 * padding + startX
				+ indexPointDrawable.getMinimumWidth(), top + rowHeightPx / 2
				- textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

		startX = l_columnWidthPx - arrWidth - padding;
		arrowDrawable.setBounds(startX,
				CommonHelper.offsetInRow(rowHeightPx, arrHeight, 2, top),
				l_columnWidthPx - padding,
				top + (rowHeightPx - arrHeight) / 2
						+ arrHeight);
		arrowDrawable.draw(canvas);

		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("", startX - 2 * padding
				- indexPointDrawable.getMinimumWidth(), top + rowHeightPx / 2
				- textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

		// The second header row repeats the indexItems labels at the same x positions as the
		// first.
		top += rowHeightPx;

		paint.setTextSize(headerTextSize);
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(textColor);
		fontMetrics = paint.getFontMetricsInt();
		paint.getTextBounds(indexItems[0], 0, indexItems[0].length(),
				textBounds);
		canvas.drawText(indexItems[0], 0 + padding, CommonHelper.centerTextTop(
				textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(indexItems[3], 0 + l_columnWidthPx - padding,
				CommonHelper.centerTextTop(textBounds, rowHeightPx, 2, top) - fontMetrics.ascent, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(indexItems[2],
				CommonHelper.scaleDivideAdd(columnOffset,3,2,l_columnWidthPx/2)
						+ 0, CommonHelper.centerTextTop( textBounds, rowHeightPx , 2, top) - fontMetrics.ascent, paint);
		canvas.drawText(indexItems[1],
				CommonHelper.subtractScaleDivideInt(columnOffset,3,2,l_columnWidthPx/2)+ 0, CommonHelper.centerTextTop( textBounds, rowHeightPx , 2, top ) - fontMetrics.ascent, paint);

		top += rowHeightPx;
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		// Plate rows use the same columns, clipping and colours as the stock rows above.
		if (plateData != null) {
			for (int i = 0; i < plateData.size(); i++) {

				paint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = paint.getFontMetricsInt();

				paint.setTextSize(stockNameTextSize);
				paint.setColor(nameColor);
				String label = plateData.get(i).values[0];
				paint.getTextBounds(label, 0, label.length(), textBounds);
				boolean isClipped = false;
				while (textBounds.width() > width) {
					label = CommonHelper.trimEnd( label, -1, 0);
					paint.getTextBounds(label, 0, label.length(), textBounds);
					isClipped = true;
				}
				if (isClipped)
					label = label.substring(0, label.length() - 1) + "...";
				canvas.drawText(label, 0 + padding, CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize , 3, top , stockNameTextSize), paint);

				paint.setTextSize(stockCodeTextSize);
				paint.setColor(codeColor);
				canvas.drawText(plateData.get(i).code, 0
						+ padding, top + stockNameTextSize
						+ (rowHeightPx - stockNameTextSize - stockCodeTextSize)
						* 2 / 3 + stockCodeTextSize, paint);

				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(stockNameTextSize);
				paint.setColor(plateData.get(i).colors[1]);
				canvas.drawText(plateData.get(i).values[1],
						CommonHelper.subtractScaleDivideInt(columnOffset,3,2,l_columnWidthPx/2)+ 0, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

				paint.setColor(plateData.get(i).colors[2]);
				canvas.drawText(plateData.get(i).values[2],
						CommonHelper.scaleDivideAdd(columnOffset,3,2,l_columnWidthPx/2)+ 0, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setColor(plateData.get(i).colors[3]);
				canvas.drawText(plateData.get(i).values[3], 0 + l_columnWidthPx - padding,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

				top += rowHeightPx;
				paint.setColor(lineColor);
				canvas.drawLine(0, top, l_columnWidthPx, top, paint);
			}
		}

		// The third title row follows the last plate row; a tap on it opens the more-chart
		// fragment in onTouchEvent.
		startX = 0;
		indexPointDrawable.setBounds(startX + padding,
				CommonHelper.offsetInRow( rowHeightPx, pointWidth, 2, top ) , padding + startX
						+ indexPointDrawable.getMinimumWidth(), top + (rowHeightPx - indexPointDrawable.getMinimumHeight()) / 2 + indexPointDrawable.getMinimumHeight());
		indexPointDrawable.draw(canvas);

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.getTextBounds("", 0, 4, textBounds);
		fontMetrics = paint.getFontMetricsInt();
		canvas.drawText("", 2 * padding + startX
				+ indexPointDrawable.getMinimumWidth(), top + rowHeightPx / 2
				- textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

		startX = l_columnWidthPx - arrWidth - padding;
		arrowDrawable.setBounds(startX,
				CommonHelper.offsetInRow( rowHeightPx, arrHeight, 2, top ) , l_columnWidthPx - padding, ( rowHeightPx - arrHeight ) / 2 + top + arrHeight );
		arrowDrawable.draw(canvas);

		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("", startX - 2 * padding - indexPointDrawable.getMinimumWidth(), top + rowHeightPx / 2 - textBounds.height() / 2 - fontMetrics.ascent - 3, paint);

		// The contribution block starts at the bottom of the third title row.
		top += rowHeightPx;

		paint.setTextSize(headerTextSize);
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		// shrink the text until the three contribution columns fit into half the width
		int xWidth;
		int yWidth;
		int zWidth;
		// Each pass measures the three sample strings at the current size and then lowers the size
		// by 2. For example, with a 1080 width the budget is 540 − 8 = 532: sizes 36 (sum 560) and
		// then 34 (sum 520) are measured, and the loop leaves after the 34 pass with the field at
		// 32.
		do {
			xWidth = CanvasTextUtils.measureTextWidthAt("", contribTextSize);
			yWidth = CanvasTextUtils.measureTextWidthAt(
					"+00.00%", contribTextSize);
			zWidth = CanvasTextUtils.measureTextWidthAt(
					"+0.00", contribTextSize);
			contribTextSize -= 2;
		} while (xWidth + yWidth + zWidth > viewWidth
				/ 2 - 2 * 4);
		// Undoes the last decrement so the field equals the size that was last measured and fits
		// (34 in the example).
		contribTextSize += 2;
		// Half of the leftover space in one column. In the example this is (540 − 520 − 8) / 2 =
		// 6, used as the gap after the name column.
		int offset = (viewWidth / 2 - xWidth - yWidth - zWidth - 2 * 4) / 2;
		// Height of one text line plus its spacing. onTouchEvent reuses it to find the tapped
		// contribution row.
		contribBlockHeight = rowSpacing + contribTextSize;
		paint.setTextSize(contribTextSize);
		paint.setColor(textColor);

		// x of the rise column in the left half. The right half uses the same offset from
		// viewWidth / 2 + 4.
		int riseLeft = 4 + xWidth + offset;
		// The top labels' baseline is rowSpacing below the block top; the right-aligned labels end
		// 10 px before each half's right edge.
		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[0], 4, top
				+ rowSpacing, Paint.Align.LEFT, canvas, paint);
		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[1], riseLeft, top
				+ rowSpacing, Paint.Align.LEFT, canvas, paint);
		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[3], viewWidth / 2 - 2 * 5, top
				+ rowSpacing, Paint.Align.RIGHT, canvas, paint);

		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[0],
				viewWidth / 2 + 4, top + rowSpacing, Paint.Align.LEFT,
				canvas, paint);
		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[2],
				viewWidth / 2 + 4 + xWidth + offset, top + rowSpacing,
				Paint.Align.LEFT, canvas, paint);
		CanvasTextUtils.drawTextAlignedWithPaint(topLabels[3], viewWidth - 2 * 5, top
				+ rowSpacing, Paint.Align.RIGHT, canvas, paint);

		// bottoms of the left and right columns, relative to top
		int leftBottom = rowSpacing + contribBlockHeight;
		// Full-width separator under the top labels, at rowSpacing + contribBlockHeight below the
		// block top.
		paint.setColor(lineColor);
		canvas.drawLine(0, leftBottom + top, viewWidth, leftBottom + top, paint);

		// Each row's text sits rowSpacing below the previous row's bottom and adds
		// contribBlockHeight. For example, spacing 24 and block 60 put the header bottom at 84,
		// the first row's text at 108 and its bottom at 168.
		if (maxContribs != null) {
			for (int i = 0; i < maxContribs.size(); i++) {
				ContributeItem contri = maxContribs.get(i);
				String name = contri.getName();
				// A name longer than four characters is cut to its first four, plus "*".
				if (contri.getName().length() > 4) {
					name = contri.getName().substring(0, 4) + "*";
				}
				int rowTop = leftBottom + rowSpacing;

				paint.setColor(nameColor);
				CanvasTextUtils.drawTextAlignedWithPaint(name, 4,
						rowTop + top, Paint.Align.LEFT, canvas, paint);
				// The whole left column is coloured as for a positive sign, whatever the item's
				// own value is.
				paint.setColor(PriceFormat
						.colorOfIntSign(1));
				CanvasTextUtils.drawTextAlignedWithPaint(contri.getRise(),
						riseLeft, rowTop + top,
						Paint.Align.LEFT, canvas, paint);
				// Points are right-aligned 4 px before the centre line, while the label above ends
				// 10 px before it.
				CanvasTextUtils.drawTextAlignedWithPaint(contri.getPoint(),
						viewWidth / 2 - 4, rowTop + top,
						Paint.Align.RIGHT, canvas, paint);
				// Only the left half gets this separator, so the two columns can have different
				// row counts.
				leftBottom = rowTop + contribBlockHeight;
				paint.setColor(lineColor);
				canvas.drawLine(0, leftBottom
						+ top, viewWidth / 2, leftBottom
						+ top, paint);
			}
		}

		// The right column starts at the same height as the left one, just below the top labels.
		int rightBottom = contribBlockHeight + rowSpacing;

		if (minContribs != null) {
			for (int i = 0; i < minContribs.size(); i++) {
				ContributeItem contri = minContribs.get(i);

				String name = contri.getName();
				if (contri.getName().length() > 4) {
					name = contri.getName().substring(0, 4) + "*";
				}
				int rowTop = rightBottom + rowSpacing;

				paint.setColor(nameColor);
				CanvasTextUtils.drawTextAlignedWithPaint(name, viewWidth / 2
						+ 4, rowTop + top, Paint.Align.LEFT, canvas,
						paint);

				paint.setColor(PriceFormat
						.colorOfIntSign(-1));
				CanvasTextUtils.drawTextAlignedWithPaint(contri.getRise(),
						viewWidth / 2 + 4 + xWidth + offset, rowTop
								+ top, Paint.Align.LEFT, canvas,
						paint);
				CanvasTextUtils.drawTextAlignedWithPaint(contri.getPoint(), viewWidth - 4, rowTop
						+ top, Paint.Align.RIGHT, canvas, paint);
				rightBottom = rowTop + contribBlockHeight;
				paint.setColor(lineColor);
				canvas.drawLine(viewWidth / 2, rightBottom
						+ top, viewWidth, rightBottom
						+ top, paint);
			}
		}

		// The taller of the two columns sets the block's height, so the centre divider and the
		// returned height cover both.
		int bottom = leftBottom < rightBottom ? rightBottom : leftBottom;
		paint.setColor(lineColor);
		canvas.drawLine(viewWidth / 2, top, viewWidth / 2, top + bottom, paint);

		// Bottom of the whole layout, relative to the view's top.
		return top + bottom;
	}

	/**
	 * Type 11 layout: a compact title row and header row, each viewHeight tall, then one
	 * rowHeightPx row per stock. It returns the bottom of the last row.
	 */
	public int drawIndexList(Canvas canvas) {

		int l_clientHeight = viewHeight;
		int l_columnWidthPx = viewWidth;

		paint.setStrokeWidth( 1.0f );

		// Centres the icon within the compact title row, viewHeight tall, not rowHeightPx.
		indexPointDrawable.setBounds(
				0 + padding,
				( l_clientHeight - indexPointDrawable.getMinimumWidth()) / 2,
				0 + padding + indexPointDrawable.getMinimumWidth(),
				( l_clientHeight - indexPointDrawable.getMinimumWidth()) / 2 + indexPointDrawable.getMinimumHeight());
		indexPointDrawable.draw( canvas );

		paint.setTextSize( textSize );
		paint.setColor( textColor );
		paint.setTextAlign( Paint.Align.LEFT );
		paint.getTextBounds( "",0, 5, textBounds );
		fontMetrics = paint.getFontMetricsInt();
		canvas.drawText( "",
				2 * padding + 0 + indexPointDrawable.getMinimumWidth(),
				0 + viewHeight / 2- textBounds.height()/ 2 - fontMetrics.ascent - 3, paint );

		// Unlike the other title rows, the arrow here is inset by twice the padding from the right
		// edge.
		int arrowLeft = l_columnWidthPx- arrowDrawable.getMinimumWidth()- 2*padding;
		arrowDrawable.setBounds(
				arrowLeft,
				( l_clientHeight- arrowDrawable.getMinimumHeight())/ 2,
				l_columnWidthPx- 2*padding,
				( l_clientHeight- arrowDrawable.getMinimumHeight())/ 2+ arrowDrawable.getMinimumHeight());
		arrowDrawable.draw(canvas);

		paint.setTextAlign( Paint.Align.LEFT );
		canvas.drawText(
				"",
				arrowLeft- 3*padding- indexPointDrawable.getMinimumWidth(),
				0 + viewHeight / 2- textBounds.height()/ 2- fontMetrics.ascent- 3,
				paint);

		// The header row starts one compact row down.
		int top = viewHeight;
		int l_columnWidthPx2 = viewWidth;
		int colWid = CommonHelper.columnWidth( padding,2,l_columnWidthPx2,6 );

		paint.setTextSize(headerTextSize);
		paint.setColor(lineColor);
		canvas.drawLine(0, top, l_columnWidthPx, top, paint);

		paint.setColor(backgroundColor);
		// Fills the header row's background before its labels are drawn.
		canvas.drawRect(1, top, getWidth() - 1, top + viewHeight, paint);

		// This local shadows the usIndexItems field, so the header labels here come from
		// sanbanIndexItems.
		String[] usIndexItems = sanbanIndexItems;

		paint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = paint.getFontMetricsInt();

		paint.setColor(textColor);
		paint.getTextBounds(usIndexItems[0], 0, usIndexItems[0].length(), textBounds);
		canvas.drawText( usIndexItems[0], 0 + padding + colWid / 2, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		// The first column spans colWid / 2 * 3, and the remaining width is split into four
		// columns, as in types 0, 7 and 3.
		int width = CommonHelper.remainingColumnWidth( viewWidth, padding, padding + colWid / 2 * 3, 4);
		int left = padding + colWid / 2 * 3 + width / 2;
		canvas.drawText(usIndexItems[1], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);
		left += width;
		canvas.drawText(usIndexItems[2], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);
		left += width;
		canvas.drawText(usIndexItems[3], left, CommonHelper.centerTextTop( textBounds, viewHeight, 2, top ) - fontMetrics.ascent - 3, paint);
		canvas.drawText(usIndexItems[4], left + width, CommonHelper.centerTextTop(textBounds, viewHeight, 2, top) - fontMetrics.ascent - 3, paint);

		top += viewHeight;

		// List rows begin at 2 × viewHeight, which is the offset onTouchEvent subtracts for type
		// 11.
		if (stockData != null && stockData.size() != 0) {
			for (int i = 0; i < stockData.size(); i++) {

				paint.setTextAlign(Paint.Align.LEFT);
				fontMetrics = paint.getFontMetricsInt();

				paint.setTextSize(stockNameTextSize);
				paint.setColor(nameColor);
				colWid = CommonHelper.columnWidth(padding,2, l_columnWidthPx,6);
				String label = stockData.get(i).values[0];
				// An empty name skips only the name text; the code and values of the row are still
				// drawn.
				if (!TextUtils.isEmpty(label)) {
					paint.getTextBounds(label, 0, label.length(), textBounds);
					boolean isClipped = false;
					while (textBounds.width() > colWid / 2
							* 3) {
						label = CommonHelper.trimEnd(label, -1, 0);
						paint.getTextBounds(label, 0, label.length(), textBounds);
						isClipped = true;
					}
					if (isClipped) {
						label = label.substring( 0, label.length() - 1) + "...";
					}
					canvas.drawText( label, 0 + padding,
							CommonHelper.baselineInRow( rowHeightPx - stockNameTextSize, stockCodeTextSize, 3, top , stockNameTextSize ),
							paint);
				}

				paint.setTextSize(stockCodeTextSize);
				paint.setColor(codeColor);
				canvas.drawText( stockData.get(i).code, 0 + padding,
						top + stockNameTextSize
								+ (rowHeightPx - stockNameTextSize - stockCodeTextSize) * 2 / 3
								+ stockCodeTextSize, paint);

				paint.setTextAlign(Paint.Align.CENTER);
				width = CommonHelper.remainingColumnWidth(viewWidth, padding, padding + colWid/ 2* 3, 4);
				left = padding + colWid / 2 * 3 + width / 2;

				paint.setTextSize(stockNameTextSize);
				paint.setColor(stockData.get(i).colors[1]);
				canvas.drawText(stockData.get(i).values[1], left,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize), paint);

				left += width;
				paint.setColor(stockData.get(i).colors[2]);
				canvas.drawText(stockData.get(i).values[2], left,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize), paint);

				left += width;
				paint.setColor(stockData.get(i).colors[5]);
				canvas.drawText(stockData.get(i).values[5], left, CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

				// The last column reads values[7] in valueColor, while the other layouts read
				// values[6] here.
				paint.setColor(valueColor);
				canvas.drawText(stockData.get(i).values[7], left + width,
						CommonHelper.baselineInRow( rowHeightPx, stockNameTextSize, 2, top , stockNameTextSize ), paint);

				top += rowHeightPx;
				paint.setColor(lineColor);
				canvas.drawLine(0, top, l_columnWidthPx, top, paint);

			}
		}
		return top;
	}

	/**
	 * Returns true for every action except ACTION_UP, so the view keeps receiving events after
	 * ACTION_DOWN. On ACTION_UP it acts on the tapped row and returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_UP:
			// One-based row number from the tap height. For example, rowHeightPx 90 and y 200 give
			// 200 / 90 + 1 = 3, the first list row.
			int line = y / rowHeightPx + 1;

			if ( stockType == 0 || stockType == 7 ) {
				if (stockData == null || stockData.size() == 0)
					return false;

				// Row 2 is the column header, so a tap there does nothing.
				if ( line == 2 ) {
					return false;
				}
				if ( line == 1 ) {
					// Row 1 is the title row. Type 7 builds a MarketVo from the current stock's
					// name; type 0 looks one up through MarketManager.
					if (stockType == 7) {
						Bundle bundle = new Bundle();
						StockVo stockVo = holder.getHolder().getStockVo();
						// The MarketVo code starts at 56 and becomes 26 only when the condition on
						// the current stock's code below holds.
						int code = 56;
						if (!stockVo.getCode().equals("")
								&& (stockVo.getCode().equals("")
										|| stockVo.getCode().equals(""))) {
							code = 26;
						}
						MarketVo marketVo = new MarketVo(stockVo.getName(),
								false, false, code);
						bundle.putParcelable("market_vo", marketVo);
						Intent intent = new Intent(getRootView().getContext(),
								MarketListScreenActivity.class);
						intent.putExtras(bundle);
						getRootView().getContext().startActivity(intent);
					} else {
						Bundle bundle = new Bundle();
						StockVo stockVo = holder.getHolder().getStockVo();
						bundle.putString("bkStockCode", stockVo.getCode());
						bundle.putString("bkStockName", stockVo.getName());
						// If MarketManager has no MarketVo under this name, the tap returns
						// without navigating.
						MarketVo marketVoByName = MarketManager.get()
								.getMarketVoByName("");
						if (marketVoByName == null) {
							return false;
						}
						bundle.putParcelable("market_vo", marketVoByName);
						Intent intent = new Intent(getCurrentActivityContext(),
								MarketListScreenActivity.class);
						intent.putExtras(bundle);
						getCurrentActivityContext().startActivity(intent);
						// Records the tap with the board's code after the activity has been
						// started.
						Functions.recordEvent(stockVo.getCode(), 20470);
					}
				} else if (line >= 3) {
					// This local Vector shadows the field, so the loop reads this.stockData
					// explicitly. The whole list and the tapped index go to the detail screen.
					Vector<StockVo> stockData = new Vector<StockVo>();
					for (RowData row : this.stockData) {
						stockData.add(new StockVo(row.values[0],(String)row.extras[0], row.type, row.flag));
					}
					if (stockType == 0) {
						// For type 0, a tap on the row just below the last stock row opens the
						// market list rather than a stock.
						if (line - 3 == stockData.size()) {
							Bundle bundle = new Bundle();
							StockVo stockVo = holder.getHolder().getStockVo();

							bundle.putString("bkStockCode", stockVo.getCode());
							bundle.putString("bkStockName", stockVo.getName());

							MarketVo marketVoByName = MarketManager.get()
									.getMarketVoByName("");
							if (marketVoByName == null) {
								return false;
							}
							bundle.putParcelable("market_vo", marketVoByName);
							Intent intent = new Intent(
									getCurrentActivityContext(),
									MarketListScreenActivity.class);
							intent.putExtras(bundle);
							getCurrentActivityContext().startActivity(intent);
							Functions.recordEvent(stockVo.getCode(), 20470);
						} else {
							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo",
									stockData.get(line - 3));
							StockNavigator.openStockDetail(getRootView().getContext(), stockData,
									line - 3, bundle);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo",
								stockData.get(line - 3));
						StockNavigator.openStockDetail(getRootView().getContext(), stockData,
								line - 3, bundle);
					}
				}
			} else if (stockType == 1) {
				// Type 1 taps are mapped only when stockData has exactly six rows and plateData
				// has six as well, matching the 17-row grid of drawStockList.
				if (stockData == null || stockData.size() != 6)
					return false;
				if (plateData != null && plateData.size() == 6) {
					// Rows 2 and 10 are the two header rows.
					if (line == 2 || line == 10) {
						return false;
					}
					else if (line == 1) {
						// The first title row (row 1) opens screen 38 and the second (row 9)
						// screen 34, both through the activity reached from the holder chain.
						StockNavigator.openScreen(holder.getHolder().getHolder().getActivity(), null, 38);
					}
					else if (line == 9) {
						StockNavigator.openScreen(holder.getHolder().getHolder().getActivity(), null, 34);
					}
					else if (line >= 11 && line <= 16) {
						// Rows 11 to 16 map to plate rows 0 to 5, and the detail screen receives
						// the plate list.
						int index = line - 11;
						Vector<StockVo> stockData = new Vector<StockVo>();
						for (RowData row : plateData) {
							stockData.add(new StockVo(row.values[0],
									(String) row.extras[0], row.type, row.flag));
						}
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo", stockData.get(index));
						StockNavigator.openStockDetail(getRootView().getContext(),
								stockData, index, bundle);
					} else if (line >= 3 && line <= 8) {
						// Rows 3 to 8 map to stock rows 0 to 5.
						if (stockData != null && stockData.size() > 0) {
							Vector<StockVo> stockData = new Vector<StockVo>();
							for (RowData row : this.stockData) {
								stockData.add(new StockVo(row.values[0],
										(String) row.extras[0], row.type, row.flag));
							}

							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo",
									stockData.get(line - 3));
							StockNavigator.openStockDetail(getRootView().getContext(), stockData,
									line - 3, bundle);
						} else if (plateData != null && plateData.size() > 0) {
							Vector<StockVo> stockData = new Vector<StockVo>();
							for (RowData row : plateData) {
								stockData.add(new StockVo(row.values[0],
										(String) row.extras[0], row.type, row.flag));
							}

							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo",
									stockData.get(line - 3));
							StockNavigator.openStockDetail(getRootView().getContext(), stockData,
									line - 3, bundle);
						}
					}
					
					else if (line == 17) {
						// Row 17 is the third title row. Given the holder's chartStockVo, it
						// starts MoreChartFragment with that stock's name, code and type, then
						// sets switchType to MORE and applies the switch.
						if (holder != null && holder.getHolder() != null) {
							StockChartContainer stockChartContainer = holder.getHolder();
							if (stockChartContainer.chartStockVo != null) {
								Bundle params1 = new Bundle();
								params1.putString("name", stockChartContainer.chartStockVo.getName());
								params1.putString("code", stockChartContainer.chartStockVo.getCode());
								params1.putInt("type",stockChartContainer.chartStockVo.getType());
								stockChartContainer.startFragment(MoreChartFragment.class,params1,500);
								stockChartContainer.switchType = StockChartContainer.ChartSwitchType.MORE;
								stockChartContainer.applyChartSwitch();
							}
						}
					} else if (line > 17) {
						// Offset inside the contribution block, which starts 17 rows down when
						// both tables hold six rows.
						float yy = y - rowHeightPx * 17;
						int column = x < viewWidth / 2 ? 0 : 1;
						// The block's top-label row is as tall as one contribution row, so the
						// quotient is one too high and is lowered when there is a remainder. For
						// example, with a pitch of 40, yy = 50 gives 50 / 40 = 1, then 0, the
						// first contribution.
						int rowIndex = (int) yy
								/ (contribBlockHeight + rowSpacing);
						if ((int) yy % (contribBlockHeight + rowSpacing) != 0) {
							rowIndex--;
						}
						if (rowIndex >= 0) {
							// The left half maps to maxContribs and the right half to minContribs;
							// an index past the end of the chosen list is ignored.
							if (column == 0 && maxContribs != null
									&& rowIndex < maxContribs.size()) {

								StockVo stockVo = new StockVo(
										maxContribs.get(rowIndex).getName(),
										maxContribs.get(rowIndex).getCode(), 1, false);
								Bundle bundle = new Bundle();
								bundle.putString("code", maxContribs.get(rowIndex)
										.getCode());
								StockNavigator.openStockDetail(getRootView().getContext(),
										stockVo,bundle);
							} else if (column != 0 && minContribs != null
									&& rowIndex < minContribs.size()) {

								StockVo stockVo = new StockVo(
										minContribs.get(rowIndex).getName(),
										minContribs.get(rowIndex).getCode(), 1, false);
								Bundle bundle = new Bundle();
								bundle.putString("code", minContribs.get(rowIndex)
										.getCode());
								StockNavigator.openStockDetail(getRootView().getContext(),
										stockVo, bundle);
							}
						}
					}
				}
			} else if (stockType == 3) {
				// Type 3 uses the grid of types 0 and 7: a title row, a header row, then one row
				// per stock.
				if (stockData == null || stockData.size() == 0)
					return false;

				if (line == 2) {
					return false;
				}
				if (line == 1) {
					Bundle bundle = new Bundle();
					StockVo stockVo = holder.getHolder().getStockVo();
					// The MarketVo code starts at 208 and is replaced by 2300, 210, 2000 or 2001
					// according to the chain of tests on the current stock's code.
					int code = 208;
					if (stockVo.getCode().equals("")) {
						code = 2300;
					} else if (!stockVo.getCode().equals("")) {
						if (stockVo.getCode().equals("")) {
							code = 210;
						} else if (stockVo.getCode().equals("")) {
							code = 2000;
						} else if (stockVo.getCode().equals("")) {
							code = 2001;
						}
					}
					MarketVo marketVo = new MarketVo(stockVo.getName(), false,
							false, code);
					bundle.putParcelable("market_vo", marketVo);
					Intent intent = new Intent(getRootView().getContext(),
							MarketListScreenActivity.class);
					intent.putExtras(bundle);
					getRootView().getContext().startActivity(intent);
				} else if (line >= 3) {
					Vector<StockVo> stockData = new Vector<StockVo>();
					for (RowData row : this.stockData) {
						stockData.add(new StockVo(row.values[0],(String) row.extras[0], row.type, row.flag));
					}

					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stockData.get(line - 3));
					StockNavigator.openStockDetail(getRootView().getContext(),
							stockData, line - 3, bundle);
				}
			} else if (stockType == 8) {
				// Type 8 rows come from the current StockVo's list, as in the draw; a tap maps
				// only when that list is non-empty.
				StockVo stockVo = holder.getHolder().getStockVo();
				if (stockVo != null) {
					ArrayList<Stock3214Vo> list = stockVo.getStock3214List();
					if (list != null && list.size() > 0) {
						// the two header rows are viewHeight tall, the list rows rowHeightPx
						int row;
						// Inside the two compact rows the row number comes from viewHeight; for
						// example, viewHeight 90 and y 100 give row 2. Below them,
						// CommonHelper.rowIndexBelow maps the rest, and a result of 3 is treated
						// as the first list row.
						if (y <= viewHeight * 2) {
							row = y / viewHeight + 1;
						} else {
							row = CommonHelper.rowIndexBelow(y - viewHeight * 2, rowHeightPx, 1, 2);
						}
						// Rows 1 and 2 do nothing here; from row 3 on, the tap opens the matching
						// list item with the whole list.
						if (row >= 3) {
							Vector<StockVo> stockList = new Vector<StockVo>();
							for (Stock3214Vo vo : list) {
								stockList.add(new StockVo(vo.name, vo.code, 1, false));
							}
							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo", stockList.get(row - 3));
							StockNavigator.openStockDetail(getCurrentActivityContext(),
									stockList, row - 3, bundle);
						}
					}
				}
			} else if (stockType == 11) {
				// Type 11 uses drawIndexList's grid of two compact rows followed by rowHeightPx
				// rows.
				if (stockData == null || stockData.size() == 0)
					return false;

				// the two header rows are viewHeight tall, the list rows rowHeightPx
				int row;
				if (y <= viewHeight * 2) {
					row = y / viewHeight + 1;
				} else {
					row = CommonHelper.rowIndexBelow(y - viewHeight * 2, rowHeightPx, 1, 2);
				}

				if (row == 2) {
					return false;
				}
				if (row == 1) {
					Bundle bundle = new Bundle();
					StockVo stockVo = holder.getHolder().getStockVo();
					// The MarketVo code starts at 139 and becomes 138 only when both tests on the
					// current stock's code pass.
					int code = 139;
					if (!"".equals(stockVo.getCode())) {
						if ("".equals(stockVo.getCode())) {
							code = 138;
						}
					} 
					MarketVo marketVo = new MarketVo(stockVo.getName(), false,
							false, code);
					bundle.putParcelable("market_vo", marketVo);
					Intent intent = new Intent(getCurrentActivityContext(),
							MarketListScreenActivity.class);
					intent.putExtras(bundle);
					getCurrentActivityContext().startActivity(intent);
				} else if (row >= 3) {
					// The shadowing local gets one StockVo per table row, and row 3 maps to index
					// 0.
					Vector<StockVo> stockData = new Vector<StockVo>();
					for (RowData tableRow : this.stockData) {
						stockData.add(new StockVo(tableRow.values[0],(String) tableRow.extras[0], tableRow.type, tableRow.flag));
					}

					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stockData.get(row - 3));
					StockNavigator.openStockDetail(getRootView().getContext(),
							stockData, row - 3, bundle);
				}
			}
			break;
		// Returning true here is what keeps the gesture's later events, including ACTION_UP,
		// coming to this view.
		default:
			return true;
		}
		// After an ACTION_UP, whether or not it navigated, the event is reported as not consumed.
		return false;
	}
}
