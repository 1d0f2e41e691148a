/*
 * Draws a bordered table with a left name column of row labels followed by data.columns detail
 * columns, and shrinks each text to fit its cell. onDraw needs both data and colorStyle.
 * drawDetails splits the width by integer weights, then calls drawLines for the grid and drawTexts
 * for the text. The grid and text share one Paint and one Rect: autoFitTextSize leaves the fitted
 * bounds in rect, and drawTexts uses them right away to centre the text. onMeasure sets the height
 * to 30dp per label, so the height only follows a new data value when measure runs again.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.android.melnero.R

/**
 * Draws a grid with one name column and data.columns detail columns, one row per label.
 * Nothing is drawn until both data and colorStyle are non-null.
 */
class BondFormView : View {
    private val size: FormViewSize
    private val paint: Paint
    /**
     * Scratch bounds for the text just measured; autoFitTextSize writes it and drawTexts reads it
     * right after, so nothing may measure other text in between.
     */
    private val rect: Rect
    var data: FormViewData? = null
    /**
     * Share of the width given to the name column against detailWeight per detail column; both
     * default to 4 and 5 and init may replace them from XML.
     */
    private var nameWeight: Int = 0
    private var detailWeight: Int = 0
    var colorStyle: IFormViewColor? = null

    constructor(context: Context) : super(context) {
        this.size = FormViewSize(context)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.rect = Rect()
        this.nameWeight = 4
        this.detailWeight = 5
        // The weights are set before init, so they hold the same defaults that init uses when the
        // XML attributes are absent.
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.size = FormViewSize(context)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.rect = Rect()
        this.nameWeight = 4
        this.detailWeight = 5
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.size = FormViewSize(context)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.rect = Rect()
        this.nameWeight = 4
        this.detailWeight = 5
        init(attrs, defStyle)
    }

    // Shrinks the text size until the text fits into the given height and width.
    private fun autoFitTextSize(text: String, height: Float, width: Int, maxSize: Float) {
        // Starts at maxSize and steps down 1px at a time, re-measuring into rect, until the text
        // fits both the height and the width; it stops at the first size that fits.
        var currentSize = maxSize
        this.paint.textSize = currentSize
        this.paint.getTextBounds(text, 0, text.length, this.rect)
        while (true) {
            if (this.rect.height().toFloat() > height || this.rect.width() > width) {
                currentSize--
                this.paint.textSize = currentSize
                this.paint.getTextBounds(text, 0, text.length, this.rect)
            } else {
                return
            }
        }
    }

    private fun drawDetails(canvas: Canvas, data: FormViewData, colorStyle: IFormViewColor) {
        // Invalid data leaves the view blank, without even the grid lines.
        if (data.invalid) {
            return
        }
        val nameWeight = this.nameWeight
        val detailWeight = this.detailWeight
        // Example: weights 4 and 5 with 2 columns give a sum of 14; at a width of 700 that makes
        // nameWidth 200 and detailWidth 250. Integer division can leave a few pixels unused at the
        // right.
        val weightSum = nameWeight + (data.columns * detailWeight)
        if (weightSum > 0) {
            val count = data.labels.size
            // This is float division because lineStroke is a Float; for example, a height of 91, a
            // stroke of 1 and 3 labels give rows of 30.
            val rowHeight = (getHeight() - this.size.lineStroke) / count
            val nameWidth = (getWidth() * this.nameWeight) / weightSum
            val detailWidth = (getWidth() * this.detailWeight) / weightSum
            drawLines(colorStyle, count, canvas, rowHeight, nameWidth, detailWidth, data.columns)
            drawTexts(data, count, rowHeight, nameWidth, canvas, detailWidth)
        }
    }

    private fun drawLines(colorStyle: IFormViewColor,
                          lineCountCol: Int,
                          canvas: Canvas,
                          rowHeight: Float,
                          nameWidth: Int,
                          detailWidth: Int,
                          detailCount: Int) {
        var widthF: Float
        var xDp: Float
        var xDp1: Float
        this.paint.style = Paint.Style.STROKE
        this.paint.color = colorStyle.lineColor
        this.paint.strokeWidth = this.size.lineStroke
        // Draws count+1 horizontal lines, one above each row plus one closing line. Each sits at
        // lineStroke + col*rowHeight and runs from lineStroke to width-lineStroke.
        for (col in 0 until (lineCountCol + 1)) {
            val x = this.size.lineStroke
            val y = this.size.lineStroke
            val y2 = col.toFloat() * rowHeight
            widthF = getWidth().toFloat()
            xDp = this.size.lineStroke
            val startX = x
            val startY = y + y2
            val endX = widthF - xDp
            val endY = y + y2
            val startX2 = startX
            val startY2 = startY
            val endX2 = endX
            val endY2 = endY
            canvas.drawLine(startX2, startY2, endX2, endY2, this.paint)
        }
        val x3 = this.size.lineStroke
        val xDp2 = this.size.lineStroke
        val x2 = this.size.lineStroke
        val heightF = getHeight().toFloat()
        widthF = this.size.lineStroke
        val startX3 = x3
        val startY3 = xDp2
        val endX3 = x2
        val endY3 = heightF - widthF
        val startX4 = startX3
        val startY4 = startY3
        val endX4 = endX3
        val endY4 = endY3
        // Draws the left border as a single vertical line down the full height, inset by
        // lineStroke.
        canvas.drawLine(startX4, startY4, endX4, endY4, this.paint)
        // Draws columns+1 vertical lines at nameWidth + col*detailWidth - lineStroke. With the
        // example widths and a stroke of 1 they fall at x 199, 449 and 699, so the first separates
        // the name column and the last closes the right edge.
        for (col in 0 until (detailCount + 1)) {
            val x4 = ((col * detailWidth) + nameWidth).toFloat() - this.size.lineStroke
            val y3 = this.size.lineStroke
            val x5 = ((col * detailWidth) + nameWidth).toFloat() - this.size.lineStroke
            val heightF2 = getHeight().toFloat()
            xDp1 = this.size.lineStroke
            val startX5 = x4
            val startY5 = y3
            val endX5 = x5
            val endY5 = heightF2 - xDp1
            val startX6 = startX5
            val startY6 = startY5
            val endX6 = endX5
            val endY6 = endY5
            canvas.drawLine(startX6, startY6, endX6, endY6, this.paint)
        }
    }

    private fun drawTexts(data: FormViewData,
                          lineCount: Int,
                          rowHeight: Float,
                          nameWidth: Int,
                          canvas: Canvas,
                          detailWidth: Int) {
        // Resets the style and stroke width that drawLines left on the shared paint, so the text
        // is not outlined with the grid stroke.
        this.paint.style = Paint.Style.FILL_AND_STROKE
        this.paint.strokeWidth = 0.0f
        this.paint.color = data.nameColor
        this.paint.textAlign = Paint.Align.LEFT
        for (row in 0 until lineCount) {
            val label = data.labels[row].toString()
            // Fits the label into the row height and the name column width; this leaves its bounds
            // in rect for the y calculation below.
            autoFitTextSize(label, rowHeight, nameWidth, this.size.titleTextSize)
            val x = this.size.titleSpace
            // vertically centred in the row
            val y = (rowHeight - this.rect.height()) / 2.0f + ((row.toFloat() * rowHeight) + this.size.lineStroke) - this.rect.top
            canvas.drawText(label, x, y, this.paint)
        }
        this.paint.textAlign = Paint.Align.CENTER
        for (col in 0 until data.columns) {
            val lineArray = data.details[col]
            for (row in 0 until data.labels.size) {
                val value = getNonNullText(lineArray[row])
                // detailColors is indexed [column][row], the same way as details.
                this.paint.color = data.detailColors[col][row]
                autoFitTextSize(value, rowHeight, detailWidth, this.size.detailTextSize)
                // With CENTER alignment, x is the middle of the column; for example, column 1 with
                // the widths above gives 1.5*250+200 = 575.
                val x = ((col + 0.5f) * detailWidth.toFloat()) + nameWidth.toFloat()
                val y = (rowHeight - this.rect.height()) / 2.0f + ((row.toFloat() * rowHeight) + this.size.lineStroke) - this.rect.top
                canvas.drawText(value, x, y, this.paint)
            }
        }
    }

    /**
     * Empty text is shown as "--" so that an empty cell still draws something.
     */
    private fun getNonNullText(text: String): String {
        return if (TextUtils.isEmpty(text)) {
            "--"
        } else text
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Reads the BondFormView styleable attributes; the TypedArray is recycled at the end of
        // init.
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.BondFormView, defStyle, 0)
        // When the XML gives no column count, one detail column is used.
        val detail_column = a.getInt(R.styleable.BondFormView_detail_column, 1)
        val labels = a.getTextArray(R.styleable.BondFormView_name_labels)
        // When XML gives labels, data is replaced here, before the weights are read, using the
        // labels and column count from XML.
        if (labels != null) {
            setType(detail_column, labels)
        }
        this.nameWeight = a.getInt(R.styleable.BondFormView_name_weight, 4)
        this.detailWeight = a.getInt(R.styleable.BondFormView_detail_weight, 5)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val currentData = this.data
        // Both values are needed, so nothing is drawn until data and colorStyle are both set.
        if (currentData != null) {
            val colorStyle = this.colorStyle
            if (colorStyle != null) {
                drawDetails(canvas, currentData, colorStyle)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Converts 30dp to pixels; at a density of 2 this is 60px, so 3 labels give a height of
        // exactly 180px.
        val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()

        // Without data the height is 0. The parent's height spec is ignored and only its width
        // spec is passed on.
        val size: Int = (data?.labels?.size) ?: 0

        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height * size,
                        MeasureSpec.EXACTLY)
        )
    }

    fun setType(detailColumnCount: Int, names: Array<CharSequence>) {
        // This replaces any earlier data, including data built from XML; it does not trigger a
        // relayout or redraw itself.
        this.data = FormViewData(names, detailColumnCount)
    }

}
