/*
 * An activity for editing which trade functions are added to a list and in what order. On init it
 * reads the added function ids from AppConfig (the trade set or the margin set, chosen by
 * TradeManager.tradeMode) into a draggable four-column grid, then builds one grid per category
 * whose items are flagged when their id is already added. The header's edit button toggles
 * editMode, which the adapters read when binding and the drag callback reads before allowing a
 * drag. Leaving edit mode saves the ids if they differ from the snapshot olddata. Leaving the
 * screen goes through confirmExit, which may ask whether to save first.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.packet.TradeManager;
import app.trade.cancel.MainIconFunctionClickListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeMainIconFunctionEditScreen extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Adapter of the added-functions grid; its list is adddata itself, and the drag callback holds
     * the same adapter.
     */
    public FunctionAdapter adapter;
    /**
     * One adapter per category, in the same order as otherFunctionCategory; refreshAdapters
     * notifies each of them.
     */
    public ArrayList<FunctionAdapter> adapters;
    /**
     * Working list of added functions, reordered in place by drags and compared against olddata to
     * detect changes.
     */
    public ArrayList<TradeFunction> adddata;
    /**
     * Set only when saveFunctions actually writes, after which every exit path calls setResult(17)
     * before finishing.
     */
    public boolean defaultChanged;
    /**
     * Read at bind time by FunctionAdapter and at touch time by getMovementFlags, so a change only
     * shows after the adapters are notified.
     */
    public boolean editMode = false;
    public RecyclerView functionRecyclerView;
    public DzhHeader header;
    /**
     * Evaluated once, when the activity is constructed, so this screen keeps reading and writing
     * the same id set even if tradeMode changes later.
     */
    public boolean isTradeMode = TradeManager.tradeMode == 0;
    /**
     * Snapshot of adddata taken in init and after each save; the clone is a separate list, so
     * reordering adddata does not change it.
     */
    public ArrayList<TradeFunction> olddata;
    public ArrayList<TradeFunctionCategory> otherFunctionCategory;
    public LinearLayout otherFunctionsLayout;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The header keeps its own lookFace reference, so it is assigned before the header is
        // refreshed.
        this.header.lookFace = lookFace;
        this.header.refreshLookFace();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 leads to the exit check and tag 3 toggles edit mode; any other tag is still
        // reported as handled because true is returned.
        switch ((int) view.getTag()) {
            case 0: //退出按钮
                confirmExit();
                break;
            case 3: //编辑按钮
                // Going from edit mode to normal mode saves, and saveFunctions does nothing if the
                // ids and their order are unchanged; entering edit mode only changes the label.
                if (editMode) {
                    editMode = false;
                    header.setRightText("编辑");
                    saveFunctions();
                } else {
                    editMode = true;
                    header.setRightText("完成");
                }
                // Needed because the state icons depend on editMode, which onBindViewHolder reads
                // only when a cell is rebound.
                refreshAdapters();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams instanceParams) {
        instanceParams.titleType = 16424;
        instanceParams.headerListener = this;
        instanceParams.moreText = "更多";
        instanceParams.editText = "编辑";
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        String[] functionIds;
        int i;
        super.init(bundle);
        setContentView(R.layout.trademain_iconfunction_edit_layout);
        this.header = ((DzhHeader) findViewById(R.id.dzhheader));
        this.functionRecyclerView = ((RecyclerView) findViewById(R.id.recyclerview_selected_functions));
        this.otherFunctionsLayout = ((LinearLayout) findViewById(R.id.ll_all_functions));
        this.header.setHeaderListeners(this, this);
        // 获取菜单列表
        this.adddata = new ArrayList();
        // The same flag later decides which AppConfig field and save code saveFunctions uses.
        if (this.isTradeMode) {
            functionIds = AppConfig.tradeFunctionIds;
        } else {
            functionIds = AppConfig.marginFunctionIds;
        }
        // 获取本地功能代码，排除 trade_function_id_11，得到已添加列表，放在adddata中
        int count = functionIds.length;
        // Ids equal to trade_function_id_11 are skipped, so they never appear in the grid, and a
        // later save writes the array without them.
        for (int k = 0; k < count; k++) {
            if (functionIds[k].equals(getResources().getString(R.string.trade_function_id_11))) {
                continue;
            }
            // 将功能按钮加入
            this.adddata.add(new TradeFunction(functionIds[k], TradeManager.getIconRes(functionIds[k])));

        }
        // Baseline for hasUnsavedChanges, taken before any drag can reorder adddata.
        this.olddata = ((ArrayList) this.adddata.clone());
        // 获取其他功能列表
        this.otherFunctionCategory = new ArrayList();
        this.adapters = new ArrayList();
        String[] categoryList;
        if (this.isTradeMode)
            categoryList = getResources().getStringArray(R.array.TradeMenuCommonCategoryList);
        else
            categoryList = getResources().getStringArray(R.array.MarginMenuCommonCategoryList);
        int categoryCount = categoryList.length;
        // For example, with adddata holding A and B and a category listing B and C, the category
        // grid gets B flagged as selected and C unflagged.
        for (i = 0; i < categoryCount; i++) { // 遍历各分类菜单
            String s = categoryList[i];
            ArrayList arraylist = new ArrayList();
            String[] ids = TradeManager.getFunctionIds(s);
            int k = ids.length;
            for (int j = 0; j < k; j++) {
                int iconRes = TradeManager.getIconRes(ids[j]);
                String id = ids[j];
                // 已添加的功能标记为选中
                boolean selected = false;
                int index = 0;
                // Linear search through adddata that stops at the first id match, repeated for
                // every id of every category.
                while (true) {
                    if (index >= adddata.size()) {
                        break;
                    }
                    if (id.equals(adddata.get(index).getFunctionId())) {
                        selected = true;
                        break;
                    }
                    index++;
                }

                // Category items are new TradeFunction objects, separate from those in adddata, so
                // their selected flag is fixed at init and drags do not touch it.
                arraylist.add(new TradeFunction(ids[j], iconRes, selected));
            }
            otherFunctionCategory.add(new TradeFunctionCategory(s, arraylist));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        functionRecyclerView.setLayoutManager(gridLayoutManager);
        // The true argument sets deleteMode, which makes this grid show the delete icon in edit
        // mode while the category grids show add icons.
        adapter = new FunctionAdapter(this.adddata, true);
        functionRecyclerView.setAdapter(adapter);
        functionRecyclerView.setHasFixedSize(true);
        functionRecyclerView.setNestedScrollingEnabled(false);

        ItemDragCallback mClickCallback;
        // The callback's adapter wraps adddata, so each drag reorders the list that saveFunctions
        // later writes.
        mClickCallback = new ItemDragCallback(adapter);
        new ItemTouchHelper(mClickCallback).attachToRecyclerView(functionRecyclerView);
        for (int index = 0; index < this.otherFunctionCategory.size(); index++) {
            // Each category block is inflated without a parent, so the layout params are supplied
            // when it is added to otherFunctionsLayout.
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.trademain_iconfunction_edit_item_layout, null);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_category_name);
            textView.setText(otherFunctionCategory.get(index)
                    .getFunctionCategoryName());
            RecyclerView recyclerView = (RecyclerView) linearLayout
                    .findViewById(R.id.recycelview);
            GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(categoryLayoutManager);
            ArrayList functions = this.otherFunctionCategory
                    .get(index).getFunctions();
            // The false argument gives category grids the add and unadd icons instead of the
            // delete icon.
            FunctionAdapter functionAdapter = new FunctionAdapter(functions, false);
            recyclerView.setAdapter(functionAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.otherFunctionsLayout.addView(linearLayout, layoutParams);
            this.adapters.add(functionAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so it goes through the same exit check as the header button;
        // confirmExit either finishes or shows the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        // The dialog appears only in edit mode with a changed list; outside edit mode the screen
        // finishes without comparing.
        if (this.editMode && hasUnsavedChanges()) {
            final BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(getResources().getString(R.string.tishixinxi));
            baseDialog.content="已添加功能有变动，是否保存设置？";
            baseDialog.setConfirmButton(getResources().getString(R.string.confirm),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // Confirming saves first, so defaultChanged is set whenever the list
                            // actually differed and the result is set before finishing.
                            saveFunctions();
                            if (defaultChanged)
                                setResult(17);
                            finish();
                        }
                    });
            baseDialog.setCancelButton(getResources().getString(R.string.cancel),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // Cancelling drops the current edits; the result is still set if an
                            // earlier save in this session wrote the config.
                            if (defaultChanged)
                                setResult(17);
                            finish();
                        }
                    });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            baseDialog.setCancelable(false);
            baseDialog.showSafely(this);
        } else {
            if (defaultChanged)
                setResult(17);
            finish();
        }
    }

    /**
     * Compares ids position by position, so order matters: old [A, B] against new [B, A] differs
     * at index 0 and returns true, while equal ids in equal order return false.
     */
    public final boolean hasUnsavedChanges() {
        if (olddata.size() != this.adddata.size()) {
            return true;
        }
        for (int i = 0; i < this.adddata.size(); i++) {
            if (!olddata.get(i).getFunctionId()
                    .equals(this.adddata.get(i).getFunctionId())) {
                return true;
            }
        }
        return false;
    }

    public final void saveFunctions() {
        // Returning early leaves defaultChanged unchanged when the list matches the last saved
        // state.
        if (!hasUnsavedChanges()) {
            return;
        }
        defaultChanged = true;
        // Ids are copied in display order, so the order set by dragging is the order that is
        // stored.
        String[] savedIds = new String[this.adddata.size()];
        int i = 0;
        while (i < this.adddata.size()) {
            savedIds[i] = this.adddata.get(i).getFunctionId();
            i += 1;
        }
        // The array replaces the static AppConfig field before saveConfig is called with the code
        // that belongs to this mode.
        if (this.isTradeMode) {
            AppConfig.tradeFunctionIds = savedIds;
            AppConfig.getInstance().saveConfig(63);
        } else {
            AppConfig.marginFunctionIds = savedIds;
            AppConfig.getInstance().saveConfig(65);
        }
        // Re-snapshotting makes later checks compare against what was just saved, so a later exit
        // does not ask again.
        olddata = ((ArrayList) this.adddata.clone());
    }

    public final void refreshAdapters() {
        // Guards calls made before init has built the adapters.
        if (adapters != null && adapter != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapters.size(); i++)
                adapters.get(i).notifyDataSetChanged();
        }
    }

    /**
     * Gives the added-functions grid drag-to-reorder in any direction; swiping is not enabled,
     * because the swipe flags are 0 and onSwiped does nothing.
     */
    public class ItemDragCallback extends ItemTouchHelper.Callback {
        public FunctionAdapter adapter;

        public ItemDragCallback(FunctionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // 2 is ItemTouchHelper.ACTION_STATE_DRAG, so the lifted cell is tinted while it is
            // dragged, and clearView resets it to white when the drag ends.
            if (actionState == 2) {
                FunctionAdapter.FunctionViewHolder myViewHolder = (FunctionAdapter.FunctionViewHolder) viewHolder;
                myViewHolder.itemView.setBackgroundColor(Color.parseColor("#FDFDFE"));
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            FunctionAdapter.FunctionViewHolder myViewHolder = (FunctionAdapter.FunctionViewHolder) viewHolder;
            myViewHolder.itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            FunctionAdapter recyclerAdapter = (FunctionAdapter) recyclerView.getAdapter();

            // Returning no flags outside edit mode stops a cell from being picked up at all.
            if (!editMode) {
                return 0;
            }
            int layoutPosition = viewHolder.getLayoutPosition();

            // All four directions are allowed because cells move across rows and columns of the
            // grid.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //  0 禁止移动 , 非0 允许拖拽
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            source.getLayoutPosition();
            FunctionAdapter recyclerAdapter = this.adapter;

            // The item bubbles one slot at a time: moving from 1 to 4 swaps (1,2), (2,3) and
            // (3,4), so it ends at 4 and the old items 2 to 4 each shift back by one, which
            // matches notifyItemMoved.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(recyclerAdapter.functions, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(recyclerAdapter.functions, i, i - 1);
                }
            }
            recyclerAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // The early return applies when the item is not being actively dragged and has no
            // offset on at least one axis.
            if ((dX == 0 || dY == 0) && !isCurrentlyActive) {
                return;
            }
            FunctionAdapter referAdapter = (FunctionAdapter) recyclerView.getAdapter();
        }
    }

    /**
     * Binds a list of TradeFunction to grid cells, keeping the caller's list reference rather than
     * a copy; deleteMode tells the added grid apart from the category grids.
     */
    public class FunctionAdapter extends RecyclerView.Adapter {
        public boolean deleteMode = false;
        public List<TradeFunction> functions;

        public FunctionAdapter(List<TradeFunction> functions, boolean deleteMode) {
            this.functions = functions;
            this.deleteMode = deleteMode;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trademain_iconfunction_edit_gridview_item_layout, parent, false);
            // Replaces the inflated params with a full-width cell of fixed height taken from the
            // dip85 dimension.
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , (int) getResources().getDimension(R.dimen.dip85)));
            FunctionViewHolder vh = new FunctionViewHolder(convertView);

            // Each cell's click handling goes to MainIconFunctionClickListener, which receives
            // both this adapter and the holder.
            convertView.setOnClickListener(new MainIconFunctionClickListener(this, vh));

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
            TradeFunction func = functions.get(position);
            viewHolder.icon.setImageResource(func.getFunctionIconRes());
            // In edit mode the added grid shows the delete icon, and category grids show unadd for
            // items already added and add for the rest; outside edit mode the icon is GONE, so it
            // takes no space.
            if (editMode) {
                if (deleteMode) {
                    viewHolder.stateIcon.setImageResource(R.drawable.item_edit_del);
                } else {
                    if (func.isIsSelected()) {
                        viewHolder.stateIcon.setImageResource(R.drawable.item_edit_unadd);
                    } else {
                        viewHolder.stateIcon.setImageResource(R.drawable.item_edit_add);
                    }
                }
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stateIcon.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(func.getFunctionName());
            return;
        }

        @Override
        public int getItemCount() {
            return functions.size();
        }

        /**
         * Looks up the three cell views once per inflated cell so that binding does not search the
         * view tree again.
         */
        public class FunctionViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public ImageView stateIcon;
            public TextView nameText;

            public FunctionViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.img_function);
                stateIcon = (ImageView) itemView.findViewById(R.id.img_function_state);
                nameText = (TextView) itemView.findViewById(R.id.tv_function_name);
            }
        }
    }
}
