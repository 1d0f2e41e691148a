/*
 * Lets the user choose which BelsaVan groups hold one stock, then applies only the differences on
 * confirm. init copies each group from the BelsaVanManager singleton into a StockItem that records
 * whether the stock was tagged at start. StockAdapter shows these rows, and its CheckListener
 * edits checked and count in place. The confirm handler walks stockItems and stockGroups together
 * by index, so both lists must keep the same order and length. It sends an add or remove for each
 * changed group, syncs the local self-selected list, broadcasts, reloads the groups and closes.
 */
package com.android.melnero.ui.screen.stock.belsavan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.belsavan.dialog.StockLimitCallback;
import app.belsavan.sync.PageResult;
import app.belsavan.sync.BelsaVanManager;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BelsaVanStockManage extends BaseActivity {

	public ListView listView;
	public StockAdapter adapter;
	public List<StockItem> stockItems;
	public List<PageResult.StockItem> stockGroups;
	public Button cancelButton;
	public Button confirmButton;
	/** 股票代码 */
	public String stockCode;
	/** 股票名称 */
	public String stockName;
	public boolean modified = false;

	/**
	 * Opens the screen for one stock; init reads the two extras back under the same keys.
	 */
	public static void start(Context ctx, String stockCode, String stockName) {
		Intent intent = new Intent(ctx, BelsaVanStockManage.class);
		Bundle bundle = new Bundle();
		bundle.putString("stockcode", stockCode);
		bundle.putString("stockname", stockName);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.self_group_stock_manage_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			stockCode = bundle.getString("stockcode", "");
			stockName = bundle.getString("stockname", "");
		}
		// stockItems is built in the same order as stockGroups, so index i names the same group in
		// both lists; the confirm handler relies on this.
		stockGroups = BelsaVanManager.getInstance().groups;
		stockItems = new ArrayList<>();
		for (PageResult.StockItem item : stockGroups) {
			// A row starts checked when the group already tags this stock; the same value is
			// frozen in originallyChecked so changes can be detected later.
			StockItem stockItem = new StockItem(item.hasTag(stockCode));
			stockItem.itemName = item.name;
			// count is the group's current number of tags, 0 when the group has no tag list yet;
			// the adapter shows it against a limit of 100.
			stockItem.count = item.tags == null ? 0 : item.tags.size();
			stockItems.add(stockItem);
		}

		listView = findViewById(R.id.lv);
		adapter = new StockAdapter(stockItems, this);
		listView.setAdapter(adapter);
		cancelButton = findViewById(R.id.btnCancel);
		confirmButton = findViewById(R.id.btnConfirm);

		cancelButton.setOnClickListener(view -> finish());

		confirmButton.setOnClickListener(v -> {
			boolean modified = false;
			boolean atLeastOne = false;
			// atLeastOne ends true if any group is checked after editing, changed or not; modified
			// ends true only if some row differs from its starting state, and only those rows
			// cause an update call.
			for (int i = 0; i < stockItems.size(); i++) {
				StockItem si = stockItems.get(i);
				if (si.checked)
					atLeastOne = true;
				if (si.originallyChecked != si.checked) {
					modified = true;
					PageResult.StockItem item = stockGroups.get(i);
					// Gives the group an empty tag list before it is passed to updateGroupStock,
					// when it had none.
					if (item.tags == null)
						item.tags = new ArrayList<>();
					// 0 加入分组，1 从分组删除
					if (si.checked)
						BelsaVanManager.getInstance().updateGroupStock(0, stockCode, stockName, new StockLimitCallback(this), item);
					else
						BelsaVanManager.getInstance().updateGroupStock(1, stockCode, "", null, item);
				}
			}
			// When something changed, a stock left in no group is removed from the local
			// self-selected list, otherwise added for group use; then a broadcast is sent and the
			// groups are reloaded. With no change the screen simply closes.
			if (modified) {
				if (!atLeastOne)
					SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(stockCode);
				else
					SelfSelectedStockManager.getInstance().addSelfStockToLocalForGroup(stockCode, stockName);
				SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();

				BelsaVanManager.getInstance().reloadGroups();

				showShortToast("操作成功！");
			}
			finish();
		});
	}

	/**
	 * One row's state: originallyChecked is fixed at creation, while checked and count follow the
	 * user's toggles, so the two flags differ exactly for rows that need an update.
	 */
	public static class StockItem {

		public String itemName;

		public final boolean originallyChecked;
		// 个数
		public int count;

		public boolean checked;

		public StockItem(boolean checked) {
			this.originallyChecked = checked;
			this.checked = checked;
		}
	}

	/**
	 * Binds StockItem rows to reused item views; it edits the same list instance the activity
	 * reads on confirm, so toggles are seen there without copying back.
	 */
	public static class StockAdapter extends BaseAdapter {

		public List<StockItem> currentItems;
		public LayoutInflater inflater;
		public int textColor;

		/**
		 * Colour for the count text once a group has 100 or more tags; lower counts use textColor
		 * from resources.
		 */
		public int limitColor = Color.RED;

		public StockAdapter(List<StockItem> items, Context context) {
			this.currentItems = items;
			this.inflater = LayoutInflater.from(context);
			this.textColor = context.getResources().getColor(R.color.textColor);
			this.context = context;
		}

		@Override
		public int getCount() {
			return currentItems.size();
		}

		@Override
		public Object getItem(int position) {
			return currentItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public CheckListener currentListener;
		public ViewHolder holder = null;

		public Context context;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view gets its own CheckListener, kept in the CheckBox tag, so each
			// listener stays with its recycled view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.self_group_manage_stock_item_layout, null);
				holder = new ViewHolder();
				holder.starView = convertView.findViewById(R.id.ivStar);
				holder.nameView = convertView.findViewById(R.id.tvName);
				holder.numView = convertView.findViewById(R.id.tvNum);
				holder.checkBox = convertView.findViewById(R.id.cb);

				CheckListener listener = new CheckListener(context);
				holder.checkBox.setTag(listener);

				// 报存view对象
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is reused across recycling, so its position is reset on every bind to
			// point at the item now shown.
			currentListener = (CheckListener) holder.checkBox.getTag();
			// 向CheckBox的监听器传递位置
			currentListener.position = position;

			// setChecked runs after the listener is attached, so it calls onCheckedChanged; that
			// callback finds the model value already equal and does nothing.
			holder.checkBox.setOnCheckedChangeListener(currentListener);
			holder.checkBox.setChecked(currentItems.get(position).checked);
			if (currentItems.get(position).checked) {
				holder.starView.setVisibility(View.VISIBLE);
			} else {
				holder.starView.setVisibility(View.INVISIBLE);
			}
			holder.numView.setText("(" + currentItems.get(position).count + "/100)");
			// Example: count 100 shows "(100/100)" in limitColor; count 99 shows "(99/100)" in
			// textColor.
			holder.numView.setTextColor(currentItems.get(position).count >= 100 ? limitColor : textColor);

			holder.nameView.setText(currentItems.get(position).itemName);
			return convertView;
		}

		public static class ViewHolder {
			public ImageView starView;
			public TextView nameView;
			public TextView numView;
			public CheckBox checkBox;
		}

		public class CheckListener implements CompoundButton.OnCheckedChangeListener {
			public int position;
			public StockItem item;
			public Context context;

			public CheckListener(Context context) {
				this.context = context;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 注意特定checkbox状态改变时才进行相关操作
				item = currentItems.get(position);
				// Only a real change of state is handled; a rebind from getView passes the model's
				// own value and falls through.
				if (item.checked != isChecked) {
					// Checking a group at exactly 100 is refused: the model stays unchecked and
					// the refresh below sets the box back off. Otherwise count moves by one so the
					// shown total reflects the pending change, e.g. 99 becomes 100 on check.
					if (isChecked && currentItems.get(position).count == 100) {
						currentItems.get(position).checked = false;
						Toast.makeText(context, "超自选股上限!", Toast.LENGTH_LONG).show();
					} else {
						if (isChecked)
							item.count = item.count + 1;
						else
							item.count = item.count - 1;
						currentItems.get(position).checked = isChecked;
					}
					// Redraws all rows so the star, count text and colour follow the new model
					// state.
					notifyDataSetChanged();
				}
			}
		}
	}

}
