/*
 * Base for trade screens whose header may carry tabs, with tab titles supplied by the subclass
 * through setupTabs. findViews reads markName from the intent, calls setupTabs to fill titles,
 * then builds the header tabs. initViews then selects the first tab and syncs the style icon. A
 * header click tagged 0 closes the screen, and one tagged 3 moves the shared styleMode on and
 * refreshes the current table page and icon. Tab changes record checkedIndex and call setTab.
 */
package com.android.melnero.ui.delegate.model.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.trade.history.query.TradeBaseTableFragment;
import app.ui.theme.StyleMode;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Collections;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public abstract class TradeBaseNewFragmentActivity extends TradeBaseFragmentActivity implements DzhHeader.HeaderListener {
    /**
     * Index of the tab last reported by the header; reset to 0 in findViews.
     */
    public int checkedIndex;
    public Resources resources;
    public String[] titles;

    @Override
    public boolean OnChildClick(View view) {
        // Every header child passed here must carry an Integer tag, or the cast fails.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == 0) {
            finish();
        } else if (intValue == 3) {
            AppSettings2 settings = AppSettings2.getInstance();
            // Stores the result in the shared styleMode so later title and page setup see the new
            // mode.
            styleMode = CommonHelper.adjustAndGet(1, styleMode.value, settings).styleMode;
            refreshRightImage();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        super.createTitleObj(context, titleConfig);
        // Flags depend on two things: whether the new style is on, and whether there is more than
        // one tab title. A null or single-title array counts as "one or none".
        if (AppConfig.isNewStyle()) {
            if (this.titles == null || this.titles.length <= 1) {
                titleConfig.flags = 8232;
            } else {
                titleConfig.flags = 8392;
            }
        } else if (this.titles == null || this.titles.length <= 1) {
            titleConfig.flags = 40;
        } else {
            titleConfig.flags = 200;
        }
        // A single title becomes the header title; with no titles or several, for example {"A",
        // "B"}, markName is shown instead.
        if (this.titles != null && this.titles.length == 1) {
            titleConfig.title = this.titles[0];
        } else {
            titleConfig.title = markName;
        }
        if (styleMode == StyleMode.ORIGINAL) {
            titleConfig.rightImage = getResources().getDrawable(R.drawable.card);
        } else {
            titleConfig.rightImage = getResources().getDrawable(R.drawable.list);
        }
        titleConfig.listener = this;
    }

    @Override
    public void findViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras markName keeps whatever it held; with extras but no key it becomes
            // "".
            markName = extras.getString("name_Mark", "");
        }
        this.resources = getResources();
        this.checkedIndex = 0;
        // Must run before the tabs are built, since it is what fills titles.
        setupTabs();
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        if (this.titles != null && this.titles.length > 0) {
            ArrayList arrayList = new ArrayList(this.titles.length);
            Collections.addAll(arrayList, this.titles);
            // Tabs are only created when at least one title exists.
            this.header.initTabs(this, this, arrayList);
        }
    }

    @Override
    public void initViews() {
        this.header.setOnCheckedChangeListener(this);
        // Runs after the listener is attached, so selecting the first tab also goes through
        // onCheckedChanged.
        this.header.selectTab(0, -1);
        refreshRightImage();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, int index, boolean checked) {
        this.checkedIndex = index;
        setTab(-1);
    }

    public final void refreshRightImage() {
        // Only table fragments are told the style; other page types just get the icon update.
        if (this.currentPage instanceof TradeBaseTableFragment) {
            ((TradeBaseTableFragment) this.currentPage).setViewState(styleMode);
        }
        if (styleMode == StyleMode.ORIGINAL) {
            this.header.setRightImage(getResources().getDrawable(R.drawable.card));
        } else {
            this.header.setRightImage(getResources().getDrawable(R.drawable.list));
        }
    }

    public abstract void setupTabs();
}
