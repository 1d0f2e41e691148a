/*
 * Hosts a row of up to three text tabs above a content container and swaps child pages into that
 * container by an integer type. A tab click, or the initial setup, maps a menu label to a type
 * through onMenuSelected. showPage then relabels and highlights the tabs from the current mode's
 * string array, looks up or builds the page for that type, hides the previous page and shows the
 * new one in a single fragment transaction. The fields currentType, lastType and currentPage carry
 * the selection from one call to the next. skipResume stops onResume from showing the page a
 * second time right after onCreateView has shown it.
 */
package app.trade.newstock.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.newstock.FilteredQueryFragment;
import app.trade.newstock.FundHistoryFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class ConvertibleBondMenuFragment extends BaseTradeFragment {
    
    public View menuLayout;
    /**
     * Page type selected now; onMenuSelected sets it from a label and showPage overwrites it with
     * its argument. It starts at 0, so a first label that maps to type 0 leaves it unchanged.
     */
    public int currentType = 0;
    /**
     * Type shown by the previous showPage call; it is compared with the new type only to choose
     * the slide direction when animating.
     */
    public int lastType;
    /**
     * Page currently in the content container; showPage replaces it, and show() and onResume show
     * it again.
     */
    public BaseStockPage currentPage;
    public FragmentManager fragmentManager;
    public TextView[] tabViews;
    public String[] menuItems;
    /**
     * Set at the end of onCreateView so the next onResume skips currentPage.show(), because
     * showPage has just called it; onResume clears the flag on every call.
     */
    public boolean skipResume = false;
    
    /**
     * The three tabs share this listener. It reads the clicked tab's text rather than a fixed
     * type, so the type follows whatever label showPage last wrote into that position.
     */
    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_xgsg) {
                onMenuSelected(tabViews[0].getText().toString());
            } else if (v.getId() == R.id.tv_zqcx) {
                onMenuSelected(tabViews[1].getText().toString());
            } else if (v.getId() == R.id.tv_zqfq) {
                onMenuSelected(tabViews[2].getText().toString());
            }
            // Runs even when onMenuSelected returned early for the type already selected, so
            // clicking the active tab shows its page again, without animation.
            showPage(currentType, false);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trade_newstock_layout, container, false);
        menuLayout = rootView.findViewById(R.id.ll_festmenu);
        // Always three views; showPage hides any view whose index lies past the end of the menu
        // array.
        tabViews = new TextView[3];
        tabViews[0] = (TextView)rootView.findViewById(R.id.tv_xgsg);
        tabViews[1] = (TextView)rootView.findViewById(R.id.tv_zqcx);
        tabViews[2] = (TextView)rootView.findViewById(R.id.tv_zqfq);
        
        TabClickListener l = new TabClickListener();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(l);
        }
        // Child pages go into the activity's fragment manager and are found there again by their
        // type tag.
        fragmentManager = getActivity().getSupportFragmentManager();
        // trade mode 1 selects the margin account menus
        if (TradeManager.tradeMode == 0) {
            menuItems = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeManager.tradeMode == 1) {
            menuItems = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }
        // With only one menu entry the tab row is hidden and only that entry's page appears.
        if (menuItems.length == 1) {
            menuLayout.setVisibility(View.GONE);
        }
        // The first array entry picks the starting type; for example, if it is the label mapped to
        // type 2, currentType becomes 2 and showPage(2, false) builds that page.
        onMenuSelected(menuItems[0]);
        showPage(currentType, false);
        skipResume = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the page again only while this fragment is visible and the trade session is ready.
        if (!isHidden() && !skipResume  && currentPage != null && TradeManager.isTradeReady()) {
            currentPage.show();
        }
        skipResume = false;
    }

    
    /**
     * Matches the label against eight resource strings and stores the matching type; the types
     * used are 0 to 4 and 6 to 8, and 5 is never set. A label that matches none of them leaves
     * currentType unchanged. The early returns only skip the assignment, because both callers call
     * showPage afterwards anyway.
     */
    public final void onMenuSelected(String menuName) {
        if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
            if (currentType == 0) {
                return;
            }
            currentType = 0;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_ZQCX))) {
            if (currentType == 1) {
                return;
            }
            currentType = 1;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_PHCX))) {
            if (currentType == 2) {
                return;
            }
            currentType = 2;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_onekey))) {
            if (currentType == 3) {
                return;
            }
            currentType = 3;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_RGXX))) {
            if (currentType == 4) {
                return;
            }
            currentType = 4;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_YXJ))) {
            if (currentType == 6) {
                return;
            }
            currentType = 6;
        }  else if (menuName.equals(getResources().getString(R.string.NewStockMenu_Other))) {
            if (currentType == 7) {
                return;
            }
            currentType = 7;
        } else if (menuName.equals(getResources().getString(R.string.ConvertibleBondMenu_PSQYCX))) {
            if (currentType == 8) {
                return;
            }
            currentType = 8;
        }
    }
    
    public final void showPage(int type, boolean useAnimation) {
        currentType = type;
        // Reloaded on every call, so the tab labels follow any change to TradeManager.tradeMode
        // made after creation.
        if (TradeManager.tradeMode == 0) {
            menuItems = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeManager.tradeMode == 1) {
            menuItems = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }
        // Any type without a case, such as 5, falls back to the type-0 label.
        String s = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
        switch (currentType) {
            case 0:
                s = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
                break;
            case 1:
                s = getResources().getString(R.string.ConvertibleBondMenu_ZQCX);
                break;
            case 2:
                s = getResources().getString(R.string.ConvertibleBondMenu_PHCX);
                break;
            case 3:
                s = getResources().getString(R.string.ConvertibleBondMenu_onekey);
                break;
            case 4:
                s = getResources().getString(R.string.ConvertibleBondMenu_RGXX);
                break;
            case 6:
                s = getResources().getString(R.string.ConvertibleBondMenu_YXJ);
                break;
            case 7:
                s = getResources().getString(R.string.NewStockMenu_Other);
                break;
            case 8:
                s = getResources().getString(R.string.ConvertibleBondMenu_PSQYCX);
                break;
            default:
                break;
        }
        // Index of the selected label in the menu array, or -1 when the current mode's array lacks
        // it; at -1 the tab labels and colours are left as they were.
        int k = -1;
        for (int j = 0; j < menuItems.length; j++) {
            if (s.equals(menuItems[j])) {
                k = j;
                break;
            }
        }
        if (k != -1) {
            // Example with a two-entry array and k = 1: tab 0 gets entry 0 in black, tab 1 gets
            // entry 1 in the highlight colour, and tab 2 is hidden.
            for (int j = 0; j < tabViews.length; j++) {
                if (j < menuItems.length) {
                    tabViews[j].setText(menuItems[j]);
                    tabViews[j].setTextColor(Color.BLACK);
                    if (k == j) {
                        tabViews[j].setTextColor(0xFF3572F1);
                    }
                } else {
                    tabViews[j].setVisibility(View.GONE);
                }
            }
        }
        // Captured before the field is reassigned, so the old page can be hidden in the same
        // transaction.
        BaseStockPage lastPage = currentPage;
        // Without a fragment manager no page can be looked up or swapped, so only the tabs are
        // updated.
        if (fragmentManager == null) {
            return;
        }
        // Reuses a page already added under this type's tag, so returning to a tab keeps its page
        // instance. This local variable shadows the field until it is stored below.
        BaseStockPage currentPage = (BaseStockPage)CommonHelper.fragmentByKey(type, "", fragmentManager);
        if (currentPage == null) {
            // Pages are created only for types 0, 1, 2, 3, 7 and 8. Types 0 and 3 both get a
            // OneKeySubscribeFragment, and the query pages differ only in the category argument,
            // which is chosen by trade mode.
            switch (type) {
                case 0:
                    currentPage = new OneKeySubscribeFragment();
                    break;
                case 1:
                    // Only for this client id does type 1 use a filtered query page; every other
                    // client gets a FundHistoryFragment.
                    if (AppConfig.getClientId() == 8635) {
                        if (TradeManager.tradeMode == 0) {
                            FilteredQueryFragment f = new FilteredQueryFragment();
                            CommonHelper.setFragmentArgs("type", 8192, "category", 12024, f);
                            currentPage = f;
                        } else {
                            FilteredQueryFragment f = new FilteredQueryFragment();
                            CommonHelper.setFragmentArgs("type", 8192, "category", 12522, f);
                            currentPage = f;
                        }
                    } else {
                        currentPage = new FundHistoryFragment();
                    }
                    break;
                case 2:
                    if (TradeManager.tradeMode == 0) {
                        FilteredQueryFragment f = new FilteredQueryFragment();
                        CommonHelper.setFragmentArgs("type", 8192, "category", 11148, f);
                        currentPage = f;
                    } else {
                        FilteredQueryFragment f = new FilteredQueryFragment();
                        CommonHelper.setFragmentArgs("type", 8192, "category", 12510, f);
                        currentPage = f;
                    }
                    break;
                case 3:
                    currentPage = new OneKeySubscribeFragment();
                    break;
                case 7:
                    currentPage = new ConvertibleBondOtherMenuFragment();
                    break;
                case 8:
                    if (TradeManager.tradeMode == 0) {
                        FilteredQueryFragment f = new FilteredQueryFragment();
                        CommonHelper.setFragmentArgs("type", 8192, "category", 12556, f);
                        currentPage = f;
                    } else {
                        FilteredQueryFragment f = new FilteredQueryFragment();
                        CommonHelper.setFragmentArgs("type", 8192, "category", 12558, f);
                        currentPage = f;
                    }
                    break;
            }
        }
        this.currentPage = currentPage;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (useAnimation) {
            // Moving to a lower type slides right; moving to a higher or equal type slides left.
            if (lastType > type) {
                ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // The old page is told through beforeHidden and then hidden rather than removed, so a
        // later showPage can find it by tag and show it again.
        if (lastPage != null) {
            lastPage.beforeHidden();
            ft.hide(lastPage);
        }
        // A new page is added with its type as its tag, which is the key fragmentByKey looks up on
        // later calls; an existing page is only shown.
        if (!currentPage.isAdded()) {
            ft.add(R.id.trade_content, currentPage, CommonHelper.concatInt(type, ""));
        } else {
            ft.show(currentPage);
        }
        lastType = type;
        // The page's show() runs before the transaction is committed below.
        if (this.currentPage != null) {
            this.currentPage.show();
        }
        // The title bar's extra image is set for OneKeySubscribeFragment pages and cleared for
        // every other page.
        if (this.currentPage instanceof OneKeySubscribeFragment) {
            ((TradeBaseFragmentActivity) getActivity()).titleView.setMoreImage(getResources()
                    .getDrawable(R.drawable.zhanghu));
        } else {
            ((TradeBaseFragmentActivity) getActivity()).titleView.setMoreImage(null);
        }
        // Unlike commit, this does not throw if the activity has already saved its state; the
        // transaction is then not part of the saved state.
        ft.commitAllowingStateLoss();
    }


    /**
     * Passes show on to the child page once the trade session is ready.
     */
    @Override
    public void show() {
        super.show();
        if (currentPage != null && TradeManager.isTradeReady()) {
            currentPage.show();
        }
    }

}
