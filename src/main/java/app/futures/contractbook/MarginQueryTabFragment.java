/*
 * Hosts a row of up to three text tabs and swaps child pages beneath them. onCreateView finds the
 * tabs, passes the first name in the menu string array through selectMenuByName, and then calls
 * switchMenu. Each tab click repeats that pair using the clicked tab's text. selectMenuByName only
 * maps a name to menuIndex 1 or 2. switchMenu relabels the tabs, looks up or creates the page for
 * that index, and hides the previous page in one fragment transaction. menuIndex, lastMenuIndex
 * and currentFragment carry the selection from one call to the next.
 */
package app.futures.contractbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.login.listeners.BaseTradeFragment;

import com.android.dazhihui.R;

/**
 * 标的证券查询Tab页，按菜单切换子页面
 */
public class MarginQueryTabFragment extends BaseTradeFragment {

    /**
     * Selected menu: 1 or 2 for the names selectMenuByName knows. It starts at 1.
     */
    public int menuIndex = 1;

    public TextView[] tabViews;

    public FragmentManager fragmentManager;
    /**
     * Index shown before the current switch; it is compared with the new index to choose the slide
     * direction.
     */
    public int lastMenuIndex;
    /**
     * Page now shown; it is hidden on the next switch.
     */
    public BaseStockPage currentFragment;
    public String[] menuNames;

    /**
     * Reads tabViews, which onCreateView fills, so it must run after the tabs are found.
     */
    public final void switchMenu(int menu, boolean needAnimation) {
        menuIndex = menu;
        menuNames = getResources().getStringArray(R.array.MarginBdzqMenu);

        // 按当前菜单序号取菜单名称
        String firstMenuName = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
        switch (menuIndex) {
            case 1:
                firstMenuName = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
                break;
            case 2:
                firstMenuName = getResources().getString(R.string.MarginCommonQueryMenu_KRQBD);
                break;
        }

        // Finds the selected menu's name in the array. If the name is absent, the tab labels and
        // colours are left untouched, but the page switch below still runs.
        int selectIndex = -1;
        for (int i = 0; i < menuNames.length; i++) {
            if (firstMenuName.equals(menuNames[i])) {
                selectIndex = i;
                break;
            }
        }
        if (selectIndex != -1) {
            for (int i = 0; i < tabViews.length; i++) {
                // Tabs beyond the array length are hidden; for example, a two-name array hides the
                // third tab.
                if (i < menuNames.length) {
                    tabViews[i].setText(menuNames[i]);
                    tabViews[i].setTextColor(Color.BLACK);
                    if (selectIndex == i) {
                        tabViews[i].setTextColor(0xFF3572F1);
                    }
                } else {
                    tabViews[i].setVisibility(View.GONE);
                }
            }
        }

        BaseStockPage from = currentFragment;
        // Without a fragment manager no page can be shown, so the method stops after updating the
        // tabs.
        if (fragmentManager == null) {
            return;
        }
        // Pages are added with their menu index as the tag, so an earlier page for this menu is
        // reused rather than rebuilt.
        BaseStockPage to = (BaseStockPage) CommonHelper.fragmentByKey(menu, "", fragmentManager);
        if (to == null) {
            to = new MarginRepayFragment2();
            Bundle bundle = new Bundle();
            // A new page gets a category argument that differs by menu. For any other index it
            // gets no arguments.
            switch (menu) {
                case 1:
                    bundle.putInt("category", 12252);
                    to.setArguments(bundle);
                    break;
                case 2:
                    bundle.putInt("category", 12254);
                    to.setArguments(bundle);
                    break;
            }
        }

        currentFragment = to;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Moving to a lower index slides right, otherwise left; for example, going from menu 2 to
        // menu 1 uses the right-slide animations.
        if (needAnimation)
            if (lastMenuIndex > menu) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        // The outgoing page is notified through beforeHidden before the transaction hides it.
        if (from != null) {
            from.beforeHidden();

            transaction.hide(from);
        }
        if (!to.isAdded())
            transaction.add(R.id.trade_content, to, CommonHelper.concatInt(menu, ""));
        else {
            transaction.show(to);
        }

        lastMenuIndex = menu;

        if (currentFragment != null)
            currentFragment.show();
        // Commits even after the activity's state is saved, so this switch can be lost if that
        // state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps a tab name to menuIndex 1 or 2; a name matching neither leaves menuIndex unchanged. It
     * never switches pages itself, so callers follow it with switchMenu.
     */
    public final void selectMenuByName(String name) {

        if (name.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRZBD))) {
            if (menuIndex != 1) {
                menuIndex = 1;
            } else {
                return;
            }
        } else if (name.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRQBD))) {
            if (menuIndex != 2) {
                menuIndex = 2;
            } else {
                return;
            }
        }

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trade_newstock_layout, container, false);
        tabViews = new TextView[3];
        tabViews[0] = (TextView) v.findViewById(R.id.tv_xgsg);
        tabViews[1] = (TextView) v.findViewById(R.id.tv_zqcx);
        tabViews[2] = (TextView) v.findViewById(R.id.tv_zqfq);

        TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(tabClickListener);
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        // default select menu
        menuNames = getResources().getStringArray(R.array.MarginBdzqMenu);
        String firstMenuName = menuNames[0];
        selectMenuByName(firstMenuName);
        switchMenu(menuIndex, false);

        return v;
    }

    /**
     * All three tabs share this listener. It reads the tapped tab's current label, so the choice
     * follows whatever text switchMenu wrote there. It then reruns switchMenu even when the index
     * did not change.
     */
    public class TabClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_xgsg) {
                String menuName = tabViews[0].getText().toString();
                selectMenuByName(menuName);
            } else if (id == R.id.tv_zqcx) {
                String menuName = tabViews[1].getText().toString();
                selectMenuByName(menuName);
            } else if (id == R.id.tv_zqfq) {
                String menuName = tabViews[2].getText().toString();
                selectMenuByName(menuName);

            }
            switchMenu(menuIndex, false);
        }
    }
}
