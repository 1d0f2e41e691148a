/*
 * Hosts the search page. init reads searchType from the intent, names the single header tab after
 * it, and selects position 0 through the header, whose checked-change listener is a
 * SearchStockSwitchListener. switchTab keeps one fragment per position in R.id.frame, tagged by
 * fragmentTag; it hides the current fragment, shows, hides or creates the target, and records
 * currentTab and currentFragment. onKeyDown and finish both act on currentFragment: back first
 * closes the active custom keyboard, and finishing notifies the page through beforeHidden.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.stock.chart.detail.SearchStockFragment;
import app.stock.chart.detail.PersonSearchFragment;
import app.stock.chart.detail.SearchStockSwitchListener;
import app.stock.chart.detail.SearchPanel;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.listeners.StockKeyboardHelper;
import app.ui.listeners.WizardKeyboardHelper;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.AdvertBaseActivity;
import com.android.dazhihui.ui.widget.DzhMainHeader;

import java.util.ArrayList;

/**
 * 搜索页
 *
 */
public class SearchStockScreen extends AdvertBaseActivity {
    /**
     * Read from the "searchType" extra; getInt gives 0 when the extra is absent. For position 0, a
     * value of 2 selects PersonSearchFragment, 1 selects SearchPanel, and any other value selects
     * SearchStockFragment.
     */
    public int searchType = 0; //0 默认  1 搜股  2 找人
    /**
     * The position whose tag switchTab uses to look up the current fragment on its next call.
     */
    public int currentTab = 0;
    /**
     * Set by switchTab; it becomes null after a switch whose target neither exists nor is created.
     */
    public Fragment currentFragment;
    public DzhMainHeader mainHeader;
    /**
     * handleResponse acts only on a response whose request is this exact object.
     */
    public MapRequest request;

    @Override
    public void init(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchType = extras.getInt("searchType");
        }
        setContentView(R.layout.search_stock_screen);
        mainHeader = (DzhMainHeader) findViewById(R.id.dzhMainHeader);
        ArrayList<String> tabs = new ArrayList<String>();
        if (searchType == 2) {
            tabs.add("找人");
        } else if (searchType == 1) {
            tabs.add("搜股");
        } else {
            tabs.add("搜股票");
        }
        mainHeader.setup(this, 6, tabs);
        mainHeader.setOnCheckedChangeListener(new SearchStockSwitchListener(this));
        mainHeader.setSelection(0, -1);
        // Applies the current look face once, so the header is updated right after being set up.
        changeLookFace(mLookFace);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // mainHeader is checked for null because it stays null until init has assigned it.
        if (lookFace == null) {
            return;
        }
        // Ordinals 0 and 1 both refresh the header; other values do nothing beyond the super call.
        switch (lookFace.ordinal()) {
            case 0:
                if (mainHeader != null) {
                    mainHeader.updateLookFace();
                }
                break;
            case 1:
                if (mainHeader != null) {
                    mainHeader.updateLookFace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request == this.request) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            String s = new String(binaryResponse.bytes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on a SearchPanel: a visible keyboard is hidden and its text cleared, otherwise
            // the activity finishes. false is returned either way, so super.onKeyDown is skipped.
            if (currentFragment instanceof SearchPanel) {
                SearchPanel panel = (SearchPanel) currentFragment;
                StockKeyboardHelper keyboardHelper = panel.keyboardHelper;
                if (keyboardHelper != null && keyboardHelper.isKeyboardVisible()) {
                    panel.keyboardHelper.hideKeyboardView();
                    panel.keyboardHelper.editText.setText("");
                } else {
                    panel.getActivity().finish();
                }
                return false;
            } else if (currentFragment instanceof SearchStockFragment) {
                SearchStockFragment searchFragment = (SearchStockFragment) currentFragment;
                WizardKeyboardHelper wizardHelper = searchFragment.wizardKeyboardHelper;
                // The wizard keyboard counts as visible when its keyboardView is VISIBLE. As
                // above, back either hides it or finishes the activity, and super is skipped.
                if (wizardHelper != null && wizardHelper.keyboardView.getVisibility() == View.VISIBLE) {
                    searchFragment.wizardKeyboardHelper.hideKeyboard();
                } else {
                    searchFragment.getActivity().finish();
                }
                return false;
            }
        }
        // Other keys, and back on any other kind of fragment, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static void switchTab(SearchStockScreen activity, int pos, boolean refresh) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // currentFragment is re-read by the tag of currentTab, so it matches what the fragment
        // manager actually holds.
        activity.currentFragment = fragmentManager.findFragmentByTag(activity.fragmentTag(activity.currentTab));
        Fragment fragment = fragmentManager.findFragmentByTag(activity.fragmentTag(pos));
        // The current fragment is hidden only if it is visible, after beforeHidden when it is a
        // BaseStockPage. When pos equals currentTab, the same fragment is hidden here and shown
        // again below.
        if (activity.currentFragment != null && activity.currentFragment.isVisible()) {
            if (activity.currentFragment instanceof BaseStockPage) {
                ((BaseStockPage) activity.currentFragment).beforeHidden();
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(activity.currentFragment);
            ft.commit();
        }
        // An existing target is shown when refresh is true and hidden when it is false.
        if (fragment != null) {
            if (refresh) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment);
                ft.commit();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).show();
                } else {
                    if (fragment instanceof BaseStockPage) {
                        ((BaseStockPage) fragment).beforeHidden();
                    }
                    FragmentTransaction ft2 = fragmentManager.beginTransaction();
                    ft2.hide(fragment);
                    ft2.commit();
                }
            } else {
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).beforeHidden();
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment);
                ft.commit();
            }
        } else if (refresh) {
            // A missing target is created only when refresh is true. For example, the first
            // switchTab(activity, 0, true) with searchType 1 finds no fragment tagged for 0 and
            // adds a new SearchPanel under that tag. With refresh false, nothing is created and
            // currentFragment ends up null.
            BaseStockPage newFragment = null;
            switch (pos) {
                case 0:
                    if (activity.searchType == 2) {
                        newFragment = new PersonSearchFragment();
                    } else if (activity.searchType == 1) {
                        newFragment = new SearchPanel();
                    } else {
                        newFragment = new SearchStockFragment();
                    }
                    break;
                case 1:
                    // Position 1 uses a fragment from RedirectHelper service 5052 for app code
                    // 8627, and another SearchStockFragment otherwise.
                    if (AppConfig.getAppCode() == 8627) {
                        newFragment = (BaseStockPage) RedirectHelper.getRedirectFragment(new RedirectServiceData(5052, null, new Object[0]));
                    } else {
                        newFragment = new SearchStockFragment();
                    }
                    break;
                default:
                    break;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added under the position's tag, so later calls find this fragment instead of
            // creating a duplicate.
            ft.add(R.id.frame, newFragment, activity.fragmentTag(pos));
            ft.commit();
            fragment = newFragment;
        }
        // Updated last, so the next call treats pos as the current tab.
        activity.currentTab = pos;
        activity.currentFragment = fragment;
    }

    public final String fragmentTag(int pos) {
        // Both the lookups and the adds in switchTab go through this method, so they depend on it
        // giving one tag per position.
        return CommonHelper.concatStringInt("dzh:Search:", pos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned intent is not used; only the call is made. Service 5022 is called here and
        // 5021 in onStop, under the same app code 8662 and isSupportYoupin condition.
        if (AppConfig.getAppCode() == 8662 && getResources().getBoolean(R.bool.isSupportYoupin)) {
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, 5022));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppConfig.getAppCode() == 8662 && getResources().getBoolean(R.bool.isSupportYoupin)) {
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, 5021));
        }
    }

    @Override
    public void finish() {
        // The visible page gets beforeHidden on finish, just as it does when switchTab hides it.
        if (currentFragment instanceof BaseStockPage) {
            ((BaseStockPage) currentFragment).beforeHidden();
        }
        super.finish();
    }
}
