/*
 * Draws a divider between RecyclerView items for a LinearLayoutManager list. getItemOffsets
 * reserves dividerSize pixels after each child, and onDraw paints into that gap: under each row of
 * a VERTICAL list, or to the right of each item of a HORIZONTAL one. The bar is filled by the
 * theme's listDivider drawable when the theme provides one, and also by a solid paint when the
 * four-argument constructor supplied a colour.
 */
package app.message.settings.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read once in the constructor to fetch the platform list divider drawable.
     */
    public static final int[] ATTRS = { android.R.attr.listDivider };
    public int orientation;
    public Drawable divider;
    public Paint paint;
    public int dividerSize=2; //分隔线大小默认为2个像素
    /**
     * Accepts only the two LinearLayoutManager orientations; any other value throws before a field
     * is set. The drawable comes from the context's theme and is null when the theme gives none,
     * so then only the paint, if set, draws.
     */
    public DividerItemDecoration(Context context, int orientation){
        /**分隔线方向不正确时抛出异常**/
        if(orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL){
            throw new IllegalArgumentException("请输入正确的参数！");
        }else{
            this.orientation = orientation;
            TypedArray ta = context.obtainStyledAttributes(ATTRS);
            divider = ta.getDrawable(0);
            ta.recycle();
        }
    }
    /**
     * Runs the two-argument constructor first, so the orientation check and drawable loading still
     * apply. It then replaces the default 2 pixel size and adds a solid fill paint in the given
     * colour.
     */
    public DividerItemDecoration(Context context, int orientation, int size, int color){
        this(context,orientation);

        this.dividerSize = size;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取分隔线尺寸
     * @param outRect Rect对象，用于储存分隔线尺寸
     * @param parent RecyclerView对象
     */
    @Override
    public void getItemOffsets(Rect outRect, View view , RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.getViewLayoutPosition();

        outRect.set(0, 0, 0, 0);
        // Reserves dividerSize pixels where onDraw draws the bar: below each item of a VERTICAL
        // list, to the right of each item of a HORIZONTAL one.
        if(orientation == LinearLayoutManager.VERTICAL){
            outRect.set(0, 0, 0, dividerSize);
        }else{
            outRect.set(0, 0, dividerSize, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent,RecyclerView.State state) {
        // VERTICAL (a list of rows) draws bars under each child, and anything else draws bars to the
        // right of each child.
        if(orientation == LinearLayoutManager.VERTICAL){
            drawHorizontal(c,parent);
        }else{
            drawVertical(c,parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent){
        // The vertical bar spans the parent's height inside its top and bottom padding, and is the
        // same for every child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        //分隔线绘制在item的右面
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's end margin, inside the gap getItemOffsets reserved.
            // Example: right edge 300, rightMargin 8 and dividerSize 2 give a bar from x 308 to
            // 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            //如果默认Item分隔线资源文件divider不为空,根据分隔线尺寸绘制分隔线
            if(divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            //当设置了画笔颜色后,执行画笔逻辑
            if(paint != null){
                // Drawn after the drawable, so when both are present the paint's colour covers it.
                c.drawRect(left,top,right,bottom,paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        //分隔线绘制在item的下面
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 500, bottomMargin 0 and dividerSize 2 place the bar from y 500
            // to 502, across the parent's padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            //如果默认Item分隔线资源文件divider不为空,根据分隔线尺寸绘制分隔线
            if(divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            //当设置了画笔颜色后,执行画笔逻辑
            if(paint != null){
                c.drawRect(left,top,right,bottom,paint);
            }
        }
    }
}
