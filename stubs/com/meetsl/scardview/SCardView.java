package com.meetsl.scardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SCardView (com.meetsl.scardview), which no registry serves: a card container, a
 * FrameLayout whose outline is clipped and raised like a card.
 */
public class SCardView extends FrameLayout {
    public SCardView(Context context) {
        this(context, null);
    }

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
        setElevation(getResources().getDisplayMetrics().density * 2);
    }
}
