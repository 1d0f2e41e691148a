/*
 * Shows a row of market index quotes in a RecyclerView inside a vertical LinearLayout, either as a
 * three-column grid or as a horizontal strip with a SeekBar acting as a scroll indicator, and
 * keeps the quotes fresh by polling. setStockVoList stores the codes in indexList and shows
 * placeholder rows; start builds a Handler whose REQUEST_AUTO message sends a 3402 packet for
 * those codes and re-posts itself every autoPeriod milliseconds. handleResponse parses the reply
 * into MarketStockVo rows for the adapter. onPause, onResume and stop cancel or restart that loop,
 * and changeLookFace reapplies the white or black theme.
 */
package com.android.dazhihui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.core.ads.list.adapter.BaseIndicatorAdapter;
import app.core.ads.list.adapter.IndicatorViewHolder;
import app.format.StockNavigator;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.melnero.ui.widget.MarketIndexAutoScaleView;
import com.android.dazhihui.ui.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommonMarketIndexLayout extends LinearLayout implements RequestListener {
    /**
     * Values of the layoutType attribute; with any other value initData matches neither branch, so
     * noramlAdapter stays null and neither responses nor setStockVoList change the list.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int HOR_TYPE = 1;
    public RecyclerView rvBanner;//界面UI
    public NoramlAdapter noramlAdapter;//普通的适配器

    public Context mContext;
    public static final String TAG = "CommonMarketIndexLayout=>";
    /**
     * What code for the one message the polling Handler handles, used both for the delayed repeat
     * and for the immediate fetch in onResume.
     */
    public static final int REQUEST_AUTO = 0x89;//定时刷新
    public boolean showBottomIndicator;// 底部指示器标示，默认显示
    public int layoutType;// 布局展现形式，0:三列，1:横向滑动
    /**
     * Milliseconds between polls, 15000 by default; start overwrites it with its argument.
     */
    public int autoPeriod = 1000 * 15;// 自动刷新时间
    /**
     * Only the most recent request; since each poll replaces it, handleResponse drops replies that
     * belong to earlier polls.
     */
    public ScreenRequest nioRequest;
    /**
     * Null until start creates it and null again after stop, so onPause and onResume do nothing
     * outside that window.
     */
    public Handler mHandler;
    public SeekBar slideIndicator;
    //Data
    public List<MarketStockVo> stockVoList=new ArrayList<>();//请求的数据
    /**
     * Codes sent on every poll; when it is empty the Handler stops re-posting.
     */
    public Vector<String> indexList=new Vector<>() ;//查询的Code



    public CommonMarketIndexLayout(Context context) {
        this(context,null);
    }

    public CommonMarketIndexLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflating because initData branches on layoutType, and initView
     * must run before initData because initData configures rvBanner.
     */
    public CommonMarketIndexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        setOrientation(LinearLayout.VERTICAL);
        //1.初始换参数的
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonMarketIndexLayout, defStyle, 0);
        layoutType = a.getInt(R.styleable.CommonMarketIndexLayout_layoutType, NORMAL_TYPE);
        showBottomIndicator =a.getBoolean(R.styleable.CommonMarketIndexLayout_showBottomIndicator, true);
        a.recycle();

        //2.初始化控件和数据
        View view = LayoutInflater.from(context).inflate(R.layout.common_market_indexlayout, this, true);
        initView(view);
        initData(context);


    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Only Packet responses that carry data, and only for the current nioRequest, are parsed;
        // timeouts and network errors are ignored, so the list keeps its last data until the next
        // poll.
        if(!(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet)response).payload;
        if(payload.data == null||payload.data.length==0) {
            return;
        }
        if(request!=nioRequest){
            return;
        }
        // Only payload code 3402 is parsed; other codes are ignored.
        if(payload.code==3402){

            PacketReader reader = new PacketReader(payload.data);
            // Header fields are read and discarded just to move the reader to the item count.
            reader.readShort();
            reader.readLong();
            reader.readShort();

            int stockNum = reader.readShort();
            List<MarketStockVo> stockVos=new ArrayList<>();
            for (int i = 0; i < stockNum; i++) {
                MarketStockVo stockVo = new MarketStockVo();
                String stkCode = reader.readString();
                String stkName = reader.readString();
                stockVo.setStockCode(stkCode);
                stockVo.setStockName(stkName);
                stockVo.checkIsSelfStock();
                // Reads must follow the packet's field order exactly; the unassigned readInt calls
                // skip fields so the later values land in the right setters.
                stockVo.setDecl(reader.readSignedByte());
                stockVo.setType(reader.readSignedByte());
                stockVo.setZs(reader.readInt());
                reader.readInt();
                stockVo.setZxData(reader.readInt());
                reader.readInt();
                reader.readInt();
                stockVo.setCje(reader.readInt());
                stockVo.setLoanable(false);
                stockVos.add(stockVo);
            }
            reader.close();
            // The adapter receives the new list, so rows appear in the order the server returns
            // them rather than the order of indexList.
            if (noramlAdapter != null) {
                noramlAdapter.setNewData(stockVos);
            }


        }

    }

    @Override
    public void handleTimeout(Requestable request) {

    }

    @Override
    public void netException(Requestable request, Exception e) {

    }

    private void initData(Context context) {
        if(layoutType==NORMAL_TYPE){
            rvBanner.setLayoutManager(new GridLayoutManager(context, 3));
            rvBanner.setHasFixedSize(true);
            noramlAdapter = new NoramlAdapter(context);
            rvBanner.setAdapter(noramlAdapter);

            // The bounds check guards positions that are no longer in the adapter data; before the
            // first response the rows are placeholders with an empty name, so the detail screen
            // gets only the code.
            noramlAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<MarketStockVo> stockVoList= (List<MarketStockVo>) adapter.getData();
                if(stockVoList!=null&&stockVoList.size()>position) {
                    MarketStockVo vo =stockVoList.get(position);
                    //实例模型对象
                    StockVo stockVo = new StockVo(vo.name,vo.code,0,false);
                    StockNavigator.openStockDetail(getContext(),stockVo,null);
                }

            });
        }else if(layoutType==HOR_TYPE){
            // Same adapter and click handling as the grid; only the layout manager differs.
            rvBanner.setLayoutManager( new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));//水平
            rvBanner.setHasFixedSize(true);
            noramlAdapter = new NoramlAdapter(context);
            rvBanner.setAdapter(noramlAdapter);
            noramlAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<MarketStockVo> stockVoList= (List<MarketStockVo>) adapter.getData();
                if(stockVoList!=null&&stockVoList.size()>position) {
                    MarketStockVo vo =stockVoList.get(position);
                    //实例模型对象
                    StockVo stockVo = new StockVo(vo.name,vo.code,0,false);
                    StockNavigator.openStockDetail(getContext(),stockVo,null);
                }

            });
        }

    }

    private void initView(View view) {
        rvBanner = view.findViewById(R.id.rv_banner);
        slideIndicator = (SeekBar) findViewById(R.id.slide_indicator);
        // Once the list begins dragging or settling, the nearest MyViewPager ancestor gets
        // intercept set to true; nothing here sets it back.
        rvBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    //找到viewpager拦截事件的方法
                    MyViewPager myViewPager = getViewPage(getParent());
                    if(myViewPager != null){
                        myViewPager.intercept = true;
                    }
                }
            }
        });
    }

    /**
     * 获取Vp对象
     */
    private MyViewPager getViewPage(ViewParent view) {
        if(view != null){
            if(view instanceof  MyViewPager){
                return (MyViewPager) view;
            }
            return getViewPage(view.getParent());
        }
        return null;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so this runs in both layouts. lastChildNum is
     * an index and dataSize a count, so with items present the test holds: 5 codes with index 2
     * last fully visible gives 5 > 2, and even with all 5 visible 5 > 4. onScrolled then hides the
     * bar when everything fits; RecyclerView also calls it with zero deltas after a layout.
     */
    private void setIndicator(int dataSize) {
        if(rvBanner!=null){
            RecyclerView.LayoutManager layoutManager = rvBanner.getLayoutManager();
            if(layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager mLinearLayoutManager=(LinearLayoutManager)layoutManager;
                int lastChildNum =mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                if(dataSize  > lastChildNum){
                    slideIndicator.setVisibility(View.VISIBLE);
                    slideIndicator.setPadding(0,0,0,0);
                    slideIndicator.setThumbOffset(0);
                    rvBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int slideExtent=recyclerView.computeHorizontalScrollExtent();
                            int slideRange=recyclerView.computeHorizontalScrollRange();
                            int slideOffset=recyclerView.computeHorizontalScrollOffset();
                            if (slideExtent >= slideRange) {
                                slideIndicator.setVisibility(View.GONE);
                            } else {
                                // The cast expects the SeekBar thumb to be a shape drawable; it is
                                // resized to 20 by 10 pixels.
                                GradientDrawable thumb = (GradientDrawable)slideIndicator.getThumb();
                                thumb.setSize(20, 10);
                                // The bar runs from 0 to the scrollable distance: with range 1000
                                // and extent 400, max is 600, so an offset of 300 puts the thumb
                                // halfway.
                                int max = slideRange - slideExtent;
                                slideIndicator.setMax(max);
                                // All three branches set the same progress, so the scroll
                                // direction has no effect.
                                if (dx == 0) {
                                    slideIndicator.setProgress(slideOffset);
                                } else if (dx > 0) {
                                    slideIndicator.setProgress(slideOffset);
                                } else if (dx < 0) {
                                    slideIndicator.setProgress(slideOffset);
                                }
                            }
                        }
                    });

                }else{
                    slideIndicator.setVisibility(View.GONE);
                }

            }
        }




    }

    /**
     * Rebinding every row makes convert reread the theme for the name color; the track drawable
     * and background follow the same theme choice.
     */
    public void changeLookFace() {
        LookFace lookFace = AppSettings2.getAppContext().lookFace;
        if (lookFace != null) {
            if (this.noramlAdapter != null) {
                noramlAdapter.notifyDataSetChanged();
            }
            if (slideIndicator != null) {
                int resId = (lookFace == LookFace.WHITE) ? R.drawable.bg_fast_scroll_bar_track : R.drawable.bg_fast_scroll_bar_track_black;
                slideIndicator.setProgressDrawable(mContext.getResources().getDrawable(resId));

            }
            setBackgroundResource(lookFace == LookFace.WHITE?R.color.white:R.color.theme_black_header_bg);
        }
    }

    /**
     * Removing the pending message stops polling, because only the Handler callback posts the next
     * one.
     */
    public void onPause() {
        if(mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
        }
    }

    public void onResume() {
        // Pending messages are removed first so that resuming twice cannot start two polling
        // chains; the immediate message fetches right away instead of waiting a full period.
        if(mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
            mHandler.sendEmptyMessage(REQUEST_AUTO);
        }
    }

    private PacketWriter getRequest(Vector<String> codeList) {
        // Each poll builds a new packet from the current contents of the code list.
        return Stock3402Wrap.getStockListWrapBuilder(107).setProperty(0L).setVector(codeList).setWhat("通用-顶部指数控件").buildWrap();
    }

    /**
     * The codes are copied, so later changes to the caller's Vector do not reach the poll. Each
     * placeholder has an empty name, which convert shows as "--" until the first response arrives.
     */
    public void setStockVoList(Vector<String> stockList) {
        if(stockVoList!=null){
            indexList.clear();
            indexList.addAll(stockList);
            stockVoList.clear();
            for (int i = 0; i <stockList.size(); i++) {
                stockVoList.add(new MarketStockVo("",stockList.get(i),0));
            }
            if (noramlAdapter != null) {
                noramlAdapter.setNewData(stockVoList);
            }
            setIndicator(indexList.size());

        }
    }

    /**
     * 开始请求
     */
    public void start(int refreshPeriod){
        // The Handler is created once; later calls only change the period and restart the loop.
        // Handler(Callback) binds to the calling thread's Looper, so this must run on a thread
        // that has one.
        this.autoPeriod=refreshPeriod;
        if(this.mHandler == null) {
            this.mHandler = new Handler(msg -> {
                if(msg.what == REQUEST_AUTO) {
                    int size = indexList.size();
                    // With no codes the callback returns without re-posting, so polling stays
                    // stopped until onResume or start sends the message again.
                    if(size <= 0) {
                        return false;
                    }
                    // The next poll is scheduled before sending, so polling continues even if this
                    // request times out or fails.
                    mHandler.removeMessages(REQUEST_AUTO);
                    mHandler.sendEmptyMessageDelayed(REQUEST_AUTO, autoPeriod);

                    PacketWriter addRequest = getRequest(indexList);
                    // A new ScreenRequest each time gives handleResponse a fresh identity to
                    // compare, so late replies from the previous poll are discarded.
                    this.nioRequest = new ScreenRequest();
                    nioRequest.clearPackets();
                    nioRequest.requests.add(addRequest);
                    // Both counters equal the packet count, which is one here.
                    nioRequest.totalCount = nioRequest.pendingCount = nioRequest.requests.size();
                    nioRequest.setListener(this);
                    NetworkManager.getInstance().send(nioRequest);

                }
                return false;

            });
        }
        onResume();

    }

    /**
     * 结束请求
     */
    public void stop(){
        // After the Handler is cleared, onResume and onPause do nothing until start builds a new
        // one.
        if(mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
            mHandler = null;
        }
    }


    /**
     * Binds each MarketStockVo to an index row and reads the current theme on every bind, which is
     * what lets changeLookFace recolor rows with notifyDataSetChanged.
     */
    public class  NoramlAdapter   extends BaseIndicatorAdapter<MarketStockVo, NoramlAdapter.ViewHolder> {
            public Context context;
        public NoramlAdapter(Context context) {
            super(R.layout.item_common_index);
            this.context=context;
        }
        @Override
        public void convert(NoramlAdapter.ViewHolder viewHolder, MarketStockVo item) {
            LookFace lookFace = AppSettings2.getAppContext().lookFace;
            int stockNameColor =context.getResources().getColor(lookFace == LookFace.WHITE?R.color.theme_white_market_list_item_stock_name:R.color.theme_black_highlight_text);
            viewHolder.indexView.setNameColor(stockNameColor);
            MarketIndexAutoScaleView indexView = viewHolder.indexView;
            String name = item.getStockName();
            String price = item.getZx();
            String change = item.getZd();
            String changePercent = item.getZf();
            if (name == null||name.isEmpty()) {
                name = "--";
            }
            // The fields are assigned directly, so postInvalidate is needed for the view to redraw
            // with them.
            indexView.name = name;
            indexView.price = price;
            indexView.change = change;
            indexView.changePercent = changePercent;
            indexView.postInvalidate();
            indexView.setPriceColor(item.getColor());
            // The left strip's drawable comes from the row item, so it changes along with the
            // quote.
            viewHolder.leftIndicator.setBackgroundResource(item.getResForMarketIndexIndicator());

        }

        public class ViewHolder extends IndicatorViewHolder {
            public View leftIndicator;
            public MarketIndexAutoScaleView indexView;
            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            /**
             * Both views are looked up once per holder and reused each time a row is bound.
             */
            private void initView(View view) {

                leftIndicator =view.findViewById(R.id.left_indicator);
                indexView = (MarketIndexAutoScaleView) view.findViewById(R.id.index_view);
            }
        }
    }


}
