/*
 * Shows the user's chosen shortcut functions as a reorderable four-column grid above a list of
 * every available function, and saves the chosen order back to AppConfig. The grid adapter and
 * DragCallback both work on the same selectedNames list, so a drag rewrites the saved order
 * directly, while originalNames holds the last saved order for comparison. Pressing the header's
 * right button enters edit mode; pressing it again leaves edit mode and saves. Leaving the screen
 * while editing with unsaved changes shows a dialog. Result code 18 is returned whenever a save
 * happened during the screen's life.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.theme.LookFace;

import app.trade.packet.TradeManager;
import app.trade.cancel.MainListFunctionItemClickListener;
import app.trade.cancel.FunctionEditClickListener;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多交易自定义功能编辑
 */
public class TradeMainListFunctionEditScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.OnHeadMenuClickListener {
    /**
     * One entry per available function id, except the excluded id. Each entry's selected flag is
     * computed once in init from selectedNames.
     */
    public ArrayList<TradeFunction> functions;
    /**
     * This is the same list instance that is handed to gridAdapter, so swaps made in
     * DragCallback.onMove change it directly.
     */
    public ArrayList<String> selectedNames;
    /**
     * Replaced by a fresh copy after every successful save, so hasChanges only reports edits made
     * since the last save.
     */
    public ArrayList<String> originalNames;  // 原始值用于比较
    /**
     * This is evaluated once, when the activity instance is created. It decides which AppConfig
     * array, resource array and save argument the screen uses.
     */
    public boolean tradeMode = TradeManager.tradeType == 0;  // true：交易模式；false：融资融券模式
    /**
     * Both adapters and DragCallback read this flag, so it must change before the adapters are
     * notified.
     */
    public boolean editing = false;
    /**
     * Once a save succeeds this stays true, and every exit path then calls setResult(18).
     */
    public boolean changed;
    public DzhHeader header;
    public NoScrollListView listView;
    public RecyclerView recyclerView;
    public FunctionListAdapter listAdapter;
    public FunctionGridAdapter gridAdapter;

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        this.setContentView(R.layout.trademain_listfunction_edit_layout);
        header = findViewById(R.id.dzhheader);
        recyclerView = findViewById(R.id.recyclerview_selected_functions);
        listView = findViewById(R.id.listview);
        header.setListeners(this, this);

        selectedNames = new ArrayList<>();
        // The excluded id is skipped. For example, if names is {A, X, B} and X equals
        // trade_function_id_12, selectedNames becomes {A, B}.
        String[] names = tradeMode ? AppConfig.tradeMainListFunctions : AppConfig.marginMainListFunctions;
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                selectedNames.add(names[i]);
            }
        }
        // The copy is shallow, but the elements are immutable Strings, so a separate list is
        // enough for later order comparisons.
        originalNames = (ArrayList<String>)selectedNames.clone();
        GridLayoutManager lm = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(lm);
        gridAdapter = new FunctionGridAdapter(selectedNames);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The callback keeps a reference to gridAdapter, and onMove reorders gridAdapter.names,
        // which is selectedNames.
        DragCallback callback = new DragCallback(gridAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        functions = new ArrayList<>();
        // This is the full catalogue for the current mode. The same id is filtered out here as
        // above, so the list and the grid stay consistent.
        String[] functionIds = tradeMode ? getResources().getStringArray(R.array.TradeMenuMainFunctions) : getResources().getStringArray(R.array.MarginMenuMainFunctions);
        for (int i = 0; i < functionIds.length; i++) {
            if (!functionIds[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                String functionId = functionIds[i];
                boolean isSelected = false;
                // A linear search marks a function as selected if its id appears anywhere in
                // selectedNames. The order of the selection does not matter here.
                if (selectedNames != null && selectedNames.size() != 0 && functionId != null) {
                    int j = 0;
                    for (; j < selectedNames.size(); j++) {
                        if (functionId.equals(selectedNames.get(j))) {
                            isSelected = true;
                            break;
                        }
                    }
                }
                functions.add(new TradeFunction(functionId, isSelected));
            }
        }
        listAdapter = new FunctionListAdapter(functions);
        listView.setAdapter(listAdapter);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        listView.setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
        // The list's click handler is given this activity, so it can reach the fields and adapters
        // above.
        listView.setOnItemClickListener(new MainListFunctionItemClickListener(this));
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.mode = 16424;
        headerParams.listener = this;
        headerParams.title = "更多交易";
        // The initial label matches editing being false.
        headerParams.rightText = "编辑";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through confirmExit, which calls finish itself. Returning false without
        // calling super keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header tags the view that was clicked: 0 is the back arrow and 3 is the right
        // button. Any other tag is ignored, but the method still returns true.
        int tag = (Integer)v.getTag();
        switch (tag) {
        case 0:  // 左上角返回箭头键
            confirmExit();
            break;
        case 3:  // 编辑按钮点击事件
            // The save happens when the user leaves edit mode. Both adapters are then refreshed so
            // the icons match the new mode.
            if (editing) {
                editing = false;
                header.setRightText("编辑");
                saveChanges();
            } else {
                editing = true;
                header.setRightText("完成");
            }
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            }
            break;
        }
        return true;
    }

    public void confirmExit() {
        // 检查数据是否发生变化，如果有变化弹出提示框，如果没有变化直接返回
        if (editing && hasChanges()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.content = "已添加功能有变动，是否保存设置？";
            // Confirm saves first, so changed may become true just before the result is set.
            dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    saveChanges();
                    if (changed) {
                        setResult(18);
                    }
                    finish();
                }
            });
            // Cancel closes the screen without saving the current edits. It still reports 18 if an
            // earlier save set changed.
            dialog.setCancelButton(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                	if(changed) {
                		setResult(18);
                	}
                    finish();
                }
            });
            // The dialog cannot be dismissed by tapping outside it or pressing back, so the user
            // must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.showSafely(this);
        } else {
        	if(changed) {
        		setResult(18);
        	}
            finish();
        }
    }

    /**
     * The comparison depends on order. Original [A,B,C] against selected [B,A,C] returns true at
     * index 0. The size check comes first so that originalNames.get(i) stays in range.
     */
    public final boolean hasChanges() {
        if (originalNames.size() != selectedNames.size()) {
            return true;
        }
        for (int i = 0; i < selectedNames.size(); i++) {
            String a = originalNames.get(i);
            String b = selectedNames.get(i);
            if (!a.equals(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is written unless hasChanges reports a difference. Otherwise the selection is copied
     * into a new array, assigned to the mode's AppConfig field and persisted with save(64) or
     * save(66), and then the snapshot is refreshed.
     */
    public final void saveChanges() {
        // 检查数据如果没有变化不保存
        if (!hasChanges()) {
            return;
        }
        changed = true; // 如果数据发生了改变则置标识为true
        // A separate array is built so that AppConfig does not hold onto the live selectedNames
        // list.
        String[] a = new String[selectedNames.size()];
        for (int i = 0; i < selectedNames.size(); i++) {
            a[i] = selectedNames.get(i);
        }
        // 判断是交易or融资融券,选中的功能存入指定的数组里并存入DB
        if (tradeMode) {
            AppConfig.tradeMainListFunctions = a;
            AppConfig.getInstance().save(64);
        } else {
            AppConfig.marginMainListFunctions = a;
            AppConfig.getInstance().save(66);
        }
        // After the refresh, hasChanges returns false until the next edit, so a second confirmExit
        // will not prompt again.
        originalNames = (ArrayList<String>)selectedNames.clone();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.lookFace = face;
        header.applyLookFace();
    }

    /**
     * Each row shows a function's name and tip. The icon depends on both the editing flag and the
     * row's selected flag.
     */
    public class FunctionListAdapter extends BaseAdapter {
        public ArrayList<TradeFunction> items;

        public FunctionListAdapter(ArrayList<TradeFunction> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            // Views are recycled, with the holder stored in the view's tag, so every field must be
            // set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trademain_listfunction_edit_listview_item_layout, null);
                holder = new ListViewHolder();
                holder.icon = convertView.findViewById(R.id.img_function_state);
                holder.name = convertView.findViewById(R.id.tv_name);
                holder.tip = convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder)convertView.getTag();
            }
            holder.name.setText(items.get(position).getFunctionName());
            holder.tip.setText(items.get(position).getFunctionTip());
            // In edit mode a row shows a check icon if selected and an add icon if not. Outside
            // edit mode every row shows the same generic icon.
            if (editing) {
                if (items.get(position).isIsSelected()) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_gou));
                } else {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_add));
                }
            } else {
                holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_plate_more));
            }
            return convertView;
        }

        public class ListViewHolder {
            public ImageView icon;
            public TextView name, tip;
        }
    }

    /**
     * The grid adapter displays the selectedNames list in order. It shares that list with the
     * activity and with DragCallback.
     */
    public class FunctionGridAdapter extends RecyclerView.Adapter {
        public List<String> names;

        public FunctionGridAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trademain_listfunction_edit_gridview_item_layout, viewGroup, false);
            // Each cell is given a fixed height of dip45, replacing the layout params it was
            // inflated with.
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.dip45)));
            GridViewHolder holder = new GridViewHolder(v);
            // Clicks are handed to FunctionEditClickListener together with this adapter and the
            // holder.
            v.setOnClickListener(new FunctionEditClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            GridViewHolder holder = (GridViewHolder)viewHolder;
            String name = TradeManager.formatFunctionName(names.get(position));
            holder.text.setText(name);
            // INVISIBLE is used instead of GONE, so the icon keeps its space and cells do not
            // shift size when edit mode changes.
            if (editing) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.INVISIBLE);
            }
            holder.text.setText(name);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout layout;
            public ImageView stateIcon;
            public TextView text;

            public GridViewHolder(View v) {
                super(v);
                layout = v.findViewById(R.id.rl_item);
                stateIcon = v.findViewById(R.id.img_function_state);
                text = v.findViewById(R.id.tv_function);
            }
        }
    }

    /**
     * ItemTouchHelper.Callback实现已添加功能的拖动排序
     */
    public class DragCallback extends ItemTouchHelper.Callback {
        /**
         * This adapter's names list is the one onMove reorders.
         */
        public FunctionGridAdapter adapter;

        public DragCallback(FunctionGridAdapter adapter) {
            this.adapter = adapter;
        }

        //拖动操作调用的函数
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            FunctionGridAdapter adapter = (FunctionGridAdapter) recyclerView.getAdapter();
            // Returning 0 disables dragging outside edit mode. In edit mode, dragging is allowed
            // in all four directions, and the swipe flags are 0, so swiping never happens.
            if (!editing) {
                return 0;
            }
            viewHolder.getLayoutPosition();
            //设置拖拽方向为上下左右
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        /**
         * This runs when a drag ends or is cancelled, and resets the cell background set in
         * onSelectedChanged.
         */
        @Override//拖动手释放的时候回调
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            ((FunctionGridAdapter.GridViewHolder)viewHolder).layout.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (dX != 0 && dY != 0 || isCurrentlyActive) {
                FunctionGridAdapter adapter = (FunctionGridAdapter) recyclerView.getAdapter();
            }
        }

        @Override //拖动换位的时候回调该函数
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            //得到拖动ViewHolder的position
            int fromPosition = source.getAdapterPosition();
            //得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            source.getLayoutPosition();

            //更新UI
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.names, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.names, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            // Returning true accepts the move, so ItemTouchHelper continues the drag from the new
            // position.
            return true;
        }

        /**
         * This is left empty because the movement flags never enable swiping.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // 开始拖动时设置背景
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The background changes only when a drag starts. clearView restores white when the
            // drag ends.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                ((FunctionGridAdapter.GridViewHolder)viewHolder).layout.setBackgroundColor(getResources().getColor(R.color.none));
            }
        }
    }
}
