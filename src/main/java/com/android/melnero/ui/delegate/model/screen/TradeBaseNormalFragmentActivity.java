/*
 * Base for single-page trade screens whose header has no tabs. Its header behaviour matches the
 * tabbed base. A child tagged 0 closes the screen, and one tagged 3 moves the shared styleMode on,
 * pushes it to a table page and swaps the right icon. The title is always markName, and the header
 * flags depend on the new-style setting and the page type.
 */
package com.android.melnero.ui.delegate.model.screen;

import android.content.Context;
import android.view.View;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.trade.history.query.TradeBaseTableFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public abstract class TradeBaseNormalFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public boolean OnChildClick(View view) {
        // The clicked header child must carry an Integer tag.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == 0) {
            finish();
        } else if (intValue == 3) {
            AppSettings2 settings = AppSettings2.getInstance();
            // The new mode is written to the shared styleMode and kept locally, so the page and
            // the icon below use the same value.
            StyleMode newStyle = styleMode = CommonHelper.adjustAndGet(1, styleMode.value, settings).styleMode;
            BaseStockPage baseStockPage = this.currentPage;
            // Pages that are not table fragments keep their current layout; only the icon changes.
            if (baseStockPage instanceof TradeBaseTableFragment) {
                ((TradeBaseTableFragment) baseStockPage).setViewState(newStyle);
            }
            if (styleMode == StyleMode.ORIGINAL) {
                this.header.setRightImage(getResources().getDrawable(R.drawable.card));
            } else {
                this.header.setRightImage(getResources().getDrawable(R.drawable.list));
            }
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        super.createTitleObj(context, titleConfig);
        if (AppConfig.isNewStyle()) {
            // Under the new style, only the two listed page types get the alternate flags; every
            // other page type uses the same flags as the old style.
            if (!(this.pageType == 12098 || this.pageType == 12096)) {
                titleConfig.flags = 40;
            } else {
                titleConfig.flags = 8232;
            }
        } else {
            titleConfig.flags = 40;
        }
        titleConfig.title = markName;
        if (styleMode == StyleMode.ORIGINAL) {
            titleConfig.rightImage = getResources().getDrawable(R.drawable.card);
        } else {
            titleConfig.rightImage = getResources().getDrawable(R.drawable.list);
        }
        titleConfig.listener = this;
    }
}
