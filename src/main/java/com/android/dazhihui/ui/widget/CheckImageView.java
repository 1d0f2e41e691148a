package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A function icon with a check mark in its top right corner (shown while the functions are
 * edited), a red dot for new functions, and the states the editing reads: whether the icon may be
 * checked, whether it is one of the default functions and whether it was added.
 */
public class CheckImageView extends FrameLayout {

    public final ImageView imageView;
    public final ImageView checkView;
    public final View newFlag;
    public boolean canCheck = true;
    public boolean isDefault;
    public boolean isAdded;
    public boolean selfSelect;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mark = (int) (16 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        checkView = new ImageView(context);
        checkView.setVisibility(View.GONE);
        addView(checkView, new LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        newFlag = new View(context);
        newFlag.setBackground(dot);
        newFlag.setVisibility(View.GONE);
        addView(newFlag, new LayoutParams(mark / 2, mark / 2, Gravity.TOP | Gravity.END));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setCheckImageVisibility(int visibility) {
        checkView.setVisibility(visibility);
    }

    public void showNewFlag(boolean show) {
        newFlag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean getCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public boolean getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean added) {
        this.isAdded = added;
    }

    public void setSelfSelect(boolean selfSelect) {
        this.selfSelect = selfSelect;
    }
}
