/*
 * Draws a one-row strip for the current stock's Stock3329Vo: its name, price and change percent on
 * the left and a chevron arrow on the right. Tapping it opens the linkage screen. All content is
 * read from the container's current StockVo on each refresh, click and draw, and the strip is only
 * painted while that Stock3329Vo reports isValid. refreshVisibility must be called whenever that
 * data changes, because it is what switches the view between VISIBLE and GONE. Colors come from
 * Palette, which applyTheme sets, and sizes come from Metrics, which is created on the first draw
 * that has valid data.
 */
package app.stockchart.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.ads.AppSettings2;
import app.format.PaintUtil;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * 绑定的可转债信息
 */
public class BondLinkageView extends View implements View.OnClickListener {

    /**
     * Source of the StockVo for every refresh, click and draw; it is dereferenced without a check,
     * so it must not be null.
     */
    public final StockChartContainer container;
    /**
     * Final and changed in place by applyTheme, so the next onDraw picks up the new colors without
     * any other wiring.
     */
    public final Palette palette = new Palette();
    /**
     * Both paint and metrics stay null until the first onDraw that passes both data checks, and
     * they are created together, so checking paint alone is enough.
     */
    public Paint paint;
    public Metrics metrics;

    public BondLinkageView(Context context, StockChartContainer container) {
        super(context);
        this.container = container;
        // 使用软件绘制
        try {
            // Any exception from switching to a software layer is swallowed, and the view then
            // keeps its default layer type.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }

        // Applying the theme here sets the background and palette before the first draw; a later
        // theme change needs an explicit applyTheme call.
        applyTheme(AppSettings2.getInstance().lookFace);
        // The view listens to its own clicks, and registering a listener also makes it clickable.
        this.setOnClickListener(this);
    }

    /**
     * 刷新View可见状态
     */
    public void refreshVisibility() {
        StockVo stock = container.getStockVo();
        Stock3329Vo stock3329Vo = stock != null ? stock.getStock3329Vo() : null;
        // A null stock, a null Stock3329Vo or an invalid one all lead to GONE.
        if (stock3329Vo != null && stock3329Vo.isValid()) {
            // 绑定有效
            setVisibility(VISIBLE);
            // Queues a redraw so new values appear even when the view was already visible.
            postInvalidate();
        } else {
            setVisibility(GONE);
            // Requests a layout so the parent takes back the height that the strip no longer uses.
            requestLayout();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////OnClickListener/////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        StockVo stock = container.getStockVo();
        // Both branches pass the bond code first and the stock code second; they differ only in
        // which of the two comes from the current stock and which from its Stock3329Vo.
        if (stock != null && stock.getStock3329Vo().isValid()) {
            // 绑定有效
            if (Stock3329Vo.isBond(stock)) {
                // 当前是可转债
                StockBondLinkageScreen.start(getContext(), stock.getCode(),
                        stock.getStock3329Vo().getStockCode());
            } else {
                // 当前是正股
                StockBondLinkageScreen.start(getContext(), stock.getStock3329Vo().getBondCode(),
                        stock.getCode());
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////Overrides///////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The data checks are repeated here because a draw can happen after the data has changed
        // but before refreshVisibility has run.
        StockVo stock = container.getStockVo();
        if (stock == null) {
            return;
        }
        Stock3329Vo stock3329Vo = stock.getStock3329Vo();
        if (!stock3329Vo.isValid()) {
            return;
        }

        // Created on first use because Metrics needs the context's resources, and so that no
        // drawing objects are built while the strip stays hidden.
        if (paint == null) {
            // 第一次创建绘制对象
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            metrics = new Metrics(getContext());
        }

        // 内容
        String content1 = stock3329Vo.getName();
        String content2 = stock3329Vo.getPrice();
        String content3 = stock3329Vo.getZhangFuPercent();

        // 绘制文字
        paint.setTextSize(metrics.textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setColor(palette.colorFlat);
        Rect bounds1 = PaintUtil.measureTextBounds(paint, content1);
        // The baseline is placed so that the measured text box is centred vertically. For a height
        // of 90 with bounds top -30 and bottom 6, the box height is 36, the baseline is
        // (90-36)/2+30 = 57, and the box spans 27 to 63.
        canvas.drawText(content1,
                (int) metrics.leftMargin,
                (getHeight() - bounds1.height()) / 2.0f - bounds1.top,
                paint);

        // The price starts after the left margin, the name's measured width and nameGap.
        int leftX2 = (int) (bounds1.width() + metrics.nameGap + (int) metrics.leftMargin);

        int value2 = stock3329Vo.getZhangFu();
        // A zero change uses the flat color, a negative change the down color and a positive
        // change the up color.
        paint.setColor(value2 == 0 ? palette.colorFlat : value2 < 0 ? palette.colorDown : palette.colorUp);
        Rect bounds2 = PaintUtil.measureTextBounds(paint, content2);
        canvas.drawText(content2,
                leftX2,
                (getHeight() - bounds2.height()) / 2.0f - bounds2.top,
                paint);

        // The percent starts after the price's width plus priceGap. It is drawn with the price's
        // color, because the paint color is not reset in between.
        int leftX3 = (int) (bounds2.width() + metrics.priceGap + leftX2);

        Rect bounds3 = PaintUtil.measureTextBounds(paint, content3);
        canvas.drawText(content3,
                leftX3,
                (getHeight() - bounds3.height()) / 2.0f - bounds3.top,
                paint);

        // 绘制箭头
        paint.setTextAlign(Paint.Align.RIGHT);
        // The arrow tip sits rightMargin in from the right edge, at half the height.
        int rightX = (int) (getWidth() - metrics.rightMargin);
        paint.setStrokeWidth(metrics.strokeWidth);
        paint.setColor(palette.colorFlat);
        // Two strokes run from the tip back arrowWidth to the left, one up and one down by half of
        // arrowHeight, forming a chevron that points right.
        canvas.drawLine(rightX, getHeight() / 2.0f,
                rightX - metrics.arrowWidth, getHeight() / 2.0f - metrics.arrowHeight / 2.0f,
                paint);
        canvas.drawLine(rightX, getHeight() / 2.0f,
                rightX - metrics.arrowWidth, getHeight() / 2.0f + metrics.arrowHeight / 2.0f,
                paint);

        // 绘制描述
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStrokeWidth(0.0f);
        final String content4 = "";
        // Right-aligned text is anchored arrowWidth plus arrowTextGap left of the tip, so it ends
        // just before the chevron's open side.
        int rightX4 = (int) (rightX - (metrics.arrowWidth + metrics.arrowTextGap));
        Rect bounds4 = PaintUtil.measureTextBounds(paint, content4);
        canvas.drawText(content4,
                rightX4,
                (getHeight() - bounds4.height()) / 2.0f - bounds4.top,
                paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the dip30 dimension while the parent's mode is kept; the width
        // measure spec is passed through unchanged.
        int height = getResources().getDimensionPixelSize(R.dimen.dip30);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////Theme////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////
    public void applyTheme(LookFace lookFace) {
        // The palette is updated first and the background after it; WHITE gets a white background
        // and every other LookFace gets black_style_black3.
        palette.initForLookFace(lookFace);

        if (lookFace == LookFace.WHITE) {
            setBackgroundResource(R.color.white);
        } else {
            setBackgroundResource(R.color.black_style_black3);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////Class//////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////
    public static class Palette {
        /**
         * The field initializers give usable colors before applyTheme has run.
         */
        public int colorUp = 0xFFEF3939;
        public int colorDown = 0xFF1EAC4E;
        public int colorFlat = 0xFF999999;

        void initForLookFace(LookFace lookFace) {
            if (lookFace == LookFace.WHITE) {
                colorUp = 0xFFEF3939;
                colorDown = 0xFF1EAC4E;
                colorFlat = 0xFF999999;
            } else {
                colorUp = 0xFFEF3939;
                colorDown = 0xFF1EAC4E;
                colorFlat = 0xFF999999;
            }
        }
    }

    /**
     * Pixel sizes are read from dimension resources once per view, when the first valid draw
     * creates this object.
     */
    public static class Metrics {
        public float textSize;
        public float leftMargin;
        public float nameGap;
        public float priceGap;
        public float rightMargin;
        public float arrowTextGap;
        public float arrowHeight;
        public float arrowWidth;
        public float strokeWidth;

        public Metrics(Context context) {
            Resources resource = context.getResources();
            textSize = resource.getDimension(R.dimen.font13);
            leftMargin = resource.getDimension(R.dimen.dip9);
            nameGap = resource.getDimension(R.dimen.dip15);
            priceGap = resource.getDimension(R.dimen.dip10);
            rightMargin = resource.getDimension(R.dimen.dip12);
            arrowTextGap = resource.getDimension(R.dimen.dip5);
            arrowHeight = resource.getDimension(R.dimen.dip9);
            arrowWidth = resource.getDimension(R.dimen.dip6);
            strokeWidth = resource.getDimension(R.dimen.dip1);
        }
    }
}
