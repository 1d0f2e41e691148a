/*
 * Trade screen that hosts GalviLiaTradeFragment pages under a header whose right icon switches
 * between two table view styles. createTitleObj picks the header type from AppConfig and the icon
 * from viewStyle. Tapping the header item with tag 3 flips the stored style through
 * CommonHelper.adjustAndGet, updates the icon and passes the new style to the current table
 * fragment.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.content.Context;
import android.view.View;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import galvilia.listeners.GalviLiaTradeFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class GalviLiaFragmentActivity extends TradeBaseFragmentActivity {
	@Override
	public BaseStockPage createFragment(int position) {
		// Each call creates a new fragment but reuses the shared fragmentArgs bundle; category and
		// title are written into it before setArguments, and position is not used.
		GalviLiaTradeFragment f = new GalviLiaTradeFragment();
		fragmentArgs.putInt("category", category);
		fragmentArgs.putString("title", title);
		f.setArguments(fragmentArgs);

		return f;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
		if (AppConfig.useExchangeHeader()) {
			param.type = 8232;
		} else {
			param.type = 40;
		}
		param.title = title;

		if (viewStyle == StyleMode.ORIGINAL) {
			param.rightImage = getResources().getDrawable(R.drawable.card);
		} else {
			param.rightImage = getResources().getDrawable(R.drawable.list);
		}
		param.listener = this;
	}

	@Override
	public boolean OnChildClick(View view) {
		int viewId = (Integer) view.getTag();
		if (viewId == 0) {
			finish();
		} else if (viewId == 3) {
			AppSettings2 s = AppSettings2.getInstance(); // 应用设置对象
			// The returned settings' styleMode becomes the new viewStyle. The icon then follows
			// the same rule as createTitleObj: card for ORIGINAL, list otherwise.
			s = CommonHelper.adjustAndGet(1, viewStyle.value, s);
			viewStyle = s.styleMode;
			if (viewStyle == StyleMode.ORIGINAL) {
				header.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				header.setRightImage(getResources().getDrawable(R.drawable.list));
			}

			BaseStockPage page = currentFragment;
			// Only a current page that is a TradeBaseTableFragment receives the new style; a null
			// page or any other page type is skipped.
			if (page != null && page instanceof TradeBaseTableFragment) {
				((TradeBaseTableFragment) page).setViewState(viewStyle);
			}
		}

		return false;
	}
}
