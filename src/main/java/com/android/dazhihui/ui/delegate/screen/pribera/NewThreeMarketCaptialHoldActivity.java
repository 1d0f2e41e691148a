/*
 * Shows a trading account's capital and holdings screen. It has two parts: a three-page flipper of
 * account summaries labelled RMB, USD and HKD, and a holdings list drawn either as a
 * TableLayoutGroup or as a pull-to-refresh card list, depending on the style mode. init builds the
 * views and calls requestAccountInfo. When that reply arrives connected, handleResponse chains
 * requestCapitalData, whose reply fills both the table and the card list's InfoQueryAdapter. The
 * firstLoad flag gates that chaining; the header refresh button and onResume after a transfer set
 * it again, clear the table and start over. Static helpers take the activity as an argument to
 * open buy and sell screens, quote pages and a detail popup for a tapped row.
 */
package com.android.dazhihui.ui.delegate.screen.pribera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.QuoteLoader;
import app.trade.packet.RequestPacket;
import app.trade.packet.StringRecord;
import app.trade.packet.TradeManager;
import app.trade.TradeRecord;
import app.pribera.trade.CapitalHoldActionListener;
import app.pribera.trade.HoldActionListener;
import app.pribera.trade.PopupDismissListener;
import app.pribera.trade.RefreshListener;
import app.pribera.trade.StockQuoteCallback;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.StockNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header configurator and header click handler. DzhHeader calls createTitleObj to
 * fill the title config, getTitle to hand over the header and OnChildClick when a header child is
 * tapped.
 */
public class NewThreeMarketCaptialHoldActivity extends DelegateBaseActivity implements  DzhHeader.TitleCreator ,
		DzhHeader.ChildClickListener {

	/**
	 * Set both by getTitle and by findViewById in init; the last assignment wins.
	 */
	public DzhHeader titleHeader;

	/**
	 * Pages through the three CapitalAdapter views; onSwitched keeps moneyPicture and moneyText in
	 * step with the visible page.
	 */
	public ViewFlow viewFlow;
	public CircleFlowIndicator flowIndicator;
	public CapitalAdapter capitalAdapter;
	public ImageView moneyPicture;
	public TextView moneyText;

	/**
	 * Replaced on every requestAccountInfo call. handleResponse compares by identity, so only the
	 * reply to the most recent account request is processed.
	 */
	public ValidationRequest positionRequest;
	/**
	 * Holds the latest holdings request; handleResponse, handleTimeout and netException all match
	 * against it by identity.
	 */
	public ValidationRequest holdRequest = null;
	/**
	 * True until the first connected account reply arrives. While true, that reply triggers the
	 * holdings request, so each refresh cycle sends it once.
	 */
	public boolean firstLoad = true;

	/**
	 * The three records are rebuilt from rows of the account reply whose "1028" value is "0", "1"
	 * or "2". They stay null until a successful reply with rows, and CapitalAdapter shows "--"
	 * while they are null.
	 */
	public StringRecord rmbCapital;
	public StringRecord usdCapital;
	public StringRecord hkdCapital;

	public TableLayoutGroup tableLayout;
	public DzhRefreshListView refreshListView;
	public ListView listView;
	public InfoQueryAdapter tableAdapter;

	public TextView updateTimeText;
    public PopupWindow popupWindow;

    /**
     * columnNames and columnKeys are parallel arrays of equal length, built once in init; the
     * table, the adapter and showDetail all index them together.
     */
    public String[] columnNames;//列名
    public String[] columnKeys;//列键
    /**
     * Index of the column keyed "1065" in the latest holdings reply, or -1. rowComparator reads
     * it, so it must be set before sorting.
     */
    public int sortColumn;//排序
    public int rowCount;

    /**
     * Built on the first showDetail call with one value view per column; later calls only refresh
     * the text.
     */
    public SelfPopwindow detailPopwin;//需要的时候初始化
    public CustomTextView[] detailValueViews;

    public boolean needRefresh = false;//从转账界面返回时刷新数据

    /**
     * Set only when the tapped row is the last one and the table had to scroll to make room; it
     * then holds that negative scroll amount.
     */
    public int popupOffsetY;//点击行时保存竖直方向上的偏移量

    public int capitalCount;//账户资金中返回行的个数

    /**
     * Created lazily by openStockQuote; onDestroy clears its callback.
     */
    public QuoteLoader queryHelper;

    /**
     * Current display mode: ORIGINAL shows the card list, any other mode shows the table.
     */
    public StyleMode lookFace ;

	/**
	 * Builds the header config with a title and a refresh icon. When the look switch is enabled,
	 * the flag value differs and a "more" icon is added: the card icon in ORIGINAL mode, the list
	 * icon otherwise. lookFace is also seeded from the stored settings here.
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig left) {
        String title = getResources().getString(R.string.PribeRaMenu_CCCX);

		if(AppConfig.isLookFaceSwitchEnabled()){
			left.flags = 10280;
            AppSettings2 settings = AppSettings2.getInstance();

            lookFace = settings.styleMode;
            if(lookFace == StyleMode.ORIGINAL){
                left.moreDrawable = getResources().getDrawable(R.drawable.card);
            }else{
                left.moreDrawable = getResources().getDrawable(R.drawable.list);
            }
		}else{
			left.flags = 8232;
		}
        left.rightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
		left.title = title;
        left.childClickListener = this;
	}

	/**
	 * Dispatches on the tapped view's tag, which must be an Integer. Tag 0 closes the screen, 2
	 * switches the display mode and 3 reloads everything; other tags do nothing. Every path
	 * returns true.
	 */
	@Override
	public boolean OnChildClick(View v) {
		int rid = (Integer) v.getTag();
		switch (rid) {
		case 0:
			finish();
			break;
		case 2:
			AppSettings2 settings = AppSettings2.getInstance();
            // CommonHelper.adjustAndGet works from the current mode value and the shared settings;
            // the returned settings supply the new mode, which then drives the icon and the
            // visible list.
            lookFace = CommonHelper.adjustAndGet(1, lookFace.value, settings).styleMode;
			if (lookFace == StyleMode.ORIGINAL) {
				titleHeader.setMoreImage(getResources().getDrawable(
						R.drawable.card));
			} else {
				titleHeader.setMoreImage(getResources().getDrawable(
						R.drawable.list));
			}
			this.updateLookFace(lookFace);
			break;
		case 3:
			// Setting firstLoad makes the coming account reply send the holdings request again.
			// Clearing the table first means the empty-result check in handleResponse sees an
			// empty model.
			firstLoad = true;
			tableLayout.clearData();
			requestAccountInfo();
			break;
		}
		return true;
	}
	
	@Override
	public void getTitle(DzhHeader title) {
		this.titleHeader = title;
	}

	/**
	 * Order matters here. Columns are resolved before the table header and the adapter labels are
	 * set, the style is applied after both lists are bound, and the account request goes last
	 * because its reply updates these views.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.three_market_chicang);
		titleHeader = (DzhHeader) findViewById(R.id.addTitle);
		titleHeader.setup(this, this);
		viewFlow = (ViewFlow) findViewById(R.id.xc_viewpage);
		flowIndicator = (CircleFlowIndicator) findViewById(R.id.xc_indic_viewpage);
		moneyPicture = (ImageView) findViewById(R.id.moneyPicture);
		moneyText = (TextView) findViewById(R.id.moneyText);
		moneyPicture.setBackgroundResource(R.drawable.c_china);
		moneyText.setText("人民币账户");

		tableLayout = (TableLayoutGroup) findViewById(R.id.ll_old_table);
		refreshListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
		updateTimeText = (TextView) findViewById(R.id.tv_updateTime);

        // Looks up the header table under "22033": row 0 holds the display names and row 1 the
        // matching keys.
        String[][] fullName = PriceFormat.getTableHeaders("22033");
        columnNames = fullName[0];
        columnKeys = fullName[1];
        // If either row is missing, a single blank column keeps both arrays non-null and equally
        // long for the table and the adapter.
        if(columnNames == null || columnKeys == null){
            columnNames = new String[]{""};
            columnKeys = new String[]{""};
        }else{
            if (columnNames != null && columnKeys != null) {
                int nameKeyIndex = -1;
                int codeIndex = -1;
                // The loop does not stop early, so if a key appears twice, its last index is the
                // one kept.
                for (int i = 0; i < columnKeys.length; i++) {
                    if (columnKeys[i].equals("1036")) {
                        codeIndex = i;
                    }
                    if (columnKeys[i].equals("1037")) {
                        nameKeyIndex = i;
                    }
                }
                // Only when both keys are present are the columns rearranged; otherwise the
                // server's order is used as it is.
                if (nameKeyIndex != -1 && codeIndex != -1) {
                    ArrayList<String> cNames = new ArrayList<String>();
                    for (String cName : columnNames) {
                        cNames.add(cName);
                    }
                    ArrayList<String> cKeys = new ArrayList<String>();
                    for (String cKey : columnKeys) {
                        cKeys.add(cKey);
                    }
                    //设置列
                    if(nameKeyIndex > codeIndex){
                        CommonHelper.removeIndexedItems(cNames, nameKeyIndex,cKeys, nameKeyIndex, codeIndex);
                        cKeys.remove(codeIndex);
                    }
                    else{
                        CommonHelper.removeIndexedItems(cNames, codeIndex, cKeys, codeIndex, nameKeyIndex);
                        cKeys.remove(nameKeyIndex);
                    }
                    // Puts "名称" with key "1037" at position 0. The table's first column, coloured
                    // separately by setFirstColumnColorDifferent, is then keyed by the same value
                    // that is read into each row's name.
                    cNames.add(0, "名称");
                    cKeys.add(0, "1037");
                    columnNames = cNames.toArray(new String[cNames.size()]);
                    columnKeys = cKeys.toArray(new String[cKeys.size()]);
                }
            }
        }

        tableLayout.setHeaderColumn(columnNames);
		tableLayout.setPullDownLoading(false);
		tableLayout.setLoadingDown(false);
		tableLayout.setColumnClickable(null);
		tableLayout.setContinuousLoading(true);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		tableLayout.setDrawHeaderSeparateLine(false);
		tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		tableLayout.setHeaderHeight((int)getResources().getDimension(R.dimen.dip30));
		tableLayout.setLeftPadding(25);
		tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		tableLayout.setFirstColumnColorDifferent(true);

		tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
			@Override
			public void onTableHeaderClick(int columnIndex) {
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.TableRow2 tableRow) {
			}

			@Override
			public void onTableColumnClick(TableLayoutGroup.TableRow2 tableRow, int rowIndex, int columnIndex) {
			}

			// Rejects indices outside the current data model. The quick-entry popup is created on
			// the first tap and reused afterwards, so its width is fixed to the table's width at
			// that moment.
			@Override
			public void onTableRowClick(TableLayoutGroup.TableRow2 tableRow, final int rowIndex) {
				if (rowIndex < 0 || rowIndex >= tableLayout.getDataModel().size()) {
					return;
				}
				//弹出快速下单框
				final String[]tableRows = (String[]) tableRow.data;
                final String code = tableRow.code;
                final String cost = tableRow.count;
				final String name = tableRow.name;
				final String market = tableRow.marketType;
				if (null == popupWindow) {
					popupWindow = new PopupWindow(NewThreeMarketCaptialHoldActivity.this);
                    LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(NewThreeMarketCaptialHoldActivity.this)
                            .inflate(R.layout.trade_quick_entrust_layout_three, null);

					popupWindow.setContentView(linearLayout);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setWidth(tableLayout.getWidth());
					popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					popupWindow.setOnDismissListener(new PopupDismissListener(NewThreeMarketCaptialHoldActivity.this));
                }
                LinearLayout layout = (LinearLayout)popupWindow.getContentView();
				TextView tvBuy = (TextView)layout.findViewById(R.id.tv_buy);
				TextView tvSell = (TextView)layout.findViewById(R.id.tv_sell);
				TextView tvHQ = (TextView)layout.findViewById(R.id.tv_hq);
				TextView tvDetail = (TextView)layout.findViewById(R.id.tv_detail);

                // A new listener is attached on every tap, so the four buttons always act on the
                // code, count, market, name and index of the row just tapped. The count comes from
                // the row's "1019" value.
                HoldActionListener actionListener = new HoldActionListener(NewThreeMarketCaptialHoldActivity.this, code, cost, market, name, rowIndex);
                tvBuy.setOnClickListener(actionListener);
                tvSell.setOnClickListener(actionListener);
                tvHQ.setOnClickListener(actionListener);
                tvDetail.setOnClickListener(actionListener);

                //如果popupWin在表格的底部隐藏,需要滑动表格
                int tableHeight = tableLayout.getHeight() - tableLayout.getHeaderHeight();
                // Computes how much table space lies below the tapped row. Example: table height
                // 600, header 60, row height 60, no scroll, row 8 gives tableHeight 540, yOfRow
                // 540 and bottomSpaceHeight 0, which is less than 60.
                int yOfRow = (rowIndex + 1) * tableLayout.getContentHeight();
                int yOnScreen = yOfRow + tableLayout.getScrllY();
                int bottomSpaceHeight = tableHeight - yOnScreen;
                // When less than one row height is free, the content scrolls up by the shortfall
                // (-60 in the example). The space is then taken as exactly one row height so the
                // popup placement below uses the scrolled layout.
                if(bottomSpaceHeight < tableLayout.getContentHeight()){
                    if (rowIndex == tableLayout.getDataModel().size() - 1) {// 最后一行
                        popupOffsetY = bottomSpaceHeight - tableLayout.getContentHeight();
                    }
                    tableLayout.scrollContent(0, (bottomSpaceHeight - tableLayout.getContentHeight()));
                    tableLayout.invalidate();
                    bottomSpaceHeight = tableLayout.getContentHeight();
                }
                // Anchors the popup to the table's bottom edge and lifts it by the space below the
                // row plus 30 px, so it appears near the tapped row instead of at the bottom.
                popupWindow.showAsDropDown(tableLayout, 0, -bottomSpaceHeight - 30);

			}
		});

        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // The card list only refreshes by pulling from the end, and scrolling stays enabled during
        // a refresh.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new RefreshListener(this));

        listView = refreshListView.getRefreshableView();
        // The card adapter colours rows by the "1064" value, the same key handleResponse uses for
        // table cell colours. Its footer buttons share one CapitalHoldActionListener.
        tableAdapter = new InfoQueryAdapter(this);
        tableAdapter.showProfitColor = true;
        tableAdapter.colorRows = true;
        tableAdapter.changeKey = "1064";
        tableAdapter.setLabelsAndKeys(columnNames, columnKeys);
        tableAdapter.queryType = 1;
        CapitalHoldActionListener adapterListener = new CapitalHoldActionListener(this);
        tableAdapter.setFooterLayout(R.layout.trade_quick_entrust_layout_new, adapterListener, R.id.tv_buy, R.id.tv_sell, R.id.tv_hq, R.id.tv_detail);

		listView.setAdapter(tableAdapter);


        // Applies the stored mode so exactly one of the table and the card list is visible before
        // any data arrives.
        AppSettings2 settings = AppSettings2.getInstance();
        lookFace = settings.styleMode;
        updateLookFace(lookFace);

		capitalAdapter = new CapitalAdapter(this);
		viewFlow.setAdapter(capitalAdapter);
		viewFlow.setFlowIndicator(flowIndicator);
		// Page positions 0, 1 and 2 map to the same currencies as CapitalAdapter's positions, so
		// the label matches the card shown.
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				if (position == 0) {
					moneyPicture.setBackgroundResource(R.drawable.c_china);
					moneyText.setText("人民币账户");
				} else if (position == 1) {
					moneyPicture.setBackgroundResource(R.drawable.us);
					moneyText.setText("美元账户");
				} else if (position == 2) {
					moneyPicture.setBackgroundResource(R.drawable.c_hk);
					moneyText.setText("港币账户");
				}
			}
		});
        requestAccountInfo();
	}

    /**
     * Routes each reply by request identity; the account and holdings branches are checked
     * independently.
     */
    @Override
	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
        if (requestable == positionRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                // The holdings request is sent for a connected reply even when that reply reports
                // failure, because this check comes before isSuccess.
                if (firstLoad) {
                    requestCapitalData(true);
                }
                firstLoad = false;
                RequestPacket responsePacket = RequestPacket.parse(dataPacket.payload);
                if (responsePacket.isSuccess()) {
                    // The records are only rebuilt when rows are returned. A successful reply with
                    // zero rows keeps the previous records, and the adapter redraws them.
                    capitalCount = responsePacket.getRowCount();
                    if (capitalCount > 0) {
                        rmbCapital = new StringRecord();
                        usdCapital = new StringRecord();
                        hkdCapital = new StringRecord();
                        boolean rmbValueDirectOK = false;
                        boolean usdValueDirectOK = false;
                        boolean hkdValueDirectOK = false;
                        String itemNo = "";
                        String money;
                        String pra;
                        String orderQuantity;
                        String initQuantity;
                        String quickNewProfit;

                        // Walks the rows from last to first. For each currency, a row fills the
                        // record until one whose "1415" value is "1" has been stored, which locks
                        // it. Example: RMB rows at 0 (flag 0) and 3 (flag 1) give row 3's values.
                        // Rows at 0 (flag 0) and 2 (flag 0) end with row 0's values.
                        for (int i = capitalCount - 1; i >= 0; i--) {
                            itemNo = responsePacket.getString(i, "1028");
                            money = responsePacket.getString(i, "1087");
                            pra = responsePacket.getString(i, "1065");
                            orderQuantity = responsePacket.getString(i, "1064");
                            initQuantity = responsePacket.getString(i, "1078");
                            quickNewProfit = responsePacket.getString(i, "1079");

                            if (itemNo.equals("0") && (!rmbValueDirectOK)) {
                                String value = responsePacket.getString(i, "1415");

                                rmbCapital.first = money;
                                rmbCapital.second = pra;
                                rmbCapital.third = orderQuantity;
                                rmbCapital.fourth = initQuantity;
                                rmbCapital.fifth = quickNewProfit;

                                if (value != null && value.equals("1")) {
                                    rmbValueDirectOK = true;
                                }
                            } else if (itemNo.equals("1") && (!usdValueDirectOK)) {
                                String value = responsePacket.getString(i, "1415");
                                usdCapital.first = money;
                                usdCapital.second = pra;
                                usdCapital.third = orderQuantity;
                                usdCapital.fourth = initQuantity;
                                usdCapital.fifth = quickNewProfit;

                                if (value != null && value.equals("1")) {
                                    usdValueDirectOK = true;
                                }
                            } else if (itemNo.equals("2") && (!hkdValueDirectOK)) {
                                String value = responsePacket.getString(i, "1415");

                                hkdCapital.first = money;
                                hkdCapital.second = pra;
                                hkdCapital.third = orderQuantity;
                                hkdCapital.fourth = initQuantity;
                                hkdCapital.fifth = quickNewProfit;

                                if (value != null && value.equals("1")) {
                                    hkdValueDirectOK = true;
                                }
                            }
                        }
                    }
                    // The timestamp is refreshed only on a successful reply, using month/day and
                    // 24-hour time.
                    Date date = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
                    String updateTime = formatter.format(date);
                    updateTimeText.setText(updateTime);
                    capitalAdapter.notifyDataSetChanged();
                } else {
                    Toast toast = Toast.makeText(this, responsePacket.getErrorMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
        if(requestable == holdRequest){
            DataPacket dataPacket = ((ResponsePacket) response).message;
            // The pull indicator is stopped before the connection check, so it ends even when the
            // reply is rejected.
            refreshListView.onRefreshComplete();
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
                if (requestPacket.isSuccess()) {
                    rowCount = requestPacket.getRowCount();
                    RequestPacket.getParam(requestPacket.params, "1289");
                    // The card adapter is emptied and refilled from row 0 on every successful
                    // reply.
                    tableAdapter.clearItems();
                    tableAdapter.fillItems(requestPacket, 0);
                    // The "no record" background appears only when the reply has no rows and the
                    // table model is also empty. Otherwise both lists get a white background.
                    if (rowCount == 0 && tableLayout.getDataModel().size() == 0) {
                        tableLayout.setBackgroundResource(R.drawable.norecord);
                        listView.setBackgroundResource(R.drawable.norecord);
                    } else {
                        tableLayout.setBackgroundColor(Color.WHITE);
                        listView.setBackgroundColor(getResources().getColor(R.color.white));
                        if (rowCount > 0) {
                            // Reset for each reply; the cell loop sets it to the index of the
                            // "1065" column if that key is among the columns.
                            sortColumn = -1;
                            final List<TableLayoutGroup.TableRow2> groups = new ArrayList<TableLayoutGroup.TableRow2>();
                            int[][]colors = new int[rowCount][];
                            for (int i = 0; i < rowCount; i++) {
                                TableLayoutGroup.TableRow2 group = new TableLayoutGroup.TableRow2();
                                String[] rowData = new String[columnNames.length];
                                int[] colorData = new int[columnNames.length];
                                for (int j = 0; j < columnNames.length; j++) {
                                    // A missing or failing read becomes "--", and every cell is
                                    // then passed through TradeManager.formatValue by its column
                                    // key.
                                    try {
                                        rowData[j] = requestPacket.getString(i, columnKeys[j]).trim();
                                        if (rowData[j] == null) {
                                            rowData[j] = "--";
                                        }
                                    } catch (Exception e) {
                                        rowData[j] = "--";
                                    }
                                    if(columnKeys[j].equals("1065")){
                                        sortColumn = j;
                                    }
                                    // The colour depends only on the row's "1064" value, so every
                                    // cell in a row gets the same colour. Null or "--" counts as
                                    // 0. Example: "-12.5" gives market_down_color for the whole
                                    // row, "3" gives red and "0" gives black.
                                    String value = requestPacket.getString(i, "1064");
                                    if (value == null || value.equals("--")) {
                                        value = "0";
                                    }
                                    double parseValue = FormatUtils.parseDoubleSafe(value);
                                    int color = 0xFF000000;
                                    if (parseValue == 0.0) {
                                        color = 0xFF000000;
                                    } else if (parseValue > 0.0) {
                                        color = 0xFFFF0000;
                                    } else {
                                        color = getResources().getColor(R.color.market_down_color);
                                    }
                                    rowData[j] = TradeManager.formatValue(columnKeys[j], rowData[j]);
                                    colorData[j] = color;
                                }
                                // These values feed the row-click popup. Null values become empty
                                // strings so the listeners never receive null.
                                String code = requestPacket.getString(i, "1036");
                                String market = requestPacket.getString(i, "1021");
                                String name = requestPacket.getString(i, "1037");
                                String count = requestPacket.getString(i, "1019");
                                group.data = rowData;
                                groups.add(group);

                                group.colors = colorData;
                                if (code == null) {
                                    code = "";
                                }
                                group.code = code;
                                if (name == null) {
                                    name = "";
                                }
                                group.name = name;
                                if (market == null) {
                                    market = "";
                                }
                                group.marketType = market;
                                if (count == null) {
                                    count = "";
                                }
                                group.count = count;
                            }
                            // Colors are collected before sorting so that rowColors follows the
                            // server order of the rows held by tableAdapter.
                            for(int i = 0; i < groups.size(); i++){
                                colors[i] = groups.get(i).colors;
                            }
                            // Sorting happens only when a "1065" column exists, and only the
                            // table's list is sorted; tableAdapter keeps the server order.
                            if(sortColumn != -1){
                                Collections.sort(groups, rowComparator);
                            }
                            tableLayout.refreshData(groups, 0);
                            tableAdapter.rowColors = colors;
                            tableAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(this, requestPacket.getErrorMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
	}

    /**
     * Only the holdings request needs extra handling on timeout: the pull indicator is stopped so
     * the list does not stay in its refreshing state.
     */
    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        if(requestable == holdRequest){
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * As with a timeout, a network failure on the holdings request ends the pull refresh; other
     * requests rely on the base class alone.
     */
    @Override
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
        if(requestable == holdRequest){
            refreshListView.onRefreshComplete();
        }
    }

	/**
	 * Does nothing when not logged in. Otherwise it builds a "11104" request with "1028" empty and
	 * "1234" set to "1", stores it in positionRequest and registers the listener before sending it
	 * with loading set to true.
	 */
	public void requestAccountInfo() {
        if(!TradeManager.isLoggedIn()){
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest("11104");
        requestPacket.params.put("1028", "");
        requestPacket.params.put("1234", "1");
        DataPacket[]dataPackets = {new DataPacket(requestPacket.toBytes())};
        positionRequest = new ValidationRequest(dataPackets);
        registRequestListener(positionRequest);
        sendRequest(positionRequest, true);
	}

   /**
    * Does nothing when not logged in. The new request replaces holdRequest, so replies to earlier
    * holdings requests are ignored. The loading flag is passed straight to sendRequest; the
    * chained call from handleResponse passes true.
    */
   public void requestCapitalData(boolean loading) {
       if(!TradeManager.isLoggedIn()){
           return;
       }
       RequestPacket requestPacket = TradeManager.createRequest("22032");
       requestPacket.params.put("1026", "1");
       requestPacket.params.put("1019", "");
       requestPacket.params.put("1036", "");
       requestPacket.params.put("1972", "");
       requestPacket.params.put("1206", "");
       requestPacket.params.put("1277", "");
       DataPacket[]dataPackets = {new DataPacket(requestPacket.toBytes())};
       holdRequest = new ValidationRequest(dataPackets);
       registRequestListener(holdRequest);
       sendRequest(holdRequest, loading);
	}

	/**
	 * 资金适配器
	 */
	public class CapitalAdapter extends BaseAdapter {
		public LayoutInflater inflater;

		public CapitalAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Always three pages, whether or not any data has arrived.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a page and caches its views in a ViewHolder on first use, then fills it from
		 * the record for its position. A recycled view is rebound rather than inflated again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Re-use the convertView if possible, inflate otherwise.
			ViewHolder holder;
			View view;

			StringRecord capital = null;

			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.xc_layout_capital, null);
				holder.capitalText = (TextView) view
						.findViewById(R.id.capital_text);
				holder.transferButton = (Button) view
						.findViewById(R.id.transfer_button);
				holder.valueText = (CustomTextView) view
						.findViewById(R.id.value_text);
				holder.profitText = (CustomTextView) view
						.findViewById(R.id.profit_text);
				holder.availableText = (CustomTextView) view
						.findViewById(R.id.avaliable_text);
				holder.takeText = (CustomTextView) view
						.findViewById(R.id.take_text);

				// For app id 8657, the tvMarketValue label is replaced with "参考市值".
				if (AppConfig.getAppId() == 8657) {
					TextView tv = (TextView) view.findViewById(R.id.tvMarketValue);
					tv.setText("参考市值");
				}

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			if (position == 0) {
				capital = rmbCapital;
			} else if (position == 1) {
				capital = usdCapital;
			} else if (position == 2) {
				capital = hkdCapital;
			}
            holder.transferButton.setText("银证转账");
			// A null record shows "--" in all five fields. Null fields inside a record are passed
			// as empty strings, with "--" given as the fallback argument.
			if (capital != null) {
				holder.capitalText.setText(FormatUtils.formatNumberOr(Functions.formatAmount(capital.first), "--"));
                holder.valueText.setText(FormatUtils.formatNumberOr(capital.second == null ? "" : capital.second, "--"));
				holder.profitText.setText(FormatUtils.formatNumberOr(capital.third == null ? "" : capital.third, "--"));
				holder.availableText.setText(FormatUtils.formatNumberOr(capital.fourth == null ? "" : capital.fourth, "--"));
				holder.takeText.setText(FormatUtils.formatNumberOr(capital.fifth != null ? capital.fifth : "", "--"));

				// The profit colour follows the record's third field, its "1064" value: positive
				// is red, negative is color_FF0DB800, and empty stays black.
				int color = 0xFF000000;
				if (!TextUtils.isEmpty(capital.third)) {
					if (FormatUtils.parseDoubleSafe(capital.third) > 0) {
						color = 0xFFFF0000;
					} else if (FormatUtils.parseDoubleSafe(capital.third) < 0) {
						color = getResources().getColor(R.color.color_FF0DB800);
					}
				}
				holder.profitText.setTextColor(color);
			} else {
				holder.capitalText.setText("--");
				holder.valueText.setText("--");
				holder.profitText.setText("--");
				holder.availableText.setText("--");
				holder.takeText.setText("--");
			}

			// The listener is set again on each bind. It sets needRefresh so onResume reloads the
			// data when the user comes back from the transfer screen.
			holder.transferButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					needRefresh = true;
					startActivity(TransferMenuNew.class);
					Functions.recordEvent("",1353);
				}
			});

			return view;
		}

		public class ViewHolder {
			public TextView capitalText;
			public Button transferButton;
			public CustomTextView valueText;
			public CustomTextView profitText;
			public CustomTextView availableText;
			public CustomTextView takeText;
		}
	}

    /**
     * Compares two rows by the cell at the activity's current sortColumn, using the int-truncated
     * result of CommonHelper.subtractFromString on the two parsed values. A row with null data is
     * ordered before the other, and a valid row is ordered after one whose data is null.
     */
    public Comparator<TableLayoutGroup.TableRow2>rowComparator = new Comparator(){
        @Override
        public int compare(Object o1, Object o2) {
            TableLayoutGroup.TableRow2 row1 = (TableLayoutGroup.TableRow2)o1;
            TableLayoutGroup.TableRow2 row2 = (TableLayoutGroup.TableRow2)o2;
            String[] data1 = (String[]) row1.data;
            String[] data2 = (String[]) row2.data;
            if(data1 == null || data1.length < sortColumn){
                return -1;
            }
            else if(data2 != null && data2.length >= sortColumn){
                double second = FormatUtils.parseDoubleSafe(data2[sortColumn]);
                double diff = CommonHelper.subtractFromString(String.valueOf(FormatUtils.parseDoubleSafe(data1[sortColumn])), second);
                return (int)diff;
            }
            else{
                return 1;
            }
        }
    };

    /**
     * 显示详情栏
     * @param record
     */
    public static void showDetail(NewThreeMarketCaptialHoldActivity activity, TradeRecord record) {

        Hashtable<String, String>resultData = record.values;
        if(resultData == null || resultData.size() <= 0){
            return;
        }
        // The number of value views is fixed when the popup is first built, so columnNames must
        // keep its length afterwards. That holds because the columns are only set in init.
        int columnCount = activity.columnNames.length;
        if(activity.detailPopwin == null){
            LinearLayout detailView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.fund_detail_popwin, null);
            TableLayout table = (TableLayout)detailView.findViewById(R.id.auto_table);
            TableRow rows[] = new TableRow[columnCount];
            CustomTextView nameViews[] = new CustomTextView[columnCount];
            activity.detailValueViews = new CustomTextView[columnCount];
            for (int i = 0; i < activity.columnNames.length; i++) {
                rows[i] = new TableRow(activity);
                rows[i].setGravity(Gravity.CENTER);
                nameViews[i] = new CustomTextView(activity);
                nameViews[i].setWidth(0);
                CommonHelper.setTableRowParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f, nameViews[i]);
                nameViews[i].setTextColor(0xFF6478B5);
                nameViews[i].setGravity(Gravity.LEFT);
                nameViews[i].setMaxSize(50);
                nameViews[i].setPadding(50, 5, 10, 5);
                rows[i].addView(nameViews[i]);
                nameViews[i].setText(activity.columnNames[i]);
                activity.detailValueViews[i] = new CustomTextView(activity);
                activity.detailValueViews[i].setWidth(0);
                CommonHelper.setTableRowParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f, activity.detailValueViews[i]);
                activity.detailValueViews[i].setTextColor(activity.getResources().getColor(R.color.black));
                activity.detailValueViews[i].setGravity(Gravity.LEFT);
                activity.detailValueViews[i].setMaxSize(50);
                activity.detailValueViews[i].setPadding(50, 5, 50, 5);
                rows[i].addView(activity.detailValueViews[i]);
                activity.detailValueViews[i].setText("--");

                table.addView(rows[i]);
            }
            activity.detailPopwin = new SelfPopwindow(activity);
            activity.detailPopwin.setContentLayout(detailView);
            activity.detailPopwin.title = "详情";
            activity.detailPopwin.titleView.setText("详情");
        }
        for (int i = 0; i < columnCount; i++) {
            String value = resultData.get(activity.columnKeys[i]);
            if(CommonHelper.isBlankAfterTrim(value)){
                activity.detailValueViews[i].setText("--");
            }
            else{
                activity.detailValueViews[i].setText(TradeManager.formatValue(activity.columnKeys[i], value));
            }
        }
        activity.detailPopwin.show(activity.getWindow().getDecorView());
    }

    /**
     * Writes the sell-screen extras into the caller's bundle: screenId 1 and the sell title
     * string. It opens PribeRaFragmentActivity with the given code and account.
     */
    public static void openSellScreen(NewThreeMarketCaptialHoldActivity activity,  Bundle bundle, String stockCode, String stockType){
        bundle.putInt("screenId",1);
        bundle.putInt("id_Mark", 22032);
        bundle.putInt("mark_type", 9);
        bundle.putString("name_Mark", activity.getResources().getString(R.string.PribeRaMenu_XJMC));
        bundle.putString("scode", stockCode);
        bundle.putString("saccount", stockType);
        activity.startActivity(PribeRaFragmentActivity.class, bundle);
    }

    /**
     * Same as openSellScreen except for screenId 0 and the buy title string.
     */
    public static void openBuyScreen(NewThreeMarketCaptialHoldActivity activity, Bundle bundle, String stockCode, String stockType){
        bundle.putInt("screenId",0);
        bundle.putInt("id_Mark", 22032);
        bundle.putInt("mark_type", 9);
        bundle.putString("name_Mark", activity.getResources().getString(R.string.PribeRaMenu_XJMR));
        bundle.putString("scode", stockCode);
        bundle.putString("saccount", stockType);
        activity.startActivity(PribeRaFragmentActivity.class, bundle);
    }

    /**
     * Markets that TradeManager says need a lookup go through QuoteLoader. A new
     * StockQuoteCallback replaces any earlier one, so only the latest request's callback is kept.
     * Other markets open the detail screen directly, with a StockVo named by
     * Functions.buildMarketCode.
     */
    public static void openStockQuote(final NewThreeMarketCaptialHoldActivity activity, String market, String shareHolder,String stockCode) {
        Bundle extraData = new Bundle();
        if(TradeManager.needsQuoteLookup(market)){
            if(activity.queryHelper == null){
                activity.queryHelper = new QuoteLoader();
            }
            activity.queryHelper.callback = new StockQuoteCallback(activity, stockCode, extraData, shareHolder, market);
            activity.queryHelper.load(shareHolder, stockCode);
        }
        else{
            String name = Functions.buildMarketCode(shareHolder, market);
            StockVo stock = new StockVo(stockCode, name, 1, false);
            extraData.putParcelable("stock_vo", stock);
            StockNavigator.openStockDetail(activity, stock, extraData);
        }
    }

    /**
     * Drops the loader's reference to its callback, which holds this activity, before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if(queryHelper != null){
            queryHelper.callback = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads after a return from the transfer screen in the same way the refresh button does. The
     * flag is then cleared so later resumes do not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh){
            firstLoad = true;
            tableLayout.clearData();
            requestAccountInfo();
            needRefresh = false;
        }
    }

    /**
     * 切换表格与卡片列表的显示
     */
    public void updateLookFace(StyleMode lookFaceOver){
        if(lookFaceOver == StyleMode.ORIGINAL){
            if(tableLayout != null){
                tableLayout.setVisibility(View.GONE);
            }
            if(refreshListView != null){
                refreshListView.setVisibility(View.VISIBLE);
            }
        }
        else{
            if(tableLayout != null){
                tableLayout.setVisibility(View.VISIBLE);
            }
            if(refreshListView != null){
                refreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the base class apply the new look first, then redraws the header to match.
     */
    @Override
    public void changeLookFace(LookFace lookFaceOver) {
        super.changeLookFace(lookFaceOver);
        titleHeader.refreshLookFace();
    }
}
