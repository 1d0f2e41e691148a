/*
 * Builds the board's trade menu. init lays the trade menu names into a four-column TableLayout
 * grid and the search menu names into a vertical list. When an item is clicked, its label text
 * decides in the two click listeners which screen opens and with which extras. Both listeners
 * first require TradeManager.hasShareholderAccount() and otherwise show a warning dialog instead
 * of navigating. Query items pass their code as id_Mark and mark_type to TradeQueryActivity in
 * trade mode 0, or as category to TradeQuery in other modes.
 */
package com.android.melnero.ui.delegate.screen.technology;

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

import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.melnero.ui.delegate.screen.trade.TradeQuery;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 科创板交易菜单
 */
public class TechnologyTradeMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	/** 交易菜单的Items */
	public String[] tradeMenuItems;
	/** 交易中下面的菜单 */
	public String[] searchMenuItems;
	/** 标题 */
	public DzhHeader header;
	/** 上面的菜单 */
	public TableLayout menuTable = null;
	/** 下面的菜单 */
	public LinearLayout searchMenuLayout = null;
	/** 布局填充 */
	public LayoutInflater inflater = null;

	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0 acts, closing the screen; false is returned for every tag.
		int menu_id = (Integer) v.getTag();
		switch (menu_id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; since false is returned, every key event is reported as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace style) {
		super.changeLookFace(style);
		header.applyLookFace();
	}

	@Override
	public void createTitleObj(Context ct, final DzhHeader.HeaderParams args) {
		args.title = getResources().getString(R.string.TradeMenu_TechnologyBoard);// 标题
		// The flag value is passed to the header as is; with clickListener set to this, header
		// taps reach OnChildClick.
		args.flags = 40;
		args.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	/** 交易中点击事件 */
	public View.OnClickListener tradeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a shareholder account, a dialog is shown and no screen opens; its confirm
			// button only dismisses it.
			if (!TradeManager.hasShareholderAccount()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.content = "没有股东账号不能交易。";
				dialog.setConfirmListener(getString(R.string.confirm), new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.showSafely(TechnologyTradeMenu.this);
				return;
			}
			TextView textView = (TextView) v.findViewById(R.id.tv_text);
			// The item's trimmed label is the key matched against string resources, so the menu
			// arrays and the individual strings must agree exactly.
			String nickName = textView.getText().toString().trim();// 由子菜单标题判断执行
			Resources res = getResources();
			// Every target receives the label under "name"; TechnologyCommonStock uses that extra
			// to choose its starting tab.
			Bundle bundle = CommonHelper.stringBundle("name", nickName);
			if (nickName.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMR))) {// 盘后定价买入
				// The two after-hours items open TradeCommonStock with type 0 or 1 plus the
				// isFromTechnologyMenu flag.
				bundle.putInt("type", 0);
				bundle.putBoolean("isFromTechnologyMenu", true);
				TechnologyTradeMenu.this.startActivity(TradeCommonStock.class, bundle);

			} else if (nickName.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMC))) {// 盘后定价卖出
				bundle.putInt("type", 1);
				bundle.putBoolean("isFromTechnologyMenu", true);
				TechnologyTradeMenu.this.startActivity(TradeCommonStock.class, bundle);

			} else if (nickName.equals(res.getString(R.string.TechnologyBoardTradeMenu_BUY))) {// 定价买
				// Price buy and price sell both open TechnologyCommonStock, and the "name" extra
				// alone selects its tab.
				TechnologyTradeMenu.this.startActivity(TechnologyCommonStock.class, bundle);

			} else if (nickName.equals(res.getString(R.string.TechnologyBoardTradeMenu_SELL))) {// 定价卖
				TechnologyTradeMenu.this.startActivity(TechnologyCommonStock.class, bundle);
			}
		}
	};
	/** 查询界面点击 */
	public View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same account check as trading, with query wording in the dialog.
			if (!TradeManager.hasShareholderAccount()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.content = "没有股东号不能查询。";
				dialog.setConfirmListener(getString(R.string.confirm), new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.showSafely(TechnologyTradeMenu.this);
				return;
			}
			TextView textView = (TextView) v.findViewById(R.id.tv_text);
			String nickName = textView.getText().toString().trim();
			Resources res = getResources();
			Bundle bundle = CommonHelper.stringBundle("name", nickName);
			if (nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_DRWT))) {// 当日委托
				// Mode 0 opens TradeQueryActivity with the code as id_Mark, mark_type 1 and the
				// label as name_Mark. Other modes open TradeQuery with the same code as category;
				// for example, today's orders pass 11134 either way.
				if (AppConfig.getTradeMode() == 0) {
					bundle.putInt("id_Mark", 11134);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", nickName);
					TechnologyTradeMenu.this.startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11134);
					TechnologyTradeMenu.this.startActivity(TradeQuery.class, bundle);
				}
			} else if (nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_DRCJ))) {// 当日成交
				if (AppConfig.getTradeMode() == 0) {
					bundle.putInt("id_Mark", 11140);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", nickName);
					TechnologyTradeMenu.this.startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11140);
					TechnologyTradeMenu.this.startActivity(TradeQuery.class, bundle);
				}
			} else if (nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_LSWT))) {// 历史委托
				if (AppConfig.getTradeMode() == 0) {
					bundle.putInt("id_Mark", 11136);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", nickName);
					TechnologyTradeMenu.this.startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11136);
					TechnologyTradeMenu.this.startActivity(TradeQuery.class, bundle);
				}
			} else if (nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_LSCJ))) {// 历史成交
				if (AppConfig.getTradeMode() == 0) {
					bundle.putInt("id_Mark", 11142);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", nickName);
					TechnologyTradeMenu.this.startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11142);
					TechnologyTradeMenu.this.startActivity(TradeQuery.class, bundle);
				}
			} else if (nickName.equals(res.getString(R.string.TradeQueryMenu_DRCX))) {
				// The today and history query-group items open a tab activity, adding the label as
				// name_Mark.
				bundle.putString("name_Mark", nickName);
				TechnologyTradeMenu.this.startActivity(TradeTabFragmentActivity.class, bundle);
			} else if (nickName.equals(res.getString(R.string.TradeQueryMenu_LSCX))) {
				bundle.putString("name_Mark", nickName);
				TechnologyTradeMenu.this.startActivity(TradeTabFragmentActivity.class, bundle);
			}else if (nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_CHICANG))){//持仓查询
				// Position and cancel queries reuse TradeCommonStock, with type 3 and type 2.
				bundle.putInt("type", 3);
				TechnologyTradeMenu.this.startActivity(TradeCommonStock.class,bundle);
			}else if(nickName.equals(res.getString(R.string.TechnologyBoardSearchMenu_CHEDAN))){//撤单查询
				bundle.putInt("type", 2);
				TechnologyTradeMenu.this.startActivity(TradeCommonStock.class,bundle);
			}
		}
	};

	// 获取图片
	public final int getIconResource(String key) {
		// Labels other than the four trade items get -1.
		Resources res = getResources();
		if (key.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMR))) {
			return R.drawable.kc_mairu;
		}
		if (key.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMC))) {
			return R.drawable.kc_maichu;
		}
		if (key.equals(res.getString(R.string.TechnologyBoardTradeMenu_BUY))) {
			return R.drawable.dingjiamai;
		}
		if (key.equals(res.getString(R.string.TechnologyBoardTradeMenu_SELL))) {
			return R.drawable.dingjiasale;
		}

		return -1;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_three_ban_menu);
		inflater = LayoutInflater.from(this);

		// Arrays set before init are kept; only null ones are loaded from resources.
		if (tradeMenuItems == null) {
			this.tradeMenuItems = getResources().getStringArray(R.array.TechnologyBoardTradeMenu);
		}
		if (searchMenuItems == null) {
			this.searchMenuItems = getResources().getStringArray(R.array.TechnologyBoardSearchMenu);
		}

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		menuTable = (TableLayout) this.findViewById(R.id.tl_menu);
		searchMenuLayout= (LinearLayout) this.findViewById(R.id.ll_menu);
		// Clearing first keeps a repeated init from stacking extra rows.
		menuTable.removeAllViews();
		// Multiplying by 1f forces float division so rows round up: 6 items give ceil(1.5) = 2
		// rows, or 8 cells with the last two blank. Integer division would give 1 row.
		int rows = (int) Math.ceil(tradeMenuItems.length * 1f / 4);
		LinearLayout itemLayout = null;
		for (int i = 0; i < rows; i++) {
			TableRow tr = new TableRow(this);
			tr.setOrientation(LinearLayout.HORIZONTAL);
			menuTable.addView(tr);
			for (int j = 0; j < 4; j++) {
				int idx = i * 4 + j;
				itemLayout = (LinearLayout) inflater.inflate(R.layout.trade_three_ban_menu_table_item, null);
				// Width 0 with weight 1 splits each row into four equal columns.
				TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
				itemLayout.setLayoutParams(lp);
				tr.addView(itemLayout);
				if (idx >= tradeMenuItems.length) {
					// INVISIBLE rather than GONE keeps the empty cell's width, so the remaining
					// items stay on the four-column grid.
					itemLayout.setVisibility(View.INVISIBLE);
				} else {
					TextView textView = (TextView) itemLayout.findViewById(R.id.tv_text);
					ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv_icon);
					textView.setText(tradeMenuItems[idx]);// 标题
					imageView.setBackgroundResource(getIconResource(tradeMenuItems[idx]));
					itemLayout.setOnClickListener(tradeClickListener);
				}
			}
		}

		// 下面的菜单
		searchMenuLayout.removeAllViews();
		for (int j = 0; j < searchMenuItems.length; j++) {
			itemLayout = (LinearLayout) inflater.inflate(R.layout.trade_three_ban_menu_ll_item, null);
			searchMenuLayout.addView(itemLayout);
			TextView textView = (TextView) itemLayout.findViewById(R.id.tv_text);
			textView.setText(searchMenuItems[j]);
			ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv_icon);
			imageView.setImageResource(getIconResource(searchMenuItems[j]));
			// The listener sits on the inner R.id.ll view, and searchClickListener looks up
			// tv_text through that view, so tv_text must lie inside ll.
			itemLayout.findViewById(R.id.ll).setOnClickListener(searchClickListener);
			// 最后一个去掉下划线
			if(j==searchMenuItems.length-1){
				itemLayout.findViewById(R.id.iv).setVisibility(View.GONE);
			}
		}
	}
}
