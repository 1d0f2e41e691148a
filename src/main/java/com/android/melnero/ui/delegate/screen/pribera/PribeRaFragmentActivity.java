/*
 * Hosts one of three trade pages, chosen by position in createFragment: an entrust page, a
 * withdraw-query page or an entrust-query table page. Each page gets the screen id, code and
 * account that readArguments stored, and the entrust page also gets the bjs flag. findViews lays a
 * keyboard mask layer over the window's content. The header built in createTitleObj sends its
 * clicks to OnChildClick, which either closes the page or switches the table style of the current
 * fragment.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings;
import app.trade.history.query.TradeBaseTableFragment;
import app.pribera.trade.EntrustFragment;
import app.pribera.trade.PribeRaEntrustFragment;
import app.pribera.trade.WithdrawQueryFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class PribeRaFragmentActivity extends TradeBaseFragmentActivity {
	public int screenId = 0;
	public String scode;
	public String account;
	public int markType;
	public boolean bjsType = false;
	public View rootView;
	public View maskView;

	@Override
	public void findViews() {
		super.findViews();
		// The page (header and fragment container) is the trade_content_base the quantity keyboard
		// lifts; the keyboard lies over it at the bottom.
		((View) container.getParent()).setId(R.id.trade_content_base);
		// Passing the content view as root attaches the mask layout as its last child, so it is
		// drawn above the page.
		getLayoutInflater().inflate(R.layout.trade_keyboard_mask, (ViewGroup) findViewById(android.R.id.content));
		// Both fields refer to the same decor view.
		rootView = maskView = getWindow().getDecorView();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the page and tag 3 changes the style; any other tag does nothing, and the
		// method returns false in every case.
		Integer tag = (Integer) v.getTag();
		if (tag == 0) {
			finish();
		} else if (tag == 3) {
			// 切换显示样式
			AppSettings settings = AppSettings.getInstance();
			// The new mode comes from the object CommonHelper returns. The header icon and the
			// current table fragment are then set to match it: ORIGINAL shows the card image and
			// any other mode shows the list image.
			styleMode = CommonHelper.adjustAndGet(1, styleMode.value, app.ads.AppSettings2.getInstance()).styleMode;
			if (styleMode == StyleMode.ORIGINAL) {
				header.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				header.setRightImage(getResources().getDrawable(R.drawable.list));
			}
			if (currentFragment != null && currentFragment instanceof TradeBaseTableFragment) {
				((TradeBaseTableFragment)currentFragment).setViewState(styleMode);
			}
		}
		return false;
	}

	@Override
	public void readArguments(Bundle bundle) {
		// Missing keys leave screenId and markType at 0, scode and account null, and bjsType
		// false; the account arrives under the key saccount.
		screenId = bundle.getInt("screenId");
		scode = bundle.getString("scode");
		account = bundle.getString("saccount");
		markType = bundle.getInt("mark_type");
		bjsType = bundle.getBoolean("bjs_type");
	}

	@Override
	public void createTitleObj(Context ctx, DzhHeader.HeaderParams header) {
		// Only markType 1 gets the style icon, picked from styleMode the same way OnChildClick
		// picks it, plus a different flag value on wide screens.
		if (markType == 1) {
			if(AppConfig.isWideScreen()) {
				header.flags = 8232;
			}else {
				header.flags = 40;
			}
			header.rightImage = styleMode == StyleMode.ORIGINAL ? getResources().getDrawable(R.drawable.card) : getResources().getDrawable(R.drawable.list);
		} else {
			header.flags = 40;
		}
		// The header opens on whatever tab currentIndex holds when the title is built.
		header.tabIndex = currentIndex;
		header.childClickListener = this;
	}

	@Override
	public BaseStockPage createFragment(int position) {
		TradeBaseTableFragment fragment = null;

		// Positions other than 2, 1 and 9 return null.
		switch (position) {
		case 2:
			// 申购委托
			fragment = new EntrustFragment();
			Bundle bundleEntrust = new Bundle();
			bundleEntrust.putInt("category", category);
			bundleEntrust.putInt("screenId", screenId);
			bundleEntrust.putString("scode", scode);
			bundleEntrust.putString("saccount", account);
			bundleEntrust.putBoolean("bjs_type",bjsType);
			fragment.setArguments(bundleEntrust);
			break;
		case 1:
			// 撤单查询
			fragment = new WithdrawQueryFragment();
			Bundle bundleWithdraw = new Bundle();
			bundleWithdraw.putInt("category", category);

			fragment.setArguments(bundleWithdraw);
			break;
		case 9:
			// 委托查询
			fragment = new PribeRaEntrustFragment();
			Bundle bundleEntrustQuery = new Bundle();
			bundleEntrustQuery.putInt("category", category);
			bundleEntrustQuery.putInt("screenId", screenId);
			bundleEntrustQuery.putString("scode", scode);
			bundleEntrustQuery.putString("saccount", account);
			fragment.setArguments(bundleEntrustQuery);
			break;
		}
		return fragment;
	}

}
