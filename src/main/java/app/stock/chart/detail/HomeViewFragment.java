package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import app.ui.theme.BaseFragment;

/**
 * A page of two views in one place that take turns: on message 0 the hidden one (secondView) slides
 * in (AdvertAnimationListener hides the shown one as it starts and asks for the next turn two
 * seconds after it ends).
 */
public class HomeViewFragment extends BaseFragment {
    public View firstView;
    public View secondView;
    public boolean isAnimating;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !isAnimating && firstView != null && getView() != null) {
                if (firstView.getVisibility() != View.VISIBLE) {
                    View shown = secondView;
                    secondView = firstView;
                    firstView = shown;
                }
                Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                slide.setDuration(300);
                slide.setAnimationListener(new AdvertAnimationListener(HomeViewFragment.this));
                secondView.startAnimation(slide);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        firstView = new View(getActivity());
        secondView = new View(getActivity());
        secondView.setVisibility(View.GONE);
        root.addView(firstView);
        root.addView(secondView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(0);
    }
}
