/*
 * Hosts trade query pages, creating a cancel-order fragment for page index 1 and passing it the
 * activity's category. The header's right icon switches between table and list display. Each press
 * gets the new style from CommonHelper using AppSettings2, updates the icon and passes the style
 * to the current page if it is a TradeBaseTableFragment.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ads.AppSettings2;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import com.android.dazhihui.util.Functions;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeQueryActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseStockPage createPage(int index) {
        BaseStockPage page = null;
        // Index 0 and any index other than 1 produce no page.
        switch (index) {
        case 0:
        	page = null;
        	break;
        case 1:
            page = new CancelOrderFragment();
            Bundle args = new Bundle();
            // The fragment reads its category from the arguments under the key "category".
            args.putInt("category", category);
            page.setArguments(args);
            break;
        }
        return page;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
    	// The header mode depends on whether the new theme is active.
    	if (Functions.isNewTheme()) {
    		headerParams.mode = 8232;
		}else {
			headerParams.mode = 40;
		}
        headerParams.title = title;
        // The icon shows the current style: card when the style is ORIGINAL, list otherwise. The
        // same rule is applied again after each toggle.
        if (style == StyleMode.ORIGINAL) {
            headerParams.rightImage = getResources().getDrawable(R.drawable.card);
        } else {
            headerParams.rightImage = getResources().getDrawable(R.drawable.list);
        }
        headerParams.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        int tag = (Integer)v.getTag();
        switch (tag) {
        case 0:  // 左上角退出键
            finish();
            break;
    	case 3://点击表格和列表切换
    		AppSettings2 settings = AppSettings2.getInstance();
            // The current style value is passed to adjustAndGet with 1, and the returned styleMode
            // becomes the new style.
            StyleMode s = CommonHelper.adjustAndGet(1, style.value, settings).styleMode;
            if (s == StyleMode.ORIGINAL) {
            	header.setRightImage(getResources().getDrawable(R.drawable.card));
        	} else {
        		header.setRightImage(getResources().getDrawable(R.drawable.list));
        	}	
            style = s;
            if(currentPage != null && currentPage instanceof TradeBaseTableFragment) {
            	((TradeBaseTableFragment)currentPage).setViewState(style);
            }
    	}
        // The method returns false for every tag, including the ones it handles.
        return false;
    }
}
