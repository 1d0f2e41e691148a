/*
 * Hosts three trade pages in one fragment container and switches between them through showPage:
 * index 0 is a NationalDebtFragment, 1 a CancelOrderFragment and 2 a TradeQueryMenuFragment. Each
 * page is created once, tagged by its index and later hidden or shown rather than replaced, while
 * the header title and right icon follow the index. The national debt page drives navigation by
 * calling onTradeAction with a page index. The header back button and the back key return to page
 * 0, or close the activity when page 0 is already showing. On page 1 the right header icon flips
 * the saved style mode and pushes it into the cancel-order page.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.login.listeners.BaseTradeFragment;
import c.a.b.w.b.f.nationaldebt.NationalDebtFragment;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.TradeQueryMenuFragment;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class NationalDebtMain extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, NationalDebtFragment.ActionListener {
    /**
     * Assigned in init; while it is null, showPage updates only currentIndex and the header and
     * then returns.
     */
    public FragmentManager fragmentManager;
    public DzhHeader header;
    /**
     * Index shown before the current switch; showPage compares it with the new index to pick the
     * slide direction.
     */
    public int lastIndex;
    /**
     * Style last read from or written to AppSettings2; it decides whether the header shows the
     * card icon or the list icon.
     */
    public StyleMode styleMode;

    /**
     * Index of the page in view; the back handling checks it to choose between closing the
     * activity and returning to page 0.
     */
    public int currentIndex = 0;
    public BaseStockPage currentPage;

    @Override
    public boolean OnChildClick(View view) {
        // Header buttons carry an int tag: 0 is the back button and 3 the right image. Other tags
        // do nothing but are still reported as handled by returning true.
        int tag = (int)view.getTag();
        switch (tag) {
        case 0:
            if (currentIndex == 0) {
                finish();
            } else {
                showPage(0, false);
            }
            break;
        case 3:
            if (currentIndex == 1) {
                // 在原有样式与新样式之间切换，并保存选择
                int index = 1 - AppSettings2.getInstance().styleMode.value;
                // Flipping turns a stored value of 0 into 1 and 1 into 0; any other value matches
                // neither branch and leaves styleMode as it was before this click.
                if (index == 0) {
                    styleMode = StyleMode.ORIGINAL;
                } else if (index == 1) {
                    styleMode = StyleMode.NEW;
                }
                AppSettings2.getInstance().styleMode = styleMode;
                LocalDataStore.getInstance().saveInt("dzh_query_style", AppSettings2.getInstance().styleMode.value);
                LocalDataStore.getInstance().closeCursorAndDatabase();
                // The card icon goes with ORIGINAL and the list icon with NEW, the same mapping
                // used in showPage and createTitleObj.
                if (styleMode == StyleMode.ORIGINAL) {
                    header.setRightImage(getResources().getDrawable(R.drawable.card));
                } else if (styleMode == StyleMode.NEW) {
                    header.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                // Relies on the page at index 1 being the CancelOrderFragment that showPage
                // creates for that index.
                CancelOrderFragment cancelOrderFragment = (CancelOrderFragment) currentPage;
                cancelOrderFragment.setViewState(styleMode);;
            }
            break;
        }
        return true;
    }

    /**
     * Updates the header first, then finds or builds the fragment for the index and swaps it in
     * with a single transaction. Indexes 0, 1 and 2 each have a header case and a fragment case.
     */
    public final void showPage(int index, boolean needAnimate) {
        this.currentIndex = index;
        switch (index) {
        case 0:
            header.setTitle(getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase));
            header.setRightImage(null);
            break;
        case 1:
            header.setTitle("撤单");
            // The style is re-read from AppSettings2 each time page 1 is shown, so the icon
            // reflects the stored choice.
            styleMode = AppSettings2.getInstance().styleMode;
            if (styleMode == StyleMode.ORIGINAL) {
                header.setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (styleMode == StyleMode.NEW) {
                header.setRightImage(getResources().getDrawable(R.drawable.list));
            }
            break;
        case 2:
            header.setTitle("查询");
            header.setRightImage(null);
            break;
        }
        // Captured before currentPage is replaced, so the outgoing page can be hidden further
        // down.
        BaseStockPage lastPage = currentPage;
        FragmentManager manager = fragmentManager;
        if (manager == null) {
            return;
        }
        // Looks for an existing fragment under the key built from the index, so each page is built
        // only once and keeps its state between switches.
        BaseStockPage fm = (BaseStockPage) CommonHelper.fragmentByKey(index, "", manager);
        if (fm == null) {
            BaseTradeFragment fragment = null;
            switch (index) {
            case 0:
                fm = new NationalDebtFragment();
                break;
            case 1:
                fragment = new CancelOrderFragment();
                Bundle bundle = new Bundle();
                // The cancel page's category argument is 1 for two broker ids and 11132 for every
                // other broker.
                if (AppConfig.getBrokerId() == 8677 || AppConfig.getBrokerId() == 8639) {
                    bundle.putInt("category", 1);
                } else {
                    bundle.putInt("category", 11132);
                }
                fragment.setArguments(bundle);
                fm = fragment;
                break;
            case 2:
                fragment = new TradeQueryMenuFragment();
                Bundle bd = new Bundle();
                // The query menu page is opened with type 1 whenever it is first created here.
                bd.putInt("type", 1);
                fragment.setArguments(bd);
                fm = fragment;
                break;
            }
        }
        this.currentPage = fm;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Moving to a lower index slides right, otherwise left. For example, going from 2 to 0
        // uses the slide_right pair, and going from 0 to 1 uses the slide_left pair.
        if (needAnimate) {
            if (lastIndex > index) {
                ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // The outgoing page is notified before it is hidden; hiding it instead of removing it
        // keeps it in the manager for the next lookup.
        if (lastPage != null) {
            lastPage.beforeHidden();
            ft.hide(lastPage);
        }
        // Added once under the same index-based key that fragmentByKey searches at the top; on
        // later visits it is only shown.
        if (!fm.isAdded()) {
            ft.add(R.id.trade_content, fm, CommonHelper.concatInt(index, ""));
        } else {
            ft.show(fm);
        }
        // Recorded so the next call can choose its animation direction.
        this.lastIndex = index;
        if (currentPage != null) {
            // Runs before the transaction is committed below.
            currentPage.show();
        }
        // The balance is requested again every time page 0 is shown.
        if (currentPage instanceof NationalDebtFragment) {
            NationalDebtFragment fragment = (NationalDebtFragment) currentPage;
            fragment.requestBalance();
        }
        ft.commit();
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // The header type differs between tablet and phone.
        if (AppConfig.isTablet()) {
            params.type = 8232;
        } else {
            params.type = 40;
        }
        params.listener = this;
        params.title = getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase);
        // A styleMode that is neither ORIGINAL nor NEW leaves the header without a right image.
        if (styleMode == StyleMode.ORIGINAL) {
            params.rightImage = getResources().getDrawable(R.drawable.card);
        } else if (styleMode == StyleMode.NEW) {
            params.rightImage = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void onTradeAction(int status) {
        // The status is used directly as the page index, so the fragment has to pass 0, 1 or 2.
        showPage(status, false);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_nationaldebt_main);
        getIntent().getExtras();
        header = (DzhHeader) findViewById(R.id.trade_header);
        styleMode = AppSettings2.getInstance().styleMode;
        header.setListeners(this, this);
        // The manager must be assigned before showPage runs; otherwise showPage returns after
        // touching only the header.
        fragmentManager = getSupportFragmentManager();
        showPage(currentIndex, false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key gets the same handling as the header back button. The
        // method returns false, so the event is never consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentIndex == 0) {
                finish();
            } else {
                showPage(0, false);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the balance on return to the activity, but only when the national debt page is
        // the current one.
        if (currentPage instanceof NationalDebtFragment) {
            NationalDebtFragment mainFragment = (NationalDebtFragment) currentPage;
            mainFragment.requestBalance();
        }

    }
}
