/*
 * Hosts the trading pages: a tree menu parsed from an XML asset, a row of top buttons and a page
 * container that holds one TradeScreen at a time in currentPage. onInit builds the frame, loads
 * the menu, wires the listeners and opens the first page through dispatchBargainType. Menu clicks
 * are matched by item name and sent to show helpers. Each helper either retypes the current page,
 * when it is already of the wanted class, or builds a new screen into pageContainer. Server
 * responses, title and menu actions, slides, touches, refreshes and date dialogs are forwarded to
 * currentPage, so that field must be set before those callbacks run. Page sizes come from the
 * Globals screen size minus the title image and the frame's top and bottom bars, and are
 * recomputed when the tree is toggled or the configuration changes.
 */
package com.melnero.gpad.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.format.AppConfig;
import com.melnero.gpad.Bounds;
import com.melnero.gpad.DeviceInfo;
import com.melnero.gpad.Globals;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.adapter.TreeMenuAdapter;
import com.melnero.gpad.application.AppDatabase;
import com.melnero.gpad.trade.data.model.StockEntry;
import com.melnero.gpad.trade.data.model.TradeSession;
import com.melnero.gpad.trade.screen.BankTransferScreen;
import com.melnero.gpad.trade.screen.BoardOpenScreen;
import com.melnero.gpad.trade.screen.CapitalAllocationScreen;
import com.melnero.gpad.trade.screen.CapitalStocksScreen;
import com.melnero.gpad.trade.screen.EntrustScreen;
import com.melnero.gpad.trade.screen.FloorFundScreen;
import com.melnero.gpad.trade.screen.FundAccountOpenScreen;
import com.melnero.gpad.trade.screen.FundOperationScreen;
import com.melnero.gpad.trade.screen.FundSplitMergeScreen;
import com.melnero.gpad.trade.screen.FundSubscribeScreen;
import com.melnero.gpad.trade.screen.NewStockInfoScreen;
import com.melnero.gpad.trade.screen.NewStockSubscribeScreen;
import com.melnero.gpad.trade.screen.PasswordScreen;
import com.melnero.gpad.trade.screen.QueryScreen;
import com.melnero.gpad.trade.screen.RiskAssessmentScreen;
import com.melnero.gpad.trade.screen.RiskInfoQueryScreen;
import com.melnero.gpad.trade.screen.SubscribeTreasureScreen;
import com.melnero.gpad.trade.screen.ThirdBoardScreen;
import com.melnero.gpad.trade.screen.TradeScreen;
import com.melnero.gpad.trade.screen.TransferQueryScreen;
import com.melnero.gpad.trade.screen.WarrantExerciseScreen;
import com.melnero.gpad.ui.component.MenuItem;
import com.melnero.gpad.ui.component.ScreenFrame;
import com.melnero.gpad.ui.component.SubMenuItem;
import com.melnero.gpad.ui.component.listener.ScreenEventListener;
import com.melnero.gpad.util.ActivityUtil;
import com.melnero.gpad.util.BitmapUtil;
import com.melnero.gpad.util.DialogUtil;
import com.melnero.gpad.util.LogUtil;
import com.guokaizq.dzh.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Receives sub-menu, slide, refresh and retry callbacks through ScreenEventListener, and overrides
 * the base activity's response, title and menu hooks so that each reaches the page in currentPage.
 */
public class TradeMainMenuFrame extends TradeBaseActivity implements ScreenEventListener {
	
	/**
	 * Content layout taken from menuHelper in onInit; the inflated menuRootLayout is added to it.
	 */
	protected FrameLayout rootLayout;
	protected RelativeLayout menuRootLayout;
	/**
	 * Parent view of every screen: each screen is constructed with this container, and
	 * clearContent empties it.
	 */
	protected LinearLayout pageContainer;
	/**
	 * Its visibility is the tree state that toggleTree, updateTreeSwitchIcon and isTreeVisible
	 * read.
	 */
	protected RelativeLayout treeLayout;
	protected ListView treeListView;
	protected ImageButton treeSwitchButton;
	/**
	 * Inflated in onInit and inserted above pageContainer in the same parent, holding the five top
	 * buttons.
	 */
	protected TableLayout topMenuLayout;
	/**
	 * The single visible page. Show helpers either call a setter on it or replace it with a new
	 * screen.
	 */
	protected TradeScreen currentPage;

	/**
	 * Raw list of MenuItem: every level-0 item plus any deeper item whose expanded attribute is
	 * "1", in document order. The tree adapter is built over this list.
	 */
	protected ArrayList topMenuItems = new ArrayList();
	/**
	 * Every parsed item with a level above 0, whether expanded or not.
	 */
	protected ArrayList allMenuItems = new ArrayList();
	/**
	 * Time of the last accepted sub-menu click, used by the one-second debounce in
	 * onSubMenuItemClick. onInit also sets it at the end of setup.
	 */
	private long lastClickTime = 0L;
	private long clickTime = 0L;
	/**
	 * Built over topMenuItems in onInit. highlightCapital moves its selection.
	 */
	public TreeMenuAdapter treeAdapter;
	/**
	 * The buttons are found in onInit, so the highlight methods must not run before onInit has
	 * assigned them.
	 */
	Button btnSell;
	Button btnBuy;
	Button btnCancel;
	Button btnUpdate;
    Button btnCapital;
    
	
	/**
	 * Marks only the cancel button as pressed. btnUpdate is never restyled by any highlight
	 * method.
	 */
	final void highlightCancelButton(){
		btnCapital.setBackgroundResource(R.drawable.button_middle_normal);
		btnBuy.setBackgroundResource(R.drawable.button_middle_normal);
		btnSell.setBackgroundResource(R.drawable.button_middle_normal);
		btnCancel.setBackgroundResource(R.drawable.button_middle_pressed);
	}
	
	
	/**
	 * Hidden tree shows tree_out_btn and visible tree shows tree_in_btn. Any other visibility,
	 * such as INVISIBLE, leaves the icon as it was.
	 */
	final void updateTreeSwitchIcon(){
		if (treeSwitchButton != null){
			if (treeLayout.getVisibility() == View.GONE){
				treeSwitchButton.setBackgroundResource(R.drawable.tree_out_btn);
			}else if(treeLayout.getVisibility() == View.VISIBLE){
				treeSwitchButton.setBackgroundResource(R.drawable.tree_in_btn);
			}
		}

	}
	
	
	
	/**
	 * Query page with subtype 257, through showPage.
	 */
	private void showDailyEntrust() {
		setPageTitle(getString(R.string.daily_entrustment));
		showPage(257);
	}

	/**
	 * Reuses an open NewStockInfoScreen by switching its category, so moving between the new-stock
	 * menu entries does not rebuild the page.
	 */
	private void showSubscribe(String type) {
		setPageTitle("申购宝");
		if(currentPage instanceof NewStockInfoScreen){
			((NewStockInfoScreen)currentPage).setCategory(type);
		}else {
			currentPage = new NewStockInfoScreen(pageContainer, this, type);
			currentPage.show();
		}
	}
	
	/**
	 * Same reuse rule for FloorFundScreen. Subtypes 284, 293 and 294 come from onMenuItemClick.
	 */
	private void showFundInside(int subType) {
		setPageTitle("委托交易-场内基金");
		if(currentPage instanceof FloorFundScreen){
			((FloorFundScreen)currentPage).setType(subType);
		}else {
			currentPage = new FloorFundScreen(pageContainer, this, subType);
			currentPage.show();
		}
	}
	
	/**
	 * Same reuse rule for FundSplitMergeScreen, with subtypes 321 and 322.
	 */
	private void showOpenFund(int subType) {
		setPageTitle("委托交易-开放基金");
		if(currentPage instanceof FundSplitMergeScreen){
			((FundSplitMergeScreen)currentPage).setType(subType);
		}else {
			currentPage = new FundSplitMergeScreen(pageContainer, this, subType);
			currentPage.show();
		}
	}
	
	/**
	 * Unlike its siblings it sets no title, so the previous page title stays. orderType is 0 or 1
	 * from onMenuItemClick.
	 */
	private void showPrivateOrder(int orderType){
		if(currentPage instanceof BoardOpenScreen){
			((BoardOpenScreen)currentPage).setType(orderType);
		}else {
			currentPage = new BoardOpenScreen(pageContainer, this, orderType);
			currentPage.show();
		}
	}

	/**
	 * Fills the Globals layout rectangles. Widths of the chart areas are scaled by
	 * Globals.widthPercent as a percentage with integer division. For example, widthPercent 75 and
	 * a dimension of 333 give 75*333/100 = 249. Heights are not scaled. The wide variants span the
	 * full Globals.screenWidth.
	 */
	@Override
	public final void initMinuteScreenRects() {
		int portFenshiXianWidth = Globals.widthPercent * ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenPortFenShiXianWidth) / 100;
		int portFenshiXianHeight = ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenPortFenShiXianHeight);
		int landFenshiXianWidth = Globals.widthPercent * ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenLandFenShiXianWidth) / 100;
		// getDimension returns a float, and the cast truncates it toward zero.
		int landFenshiXianHeight = (int) getResources().getDimension(R.dimen.minuteScreenLandFenShiXianHeight);
		int fiveLevTitleWidth = ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenFiveLevelWidth);
		int fiveLevTitleHeight = ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenFiveLevelHeight);
		int fiveLevPortHeight = ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenBuySellDetailPortHeight);
		int fiveLevLandHeight = ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenBuySellDetailLandHeight);
		Globals.minuteLandRect = new Bounds(0, 0, landFenshiXianWidth,  landFenshiXianHeight);
		Globals.minuteLandWideRect = new Bounds(0, 0, Globals.screenWidth,  landFenshiXianHeight);
		Globals.minutePortRect = new Bounds(0, 0, portFenshiXianWidth,  portFenshiXianHeight);
		Globals.minutePortWideRect = new Bounds(0, 0, Globals.screenWidth,  portFenshiXianHeight);
		// The five-level, pankou and buy/sell detail rectangles all share the unscaled
		// fiveLevTitleWidth and differ only in height.
		Globals.fiveLevelRect = new Bounds(0, 0, fiveLevTitleWidth, fiveLevTitleHeight);
		Globals.pankouRect = new Bounds(0, 0, fiveLevTitleWidth, ActivityUtil.getDimensionSize(this, R.dimen.minuteScreenPankouHeight));
		Globals.buySellDetailLandRect = new Bounds(0, 0, fiveLevTitleWidth, fiveLevLandHeight);
		Globals.buySellDetailPortRect = new Bounds(0, 0, fiveLevTitleWidth, fiveLevPortHeight);

	}


	/**
	 * Loads the left arrow as a square of Globals.arrowSize. The right arrow is its horizontal
	 * mirror, so both arrows have the same size.
	 */
	@Override
	public final void initArrowBitmaps() {
		Globals.leftArrow = ActivityUtil.loadScaledBitmap(getResources(), R.drawable.larrow, Globals.arrowSize,
				Globals.arrowSize);
		Globals.rightArrow = BitmapUtil.flipHorizontal(Globals.leftArrow);
	}
	
	/**
	 * Fills topMenuItems and allMenuItems. onInit calls it before creating treeAdapter, so a
	 * subclass overriding it must keep that timing.
	 */
	protected void loadMenu() {
		loadMenuXml("tree_menu2_guokaizq.xml");
	}
	
	public TableLayout getTopMenuLayout() {
		return topMenuLayout;
	}

	/**
	 * Used by dispatchBargainType. Showing capital stocks also highlights the capital button and
	 * the tree entry.
	 */
	protected void showDefaultPage() {
		showCapitalStocks();
	}

	/** Empties the page container before another page goes in. */
	protected void clearContent() {
		pageContainer.removeAllViews();
	}

	/** The page the frame opens with: the default page here; a subclass may open the one its intent asks for. */
	protected void dispatchBargainType() {
		showDefaultPage();
	}
	
	/**
	 * If the capital page is already open, only the title is reset. There is no re-highlight and
	 * no new screen.
	 */
	public void showCapitalStocks(){
		setPageTitle(getString(R.string.capital_stocks));
		if (currentPage instanceof CapitalStocksScreen) {
		} else {
			highlightCapital();
			currentPage = new CapitalStocksScreen(pageContainer, this);
			currentPage.show();
		}
	}
	
	/**
	 * Always builds a new TransferQueryScreen, even when one is already showing.
	 */
	public void showTransferQuery(){
		setPageTitle("银证转账-转账查询");
		currentPage = new TransferQueryScreen(pageContainer, this);
		currentPage.show();
	}
	
	/**
	 * Besides the buttons, it selects the top menu item at defaultTopIndex in the tree.
	 * topMenuItems must therefore hold more than defaultTopIndex entries, or get throws
	 * IndexOutOfBoundsException. For example, an empty list after a failed menu load makes this
	 * throw.
	 */
	public final void highlightCapital(){
		btnCapital.setBackgroundResource(R.drawable.button_middle_pressed);
		btnBuy.setBackgroundResource(R.drawable.button_middle_normal);
		btnSell.setBackgroundResource(R.drawable.button_middle_normal);
		btnCancel.setBackgroundResource(R.drawable.button_middle_normal);
		treeAdapter.setSelectedName(((MenuItem) topMenuItems.get(defaultTopIndex)).getName());
		treeAdapter.setSelectedIndex(defaultTopIndex);
		treeAdapter.notifyDataSetInvalidated();
	}
	
	
	public final void highlightSell(){
		btnCapital.setBackgroundResource(R.drawable.button_middle_normal);
		btnBuy.setBackgroundResource(R.drawable.button_middle_normal);
		btnSell.setBackgroundResource(R.drawable.button_middle_pressed);
		btnCancel.setBackgroundResource(R.drawable.button_middle_normal);
	}
	
	public final void highlightBuy(){
		btnCapital.setBackgroundResource(R.drawable.button_middle_normal);
		btnBuy.setBackgroundResource(R.drawable.button_middle_pressed);
		btnSell.setBackgroundResource(R.drawable.button_middle_normal);
		btnCancel.setBackgroundResource(R.drawable.button_middle_normal);
	}
	
	/**
	 * Index into topMenuItems of the item that highlightCapital marks. The value 4 is the fifth
	 * entry in document order.
	 */
	protected int defaultTopIndex = 4;
	
	/**
	 * Query page 261. The "配号查询" and "新股配号" menu entries both reach it.
	 */
	public final void showNewStocks() {
		setPageTitle(getString(R.string.new_stocks_info));
		showPage(261);
	}
	
	public final void showWinning() {
		setPageTitle(getString(R.string.winning_stocks));
		showPage(352);
	}


	public final void showQuotaQuery() {
		setPageTitle("申购额度查询 ");
		showPage(256);
	}
	
	/**
	 * Highlights cancel before switching, then shows query page subtype 2.
	 */
	public final void showCancelOrders() {
		setPageTitle(getString(R.string.cancel_orders));
		highlightCancelButton();
		showPage(2);
		
	}
	
	public final void showDailyTransfer() {
		setPageTitle(getString(R.string.daily_capital_transfer));
		showPage(276);
	}
	
	public final void showHistoryTransfer() {
		setPageTitle(getString(R.string.history_capital_transfer));
		showPage(277);
	}

    /**
     * Confirm and cancel are handled by SwitchAccountConfirmListener and
     * SwitchAccountCancelListener, each given this activity.
     */
    protected final void showSwitchAccountDialog(){
        ActivityUtil.createDialog(this, "提示消息", getString(R.string.switch_account_confirm), 
            getString(R.string.confirm), getString(R.string.cancel),
            new SwitchAccountConfirmListener(this), new SwitchAccountCancelListener(this)).show();
    }
	
	 public final void showFundAccount() {
		 setPageTitle("委托交易-基金账户");
		 showPage(289);
	 }
	
	/**
	 * Same dialog shape as the switch-account dialog, with the quit listeners.
	 */
	public final void showQuitDialog(){
		ActivityUtil.createDialog(this, "提示消息", getString(R.string.ifwantwtquit), 
		getString(R.string.confirm), getString(R.string.cancel), 
		new QuitConfirmListener(this), new QuitCancelListener(this)).show();
	}

	public final boolean isTreeVisible() {
		return treeLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * After either branch, currentPage is a FundSubscribeScreen, so the cast before setFundCode
	 * always succeeds. The menu passes null as fundType.
	 */
	public final void showOpenFundItem(int subType, String fundType){
		setPageTitle("委托交易-开放基金");
		if(currentPage instanceof FundSubscribeScreen){
			((FundSubscribeScreen)currentPage).setType(subType);
		}else {
			currentPage = new FundSubscribeScreen(pageContainer, this, subType);
			currentPage.show();
		}
		((FundSubscribeScreen)currentPage).setFundCode(fundType);
	}
	
	/**
	 * Always creates a new ThirdBoardScreen. Stock and price are applied only when zqdm is
	 * non-null; price itself is passed unchecked.
	 */
	public final void showThreeBoard(int subType, String title, String zqdm, String price){
		setPageTitle("新三板-"+title);
		currentPage = new ThirdBoardScreen(pageContainer, this, subType);
		currentPage.show();
		if(zqdm != null){
			((ThirdBoardScreen)currentPage).setStockAndPrice(zqdm, price);
		}
	}
	
	/**
	 * Routes by msg.what. For 113, msg.arg1 chooses one of three timeout dialogs, each with its
	 * own message string and listener, and arg1 values not listed show nothing. The listed what
	 * codes go to currentPage, and everything else goes to the base activity.
	 */
	@Override
	protected void handleResponse(Message msg) {
		switch(msg.what){
		case 113:
			// This inner switch is separate from the outer one, so 11122 here, as an arg1, does
			// not clash with case 11122 of the outer switch, which reads msg.what.
			switch(msg.arg1){
			case 11900:		
			case 11904:	
			case 12018:	
					ActivityUtil.createDialog(this, getString(R.string.system_information), 
							getString(R.string.request_fund_timeout), getString(R.string.confirm), null, 
							new FundTimeoutListener(this), null).show();
				
			break;
			case 11122:
				ActivityUtil.createDialog(this, getString(R.string.system_information), 
						getString(R.string.request_transfer_timeout), getString(R.string.confirm), null, 
						new TransferTimeoutListener(this), null).show();
			break;
			case 11116:
			case 12020:
			case 12072:
			case 12508:
			case 12512:
					ActivityUtil.createDialog(this, getString(R.string.system_information), 
							getString(R.string.request_timeout), getString(R.string.confirm), null, 
							new RequestTimeoutListener(this), null).show();
				break;
			}break;
		// All codes in this group are passed to the current page, which must be non-null at this
		// point.
		case 11102:
		case 11103:
		case 11105:
		case 11107:
		case 11109:
		case 11110:
		case 11117:
		case 11122:
		case 11123:
		case 11127:
		case 11137:
		case 11147:
		case 11131:
		case 11901:
		case 11905:
		case 11907:
		case 11917:
		case 11919:
		case 12019:
		case 12053:
		case 12065:
		case 12077:
		case 12075:
		case 12079:
		case 12073:
		case 12333:
		case 12335:
		case 12527:
		case 13071:
		case 1111100:
		case 100001:
			currentPage.handleResponse(msg);
			break;
		// Handled exactly like the group above; the page decides what each code means.
		case 11115:
		case 11903:
		case 12069:
		case 12124:
		case 12125:
		case 12151:
		case 12183:
		case 12509:
		case 12513:
			currentPage.handleResponse(msg);
			break;
		// Unlisted what values fall back to TradeBaseActivity.
		default:
			super.handleResponse(msg);
			break;
		}
	}

	/**
	 * Always a new SubscribeTreasureScreen built around the given stock.
	 */
	public final void showBuyTreasury(StockEntry stock) {
		setPageTitle("申购宝");
		currentPage = new SubscribeTreasureScreen(pageContainer, this, stock);
		currentPage.show();
	}

	/**
	 * Negative positions are ignored. Clicks arriving less than 1000 ms after the last accepted
	 * one are dropped without updating lastClickTime. For example, with lastClickTime at 10000, a
	 * click at 10600 is dropped and a click at 11050 is accepted.
	 */
	@Override
	public void onSubMenuItemClick(SubMenuItem subMenuItem, int secondPostion, int thirdPostion) {
		if (secondPostion >= 0){
			clickTime = System.currentTimeMillis();
			// ignore clicks within one second of the previous one
			if (clickTime - lastClickTime < 1000L) return;
			// Only these four page types react to a sub-menu position. Other pages ignore the
			// click, but it still counts as accepted for the debounce.
			if (currentPage instanceof QueryScreen) {
				QueryScreen queryScreen = (QueryScreen) this.currentPage;
                queryScreen.selectItem(secondPostion);
			} else if (currentPage instanceof CapitalStocksScreen){
				CapitalStocksScreen capitalScreen = (CapitalStocksScreen)currentPage;
				capitalScreen.selectItem(secondPostion);
			}else if (currentPage instanceof EntrustScreen){
				EntrustScreen entrustScreen = (EntrustScreen) this.currentPage;
				entrustScreen.selectItem(secondPostion);
			}else if(currentPage instanceof ThirdBoardScreen){
				ThirdBoardScreen boardScreen = (ThirdBoardScreen) this.currentPage;
				boardScreen.selectItem(secondPostion);
			}
			lastClickTime = clickTime;
		}
	}
	
	/**
	 * Compares the item name against fixed strings. The first match wins, and names that match
	 * nothing do nothing. title and getName() hold the same value.
	 */
	protected void onMenuItemClick(MenuItem menuItem) {
		String title = menuItem.getName();
		if (menuItem.getName().equals("买入")) {
			// showEntrust treats 0 as buy and any other value as sell.
			showEntrust(0, null);
		} else if (menuItem.getName().equals("卖出")) {
			showEntrust(1, null);
		} else if (menuItem.getName().equals("撤单")) {
			showCancelOrders();
		}else if (menuItem.getName().equals("资金股份")) {
			showCapitalStocks();
		} else if (menuItem.getName().equals("历史委托")) {
			setPageTitle(getString(R.string.history_entrustment));
			showPage(259);
		} else if (menuItem.getName().equals("历史成交")) {
			setPageTitle(getString(R.string.history_deal));
			showPage(260);
		} else if (menuItem.getName().equals("当日委托")) {
			showDailyEntrust();
		} else if (menuItem.getName().equals("当日成交")) {
			setPageTitle(getString(R.string.daily_deal));
			showPage(258);
		} else if (menuItem.getName().equals("资金流水")) {
			setPageTitle(getString(R.string.capital_flow));
			showPage(262);
		} else if (menuItem.getName().equals("交割单")) {
			setPageTitle(getString(R.string.delivery_order));
			showPage(328);
		} else if (menuItem.getName().equals("对账单")) {
			setPageTitle(getString(R.string.check_bill));
			showPage(329);
		} else if (menuItem.getName().equals("银行转证券")) {
			// showQueryPage puts up a BankTransferScreen, with subtypes 263, 264 and 265, and
			// reuses it across the three entries.
			showQueryPage(263);
		} else if (menuItem.getName().equals("证券转银行")) {
			showQueryPage(264);
			}
		else if (menuItem.getName().equals("银行余额查询")) {
			showQueryPage(265);
		} 
		else if(title.equals("资金账号明细")){
			setPageTitle("资金账号明细");
			showPage(324);
		}else if(menuItem.getName().equals("转账查询")){
			showTransferQuery();
		}else if(menuItem.getName().equals("资金归集")){
			showCapitalAllocation(274);
		}else if(menuItem.getName().equals("资金调拨") || title.equals("资金内转")){
			showCapitalAllocation(275);
		}else if(menuItem.getName().equals("当日调拨流水") || title.equals("当日内转流水")){
			showDailyTransfer();
		}else if(menuItem.getName().equals("历史调拨流水") || title.equals("历史内转流水")){
			showHistoryTransfer();
		}
		else if (menuItem.getName().equals("基金信息")) {
			setPageTitle("基金信息");
			if(currentPage instanceof QueryScreen){
				((QueryScreen)currentPage).setType(278);
			}else {
				currentPage = new QueryScreen(pageContainer, this, 278);
				currentPage.show();
			}
		} else if (menuItem.getName().equals("基金认购")) {
			showOpenFundItem(279, null);
		} else if (menuItem.getName().equals("基金申购")) {
			showOpenFundItem(280, null);
		} else if (menuItem.getName().equals("基金赎回")) {
			// Subtypes 281, 282, 283 and 285 all share one FundOperationScreen, which is retyped
			// instead of rebuilt when it is already showing.
			setPageTitle("委托交易-开放基金");
			if(currentPage instanceof FundOperationScreen){
				((FundOperationScreen)currentPage).setType(281);
			}else {
				currentPage = new FundOperationScreen(pageContainer, this, 281);
				currentPage.show();
			}
		} else if (menuItem.getName().equals("分红方式")) {
			setPageTitle("委托交易-开放基金");
			if(currentPage instanceof FundOperationScreen){
				((FundOperationScreen)currentPage).setType(282);
			}else {
				currentPage = new FundOperationScreen(pageContainer, this, 282);
				currentPage.show();
			}
		} else if (menuItem.getName().equals("基金转换")) {
			setPageTitle("委托交易-开放基金");
			if(currentPage instanceof FundOperationScreen){
				((FundOperationScreen)currentPage).setType(283);
			}else {
				currentPage = new FundOperationScreen(pageContainer, this, 283);
				currentPage.show();
			}
		} else if (menuItem.getName().equals("场内赎回")) {
			showFundInside(284);
		} else if (menuItem.getName().equals("场内认购")) {
			showFundInside(293);
		} else if (menuItem.getName().equals("场内申购")) {
			showFundInside(294);
		} else if (menuItem.getName().equals("份额明细")) {
			setPageTitle("开放基金-份额明细");
			if(currentPage instanceof FundOperationScreen){
				((FundOperationScreen)currentPage).setType(285);
			}else {
				currentPage = new FundOperationScreen(pageContainer, this, 285);
				currentPage.show();
			}
		} else if (title.equals("基金撤单")) {
			setPageTitle("委托交易-基金撤单");
			showPage(290);
		} else if (title.equals("基金委托查询") || title.equals("基金历史委托")) {
			setPageTitle("委托交易-基金委托查询");
			showPage(286);
		} else if (title.equals("基金历史成交")) {
			setPageTitle("委托交易-基金历史成交");
			showPage(287);
		} else if (title.equals("基金开户")) {
			setPageTitle("委托交易-基金开户");
			currentPage = new FundAccountOpenScreen(pageContainer, this);
			currentPage.show();
		} else if (title.equals("基金账户")) {
			showFundAccount();
		} else if (title.equals("风险测评")) {
			setPageTitle("开放基金-风险测评");
			currentPage = new RiskAssessmentScreen(pageContainer, this);
			currentPage.show();
		} else if (title.equals("风险信息查询")) {
			setPageTitle("开放基金-风险信息查询");
			currentPage = new RiskInfoQueryScreen(pageContainer, this);
			currentPage.show();
		} else if (title.equals("基金合并")) {
			showOpenFund(321);
		} else if (title.equals("基金拆分")) {
			showOpenFund(322);
		}else if (title.equals("限价买入")) {
			showThreeBoard(295, title, null, null);
		} else if (title.equals("限价卖出")) {
			showThreeBoard(296, title, null, null);
		} else if (title.equals("定价买入")) {
			showThreeBoard(297, title, null, null);
		} else if (title.equals("定价卖出")) {
			showThreeBoard(298, title, null, null);
		} else if (title.equals("成交确认买入")) {
			showThreeBoard(299, title, null, null);
		} else if (title.equals("成交确认卖出")) {
			showThreeBoard(300, title, null, null);
		} else if (title.equals("互报成交确认买入")) {
			showThreeBoard(301, title, null, null);
		} else if (title.equals("互报成交确认卖出")) {
			showThreeBoard(302, title, null, null);
		}else if (title.equals("定价申报行情")) {
			showThreeBoard(355, "定价申报行情", null, null);
		} else if (title.equals("新股申购")) {
			setPageTitle("新股申购-新股申购");
			currentPage = new NewStockSubscribeScreen(pageContainer, this);
			currentPage.show();
		} else if (title.equals("申购新股")) {
			setPageTitle("申购宝-申购新股");
			showPage(336);
		} else if (title.equals("委托查询")) {
			showDailyEntrust();
		}else if (title.equals("配号查询") || title.equals("新股配号")) {
			showNewStocks();

		} else if (title.equals("新股中签") || title.equals("中签查询")) {
			showWinning();
		} else if (title.equals("申购额度查询")){
			showQuotaQuery();
		}else if (title.equals("权证行权")) {
			setPageTitle("权证行权");
			currentPage = new WarrantExerciseScreen(pageContainer, this);
			currentPage.show();
		} else if (title.equals("新股资讯")) {
			// The category comes from AppConfig, so both entries share one NewStockInfoScreen and
			// only switch its category.
			showSubscribe(AppConfig.newStockInfoType);
		} else if (title.equals("待发新股")) {
			showSubscribe(AppConfig.pendingNewStockType);
		} else if (title.equals("修改交易密码")) {
			// The three password entries share PasswordScreen with subtypes 356, 303 and 325.
			showPasswordPage(356);
		}else if (title.equals("修改资金密码")) {
			showPasswordPage(303);
		}else if (title.equals("修改认证口令")) {
			showPasswordPage(325);
		}else if (menuItem.getName().equals("退出委托")) {
			showQuitDialog();
		} else if (menuItem.getName().equals("切换账号")) {
			showSwitchAccountDialog();
		} else if (menuItem.getName().equals("退市整理板开通")) {
			showPrivateOrder(0);
		} else if (menuItem.getName().equals("风险警示板开通")) {
			showPrivateOrder(1);
		}
	}

	/**
	 * With flag true it flips the tree's visibility and resizes the page. With flag false it keeps
	 * the visibility and only resizes. The width is the screen width, minus tree_menu_width when
	 * the tree is visible. The height is the screen height minus the title image and the frame
	 * bars. For example, a 1280x800 screen with a 240 tree, a 60 title, a 50 top and a 40 bottom
	 * gives 1040x650 visible and 1280x650 hidden.
	 */
	public final void toggleTree(boolean flag) {
		if (flag) {
			if (treeLayout.getVisibility() == View.GONE) {
				treeLayout.setVisibility(View.VISIBLE);
				currentPage.resize(new Bounds(0, 0, Globals.screenWidth - ActivityUtil.getDimensionSize(this, R.dimen.tree_menu_width), Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight() - menuHelper.getBottomHeight()), flag);
			} else if (treeLayout.getVisibility() == View.VISIBLE) {
				treeLayout.setVisibility(View.GONE);
				currentPage.resize(new Bounds(0, 0, Globals.screenWidth, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight() - menuHelper.getBottomHeight()), flag);
			}
		}else {
			if (treeLayout.getVisibility() == View.VISIBLE) {
				currentPage.resize(new Bounds(0, 0, Globals.screenWidth - ActivityUtil.getDimensionSize(this, R.dimen.tree_menu_width), Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight() - menuHelper.getBottomHeight()), flag);
			} else if (treeLayout.getVisibility() == View.GONE){
				currentPage.resize(new Bounds(0, 0, Globals.screenWidth, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight() - menuHelper.getBottomHeight()), flag);
			}
		}
	}
	
	/**
	 * Forwards the title button action to the current page.
	 */
	@Override
	protected void handleTitleAction() {
		currentPage.onTitleAction();
	}
	
	public void showQueryPage(int subType){
		if(currentPage instanceof BankTransferScreen){
			((BankTransferScreen)currentPage).setType(subType);
		}else {
			currentPage = new BankTransferScreen(pageContainer, this, subType);
			currentPage.show();
		}
	}

	/**
	 * Sets title and highlight before switching pages, then passes cpxxdjmm to the page, which may
	 * be null. After either branch the cast to EntrustScreen always succeeds.
	 */
	public final void showEntrust(int type, String cpxxdjmm) {
		if(type == 0){
			setPageTitle(getString(R.string.buying));
			highlightBuy();
		}else {
			setPageTitle(getString(R.string.selling));
			highlightSell();
		}
		if(currentPage instanceof EntrustScreen){
			((EntrustScreen)currentPage).setType(type);
		}else {
			currentPage = new EntrustScreen(pageContainer, this, type);
			currentPage.show();
		}
		((EntrustScreen)currentPage).setInitialCode(cpxxdjmm);
	}
	
	
	/**
	 * Each start tag becomes a MenuItem named after the tag, with level = depth - 2. For
	 * <menu><trade><buy/></trade></menu>, menu is -1, trade is 0 and buy is 1. Only the first
	 * attribute is read, and only "expanded" with value "1" sets the flag. Items are collected in
	 * document order, then split into the two lists.
	 */
	protected final void loadMenuXml(String fileName) {
		try{
			InputStream inputStream;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			inputStream = getAssets().open(fileName);
			parser.setInput(inputStream, "UTF-8");

			LinkedList menuList = new LinkedList();
			MenuItem parentItem = null;
			LinkedList parentStack = new LinkedList();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					LogUtil.log();
					break;
				case XmlPullParser.START_TAG:
					LogUtil.log();
					MenuItem menuItem = new MenuItem(parser.getName(), parentItem);
					menuItem.setLevel(parser.getDepth() - 2);

					if (parser.getAttributeCount() > 0) {
						if (parser.getAttributeName(0).equals("expanded")){
							if (parser.getAttributeValue(0).equals("1")){
								menuItem.setExpanded(true);
							}
						}
					}
					// nextTag looks ahead. A start tag means this element has children, so the
					// current parent is pushed and this item becomes the parent. An end tag means
					// a leaf. nextTag throws on non-whitespace text, so the menu XML must contain
					// only elements.
					eventType = parser.nextTag();
					if (eventType == XmlPullParser.START_TAG) {
						LogUtil.log();
						menuItem.setParent(parentItem);
						menuItem.setHasChildren(true);
						menuItem.setSubItem(menuItem.getLevel() > 0);
						// The pushed value can be null, for the root's parent. The root's end tag
						// pops it back.
						parentStack.addLast(parentItem);
						parentItem = menuItem;
					} else {
						menuItem.setHasChildren(false);
						menuItem.setSubItem(menuItem.getLevel() > 0);
						menuItem.setParent(parentItem);
					}
					menuList.add(menuItem);
					// nextTag() has already advanced the parser
					continue;
				case XmlPullParser.END_TAG:
					LogUtil.log();
					// The end tag of the current group restores the parent it had before it opened.
					if (parentItem != null && parser.getDepth() - 2 == parentItem.getLevel()) {
						parentItem = (MenuItem) parentStack.removeLast();
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

			LogUtil.log();
			LogUtil.log();
			// Level -1, the root element, is skipped. Level 0 goes to topMenuItems. Deeper items
			// always go to allMenuItems, and to topMenuItems only when expanded.
			Iterator iterator = menuList.iterator();
			while (iterator.hasNext()) {
				MenuItem item = (MenuItem) iterator.next();
				if (item.getLevel() >= 0) {
					if (item.getLevel() == 0) {
						this.topMenuItems.add(item);
					} else {
						if (item.isExpanded()) {
							item.setExpanded(true);
							this.topMenuItems.add(item);
						}
						this.allMenuItems.add(item);
					}
				}
				item.toString();
				LogUtil.log();
			}
			if (inputStream != null) {
				inputStream.close();
			}
		}catch(XmlPullParserException e){
			e.printStackTrace();
		}catch(FileNotFoundException e){
			e.printStackTrace();			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the menu button action to the current page.
	 */
	@Override
	protected final void handleMenuAction() {
		currentPage.onMenuAction();
	}

	/**
	 * Slide state changes are ignored. Only onSlide acts.
	 */
	@Override
	public final void onSlideStateChanged(int state) {
	}

	/**
	 * Direction 2 slides the page with true and direction 3 with false. Other values are ignored.
	 */
	@Override
	public final void onSlide(int direct) {
		if (direct == 2)
			currentPage.slide(true);
		else if (direct == 3)
			currentPage.slide(false);
	}
	
	/**
	 * The common path for list pages. An open QueryScreen is retyped in place; otherwise a new one
	 * is built. Callers set the title themselves.
	 */
	protected final void showPage(int subType){
		if(currentPage instanceof QueryScreen){
			((QueryScreen)currentPage).setType(subType);
		}else {
			currentPage = new QueryScreen(pageContainer, this, subType);
			currentPage.show();
		}
	}
	
	/**
	 * Same reuse rule, with the request code as the CapitalAllocationScreen type, 274 or 275.
	 */
	public final void showCapitalAllocation(int requestCode){
		if(currentPage instanceof CapitalAllocationScreen){
			((CapitalAllocationScreen)currentPage).setType(requestCode);
		}else {
			currentPage = new CapitalAllocationScreen(pageContainer, this, requestCode);
			currentPage.show();
		}
	}
	
	public final void showPasswordPage(int type){
		setPageTitle("密码设置");
			if(currentPage instanceof PasswordScreen){
				((PasswordScreen)currentPage).setType(type);
			}else {
				currentPage = new PasswordScreen(pageContainer, this, type);
				currentPage.show();
			}
	}
	
	/**
	 * The order matters: menuHelper must exist before its bar heights size the layouts. The menu
	 * must be loaded before the adapter is built. The buttons and adapter must exist before
	 * dispatchBargainType, because the default page calls highlightCapital.
	 */
	@Override
	public void onInit(){
		super.onInit();
		// Without rotation support the activity is locked to landscape.
		if(DeviceInfo.isRotationEnabled()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		initWindow();
		AppDatabase.getInstance(this).saveUserData(TradeSession.getUserData());
		// When no menu titles were set, one row is made whose third column reads "委托交易", and
		// tradeMenuState is reset to 0.
		if(TradeSession.menuTitles == null){
			Globals.tradeMenuState = 0;
			TradeSession.menuTitles = new String[1][3];
			TradeSession.menuTitles[0][0] = "";
			TradeSession.menuTitles[0][1] = "";
			TradeSession.menuTitles[0][2] = "委托交易";
			
		}
		
		
		
		pageId = 3050;
		// ScreenFrame is built for pageId 3050, and its title and menu buttons call back into this
		// activity.
		menuHelper = new ScreenFrame(this, pageId);
		menuHelper.setTitleButtonListener(0, new TitleButtonListener(this));
		menuHelper.setMenuButtonListener(0, new MenuButtonListener(this));
		
		
		rootLayout = menuHelper.getContentLayout();
		menuRootLayout = (RelativeLayout) DialogUtil.inflate(R.layout.table_pad_layout, this);
		// The height is the screen minus the title image and the frame's top and bottom bars,
		// the same formula used in toggleTree.
		menuRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight()  - menuHelper.getBottomHeight()));
		pageContainer = (LinearLayout) menuRootLayout.findViewById(R.id.table_pad_list_layout);
		pageContainer.setOrientation(LinearLayout.VERTICAL);
		
		treeLayout = (RelativeLayout)menuRootLayout.findViewById(R.id.table_pad_tree_layout_out);
		treeListView = (ListView)menuRootLayout.findViewById(R.id.table_pad_tree_menu);
		// The tree padding is subtracted twice, once for the top and once for the bottom.
		treeListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight()  - menuHelper.getBottomHeight() - ActivityUtil.getDimensionSize(this, R.dimen.tree_menu_padding) * 2));
		// Fills topMenuItems before the adapter is created over it below.
		loadMenu();
		treeAdapter = new TreeMenuAdapter(this, topMenuItems);
		treeListView.setAdapter(treeAdapter);
		treeListView.setOnItemClickListener(new TreeMenuItemClickListener(this));
		// The tree starts visible, so the icon set at the end of onInit is tree_in_btn.
		treeLayout.setVisibility(View.VISIBLE);
		
		rootLayout.addView(menuRootLayout);
		
		treeSwitchButton = (ImageButton) menuRootLayout.findViewById(R.id.table_pad_treemenu_switch);
		treeSwitchButton.setOnClickListener(new TreeSwitchClickListener(this));
		// Inflated without a parent, then inserted at index 0 of pageContainer's parent so it sits
		// before the page area.
		topMenuLayout = (TableLayout) getLayoutInflater().inflate(R.layout.trade_top_mainmenu, null);
		((ViewGroup) pageContainer.getParent()).addView(topMenuLayout, 0);
        btnCapital = (Button) topMenuLayout.findViewById(R.id.btn_capital);
        btnBuy = (Button) topMenuLayout.findViewById(R.id.btn_buy);
        btnSell = (Button) topMenuLayout.findViewById(R.id.btn_sell);
        btnCancel = (Button) topMenuLayout.findViewById(R.id.btn_cancel);
        btnUpdate = (Button) topMenuLayout.findViewById(R.id.btn_update);
        // Each button gets its own TopMenuClickListener, built on this activity.
        btnCapital.setOnClickListener(new TopMenuClickListener(this));
        btnSell.setOnClickListener(new TopMenuClickListener(this));
        btnBuy.setOnClickListener(new TopMenuClickListener(this));
        btnUpdate.setOnClickListener(new TopMenuClickListener(this));
        btnCancel.setOnClickListener(new TopMenuClickListener(this));
		
		updateTreeSwitchIcon();
		// Opens the first page. By default this is capital stocks, which also highlights the
		// capital button and the tree entry at defaultTopIndex.
		dispatchBargainType();
		refreshData();
		// Restarts the debounce window, so sub-menu clicks within one second after setup are
		// dropped.
		lastClickTime = System.currentTimeMillis();
	}
	
	/**
	 * The only forwarder that checks currentPage for null.
	 */
	@Override
	public final void onRefresh() {
		if (this.currentPage != null) {
            this.currentPage.refresh();
        }
	}

	@Override
	public final void onRetry() {
		retry();
	}

	/**
	 * After the base class handles the change, the page is resized without touching the tree's
	 * visibility. Then the root and tree heights are recomputed with the same screen-minus-bars
	 * formula as onInit, using Globals values as they stand after the super call.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		toggleTree(false);
		if (menuRootLayout != null){
			ViewGroup.LayoutParams layOutParams = menuRootLayout.getLayoutParams();
			if (layOutParams == null){
				menuRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight()  - menuHelper.getBottomHeight()));
			}else {
				layOutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layOutParams.height = Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight()  - menuHelper.getBottomHeight();
			}
		}
		treeListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Globals.screenHeight - Globals.titleImage.getHeight() - menuHelper.getTopHeight()  - menuHelper.getBottomHeight() - ActivityUtil.getDimensionSize(this, R.dimen.tree_menu_padding) * 2));
	}

	/**
	 * Dialog id 9 is a date picker fed by the current query or transfer-query page's date and
	 * listener. Other ids, or other page types, return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id){
		case 9:
			if (currentPage instanceof QueryScreen){
				QueryScreen page = (QueryScreen)currentPage;
				dialog = new DatePickerDialog(this,page.getDateSetListener(), page.getYear(), page.getMonth(), page.getDay());
			}else if (currentPage instanceof TransferQueryScreen){
				TransferQueryScreen page = (TransferQueryScreen)currentPage;
				dialog = new DatePickerDialog(this,page.getDateSetListener(), page.getYear(), page.getMonth(), page.getDay());
			}
			break;
		}
		return dialog;
	}


	/**
	 * Back finishes the activity directly without passing the key to the base class. All other
	 * keys go to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   	 	boolean ret = false;
           if (keyCode == KeyEvent.KEYCODE_BACK) {
           	finish();
           	ret = true;
           } 
           if (!ret)
               ret = super.onKeyDown(keyCode, event);
           return ret;
	}

	/**
	 * Managed dialogs are created once per id and then reused, so the date is refreshed from the
	 * current page each time the picker is shown again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog){
		switch(id){
			case 9:
				if (this.currentPage instanceof QueryScreen){
					QueryScreen page = (QueryScreen)currentPage;
					((DatePickerDialog)dialog).updateDate(page.getYear(), page.getMonth(), page.getDay());
				}else if (this.currentPage instanceof TransferQueryScreen ){
					TransferQueryScreen page = (TransferQueryScreen)currentPage;
					((DatePickerDialog)dialog).updateDate(page.getYear(), page.getMonth(), page.getDay());
				}
			break;
		}
	}

	/**
	 * Every touch goes to the current page, and returning true marks the event as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		currentPage.onTouch(event);
		return true;
	}
		
}
