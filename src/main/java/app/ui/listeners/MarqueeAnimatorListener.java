/*
 * After each scroll step of a vertical marquee, moves the top item view to the bottom and rebinds
 * both item views. The layout then shows data entry currentIndex followed by the next entry,
 * wrapping round the data list. It changes the layout's currentIndex, its child order and its
 * itemViews list, which must stay in the same order as the children.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;

/**
 * 垂直跑马灯专用监听器
 */

public class MarqueeAnimatorListener implements Animator.AnimatorListener {
    public final VerticalMarqueeLayout layout;

    public MarqueeAnimatorListener(VerticalMarqueeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With one data entry or none there is nothing to scroll, so the index and the views are
        // left untouched.
        if(layout.dataList.size()<=1)return;
        layout.currentIndex++;
        // Child 0 and itemViews[0] are removed together and the view is re-added at the end, which
        // keeps the children and itemViews aligned.
        layout.removeViewAt(0);
        View movedView=(View) layout.itemViews.remove(0);
        layout.itemViews.add(movedView);
        layout.addItemView(movedView);
        // Example with 3 entries: at index 1 the views show entries 1 and 2. Reaching index 2, the
        // last, shows 2 and then wraps the second view to entry 0. Reaching 3 resets the index to
        // 0 and shows 0 and 1.
        if(layout.currentIndex==layout.dataList.size()-1){
            if(layout.itemBinder!=null){
                layout.itemBinder.bindItem((View) layout.itemViews.get(0),layout.dataList.get(layout.currentIndex));
                layout.itemBinder.bindItem(movedView,layout.dataList.get(0));
            }
        }else if(layout.currentIndex==layout.dataList.size()){
            layout.currentIndex=0;
            if(layout.itemBinder!=null){
                layout.itemBinder.bindItem((View) layout.itemViews.get(0),layout.dataList.get(layout.currentIndex));
                layout.itemBinder.bindItem(movedView,layout.dataList.get(layout.currentIndex+1));
            }
        }else{
            if(layout.itemBinder!=null){
                layout.itemBinder.bindItem((View) layout.itemViews.get(0),layout.dataList.get(layout.currentIndex));
                layout.itemBinder.bindItem(movedView,layout.dataList.get(layout.currentIndex+1));
            }
        }
        // Reapplying the same layout params requests a new layout pass, so the moved child is
        // positioned again.
        ViewGroup.LayoutParams layoutParams=layout.getLayoutParams();
        layout.setLayoutParams(layoutParams);
        layout.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
