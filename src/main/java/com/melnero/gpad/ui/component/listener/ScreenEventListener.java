package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.ui.component.SubMenuItem;

/** What a pad screen hosting content pages is told: refresh, retry, slides over the page, and sub menu clicks. */
public interface ScreenEventListener {
    void onRefresh();

    void onRetry();

    void onSlideStateChanged(int state);

    /** 2 to slide to the next page, 3 to the one before. */
    void onSlide(int direct);

    void onSubMenuItemClick(SubMenuItem subMenuItem, int secondPostion, int thirdPostion);
}
