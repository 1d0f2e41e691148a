/*
 * Draws six fixed labels, each in its own row, with the label left-aligned and its detail from
 * details right-aligned. Every detail starts as "--". Each row takes itemHeight plus a top and a
 * bottom margin. onDraw first picks one text size shared by all rows, shrunk so that every label,
 * detail and gap fits the width, and then draws. onMeasure takes the width it is given and
 * computes the height from the row count.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.format.PaintUtil
import com.android.melnero.R

class BondStateView : View {

    val labels = arrayOf(
            "交易状态", "点击方式", "协商方式", "询价方式", "竞买方式", "匹配方式"
    )

    /**
     * The array always has as many entries as labels; writing an entry does not redraw the view by
     * itself.
     */
    val details: Array<String>

    private val paint: Paint

    var labelColor: Int = 0

    var detailColor: Int = 0

    private var itemTopMargin: Int = 0
    private var itemBottomMargin: Int = 0
    private var itemHeight: Int = 0
    private var textSize: Int = 0

    private var textGap: Int = 0

    /**
     * All three constructors set the same defaults: black text and dimensions read from resources.
     */
    constructor(context: Context) : super(context) {
        details = Array(labels.size) { "--" }
        labelColor = Color.BLACK
        detailColor = Color.BLACK
        itemTopMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemBottomMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemHeight = resources.getDimensionPixelOffset(R.dimen.dip20)
        textSize = resources.getDimensionPixelSize(R.dimen.font13)
        textGap = resources.getDimensionPixelSize(R.dimen.dip10)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0f
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        details = Array(labels.size) { "--" }
        labelColor = Color.BLACK
        detailColor = Color.BLACK
        itemTopMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemBottomMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemHeight = resources.getDimensionPixelOffset(R.dimen.dip20)
        textSize = resources.getDimensionPixelSize(R.dimen.font13)
        textGap = resources.getDimensionPixelSize(R.dimen.dip10)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0f
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        details = Array(labels.size) { "--" }
        labelColor = Color.BLACK
        detailColor = Color.BLACK
        itemTopMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemBottomMargin = resources.getDimensionPixelOffset(R.dimen.dip5)
        itemHeight = resources.getDimensionPixelOffset(R.dimen.dip20)
        textSize = resources.getDimensionPixelSize(R.dimen.font13)
        textGap = resources.getDimensionPixelSize(R.dimen.dip10)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The size carries over from row to row, so it only goes down and ends at the smallest
        // size any row needed. It never goes below textSize/2 in integer terms: for a textSize of
        // 26 the floor is 13. If a row would need 12, the size goes back to 13 and that row may
        // still be wider than the view.
        var currentTextSize = textSize

        for (index in 0 until labels.size) {
            paint.textSize = currentTextSize.toFloat()
            while (true) {
                val totalWidth = paddingLeft +
                        PaintUtil.measureTextBounds(paint, labels.get(index)).width() +
                        textGap +
                        PaintUtil.measureTextBounds(paint, details.get(index)).width() +
                        paddingRight
                if (totalWidth > width) {
                    currentTextSize--
                    if (currentTextSize >= textSize / 2) {
                        paint.textSize = currentTextSize.toFloat()
                        continue
                    }
                    currentTextSize++
                }
                break
            }
        }

        // Every row is drawn with the paint size left by the loop above, so all rows share one
        // size.
        for (index in 0 until labels.size) {

            val label = labels.get(index)

            val labelBounds = PaintUtil.measureTextBounds(paint, label)

            paint.textAlign = Paint.Align.LEFT
            paint.color = labelColor
            // The top of row index is (itemHeight+top+bottom)*index + paddingTop + itemTopMargin;
            // for example, a height of 40, margins of 10, no padding and index 2 give 130.
            // Subtracting bounds.top then turns the centred top into a baseline.
            canvas.drawText(
                    label,
                    paddingLeft.toFloat(),
                    (
                            ((itemHeight + itemTopMargin + itemBottomMargin) * index +
                                    paddingTop +
                                    itemTopMargin).toFloat() +
                                    // 居中绘制
                                    (itemHeight - labelBounds.height()) / 2f -
                                    labelBounds.top),
                    paint
            )

            val detail = details.get(index)
            val detailRect = PaintUtil.measureTextBounds(paint, detail)

            // RIGHT alignment anchors the detail's end at width-paddingRight.
            paint.textAlign = Paint.Align.RIGHT
            paint.color = detailColor
            canvas.drawText(
                    detail,
                    width.toFloat() - paddingRight,
                    (
                            ((itemHeight + itemTopMargin + itemBottomMargin) * index +
                                    paddingTop +
                                    itemTopMargin).toFloat() +
                                    // 居中绘制
                                    (itemHeight - detailRect.height()) / 2f -
                                    detailRect.top),
                    paint
            )

        }



    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is taken from the spec whatever its mode. The height ignores the parent's
        // spec: with rows of 40 and margins of 10 it is 60*6 = 360 plus the vertical padding.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 简单的测量
        val height = paddingTop +
                (itemHeight + itemTopMargin + itemBottomMargin) * labels.size +
                paddingBottom

        setMeasuredDimension(width, height)
    }

}
