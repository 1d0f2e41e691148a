/*
 * A LinearLayout whose height is capped at a fraction of the display height. The cap, maxHeight,
 * is computed from maxRatio and the default display height in every constructor. It is recomputed
 * on configuration changes and when the ratio is set. onMeasure rewrites the incoming height spec
 * to respect the cap before LinearLayout measures its children.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Fraction of the display height allowed. It is applied when maxHeight is recomputed, not read
     * directly during measuring.
     */
    public float maxRatio = 0.6f;

    /**
     * Height cap in pixels. Zero or less means it has not been computed yet.
     */
    public float maxHeight = 0;


    public MaxHeightLinearLayout(Context context) {
        super(context);

        updateMaxHeight();
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateMaxHeight();
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        updateMaxHeight();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        updateMaxHeight();
    }

    /**
     * At construction maxHeight is 0, so the first branch runs. Example: a display height of 1920
     * and ratio 0.6 give 1152. A positive value is only lowered, never raised, by this method.
     */
    public final void updateMaxHeight() {
        if (this.maxHeight <= 0) {
            this.maxHeight = this.maxRatio * this.getDisplayHeight(getContext());
        } else {
            this.maxHeight = Math.min(this.maxHeight, this.maxRatio * this.getDisplayHeight(getContext()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike updateMaxHeight, this always replaces the cap, so a cap can grow again, for
        // example after rotation changes the display height.
        this.maxHeight = this.maxRatio * this.getDisplayHeight(getContext());
        this.requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int constrainedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY and AT_MOST are clamped and keep their mode; UNSPECIFIED becomes AT_MOST maxHeight. An EXACTLY request above
        // the cap therefore becomes exactly maxHeight.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                if (constrainedHeight > this.maxHeight) {
                    constrainedHeight = (int) this.maxHeight;
                }
                break;

            case MeasureSpec.AT_MOST:
                if (constrainedHeight > this.maxHeight) {
                    constrainedHeight = (int) this.maxHeight;
                }
                break;

            case MeasureSpec.UNSPECIFIED:
                // With no parent limit, the content may grow up to the cap but not beyond it.
                constrainedHeight = (int) this.maxHeight;
                mode = MeasureSpec.AT_MOST;
                break;
            default:
                break;
        }
        // The float cap is truncated to int, so 1152.6 becomes 1152.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(constrainedHeight, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxRatio(float maxRatio) {
        this.maxRatio = maxRatio;
        // Replaces any previous cap rather than taking the minimum, then requests layout so the
        // new limit applies.
        this.maxHeight = this.maxRatio * this.getDisplayHeight(getContext());
        this.requestLayout();
    }

    public final int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height, in pixels.
        return wm.getDefaultDisplay().getHeight();
    }
}
