/*
 * Custom View that draws label/value pairs in a two-column grid, with each label left-aligned and
 * its value right-aligned inside one cell. init reads the labels and sizes from styled attributes,
 * and it sizes the value and color arrays to the label count. onMeasure and onDraw both derive the
 * row count as half the label count, rounded up. drawItem shrinks text one unit at a time, but
 * never below minTextSize, so that it fits the cell.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import app.format.PaintUtil

import com.android.melnero.R

class BondDetailView : View {
    var labelArray: Array<out CharSequence>? = null
    var detailArray: Array<String>? = null
    /**
     * Entries start as TRANSPARENT, so a value is invisible until its color is set.
     * detailTextColor applies only when this array is null or has no entry at that index.
     */
    var detailColorArray: IntArray? = null

    var labelTextSize = 20f
    var minTextSize = 20f
    var detailTextSize = 20f
    /**
     * Used only when checking whether the label, the gap and the value fit the cell width. It
     * plays no part in where either text is drawn.
     */
    var labelDetailGap = 20f
    var itemHeight = 40f
    var itemHorizontalGap = 40f
    var labelTextColor = Color.BLACK
    var detailTextColor = Color.BLACK
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var rect = Rect()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * labelArray must be read first because the value and color arrays take their length from it.
     * With no labels, both arrays are empty. Defaults here can differ from the field initializers,
     * for example a gap of 5 instead of 20.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BondDetailView, defStyle, 0)
        labelArray = typedArray.getTextArray(R.styleable.BondDetailView_label_array)
        detailArray = Array(labelArray?.size ?: 0) { "--" }
        detailColorArray = IntArray(labelArray?.size ?: 0) { Color.TRANSPARENT }
        labelTextSize = typedArray.getDimension(R.styleable.BondDetailView_label_text_size, 20f)
        minTextSize = typedArray.getDimension(R.styleable.BondDetailView_min_text_size, 20f)
        labelDetailGap = typedArray.getDimension(R.styleable.BondDetailView_label_detail_gap, 5f)
        detailTextSize = typedArray.getDimension(R.styleable.BondDetailView_detail_text_size, 20f)
        labelTextColor = typedArray.getColor(R.styleable.BondDetailView_label_text_color, Color.BLACK)
        detailTextColor = typedArray.getColor(R.styleable.BondDetailView_detail_text_color, Color.BLACK)
        itemHeight = typedArray.getDimension(R.styleable.BondDetailView_item_height, 40f)
        itemHorizontalGap = typedArray.getDimension(R.styleable.BondDetailView_item_horizontal_gap, 40f)
        typedArray.recycle()

    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE

        // Two columns: the first half of the items on the left, the rest on the right
        val arrayLength = (labelArray?.size ?: 0)
        // Items fill the left column first. For example, 5 labels give 3 rows: indices 0–2 go on
        // the left and 3–4 on the right.
        val row = (arrayLength + 1) / 2
        // For example, a width of 500, padding of 10 on each side and a gap of 40 give cells (500
        // - 20 - 40) / 2 = 220 wide. The left cell spans x 10 to 230, and the right cell spans 270
        // to 490.
        val itemWidth = (width - paddingLeft - paddingRight - itemHorizontalGap) / 2
        for (i in 0 until row) {
            rect.set(
                    paddingLeft,
                    (i * itemHeight + paddingTop).toInt(),
                    (itemWidth + paddingLeft).toInt(),
                    (i * itemHeight + paddingTop + itemHeight).toInt()
            )
            drawItem(canvas, labelArray?.get(i) ?: "--", detailArray?.get(i) ?: "--", rect, labelTextSize,
                    detailTextSize, labelTextColor, detailColorArray?.get(i) ?: detailTextColor)

            rect.set(
                    (itemWidth + paddingLeft + itemHorizontalGap).toInt(),
                    (i * itemHeight + paddingTop).toInt(),
                    (width - paddingRight).toInt(),
                    (i * itemHeight + paddingTop + itemHeight).toInt()
            )
            // getOrNull covers the empty last right cell when the count is odd. With 5 labels,
            // index 5 does not exist and that cell shows "--" twice.
            drawItem(canvas, labelArray?.getOrNull(i + row) ?: "--", detailArray?.getOrNull(i + row) ?: "--", rect,
                    labelTextSize, detailTextSize, labelTextColor,
                    detailColorArray?.getOrNull(i + row) ?: detailTextColor)
        }


    }

    /**
     * The label is shrunk only for height. The value is shrunk first for height and then until
     * label width + gap + value width fits the cell. The sizes are local, so the view's own sizes
     * stay unchanged.
     */
    private fun drawItem(canvas: Canvas, label: CharSequence, detail: String, rect: Rect, labelTextSize: Float,
                         detailTextSize: Float, labelColor: Int, detailColor: Int) {
        var dstLabelTextSize = labelTextSize
        var dstDetailTextSize = detailTextSize
        var detailWidth: Int = 0
        var labelWidth: Int = 0
        paint.textSize = labelTextSize
        var labelTextRect = PaintUtil.measureTextBounds(paint, label.toString())
        labelWidth = labelTextRect.width()
        var height = labelTextRect.height()
        // Each pass lowers the size by 1 and stops before the size would drop below minTextSize, so the
        // text can still exceed the cell.
        while (height > rect.height()) {
            // The check comes before each decrement, so a size already at or below minTextSize
            // never shrinks. With the defaults of 20 and 20, no shrinking happens at all.
            if (dstLabelTextSize - 1 < minTextSize) {
                break
            }
            dstLabelTextSize = dstLabelTextSize - 1
            paint.textSize = dstLabelTextSize
            labelTextRect = PaintUtil.measureTextBounds(paint, label.toString())
            labelWidth = labelTextRect.width()
            height = labelTextRect.height()
        }

        paint.textSize = dstDetailTextSize
        var detailTextRect = PaintUtil.measureTextBounds(paint, detail)
        detailWidth = detailTextRect.width()
        height = detailTextRect.height()
        while (height > rect.height()) {
            if (dstDetailTextSize - 1 < minTextSize) {
                break
            }
            dstDetailTextSize = dstDetailTextSize - 1
            paint.textSize = dstDetailTextSize
            detailTextRect = PaintUtil.measureTextBounds(paint, detail)
            detailWidth = detailTextRect.width()
            height = detailTextRect.height()

        }
        // Only the value gives way on width, and the label keeps the size chosen above.
        while (labelWidth + labelDetailGap + detailWidth > rect.width()) {
            if (dstDetailTextSize - 1 < minTextSize) {
                break
            }
            dstDetailTextSize = dstDetailTextSize - 1
            paint.textSize = dstDetailTextSize
            detailTextRect = PaintUtil.measureTextBounds(paint, detail)
            detailWidth = detailTextRect.width()
        }

        paint.textAlign = Paint.Align.LEFT
        paint.color = labelColor
        paint.textSize = dstLabelTextSize
        var bounds = PaintUtil.measureTextBounds(paint, label.toString())
        // The baseline centers the text bounds vertically, and bounds.top is negative above the
        // baseline. For example, a cell at top 0 with height 40 and bounds of top −15 and height
        // 20 gives 0 + 10 + 15 = 25.
        canvas.drawText(
                label.toString(),
                rect.left.toFloat(),
                rect.top + (rect.height() - bounds.height()) / 2f - bounds.top,
                paint
        )
        // Right alignment anchors the end of the value at the cell's right edge.
        paint.textAlign = Paint.Align.RIGHT
        paint.color = detailColor
        paint.textSize = dstDetailTextSize
        bounds = PaintUtil.measureTextBounds(paint, detail)
        canvas.drawText(
                detail,
                rect.right.toFloat(),
                rect.top + (rect.height() - bounds.height()) / 2f - bounds.top,
                paint
        )
    }

    /**
     * The width is taken from the spec size whatever its mode, and the height spec is ignored. For
     * example, 7 labels give 4 rows, so with itemHeight 40 the height is 160 plus the top and
     * bottom padding.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val arrayLength = (labelArray?.size ?: 0)
        val row = (arrayLength + 1) / 2
        val itemHeight = (row * itemHeight).toInt()
        val height = paddingTop + itemHeight + paddingBottom

        setMeasuredDimension(width, height)
    }


}
