/*
 * Lists the self-selected stock groups held by the BelsaVanManager singleton and lets the user
 * delete or rename every group except the first. init binds the views, registers a local broadcast
 * receiver and builds the rows through initView. A SELF_GROUP_CHANGED broadcast rebuilds the rows
 * the same way. The edit button's selected state is shared: its click handler and initView both
 * end in updateEditVisibility, which shows or hides every row's delete and edit icons according to
 * that state. The receiver registered in init is unregistered in onDestroy.
 */
package com.android.dazhihui.ui.screen.stock.belsavan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.belsavan.sync.PageResult;
import app.belsavan.sync.BelsaVanManager;
import app.belsavan.dialog.GroupSelectCallback;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.List;

public class BelsaVanManage extends BaseActivity implements DzhHeader.ChildClickListener2 {

    public LinearLayout mainLayout, itemContainer;
    public TextView editButton;
    public View divider1, divider2, divider3;
    public TextView selfTab, capitalTab;
    public FrameLayout headLayout;
    public TextView myTab;
    public DzhHeader header;
    /**
     * Parallel arrays with one slot per listed group, so slot k belongs to group k + 1. Both are
     * null when fewer than two groups exist, and updateEditVisibility treats that as nothing to
     * toggle.
     */
    public ImageView[] deleteIcons = null, editIcons = null;
    /**
     * Kept in a field so onDestroy can unregister the same instance that init registered.
     */
    public BroadcastReceiver groupChangeReceiver;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.self_group_manage_layout);
        this.mainLayout = (LinearLayout) findViewById(R.id.llMain);
        this.itemContainer = (LinearLayout) findViewById(R.id.ll);
        this.editButton = (TextView) findViewById(R.id.tvEdit);
        this.divider1 = findViewById(R.id.v1);
        this.divider2 = findViewById(R.id.v2);
        this.divider3 = findViewById(R.id.v3);
        this.selfTab = (TextView) findViewById(R.id.tvSelf);
        this.capitalTab = (TextView) findViewById(R.id.tvCapital);
        this.headLayout = (FrameLayout) findViewById(R.id.flHead);
        this.myTab = (TextView) findViewById(R.id.tvMy);
        // Toggles between edit mode (selected, labelled "完成") and normal mode (labelled "编辑"),
        // then applies the new state to the icons of every row already built.
        this.editButton.setOnClickListener(view -> {
            if (editButton.isSelected()) {
                editButton.setSelected(false);
                editButton.setText("编辑");
            } else {
                editButton.setSelected(true);
                editButton.setText("完成");
            }
            updateEditVisibility();
        });

        this.header = (DzhHeader) findViewById(R.id.title);
        header.setup(this, this);

        // Only broadcasts with this action sent through LocalBroadcastManager reach the receiver,
        // and each one rebuilds the list from the manager's current groups.
        IntentFilter filter = new IntentFilter("com.android.dazhihui.action.SELF_GROUP_CHANGED");
        groupChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshGroupViews(BelsaVanManage.this);
            }
        };

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(groupChangeReceiver, filter);

        // The screen starts in edit mode. This must come before initView, because initView ends in
        // updateEditVisibility, which reads this selected state, so the rows are built with their
        // icons visible.
        this.editButton.setSelected(true);
        this.editButton.setText("完成");
        initView();

        // Colours are chosen once here from the current look face: WHITE takes the first palette
        // and any other value takes the second. The row colours in initView follow the same split.
        if (AppSettings2.getAppContext().lookFace == LookFace.WHITE) {
            this.mainLayout.setBackgroundColor(-526344);
            this.divider1.setBackgroundColor(-1118482);
            this.divider2.setBackgroundColor(-1118482);
            this.divider3.setBackgroundColor(-1118482);
            this.selfTab.setBackground(new ColorDrawable(-1));
            this.selfTab.setTextColor(-13421773);
            this.capitalTab.setBackground(new ColorDrawable(-1));
            this.capitalTab.setTextColor(-13421773);
            this.headLayout.setBackground(null);
            this.myTab.setTextColor(-10066330);
            this.editButton.setTextColor(getResources().getColorStateList(R.color.option_stock_tab_selector));
        } else {
            this.mainLayout.setBackgroundColor(-14999766);
            this.divider1.setBackgroundColor(-16777216);
            this.divider2.setBackgroundColor(-16777216);
            this.divider3.setBackgroundColor(-16777216);
            this.selfTab.setBackground(new ColorDrawable(-14999766));
            this.selfTab.setTextColor(getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected));
            this.capitalTab.setBackground(new ColorDrawable(-14999766));
            this.capitalTab.setTextColor(getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected));
            this.headLayout.setBackgroundColor(-14276043);
            this.myTab.setTextColor(-10066330);
            this.editButton.setTextColor(getResources().getColorStateList(R.color.option_stock_tab_selector_black));
        }
    }

    /**
     * Rebuilds the rows from scratch, so it is safe to call again after the groups change:
     * removeAllViews drops the old rows, and the icon arrays are replaced, never appended to.
     * Example: with four groups the arrays get three slots, and rows are made for groups 1 to 3,
     * each storing its icons at index i - 1.
     */
    public final void initView() {
        this.itemContainer.removeAllViews();

        // The manager's list is read directly rather than copied here, and the delete callback
        // below receives this same list object.
        final List<PageResult.StockItem> groups = BelsaVanManager.SingletonHolder.INSTANCE.groups;

        // the first group is not listed, so the arrays hold one item less
        if (groups.size() > 1) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            this.deleteIcons = new ImageView[groups.size() - 1];
            this.editIcons = new ImageView[groups.size() - 1];

            for (int i = 1; i < groups.size(); i++) {
                View itemView = inflater.inflate(R.layout.self_group_manage_item_layout, null);
                View divider = itemView.findViewById(R.id.v);
                ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.ivDelete);
                deleteIcons[i - 1] = deleteIcon;
                // The group is read from the view's tag at click time; the tag is set just below.
                // This lets one listener body serve every row.
                deleteIcon.setOnClickListener(view -> {
                    final PageResult.StockItem stockItem = (PageResult.StockItem) view.getTag();

                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.warn));
                    dialog.content = "删除分组将同时删除分组内自选股，确定要删除该分组？";
                    // Deletion only runs from the confirm action, which passes this activity, the
                    // clicked group and the shared list to the callback. The cancel action is
                    // given no listener.
                    dialog.setConfirm(
                            getResources().getString(R.string.confirm),
                            () -> {
                                BelsaVanManager.SingletonHolder.INSTANCE.
                                        deleteGroup(new GroupSelectCallback(BelsaVanManage.this, stockItem, groups), stockItem);
                            });
                    dialog.setCancel(
                            getResources().getString(R.string.cancel),
                            (BaseDialog.ButtonListener) null);
                    dialog.showSafely(BelsaVanManage.this);
                });

                // Both icons carry the group object itself as their tag, and both listeners cast
                // the tag back to PageResult.StockItem.
                deleteIcon.setTag(groups.get(i));

                final TextView nameView = itemView.findViewById(R.id.tvName);
                nameView.setText(groups.get(i).name);

                ImageView editIcon = itemView.findViewById(R.id.ivEdit);
                editIcons[i - 1] = editIcon;
                // Opens GroupOperationDialog in rename mode: type 1 selects its rename path, and
                // the group's timestamp is passed as groupId.
                editIcon.setOnClickListener(view -> {
                    PageResult.StockItem groupItem = (PageResult.StockItem) view.getTag();
                    Bundle bundle = CommonHelper.intBundle("type", 1);
                    bundle.putLong("groupId", groupItem.timestamp);
                    bundle.putString("groupName", groupItem.name);
                    startActivity(GroupOperationDialog.class, bundle);
                });

                editIcon.setTag(groups.get(i));

                if (AppSettings2.getAppContext().lookFace == LookFace.WHITE) {
                    itemView.setBackgroundColor(-1);
                    divider.setBackgroundColor(-1118482);
                    nameView.setTextColor(-13421773);
                    int resId = R.drawable.selfstock_menu_edit_image;
                    Drawable drawable = this.getResources().getDrawable(resId);
                    drawable.clearColorFilter();
                    editIcon.setImageDrawable(drawable);
                } else {
                    itemView.setBackgroundColor(-14999766);
                    divider.setBackgroundColor(-16777216);
                    nameView.setTextColor(getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected));
                    int resId = R.drawable.selfstock_menu_edit_image;

                    int tintColor = this.getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected);
                    Drawable drawable = this.getResources().getDrawable(resId);
                    // SRC_IN paints the tint only where the icon already has pixels, so the shape
                    // stays and only its colour changes. The white branch above clears any filter
                    // and shows the drawable untinted.
                    drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                    editIcon.setImageDrawable(drawable);
                }

                this.itemContainer.addView(itemView);
            }
        } else {
            this.editIcons = null;
            this.deleteIcons = null;
        }

        // Runs on both paths; when the arrays are null it returns at once.
        updateEditVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init. Without it, the broadcast manager would keep
        // holding the receiver, and through it this activity, after destruction.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(groupChangeReceiver);
    }

    /**
     * Applies the edit button's state to every row: selected shows both icons, otherwise both are
     * GONE and take no space. The loop relies on the two arrays having equal length, which
     * initView ensures by sizing them together.
     */
    public final void updateEditVisibility() {
        if (this.deleteIcons == null || this.editIcons == null) {
            return;
        }

        int visibility = this.editButton.isSelected() ? View.VISIBLE : View.GONE;

        for (int i = 0; i < this.deleteIcons.length; i++) {
            this.deleteIcons[i].setVisibility(visibility);
            this.editIcons[i].setVisibility(visibility);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // Header clicks arrive with an Integer tag. Tag 0 closes the screen, and every click is
        // reported as handled by returning true.
        titleConfig.flags = 40;
        titleConfig.title = "自选股分组管理";
        titleConfig.clickListener = v -> {
            int tag = (Integer) v.getTag();
            if (tag == 0) {
                this.finish();
            }
            return true;
        };
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Stores the header instance handed back by DzhHeader so changeLookFace can refresh it.
        this.header = header;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);

        if (lookFace == null) {
            return;
        }
        // Ordinals 0 and 1 both push the new look face into the header and redraw it. Any other
        // ordinal leaves the header untouched.
        int ordinal = lookFace.ordinal();

        if (ordinal != 0) {
            if (ordinal == 1) {
                DzhHeader header = this.header;
                if (header != null) {
                    header.lookFace = lookFace;
                    header.refreshLookFace();
                }
            }
        } else {
            DzhHeader header = this.header;
            if (header != null) {
                header.lookFace = lookFace;
                header.refreshLookFace();
            }
        }
    }

    /**
     * Static entry point used by the broadcast receiver; all it does is rebuild the list.
     */
    public static void refreshGroupViews(BelsaVanManage groupManage) {
        groupManage.initView();
    }
}
