package com.android.thinkive.framework.compatible;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.ThinkiveInitializer;

/**
 * Stand-in for the Thinkive framework's TKFragmentActivity (com.android.thinkive.framework, an SDK
 * no registry serves): the framework's fragment screen, on the framework's activity stack while it
 * lives, with the four set-up steps its screens implement.
 */
public abstract class TKFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThinkiveInitializer.getInstance().pushActivity(getClass().getName(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThinkiveInitializer.getInstance().popActivity(getClass().getName());
    }

    public abstract void initViews();

    public abstract void findViews();

    public abstract void setListeners();

    public abstract void initData();
}
