/*
 * Drives a screen of period statistics for capital analysis: it binds the chart widgets, works out
 * a start and end date from the trade date and the chosen period, and sends a series of protocol
 * requests for those dates. A refresh or a period change clears the lists and sends the trend
 * request. Each reply then starts the next load: trend, then one section chosen by pendingAction,
 * then stock ranking, then operation totals. The chain goes on only while the request's extra flag
 * is true. Replies are matched to the stored request fields by identity, and the header date range
 * is written to the hosting CaptialAnalMainScreen.
 */
package app.calvenia.period;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.net.protocol.ParsedMessage;
import app.net.protocol.ProtocolRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.trade.packet.DataBuffer;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet2.Packet;
import app.trade.packet2.ParamBuilder;
import app.fund.dispatch.TradeConstants;
import app.trade.args.CommonHelper;
import app.capital.analysis.data.TradeDetail;
import app.capital.analysis.data.TradeRecord;
import app.capital.analysis.data.TradeRecordLists;
import app.capital.analysis.data.TradeSummary;
import app.trade.agreement.PortfolioBaseFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialAnalPeriodMyCaptial;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialAnalPeriodOperation;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialAnalPeriodStock;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialAnalPeriodTrend;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialPeriodSelector;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.MyCaptialZctjView;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.NormalScrollView;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.UpdateHeaderView;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 资金分析-阶段统计
 */
public class CalveNiaPeriodFragment extends PortfolioBaseFragment implements UpdateHeaderView.RefreshListener, CaptialPeriodSelector.CaptialPeriodSelectorListener, CaptialAnalPeriodStock.StockRankingTypeListener,
		NormalScrollView.ScrollViewListener, CaptialAnalPeriodStock.GotoStockAnalysisFragmentListener, CaptialAnalPeriodMyCaptial.MyCaptialModeSelectedListener {

	/**
	 * Stays null until onCreateView runs; show() checks it so the date range is not written before
	 * the view exists.
	 */
	public View rootView = null;
	public NormalScrollView scrollView;
	public UpdateHeaderView updateHeader;
	public CaptialPeriodSelector periodSelector;
	public CaptialAnalPeriodTrend periodTrend;
	public CaptialAnalPeriodMyCaptial periodMyCaptial;
	public CaptialAnalPeriodStock periodStock;
	public CaptialAnalPeriodOperation periodOperation;
	public Animation animation;

	/**
	 * 0到4：起始月份分别为本月、前1个月、前2个月、前5个月、前11个月
	 */
	public int dataType = 0;
	/**
	 * 0-我的资产、1-累计盈亏、2-总资产、其他-个股排名
	 */
	public int pendingAction = 0;
	/**
	 * 交易趋势数据
	 */
	public List<TradeRecord> trendItems = new ArrayList<TradeRecord>();
	/**
	 * 累计盈亏数据
	 */
	public List<TradeSummary> ljykItems = new ArrayList<TradeSummary>();
	/**
	 * 总资产数据
	 */
	public List<TradeSummary> zzcItems = new ArrayList<TradeSummary>();
	/**
	 * 个股排行数据
	 */
	public List<TradeDetail> stockRankItems = new ArrayList<TradeDetail>();

	/**
	 * 对应服务器日期范围
	 */
	public String startDate;
	/**
	 * Set by refreshPeriodData to the last day of the trade-date month. It is sent with startDate
	 * in every period request, so both must be set before any load method runs.
	 */
	public String endDate;

	/**
	 * 排序类型
	 */
	public int stockSortType;

	/**
	 * 是否使用时间段
	 */
	public boolean useMonthRange = false;

	/**
	 * Each load method replaces its field with a new request, and handleResponse compares by
	 * identity. A late reply to a replaced request therefore matches no branch here and is ignored
	 * by this class.
	 */
	public ProtocolRequest requestAccount = null;
	public ProtocolRequest requestLoginCheck = null;
	public ProtocolRequest requestTrend = null;
	public ProtocolRequest requestMyCaptial = null;
	public ProtocolRequest requestLjyk = null;
	public ProtocolRequest requestZzc = null;
	public ProtocolRequest requestStockRank = null;
	public ProtocolRequest requestOperation = null;

	/**
	 * Only inflates and wires the widgets, with this fragment as the listener for each one; no
	 * data is requested here. Loading starts from onRefresh, a period change or an account reply.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.captial_analsis_layout, container, false);
		scrollView = (NormalScrollView) rootView.findViewById(R.id.scrollView);
		updateHeader = (UpdateHeaderView) rootView.findViewById(R.id.update_header);
		periodSelector = (CaptialPeriodSelector) rootView.findViewById(R.id.period_selector);
		periodTrend = (CaptialAnalPeriodTrend) rootView.findViewById(R.id.periodtrend);
		periodMyCaptial = (CaptialAnalPeriodMyCaptial) rootView.findViewById(R.id.periodmycaptial);
		periodStock = (CaptialAnalPeriodStock) rootView.findViewById(R.id.periodstock);
		periodOperation = (CaptialAnalPeriodOperation) rootView.findViewById(R.id.periodoperation);
		this.scrollView.setScrollViewListener(this);
		this.updateHeader.setRefreshListener(this);
		this.periodSelector.setCaptialPeriodSelectorListener(this);
		this.periodStock.setStockRankingTypeListener(this);
		this.periodStock.setGotoStockAnalysisFragmentListenr(this);
		this.periodMyCaptial.setMyCaptialModeSelectedListener(this);
		return rootView;
	}

	/**
	 * Rewrites the header range each time the fragment is shown, because the host activity's
	 * header is shared and another screen may have changed it.
	 */
	@Override
	public void show() {
		super.show();
		if(rootView != null){
			updateDateRange();
		}
	}

    /**
     * Picking the period that is already active returns early, so the lists are not cleared and no
     * request is resent. The new type is pushed to all three widgets before the refresh so they
     * draw for the new period.
     */
    @Override
    public void onPeriodChanged(int type) {
        if(dataType == type){
            return;
        }
        dataType = type;
        periodTrend.setDataType(dataType);
        periodStock.setDataType(dataType);
        periodMyCaptial.setDataType(dataType);
        refreshPeriodData();
    }


    /**
	 * 刷新期间数据
	 */
	public final void refreshPeriodData() {
		// trendItems and the other lists are only appended to by the reply handlers, so without
		// these clears rows from the previous period would mix with the new ones.
		trendItems.clear();
		ljykItems.clear();
		zzcItems.clear();
		stockRankItems.clear();
		SimpleDateFormat sd = new SimpleDateFormat("");
		// Both calendars start from now, and then their year, month and day are overwritten from
		// character positions 0-4, 4-6 and 6-8 of the trade date. The month is set directly minus
		// 1 because Calendar months are zero-based, so a substring of "03" gives MONTH 2.
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		String tradeDate = TradeManager.getTradeDate();
		CommonHelper.setCalendarFieldFromSubstring(tradeDate, 0, 4, startCalendar, Calendar.YEAR);
		startCalendar.set(Calendar.MONTH, Integer.parseInt(tradeDate.substring(4, 6)) - 1);
		CommonHelper.setCalendarFieldFromSubstring(tradeDate, 6, 8, startCalendar, Calendar.DAY_OF_MONTH);
		CommonHelper.setCalendarFieldFromSubstring(tradeDate, 0, 4, endCalendar, Calendar.YEAR);
		endCalendar.set(Calendar.MONTH, Integer.parseInt(tradeDate.substring(4, 6)) - 1);
		CommonHelper.setCalendarFieldFromSubstring(tradeDate, 6, 8, endCalendar, Calendar.DAY_OF_MONTH);

		List<TradeRecord> tradeRecords = null;
		// Following the dataType doc, the month offsets 0, -1, -2, -5 and -11 pick the start
		// month, with day 1. For example, dataType 3 with a trade date in July starts on the first
		// of February. Each type also picks its own cached trend list. A dataType outside 0-4
		// leaves startDate unchanged and uses no cache.
		switch (dataType) {
			case 0:
				this.startDate = sd.format(CommonHelper.addCalendarDate(startCalendar, Calendar.MONTH, 0, Calendar.DAY_OF_MONTH, 1));
				tradeRecords = TradeRecordLists.recordsOne;
				break;
			case 1:
				this.startDate = sd.format(CommonHelper.addCalendarDate(startCalendar, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 1));
				tradeRecords = TradeRecordLists.recordsTwo;
				break;
			case 2:
				this.startDate = sd.format(CommonHelper.addCalendarDate(startCalendar, Calendar.MONTH, -2, Calendar.DAY_OF_MONTH, 1));
				tradeRecords = TradeRecordLists.recordsThree;
				break;
			case 3:
				this.startDate = sd.format(CommonHelper.addCalendarDate(startCalendar, Calendar.MONTH, -5, Calendar.DAY_OF_MONTH, 1));
				tradeRecords = TradeRecordLists.recordsFour;
				break;
			case 4:
				this.startDate = sd.format(CommonHelper.addCalendarDate(startCalendar, Calendar.MONTH, -11, Calendar.DAY_OF_MONTH, 1));
				tradeRecords = TradeRecordLists.recordsFive;
				break;
		}

		// getActualMaximum gives the real month length, for example 29 for February in a leap
		// year. So endDate is the end of the trade-date month, not the trade date itself.
		endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		this.endDate = sd.format(endCalendar.getTime());
		// Runs after startDate is assigned so the header shows the new range.
		this.updateDateRange();
		// The chart is emptied first and then filled from the cache, if there is one. The user
		// then sees the last known records while the new trend request is in flight.
		this.periodTrend.setItems(new ArrayList<TradeRecord>(), false);
		final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("", this.startDate);
		requestPacket.params.put("", this.endDate);
		requestPacket.params.put("", "");
		requestPacket.params.put("", "");
		// Every request in this class uses packet type 12. Replies are told apart only by the
		// request object, not by this number.
		final Packet[] packets = new Packet[]{new Packet(12, requestPacket.toBytes())};
		requestTrend = new ProtocolRequest(packets);
		// The listener is registered before sending so that the reply reaches handleResponse.
		this.registRequestListener(requestTrend);
		this.sendRequest(requestTrend, false);
		// The cache is copied into a new list for the chart, and handleResponse replaces the cache
		// object rather than editing it.
		if (tradeRecords != null && tradeRecords.size() > 0) {
			List<TradeRecord> records = new ArrayList<TradeRecord>();
			for (TradeRecord tradeRecord : tradeRecords) {
				records.add(tradeRecord);
			}
			this.periodTrend.setItems(records, false);
		}
	}

	/**
	 * 刷新时间段数据
	 */
	public final void updateDateRange() {
		// Joins characters 4-6 and 6 onward of startDate, a dot, a dash, then the same parts of
		// the trade date. startDate must already be set when useMonthRange is true, and the
		// activity must be a CaptialAnalMainScreen for the casts.
		if (useMonthRange) {
			String currentDate = TradeManager.getTradeDate();
			String string0 = this.startDate.substring(4, 6);
			String string1 = this.startDate.substring(6);
			String currentDate0 = currentDate.substring(4, 6);
			String currentDate1 = currentDate.substring(6);
			((CaptialAnalMainScreen) getActivity()).screenView.setRightText(string0 + "." + string1 + "-" + currentDate0 + "." + currentDate1);
		} else {
			((CaptialAnalMainScreen) getActivity()).screenView.setRightText("");
		}
	}

	/**
	 * 累计盈亏
	 * @param show
	 */
	public void loadLjykData(boolean show){
        // Clears the cumulative profit chart, then requests rows for the current range. show is
        // stored as the request extra, and the reply reads it to decide whether to go on to stock
        // ranking.
        periodMyCaptial.setLjykData(new ArrayList<TradeSummary>());
        	final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("",this.startDate);
			requestPacket.params.put("",this.endDate);
			requestPacket.params.put("","");
			requestPacket.params.put("","");
			final Packet[] packets = new Packet[] { new Packet(12, requestPacket.toBytes()) };
			requestLjyk = new ProtocolRequest(packets);
			this.registRequestListener(requestLjyk);
			requestLjyk.extra = show;
			this.sendRequest(requestLjyk,false);
	}

	/**
	 * 我的资产
	 * @param show
	 */
	public void loadMyCaptialData(boolean show){
		// All six summary values are nulled and the view is redrawn, so old figures are not shown
		// while the request is pending.
		MyCaptialZctjView zctjView = periodMyCaptial.zctjView;
		zctjView.firstValue = null;
		zctjView.secondValue = null;
		zctjView.fourthValue = null;
		zctjView.thirdValue = null;
		zctjView.sixthValue = null;
		zctjView.fifthValue = null;
		zctjView.invalidate();

		final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("",this.startDate);
			requestPacket.params.put("",this.endDate);
			final Packet[] packets = new Packet[] { new Packet(12, requestPacket.toBytes()) };
			requestMyCaptial = new ProtocolRequest(packets);
			this.registRequestListener(requestMyCaptial);
			requestMyCaptial.extra = show;
			this.sendRequest(requestMyCaptial,false);
	}

	/**
	 * 总资产
	 * @param show
	 */
	public void loadZzcData(boolean show){
		// Same pattern as loadLjykData, but for the total-asset chart and the requestZzc field.
		periodMyCaptial.setZzcData(new ArrayList<TradeSummary>());
        	final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("",this.startDate);
			requestPacket.params.put("",this.endDate);
			requestPacket.params.put("","");
			requestPacket.params.put("","");
			final Packet[] packets = new Packet[] { new Packet(12, requestPacket.toBytes()) };
			requestZzc = new ProtocolRequest(packets);
			this.registRequestListener(requestZzc);
			requestZzc.extra = show;
			this.sendRequest(requestZzc,false);
	}

	/**
	 * 个股排名
	 * @param show
	 */
	public void loadStockRank(boolean show){
		// The ranking list is cleared in the widget first. stockSortType goes into the request,
		// and show decides whether the operation totals load after the reply.
		periodStock.setStockRank(null);
		final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("",this.startDate);
			requestPacket.params.put("",this.endDate);
			requestPacket.params.put("",String.valueOf(stockSortType));
			requestPacket.params.put("","");
			requestPacket.params.put("","");
			final Packet[] packets = new Packet[] { new Packet(12, requestPacket.toBytes()) };
			requestStockRank = new ProtocolRequest(packets);
			this.registRequestListener(requestStockRank);
			requestStockRank.extra = show;
			this.sendRequest(requestStockRank,false);
	}

	/**
	 * Sends only the account type. Its reply marks the connection as up and starts a full
	 * refreshPeriodData, so this is the entry point when not yet connected.
	 */
	public void requestAccountInfo() {
		final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("", TradeConstants.accountType);
		final Packet[] packets = new Packet[]{new Packet(12, requestPacket.toBytes())};
		this.requestAccount = new ProtocolRequest(packets);
		this.registRequestListener(requestAccount);
		this.sendRequest(requestAccount, false);
	}

	public void loadOperation(){
		// The three totals are reset to zero so stale buy, sell and total figures are not shown
		// while loading.
		periodOperation.buyView.setData(0.0F);
		periodOperation.sellView.setData(0.0F);
		periodOperation.totalView.setData(0.0F);
		final RequestPacket requestPacket = ParamBuilder.buildParams("");
		requestPacket.params.put("",this.startDate);
			requestPacket.params.put("",this.endDate);
			final Packet[] packets = new Packet[] { new Packet(12, requestPacket.toBytes()) };
			requestOperation = new ProtocolRequest(packets);
			this.registRequestListener(requestOperation);
			this.sendRequest(requestOperation, false);
	}

	/**
	 * The base handler runs first. If notifyIfDisconnected returns false, nothing else is done.
	 * Otherwise the body is decoded and parsed once, and then sent to the branch whose stored
	 * request matches.
	 */
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		Packet packet = ((ParsedMessage) response).packet;
		if (!Packet.notifyIfDisconnected(packet, getActivity())) {
			return;
		}
		DataBuffer.decodeGbk(packet.body);
		RequestPacket requestPacket = RequestPacket.parse(packet.body);
		// Whether the call succeeds or fails, the connected flag is set and a refresh follows. On
		// failure the error message takes the place of the update time in the header.
		if (request == requestAccount) {
			String beginDate = "";
			if (!requestPacket.isSuccess()) {
				beginDate = requestPacket.getErrorMessage();
			} else {
				if (requestPacket.params != null) {
					beginDate = requestPacket.params.get("");
				}
			}
			ParamBuilder.connected = true;
			this.updateHeader.setUpdateTime(beginDate);
			this.refreshPeriodData();
		}else if (request == requestLoginCheck) {
			if (!requestPacket.isSuccess()) {
				showShortToast(requestPacket.getErrorMessage());
				return;
			}
			String errorNo = "";
			String errorInfo = "";
			if (requestPacket.params == null) {
				errorNo = "";
			} else {
				errorNo = requestPacket.params.get("");
			}
			if (requestPacket.params == null) {
				errorInfo = "";
			} else {
				errorInfo = requestPacket.params.get("");
			}
			if ((errorNo != null) && (errorNo.equals(""))) {
				ParamBuilder.connected = true;
				this.updateHeader.setUpdateTime(errorInfo != null ? errorInfo.trim() : "");
				this.refreshPeriodData();
			} else if (errorNo != null && errorNo.equals("") && errorInfo != null && errorInfo.trim().equals("")) {
				this.requestAccountInfo();
				BaseDialog dialog = new BaseDialog();
				dialog.content = "";
				dialog.confirmText = "";
				dialog.hasConfirmButton = true;
				dialog.confirmListener = null;
				dialog.showSafely(getActivity());
			} else {
				this.requestAccountInfo();
			}
		} else if (request == requestTrend) {
			if (!requestPacket.isSuccess()) {
				showShortToast(requestPacket.getErrorMessage());
				this.loadStockRank(true);
				return;
			}
			// Each reply row becomes one TradeRecord appended to trendItems. The list was cleared
			// by refreshPeriodData.
			for (int i = 0, count = requestPacket.getCount(); i < count; i++) {
				TradeRecord tradeRecord = new TradeRecord();
				tradeRecord.key = requestPacket.getString(i, "");
				tradeRecord.label = requestPacket.getString(i, "");
				tradeRecord.value = requestPacket.getString(i, "");
				tradeRecord.amount = requestPacket.getString(i, "");
				tradeRecord.unit = requestPacket.getString(i, "");
				tradeRecord.note = requestPacket.getString(i, "");
				trendItems.add(tradeRecord);
			}
			// The cache for the current dataType is replaced with a copy of the new rows. The
			// chart is redrawn only when no cache existed before. Otherwise it keeps the cached
			// records drawn in refreshPeriodData, and the fresh rows appear on the next refresh.
			boolean shoudReloadData = false;
			switch (dataType){
				case 0:
					if(TradeRecordLists.recordsOne == null){
						shoudReloadData = true;
					}
					TradeRecordLists.recordsOne = new ArrayList<TradeRecord>();
					for(TradeRecord tradeRecord : trendItems){
						TradeRecordLists.recordsOne.add(tradeRecord);
					}
					break;
				case 1:
					if(TradeRecordLists.recordsTwo == null){
						shoudReloadData = true;
					}
					TradeRecordLists.recordsTwo = new ArrayList<TradeRecord>();
					for(TradeRecord tradeRecord : trendItems){
						TradeRecordLists.recordsTwo.add(tradeRecord);
					}
					break;
				case 2:
					if(TradeRecordLists.recordsThree == null){
						shoudReloadData = true;
					}
					TradeRecordLists.recordsThree = new ArrayList<TradeRecord>();
					for(TradeRecord tradeRecord : trendItems){
						TradeRecordLists.recordsThree.add(tradeRecord);
					}
					break;
				case 3:
					if(TradeRecordLists.recordsFour == null){
						shoudReloadData = true;
					}
					TradeRecordLists.recordsFour = new ArrayList<TradeRecord>();
					for(TradeRecord tradeRecord : trendItems){
						TradeRecordLists.recordsFour.add(tradeRecord);
					}
					break;
				case 4:
					if(TradeRecordLists.recordsFive == null){
						shoudReloadData = true;
					}
					TradeRecordLists.recordsFive = new ArrayList<TradeRecord>();
					for(TradeRecord tradeRecord : trendItems){
						TradeRecordLists.recordsFive.add(tradeRecord);
					}
					break;
				default:
					shoudReloadData = true;
					break;
			}
			if(shoudReloadData){
				this.periodTrend.setItems(trendItems, false);
			}
			// Starts the chained section. For example, pendingAction 1 gives trend, then
			// cumulative profit, then stock ranking, then operation totals. Any value other than
			// 0-2 skips straight to ranking.
			switch (pendingAction){
				case 0:
					this.loadMyCaptialData(true);
					break;
				case 1:
					this.loadLjykData(true);
					break;
				case 2:
					this.loadZzcData(true);
					break;
				default:
					this.loadStockRank(true);
					break;
			}
		} else if (request == requestMyCaptial){
			// A failure still goes on to ranking when extra is true, so one failed section does
			// not stop the rest of the screen from loading.
			if(!requestPacket.isSuccess()){
				showShortToast(requestPacket.getErrorMessage());
				if((Boolean)request.getExtra()) {
					this.loadStockRank(true);
				}
				return;
			}
			// All six summary fields come from row 0 only. An empty reply leaves the nulls set by
			// loadMyCaptialData.
			if (requestPacket.getCount() > 0) {
				String totalCptl = requestPacket.getString(0, "");
				String profitRate = requestPacket.getString(0, "");
				String profitAndLoss = requestPacket.getString(0, "");
				String day = requestPacket.getString(0, "");
				String msgTxt = requestPacket.getString(0, "");
				String gg = requestPacket.getString(0, "");

				MyCaptialZctjView zctjView = periodMyCaptial.zctjView;
				zctjView.firstValue = totalCptl;
				zctjView.secondValue = profitRate;
				zctjView.fourthValue = day;
				zctjView.thirdValue = profitAndLoss;
				zctjView.sixthValue = gg;
				zctjView.fifthValue = msgTxt;
				zctjView.invalidate();
			}
			if((Boolean)request.getExtra()) {
				this.loadStockRank(true);
			}
		}else if(request == requestLjyk){
			if(!requestPacket.isSuccess()){
				showShortToast(requestPacket.getErrorMessage());
				if((Boolean)request.getExtra()) {
					this.loadStockRank(true);
				}
				return;
			}
			// The list is cleared before filling so repeated loads do not add up. The chart is
			// updated only when rows came back; otherwise it keeps the empty list set by
			// loadLjykData.
			ljykItems.clear();
			if (requestPacket.getCount() > 0) {
				for (int i = 0; i < requestPacket.getCount(); i++) {
					TradeSummary tradeSummary = new TradeSummary();
					tradeSummary.code = requestPacket.getString(i, "");
					tradeSummary.name = requestPacket.getString(i, "");
					tradeSummary.value = requestPacket.getString(i, "");
					ljykItems.add(tradeSummary);
				}
				this.periodMyCaptial.setLjykData(ljykItems);
			}
			if((Boolean)request.getExtra()) {
				this.loadStockRank(true);
			}
		}else if(request == requestZzc){
			if(!requestPacket.isSuccess()){
				showShortToast(requestPacket.getErrorMessage());
				if((Boolean)request.getExtra()) {
					this.loadStockRank(true);
				}
				return;
			}
			// Same handling as the cumulative profit branch, writing into zzcItems and the
			// total-asset chart.
			zzcItems.clear();
			if (requestPacket.getCount() > 0) {
				for (int i = 0; i < requestPacket.getCount(); i++) {
					TradeSummary tradeSummary = new TradeSummary();
					tradeSummary.code = requestPacket.getString(i, "");
					tradeSummary.name = requestPacket.getString(i, "");
					tradeSummary.value = requestPacket.getString(i, "");
					zzcItems.add(tradeSummary);
				}
				this.periodMyCaptial.setZzcData(zzcItems);
			}
			if((Boolean)request.getExtra()) {
				this.loadStockRank(true);
			}
		}else if(request == requestStockRank){
			// On failure the ranking is skipped, but the operation totals still load when extra is
			// true.
			if(!requestPacket.isSuccess()){
				showShortToast(requestPacket.getErrorMessage());
				if((Boolean)request.getExtra()) {
					this.loadOperation();
				}
				return;
			}
			String total;
			TradeDetail stockDetail;
			for (int i = 0, count = requestPacket.getCount(); i < count; i++) {
				stockDetail = new TradeDetail();
				stockDetail.title = requestPacket.getString(i, "");
				total = requestPacket.getString(i, "");
				// A null subtitle becomes an empty string, while the other fields keep what
				// getString returns.
				stockDetail.subtitle = (total != null) ? total : "";
				stockDetail.status = requestPacket.getString(i, "");
				stockDetail.time = requestPacket.getString(i, "");
				stockDetail.remark = Functions.formatValue(requestPacket.getString(i, ""));
				stockRankItems.add(stockDetail);
			}
			// The widget gets the shared stockRankItems list itself, not a copy.
			periodStock.setStockRank(stockRankItems);
			if((Boolean)request.getExtra()) {
				this.loadOperation();
			}
		}else if(request == requestOperation){
			if(!requestPacket.isSuccess()){
				showShortToast(requestPacket.getErrorMessage());
				return;
			}
			// This branch ends the chain. Each null value becomes an empty string before
			// Functions.parseFloat, so the three views always receive a parsed number.
			String buy = requestPacket.getString(0, "");
			if(buy == null){
				buy = "";
			}
			String sell = requestPacket.getString(0, "");
			if(sell == null){
				sell = "";
			}
			String total = requestPacket.getString(0, "");
			if(total == null){
				total = "";
			}
			periodOperation.buyView.setData(Functions.parseFloat(buy));
			periodOperation.sellView.setData(Functions.parseFloat(sell));
			periodOperation.totalView.setData(Functions.parseFloat(total));
		}
	}

	/**
	 * A timeout on the account or login-check request resends the account request, because the
	 * screen cannot load data until that reply arrives.
	 */
	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		if (requestLoginCheck == request || requestAccount == request) {
			this.requestAccountInfo();
		}
	}

	/**
	 * Network errors on those two requests retry the same way as timeouts. Other requests get only
	 * the base handling.
	 */
	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		if (requestLoginCheck == request || requestAccount == request) {
			this.requestAccountInfo();
		}
	}

	/**
	 * When not yet connected, the account request goes first, and its reply calls
	 * refreshPeriodData. When connected, the refresh runs at once.
	 */
	@Override
	public void onRefresh() {
		if(!ParamBuilder.connected){
			this.requestAccountInfo();
		}else{
			this.refreshPeriodData();
		}
	}
}
