package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

/**
 * A view that fills a single triangle with color. The triangle's shape is chosen by type, which is
 * read from the triangle_type XML attribute. Every constructor calls loadAttributes, which also
 * creates the paint and path that onDraw reuses, so that call must come before any drawing. The
 * TOP and BOTTOM shapes place their points at fractions of the width held in baseLeft, baseRight
 * and apexX. setColor changes the fill and schedules a redraw.
 */
public class TriangleView extends View {

    public int color = Color.WHITE;
    public TriangleType type = TriangleType.ORIGINAL;

    public enum TriangleType{
    	ORIGINAL(0),RIGHT_TOP(1),LEFT_TOP(2),TOP_MIDDLE(3),BOTTOM_MIDDLE(4),TOP(5),BOTTOM(6);
    	/**
    	 * The integer that a triangle_type attribute value is matched against in loadAttributes.
    	 */
    	public int value;
    	TriangleType(int v){value = v;}
    }



    /**
     * Together with baseRight and apexX, this is a fraction of the width used only by TOP and
     * BOTTOM. All three default to 0, which puts every point at x 0 and draws nothing visible, so
     * callers must set them.
     */
    public float baseLeft;
    public float baseRight;
    public float apexX;
    
    public Paint paint;
    public Path path;

    public TriangleView(Context context) {
        super(context);

        loadAttributes(null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadAttributes(attrs);

    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            Context context = getContext();
            TypedArray appearance = context.obtainStyledAttributes(
                    attrs, R.styleable.TriangleView, 0, 0);
            int viewType = appearance.getInt(R.styleable.TriangleView_triangle_type, 0);
            
            TriangleType theType = TriangleType.ORIGINAL;
            TriangleType[] types = TriangleType.values();
            // The scan does not stop at a match. An attribute value that matches no constant
            // leaves ORIGINAL in place.
            for(int i=0; i<types.length; i++){
            	if(viewType == types[i].value){
            		theType = types[i];
            	}
            }
            this.type = theType;
            
            // TypedArray instances from obtainStyledAttributes must be recycled once read.
            appearance.recycle();

        }
        // Created outside the attrs check so that views built in code, with null attrs, also have
        // a paint and path.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        path = new Path();

    }

    public TriangleType getType() {
        return type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // A right triangle with its right angle at the top-right corner, covering the upper-right
        // half of the view.
        if (this.type == TriangleType.RIGHT_TOP) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
            canvas.drawPath(path, paint);

        } 
        
        else if (this.type == TriangleType.LEFT_TOP) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
            path.moveTo(0, getHeight() / 2);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
            canvas.drawPath(path,paint);

        } 
        
        else if(this.type == TriangleType.TOP_MIDDLE) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
            path.moveTo(0, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth()/2, 0);
            path.close();
            canvas.drawPath(path, paint);
        }
        
        else if(this.type == TriangleType.BOTTOM_MIDDLE) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
            path.moveTo(0, 0);
            path.lineTo(getWidth() / 2, getHeight());
            path.lineTo(getWidth(), 0);
            path.close();
            

            canvas.drawPath(path, paint);

        } else if (this.type == TriangleType.TOP) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
        	path.moveTo(getWidth() * baseLeft, getHeight());
            path.lineTo(getWidth() * baseRight, getHeight());
            path.lineTo(getWidth() * apexX, 0);
            path.close();
            canvas.drawPath(path, paint);
        	
        } else if (this.type == TriangleType.BOTTOM) {
        	path.reset();
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
        	path.moveTo(getWidth() * baseLeft, 0);
            path.lineTo(getWidth() * baseRight, 0);
            path.lineTo(getWidth() * apexX, getHeight());
            path.close();
            canvas.drawPath(path, paint);

        } else {
        	canvas.drawColor(Color.TRANSPARENT);
        	paint.setColor(color);
        	path.reset();
    		path.moveTo(0, 0);
    		path.lineTo(getWidth(), getHeight() / 2);
    		path.lineTo(0, getHeight());
    		path.lineTo(0, 0);
    		canvas.drawPath(path, paint);
        }
        
        canvas.restore();
    }
	
	public void setColor(int color){
		this.color = color;
		// postInvalidate can be called from threads other than the UI thread.
		postInvalidate();
	}
    
}
