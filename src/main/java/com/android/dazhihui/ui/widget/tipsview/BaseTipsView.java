package com.android.dazhihui.ui.widget.tipsview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-time guide laid over the whole screen. showTips asks the sure listener to show it (or shows
 * it at once when none is set) unless it was shown before; a tap takes it away and tells the
 * tips click listener.
 */
public abstract class BaseTipsView extends FrameLayout {

    public interface TipsListener {
        void onReady(BaseTipsView baseTipsView);
    }

    public interface OnTipsClickListener {
        void onTipsClick(BaseTipsView baseTipsView);
    }

    public static final String PREFS_NAME = "tips_view";

    public TipsListener sureListener;
    public OnTipsClickListener tipsClickListener;

    public BaseTipsView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (tipsClickListener != null) {
                    tipsClickListener.onTipsClick(BaseTipsView.this);
                }
            }
        });
    }

    public void setOnSureListener(TipsListener listener) {
        this.sureListener = listener;
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.tipsClickListener = listener;
    }

    public boolean hasShown() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(getClass().getSimpleName(), false);
    }

    public void showTips(Activity activity) {
        if (activity == null || hasShown()) {
            return;
        }
        if (sureListener != null) {
            sureListener.onReady(this);
        } else {
            show(activity);
        }
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(getClass().getSimpleName(), true).apply();
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
