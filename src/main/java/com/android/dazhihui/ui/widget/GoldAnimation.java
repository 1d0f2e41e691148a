/*
 * Plays a coin reward animation: a message view fades and scales in, three coin views drop in
 * turn, and goldText counts up to a target. GoldCountHandler runs the count, holding the view
 * weakly and re-sending message 0 every 100 ms until the target is reached. initViews must run
 * before playGoldAnimation, as each constructor ensures, because it creates the views, the handler
 * and all animations.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.listeners.GoldAnimationClearRunnable;

import com.android.dazhihui.R;

import java.lang.ref.WeakReference;

/**
 * 描述：金币获得动画
 */
public class GoldAnimation extends FrameLayout {
    public View rootView;
    public TextView goldText;//显示金币数量
    /**
     * Count target; playGoldAnimation overwrites it with its argument.
     */
    public int maxProgress = 100;//最大值
    public View loginSuccessView;
    public View goldFullView;
    public AnimationSet animationSet;
    public GoldCountHandler countHandler;
    public TranslateAnimation translateAnim1;
    public TranslateAnimation translateAnim2;
    public TranslateAnimation translateAnim3;
    public ScaleAnimation scaleAnimation;
    public View gold1View;
    public View gold2View;
    public View gold3View;
    public View goldBtnView;

    /**
     * 初始化视图
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public GoldAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GoldAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoldAnimation(Context context) {
        super(context);
        initViews();
    }

    /**
     * Does nothing if the layout has no gold_btn view.
     */
    public void setOnBtnClickListener(OnClickListener onClickListener) {
        if (goldBtnView != null) {
            goldBtnView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 播放金币动画
     *
     * @param progress 显示金币数量
     */
    public void playGoldAnimation(int progress) {
        this.maxProgress = progress;
        loginSuccessView.setVisibility(View.VISIBLE);//显示恭喜获得了多少金币
        loginSuccessView.startAnimation(animationSet);
        // Setting running to false, zeroing count and dropping queued messages before sending
        // message 0 restarts the count from zero even while an earlier count is still running.
        GoldCountHandler handler = this.countHandler;//重新开始计数
        handler.running = false;
        handler.count = 0;
        handler.removeMessages(0);
        handler.sendMessage(handler.obtainMessage(0));
        gold1View.setVisibility(View.VISIBLE);//第一个金币动画
        gold1View.startAnimation(translateAnim1);
        // Coins two and three start 300 ms and 600 ms after the first, so the three drops are
        // staggered.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold2View.startAnimation(translateAnim2);//第二个金币动画
                gold2View.setVisibility(View.VISIBLE);
            }
        }, 300);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold3View.startAnimation(translateAnim3);//第三个金币动画
                gold3View.setVisibility(View.VISIBLE);
            }
        }, 600);
        goldFullView.startAnimation(scaleAnimation);
    }

    public final void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gold_animation_layout, this, true);
        goldText = (TextView) rootView.findViewById(R.id.dzh_gold);
        loginSuccessView = rootView.findViewById(R.id.login_sucess);
        goldBtnView = rootView.findViewById(R.id.gold_btn);
        goldFullView = rootView.findViewById(R.id.gold_full);
        gold1View = rootView.findViewById(R.id.gold1);
        gold2View = rootView.findViewById(R.id.gold2);
        gold3View = rootView.findViewById(R.id.gold3);
        gold2View.setVisibility(View.GONE);
        gold3View.setVisibility(View.GONE);

        loginSuccessView.setVisibility(View.GONE);
        // The count ticks every 100 ms; the handler binds to the looper of the thread that builds
        // the view.
        countHandler = new GoldCountHandler(this, 100);
        // true makes the fade and scale share one interpolator. The fade runs 1500 ms, while the
        // scale from 0 to 1.4 about the centre runs 2000 ms.
        animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);//控制透明度
        animation.setDuration(1500);
        animationSet.addAnimation(animation);   // 给 AnimationSet 添加动画
        ScaleAnimation animation1 = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//缩放动画
        animation1.setDuration(2000);
        animationSet.addAnimation(animation1);

        //第一个金币动画
        translateAnim1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        // Each coin moves from its own position down by 65% of the parent's height in 400 ms and
        // repeats, 100 times for the first two coins and 1000 times for the third.
        translateAnim1.setDuration(400);
        translateAnim1.setRepeatCount(100);
        //第二个金币动画
        translateAnim2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        translateAnim2.setDuration(400);
        translateAnim2.setRepeatCount(100);
        //第三个金币动画
        translateAnim3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        translateAnim3.setDuration(400);
        translateAnim3.setRepeatCount(1000);
        // The full-coin view grows from nothing to full size about its centre over 3 seconds.
        scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
    }

    /**
     * 金币获得动画数量计数器
     */

    public static class GoldCountHandler extends Handler {
        /**
         * The weak reference lets the view be collected while messages are queued; once it is
         * gone, a message neither updates text nor schedules another.
         */
        public WeakReference<GoldAnimation> animationRef;//使用弱引用
        public long intervalMs;//定时器间隔
        public int count = 0;//计数器
        public boolean running = false;//是否停止运行

        public GoldCountHandler(GoldAnimation goldAnimation, int sendMessageInterval) {
            super();
            animationRef = new WeakReference<>(goldAnimation);
            intervalMs = sendMessageInterval;
        }

        /**
         * Does nothing while running is true. Otherwise it adds 3 to count; below maxProgress it
         * shows the count and re-sends message 0 after intervalMs. At or past the target it shows
         * maxProgress exactly, posts a GoldAnimationClearRunnable after 600 ms and resets count.
         * With a target of 10 it shows 3, 6 and 9; the next tick reaches 12, so 10 is shown, four
         * ticks in all.
         */
        @Override
        public void handleMessage(Message msg) {
            boolean mIsUp = false;
            if (!running) {
                if (animationRef.get() != null) {
                    if ((count += 3) < animationRef.get().maxProgress) {
                        animationRef.get().goldText.setText(String.valueOf(count));
                        mIsUp = true;//继续更新
                    } else {
                        count = animationRef.get().maxProgress;
                        animationRef.get().goldText.setText(String.valueOf(count));
                        postDelayed(new GoldAnimationClearRunnable(this), 600);
                        count = 0;
                    }
                }
                if (mIsUp) {//继续更新
                    removeMessages(0);
                    sendMessageDelayed(obtainMessage(0), intervalMs);
                }
            }
        }
    }
}
