/*
 * Opens the region picker for the current login tab and waits for its result under request code 1,
 * which comes back to the login screen's onActivityResult.
 */
package app.login.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.format.AppInfo;

import com.android.dazhihui.ui.delegate.screen.RegionTable;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;

public class RegionSelectClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public RegionSelectClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // With position -1 there is no tab name to look up, so the click does nothing.
        if(login.header.getCurrentPostion()==-1){
            return;
        }
        bundle.putInt("entrust_mode", login.tabTypeOf(login.tabNames.get(login.header
                .getCurrentPostion())));
        // gotoFlag is passed only when it is set.
        if (login.gotoFlag != null)
            bundle.putString("gotoFlag", login.gotoFlag);// 跳转标识

        // Only the RegionTableSM path receives the regions parcelable; RegionTable gets only
        // entrust_mode and gotoFlag.
        if (AppInfo.useRegionTableSM) {
            bundle.putParcelable("Regions", login.regions);
            intent.setClass(login, RegionTableSM.class);

        } else {
            intent.setClass(login, RegionTable.class);
        }
        intent.putExtras(bundle);
        login.startActivityForResult(intent, 1);

    }
}
