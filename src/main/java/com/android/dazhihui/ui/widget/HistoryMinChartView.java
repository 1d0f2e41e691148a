/*
 * Shows one session's minute-by-minute price chart inside a bottom panel, with two buttons that
 * step the selection of a linked K-line chart and a close button that hides that panel.
 * requestData sends a protocol 2985 packet through requestAdapter, and the reply comes back
 * through handleResponse to ReportQh2942new. That method parses rows, merges them into m_s2942new
 * and scjArr, patches holes with fillGaps, and copies the columns into the per-series arrays.
 * hq2942data_all_set then computes the price range and pushes everything to MinutePriceView. While
 * data for position 0 is incomplete, btRun asks again every 15 s, and reset clears the accumulated
 * state whenever the view stops being visible.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.stock.chart.detail.StockChartFragment;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

public class HistoryMinChartView extends RelativeLayout implements View.OnClickListener,RequestListener, IRequestAdapterListener{
	private LookFace lookFace = LookFace.BLACK;
	
	public View rootView;
	public int textColor;
	public int lineColor;
	public TextView prevButton;
	public TextView nextButton;
	public TextView middleButton;
	public View closeLayout;
	public ImageView closeImage;
	public TextView nullDataText;
	public View tabDivider1;
	public View tabDivider2;
	public View bottomDivider;
	public View minutePriceViewLayout;
	public MinutePriceView minutePriceView;

	public String stockCode;
	public StockChartFragment holder;
	/**
	 * Only the most recent request is kept here, so handleResponse can ignore replies to older
	 * requests when it schedules the refresh.
	 */
	public ScreenRequest request;//分时数据的请求
	/**
	 * The default is 240 minutes plus the opening point; ReportQh2942new recomputes it from the
	 * time segments in each reply.
	 */
	public int totalPoints = 241;//共需请求多少条分时数据
	/**
	 * Stays -1 until requestData runs, and reset puts it back to -1; btRun only polls while it is
	 * 0.
	 */
	public int requestedPosition = -1;//当前请求的位置,从股票竞价开始
	/**
	 * The extreme sentinels make the first Math.max/Math.min in getMaxAndMinValue take the
	 * computed values. After that these hold the padded range, so the range only widens until
	 * reset.
	 */
	public int maxValue = Integer.MIN_VALUE;
	public int minValue = Integer.MAX_VALUE;
	public int decimalLength = 2;
	public int stockType = 1;

	public int closePrice;//昨收盘
	public int[] scjArr; //存储数据的累计成交量
	/**
	 * Each row holds time, price, average, volume and total in columns 0 to 4. Rows stay null
	 * until a reply fills them, and the array is allocated once per reset with the size from
	 * setDataLen.
	 */
	public int[][] m_s2942new;//针对历史分时的最新请求数据
	public int[] m_shuju2942dpjj; 
	public int[] m_shuju2942dj;
	public int[] m_shuju2942smjl;
	public int[] m_shuju2942dpcj;	
	public int dataCount;//数据长度
	public int[] timeArr;//时间

	public HistoryMinChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HistoryMinChartView(Context context) {
		super(context);
		initView(context);
	}

	public HistoryMinChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public Handler handler=new Handler();
	
	/**
	 * Inflates the layout into this view and caches the children, which applyTheme and reset then
	 * use without null checks.
	 */
	public final void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.history_minchart_layout, this);		
		prevButton = (TextView) rootView.findViewById(R.id.bottom_menu_bt_1);
		prevButton.setOnClickListener(this);		
		nextButton = (TextView) rootView.findViewById(R.id.bottom_menu_bt_2);
		nextButton.setOnClickListener(this);
		middleButton = (TextView) rootView.findViewById(R.id.bottom_menu_bt_3);
		closeLayout = rootView.findViewById(R.id.bottom_menu_bt_close_layout);
		closeLayout.setOnClickListener(this);
		closeImage = (ImageView) rootView.findViewById(R.id.bottom_menu_bt_close_image);		
		nullDataText = (TextView) rootView.findViewById(R.id.null_data_textview);
		tabDivider1 = rootView.findViewById(R.id.tab_divider_1);
		tabDivider2 = rootView.findViewById(R.id.tab_divider_2);
		bottomDivider = rootView.findViewById(R.id.bottom_divider);		
		minutePriceView = (MinutePriceView) rootView.findViewById(R.id.bottom_minute_price_view);
		minutePriceViewLayout = rootView.findViewById(R.id.bottom_minute_price_view_layout);		
		// reset writes into minutePriceView, so it has to run after the lookup above.
		reset();
		applyTheme(AppSettings2.getInstance().lookFace);
	}
	
	/**
	 * Polls position 0 while fewer than totalPoints rows have arrived. It clears any pending copy
	 * of itself before reposting, so at most one callback waits at a time.
	 */
	public Runnable btRun=new Runnable() {
		@Override
		public void run() {
			if(requestedPosition == 0 && dataCount < totalPoints){	//没有拿到竟价就一直请求竟价
				requestData(0);
				stopRefresh();
				handler.postDelayed(this, 15000);
			}
		}
	};
	
	public void stopRefresh(){
		if(handler!=null)handler.removeCallbacks(btRun);
	}
	
	/**
	 * Sends one data request for the current stockCode. It does nothing when the code is null,
	 * which is the case after reset until a caller sets it again.
	 */
	public void requestData(int position){// 请求分时数据
		if(stockCode==null)
			return;
		if (position < 0) {
			position = 0;
		}
		// The position is written as a single byte, so anything above 255 is not sent and the
		// empty-data text is shown instead.
		if (position > 255) {
			nullDataText.setVisibility(View.VISIBLE);
			return;
		}
		requestedPosition = position;
		PacketWriter writer = new PacketWriter(2985);
		writer.writeString(stockCode);
		writer.writeByte(position);
		writer.writeByte(0);
		writer.writeByte(7);

		// Sends the index of the last row already held, clamped to 0. For example, with 100 rows
		// it sends 99, which is why merged replies overlap by one point.
		writer.writeShort(dataCount - 1 < 0 ? 0 : dataCount - 1);
		writer.writeShort(0);
		writer.tag = "2985历史分时-" + stockCode + ";position=" + position;
		request = new ScreenRequest(writer);
		request.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
		// Routes the reply through requestAdapter, which forwards it to handleResponse. The
		// position is stored in extra so the reply can be checked against position 0.
		request.setListener(requestAdapter);
		request.extra = position;
		sendRequest(request);
	}
	
	/**
	 * Allocates every per-point array with the same length. The loops that walk dataCount rows
	 * depend on all of them having the same size.
	 */
	private void setDataLen(int maxCount){//设置每页最大数据条数
		m_s2942new = new int[maxCount][];
		scjArr = new int[maxCount];
		m_shuju2942dpjj = new int[maxCount];
		m_shuju2942dj = new int[maxCount];
		m_shuju2942smjl = new int[maxCount];
		m_shuju2942dpcj = new int[maxCount];
		timeArr = new int[maxCount];
		if(minutePriceView!=null){//初始化界面
			minutePriceView.set2942TotalPoint(maxCount);
		}
	}

	/**
	 * The range is computed first because getMaxAndMinValue also pushes the close price and stock
	 * type to the view before the series arrays are set.
	 */
	private void hq2942data_all_set(){// 分时显示 历史分时
		getMaxAndMinValue();
		minutePriceView.setdecLen(decimalLength);
		minutePriceView.setDataAverage(m_shuju2942dpjj);
		minutePriceView.setData(m_shuju2942dj);
		minutePriceView.setDataTimes(timeArr);
		minutePriceView.setTradeData(m_shuju2942smjl);
		minutePriceView.setDataCj(m_shuju2942dpcj);
		minutePriceView.setDetailstag(1);
		minutePriceView.setLength(dataCount);
		minutePriceView.postInvalidate();// 绘制画面
	}
	
	/**
	 * Scans price and average over the loaded rows, widens the stored range, then makes it
	 * symmetric around closePrice so the previous close sits in the middle of the chart.
	 */
	private void getMaxAndMinValue() {		
		if (m_s2942new == null)
			return;
		int max=Integer.MIN_VALUE;
		int min=Integer.MAX_VALUE;
		for(int i=0; i<dataCount; i++){
			if(m_s2942new[i][1] > max)
				max = m_s2942new[i][1];//现价最大值
			if(m_s2942new[i][1] < min)
				min = m_s2942new[i][1];//现价最小值
			if(m_s2942new[i][2] > max)
				max = m_s2942new[i][2];//均价最大值
			if(m_s2942new[i][2] < min)
				min = m_s2942new[i][2];//均价最小值
		}
		maxValue = Math.max(maxValue, max);
		minValue = Math.min(min, minValue);
		// 计算最大涨跌
		int w=2;
		// For type 0 the range is padded as a percentage. With close 1000 and distance 25,
		// 25*100*2/1000 = 5, plus 1 gives 6, so the bounds become 1000 ± 1000*6/200, which is 970
		// to 1030.
		if(stockType==0){
			int zhongjian=this.closePrice;
			int maxqujin=Math.abs(maxValue-zhongjian);
			maxqujin=CommonHelper.clampedDistance(minValue, zhongjian,maxqujin);
			if(zhongjian == maxqujin && (maxValue == 0 && minValue == 0)){
				maxqujin=28;
			}
			// A zero close would divide by zero in the percentage step, so a fixed 0 to 2 range is
			// used instead.
			if(zhongjian == 0)
			{
				maxValue = 2;
				minValue = 0;
			}else
			{
				int qjpersentage;
				qjpersentage = maxqujin*100*w/zhongjian;
				qjpersentage=qjpersentage + 1;
				maxValue = zhongjian +zhongjian*qjpersentage/200;//区间前收盘的上下各扩1个点
				minValue = zhongjian-zhongjian*qjpersentage/200;				
			}
		}else{
			int zhongjian=this.closePrice;
			int maxqujin=Math.abs(maxValue-zhongjian);	
			maxqujin=CommonHelper.clampedDistance(minValue, zhongjian,maxqujin);
			// For other types the padding is absolute. A distance of 0 or 1 is raised to 2 so a
			// flat series still gets a visible band; a distance of 10 around 1000 gives 990 to
			// 1010.
			if(maxqujin<=1){
				maxqujin=2;
			}else if(zhongjian == maxqujin && (maxValue == 0 && minValue == 0)){
				maxqujin=28;
			}
			maxValue = zhongjian+maxqujin;
			minValue = zhongjian-maxqujin;
		}
		
		minutePriceView.setClosePrice(closePrice);
		minutePriceView.setStockType(stockType);
		minutePriceView.setHistoryMinChartView(true);		
		minutePriceView.maxValue = maxValue;
		minutePriceView.minValue = minValue;
	}

	/**
	 * Parses one reply. The header holds the interval in minutes, flag bits saying which optional
	 * fields each row carries, a skipped short and the row count. Rows follow, then a trailer with
	 * the previous close. Any exception thrown while parsing drops the whole reply without
	 * changing what is already displayed.
	 */
	public final void ReportQh2942new(byte[] bs, boolean isZip){
		try{
			final int STATE_HASTIME = 0x01;//包含时间数据
			final int STATE_HASTJCJSL = 0x02;//包含统计成交股数数据(m_shuju2942smjl)
			final int STATE_HASJJ = 0x04;//包含均价数据(m_shuju2942dpjj)
			final int STATE_HASZJCJ = 0x08;//包含总笔成交数据(m_shuju2942dpcj)
			
			PacketReader reader = new PacketReader(bs);
			int state = 0;
			int jgfz = 0;
			int inumber=0;
			jgfz = reader.readByte();//时间间隔
			state = reader.readByte();
			reader.readShort();
			inumber = reader.readShort();//数据条数
			// When the reply is not compressed, only the header is read and nothing is stored or
			// redrawn.
			if(!isZip)
				return;
			int totalMinute = 0;
			// Adds up the points in each time segment, given as HHMM values. For example, 930 to
			// 1130 at a 1-minute interval gives (11-9)*60+30-30 = 120.
			if((state&STATE_HASTIME)!=0){ //需要将时间段数量算出来
				int i=0,hj = reader.readShort();
				int starttime,endtime,starthour,endhour,startmin,endmin;
				while(i < hj){
					 starttime = reader.readShort();
					 endtime = reader.readShort();
					 starthour = starttime/100;
					 endhour = endtime/100;
					 startmin = starttime%100;
					 endmin = endtime%100;
					 if(starthour<=endhour){
						totalMinute = totalMinute + ((endhour-starthour)*60+endmin - startmin)/jgfz;
					 }else{
						totalMinute = totalMinute + ((23-starthour)*60+60-startmin+endhour*60+endmin)/jgfz;
					 }
					 i++;
				}
			}
			int filemines = 0;
			if(totalMinute <= 0){
				filemines = 240;
			}else{
				filemines = totalMinute;
			}
			// One extra point is added for the opening. 240 minutes therefore gives 241 points,
			// and any rows beyond that are ignored.
			totalPoints = filemines + 1;
			if(inumber>totalPoints)
				inumber = totalPoints;
			// Sizes the arrays only on the first reply after reset; later replies reuse them even
			// if totalPoints changes.
			if(m_s2942new == null)
				setDataLen(totalPoints);
			
			int tempsj = 0;
			int[][] tem2942new = new int[inumber][5];
			for(int i=0; i<tem2942new.length; i++){
				
				if((state& STATE_HASTIME)!=0)//时间
					tem2942new[i][0] = reader.readInt();
				tempsj = reader.readInt();//现价

				int temp3 = 0;							
				if((state& STATE_HASTJCJSL)!=0)//成交量
					temp3 = reader.readInt();
				int temp4 = 0;
				if((state& STATE_HASJJ)!=0)//均价
					temp4 = reader.readInt();
				int temp5 = 0;
				if((state& STATE_HASZJCJ)!=0)//总额
					temp5 = reader.readInt();
				tem2942new[i][1] = tempsj;
				tem2942new[i][2] = temp4;
				tem2942new[i][3] = temp3;
				tem2942new[i][4] = temp5;
				try{
					// Cumulative volume is stored by position. A later batch is assumed to begin
					// at the last held row, and any index past the array end is dropped by the
					// empty catch.
					if(dataCount==0){//从竞价开始，计算累计成交量
						scjArr[i] = tem2942new[i][3];
					}else{//初始化过程中的累计成交量计算
						scjArr[dataCount-1+i] = tem2942new[i][3];
					}
				}catch(Exception ex){
					
				}
			}
			// The trailer is read after all rows, so closePrice is only available after the rows
			// are stored; fillGaps therefore has to run after this.
			reader.readInt();
			closePrice = reader.readInt();//昨收盘
			reader.readByte();
			reader.close();//结束符
			{					
				int length = tem2942new.length;
				if(m_s2942new == null)
					return;
				if(length > 0){
					// On the first batch the rows are copied in as they are. On later batches the
					// last held row whose time matches the batch's first time is searched for, and
					// the batch overwrites from there.
					if(dataCount == 0){
						System.arraycopy(tem2942new,0,m_s2942new,0,length);
						dataCount=length;
						fillGaps();
					}else{
						int index=dataCount;
						int time=tem2942new[0][0];
						for(int i=dataCount-1;i>=0;i--){
							if(m_s2942new[i][0]==time){//找到数组原有数据的末尾和最新分时数据的开头的重合位置
								index=i;
								break;
							}
						}
						// For example, with 100 held rows and a match at 97, a 10-row batch is
						// written at 97 and dataCount becomes 107. With no match the batch is
						// appended at 100.
						int len = index+length;
						if(len >= dataCount){
							System.arraycopy(tem2942new,0,m_s2942new,index,length);
							fillGaps();
							dataCount = len;
						}
					}											
				}
				// Rebuilds the series arrays from the merged rows. Every point after the first
				// gets its own volume as the difference of cumulative totals, for example 5300 -
				// 5000 = 300.
				for(int i=0; i<dataCount; i++){			
					timeArr[i] = m_s2942new[i][0];
					m_shuju2942dpjj[i] = m_s2942new[i][2];
					m_shuju2942dj[i] = m_s2942new[i][1];
					if(i==0){
						m_shuju2942smjl[i] = m_s2942new[i][3];
					}else{
						m_shuju2942smjl[i] = scjArr[i] - scjArr[i-1];//单个成交量
					}
					m_shuju2942dpcj[i] = m_s2942new[i][4];
				}
			}
			hq2942data_all_set();
		}catch(Exception ex){
		}
	}

	/**
	 * Fills zero price and average values in three passes: forward from the previous point, then
	 * backward from the next point, then with closePrice. The first point takes closePrice when it
	 * is zero. The last pass also turns cumulative volume into per-point volume in column 3.
	 */
	public final void fillGaps(){//针对症状填充一下数据，没有数据就取前收、不能取前收的取上一个点位的值
		try{
			if(m_s2942new[0][1] == 0){
				m_s2942new[0][1] = closePrice;
				m_s2942new[0][2] = closePrice;
			}
			// The forward pass skips null rows beyond the loaded data, so a zero value after a gap
			// is copied from the nearest earlier row.
			for(int i=1;i<m_s2942new.length;i++){
				if(m_s2942new[i]!=null){
					if(m_s2942new[i][1] == 0){
						m_s2942new[i][1] = m_s2942new[i-1][1];
					}
					if(m_s2942new[i][2] == 0){
						m_s2942new[i][2] = m_s2942new[i-1][2];
					}
					if(scjArr[i] == 0){
						scjArr[i] = scjArr[i-1];
					}					
				}
			}
		}catch(Exception ex){
		}
		// The backward pass reads i+1. At the last index that read throws and the catch ends the
		// whole pass.
		try{
			for(int i=m_s2942new.length-1;i>=0;i--){
				if(m_s2942new[i]!=null){
					if(m_s2942new[i][1] == 0){
						m_s2942new[i][1] = m_s2942new[i+1][1];
					}
					if(m_s2942new[i][2] == 0){
						m_s2942new[i][2] = m_s2942new[i+1][2];
					}
					if(scjArr[i] == 0){
						scjArr[i] = scjArr[i+1];
					}					
				}
			}
		}catch(Exception ex){
		}
		// Each row's own try means a null row is skipped without stopping the rest of the pass.
		for(int i=m_s2942new.length-1;i>0;i--){
			try{
				if(m_s2942new[i][1] == 0){
					m_s2942new[i][1] = closePrice;
				}
				if(m_s2942new[i][2] == 0){
					m_s2942new[i][2] = closePrice;
				}
				m_s2942new[i][3] = scjArr[i] - scjArr[i-1];
			}catch(Exception ex){
			}
		}
		m_s2942new[0][3] = m_s2942new[0][3];
	}
	
	/**
	 * Clears the loaded data, the request state and the linked chart fields, so the next
	 * requestData starts from an empty series. closePrice is set to -1 until a trailer is read.
	 */
	public final void reset(){
		requestedPosition = -1;
		m_s2942new = null;
		m_shuju2942smjl = null;
		closePrice = -1;
		dataCount = 0;
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;
		
		stockCode = null;
		decimalLength = 2;
		stockType = 1;
		minutePriceView.maxValue = 0;
		minutePriceView.minValue = 0;
		minutePriceView.cursorIndex = 0;
		minutePriceView.cursorX = 0;
		minutePriceView.stockVo = null;
		minutePriceView.cycle = null;
		minutePriceView.workingDays = null;		
	}
	
	@Override
	public void handleResponse(Requestable request, Response response) {
		if (response == null) {
			return;
		}
		if (response instanceof Packet) {
			Packet pack = (Packet) response;
			Packet.Payload pay = pack.payload;
			if (pay != null) {
				try {
					byte[] buff = pay.data;
					if (pay.code == 2985) {
						if (buff == null || buff.length <= 0) {
							if (dataCount < 1) {
								nullDataText.setVisibility(View.VISIBLE);
								return;
							}
						}
						nullDataText.setVisibility(View.GONE);
						ReportQh2942new(buff, pack.compressed);
						// Only a reply to the latest request for position 0 restarts the 15 s
						// poll, so replies to stale or paged requests do not reschedule it.
						boolean isValid = (request == this.request) && ((Integer)request.getExtra()).intValue()==0;
						
						if(isValid){
							stopRefresh();//每个15s请求一次竟价
							handler.postDelayed(btRun, 15000);}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Every visibility change cancels the poll. Hiding the view also clears the data, so showing
	 * it again needs a new stockCode and a new request.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibility != View.VISIBLE) {
			// 隐藏或者销毁后要重置标志，以便下次显示可以重新请求
			reset();
			nullDataText.setVisibility(View.GONE);
		}
		stopRefresh();
		super.setVisibility(visibility);
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Removes the pending btRun so the handler does not keep a callback for this view after it
		// leaves the window.
		stopRefresh();
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		int newOffset = 0;		
		if (view == prevButton) {
			if (holder != null) {
				StockChartContainer container = holder.chartContainer;
				if (container != null) {
					KChartContainer kChart = container.kChartContainer;
					if (kChart != null) {
						kChart.removeCallbacks(kChart.moveRunnable);
						int screenIndex = kChart.screenIndex;
						// Moves the cursor left inside the visible bars. At the left edge it
						// shifts the window one bar earlier instead.
						if (screenIndex > 0) {
							kChart.setScreenIndex(screenIndex - 1);
						} else {
							StockVo dataModel = kChart.stockChartContainer.getDataModel();
							kChart.stockVo = dataModel;
							if (dataModel != null) {
								int kLineOffset = dataModel.getKLineOffset();
								if (kLineOffset > 0) {
									kLineOffset--;
									kChart.setKLineOffset(kLineOffset);
								}
								// Earlier bars are requested only once the offset reaches 50 or
								// less. For example, going from 51 to 50 triggers one request, and
								// historyRequested blocks repeats until the offset rises above 50
								// again.
								if (kLineOffset > 50) {
									kChart.historyRequested = false;
								} else if (!kChart.historyRequested) {// 接近最早的K线时再请求更多数据
									kChart.historyRequested = true;
									kChart.stockChartContainer.holder.requestMoreKLine();
								}
								kChart.refreshChart();
							}
						}
					}
				}
			}
			Functions.statisticsUserAction(stockCode, 22340);
		} else if (view == nextButton) {
			if (holder != null) {
				StockChartContainer container = holder.chartContainer;
				if (container != null) {
					KChartContainer kChart = container.kChartContainer;
					if (kChart != null) {
						kChart.removeCallbacks(kChart.moveRunnable);
						// The last cursor index is limited by the number of bars actually loaded
						// when there are fewer than a screenful.
						int lastIndex = kChart.screenSize - 1;
						StockVo dataModel = kChart.stockChartContainer.getDataModel();
						kChart.stockVo = dataModel;
						if (dataModel != null && dataModel.getKData() != null) {
							int length = kChart.stockVo.getKData().length;
							if (kChart.screenSize > length) {
								lastIndex = length - 1;
							}
						}
						int screenIndex = kChart.screenIndex;
						if (screenIndex < lastIndex) {
							kChart.setScreenIndex(screenIndex + 1);
						} else {
							StockVo currentModel = kChart.stockChartContainer.getDataModel();
							kChart.stockVo = currentModel;
							if (currentModel != null && currentModel.getKData() != null) {
								int kLineOffset = kChart.stockVo.getKLineOffset();
								// At the right edge the offset grows by one only while the window
								// still fits. With screenSize 60 and 100 bars, offset 39 becomes
								// 40, and offset 40 stays 40. A window already past the end resets
								// the offset to 0, and a negative offset is kept.
								if (kLineOffset >= 0) {
									if (kChart.screenSize + kLineOffset <= kChart.stockVo.getKData().length) {
										if (kChart.screenSize + kLineOffset < kChart.stockVo.getKData().length) {
											newOffset = kLineOffset + 1;
										} else {
											newOffset = kLineOffset;
										}
									}
								} else {
									newOffset = kLineOffset;
								}
								kChart.setKLineOffset(newOffset);
								kChart.updateChartData();
								if (kChart.stockChartContainer.getHolder() != null) {
									kChart.stockChartContainer.getHolder().refreshKLineData();
								}
								kChart.refreshChart();
							}
						}
					}
				}
			}
			Functions.statisticsUserAction(stockCode, 22341);
		} else if (view == closeLayout) {
			// Hides the linked chart's panel; this view itself is not changed here.
			if (holder != null && holder.chartContainer != null && holder.chartContainer.getKChartContainer() != null) {
				holder.chartContainer.getKChartContainer().setMoveViewVisibility(View.GONE);
			}
			Functions.statisticsUserAction(stockCode, 22342);
		}
	
	}
	
	/**
	 * Forwards the adapter's callbacks to this view's handlers; requestData registers it as the
	 * listener of each request.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(Requestable requestable, Response response) {
			HistoryMinChartView.this.handleResponse(requestable, response);
		}

		@Override
		public void handleTimeoutEx(Requestable requestable) {
			HistoryMinChartView.this.handleTimeout(requestable);
		}

		@Override
		public void netExceptionEx(Requestable requestable, Exception exception) {
			HistoryMinChartView.this.netException(requestable, exception);
		}
		
	};
	
	/**
	 * Sets the panel colours for the BLACK and WHITE looks. Any other look keeps the earlier
	 * textColor and lineColor, which are still applied to the buttons and dividers below.
	 */
	public void applyTheme(LookFace face) {
		if (face == null) {
			return;
		}
		
		switch (face) {
		case BLACK:
			if (rootView != null) {
				rootView.setBackgroundColor(-15262680);
			}
			textColor = -5129267;
			lineColor = -13813937;
			if (nullDataText != null) {
				nullDataText.setTextColor(-1);
				nullDataText.setBackgroundColor(-11839121);
			}
			
			prevButton.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
			nextButton.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
			middleButton.setTextColor(-1);
			closeLayout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_black);
			closeImage.setImageResource(R.drawable.history_minchart_close_black);
			break;
		case WHITE:
			if (rootView != null) {
				rootView.setBackgroundColor(-986891);
			}
			textColor = -10066330;
			lineColor = -1710619;
			if (nullDataText != null) {
				nullDataText.setTextColor(-12686651);
				nullDataText.setBackgroundColor(-2697514);
			}
			
			prevButton.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
			nextButton.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
			middleButton.setTextColor(-14540254);
			closeLayout.setBackgroundResource(R.drawable.history_minchart_bottom_bt_bg_white);
			closeImage.setImageResource(R.drawable.history_minchart_close_white);
			break;
		default:
			break;
		}
		// The chart redraws itself with the new look even when no data is loaded.
		if (minutePriceView != null) {
			minutePriceView.updateColors();
			minutePriceView.postInvalidate();
		}
		
		if (prevButton != null) {
			prevButton.setTextColor(textColor);
		}
		
		if (nextButton != null) {
			nextButton.setTextColor(textColor);
		}
		if (tabDivider1 != null) {
			tabDivider1.setBackgroundColor(lineColor);
		}
		if (tabDivider2 != null) {
			tabDivider2.setBackgroundColor(lineColor);
		}
		if (bottomDivider != null) {
			bottomDivider.setBackgroundColor(lineColor);
		}
	}
	public void setHolder(StockChartFragment holder) {
		this.holder = holder;
	}
	@Override
	public void sendRequest(Requestable request) {
		requestAdapter.sendRequest(request);
	}
	@Override
	public void registRequestListener(Requestable request) {
		requestAdapter.registRequestListener(request);
	}
	@Override
	public void removeRequest(Requestable request) {
		requestAdapter.removeRequest(request);
	}
	/**
	 * Timeouts and network errors leave the data unchanged; if position 0 is still being polled,
	 * btRun keeps asking again on its own.
	 */
	@Override
	public void handleTimeout(Requestable request) {
		
	}
	@Override
	public void netException(Requestable request, Exception exception) {
		
	}

	@Override
	public void setAutoRequest(Requestable request) {
		requestAdapter.setAutoRequest(request);
	}
	@Override
	public void setAutoRequestPeriod(long millis) {
		requestAdapter.setAutoRequestPeriod(millis);	
	}
}
