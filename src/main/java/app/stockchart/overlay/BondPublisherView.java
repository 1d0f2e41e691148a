/*
 * Draws a fixed-height strip for the chart container's current stock, with the bond's
 * publisherName at the left and a fixed title plus a drawn chevron at the right, and opens
 * BondListScreen's related bond list for the stock code and publisherCode when clicked. The stock
 * is read again from chartContainer on every draw, click and visibility update, so no bond data is
 * cached here. updateVisibility hides the view unless Functions.isBond accepts the stock and a
 * publisher name exists; otherwise it shows the view and posts a redraw. applyTheme picks the
 * background and the ColorSet that onDraw paints with, and onDraw shrinks the font until the row
 * fits the width.
 */
package app.stockchart.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.stock.BondListScreen;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

public class BondPublisherView extends View implements View.OnClickListener {
	
	/**
	 * Text color 0xff6b7687; applyTheme uses this set for every theme other than LookFace.WHITE.
	 */
	public final ColorSet highlightColors;
	/**
	 * Default text color 0xff999999; used for the WHITE theme and as the starting set.
	 */
	public final ColorSet normalColors;
	public final StockChartContainer chartContainer;
	/**
	 * The set onDraw reads on every draw; applyTheme reassigns it.
	 */
	public ColorSet activeColors;
	/**
	 * Scratch rect for text measurement; created together with textPaint on the first draw.
	 */
	public Rect textBounds;
	/**
	 * Built in the constructor and built again when textPaint is first created in onDraw.
	 */
	public TextMetrics textMetrics;
	/**
	 * Null until the first onDraw, which creates it with anti-aliasing and reuses it after that.
	 */
	public Paint textPaint;
	
	/**
	 * Holds the single color used for the publisher name, the title and both arrow lines.
	 */
	public static class ColorSet {
		public int textColor = 0xff999999;
		
		public ColorSet() {
		}
		
		public ColorSet(int textColor, int borderColor) {
			this.textColor = textColor;
		}
	}
	
	/**
	 * Resource dimensions in pixels; fontSize is the starting size that onDraw shrinks from.
	 * onDraw offsets each arrow line by arrowHalfHeight / 2 above or below the center, so the
	 * whole chevron spans arrowHalfHeight vertically.
	 */
	public static class TextMetrics {
		public float fontSize;
		public float lineWidth;
		public float textPadding, innerPadding;
		public float rightPadding;
		public float arrowLength, arrowHalfHeight;
		
		public TextMetrics(Resources res) {
			fontSize = res.getDimension(R.dimen.font12);
			lineWidth = res.getDimension(R.dimen.dip1);
			textPadding = res.getDimension(R.dimen.dip9);
			rightPadding = res.getDimension(R.dimen.dip15);
			arrowHalfHeight = res.getDimension(R.dimen.dip9);
			arrowLength = res.getDimension(R.dimen.dip6);
			innerPadding = res.getDimension(R.dimen.dip10);
		}
	}
	
	/**
	 * Starts from normalColors, then applyTheme replaces the colors and background according to
	 * the app's current look. The view is its own click listener.
	 */
	public BondPublisherView(Context context, StockChartContainer container) {
		super(context);
		
		chartContainer = container;
		normalColors = new ColorSet();
		highlightColors = new ColorSet(0xff6b7687, 0xff6b7687);
		activeColors = normalColors;
		textMetrics = new TextMetrics(getResources());
		
		try {
			// Forces software rendering. Any exception is ignored so that construction still
			// completes.
			setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
		} catch (Exception e) {
			// skip setLayerType exception
		}
		
		setOnClickListener(this);
		applyTheme(AppSettings2.getAppContext().lookFace);
	}
	
	/**
	 * Update drawing style based on theme.
	 * @param theme
	 */
    public void applyTheme(LookFace theme) {
    	// Only LookFace.WHITE gets the white background and normal colors; every other theme gets
    	// the dark background and the highlight colors.
    	if (theme == LookFace.WHITE) {
			setBackgroundResource(R.color.white);
    		activeColors = normalColors;
    	} else {
			setBackgroundResource(R.color.black_style_black3);
			activeColors = highlightColors;
    	}
    }
    
	@Override
	public void onClick(View v) {
        // Each missing link (no container, no stock, no Bond3360 or no item) ends the click
        // silently.
        StockVo rawStock = (chartContainer != null) ? chartContainer.getStockVo() : null;
		if (rawStock == null) {
			return;
		}
		Bond3360 bondData = rawStock.getBondVo().getBond3360();
		if (bondData == null || bondData.item == null) {
			return;
		}
		
		String code = rawStock.getCode();
		int publisherCode = bondData.item.publisherCode;
		// This unbraced if guards only the navigation call, which runs only while the container's
		// holder and its activity exist.
		if (chartContainer.getHolder() != null
				&&chartContainer.getHolder().getActivity()!=null)
		BondListScreen.startRelatedBondList(getContext(), code, publisherCode);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With no stock, only the background drawn by super.onDraw is shown.
		StockVo rawStock = chartContainer.getStockVo();
		if (rawStock == null) {
			return;
		}
		
		// Null-safe chain: a missing Bond3360 or item leaves publisherName null, and the check
		// below then shows "--".
		Bond3360 bondData = rawStock.getBondVo().getBond3360();
		BondDetailItem bondInfo = (bondData != null) ? bondData.item : null;
		String publisherName = (bondInfo != null) ? bondInfo.publisherName : null;

		// Lazily create the drawing objects
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textBounds = new Rect();
			textMetrics = new TextMetrics(getResources());
		}
		
		final String BOND_PUBLISHER_TITLE = "关联债券";
		final TextMetrics metrics = textMetrics;
		
		// Null or empty names are drawn as "--", so the measurement and drawing below always have
		// text.
		if (TextUtils.isEmpty(publisherName)) {
			publisherName = "--";
		}
		
		// Setting the text properties
		textPaint.setColor(activeColors.textColor);
		textPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
		textPaint.setTextSize(metrics.fontSize);
		
		// The name starts at textPadding, the same padding that is counted in the width check
		// below.
		float paddingLeft = metrics.textPadding;
		float contentWidth;
		
		// Shrink the font until the content fits the view width, down to half the base size
		float canvasWidth = getWidth();
		float fontSize = metrics.fontSize;
		textPaint.setTextSize(fontSize);
		// Row width = textPadding + name + 2 × innerPadding + title + innerPadding + arrowLength +
		// rightPadding. Each pass that is too wide lowers the size by 1 px. Example: with a 24 px
		// base, the loop exits once the size reaches 12, because 12 > 12 is false, so the text is
		// never drawn smaller than half size even if it still overflows.
		do {
			contentWidth = 0;
			
			// Calculate width of publisher name
			float publisherWidth = metrics.textPadding
					+ textPaint.measureText(publisherName);
			// Calculate width of publisher name + bond title text
			float publisherAndBondWidth = publisherWidth + (metrics.innerPadding * 2)
					+ textPaint.measureText(BOND_PUBLISHER_TITLE);
			// Calculate width of publisher name + bond text + right arrow
			contentWidth += publisherAndBondWidth + metrics.innerPadding + metrics.arrowLength
					+ metrics.rightPadding;

			if (contentWidth > canvasWidth) {
				fontSize -= 1;
				textPaint.setTextSize(fontSize);
			} else {
				break;
			}
		} while (fontSize > metrics.fontSize / 2);
		
		textPaint.getTextBounds(publisherName, 0, publisherName.length(), textBounds);
		// Calculate the text baseline, and rendering of publisher name
		final float maxHeight = getHeight();
		
		textPaint.setStrokeWidth(0);
		// These bounds, taken with a zero stroke width, drive the vertical centering of both
		// texts.
		textPaint.getTextBounds(publisherName, 0, publisherName.length(), textBounds);
		
		// textBounds.top is negative (above the baseline), so subtracting it pushes the baseline
		// down. Example: height 60, bounds height 20, top −16 gives 20 + 16 = 36, so the glyphs
		// span 20..40 and are centered. The title reuses this baseline.
		final float textBases = (maxHeight - textBounds.height()) / 2F - textBounds.top;
		
		// Display the publisher; note that the publisher name is rendered starting from the padding
		canvas.drawText(publisherName, paddingLeft, textBases, textPaint);

		// Draw the bond text, right aligned
		textPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
		// X position of the arrow tip, inside the right padding
		final float cornerX = getWidth() - metrics.rightPadding;
		// Prepare the arrow edges
		textPaint.setStrokeWidth(metrics.lineWidth);
		textPaint.setColor(activeColors.textColor);
		
		// Draw the first arrow line
		final float centerY = getHeight() / 2F;
		// Both strokes start at the tip (cornerX, centerY) and run arrowLength to the left, one
		// upward and one downward, forming a ">" shape.
		canvas.drawLine(
				cornerX,
                centerY,
                cornerX - metrics.arrowLength,
                centerY - metrics.arrowHalfHeight / 2F,
                textPaint);
		// Draw the second arrow line
		canvas.drawLine(
				cornerX,
                centerY,
                cornerX - metrics.arrowLength,
                centerY + metrics.arrowHalfHeight / 2F,
                textPaint);
		
		// Draw the bond title, ending left of the arrow
		textPaint.setStrokeWidth(0);
		// With RIGHT alignment this x is the title's right edge, innerPadding left of the
		// chevron's back end.
		final float bondTextX = cornerX - (metrics.arrowLength + metrics.innerPadding);
		textPaint.getTextBounds(BOND_PUBLISHER_TITLE, 0, BOND_PUBLISHER_TITLE.length(), textBounds);
		canvas.drawText(BOND_PUBLISHER_TITLE, bondTextX, textBases, textPaint);
	}
	
	/**
	 * The height spec is replaced by dip30 in pixels while keeping the parent's mode; the width
	 * spec passes through unchanged.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fixed height, keeping the mode of the height spec
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip30),
						MeasureSpec.getMode(heightMeasureSpec)));
	}
	
	/**
	 * Update the visibility depending on the current stock
	 */
	public void updateVisibility() {
        // Uses the same null-safe lookup as onDraw, but an empty name hides the view here instead
        // of showing "--".
        StockVo rawStock = chartContainer.getStockVo();
		
		Bond3360 bondData = (rawStock != null) ? rawStock.getBondVo().getBond3360() : null;
		BondDetailItem bondInfo = (bondData != null) ? bondData.item : null;
		String publisherName = (bondInfo != null) ? bondInfo.publisherName : null;
		
		if (!Functions.isBond(rawStock) || TextUtils.isEmpty(publisherName)) {
			// GONE removes the view from layout, so a layout pass is requested.
			setVisibility(View.GONE);
			requestLayout();
		} else {
		    setVisibility(View.VISIBLE);
			// postInvalidate schedules onDraw without the caller having to be on the UI thread.
			postInvalidate();
		}
	}

}
