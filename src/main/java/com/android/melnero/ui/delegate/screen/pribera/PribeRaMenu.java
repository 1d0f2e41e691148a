/*
 * Builds a trading menu screen with two parts: a grid of order-entry actions and a vertical list
 * of query actions, both filled from string arrays chosen by launch extras and app config. init
 * reads the intent, picks the arrays, may start a new-stock load, lays out the grid, then calls
 * fillSearchMenu. Every cell gets its icon from getMenuIcon, and taps reach menuClickListener or
 * searchClickListener. These find the action by matching the tapped cell's text against string
 * resources and start the matching screen with a Bundle. bjsType, set in init, decides the title,
 * the arrays, the grid width and some bundle flags.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.trade.packet.TradeManager;
import app.pribera.trade.PribeRaMenuStockListener;
import app.pribera.trade.PribeRaStockLoader;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;
import com.android.dazhihui.ui.delegate.screen.pribera.OrderConfirmEntrust;
import com.android.dazhihui.ui.delegate.screen.pribera.OrderTransferMenu;
import com.android.dazhihui.ui.delegate.screen.pribera.OrderWithEachOtherEntrust;
import com.android.dazhihui.ui.delegate.screen.pribera.ThreeMarketTableNew;
import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

public class PribeRaMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * False unless init finds a mark_type extra that selects the other variant. It must be settled
     * before the header is built and the grid is laid out, because createTitleObj, the array
     * choice and the column count all read it.
     */
    public boolean bjsType = false;
    /**
     * init loads this from resources only while it is null, so an array already assigned when init
     * runs is kept as is.
     */
    public String[] menuItems;
    /**
     * Like menuItems, this is filled in init only when null. fillSearchMenu walks it in order to
     * build the vertical list.
     */
    public String[] searchItems;
    /**
     * Set by the getTitle callback and again from the layout in init. changeLookFace uses it to
     * restyle the header.
     */
    public DzhHeader header;
    public TableLayout tableMenu = null;
    public LinearLayout searchContainer = null;
    public LayoutInflater inflater = null;
    /**
     * Comes from the has_new_stock extra and defaults to false. fillSearchMenu reads it to decide
     * whether the new-stock entry shows its tip badge.
     */
    public boolean hasNewStock;

    @Override
    public boolean OnChildClick(View childView) {
        // The tag must be an Integer. Tag 0 closes the screen, any other tag is ignored, and the
        // click is never reported as consumed.
        if (((Integer) childView.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The base class restyles first, then the header, so both follow the same LookFace.
        this.header.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // Reads bjsType at call time, so init must set it before the header asks for its params.
        params.title = this.bjsType ? getResources().getString(R.string.TradeMenu_BjsOtherTrade) : getResources().getString(R.string.TradeMenu_PribeRa);
        params.style = 40;
        // Registers this activity as the header's click listener, which lets header clicks reach
        // OnChildClick.
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader headerBar) {
        // Keeps a reference to the header bar handed in by the header, so changeLookFace has
        // something to restyle.
        this.header = headerBar;
    }

    @Override
    public void init(Bundle bundle) {
        // The base init runs before the content view is set, and the layout must be inflated
        // before any of the findViewById lookups below.
        super.init(bundle);
        // Creates the inflater once, and both the grid cells and the list rows reuse it.
        setContentView(R.layout.trade_three_ban_menu);
        this.inflater = LayoutInflater.from(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, hasNewStock and bjsType keep their current field values.
        if (extras != null) {
            this.hasNewStock = extras.getBoolean("has_new_stock", false);
            // mark_type 52 opens the BJS variant of this menu
            this.bjsType = extras.getInt("mark_type") == 52;
        }
        // For the other variant the Bjs arrays win whatever the new-menu flag says. Otherwise
        // useNewPribeRaMenu chooses between the new and the old arrays.
        if (this.menuItems == null) {
            if (this.bjsType) {
                this.menuItems = getResources().getStringArray(R.array.BjsTradeNewMenu);
            } else {
                if (AppConfig.useNewPribeRaMenu()) {
                    this.menuItems = getResources().getStringArray(R.array.PribeRaNewMenu);
                } else {
                    this.menuItems = getResources().getStringArray(R.array.PribeRaMenu);
                }
            }
        }
        if (this.searchItems == null) {
            if (this.bjsType) {
                this.searchItems = getResources().getStringArray(R.array.BjsTradeSearchNewMenu);
            } else {
                if (AppConfig.useNewPribeRaMenu()) {
                    this.searchItems = getResources().getStringArray(R.array.PribeRaSearchNewMenu);
                } else {
                    this.searchItems = getResources().getStringArray(R.array.PribeRaSearchMenu);
                }
            }
        }
        // The new-stock load runs only when the tip is enabled and share purchase is not hidden.
        // Its result goes to a PribeRaMenuStockListener that holds this activity.
        if (AppConfig.isNewStockTipEnabled() && !AppConfig.isSharePurchaseHidden()) {
            PribeRaStockLoader loader = new PribeRaStockLoader();
            loader.listener = new PribeRaMenuStockListener(this);
            loader.loadNewStocks(4097);
        }
        // The header is looked up and created after bjsType and the arrays are settled, so its
        // title matches the variant.
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        this.tableMenu = (TableLayout) findViewById(R.id.tl_menu);
        this.searchContainer = (LinearLayout) findViewById(R.id.ll_menu);
        // Clearing the table first stops a second init from stacking duplicate rows.
        this.tableMenu.removeAllViews();
        // The other variant uses two columns and the default uses four. Example: ten items in four
        // columns give ceil(10/4.0) = 3 rows and 12 cells, so two are padding. Five items in two
        // columns also give 3 rows.
        int columnCount = this.bjsType ? 2 : 4;
        // The float cast matters, because integer division would give 10/4 = 2 and lose the last
        // partial row before ceil is applied.
        int rowCount = (int) Math.ceil((float) this.menuItems.length / columnCount);
        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setOrientation(LinearLayout.HORIZONTAL);
            this.tableMenu.addView(tableRow);
            for (int j = 0; j < columnCount; j++) {
                // Cells are numbered row by row. With four columns, row 1 column 2 is index 6.
                int index = (columnCount * i) + j;
                LinearLayout linearLayout = (LinearLayout) this.inflater.inflate(R.layout.trade_three_ban_menu_table_item, null);
                // Width 0 with weight 1 gives every cell an equal share of the row. -2 is
                // WRAP_CONTENT for the height.
                linearLayout.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.0f));
                tableRow.addView(linearLayout);
                // Padding cells are INVISIBLE rather than GONE, so they still take their weight
                // and keep the last row's cells the same width as the others.
                if (index >= this.menuItems.length) {
                    linearLayout.setVisibility(View.INVISIBLE);
                } else {
                    TextView tvText = (TextView) linearLayout.findViewById(R.id.tv_text);
                    ImageView iv = (ImageView) linearLayout.findViewById(R.id.iv_icon);
                    tvText.setText(this.menuItems[index]);
                    // The icon is looked up from the same display text that later picks the
                    // action, so text, icon and route all depend on one string.
                    iv.setBackgroundResource(getMenuIcon(this.menuItems[index]));
                    // menuClickListener reads tv_text from this cell's layout, so the label text
                    // is the routing key.
                    linearLayout.setOnClickListener(this.menuClickListener);
                }
            }
        }
        fillSearchMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Icons are matched by display text, so each menu string must equal its PribeRaMenu_*
     * resource exactly. Unmatched names return -1. Broker code 8661 gets the red variant on some
     * entries.
     */
    public final int getMenuIcon(String menuName) {
        // The first match wins. Each comparison fetches its string from resources again rather
        // than caching it.
        if (menuName.equals(getResources().getString(R.string.PribeRaMenu_XJMR))) {
            if (AppConfig.getBrokerCode() == 8661) {
                return R.drawable.trade_three_ban_xjmr_red;
            }
            return R.drawable.trade_three_ban_xjmr;
        } else if (menuName.equals(getResources().getString(R.string.PribeRaMenu_XJMC))) {
            return R.drawable.trade_three_ban_xjmc;
        } else {
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DJMR))) {
                return R.drawable.trade_three_ban_djmr;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DJMC))) {
                return R.drawable.trade_three_ban_djmc;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_CJQRMR))) {
                return R.drawable.trade_three_ban_cjqrm;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_CJQRMC))) {
                return R.drawable.trade_three_ban_cjqrmc;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_HBCJQRMR))) {
                return R.drawable.trade_three_ban_hbqrmr;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_HBCJQRMC))) {
                return R.drawable.trade_three_ban_hbqrmc;
            }
            if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DZMR))) {
                // For DZMR, the icon depends on useNewPribeRaEntrust. With the old entrust flow it
                // reuses the DJMR icon.
                if (AppConfig.useNewPribeRaEntrust()) {
                    if (AppConfig.getBrokerCode() == 8661) {
                        return R.drawable.trade_three_ban_xymr_red;
                    }
                    return R.drawable.trade_three_ban_xymr;
                }
                return R.drawable.trade_three_ban_djmr;
            } else if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DZMC))) {
                // DZMC follows the same rule and falls back to the DJMC icon when the new entrust
                // flow is off.
                if (AppConfig.useNewPribeRaEntrust()) {
                    return R.drawable.trade_three_ban_xymc;
                }
                return R.drawable.trade_three_ban_djmc;
            } else if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DJSBHQ))) {
                return R.drawable.trade_three_ban_cjcx;
            } else {
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DRWT))) {
                    return R.drawable.trade_three_ban_wtcx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_WTCD))) {
                    return R.drawable.trade_three_ban_wtcd;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_CJCX))) {
                    return R.drawable.trade_three_ban_cjcx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_KJYZQCX))) {
                    return R.drawable.trade_three_ban_kjyzqcx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_YXGBJZR))) {
                    return R.drawable.trade_three_ban_yxgbjzr;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_CCCX))) {
                    return R.drawable.trade_three_ban_cccx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_XGSGXJ))) {
                    return R.drawable.trade_three_ban_xgsg;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_TZZXXCX))) {
                    return R.drawable.trade_three_ban_tzzxxcx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_TZZKJYSX))) {
                    return R.drawable.trade_three_ban_tzzkjysx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_YYSG))) {
                    return R.drawable.trade_three_ban_yysb;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_DRCX))) {
                    return R.drawable.three_trade_ban_drcx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_LSCX))) {
                    return R.drawable.three_trade_ban_lscx;
                }
                if (menuName.equals(getResources().getString(R.string.PribeRaMenu_JGD))) {
                    return R.drawable.three_trade_ban_jgd;
                }
                // This is reached only when the name matches none of the resource strings above.
                return -1;
            }
        }
    }

    public final void fillSearchMenu() {
        // Clearing first means the list can be rebuilt by calling this again without duplicating
        // rows.
        this.searchContainer.removeAllViews();
        for (int i = 0; i < this.searchItems.length; i++) {
            // When share purchase is hidden, the XGSGXJ entry is skipped entirely. No row is
            // inflated for it.
            if (!(AppConfig.isSharePurchaseHidden() && this.searchItems[i].equals(getResources().getString(R.string.PribeRaMenu_XGSGXJ)))) {
                LinearLayout llItem = (LinearLayout) this.inflater.inflate(R.layout.trade_three_ban_menu_ll_item, null);
                this.searchContainer.addView(llItem);
                ((TextView) llItem.findViewById(R.id.tv_text)).setText(this.searchItems[i]);
                ((ImageView) llItem.findViewById(R.id.iv_icon)).setImageResource(getMenuIcon(this.searchItems[i]));
                // The listener sits on the inner ll view, and searchClickListener looks up tv_text
                // from that view, so tv_text must be inside R.id.ll in the row layout.
                llItem.findViewById(R.id.ll).setOnClickListener(this.searchClickListener);
                // Only the row built for the last array index hides its iv view. The check uses
                // the array position, not the count of rows actually added.
                if (i == this.searchItems.length - 1) {
                    llItem.findViewById(R.id.iv).setVisibility(View.GONE);
                }
                // The tip reflects hasNewStock at the moment the list is filled. A later change
                // shows only after fillSearchMenu runs again.
                if (this.searchItems[i].equals(getString(R.string.PribeRaMenu_XGSGXJ)) && this.hasNewStock) {
                    llItem.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every action needs a shareholder account. Without one, the else branch shows a
            // warning instead.
            if (TradeManager.hasShareholderAccount()) {
                // The trimmed label is compared with exact resource strings, so any change to a
                // menu string must be made to the resource it is matched against.
                String title = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
                Resources resources = PribeRaMenu.this.getResources();
                // Every branch adds to this bundle, which already carries the label under name.
                Bundle bundle = CommonHelper.stringBundle("name", title);
                // XJMR uses screenId 0 and XJMC uses screenId 1. Both go to
                // PribeRaFragmentActivity, and useNewPribeRaEntrust decides which id_Mark and
                // mark_type pair is sent.
                if (title.equals(resources.getString(R.string.PribeRaMenu_XJMR))) {
                    if (AppConfig.useNewPribeRaEntrust()) {
                        bundle.putInt("screenId", 0);
                        bundle.putInt("id_Mark", 22032);
                        bundle.putInt("mark_type", 9);
                        bundle.putString("name_Mark", title);
                        PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                        return;
                    }
                    // Old-flow values. name_Mark repeats the label for the target screen.
                    bundle.putInt("screenId", 0);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_XJMC))) {
                    if (AppConfig.useNewPribeRaEntrust()) {
                        bundle.putInt("screenId", 1);
                        bundle.putInt("id_Mark", 22032);
                        bundle.putInt("mark_type", 9);
                        bundle.putString("name_Mark", title);
                        PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                        return;
                    }
                    bundle.putInt("screenId", 1);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DZMR))) {
                    // DZMR goes to the new screen when either the new entrust flow is on or the
                    // other variant is active, and it passes bjs_type along. The old screen
                    // receives no bjs_type.
                    if (AppConfig.useNewPribeRaEntrust() || PribeRaMenu.this.bjsType) {
                        bundle.putInt("screenId", 8);
                        bundle.putBoolean("bjs_type", PribeRaMenu.this.bjsType);
                        PribeRaMenu.this.startActivity(OrderWithEachOtherEntrustNew.class, bundle);
                        return;
                    }
                    // Same screenId 8 as the new path, but sent to the old entrust screen.
                    bundle.putInt("screenId", 8);
                    PribeRaMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DZMC))) {
                    // DZMC mirrors DZMR with screenId 9.
                    if (AppConfig.useNewPribeRaEntrust() || PribeRaMenu.this.bjsType) {
                        bundle.putInt("screenId", 9);
                        bundle.putBoolean("bjs_type", PribeRaMenu.this.bjsType);
                        PribeRaMenu.this.startActivity(OrderWithEachOtherEntrustNew.class, bundle);
                        return;
                    }
                    bundle.putInt("screenId", 9);
                    PribeRaMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DJMR))) {
                    bundle.putInt("screenId", 2);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DJMC))) {
                    bundle.putInt("screenId", 3);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_CJQRMR))) {
                    bundle.putInt("screenId", 4);
                    PribeRaMenu.this.startActivity(OrderConfirmEntrust.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_CJQRMC))) {
                    bundle.putInt("screenId", 5);
                    PribeRaMenu.this.startActivity(OrderConfirmEntrust.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_HBCJQRMR))) {
                    bundle.putInt("screenId", 6);
                    PribeRaMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_HBCJQRMC))) {
                    bundle.putInt("screenId", 7);
                    PribeRaMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
                }
            } else {
                // The dialog's confirm button only dismisses it, and the user stays on this menu.
                final BaseDialog dialog = new BaseDialog();
                dialog.setTitle(PribeRaMenu.this.getString(R.string.warn));
                // The message text is set directly here rather than read from a string resource.
                dialog.content = "\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\u4e0d\u80fd\u4ea4\u6613\u3002";
                dialog.setConfirmButton(PribeRaMenu.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
                // Shows the dialog through showSafely, passing this activity.
                dialog.showSafely(PribeRaMenu.this);
            }
        }
    };
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Queries have the same shareholder-account precondition as the order grid, but a
            // different warning text.
            if (TradeManager.hasShareholderAccount()) {
                // The label is read from the ll view that fillSearchMenu attached this listener
                // to.
                String title = ((TextView) v.findViewById(R.id.tv_text)).getText().toString().trim();
                Resources resources = PribeRaMenu.this.getResources();
                Bundle bundle = new Bundle();
                bundle.putString("name", title);
                if (title.equals(resources.getString(R.string.PribeRaMenu_DRWT))) {
                    // Query screens share PribeRaFragmentActivity and are told apart by id_Mark.
                    // All of them send mark_type 1, while the order grid sends 2 or 9. The bundle
                    // is replaced, so only these keys plus name_Mark are passed.
                    bundle = CommonHelper.twoIntBundle("id_Mark", 12598, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_WTCD))) {
                    bundle = CommonHelper.twoIntBundle("id_Mark", 12600, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_CJCX))) {
                    bundle = CommonHelper.twoIntBundle("id_Mark", 12622, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DJSBHQ))) {
                    // DJSBHQ opens a separate table screen that receives only the label under
                    // name.
                    bundle = CommonHelper.stringBundle("name", title);
                    PribeRaMenu.this.startActivity(ThreeMarketTableNew.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_KJYZQCX))) {
                    bundle = CommonHelper.twoIntBundle("id_Mark", 22026, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_YXGBJZR))) {
                    // The transfer menu gets only the bjs_type flag, so it can show the matching
                    // variant.
                    bundle = new Bundle();
                    bundle.putBoolean("bjs_type", PribeRaMenu.this.bjsType);
                    PribeRaMenu.this.startActivity(OrderTransferMenu.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_CCCX))) {
                    // The holdings query starts with no extras.
                    PribeRaMenu.this.startActivity(NewThreeMarketCaptialHoldActivity.class);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_XGSGXJ))) {
                    // XGSGXJ opens the purchase screen with no extras. YYSG below opens the same
                    // screen with bjs_type and first_show_position 0.
                    PribeRaMenu.this.startActivity(PribeRaIPOPurchase.class);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_YYSG))) {
                    bundle = new Bundle();
                    bundle.putBoolean("bjs_type", PribeRaMenu.this.bjsType);
                    bundle.putInt("first_show_position", 0);
                    PribeRaMenu.this.startActivity(PribeRaIPOPurchase.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_TZZXXCX))) {
                    bundle = CommonHelper.twoIntBundle("id_Mark", 22084, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_TZZKJYSX))) {
                    bundle = CommonHelper.twoIntBundle("id_Mark", 22086, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_DRCX)) || title.equals(resources.getString(R.string.PribeRaMenu_LSCX))) {
                    bundle = CommonHelper.stringBundle("name_Mark", title);
                    PribeRaMenu.this.startActivity(TradeTabFragmentActivity.class, bundle);
                } else if (title.equals(resources.getString(R.string.PribeRaMenu_JGD))) {
                    // JGD follows the same id_Mark pattern as the other PribeRaFragmentActivity
                    // queries.
                    bundle = CommonHelper.twoIntBundle("id_Mark", 22094, "mark_type", 1);
                    bundle.putString("name_Mark", title);
                    PribeRaMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
                }
            } else {
                // Same dismiss-only warning as the order grid, shown when no shareholder account
                // exists.
                final BaseDialog dialog = new BaseDialog();
                dialog.setTitle(PribeRaMenu.this.getString(R.string.warn));
                // The query warning text is also set inline rather than from a string resource.
                dialog.content = "\u6ca1\u6709\u80a1\u4e1c\u53f7\u4e0d\u80fd\u67e5\u8be2\u3002";
                dialog.setConfirmButton(PribeRaMenu.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
                dialog.showSafely(PribeRaMenu.this);
            }
        }
    };
}
