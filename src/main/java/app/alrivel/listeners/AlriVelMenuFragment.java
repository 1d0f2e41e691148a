/*
 * Builds a menu screen with five clickable sections that open holding, early-repurchase, cancel,
 * continue and query screens, above a product table fetched through requestPage. Several choices
 * depend on the company id from AppConfig: 8661 hides the cancel section, while 8635 changes the
 * leading column keys, adds a tip view at the bottom, turns off variety columns and appends a
 * plain percent sign to rates. Each time columns arrive, onColumnsReady rebuilds the shared static
 * holdingsByCode map from the packet. fillRow passes a row's field table to the entrust screen.
 */
package app.alrivel.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAdvanceActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelCancelActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelQueryMenu;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelTabCancelActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 报价回购菜单
 * 
 */
public class AlriVelMenuFragment extends TradeBaseTableFragment {

	public LinearLayout holdingLayout;
	public LinearLayout advanceLayout;
	public LinearLayout cancelLayout;
	public LinearLayout sequelLayout;
	public TextView sequelTitleView;
	public LinearLayout searchLayout;

	public AlriVelMenuFragment() {
	}
	/**
	  * 按代码(1036)保存列表各行的数据
	  */
	public static Map<String, Hashtable<String, String>> holdingsByCode = new HashMap<>();
	@Override
	public void initViews() {
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.alrivel_main_layout, null);
		setContentView(view);
		if (view != null) {
			holdingLayout = (LinearLayout) view.findViewById(R.id.ll_holding);
			advanceLayout = (LinearLayout) view.findViewById(R.id.ll_advance);
			cancelLayout = (LinearLayout) view.findViewById(R.id.ll_cancel);
			sequelLayout = (LinearLayout) view.findViewById(R.id.ll_sequel);
			searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
			sequelTitleView = (TextView) view.findViewById(R.id.tv_sequel);
		}
		// One listener serves all five sections and tells them apart by view id; these calls sit
		// outside the null check above, so the layout must contain all five ids.
		MenuClickListener listener = new MenuClickListener();
		holdingLayout.setOnClickListener(listener);
		advanceLayout.setOnClickListener(listener);
		cancelLayout.setOnClickListener(listener);
		sequelLayout.setOnClickListener(listener);
		searchLayout.setOnClickListener(listener);
		if(AppConfig.getCompanyId() == 8661) {
			cancelLayout.setVisibility(View.GONE);
		}
		
		// For 8635 the leading columns are keyed on 6002 and 1037, the second column is renamed,
		// and a tip view is attached below the table.
		if(AppConfig.getCompanyId() == 8635) {
			primaryColumnKey = "6002";
			secondaryColumnKey = "1037";
			secondaryColumnName = "产品/代码";
			setBottomView(layoutInflater.inflate(R.layout.alrivel_main_tip_layout, null));
		}
		
	}

	@Override
	public void loadData() {
		requestPage(true);
	}
	
	@Override
	public void onSetupExtra() {
		// isVarietyColumns is false only for 8635, which goes with the column keys that initViews
		// sets for that id.
		if(AppConfig.getCompanyId() == 8635) {
			this.isVarietyColumns = false;
		}else {
			this.isVarietyColumns = true;
		}
	}
	
	/**
	 * Maps each section to a target screen. The cancel target depends on the company id: 8635
	 * opens a tabbed cancel screen with no bundle, 8660 reuses the fragment host with a name_Mark
	 * extra, and every other id opens the plain cancel screen with a title.
	 */
	public class MenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Bundle bundle = new Bundle();
			if(id == R.id.ll_holding){//持仓
				bundle.putString("name_Mark", getResources().getString(R.string.AlriVelMenu_CC));
				startActivity(AlriVelFragmentActivity.class, bundle);
			}else if(id == R.id.ll_advance){//提前购回
				bundle.putString("title", getResources().getString(R.string.AlriVelMenu_TQGH));
				startActivity(AlriVelAdvanceActivity.class, bundle);
			}else if(id == R.id.ll_cancel){//撤单
				//进入撤单 tab 
				if(AppConfig.getCompanyId() == 8635) {
					startActivity(AlriVelTabCancelActivity.class, null); 
				}else if(AppConfig.getCompanyId() == 8660){ 
					bundle.putString("name_Mark", getResources().getString(R.string.AlriVelMenu_CD));
					startActivity(AlriVelFragmentActivity.class, bundle);
				}else {
					bundle.putString("title", getResources().getString(R.string.AlriVelMenu_CD));
					startActivity(AlriVelCancelActivity.class, bundle);
				}
			}else if(id == R.id.ll_sequel){//续作
				// The continue screen's title is whatever text the on-screen label holds at the
				// moment of the click.
				bundle.putString("title", sequelTitleView.getText().toString());
				startActivity(AlrivelContinueActivity.class, bundle);
			}else if(id == R.id.ll_search){//查询
				bundle.putString("title", getResources().getString(R.string.AlriVelMenu_CX));
				startActivity(AlriVelQueryMenu.class, bundle);
			}
		}
	}

	@Override
	public void fillRow(TableLayoutGroup.TableRow2 tr, int row,String[] columns, String[] colors) {
		// Sends the row's whole field table as a Serializable extra, together with the entrust
		// title.
		Hashtable<String, String> keyValue = getProductAt(row);
		Bundle bundle = new Bundle();
		bundle.putString("title", getResources().getString(R.string.AlriVelMenu_HGSB));
		bundle.putSerializable("product", keyValue);
		startActivity(AlriVelEntrustActivity.class, bundle);
	}
	
	@Override
	public void onTableBound(TableLayoutGroup tableView) {
		tableLayout.setStockCodeColor(getResources().getColor(
				R.color.captial_stock_gray));
		tableLayout.setFirstColumnColorDifferent(false);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
	}
	@Override
	public void setCategory(int category) {
		// After the base setup runs, the displayed header names and keys are replaced with
		// headerNames and columnKeys.
		super.setCategory(category);
		//修改列名
		defaultHeaders = headerNames;
		defaultKeys = columnKeys;
	}
	
	@Override
	public void show() {
		super.show();
		// Reloads every time the fragment is shown.
		reload();
	}
	
	@Override
	public String formatValue(String name, String value) {
		// Only the two rate keys get custom text, and null is returned for every other key. For
		// 8635 the value passes through emptyToDash and then has a percent sign appended; for
		// other ids it goes through formatPercent first.
		if(name.equals("1683") || name.equals("1684")){
			if(8635 == AppConfig.getCompanyId()) {
				return FormatUtils.emptyToDash(value)+"%";
			}
			return FormatUtils.emptyToDash(FormatUtils.formatPercent(value));
		}
		return null;
	}
	
	@Override
	public int getCellColor(RequestPacket pk, int row, int col) {
		// Cells in the 1683 column with a non-null value use the accent colour; every other cell
		// is opaque black.
		if (columnKeys[col].equals("1683") && pk.getValue(row, "1683") != null) {
			return getResources().getColor(R.color.color_fd8e67);
		} else {
			return 0xff000000;
		}
	}
	
	@Override
	public void onColumnsReady(RequestPacket packet, String[] columns, int count) {
		// The map is static, so it is shared by every instance; clearing it first means it holds
		// only the rows of the latest packet.
		holdingsByCode.clear();
		for (int i = 0; i < count; i++) {
			final Hashtable<String, String> values = new Hashtable<>();
			for (int j = 0; j < columns.length; ++j) {
				// Missing values are stored as empty strings, because Hashtable rejects null
				// values.
				String value = packet.getString(i, columns[j], "");
				values.put(columns[j], value);
			}
			// Rows with the same 1036 value overwrite one another, so the last such row is kept; a
			// row with no 1036 value is stored under the empty string.
			final String key = packet.getString(i, "1036", "");
			holdingsByCode.put(key, values);
		}
	}
}
