/*
 * Shows one query page for HK-connect trading, chosen by index, with a header whose right icon
 * switches the list style when the page supports it. loadArguments fills shSzType and markType
 * from the launch bundle, and createTitleObj uses markType to decide whether the header gets the
 * style icon. createFragment builds either a CancelEntrustScreen or one of two holding fragments
 * and passes shSzType along with the inherited category. Clicks on the header come back through
 * OnChildClick, which reads the view's Integer tag to close the screen or to push a new style mode
 * into the current page.
 */
package com.android.melnero.ui.delegate.screen.ggt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;
import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import app.trade.history.query.TradeBaseTableFragment;
import app.login.listeners.BaseTradeFragment;
import app.ggt.ui.CancelEntrustScreen;
import app.trade.cancel.HoldingFragment;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Query screen whose page is picked by index: 1 shows CancelEntrustScreen and 2 shows a holding
 * fragment (the card page where card holdings are on, else the HK-connect list). Both receive category and sh_sz_type.
 */
public class GgtQuiryActivity extends TradeBaseFragmentActivity {

    public int shSzType;
    public int markType;

    @Override
    public boolean OnChildClick(View v) {
        // Unboxing the tag throws if the clicked view has no Integer tag, so every view that
        // reports here must carry one.
        int tag = (Integer) v.getTag();

        if (tag == 0) {
            finish();
        } else if (tag == 3) {
            AppSettings settings = AppSettings.getInstance();
            // The new mode comes from the shared settings object that adjustAndGet returns, and
            // the icon and page below are then brought in line with it.
            styleMode = CommonHelper.adjustAndGet(1, styleMode.value, AppSettings2.getInstance()).styleMode;
            if (StyleMode.ORIGINAL == styleMode) {
                header.setRightImage(getResources().getDrawable(R.drawable.card));
            } else {
                header.setRightImage(getResources().getDrawable(R.drawable.list));
            }
            // Only the two table-style page types can take the new mode; any other page keeps its
            // current view.
            if (null != page && page instanceof TradeBaseTableFragment) {
                TradeBaseTableFragment tableFragment = (TradeBaseTableFragment) page;
                tableFragment.setViewState(styleMode);
            } else if (null != page && page instanceof HoldingFragment) {
                HoldingFragment tableFragment = (HoldingFragment) page;
                tableFragment.applyViewMode(styleMode);
            }
        }
        // False is returned on every path, including tags other than 0 and 3.
        return false;
    }

    @Override
    public void loadArguments(Bundle bundle) {
        // A missing key reads as 0, which sends createTitleObj to the plain header.
        shSzType = bundle.getInt("sh_sz_type");
        markType = bundle.getInt("mark_type");
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        // Mark type 2 gets the style icon only when card holdings are on, matching
        // createFragment's choice of the HoldingFragment that OnChildClick can restyle.
        if (markType == 1 || (markType == 2 && AppConfig.supportsCardHolding())) {
            if (AppConfig.showsStyleToggle()) {
                config.style = 8232;
            } else {
                config.style = 40;
            }
            // Seeds styleMode from the saved setting so the first icon, and later clicks, start
            // from the stored mode.
            styleMode = AppSettings2.getInstance().styleMode;
            if (StyleMode.ORIGINAL == styleMode) {
                config.rightImage = getResources().getDrawable(R.drawable.card);
            } else {
                config.rightImage = getResources().getDrawable(R.drawable.list);
            }
        } else {
            // No right image is set here and styleMode is left unchanged.
            config.style = 40;
        }
        config.title = title;
        // Header events are routed to this activity, which is how OnChildClick receives them.
        config.listener = this;
    }

    @Override
    public BaseStockPage createFragment(int index) {
        BaseTradeFragment fragment = null;
        // Any index other than 1 or 2 returns null.
        switch (index) {
            case 1:
                //判断是否产权界面
                if (title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY))
                        || title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE))
                        || //判断是否历史产权
                        title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY_HISTORY))
                        || title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE_HISTORY))
                        || //判断是否行权
                        title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_RESULT))
                        || //判断是否历史行权
                        title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_RESULT_HISTORY))
                        || //判断是否行权撤单
                        title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL))) {
                    // Vote, exercise and exercise-cancel titles get a CancelEntrustScreen that
                    // also receives the title, so it can tell these pages apart.
                    fragment = new CancelEntrustScreen();
                    Bundle arguments = new Bundle();
                    arguments.putInt("category", category);

                    //产权和历史产权
                    arguments.putString("title", title);

                    //插入沪深通还是深港通的内容
                    arguments.putInt("sh_sz_type", shSzType);

                    fragment.setArguments(arguments);
                } else {
                    // All other titles also get a CancelEntrustScreen with the same category,
                    // title and sh_sz_type arguments.
                    fragment = new CancelEntrustScreen();
                    Bundle arguments = new Bundle();
                    arguments.putInt("category", category);

                    //产权和历史产权
                    arguments.putString("title", title);

                    //插入沪深通还是深港通的内容
                    arguments.putInt("sh_sz_type", shSzType);

                    fragment.setArguments(arguments);
                }
                break;
            case 2:
                // The app.ggt.ui HoldingFragment on the other branch is not the type matched in
                // OnChildClick, so style changes do not reach it.
                if (AppConfig.supportsCardHolding()) {
                    fragment = new HoldingFragment();
                } else {
                    fragment = new app.ggt.ui.HoldingFragment();
                }
                Bundle arguments = new Bundle();
                arguments.putInt("category", category);

                //插入沪深通还是深港通的内容
                arguments.putInt("sh_sz_type", shSzType);

                fragment.setArguments(arguments);
                break;
        }
        return fragment;
    }
}
