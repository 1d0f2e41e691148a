package core.app.base.ui.controller.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.BaseStockPage;

/**
 * The main screen's tab pages in one container. A tab's fragment is made the first time the tab
 * is shown, with the extras it was opened with as its arguments, and then only hidden and shown
 * again (onHiddenChanged), so each page keeps its state behind the others. A BaseStockPage also
 * gets the extras as its bundle, beforeHidden() when another tab covers it and show() when it
 * comes back (a tab first shown before its screen started, once its view is made). A tab whose
 * fragment class is null shows an empty page.
 */
public class MainTabHost {
    public final FragmentManager fragmentManager;
    public final int containerId;
    public final Class<? extends Fragment>[] fragmentClasses;
    public final Fragment[] fragments;
    public Fragment currentFragment;

    public MainTabHost(FragmentManager fragmentManager, int containerId, Class<? extends Fragment>[] fragmentClasses) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentClasses = fragmentClasses;
        this.fragments = new Fragment[fragmentClasses.length];
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f == currentFragment && f instanceof BaseStockPage) { // show() below had no view yet
                    ((BaseStockPage) f).show();
                }
            }
        }, false);
    }

    public void show(int index, Bundle extras) {
        Fragment next = fragments[index];
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null && currentFragment != next) {
            transaction.hide(currentFragment);
            if (currentFragment instanceof BaseStockPage) {
                ((BaseStockPage) currentFragment).beforeHidden();
            }
        }
        if (next == null && fragmentClasses[index] != null) {
            next = fragmentManager.getFragmentFactory().instantiate(
                    fragmentClasses[index].getClassLoader(), fragmentClasses[index].getName());
            next.setArguments(extras);
            if (next instanceof BaseStockPage) {
                ((BaseStockPage) next).setBundle(extras);
            }
            fragments[index] = next;
            transaction.add(containerId, next, "tab" + index);
        } else if (next != null) {
            transaction.show(next);
        }
        transaction.commitNowAllowingStateLoss();
        if (next instanceof BaseStockPage && next != currentFragment && next.getView() != null) {
            if (extras != null) {
                ((BaseStockPage) next).setBundle(extras);
            }
            ((BaseStockPage) next).show();
        }
        currentFragment = next;
    }
}
