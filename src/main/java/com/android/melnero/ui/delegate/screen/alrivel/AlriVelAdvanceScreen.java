/*
 * Activity screen that hosts a single repurchase fragment below a header. `init` builds the
 * layout, binds the header to this activity, and places the fragment under tag "0" in the
 * trade_content container. If the fragment manager already holds a fragment under that tag, it is
 * reused. Header callbacks close the screen and restyle the header when the look changes.
 */
package com.android.melnero.ui.delegate.screen.alrivel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import common.app.base.ui.delegate.fragment.offerrepurchase.RepurchaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AlriVelAdvanceScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public FragmentManager fragmentManager;
    public BaseStockPage currentFragment;
    public int currentIndex;
    public DzhHeader header;


    @Override
    public boolean OnChildClick(View view) {
        // The clicked view's tag must be an Integer; a missing tag fails on unboxing. Only id 0
        // finishes the activity, but every click is reported as handled.
        int id = ((Integer) view.getTag()).intValue();
        if(id == 0){
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        // `header` must already be set by `init` or `getTitle`, or this call throws.
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = getResources().getString(R.string.AlriVelMenu_TQGH);
        params.style = 40;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_advance_repurchases_screen);
        header = (DzhHeader) findViewById(R.id.trade_header);
        header.setup(this, this);
        fragmentManager = getSupportFragmentManager();
        header.setTitle("提前购回");
        // On the first `init`, `currentFragment` is still null, so nothing is hidden.
        BaseStockPage oldFragment = currentFragment;
        String tag = "0";
        FragmentManager fragmentManager = this.fragmentManager;
        if(fragmentManager!=null){
            // Reuse the fragment already registered under the tag, or create it on first use
            BaseStockPage newFragment = (BaseStockPage) fragmentManager.findFragmentByTag(tag);
            if(newFragment==null){
                // The category argument goes only on a newly created fragment. A reused fragment
                // keeps the arguments it had.
                newFragment = new RepurchaseFragment();
                Bundle args = new Bundle();
                args.putInt("category", 12198);
                newFragment.setArguments(args);
            }
            currentFragment = newFragment;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if(oldFragment!=null){
                oldFragment.beforeHidden();
                ft.hide(oldFragment);
            }
            if(!newFragment.isAdded()){
                ft.add(R.id.trade_content, newFragment, tag);
            }else{
                ft.show(newFragment);
            }
            currentIndex = 0;
            if(currentFragment!=null){
                currentFragment.show();
            }
            // The transaction still commits if the activity state was already saved, but it may be
            // lost on restore.
            ft.commitAllowingStateLoss();
        }
    }


}
