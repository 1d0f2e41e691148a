/*
 * Shows a drop-down list of the user's self-stock groups, with buttons to add and to manage
 * groups. The constructor builds the views, wires the click handlers and fills the list through
 * reloadGroups, which reads GroupCache and falls back to one placeholder group. Picking a
 * different group writes its id to the SELF_GROUP_SELECTED_ID_TAG preference, closes the dialog
 * and calls the listener. Adding and managing both need a login and a synced group list in
 * BelsaVanManager; without groups the user is offered a sync. When anchorView is set, show()
 * places the window just below that view.
 */
package app.belsavan.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AppSettings2;
import app.format.PreferenceStore;
import app.push.AppContext;
import app.belsavan.sync.PageResult;
import app.belsavan.sync.ResultCallback;
import app.belsavan.sync.BelsaVanManager;
import app.store.GroupCache;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;
import com.android.dazhihui.ui.screen.stock.belsavan.view.BelsaVanManage;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupDialog extends Dialog {
    /**
     * Holds the three views of one list row, so a recycled row needs no new findViewById calls.
     */
    public static class GroupItemViewHolder {
        public View divider;
        public TextView nameText;
        public View rootView;
    }

    /**
     * Renders the group names and highlights the row whose timestamp, written as a decimal string,
     * equals selectedGroupId.
     */
    public static class GroupListAdapter extends BaseAdapter {
        /**
         * A shared slot that each getView call reassigns; it only points at the row being bound.
         */
        public GroupItemViewHolder holder;
        public LayoutInflater inflater;
        public int normalBgColor;
        public int normalLineColor;
        public int normalTextColor;
        public int selectedBgColor;
        public int selectedLineColor;
        public int selectedTextColor;
        public List<PageResult.StockItem> groups;
        /**
         * Defaults to "0", which matches the placeholder group that reloadGroups creates with
         * timestamp 0.
         */
        public String selectedGroupId = "0";

        public GroupListAdapter(Context context, List<PageResult.StockItem> groups) {
            this.groups = groups;
            this.inflater = LayoutInflater.from(context);
            // In both themes the unselected line and background are transparent; only the selected
            // colours and the text colours depend on the theme.
            this.normalLineColor = context.getResources().getColor(R.color.transparent);
            this.normalBgColor = context.getResources().getColor(R.color.transparent);
            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                this.selectedLineColor = context.getResources().getColor(R.color.theme_white_home_view_self_group_selected);
                this.selectedBgColor = context.getResources().getColor(R.color.theme_white_home_view_self_group_item_bg_selected);
                this.selectedTextColor = context.getResources().getColor(R.color.theme_white_home_view_self_group_selected);
                this.normalTextColor = context.getResources().getColor(R.color.theme_white_stock_bottom_account_name_text);
                // Returning here keeps the dark-theme assignments below from overwriting the
                // white-theme colours.
                return;
            }
            this.selectedLineColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
            this.selectedBgColor = context.getResources().getColor(R.color.theme_black_self_group_selected);
            this.selectedTextColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
            this.normalTextColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_text_unselected);
        }

        @Override
        public int getCount() {
            return this.groups.size();
        }

        @Override
        public Object getItem(int position) {
            return this.groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated without a parent, so its root layout parameters are not
                // taken from the ListView.
                convertView = this.inflater.inflate(R.layout.home_self_group_item, (ViewGroup) null);
                this.holder = new GroupItemViewHolder();
                this.holder.rootView = convertView;
                this.holder.divider = convertView.findViewById(R.id.vLine);
                this.holder.nameText = (TextView) convertView.findViewById(R.id.tvGroupName);
                convertView.setTag(this.holder);
            } else {
                this.holder = (GroupItemViewHolder) convertView.getTag();
            }
            this.holder.nameText.setText((this.groups.get(position)).name);
            // For example, a group with timestamp 1024 is selected when selectedGroupId is "1024".
            // Each row sets all three colours, so a recycled row never keeps the previous row's
            // highlight.
            if (this.selectedGroupId.equals(String.valueOf((this.groups.get(position)).timestamp))) {
                this.holder.nameText.setTextColor(this.selectedTextColor);
                this.holder.rootView.setBackgroundColor(this.selectedBgColor);
                this.holder.divider.setBackgroundColor(this.selectedLineColor);
            } else {
                this.holder.nameText.setTextColor(this.normalTextColor);
                this.holder.rootView.setBackgroundColor(this.normalBgColor);
                this.holder.divider.setBackgroundColor(this.normalLineColor);
            }
            return convertView;
        }
    }

    /**
     * Called after the user picks a group other than the current one and its id has been stored.
     */
    public interface OnGroupSelectedListener {
        void onSelected();
    }

    public ImageView addIcon;
    public LinearLayout addLayout;
    public TextView addText;
    public GroupListAdapter adapter;
    public View anchorView;
    public List<PageResult.StockItem> groups;
    public ImageView manageIcon;
    public LinearLayout manageLayout;
    public TextView manageText;
    public ListView listView;
    public OnGroupSelectedListener listener;
    /**
     * Set only when the add flow opens the group editor; the cancel listener unregisters it.
     */
    public BroadcastReceiver receiver = null;
    /**
     * Nothing in this class assigns it; while it is empty, the adapter keeps its default selection
     * "0".
     */
    public String selectedGroupId;
    public LookFace theme;

    public HomeGroupDialog(Context context) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        theme = AppSettings2.getInstance().lookFace;
        View layoutView = LayoutInflater.from(context).inflate(R.layout.home_group_dialog_layout,
                null);
        setContentView(layoutView);
        listView = (ListView) layoutView.findViewById(R.id.lvGroup);
        addLayout = (LinearLayout) layoutView.findViewById(R.id.llAddGroup);
        addIcon = (ImageView) layoutView.findViewById(R.id.ivAddGroup);
        manageIcon = (ImageView) layoutView.findViewById(R.id.ivGroupManage);
        addText = (TextView) layoutView.findViewById(R.id.tvAddGroup);
        manageText = (TextView) layoutView.findViewById(R.id.tvGroupManage);
        addLayout.setOnClickListener(v -> {
            // The add flow runs only while fewer than 8 groups are held, and a null list also
            // passes. With 7 groups it goes on; with 8 it shows the limit toast.
            if (BelsaVanManager.SingletonHolder.INSTANCE.groups == null || !(BelsaVanManager.SingletonHolder.INSTANCE.groups.size() >= 8)) {
                if (BelsaVanManager.SingletonHolder.INSTANCE.isLoggedIn((ResultCallback) null)) {
                    List groups = BelsaVanManager.SingletonHolder.INSTANCE.groups;
                    // Adding needs a synced group list. Without one, the user is asked to sync
                    // first, and a GroupOpenCallback is passed to loadGroups.
                    if (groups == null || groups.isEmpty()) {
                        BaseDialog tips = new BaseDialog();
                        tips.setTitle(getContext().getResources().getString(R.string.warn));
                        tips.message = "添加分组前至少需要先进行一次自选股分组同步，是否同步？";
                        tips.setConfirmButton(getContext().getResources().getString(R.string.confirm), () -> {
                            Toast.makeText(getContext(), "自选股分组同步中，请稍候！",
                                    Toast.LENGTH_LONG).show();
                            BelsaVanManager.SingletonHolder.INSTANCE.loadGroups(new GroupOpenCallback
                                    (this, context));
                        });
                        tips.setCancelButton(getContext().getString(R.string.cancel), (BaseDialog.DialogListener) null);
                        tips.show(AppContext.getInstance().getCurrentActivity());
                        return;
                    }
                    // The group editor activity receives type 0 as its "type" extra.
                    Bundle bundle = CommonHelper.intBundle("type", 0);
                    Intent intent = new Intent(context, GroupOperationDialog.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // Listening for SELF_GROUP_CHANGED lets this dialog react once the editor
                    // changes the groups.
                    receiver = new BelsaVanReceiver(this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.android.melnero.action.SELF_GROUP_CHANGED");
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                            intentFilter);
                    return;
                }
                // When the user is not logged in, the login prompt appears and this dialog closes.
                showLoginRequired();
                dismiss();
                return;
            }
            Toast.makeText(context, "超分组上限！", Toast.LENGTH_LONG).show();
        });
        manageLayout = (LinearLayout) layoutView.findViewById(R.id.llGroupManage);
        manageLayout.setOnClickListener(v -> {
            // Managing always closes this dialog first, whatever the login and sync checks decide
            // next.
            dismiss();
            if (BelsaVanManager.SingletonHolder.INSTANCE.isLoggedIn((ResultCallback) null)) {
                List groups = BelsaVanManager.SingletonHolder.INSTANCE.groups;
                if (groups == null || groups.isEmpty()) {
                    BaseDialog tips = new BaseDialog();
                    tips.setTitle(getContext().getResources().getString(R.string.warn));
                    tips.message = "管理分组前至少需要先进行一次自选股分组同步，是否同步？";
                    tips.setConfirmButton(getContext().getResources().getString(R.string.confirm), () -> {
                        Toast.makeText(getContext(), "自选股分组同步中，请稍候！",
                                Toast.LENGTH_LONG).show();
                        // After the sync, BelsaVanManageLauncher receives the loaded groups in
                        // place of the direct launch below.
                        BelsaVanManager.SingletonHolder.INSTANCE.loadGroups(new BelsaVanManageLauncher
                                (this, context));
                    });
                    tips.setCancelButton(getContext().getString(R.string.cancel), (BaseDialog.DialogListener) null);
                    tips.show(AppContext.getInstance().getCurrentActivity());
                    return;
                }
                context.startActivity(new Intent(context, BelsaVanManage.class));
                return;
            }
            showLoginRequired();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicking the group that is already selected does nothing and leaves the dialog open.
            if (!String.valueOf((groups.get(position)).timestamp).equals(selectedGroupId)) {
                // The id is stored before the dialog is dismissed and before the listener runs, so
                // the new selection is already saved when the listener is notified.
                PreferenceStore.getInstance(context).putString2("SELF_GROUP_SELECTED_ID_TAG",
                        String.valueOf((groups.get(position)).timestamp));
                dismiss();
                OnGroupSelectedListener h = listener;
                if (h != null) {
                    h.onSelected();
                }
            }
        });
        // Runs when the dialog is cancelled, for instance by back or by an outside touch; a plain
        // dismiss() does not trigger it.
        setOnCancelListener(dialog -> {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        });
        // The list divider, icons and button text follow the theme that the constructor read once.
        if (theme == LookFace.WHITE) {
            CommonHelper.setDividerColor(0xffe0e0e0, listView);
            manageIcon.setImageResource(R.drawable.home_group_manage);
            manageText.setTextColor(getContext().getResources().getColor(R.color.theme_white_home_view_self_group_selected));
            addIcon.setImageResource(R.drawable.home_add_group);
            addText.setTextColor(getContext().getResources().getColor(R.color.theme_white_home_view_self_group_selected));
        } else {
            CommonHelper.setDividerColor(0xff14161d, listView);
            manageIcon.setImageResource(R.drawable.home_group_manage_black);
            manageText.setTextColor(getContext().getResources().getColor(R.color.theme_black_home_view_self_group_selected));
            addIcon.setImageResource(R.drawable.home_group_add_black);
            addText.setTextColor(getContext().getResources().getColor(R.color.theme_black_home_view_self_group_selected));
        }
        // Must come after listView is found, because reloadGroups attaches the adapter to it.
        reloadGroups();
    }

    /**
     * Builds a warning with a cancel button and a confirm button that calls
     * TradeManager.startLogin(0), and shows it over the current activity.
     */
    public final void showLoginRequired() {
        BaseDialog tips = new BaseDialog();
        tips.setTitle(getContext().getResources().getString(R.string.warn));
        tips.message = "请先登录手机号！";
        tips.setCancelButton(getContext().getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
        BaseDialog.DialogListener listener = () -> TradeManager.startLogin(0);
        tips.confirmText = "去登录";
        tips.confirmVisible = true;
        tips.confirmListener = listener;
        CommonHelper.showDialogInCurrent(tips);
    }

    @Override
    public void show() {
        // Without an anchor, the dialog keeps the default window placement and look.
        if (anchorView == null) {
            super.show();
            return;
        }
        // Refreshes the rows in case selectedGroupId or the group list changed since the adapter
        // was built.
        adapter.notifyDataSetChanged();
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding lets the list fill the window out to the computed edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        if (theme == LookFace.WHITE) {
            window.setBackgroundDrawable(new ColorDrawable(0xfff0f0f0));
        } else {
            window.setBackgroundDrawable(new ColorDrawable(0xff222931));
        }
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero dim keeps the screen behind the drop-down at full brightness.
        params.dimAmount = 0.0f;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect visibleFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);
        // place the dialog right below the anchor view
        params.x = visibleFrame.left;
        // Takes the anchor's bottom on screen minus the visible frame's top, which turns screen
        // coordinates into window coordinates. Anchor top 200, height 48 and frame top 60 give y =
        // 188.
        params.y = (location[1] + anchorView.getHeight()) - visibleFrame.top;
        // The width is 1.2 times the anchor's, so a 300 px anchor gives 360 px. The height is
        // three quarters of the stored screen height, so 1920 gives 1440.
        params.width = (int) ((double) anchorView.getWidth() * 1.2);
        params.height = (int) ((double) AppSettings2.getInstance().screenHeight * 0.75);
        window.setAttributes(params);
        super.show();
    }

    /**
     * Builds a new adapter from GroupCache on each call, so the list shows the cache as it is at
     * that moment.
     */
    public final void reloadGroups() {
        this.groups = GroupCache.getInstance().getGroups();
        // With no cached groups, a single placeholder group with timestamp 0 is shown, and the
        // adapter's default id "0" marks it as selected.
        if (this.groups == null || this.groups.isEmpty()) {
            this.groups = new ArrayList();
            PageResult.StockItem item = new PageResult.StockItem();
            item.timestamp = 0;
            item.name = "自选股";
            this.groups.add(item);
        }
        this.adapter = new GroupListAdapter(getContext(), this.groups);
        if (!TextUtils.isEmpty(this.selectedGroupId)) {
            this.adapter.selectedGroupId = this.selectedGroupId;
            this.adapter.notifyDataSetChanged();
        }
        this.listView.setAdapter(this.adapter);
    }
}
