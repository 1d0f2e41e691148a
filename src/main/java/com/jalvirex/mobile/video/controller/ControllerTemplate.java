/*
 * A skeleton click controller: on each click it casts its context to TKActivity, but its switch
 * handles no view id, and it attaches itself only for registration code 7974913.
 */
package com.jalvirex.mobile.video.controller;

import android.view.View;

import com.android.thinkive.framework.compatible.ListenerControllerAdapter;
import com.android.thinkive.framework.compatible.TKActivity;

public class ControllerTemplate extends ListenerControllerAdapter
                                              implements View.OnClickListener{
    public TKActivity mActivity;

    @Override
    public void onClick(View v) {
        // The cast requires the hosting context to be a TKActivity.
        mActivity = (TKActivity)this.getContext();
        switch (v.getId()) {
            default:
                break;
        }
    }
    
    @Override
    public void register(int code, View view) {
        if (code == 7974913) {
            view.setOnClickListener(this);
        }
    }
}
