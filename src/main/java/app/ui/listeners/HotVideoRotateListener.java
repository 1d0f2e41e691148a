/*
 * Drives a rotating carousel of hot-video entries. When a roll animation ends, the head of the
 * flow's shared allHotList moves to the back, or to just before a trailing "更多" entry. The new
 * head is copied into the one-item hotList, and both lists are pushed to hotDataView. A MSG_ROLL
 * message is then posted on the flow's handler after the new head's period, so the next roll
 * follows.
 */
package app.ui.listeners;

import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.widget.HotVideoViewFlow;

import java.io.PrintStream;

/**
 * HotVideoViewFlow 轮播动画监听：动画结束后轮换数据并安排下一次轮播
 */

public class HotVideoRotateListener implements Animation.AnimationListener {

    public final HotVideoViewFlow flow;

    public HotVideoRotateListener(HotVideoViewFlow flow) {
        this.flow=flow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        PrintStream out = System.out;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flow.rollView.clearAnimation();
        // With zero or one entry there is nothing to rotate, and no further roll is scheduled, so
        // the carousel stops here.
        if (flow.allHotList.size() <= 1) {
            return;
        }
        HotVideoPushStockVo pushVo = flow.allHotList.get(0);

        boolean hasGengduo = false;
        // The "更多" entry only counts when the list holds exactly five entries and it sits last. In
        // that case the old head is reinserted at index 3, so [A,B,C,D,更多] becomes [B,C,D,A,更多].
        if (flow.allHotList.size() == 5 && flow.allHotList.get(4).getOwnerName().equals("更多")) {
            hasGengduo = true;
        }
        flow.allHotList.remove(0);
        if(hasGengduo){
            flow.allHotList.add(3,pushVo);// 往更多前面添加
        } else{
            flow.allHotList.add(pushVo);
        }

        flow.hotList.clear();
        flow.hotList.add(flow.allHotList.get(0));
        flow.hotDataView.setAllHotData(flow.allHotList);
        flow.hotDataView.setHotData(flow.hotList);

        // The delay in milliseconds comes from the new head's period string. For example, "3000"
        // gives 3000, while an empty or non-numeric value keeps the 5000 default.
        String nextTime = flow.allHotList.get(0).getOwnerPeriod();
        int time = 5000;
        if(!TextUtils.isEmpty(nextTime)){
            try{
                time = Integer.parseInt(nextTime);
            }catch (NumberFormatException e){
            }
        }
        if(flow.allHotList.size()>1) {
            Handler handler = flow.handler;
            handler.sendMessageDelayed(handler.obtainMessage(HotVideoViewFlow.MSG_ROLL), time);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        PrintStream out = System.out;
    }
}
