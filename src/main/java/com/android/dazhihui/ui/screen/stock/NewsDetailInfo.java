/*
 * Shows one news article in a ViewPager whose adapter always holds exactly one CommentDialogHost
 * fragment, built from the launch intent's extras. The static starters pack the article fields
 * into a Bundle and launch the activity, and init builds the pager and adapter from that same
 * bundle. The adapter batches fragment attach, add and detach into one transaction per update
 * cycle and tracks the visible fragment. onKeyDown inspects that fragment to decide how the back
 * key is handled. onResume and onPause time each foreground span and record it against the news
 * id.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.ads.AppSettings;
import app.stock.chart.detail.CommentDialogHost;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.util.Functions;

public class NewsDetailInfo extends BaseActivity {
    public NewsDetailPagerAdapter pagerAdapter;
    /**
     * Set at construction and reset in every onResume and onPause, so each onPause measures only
     * the latest foreground span.
     */
    public long resumeTimeMillis = SystemClock.uptimeMillis();
    /**
     * Empty string when the extras lack newsId and null when there are no extras; in either case
     * onPause records nothing.
     */
    public String newsId;
    public MyViewPager viewPager;

    @Override // com.android.dazhihui.ui.screen.BaseActivity
    public void init(Bundle bundle) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.newsId = getIntent().getExtras().getString("newsId", "");
        }
        this.viewPager = new MyViewPager(this);
        // The adapter adds fragments under container.getId(), so the pager needs an id; hashCode
        // supplies one at runtime instead of a resource id.
        this.viewPager.setId(this.viewPager.hashCode());
        setContentView(this.viewPager);
        // The intent's extras Bundle becomes the arguments of the page fragment, so the keys
        // written by startNewsDetail reach the fragment unchanged.
        this.pagerAdapter = new NewsDetailPagerAdapter(getSupportFragmentManager(), getIntent().getExtras());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change, so input opened on the previous
                // page does not stay up.
                InputMethodManager imm = (InputMethodManager) NewsDetailInfo.this.getSystemService("input_method");
                imm.hideSoftInputFromWindow(NewsDetailInfo.this.viewPager.getWindowToken(), 0);
                if (position == 1) {
                    Functions.sendStat("", 20088);
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** startNewsDetail under the name the news lists call it by. */
    public static void open(Context context, String url, String newsId, String newsTitle, String title, String source, String summary, String stock, String advTypeShare) {
        startNewsDetail(context, url, newsId, newsTitle, title, source, summary, stock, advTypeShare);
    }

    /**
     * This variant also stores advTypeShare. Every value goes into the extras under a fixed key,
     * and a null argument is stored as a null entry.
     */
    public static void startNewsDetail(Context context, String url, String newsId, String newsTitle, String title, String source, String summary, String stock, String advTypeShare) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("source", source);
        bundle.putString("news_title", newsTitle);
        bundle.putString("summary", summary);
        bundle.putString("stock", stock);
        bundle.putString("newsId", newsId);
        bundle.putString("advTypeShare", advTypeShare);
        Intent intent = new Intent(context, NewsDetailInfo.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the variant above minus advTypeShare, so the detail fragment receives no
     * advTypeShare extra.
     */
    public static void startNewsDetail(Context context, String url, String newsId, String newsTitle, String title, String source, String summary, String stock) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("source", source);
        bundle.putString("news_title", newsTitle);
        bundle.putString("summary", summary);
        bundle.putString("stock", stock);
        bundle.putString("newsId", newsId);
        Intent intent = new Intent(context, NewsDetailInfo.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: close the open dialog of the detail page, or return to the first page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the primary fragment is not a CommentDialogHost, back scrolls to page 0 and is
            // consumed instead of leaving the activity. This includes the null case before the
            // first setPrimaryItem.
            if (!(this.pagerAdapter.currentPrimaryItem instanceof CommentDialogHost)) {
                this.viewPager.setCurrentItem(0, true);
                return true;
            }
            CommentDialogHost detail = (CommentDialogHost) this.pagerAdapter.currentPrimaryItem;
            // A showing dialog is dismissed and the key consumed; otherwise the key falls through
            // to the superclass.
            if (detail.dialog.isShowing()) {
                detail.dialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // com.android.dazhihui.ui.screen.BaseActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        // Example: resumed at 10,000 ms uptime and paused at 13,500 ms gives 3,500 ms for this
        // news id. The timestamp is reset so a later pause without a resume measures from here.
        long duration = SystemClock.uptimeMillis() - this.resumeTimeMillis;
        this.resumeTimeMillis = SystemClock.uptimeMillis();
        // Zero-length spans and an empty or null id are skipped.
        if (duration > 0 && !TextUtils.isEmpty(this.newsId)) {
            AppSettings settings = AppSettings.getInstance();
            AppSettings.StatScreen screen = AppSettings.StatScreen.SCREEN_NEWS_CONTENT;
            settings.recordDuration(this.newsId, duration);
        }
    }

    @Override // com.android.dazhihui.ui.screen.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        this.resumeTimeMillis = SystemClock.uptimeMillis();
    }

    /**
     * Adds or re-attaches fragments in instantiateItem and detaches them in destroyItem, all in
     * one pending transaction that finishUpdate commits. Pages are looked up again by tag, so a
     * detached page is reused rather than recreated.
     */
    public static class NewsDetailPagerAdapter extends PagerAdapter {
        public Bundle args;
        public FragmentManager fragmentManager;
        public FragmentTransaction currentTransaction = null;
        public Fragment currentPrimaryItem = null;

        public NewsDetailPagerAdapter(FragmentManager fm, Bundle args) {
            this.fragmentManager = fm;
            this.args = args;
        }

        @Override // PagerAdapter
        public int getCount() {
            // The pager always has exactly one page, position 0.
            return 1;
        }

        @Override // PagerAdapter
        public void startUpdate(ViewGroup container) {
        }

        @Override // PagerAdapter
        public Object instantiateItem(ViewGroup container, int position) {
            // Opens the shared transaction lazily. ViewPager calls startUpdate, then
            // instantiateItem or destroyItem, then finishUpdate in each cycle, so one transaction
            // collects the whole cycle.
            if (this.currentTransaction == null) {
                this.currentTransaction = this.fragmentManager.beginTransaction();
            }
            // The tag is a fixed prefix plus the position, so position 0 yields
            // "dzh:newsDetail:0". The tag lets a fragment already held by the FragmentManager be
            // re-attached instead of duplicated.
            String name = "dzh:newsDetail:" + position;
            Fragment fragment = this.fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                this.currentTransaction.attach(fragment);
                return fragment;
            } else {
                Fragment newFragment = new CommentDialogHost();
                newFragment.setArguments(this.args);
                // New pages start without menu visibility or user-visible hint; setPrimaryItem
                // switches these on for the current page.
                newFragment.setMenuVisibility(false);
                newFragment.setUserVisibleHint(false);
                this.currentTransaction.add(container.getId(), newFragment, name);
                return newFragment;
            }
        }

        @Override // PagerAdapter
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.currentTransaction == null) {
                this.currentTransaction = this.fragmentManager.beginTransaction();
            }
            FragmentTransaction transaction = this.currentTransaction;
            // Detach keeps the fragment and its tag in the manager, so a later instantiateItem
            // re-attaches the same instance.
            transaction.detach((Fragment) object);
        }

        @Override // PagerAdapter
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Acts only when the primary page changes. The old page loses menu visibility and
            // user-visible hint, the new one gains them, and the field is updated for onKeyDown.
            if (fragment != this.currentPrimaryItem) {
                Fragment previous = this.currentPrimaryItem;
                if (previous != null) {
                    previous.setMenuVisibility(false);
                    this.currentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                this.currentPrimaryItem = fragment;
            }
        }

        @Override // PagerAdapter
        public void finishUpdate(ViewGroup container) {
            FragmentTransaction fragmentTransaction = this.currentTransaction;
            if (fragmentTransaction != null) {
                // Commits the batch and clears the field so the next cycle opens a fresh
                // transaction. It then executes the batch at once, so the fragment's view exists
                // before isViewFromObject compares it.
                fragmentTransaction.commitAllowingStateLoss();
                this.currentTransaction = null;
                this.fragmentManager.executePendingTransactions();
            }
        }

        @Override // PagerAdapter
        public boolean isViewFromObject(View view, Object object) {
            // A page matches only the view its fragment created; before the fragment creates a
            // view, getView returns null and the comparison fails.
            return ((Fragment) object).getView() == view;
        }

        @Override // PagerAdapter
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override // PagerAdapter
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
