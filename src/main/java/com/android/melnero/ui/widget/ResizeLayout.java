/*
 * Relays each size change of this RelativeLayout to a single registered listener, letting callers
 * react when the layout is resized.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The framework size update runs first; nothing is reported until a listener has been set.
		if (null != resizeListener) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}

	public static interface ResizeListener {
		public void onResize(int w, int h, int oldw, int oldh);
	}

	public ResizeListener resizeListener;

	/**
	 * Each call replaces the previous listener, and passing null stops the notifications.
	 */
	public void setOnResizeListener(ResizeListener listener) {
		resizeListener = listener;
	}
}
