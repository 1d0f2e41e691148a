package com.android.dazhihui.ui.widget.tipsview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-time guide laid over the whole screen: showTips asks the show listener to show it the
 * first time only (remembered under getTipsKey()), and a tap on it tells the tips click listener,
 * which by default closes it.
 */
public abstract class BaseTipsView extends FrameLayout {

    public interface ShowListener {
        void onShow(BaseTipsView view);
    }

    public interface OnTipsClickListener {
        void onTipsClick(BaseTipsView view);
    }

    public static final String PREFS = "tips_view";

    public ShowListener showListener;
    public OnTipsClickListener tipsClickListener = new OnTipsClickListener() {
        @Override
        public void onTipsClick(BaseTipsView view) {
            view.dismiss();
        }
    };

    public BaseTipsView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        setClickable(true);
    }

    /** The name under which it is remembered that these tips were shown. */
    public abstract String getTipsKey();

    public void setOnSureListener(ShowListener listener) {
        this.showListener = listener;
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.tipsClickListener = listener;
    }

    public void showTips(Activity activity) {
        if (activity == null || activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(getTipsKey(), false)) {
            return;
        }
        if (showListener != null) {
            showListener.onShow(this);
        } else {
            show(activity);
        }
    }

    public void show(Activity activity) {
        if (activity == null || getParent() != null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(getTipsKey(), true).apply();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
