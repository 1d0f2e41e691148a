package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image button of a screen's own header (the asset screens' back button). */
public class WriteableImageView extends ImageView {

    public WriteableImageView(Context context) {
        super(context);
    }

    public WriteableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
