/*
 * Lays out a horizontal row with a "最小" label, a seek bar that fills the space between, and a "最大"
 * label, all built in code by init from every constructor. The bar runs from 0 to 100 and starts
 * at 0. changeLookFace switches label colors and the bar's thumb and track drawables between a
 * white set and a black set. getDisplayLookFace answers from the attached container when one is
 * set, and from the app-wide setting otherwise.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;

/**
 * 带最小、最大标签的滑动条布局
 */
public class BondSeekLayout extends LinearLayout implements ILookFaceView {
    public SeekBar seekBar;
    public TextView reduceTextView;
    public TextView increaseTextView;
    public BondContainer bondContainer;

    public BondSeekLayout(Context context) {
        super(context);
        init();
    }

    public BondSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondSeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BondSeekLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // This 18dp value is used as the labels' height in their layout params, not as a width.
        int tvWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());

        //减少按钮
        reduceTextView = new TextView(getContext());
        reduceTextView.setText("最小");
        reduceTextView.setGravity(Gravity.CENTER_VERTICAL);
        reduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Each label takes its own hash code as view id, so it has an id without an XML id
        // resource.
        reduceTextView.setId(reduceTextView.hashCode());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tvWidth);
        addView(reduceTextView, lp);

        //滑动条
        seekBar = new SeekBar(getContext());
        //获取14dp的pix单位数量
        int seekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // The bar is 14dp tall, and weight 1 makes it take the row's leftover width between the
        // two wrap-content labels.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, seekHeight);
        lp.weight = 1;
        addView(seekBar, lp);

        //增加按钮
        increaseTextView = new TextView(getContext());
        increaseTextView.setText("最大");
        increaseTextView.setGravity(Gravity.CENTER_VERTICAL);
        increaseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        increaseTextView.setId(increaseTextView.hashCode());
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tvWidth);
        addView(increaseTextView, lp);

        // Setting the maximum first keeps later progress values within 0–100; progress 0 puts the
        // thumb at the "最小" end.
        seekBar.setMax(100);
        seekBar.setProgress(0);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        Resources resources = getResources();
        // Only WHITE gets the white resources; every other LookFace value falls through to the
        // black set.
        if (lookFace == LookFace.WHITE) {
            int color = ResourcesCompat.getColor(resources, R.color.bond_detail_label_white, null);
            reduceTextView.setTextColor(color);
            increaseTextView.setTextColor(color);
            // Thumb and track drawables are fetched again and replaced on every theme change
            // rather than tinted in place.
            seekBar.setThumb(ResourcesCompat.getDrawable(resources, R.drawable.bund_seekbar_thumb_white,null));
            Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.bond_seekbar_white, null);
            seekBar.setProgressDrawable(drawable);
        }else {
            int color = ResourcesCompat.getColor(resources, R.color.bond_detail_label_black, null);
            reduceTextView.setTextColor(color);
            increaseTextView.setTextColor(color);
            seekBar.setThumb(ResourcesCompat.getDrawable(resources, R.drawable.bund_seekbar_thumb_black,null));
            seekBar.setProgressDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bond_seekbar_black, null));

        }
    }

    /**
     * The container is stored only for getDisplayLookFace to consult.
     */
    public void setBondContainer(BondContainer bondContainer) {
        this.bondContainer = bondContainer;
    }

    @Override
    public LookFace getDisplayLookFace() {
        // With no container attached, the theme comes from the global AppSettings2 instance
        // instead.
        if (bondContainer != null) {
            return bondContainer.getDisplayLookFace();
        } else {
            return AppSettings2.getInstance().lookFace;
        }
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }



}
