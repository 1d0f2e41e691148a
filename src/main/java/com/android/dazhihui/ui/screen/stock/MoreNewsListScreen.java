/*
 * Shows one news list screen whose content fragment and header behaviour are chosen by intent
 * extras. init reads the extras into fields and places either a NewsListFragment (screenType 0) or
 * a BulletinListScreen (screenType 1) into the myFragment container. It then configures the
 * header, whose click callback finishes the screen, refreshes the list fragment or opens stock
 * search. changeLookFace pushes the current theme into the header. onPause and onResume rebuild an
 * expected title from login state and compare it with this screen's title.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.LookFace;
import app.stock.chart.detail.BulletinListScreen;
import app.stock.chart.detail.NewsListFragment;
import app.belsavan.sync.BelsaVanManager;
import app.format.AppConfig;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MoreNewsListScreen extends BaseActivity {
    /**
     * Assigned only when screenType is 0 and stays null otherwise; the header's tag 2 handler
     * calls refresh on it.
     */
    public NewsListFragment listFragment;
    public int newsType;
    /**
     * 0 selects NewsListFragment and 1 selects BulletinListScreen; any other value adds no
     * fragment, though the empty transaction is still committed.
     */
    public int screenType;
    public BulletinListScreen selfNewsFragment;
    public boolean selfNewsAll;
    public String title;
    public String url;
    public DzhHeader header;

    @Override // com.android.dazhihui.ui.screen.BaseActivity
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null) {
            return;
        }
        // Ordinals 0 and 1 both copy the theme into the header and redraw it, and other ordinals
        // do nothing beyond the superclass call. header is null until init assigns it, so an
        // earlier call runs only the superclass.
        switch (lookFace.ordinal()) {
            case 0:
                if (this.header != null) {
                    this.header.mLookFace = lookFace;
                    this.header.refreshView();
                    return;
                }
                return;
            case 1:
                if (this.header != null) {
                    this.header.mLookFace = lookFace;
                    this.header.refreshView();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.android.dazhihui.ui.screen.BaseActivity
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.more_news_list_layout);
        Intent intent = getIntent();
        this.title = intent.getStringExtra("name");
        // Defaults are type 1, screenType 0 and self_news_all false; name and url stay null when
        // absent.
        this.newsType = intent.getIntExtra("type", 1);
        this.screenType = intent.getIntExtra("screenType", 0);
        this.url = intent.getStringExtra("url");
        this.header = (DzhHeader) findViewById(R.id.customHeader);
        this.selfNewsAll = intent.getBooleanExtra("self_news_all", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.screenType == 0) {
            this.listFragment = NewsListFragment.newInstance(this.newsType, this.url, this.title, false, this.selfNewsAll);
            transaction.replace(R.id.myFragment, this.listFragment);
        } else if (this.screenType == 1) {
            this.selfNewsFragment = new BulletinListScreen();
            transaction.replace(R.id.myFragment, this.selfNewsFragment);
        }
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // that the replace may not survive a state restore.
        transaction.commitAllowingStateLoss();
        this.header.setHeaderListener(this, new DzhHeader.ChildClickListener2() {
            @Override // com.android.dazhihui.ui.widget.DzhHeader.ChildClickListener2
            public void createTitleObj(Context parentActivity, DzhHeader.TitleConfig titleConfig) {
                if (MoreNewsListScreen.this.screenType == 0) {
                    // Each screen type sets its own header type code; with any other screenType
                    // the config keeps its default type.
                    titleConfig.type = 8744;
                } else if (MoreNewsListScreen.this.screenType == 1) {
                    titleConfig.type = 8232;
                }
                titleConfig.title = MoreNewsListScreen.this.title;
                titleConfig.rightIcon = parentActivity.getResources().getDrawable(R.drawable.icon_refresh);
                titleConfig.childClickListener = new DzhHeader.ChildClickListener() {
                    @Override // com.android.dazhihui.ui.widget.DzhHeader.ChildClickListener
                    public boolean OnChildClick(View v) {
                        // Each header child carries an Integer tag. 0 finishes the screen, 2
                        // refreshes the list fragment, and 3 opens SearchStockScreen. 1 and any
                        // other value are consumed without action, and every path returns true.
                        int id = ((Integer) v.getTag()).intValue();
                        switch (id) {
                            case 0:
                                MoreNewsListScreen.this.finish();
                                return true;
                            case 1:
                            default:
                                return true;
                            case 2:
                                MoreNewsListScreen.this.listFragment.refresh();
                                return true;
                            case 3:
                                Intent searchIntent = new Intent(MoreNewsListScreen.this.getApplicationContext(), SearchStockScreen.class);
                                MoreNewsListScreen.this.startActivity(searchIntent);
                                return true;
                        }
                    }
                };
            }

            @Override // com.android.dazhihui.ui.widget.DzhHeader.ChildClickListener2
            public void getTitle(DzhHeader header) {
            }
        });
        // Runs after the header listener is set, so the header redraws with the activity's current
        // theme.
        changeLookFace(mLookFace);
    }

    @Override // com.android.dazhihui.ui.screen.BaseActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        String defaultName = getResources().getString(R.string.stock_self_news);
        String name = "";
        // When logged in, the expected name is the selected group name plus a fixed suffix, so
        // group "A" gives "A" followed by that suffix. When logged out, it is the stock_self_news
        // string.
        if (AppConfig.isLoggedIn()) {
            String groupName = BelsaVanManager.getInstance().getSelectedGroupName();
            name = groupName + "新闻";
        } else {
            name = defaultName;
        }
        // Throws NullPointerException only when the title is non-empty, equals the expected name,
        // and the application instance is null.
        if (!TextUtils.isEmpty(this.title) && this.title.equals(name) && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    }

    @Override // com.android.dazhihui.ui.screen.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        String defaultName = getResources().getString(R.string.stock_self_news);
        String name = "";
        if (AppConfig.isLoggedIn()) {
            String groupName = BelsaVanManager.getInstance().getSelectedGroupName();
            name = groupName + "新闻";
        } else {
            name = defaultName;
        }
        // Same check as onPause, run each time the screen returns to the foreground.
        if (!TextUtils.isEmpty(this.title) && this.title.equals(name) && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    }
}
