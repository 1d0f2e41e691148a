/*
 * Hosts the fund trading pages in one activity and swaps among them by index. createFragment
 * builds the page for an index, attaches the shared args bundle and records the page in
 * currentFragment. OnChildClick, onBackPressed, onResume and finish then act on whichever page was
 * built last. The header depends on category and pageType, and when pageType is 1 its right icon
 * follows the stored style mode. For broker 8647, the static FundEntrustNew.returnFlag ties
 * onResume and finish together on the entrust and transfer pages.
 */
package com.android.melnero.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ads.AppSettings2;
import app.fund.autoinvest.ui.FundHoldFragment;
import app.fund.autoinvest.ui.FundOrderFragment;
import app.fund.autoinvest.ui.RevokeFragment;
import app.fund.autoinvest.ui.FundEntrustFragment;
import app.fund.autoinvest.ui.FundMenuFragment;
import app.fund.company.FundQueryFragment;
import app.fund.company.FundBaseListFragment;
import app.fund.company.FundTransferFragment;
import app.fund.company.FundCategoryFragment;
import app.fund.company.FundCompanyFragment;
import app.fund.company.CancelOrderFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FundFragmentActivity extends com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity {

    /**
     * Written only by createFragment and null until its first call, so every handler below uses
     * instanceof checks, which are false for null.
     */
    public BaseStockPage currentFragment;

    @Override
    public boolean OnChildClick(View v) {
        // The header buttons carry Integer tags: 0 closes the activity and 3 is the right-hand
        // action configured in createTitleObj.
        int tag = (Integer) v.getTag();
        if (tag == 0) {
            finish();
        } else if (tag == 3) {
            int flag = category;
            // Category 11926 is the header that createTitleObj gives the right-hand text "开户" with
            // this activity as its listener; its tap opens TipActivity with type 6.
            if (flag == 11926) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                startActivity(TipActivity.class, bundle);
            } else if (pageType == 1) {
                // The style returned by CommonHelper.adjustAndGet, given the current setting,
                // becomes the new style, and the right icon is redrawn to match it: card for
                // ORIGINAL, list for NEW.
                style = CommonHelper.adjustAndGet(1, AppSettings2.getInstance().styleMode.value, AppSettings2.getInstance()).styleMode;
                if (style == StyleMode.ORIGINAL) {
                    header.setRightImage(getResources().getDrawable(R.drawable.card));
                } else if (style == StyleMode.NEW) {
                    header.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                // Only a RevokeFragment is told the new style; other pages keep their layout.
                if (currentFragment instanceof RevokeFragment) {
                    ((RevokeFragment) currentFragment).setViewState(style);
                }

            }
        }
        // False is returned on every path, including tags other than 0 and 3.
        return false;
    }



    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // Three header variants: category 11926 gets a fixed left image, title and right text;
        // pageType 1 starts from the base config and then overrides the left and right images;
        // anything else keeps the base config unchanged.
        if (11926 == category) {

            titleConfig.leftImageId = 16424;
            titleConfig.title = "基金账户查询";
            titleConfig.rightText = "开户";
            titleConfig.listener = this;

        } else if (pageType == 1) {
            super.createTitleObj(context, titleConfig);

            // The left image depends on whether AppConfig uses the home header: 8232 if it does,
            // 40 if not.
            if (AppConfig.useHomeHeader()) {
                titleConfig.leftImageId = 8232;
            } else {
                titleConfig.leftImageId = 40;
            }
            // Category 8 always gets left image 40 and returns before any right image is set, so
            // the style icon that OnChildClick redraws is not configured here.
            if(category == 8){
                titleConfig.leftImageId = 40;
                return;
            }
            // Here the stored style is read directly, whereas OnChildClick first passes it through
            // CommonHelper.adjustAndGet.
            style = AppSettings2.getInstance().styleMode;
            if (style == StyleMode.ORIGINAL) {
                titleConfig.rightImage = getResources().getDrawable(R.drawable.card);
            } else if (style == StyleMode.NEW) {
                titleConfig.rightImage = getResources().getDrawable(R.drawable.list);
            }
        } else {
            super.createTitleObj(context, titleConfig);
        }
    }


    @Override
    public void finish() {
        // After the base finish, broker 8647 clears returnFlag when the entrust or transfer page
        // is showing, so a stale value of 1 no longer meets the onResume check.
        super.finish();
        if(currentFragment instanceof FundEntrustFragment){
            if(AppConfig.getBrokerId() == 8647) {
                FundEntrustNew.returnFlag = 0;
            }
        }
        else if(currentFragment instanceof  FundTransferFragment){
            if(AppConfig.getBrokerId() == 8647) {
                FundEntrustNew.returnFlag = 0;
            }
        }

    }

    /** The menus name the page to open by "mark_type", the createFragment index. */
    @Override
    public void initViews() {
        // With no extras, tab 0 is opened.
        setTab(extras != null ? extras.getInt("mark_type", 0) : 0);
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header is kept so OnChildClick can replace its right image later.
        this.header = header;
    }


    @Override
    public BaseStockPage createFragment(int index) {
        BaseStockPage page = null;
        switch (index) {
            case 1:
                page = new RevokeFragment();
                // For category 12800 the boolean extra keyed by the text "12800" is copied into
                // args under the same key, defaulting to false; this reads getIntent().getExtras()
                // directly, not the extras field.
                if (12800 == category) {
                    args.putBoolean(String.valueOf(12800), getIntent().getExtras().getBoolean(String.valueOf(12800), false));
                }
                args.putInt("category", category);
                break;

            case 19:
                page = new CancelOrderFragment();
                args.putInt("category", category);
                break;

            case 33:
                page = new FundCategoryFragment();
                args.putInt("category", category);
                break;

            case 34:
                page = new FundCompanyFragment();
                args.putInt("category", category);
                args.putBoolean("isNeedJump",false);
                break;

            case 35:
                // Cases 35 and 36 choose the page the same way, FundOrderFragment for app type 30
                // or broker 8647 and FundQueryFragment otherwise, and differ only in "mark", 70
                // versus 71; neither sets "category".
                if(AppConfig.getAppType() == 30||	AppConfig.getBrokerId() == 8647) {
                    page = new FundOrderFragment();          //查询
                }else {
                    page = new FundQueryFragment();          //查询
                }
                args.putInt("mark", 70);
                break;
            case 36:
                if(AppConfig.getAppType() == 30||	AppConfig.getBrokerId() == 8647) {
                    page = new FundOrderFragment();          //查询
                }else {
                    page = new FundQueryFragment();          //查询
                }
                args.putInt("mark", 71);
                break;
            case 3:
                page = new FundHoldFragment();
                args.putInt("category", category);
                break;
            case 18:
                page = new FundBaseListFragment();
                args.putInt("category", category);
                break;

            case 5:
                page = new FundTransferFragment();
                args.putInt("category", category);
                break;

            case 6:
                page = new FundEntrustFragment();
                args.putInt("category", category);
                break;

            // Case 32 opens the same page as case 5 but puts no "category" into args.
            case 32:
                page = new FundTransferFragment();
                args.putString("outcode", args.getString("outcode"));
                break;

            // Cases 37 through 51 all open FundMenuFragment and differ only in the string resource
            // put under "name_Mark"; the category goes under "id_Mark" instead of "category".
            case 37:    //单市场买入
                args.putString("name_Mark", getString(R.string.ETFFundMenu_SingleMarketBuy));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 38:   //单市场卖出
                args.putString("name_Mark", getString(R.string.ETFFundMenu_SingleMarketSell));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 41:    //跨市场买入
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CrossMarketBuy));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 48:   //跨市场卖出
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CrossMarketSell));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 39:   //货币ETF买入
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CurrencyBuy));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 40:   //货币ETF卖出
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CurrencySell));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 49:   //跨境买入
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CrossBorderBuy));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;
            case 50:   //跨境卖出
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CrossBorderSell));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;

            case 51:         //现金认购
                args.putString("name_Mark", getString(R.string.ETFFundMenu_CashRG));
                args.putInt("id_Mark", category);
                page = new FundMenuFragment();
                page.setArguments(args);
                break;

            default:
                break;
        }
        // The page is recorded as current here, so the back, resume and finish handlers always act
        // on the most recently created page.
        page.setArguments(args);
        currentFragment = page;
        return page;
    }

    @Override
    public void onBackPressed() {
        // On a hold, base list or transfer page, a back press that finds the custom keyboard
        // showing only hides it and is consumed; otherwise it reaches the base handler.
        if (currentFragment instanceof FundHoldFragment) {
            if (((FundHoldFragment) currentFragment).keyboardController != null && ((FundHoldFragment) currentFragment).keyboardController.isKeyboardShowing()) {
                if (((FundHoldFragment) currentFragment).keyboardController != null && ((FundHoldFragment) currentFragment).keyboardController.isKeyboardShowing()) {
                    ((FundHoldFragment) currentFragment).keyboardController.hideKeyboard();
                }
                return;
            }
        } else if (currentFragment instanceof FundBaseListFragment) {
            if (((FundBaseListFragment) currentFragment).keyboardController != null && ((FundBaseListFragment) currentFragment).keyboardController.isKeyboardShowing()) {
                if (((FundBaseListFragment) currentFragment).keyboardController != null && ((FundBaseListFragment) currentFragment).keyboardController.isKeyboardShowing()) {
                    ((FundBaseListFragment) currentFragment).keyboardController.hideKeyboard();
                }
                return;
            }
        } else if (currentFragment instanceof FundTransferFragment) {
            // The transfer page exposes its keyboard through inputHelper rather than
            // keyboardController.
            if (((FundTransferFragment) currentFragment).inputHelper != null && ((FundTransferFragment) currentFragment).inputHelper.isKeyboardShowing()) {
                ((FundTransferFragment) currentFragment).inputHelper.hideKeyboard();
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Leave once the entrust screen has set its return flag
        if(currentFragment instanceof FundEntrustFragment){
            // returnFlag is a static on FundEntrustNew, shared across screens; finding it at 1 on
            // resume finishes this activity, and finish then sets it back to 0.
            if(AppConfig.getBrokerId() == 8647 && FundEntrustNew.returnFlag == 1) {
                finish();
            }
        }
        else if(currentFragment instanceof  FundTransferFragment){
            if(AppConfig.getBrokerId() == 8647 && FundEntrustNew.returnFlag == 1) {
                finish();
            }
        }
    }

}
