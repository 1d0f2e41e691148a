/*
 * A GridView that draws grid lines over its cells after the children are drawn. It measures with
 * an almost unbounded AT_MOST height so every row gets laid out. Each cell gets a right and a
 * bottom line, with two exceptions. Cells in the last column of a full row get only the bottom
 * line. Cells in an incomplete last row get only the right line. Extra vertical lines continue
 * across the empty slots of that last row.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.melnero.R;

public class LineGridView extends GridView {

	public LineGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LineGridView(Context context){
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
        View firstChild = getChildAt(0);
        if (firstChild == null){
            return;
        }
        // Columns are inferred from the first child, assuming equal cell widths and no spacing.
        // For example, a 300 px grid with 100 px cells gives 3.
        int columnCount = getWidth()/firstChild.getWidth();
        int childCount = getChildCount();
        // A new Paint is built on every draw pass.
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(R.color.color_80eeeeee));
		linePaint.setStrokeWidth(2.0f);
        for (int index = 0; index < childCount;){
            View cellView = getChildAt(index);
            // Incremented before use, so `index` is 1-based here and `mod == 0` marks the last
            // column.
            index++;
            int mod = index % columnCount;
            //最后不满一行的格子只画右竖线
            if (index > (childCount - childCount%columnCount)){
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), linePaint);
            }else if (mod == 0){
                // A last-column cell in a full row gets no right line, leaving the grid's outer
                // right edge undrawn.
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), linePaint);
            }else{
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), linePaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), linePaint);
            }
        }
        // Number of cells in the incomplete last row. Zero means every row is full and nothing
        // more is drawn.
        int N = childCount % columnCount;
        if(N == 0){
            return;
        }
        // Lines for the empty slots are spaced from the last cell using its width.
        View carcView = getChildAt(childCount-1);
        //不足一行的补齐竖线
        for(int i=0 ;i<columnCount - N;i++){
            // For 7 cells in 3 columns, with the last cell at right = 100 and width 100, lines go
            // at x = 100 and x = 200, spanning the last cell's height.
            float x = carcView.getRight()+carcView.getWidth()*i;
            float y = carcView.getTop();
            float x1 = carcView.getRight()+carcView.getWidth()*i;
            float y1 = carcView.getBottom();
            canvas.drawLine(x, y, x1, y1, linePaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can encode. Under AT_MOST the
        // grid measures its full content height instead of a scrollable window.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
