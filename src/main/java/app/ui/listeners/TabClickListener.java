/*
 * Handles taps on tab items, where the tapped view's Integer tag is its tab index. A tap on a
 * different tab switches to it and reports onIndexScrolled, while a tap on the current tab only
 * reports onIndexSelected.
 */
package app.ui.listeners;

import android.view.View;

import com.android.melnero.ui.widget.CommonTabLayout;

/**
 * 页签栏点击监听专用类
 */

public class TabClickListener implements View.OnClickListener{

    public final CommonTabLayout tabLayout;

    public TabClickListener (CommonTabLayout tabLayout){
        this.tabLayout=tabLayout;
    }


    @Override
    public void onClick(View view) {
        // Every tab view must carry an Integer tag. A missing tag throws a NullPointerException
        // when it is unboxed.
        int currentItemId=(Integer)view.getTag();
        if(tabLayout.currentTab!=currentItemId){
            //切换到点击的页签
            tabLayout.setCurrentTab(currentItemId);
            //回调
            if(tabLayout.tabSelectListener!=null)
                tabLayout.tabSelectListener.onIndexScrolled(currentItemId);
        }else{
            //点击相同ITEM 回调
            if(tabLayout.tabSelectListener!=null)
                tabLayout.tabSelectListener.onIndexSelected(currentItemId);
        }
    }
}
