/*
 * Hosts a five-tab trading screen (buy, sell, cancel orders, holdings, query), each tab backed by
 * its own fragment. init reads the intent extras, wires the tab strip and header, then opens the
 * requested tab through switchTab. switchTab restyles the tab strip, sets the header title and
 * "more" icon from the stored style mode, then finds or creates the tab's fragment and swaps it
 * in. Header button presses reach OnChildClick, which forwards them to whichever fragment is
 * current. currentTab, currentFragment and lookFace are shared by all three paths, and switchTab
 * needs init to have set up the views, header and fragmentManager first.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.trade.packet.TradeManager;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.HoldingFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.cancel.TradeQueryMenuFragment;
import app.trade.stockview.EntrustFragment;
import app.format.AppConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 交易页：买入、卖出、撤单、持仓、查询五个页卡。
 */
public class TradeCommonStock extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.HeaderListener {

	public DzhHeader header;

	/**
	 * Filled from the "scode", "saccount", "sprice" and "amount" extras in init; nothing else in
	 * this class reads them.
	 */
	public String stockCode;
	public String account;
	public String price;
	public String amount;

	public FragmentManager fragmentManager;
	/**
	 * The page now on screen. Only switchTab assigns it; OnChildClick and onBackPressed dispatch
	 * to it by its runtime type.
	 */
	public BaseStockPage currentFragment;
	public RelativeLayout searchLayout,capitalLayout, cancelLayout;
	public boolean fromTechnologyMenu = false;
	/**
	 * A value of 1 switches the tab titles to matchTabNames and changes the arguments given to
	 * every new fragment; launch always sets it to 1.
	 */
	public int tradeType;

	/**
	 * Current style mode. Tab switches reload it from AppSettings2, and header action 2 flips it.
	 */
	public StyleMode lookFace;

	public TextView[] tabViews;
	public View[] tabIndicators;
	public String[] tabTitles;

	// 页卡标题
	public static final String[] tabNames = new String[] { "买入", "卖出", "撤单", "持仓",
			"查询" };
	/**
	 * Used instead of tabNames when tradeType is 1; both arrays have five entries and are indexed
	 * by tab number.
	 */
	public final String[] matchTabNames = new String[] { "匹配买入", "匹配卖出", "撤单",
			"持仓", "查询" };
	/**
	 * currentTab runs from 0 to 4 in the order of tabNames. lastTab keeps the previous tab and
	 * only serves to pick the slide direction.
	 */
	public int currentTab ;
	public int lastTab;
	
	public Bundle intentExtras;

    
    /**
     * Writes trade_type=1 into the caller's bundle itself before attaching it, so the caller's
     * bundle is changed and must not be null.
     */
    public static void launch(Context context,Bundle bundle) {
        Intent intent = new Intent(context, TradeCommonStock.class);
        bundle.putInt("trade_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

	@Override
	public boolean OnChildClick(View v) {
		// The header child's tag is unboxed from an Integer: 0 closes the screen, 3 submits or
		// refreshes the current page, 2 toggles the list/card style. The method always returns
		// true.
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 0:
				finish();
				break;
			case 3:
				// On buy or sell, action 3 submits the order form. On cancel it refreshes
				// whichever of the two cancel-page types is showing, and on holdings it reloads
				// the data with false.
				if(currentTab == 0 || currentTab == 1){
					if(currentFragment instanceof EntrustFragment){
						EntrustFragment acctFragment = (EntrustFragment) currentFragment;
						acctFragment.submit();
					}
				}else if(currentTab == 2){
					if(currentFragment instanceof TradeCancelFragment){
						TradeCancelFragment fragment = (TradeCancelFragment) currentFragment;
						fragment.refresh();
					}else if(currentFragment instanceof CancelOrderFragment){
						CancelOrderFragment fragment = (CancelOrderFragment) currentFragment;
						fragment.refreshData();
					}
				}else if(currentTab == 3){
					if(currentFragment instanceof HoldingFragment){
						HoldingFragment fragment = (HoldingFragment) currentFragment;
						fragment.reloadData(false);
					}
				}
				break;
			case 2:
				if (currentTab == 2 || currentTab == 3) {// 撤单、持仓
					AppSettings2 settings2 = AppSettings2.getInstance();
					// CommonHelper derives the next style from the current one. The header icon
					// and the visible page are then updated to that result; the icon is left alone
					// if the result is neither ORIGINAL nor NEW.
					lookFace = CommonHelper.adjustAndGet(1, lookFace.value,settings2).styleMode;
					if (lookFace == StyleMode.ORIGINAL) {
						header.setMoreImage(getResources().getDrawable(R.drawable.card));
					} else if (lookFace == StyleMode.NEW) {
						header.setMoreImage(getResources().getDrawable(R.drawable.list));
					}
					// The holdings branch casts without a type check, relying on switchTab always
					// placing a HoldingFragment under key 3.
					if (currentTab == 2 && currentFragment instanceof CancelOrderFragment) {
						((CancelOrderFragment) currentFragment).setViewState(lookFace);
					} else if (currentTab == 3) {
						((HoldingFragment) currentFragment).applyViewMode(lookFace);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void changeLookFace(LookFace style){
		// The header is restyled after the base class applies the new look.
		super.changeLookFace(style);
		header.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		// The header flag set depends on whether the extended header is enabled.
		if (!AppConfig.useExtendedHeader()) {
			params.flags = 8232;
		} else {
			params.flags = 10280;
		}
		params.listener = this;
		params.rightText = "撤单";
		params.refreshImage = getResources().getDrawable(R.drawable.icon_refresh);
		// The starting "more" icon follows the stored style. If the style is neither ORIGINAL nor
		// NEW, no icon is set.
		lookFace = AppSettings2.getInstance().styleMode;
		if(lookFace == StyleMode.ORIGINAL){
			params.moreImage = this.getResources().getDrawable(R.drawable.card);
		}else if(lookFace == StyleMode.NEW){
			params.moreImage = this.getResources().getDrawable(R.drawable.list);
		}
	}

	@Override
	public void getTitle(DzhHeader title) {
		// Stores the header handed over by the header machinery; init later replaces it with the
		// view from the layout.
		header = title;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The layout has to be inflated before any findViewById call below.
		setContentView(R.layout.trade_common_layout);
		intentExtras = getIntent().getExtras();
		header =  findViewById(R.id.trade_header);
		searchLayout = (RelativeLayout) findViewById(R.id.ll_search);
		capitalLayout = (RelativeLayout) findViewById(R.id.rl_capital);
		cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancel);
		// Parallel arrays indexed by tab number, the same order as tabNames.
		tabViews = new TextView[5];
		tabIndicators = new View[5];
		tabViews[0] = (TextView) findViewById(R.id.tv_buy);
		tabIndicators[0] = findViewById(R.id.vBuy);
		tabViews[1] = (TextView) findViewById(R.id.tv_sell);
		tabIndicators[1] = findViewById(R.id.vSell);
		tabViews[2] = (TextView) findViewById(R.id.tv_cancel);
		tabIndicators[2] = findViewById(R.id.vCancel);
		tabViews[3] = (TextView) findViewById(R.id.tv_cc);
		tabIndicators[3] = findViewById(R.id.vCc);
		tabViews[4] = (TextView) findViewById(R.id.tv_search);
		tabIndicators[4] = findViewById(R.id.vSearch);
		// 持仓
		tabViews[3].setVisibility(View.VISIBLE);
		TabClickListener listener = new TabClickListener();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(listener);
		}
		fromTechnologyMenu = intentExtras.getBoolean("isFromTechnologyMenu",false);
		lookFace = AppSettings2.getInstance().styleMode;
		// The "type" extra picks the opening tab; without it the buy tab opens.
		currentTab = intentExtras.getInt("type", 0); // 默认显示买入页卡
		tradeType = intentExtras.getInt("trade_type", 0);
		stockCode = intentExtras.getString("scode");
		account = intentExtras.getString("saccount");
		price = intentExtras.getString("sprice");
		amount = intentExtras.getString("amount");

		// setup has to run before switchTab, because switchTab calls setTitle and setMoreImage on
		// the header.
		header.setup(this, this);

		// In match-trade mode, with TradeManager.tradeMode 1 and this app code, the capital,
		// cancel and search layouts are hidden.
		if (tradeType == 1 && TradeManager.tradeMode == 1 && AppConfig.getAppCode() == 8661) {
			capitalLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
		}
		// Assigned before the first switchTab. If it were null, switchTab would restyle the tabs
		// but place no fragment.
		fragmentManager = getSupportFragmentManager();
		switchTab(currentTab, false);
	}

	@Override
	public void onBackPressed() {
		// An order-entry page handles Back itself; any other page lets Back close the screen.
		if (currentFragment instanceof EntrustFragment) {
			currentFragment.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * A click on the tab already showing is ignored. Otherwise the new index is set, the header
	 * icon is adjusted and, for buy, sell and cancel only, a usage event is counted.
	 */
	public class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_buy) { // 买入
				if(currentTab == 0){
					return;
				}
				currentTab = 0;
				header.setMoreImage(null);
				Functions.countEvent("", 1350);
			} else if (id == R.id.tv_sell) { // 卖出
				if(currentTab == 1){
					return;
				}
				currentTab = 1;
				header.setMoreImage(null);
				Functions.countEvent("", 1351);
			} else if (id == R.id.tv_cancel) { // 撤单
				if(currentTab == 2){
					return;
				}
				currentTab = 2;
				lookFace = AppSettings2.getInstance().styleMode;
				if(lookFace == StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));
				}else if(lookFace == StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
				Functions.countEvent("", 1352);
			} else if (id == R.id.tv_cc) { // 持仓
				if(currentTab == 3){
					return;
				}
				currentTab = 3;
				lookFace = AppSettings2.getInstance().styleMode;
				if(lookFace == StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));
				}else if(lookFace == StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
			} else if (id == R.id.tv_search) { // 查询
				if(currentTab == 4){
					return;
				}
				currentTab = 4;
				header.setMoreImage(null);
			}
			// currentFragment still refers to the page being left here, so an outgoing order-entry
			// page gets refreshChild before it is hidden.
			if(currentFragment instanceof EntrustFragment){
				EntrustFragment fragment = (EntrustFragment) currentFragment;
				fragment.refreshChild();
			}
			// Both calls in this class pass false, so no slide animation is used from here.
			switchTab(currentTab, false);
		}
	}

	public final void switchTab(int type, boolean execAnima) {
		// 隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		currentTab = type;
		if(tradeType == 1){
			tabTitles = matchTabNames;
		}else{
			tabTitles = tabNames;
		}
		// All tabs are reset to grey, 15sp and no indicator, then the selected one is restyled.
		// For example, type 2 turns the cancel tab blue at 18sp with its indicator shown.
		for (int i = 0; i < tabViews.length; i++) {
			// 置文本
			tabViews[i].setText(tabTitles[i]);
			// 置文本色
			tabViews[i].setTextColor(Color.parseColor("#333333"));
			tabViews[i].setTextSize(15f);
			// 隐藏指示条
			tabIndicators[i].setVisibility(View.INVISIBLE);
			if (currentTab == i) { // 当前选中
				tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));;
				tabViews[i].setTextSize(18f);
				tabIndicators[i].setVisibility(View.VISIBLE);
			}
		}
		
		// 更新标题、头部按钮文字及图标
		switch (currentTab) {
			case 0: // 买入
				header.setTitle("买入");
				header.setMoreImage(null);
				break;
			case 1: // 卖出
				header.setTitle("卖出");
				header.setMoreImage(null);
				break;
			case 2: // 撤单
				header.setTitle("撤单");
				lookFace = AppSettings2.getInstance().styleMode;
				if(lookFace == StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));
				}else if(lookFace == StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
				break;
			case 3: // 持仓
				header.setTitle("持仓");
				lookFace = AppSettings2.getInstance().styleMode;
				if(lookFace == StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));
				}else if(lookFace == StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
				break;
			case 4: // 查询
				header.setTitle("查询");
				header.setMoreImage(null);
				break;
		}

		// 替换内容fragment
		BaseStockPage prevFragment = currentFragment;
		if (fragmentManager == null) {
			return;
		}
		// Fragments are tagged with CommonHelper.concatInt(type, ""). Coming back to a tab finds
		// the same instance, which keeps its state instead of being rebuilt.
		BaseStockPage f = (BaseStockPage) CommonHelper.fragmentByKey(type, "", fragmentManager);
		if (f == null) {
			// 是否存在对应的页卡页面，不存在则创建
			switch (currentTab) {
				case 0:
					f = new EntrustFragment(); // 买入
					Bundle bundle = CommonHelper.intBundle("type", 0);
					bundle.putBoolean("isFromTechnologyMenu", fromTechnologyMenu);
					bundle.putInt("trade_type", tradeType);
					f.setArguments(bundle);
					break;
				case 1:
					f = new EntrustFragment(); // 卖出
					bundle = CommonHelper.intBundle("type", 1);
					bundle.putBoolean("isFromTechnologyMenu", fromTechnologyMenu);
					bundle.putInt("trade_type", tradeType);
					f.setArguments(bundle);
					break;
				case 2:
					// The cancel page type comes from app configuration. The list variant gets a
					// category that depends on tradeType, plus a new_bond_type flag in match mode.
					if (AppConfig.getCancelPageMode() == 0) {
						f = new CancelOrderFragment();
						bundle = new Bundle();
						if (tradeType == 1) {
							bundle.putInt("category", 4097);
							bundle.putInt("new_bond_type", 1);
						} else {
							bundle.putInt("category", 11132);
						}
						f.setArguments(bundle);
					} else {
						f = new TradeCancelFragment();// 撤单
					}

					break;
				case 3:
					f = new HoldingFragment(); // 持仓
					bundle = new Bundle();
					bundle.putInt("trade_type", tradeType);
					f.setArguments(bundle);
					break;
				case 4:
					f =  new TradeQueryMenuFragment(); // 查询
					bundle = new Bundle();
					// The query menu receives type 4 in match mode and 0 otherwise.
					bundle.putInt("type", tradeType == 1 ? 4 : 0);
					f.setArguments(bundle);
					break;
			}
		}

		currentFragment = f;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (execAnima) {
			// Moving from tab 3 to tab 1 (lastTab greater than type) slides right; any other move
			// slides left.
			if (lastTab > type) {
				ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {
				ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}
		// The outgoing page gets its beforeHidden hook before it is hidden.
		if (prevFragment != null) {
			prevFragment.beforeHidden();
			ft.hide(prevFragment);
		}
		// The first visit adds the page under its tag into trade_content; later visits only show
		// it.
		if (!f.isAdded()) {
			ft.add(R.id.trade_content, f, CommonHelper.concatInt(type, ""));
		} else {
			ft.show(f);
		}
		lastTab = type;
		if (currentFragment != null) {
			// The show hook runs before the transaction is committed.
			currentFragment.show();
		}

		// Allows the commit even after the activity state has been saved; in that case the swap
		// may not survive a restore.
		ft.commitAllowingStateLoss();
	}

}
