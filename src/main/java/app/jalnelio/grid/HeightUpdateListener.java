/*
 * Animates a view's height: on each frame the animator's Integer value is written into the view's
 * layout params, and setting the params again asks for a new layout.
 */
package app.jalnelio.grid;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGridView;

/**
 * HeightUpdateListener 动画更新时设置view的高度
 */
public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final View view;

	public HeightUpdateListener(CustomGridView gridView, View view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		// The cast needs an animator that produces Integer values, such as ValueAnimator.ofInt;
		// float values would throw ClassCastException.
		int height = (Integer) valueAnimator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

}
