/*
 * Hosts the tabbed consult-deal screen for new bonds. initFragments builds one fragment per title
 * in the NewBondConsultMenu array. onSetupComplete sets the shared header icons for the tab at
 * pageIndex, and OnChildClick handles header taps by the integer tag of the tapped view. styleMode
 * is read when the cancel-order tab is set up and toggled later from it, so the toggle relies on
 * that setup having run. The shareholder dialog on the reply tab fills the account and cb fields
 * and reads the static selectedAccounts, which every tab setup clears.
 */
package com.android.melnero.ui.delegate.screen.newbond.consultdeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.trade.packet.TradeManager;
import app.bond.dealobject.DealReplyFragment;
import app.trade.consult.dealreport.ConsultQueryMenuFragment;
import app.trade.consult.dealreport.ConsultDealReportFragment;
import app.trade.consult.dealreport.ShareholderCheckListener;
import app.trade.consult.dealreport.ShareholderSelectConfirmListener;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class ConsultDealTabActivity extends TradeTabBaseActivity {

    /**
     * 标记显示的股东账户
     */
    public static String[][] selectedAccounts;
    /**
     * Style mode last read from or written back to AppSettings2. It is null until the cancel-order
     * tab has been set up, and case 2 of OnChildClick dereferences it.
     */
    public StyleMode styleMode;
    /**
     * One check box per row of account, in the same order. Each box's listener is built with its
     * index, so position i here matches row i in account.
     */
    public CheckBox[] cb;
    /**
     * Shareholder rows whose type code in column 0 is "2" or "3". These are the same row arrays
     * held by TradeManager.shareholderAccounts, not copies, and column 1 is the code shown in the
     * dialog.
     */
    public String[][] account;

    /**
     * Starts the screen from the given Context with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ConsultDealTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tab titles come from this array. Every other method matches tabs by comparing a title to a
     * NewBondConsultMenu string, not by position.
     */
    @Override
    public int getTabArrayId() {
        return R.array.NewBondConsultMenu;
    }

    @Override
    public void onSetupComplete() {
        Resources resources = getResources();
        // The branch is chosen by the title of the tab at pageIndex, so reordering the array
        // resource does not change which branch runs.
        String tab = getTabNames()[pageIndex];
        if (tab.equals(resources.getString(R.string.NewBondConsultMenu_XSCJ))) {
            header.setMoreImage(null);
            header.setRightImage(null);
            // The report fragment's query text is cleared and its direction reset to buy only when
            // that fragment is current.
            if (getCurrentFragment() instanceof ConsultDealReportFragment) {
                ((ConsultDealReportFragment) getCurrentFragment()).stockQuery.clearText();
                ((ConsultDealReportFragment) getCurrentFragment()).directionGroup.check(R.id.rb_buy);
            }
        } else if (tab.equals(resources.getString(R.string.NewBondConsultMenu_CJHF))) {
            header.setMoreImage(getResources().getDrawable(R.drawable.zhanghu));
            header.setRightImage(null);
        } else if (tab.equals(resources.getString(R.string.NewBondConsultMenu_CD))) {
            // The header icon follows the stored style: card for ORIGINAL and list for NEW. Any
            // other mode leaves the previous icon in place.
            styleMode = AppSettings2.getInstance().styleMode;
            if (styleMode == StyleMode.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (styleMode == StyleMode.NEW) {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));

            }
            header.setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else if (tab.equals(resources.getString(R.string.NewBondConsultMenu_CX))) {
            header.setMoreImage(null);
            header.setRightImage(null);
        }
        // Cleared on every setup, whichever tab is shown, so an earlier shareholder choice is not
        // preselected in the next dialog. The field is static and shared by all instances of this
        // activity.
        selectedAccounts = null;
    }

    @Override
    public boolean OnChildClick(View v) {
        Resources resources = getResources();
        String tab = getTabNames()[pageIndex];
        // The cast unboxes the view's tag, so every header view that reaches this method must
        // carry an Integer tag; a null tag throws.
        int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                finish();
                break;
            case 2://切换显示
                if (tab.equals(resources.getString(R.string.NewBondConsultMenu_CD))) {
                    AppSettings2 settings = AppSettings2.getInstance();
                    // adjustAndGet receives 1 and the current style's value, and the styleMode of
                    // its result becomes the new mode. The cast below assumes the current fragment
                    // on this tab is a CancelOrderFragment.
                    StyleMode mode = CommonHelper.adjustAndGet(1, styleMode.value, settings).styleMode;
                    styleMode = mode;
                    if (styleMode == StyleMode.ORIGINAL) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (styleMode == StyleMode.NEW) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));

                    }
                    ((CancelOrderFragment) getCurrentFragment()).setViewState(styleMode);
                } else if (tab.equals(resources.getString(R.string.NewBondConsultMenu_CJHF))) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "";
                    dialog.hasTitle = true;

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    // Two passes over the shareholder rows. The first counts rows of type "2" or
                    // "3" to size account exactly, and the second stores those row references in
                    // order. For example, types 1, 2, 3, 2 give a count of 3, and account holds
                    // rows 1, 2 and 3.
                    int count = 0;
                    for (int i = 0; i < TradeManager.shareholderAccounts.length; i++) {
                        if (TradeManager.shareholderAccounts[i][0].equals("2") ||
                                TradeManager.shareholderAccounts[i][0].equals("3")
                                ) {
                            count++;
                        }
                    }
                    if (count != 0) {
                        account = new String[count][3];
                        int index = 0;
                        for (int i = 0; i < TradeManager.shareholderAccounts.length; i++) {
                            if (TradeManager.shareholderAccounts[i][0].equals("2") ||
                                    TradeManager.shareholderAccounts[i][0].equals("3")
                                    ) {
                                account[index] = TradeManager.shareholderAccounts[i];
                                index++;
                            }
                        }
                    }
                    // A null account makes the dialog content null.
                    if (account == null) {
                        ll = null;
                    } else {
                        TextView[] tvSDZH = new TextView[account.length];
                        TextView[] tvZHDM = new TextView[account.length];
                        cb = new CheckBox[account.length];
                        ArrayList<String> lists = new ArrayList<String>();
                        // Only the fourth column of the first selected row is used for
                        // preselection, so that row must have at least four entries.
                        if (selectedAccounts != null) {
                            lists.add(selectedAccounts[0][3]);
                        }
                        LayoutInflater inflater = LayoutInflater.from(this);
                        for (int i = 0; i < account.length; i++) {
                            View view = inflater.inflate(R.layout.choose_account_item, null);
                            tvSDZH[i] = (TextView) view.findViewById(R.id.tv_type);
                            tvZHDM[i] = (TextView) view.findViewById(R.id.tv_code);
                            cb[i] = (CheckBox) view.findViewById(R.id.cb);
                            tvSDZH[i].setText(TradeManager.getAccountTypeName(account[i][0]));
                            tvZHDM[i].setText(account[i][1]);
                            cb[i].setChecked(false);
                            // A box starts checked when its account code in column 1 equals the
                            // preselected value; otherwise it stays unchecked.
                            for (String s : lists) {
                                if (account[i][1].equals(s)) {
                                    cb[i].setChecked(true);
                                }
                            }
                            // The listener gets the activity and the row index, which ties this
                            // box to account[i] and cb[i].
                            cb[i].setOnCheckedChangeListener(new ShareholderCheckListener(this, i));
                            ll.addView(view);
                        }
                    }

                    dialog.contentView = ll;
                    // The confirm listener is handed the dialog itself. Both button texts are
                    // empty, and cancel has no listener.
                    ShareholderSelectConfirmListener listener = new ShareholderSelectConfirmListener(this, dialog);
                    dialog.confirmText = "";
                    dialog.hasConfirmButton = true;
                    dialog.confirmListener = listener;

                    dialog.cancelText = "";
                    dialog.hasCancelButton = true;
                    dialog.cancelListener = null;
                    dialog.showSafely(this);
                }
                break;
            case 3://刷新
                // Refresh reaches the current fragment only when the tab title equals the
                // NewBondClickMenu_CD string and that fragment is a CancelOrderFragment.
                if (tab.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
                    if (getCurrentFragment() instanceof CancelOrderFragment) {
                        ((CancelOrderFragment) getCurrentFragment()).refreshData();
                    }
                }
                break;
            default:
                break;
        }
        // Reports the click as handled for every tag, including unknown ones.
        return true;
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // Picks one of two header flag sets depending on AppConfig's header style. The title is
        // the same in both cases.
        if (AppConfig.isAlternateHeaderStyle()) {
            params.flags = 10280;
        } else {
            params.flags = 8232;
        }
        params.listener = this;
        params.title = getString(R.string.NewBondBusinessMenu_XSCJ);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // tabOffset is set after the base init has run.
        tabOffset = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume removes the right image, including the refresh icon that onSetupComplete
        // sets on the cancel-order tab.
        header.setRightImage(null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.NewBondBusinessMenu_XSCJ);
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Resources resources = getResources();
        // Fragments are added in tab-title order, each with a bundle whose name_Mark is its title.
        // A title matching none of the four strings adds no fragment, which leaves the list
        // shorter than the tab list.
        for (String title : getTabNames()) {
            Bundle bundle = CommonHelper.stringBundle("name_Mark", title);
            if (title.equals(resources.getString(R.string.NewBondConsultMenu_XSCJ))) {
                ConsultDealReportFragment consultDealReportFragment = new ConsultDealReportFragment();
                consultDealReportFragment.setArguments(bundle);
                fragments.add(consultDealReportFragment);
            } else if (title.equals(resources.getString(R.string.NewBondConsultMenu_CJHF))) {
                DealReplyFragment replyFragment = new DealReplyFragment();
                // The reply fragment gets category 22184. The price screen's reply tabs pass other
                // values.
                bundle.putInt("category", 22184);
                replyFragment.setArguments(bundle);
                fragments.add(replyFragment);
            } else if (title.equals(resources.getString(R.string.NewBondConsultMenu_CD))) {
                CancelOrderFragment cancelOrderFragment = new CancelOrderFragment();
                // The cancel-order fragment gets category 4097 and new_bond_type 2. The price
                // screen passes the same category with type 4.
                bundle.putInt("category", 4097);
                bundle.putInt("new_bond_type", 2);
                cancelOrderFragment.setArguments(bundle);
                fragments.add(cancelOrderFragment);
            } else if (title.equals(resources.getString(R.string.NewBondConsultMenu_CX))) {
                ConsultQueryMenuFragment queryMenuFragment = new ConsultQueryMenuFragment();
                queryMenuFragment.setArguments(bundle);
                fragments.add(queryMenuFragment);
            }
        }
    }
}
