/*
 * Shows an intraday minute chart of SH000001 beside a list of abnormal change events for a chosen
 * day. Each event lists its own stock and related stocks, each with a live change rate. A Handler
 * drives the requests by message code: message 0 fetches the static quote (2939) and then polls
 * minute history (2985) every 5 s, message 1 fetches the event list (3001 wrapping 401) every 60
 * s, and message 2 fetches prices (2955) every 15 s. Every reply comes back through
 * handleResponse, which dispatches by payload code to parseRealtime, parseMinuteData,
 * applyAbnormalData or updatePrices; these write shared state such as baseValue, minuteData,
 * historyCount, abnormalList and valueViewsByCode. A load runs setDate, then the quote, then
 * history, then the event list once history has arrived, then rebuildList, which starts price
 * polling for the codes it shows. setVisibility, startRefresh and stopRefresh start and stop the
 * chain.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.android.base.ui.screen.overlay.CalendarDateChangedListener;
import app.android.base.ui.screen.overlay.CalendarPopupClickListener;
import app.stockchart.overlay.PlateViewRefreshListener;
import app.ui.theme.LookFace;
import app.format.DensityUtil;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;
import com.prolificinteractive.materialcalendarview.CalendarMode;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the listener for every request it sends, and as the click listener for the date label
 * and for the stock cells that rebuildList builds.
 */
public class PlateAbnormalChangeView extends FrameLayout implements RequestListener, View.OnClickListener {
    /**
     * Events from the latest 3001 reply, in reply order; rebuildList shows them last-first. Null
     * means no list has loaded yet, and handleResponse uses that to keep asking for the list after
     * each history reply.
     */
    public List<AbnormalChangeVo.dataItem> abnormalList;
    /**
     * Price that chart values are measured against. A value of -1 means no static quote has
     * arrived yet, which makes message 0 send the 2939 quote request instead of polling history.
     * parseRealtime and parseMinuteData set it, and resetState puts -1 back.
     */
    public int baseValue;
    public MaterialCalendarView calendarView;
    public PlateAbnormalChangeChartView chartView;
    /**
     * Events grouped by their time with the colons removed, so "09:35" becomes key "0935"; events
     * in the same minute share one list. Rebuilt from scratch on each event-list reply that
     * carries data.
     */
    public Map<String, List<AbnormalChangeVo.dataItem>> changesByTime;
    public FrameLayout changes_list_layout;
    /**
     * Days back from today for history and event requests; 0 is today, and message 0 keeps polling
     * history only when it is 0. The event request turns it into a date by subtracting it from
     * today's day of month.
     */
    public int dayOffset;
    public FixedPopupWindow datePopup;
    public TextView dateText;
    public int dip1Px;
    /**
     * Latest history request; its extra holds the dayOffset it was sent for.
     */
    public ScreenRequest historyRequest;
    /**
     * Sequence number of the last minute-history reply, used by parseMinuteData to spot a sequence
     * that has gone back to 0 or 1.
     */
    public int historyVersion;
    /**
     * Minute points as rows of {time, value}, allocated with maxMinutes rows on the first history
     * reply after a reset; the first historyCount rows hold received data.
     */
    public int[][] minuteData;
    public View no_change_iv_layout;
    public ImageView no_change_layout_iv;
    public View no_change_layout_line_1;
    public View no_change_layout_line_2;
    public TextView no_change_layout_tv_1;
    /**
     * Key of the highlighted event, in the form time + "+" + code, which is the same key
     * rebuildList stores in timeViewsByKey.
     */
    public String selectedChangeTime;
    /**
     * Date shown in dateText and preselected in the calendar popup; set by setDate.
     */
    public Calendar selectedCalendar;
    /**
     * Time label of each listed event by its time + "+" + code key, so setSelectedChangeTime can
     * recolor the old and new selection without rebuilding the list.
     */
    public Map<String, TextView> timeViewsByKey;
    /**
     * Display names of event types from the dict part of each 3001 reply; entries are added or
     * replaced and are not cleared anywhere in this class.
     */
    public Map<Integer, String> typeNames;
    /**
     * Every price label shown for a stock code. A code that appears in several events maps to
     * several labels, and updatePrices writes the rate into all of them.
     */
    public Map<String, List<TextView>> valueViewsByCode;
    /**
     * Number of rows the minute chart can hold: 240 minutes plus one. parseMinuteData recomputes
     * it from the session times in each reply.
     */
    public int maxMinutes = 241;
    /**
     * Count of filled rows in minuteData. Message 0 stops polling once it reaches maxMinutes, and
     * requestHistory asks for data starting one row before it.
     */
    public int historyCount = 0;
    /**
     * Decimal places for prices, taken from the static quote and passed to the chart.
     */
    public int precision = 2;
    /**
     * Codes from the schg field of each event's related stocks, used as a set: every value put
     * here is an empty string.
     */
    public Map<String, String> stockCodes = new HashMap();
    /**
     * The colors below are packed ARGB ints (-1 is opaque white). applyTheme overwrites them, and
     * rebuildList reads them when it creates each row, so a change shows only after a rebuild.
     */
    public int separatorColor = -6842473;
    public int normalTextColor = -5127978;
    public int nameTextColor = -1;
    public int leadNameColor = -8616031;
    public int stockNameColor = -1710619;
    public int itemBgColor = -14736851;
    public int highlightColor = -1099463;
    /**
     * Color for the names of event types other than 6 and 8. It starts equal to highlightColor,
     * while applyTheme gives it a different value in both themes.
     */
    public int typeColor = -1099463;
    /**
     * Drawable id for the dot beside each event time; applyTheme sets it, and it stays 0 until
     * applyTheme runs.
     */
    public int noChangeRoundImage;
    /**
     * Built in the constructor with this view as its target, registered by startRefresh and
     * removed by stopRefresh.
     */
    public NetworkManager.HubListener hubListener;
    /**
     * Codes sent in the 2955 price request; rebuildList adds each code it shows once.
     */
    public Vector<String> stockCodeList = new Vector<>();
    /**
     * Last static quote request. Its reply is matched by payload code in handleResponse, not by
     * this reference.
     */
    public ScreenRequest realtimeRequest = null;
    // 0: static quote / minute history polling, 1: abnormal change list, 2: stock prices
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // No static quote yet, so ask for it. This branch does not reschedule message
                    // 0; parseRealtime does that 5 s after the quote arrives, so the chain
                    // continues only once a quote reply comes back.
                    if (PlateAbnormalChangeView.this.baseValue == -1) {
                        PlateAbnormalChangeView.this.realtimeRequest = new ScreenRequest();
                        PlateAbnormalChangeView.this.realtimeRequest.name = "2939静态数据";
                        PacketWriter pk = new PacketWriter(2939);
                        pk.writeString("SH000001");
                        PlateAbnormalChangeView.this.realtimeRequest.addPacket(pk);
                        PlateAbnormalChangeView.this.realtimeRequest.setListener(PlateAbnormalChangeView.this);
                        NetworkManager.getInstance().sendRequest(PlateAbnormalChangeView.this.realtimeRequest);
                        return;
                    } else if (PlateAbnormalChangeView.this.dayOffset == 0 && PlateAbnormalChangeView.this.historyCount < PlateAbnormalChangeView.this.maxMinutes) {
                        // Polling continues only for today and while the chart has rows left. The
                        // next tick is scheduled right after sending, without waiting for the
                        // reply, so a lost reply is retried 5 s later. removeMessages first keeps
                        // a single tick pending.
                        PlateAbnormalChangeView.this.requestHistory();
                        PlateAbnormalChangeView.this.handler.removeMessages(0);
                        PlateAbnormalChangeView.this.handler.sendEmptyMessageDelayed(0, 5000);
                        return;
                    } else {
                        // A past day or a full chart ends the 5 s loop; setDate restarts it by
                        // sending message 0.
                        return;
                    }
                case 1:
                    // requestAbnormalData sends the event request and schedules the next one in 60
                    // s.
                    PlateAbnormalChangeView.requestAbnormalData(PlateAbnormalChangeView.this);
                    return;
                case 2:
                    // With no codes there is nothing to poll and no reschedule; rebuildList sends
                    // message 2 again after it lists stocks.
                    if (PlateAbnormalChangeView.this.stockCodeList != null && PlateAbnormalChangeView.this.stockCodeList.size() > 0) {
                        ScreenRequest screenRequest = new ScreenRequest();
                        // Codes are sent in packets of at most 50. For example, 120 codes give
                        // (120 + 49) / 50 = 3 packets holding 50, 50 and 20 codes.
                        int len = (PlateAbnormalChangeView.this.stockCodeList.size() + 49) / 50;
                        for (int i = 0; i < len; i++) {
                            Vector<String> list = new Vector<>();
                            for (int j = i * 50; j < (i + 1) * 50 && j < PlateAbnormalChangeView.this.stockCodeList.size(); j++) {
                                list.add(PlateAbnormalChangeView.this.stockCodeList.get(j));
                            }
                            // Each packet carries its codes as a string list after the two shorts
                            // 106 and 0; updatePrices reads the record layout this request
                            // returns.
                            PacketWriter pk2 = new PacketWriter(2955);
                            pk2.writeShort(106);
                            pk2.writeShort(0);
                            pk2.writeStrings(list);
                            screenRequest.addPacket(pk2);
                        }
                        screenRequest.setListener(PlateAbnormalChangeView.this);
                        NetworkManager.getInstance().sendRequest(screenRequest);
                        // Re-arms the 15 s price loop, removing any pending one first so that
                        // repeated rebuilds do not stack several loops.
                        PlateAbnormalChangeView.this.handler.removeMessages(2);
                        PlateAbnormalChangeView.this.handler.sendEmptyMessageDelayed(2, 15000);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    public TextView change_text;

    public PlateAbnormalChangeView(Context context) {
        this(context, null, 0);
    }

    public PlateAbnormalChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateAbnormalChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.baseValue = -1;
        this.historyVersion = 0;
        this.changesByTime = new HashMap();
        this.typeNames = new HashMap();
        this.valueViewsByCode = new HashMap();
        this.timeViewsByKey = new HashMap();
        this.dayOffset = 0;
        // Inflating with attachToRoot true adds the layout to this FrameLayout and returns this
        // view, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.plate_abnormal_change_layout, this, true);
        this.chartView = view.findViewById(R.id.chart_view);
        // The chart keeps this view as its holder.
        this.chartView.setHolder(this);
        this.dateText = view.findViewById(R.id.date_tv);
        this.dateText.setOnClickListener(this);
        this.changes_list_layout = view.findViewById(R.id.change_list_layout);
        this.change_text = view.findViewById(R.id.abnormal_change_text);
        this.no_change_iv_layout = view.findViewById(R.id.no_change_layout);
        this.no_change_layout_iv = view.findViewById(R.id.no_change_iv);
        this.no_change_layout_tv_1 = view.findViewById(R.id.no_change_tv);
        this.no_change_layout_line_1 = view.findViewById(R.id.line_1);
        this.no_change_layout_line_2 = view.findViewById(R.id.line_2);
        // Pixels in one dip; every size in rebuildList is a multiple of it.
        this.dip1Px = getResources().getDimensionPixelOffset(R.dimen.dip1);
        // Must come after the lookups above: resetState writes chartView fields and rebuildList
        // fills change_list_layout and the placeholder.
        resetView();
        this.hubListener = new PlateViewRefreshListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops every loop and removes the hub listener when the view leaves the window, and also
        // dismisses the popup, which is anchored to the activity window.
        stopRefresh();
        if (this.datePopup != null && this.datePopup.isShowing()) {
            this.datePopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible restarts from today's date (see startRefresh). Any other visibility
        // stops the 5 s, 60 s and 15 s loops.
        if (visibility == VISIBLE) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    /**
     * Moves the highlight from the old event label to the new one. changeTime must use the time +
     * "+" + code key. An unknown key still becomes selectedChangeTime but recolors nothing, and
     * null or an unchanged key does nothing. The chart is redrawn after a change.
     */
    public void setSelectedChangeTime(String changeTime) {
        if (changeTime != null && !changeTime.equals(this.selectedChangeTime)) {
            TextView selectedView = this.timeViewsByKey.get(this.selectedChangeTime);
            if (selectedView != null) {
                selectedView.setTextColor(this.normalTextColor);
                selectedView.setBackgroundColor(0);
            }
            TextView newSelectedView = this.timeViewsByKey.get(changeTime);
            if (newSelectedView != null) {
                newSelectedView.setTextColor(-1);
                // These are the same colors rebuildList gives a selected label.
                newSelectedView.setBackgroundColor(-1099463);
            }
            this.selectedChangeTime = changeTime;
            this.chartView.postInvalidate();
        }
    }

    public String getSelectedChangeTime() {
        return this.selectedChangeTime;
    }

    /**
     * Shows the new date, clears chart data and the event list, then sends message 0 at once.
     * Because resetState sets baseValue to -1, that message starts with the static quote request.
     * The requests themselves use dayOffset, not this date.
     */
    public final void setDate(Date date) {
        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.setTime(date);
        this.selectedCalendar = tmpCalendar;
        this.dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(this.selectedCalendar.getTime()));
        resetView();
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Clears chart state and the event list; rebuildList then shows the no-change placeholder.
     */
    public void resetView() {
        resetState();
        this.abnormalList = null;
        rebuildList();
    }

    /**
     * Returns chart data to its empty state. baseValue -1 sends the next message 0 back to the
     * quote request, historyVersion 0 lets any sequence number be accepted, and a null minuteData
     * makes parseMinuteData allocate a fresh array.
     */
    public final void resetState() {
        this.baseValue = -1;
        this.minuteData = null;
        this.historyVersion = 0;
        this.historyCount = 0;
        this.chartView.dataCount = 0;
        this.chartView.touchedIndex = 0;
        this.chartView.closePrice = 0;
        this.chartView.dataPoints = null;
    }

    /**
     * Loads today, or the Friday before when today falls on a weekend. Calendar field 5 is
     * DAY_OF_MONTH and 7 is DAY_OF_WEEK, where 7 is Saturday and 1 is Sunday. Removing message 1
     * lets the 60 s event loop restart from the first history reply; message 2 is not removed
     * here.
     */
    public void startRefresh() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(5);
        if (calendar.get(7) == 7) {
            // The day of month may drop to 0 or below. The default lenient Calendar rolls it back
            // into the previous month: a Sunday that is the 1st becomes day -1, the second-to-last
            // day of the previous month, which is that Friday.
            calendar.set(5, currentDay - 1);
        } else if (calendar.get(7) == 1) {
            calendar.set(5, currentDay - 2);
        }
        setDate(calendar.getTime());
        NetworkManager.getInstance().registerHubListener(this.hubListener);
    }

    /**
     * Removes the hub listener and every pending message code, ending the 5 s, 60 s and 15 s
     * loops. A reply already in flight can still schedule new messages through parseRealtime or
     * handleResponse.
     */
    public void stopRefresh() {
        NetworkManager.getInstance().unregisterHubListener(this.hubListener);
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
    }

    /**
     * Asks for minute history of SH000001 for dayOffset, starting one row before historyCount so
     * the last stored minute is sent again and can be replaced. With 30 rows it asks from 29; with
     * 0 rows it asks from 0. The tag and extra record the day of the request.
     */
    public final void requestHistory() {
        PacketWriter packetWriter = new PacketWriter(2985);
        packetWriter.writeString("SH000001");
        packetWriter.writeByte(this.dayOffset);
        packetWriter.writeByte(0);
        packetWriter.writeByte(1);
        packetWriter.writeShort(this.historyCount - 1 >= 0 ? this.historyCount - 1 : 0);
        packetWriter.writeShort(0);
        packetWriter.tag = "2985历史分时-SH000001;position=" + this.dayOffset;
        this.historyRequest = new ScreenRequest(packetWriter);
        this.historyRequest.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
        this.historyRequest.extra = Integer.valueOf(this.dayOffset);
        this.historyRequest.setListener(this);
        NetworkManager.getInstance().sendRequest(this.historyRequest);
    }

    /**
     * Builds a 3001 request that embeds a 401 business packet. The packet holds the user name,
     * fixed fields, the client type and the target day as an int, and is sent with the token
     * stored from the previous 3001 reply. It then re-arms message 1 for 60 s, so each call keeps
     * the event list refreshing.
     */
    public static void requestAbnormalData(PlateAbnormalChangeView plateAbnormalChangeView) {
        PacketWriter packetWriter = CommonHelper.createRWithValue(3001, 2);
        PacketWriter businessPacket = new PacketWriter(401);
        businessPacket.writeString(CommonHelper.setUserNameAndGet(businessPacket).userName);
        businessPacket.writeByte(21);
        businessPacket.writeByte(AppSettings2.getInstance().getClientType());
        businessPacket.writeInt(3);
        Calendar tmpCalendar = Calendar.getInstance();
        // Lenient Calendar handles offsets past the start of the month: dayOffset 3 on the 2nd
        // gives day -1, a day in the previous month.
        tmpCalendar.set(5, tmpCalendar.get(5) - plateAbnormalChangeView.dayOffset);
        // The yyyyMMdd digits are parsed as a decimal int, so the day goes out as a single number.
        businessPacket.writeInt(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(tmpCalendar.getTime())).intValue());
        packetWriter.embedPacket(businessPacket, 1, AppConfig.getInstance().requestToken);
        BaseRequest request = new ScreenRequest(packetWriter);
        request.setListener(plateAbnormalChangeView);
        NetworkManager.getInstance().sendRequest(request);
        plateAbnormalChangeView.handler.removeMessages(1);
        plateAbnormalChangeView.handler.sendEmptyMessageDelayed(1, 60000);
    }

    /**
     * Reads the 2939 static quote, keeping the decimal count and the price that becomes baseValue;
     * the other reads step over fields. For stock types 7, 8, 17 and 5, a nonzero preSettle
     * replaces preClose. It then requests history and schedules message 0 in 5 s, which now polls
     * history because baseValue holds the quote's price. Null or empty data does nothing and
     * leaves message 0 unscheduled.
     */
    public final void parseRealtime(byte[] data) {
        if (data != null && data.length != 0) {
            PacketReader reader = new PacketReader(data);
            reader.readString();
            reader.readString();
            int stockType = reader.readSignedByte();
            int decimal = reader.readSignedByte();
            reader.readShort();
            int preClose = reader.readInt();
            int volume = reader.readInt();
            int buyPrice = reader.readInt();
            reader.readInt();
            int preSettle = reader.readInt();
            this.precision = decimal;
            reader.readSignedByte();
            reader.readInt();
            reader.readSignedByte();
            reader.readShort();
            PriceFormat.formatDecimal(volume, decimal);
            PriceFormat.formatIntOrBlank(buyPrice, decimal);
            this.baseValue = preClose;
            if ((stockType == 7 || stockType == 8 || stockType == 17 || stockType == 5) && preSettle != 0) {
                this.baseValue = preSettle;
            }
            reader.readInt();
            reader.readString();
            reader.readShort();
            reader.readSignedByte();
            reader.close();
            requestHistory();
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Parses a 2985 reply into minuteData and hands it to the chart. The header gives the step in
     * minutes, a field mask, a sequence number and the point count. New points are merged at the
     * row whose time matches the first new point, so re-sent minutes overwrite old ones and new
     * minutes extend the series. Any exception, such as a packet shorter than its fields, ends the
     * parse silently.
     */
    public final void parseMinuteData(byte[] body, boolean isCompressed) {
        try {
            PacketReader reader = new PacketReader(body);
            int interval = reader.readSignedByte();
            int dataType = reader.readSignedByte();
            int seq = reader.readShort();
            // A sequence that falls back to 0 or 1, below the stored one, clears all chart data
            // instead of merging. Since baseValue becomes -1, the next message 0 restarts with the
            // static quote, followed by a history request from row 0.
            if ((seq == 0 || seq == 1) && this.historyVersion > seq) {
                resetState();
                this.chartView.postInvalidate();
                reader.close();
                return;
            }
            this.historyVersion = seq;
            int wantcount = reader.readShort();
            // Uncompressed bodies are not parsed further; only the sequence number is kept.
            if (!isCompressed) {
                return;
            }
            // Bit 1 of the mask means session times follow the header and each point starts with a
            // time. Bits 2, 4 and 8 each add one int per point, which is read and dropped.
            boolean hasTime = (dataType & 1) != 0;
            int totalMinutes = 0;
            if (hasTime) {
                int fieldNum = reader.readShort();
                for (int i = 0; i < fieldNum; i++) {
                    int duration;
                    int timeBegin = reader.readShort();
                    int timeEnd = reader.readShort();
                    int beginHour = timeBegin / 100;
                    int endHour = timeEnd / 100;
                    int beginMinute = timeBegin % 100;
                    int endMinute = timeEnd % 100;
                    // Times are HHMM shorts. From 930 to 1130 gives 30 - 30 + 2 * 60 = 120
                    // minutes, and from 1300 to 1500 gives 120, so with a step of 1 the total is
                    // 240 and maxMinutes becomes 241.
                    if (beginHour <= endHour) {
                        duration = endMinute - beginMinute + (endHour - beginHour) * 60;
                    } else {
                        // A session whose end hour is before its begin hour crosses midnight and
                        // is measured by CommonHelper.combineMinutes.
                        duration = CommonHelper.combineMinutes(endHour, 60, endMinute, 60 - beginMinute + (23 - beginHour) * 60);
                    }
                    // Dividing by the step gives the number of points in the session; a step of 0
                    // throws and ends the parse.
                    totalMinutes += duration / interval;
                }
            }
            // Without session times the chart assumes 240 points.
            if (totalMinutes <= 0) {
                totalMinutes = 240;
            }
            this.maxMinutes = totalMinutes + 1;
            // The point count is capped at maxMinutes, and exactly that many points are read
            // below.
            if (wantcount > this.maxMinutes) {
                wantcount = this.maxMinutes;
            }
            // Allocated only once after each reset, sized by the maxMinutes of the first reply.
            if (this.minuteData == null) {
                this.minuteData = (int[][]) Array.newInstance(int.class, this.maxMinutes, 2);
            }
            // temp holds the new points; without time data, column 0 stays 0.
            int[][] temp = (int[][]) Array.newInstance(int.class, wantcount, 2);
            for (int i = 0; i < temp.length; i++) {
                if (hasTime) {
                    temp[i][0] = reader.readInt();
                }
                int wave = reader.readInt();
                if ((dataType & 2) != 0) {
                    reader.readInt();
                }
                if ((dataType & 4) != 0) {
                    reader.readInt();
                }
                if ((dataType & 8) != 0) {
                    reader.readInt();
                }
                temp[i][1] = wave;
            }
            // After the points come an unused int, the base price (which replaces baseValue) and a
            // byte.
            reader.readInt();
            this.baseValue = reader.readInt();
            reader.readSignedByte();
            reader.close();
            int count = temp.length;
            if (this.minuteData == null) {
                return;
            }
            if (count > 0) {
                // Merging searches back from the last stored row for the time of the first new
                // point; with no match, startPos stays at historyCount and the points are
                // appended. For example, with 30 rows and 5 new points starting at the time in row
                // 29, the points fill rows 29 to 33 and historyCount becomes 34.
                if (this.historyCount != 0) {
                    int startPos = this.historyCount;
                    for (int i = this.historyCount - 1; i >= 0; i--) {
                        if (this.minuteData[i][0] == temp[0][0]) {
                            startPos = i;
                            break;
                        }
                    }
                    // The copy is skipped if it would leave fewer rows than before.
                    // System.arraycopy places the row arrays of temp into minuteData.
                    if (startPos + count >= this.historyCount) {
                        System.arraycopy(temp, 0, this.minuteData, startPos, count);
                        this.historyCount = startPos + count;
                    }
                } else {
                    System.arraycopy(temp, 0, this.minuteData, 0, count);
                    this.historyCount = count;
                }
                // Zero values are filled before the chart sees the data.
                fillMissingValues();
            }
            // Runs even when no points came, so the chart always gets the latest baseValue and
            // precision.
            this.chartView.setData(this.minuteData, this.historyCount, this.baseValue, this.precision);
        } catch (Exception e) {
        }
    }

    /**
     * Reads a 3001 reply. A first byte of 2 marks the wrapped form: the inner packet code, then a
     * short whose value 2 stops parsing, a skipped short, and a new token saved in AppConfig for
     * the next 3001 request. For inner code 401 the body is JSON, plain or compressed according to
     * flag bit 2, and is decoded into AbnormalChangeVo. Non-null data replaces abnormalList and
     * rebuilds changesByTime and stockCodes, and dict entries add type names.
     */
    public final void applyAbnormalData(byte[] data) {
        if (data != null && data.length != 0) {
            PacketReader reader = new PacketReader(data);
            if (reader.readSignedByte() == 2) {
                int wantPkt = reader.readShort();
                if (reader.readShort() == 2) {
                    reader.close();
                    return;
                }
                reader.readShort();
                AppConfig.getInstance().requestToken = reader.readInt();
                if (wantPkt == 401) {
                    int num = reader.readInt();
                    reader.readInt();
                    String text = null;
                    if ((num & 2) == 2) {
                        try {
                            // Compressed text is a length-prefixed byte block inflated by
                            // DensityUtil.decompress; any failure leaves text null, and the reply
                            // is ignored.
                            byte[] bb = reader.readBytes(reader.readShort());
                            text = new String(DensityUtil.decompress(bb), "UTF-8");
                        } catch (Exception e) {
                        }
                    } else {
                        text = reader.readString();
                    }
                    if (!TextUtils.isEmpty(text)) {
                        AbnormalChangeVo vo = new AbnormalChangeVo();
                        vo.decodeJson(text);
                        // If the JSON has no data, abnormalList and both maps keep their previous
                        // contents, but the dict merge, the redraw and the rebuild below still
                        // run.
                        if (vo.data != null) {
                            this.abnormalList = vo.data;
                            this.changesByTime.clear();
                            this.stockCodes.clear();
                            for (AbnormalChangeVo.dataItem tmpVo : vo.data) {
                                List<AbnormalChangeVo.dataItem> list = this.changesByTime.get(tmpVo.time.replace(":", ""));
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(tmpVo);
                                this.changesByTime.put(tmpVo.time.replace(":", ""), list);
                                if (tmpVo.stks != null && tmpVo.stks.size() > 0) {
                                    for (AbnormalChangeVo.stksItem stocksItem : tmpVo.stks) {
                                        this.stockCodes.put(stocksItem.schg, "");
                                    }
                                }
                            }
                        }
                        if (vo.dict != null) {
                            for (AbnormalChangeVo.dictItem item : vo.dict) {
                                this.typeNames.put(item.type, item.show);
                            }
                        }
                        this.chartView.postInvalidate();
                        rebuildList();
                    }
                }
            }
            reader.close();
        }
    }

    /**
     * Rebuilds the event list from abnormalList. Each event gets a title row (time label, dot,
     * name, type) followed by rows of two stock cells: the event's own stock first, then its
     * related stocks. Each cell gets a price label showing "--" until updatePrices fills it, a
     * code added to stockCodeList, and code and name tags for onClick. A null or empty list shows
     * the no-change placeholder and returns.
     */
    public final void rebuildList() {
        // Old views and both lookup maps are cleared first, so no stale label gets updated or
        // selected.
        this.changes_list_layout.removeAllViews();
        this.valueViewsByCode.clear();
        this.timeViewsByKey.clear();
        if (this.abnormalList == null || this.abnormalList.size() <= 0) {
            this.no_change_iv_layout.setVisibility(View.VISIBLE);
            return;
        }
        // A full-height line half a dip wide at 57 dip from the left, added before the list so the
        // list is drawn over it.
        View v = new View(getContext());
        v.setBackgroundColor(this.separatorColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.dip1Px / 2, -1);
        layoutParams.leftMargin = 57 * this.dip1Px;
        this.changes_list_layout.addView(v, layoutParams);
        LinearLayout layout_list = new LinearLayout(getContext());
        layout_list.setOrientation(LinearLayout.VERTICAL);
        // Walks from the last event to the first, so the last event in the reply appears at the
        // top.
        for (int i = this.abnormalList.size() - 1; i >= 0; i--) {
            LinearLayout item_layout = new LinearLayout(getContext());
            item_layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout title_layout = new LinearLayout(getContext());
            title_layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView time_tv = new TextView(getContext());
            time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            // A label matches the selection by the same time + "+" + code key stored in
            // timeViewsByKey below, so a selection survives a rebuild.
            if ((this.abnormalList.get(i).time + "+" + this.abnormalList.get(i).code).equals(this.selectedChangeTime)) {
                time_tv.setTextColor(-1);
                time_tv.setBackgroundColor(-1099463);
            } else {
                time_tv.setTextColor(this.normalTextColor);
            }
            time_tv.setText(this.abnormalList.get(i).time);
            time_tv.setMaxLines(1);
            time_tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(this.dip1Px * 37, -2);
            timeParams.gravity = Gravity.CENTER_VERTICAL;
            title_layout.addView(time_tv, timeParams);
            this.timeViewsByKey.put(this.abnormalList.get(i).time + "+" + this.abnormalList.get(i).code, time_tv);
            ImageView marker_iv = new ImageView(getContext());
            marker_iv.setImageResource(this.noChangeRoundImage);
            LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(this.dip1Px * 10, this.dip1Px * 10);
            markerParams.leftMargin = this.dip1Px * 5;
            markerParams.gravity = Gravity.CENTER_VERTICAL;
            title_layout.addView(marker_iv, markerParams);
            TextView msg_tv = new TextView(getContext());
            msg_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            msg_tv.setTextColor(this.nameTextColor);
            msg_tv.setText(this.abnormalList.get(i).name);
            LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(-2, -2);
            msgParams.leftMargin = this.dip1Px * 5;
            msgParams.gravity = Gravity.CENTER_VERTICAL;
            title_layout.addView(msg_tv, msgParams);
            TextView type_tv = new TextView(getContext());
            type_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // Types 6 and 8 use highlightColor; every other type uses typeColor.
            if (this.abnormalList.get(i).type == 6 || this.abnormalList.get(i).type == 8) {
                type_tv.setTextColor(this.highlightColor);
            } else {
                type_tv.setTextColor(this.typeColor);
            }
            // The name comes from dict entries of this reply or an earlier one.
            type_tv.setText(this.typeNames.get(Integer.valueOf(this.abnormalList.get(i).type)));
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(-2, -2);
            typeParams.leftMargin = this.dip1Px * 2;
            typeParams.gravity = Gravity.CENTER_VERTICAL;
            title_layout.addView(type_tv, typeParams);
            item_layout.addView(title_layout);
            // The number of cells is the event's own stock plus its related stocks.
            int printNum = 1;
            if (this.abnormalList.get(i).stks != null && this.abnormalList.get(i).stks.size() > 0) {
                printNum = 1 + this.abnormalList.get(i).stks.size();
            }
            // Two cells per row, so j steps by 2. With 4 related stocks, printNum is 5 and the
            // rows are j = 0 (own stock, related 0), j = 2 (related 1 and 2) and j = 4 (related 3
            // and an empty right cell).
            for (int j = 0; j < printNum; j = j + 1 + 1) {
                LinearLayout print_layout = new LinearLayout(getContext());
                print_layout.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout left_layout = new RelativeLayout(getContext());
                left_layout.setPadding(this.dip1Px * 2, this.dip1Px * 2, this.dip1Px * 2, this.dip1Px * 2);
                left_layout.setBackgroundColor(this.itemBgColor);
                int height = 0;
                if (j < printNum) {
                    height = -2;
                    TextView msg_left_tv = new TextView(getContext());
                    msg_left_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    String stkName = "";
                    String stkCode = "";
                    // Cell 0 is the event's own stock; a left cell with j > 0 is related stock j -
                    // 1, because the own stock takes the first slot.
                    if (j == 0) {
                        msg_left_tv.setTextColor(this.leadNameColor);
                        stkName = this.abnormalList.get(i).name;
                        stkCode = this.abnormalList.get(i).code;
                    } else {
                        msg_left_tv.setTextColor(this.stockNameColor);
                        stkName = this.abnormalList.get(i).stks.get(j - 1).snm;
                        stkCode = this.abnormalList.get(i).stks.get(j - 1).sc;
                    }
                    msg_left_tv.setText(stkName);
                    RelativeLayout.LayoutParams msgLeftParams = new RelativeLayout.LayoutParams(-2, -2);
                    msgLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    msgLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    msgLeftParams.leftMargin = this.dip1Px * 5;
                    left_layout.addView(msg_left_tv, msgLeftParams);
                    TextView price_tv = new TextView(getContext());
                    price_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    price_tv.setTextColor(this.highlightColor);
                    price_tv.setText("--");
                    RelativeLayout.LayoutParams priceLeftParams = new RelativeLayout.LayoutParams(-2, -2);
                    priceLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    priceLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    priceLeftParams.rightMargin = this.dip1Px * 5;
                    left_layout.addView(price_tv, priceLeftParams);
                    // The contains check keeps each code once in the price request.
                    if (!this.stockCodeList.contains(stkCode)) {
                        this.stockCodeList.add(stkCode);
                    }
                    // A code can appear in several events, so labels are collected per code.
                    List<TextView> tvList = this.valueViewsByCode.get(stkCode);
                    if (tvList == null) {
                        tvList = new ArrayList<>();
                    }
                    tvList.add(price_tv);
                    left_layout.setTag(R.id.tag_code, stkCode);
                    left_layout.setTag(R.id.tag_name, stkName);
                    this.valueViewsByCode.put(stkCode, tvList);
                }
                // Equal weights give each of the two cells half the width.
                LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(0, height, 1.0f);
                leftLayoutParams.rightMargin = this.dip1Px * 5;
                print_layout.addView(left_layout, leftLayoutParams);
                left_layout.setOnClickListener(this);
                RelativeLayout right_layout = new RelativeLayout(getContext());
                right_layout.setPadding(this.dip1Px * 2, this.dip1Px * 2, this.dip1Px * 2, this.dip1Px * 2);
                right_layout.setBackgroundColor(this.itemBgColor);
                int rightHeight = 0;
                // Right cell j + 1 is related stock j. When that stock does not exist, the cell
                // gets height 0 and no tags, which keeps the left cell at half width; clicking it
                // does nothing in onClick.
                if (j + 1 < printNum) {
                    rightHeight = -2;
                    TextView msg_right_tv = new TextView(getContext());
                    msg_right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    msg_right_tv.setTextColor(this.stockNameColor);
                    String rightStkName = this.abnormalList.get(i).stks.get(j).snm;
                    msg_right_tv.setText(rightStkName);
                    String rightStkCode = this.abnormalList.get(i).stks.get(j).sc;
                    RelativeLayout.LayoutParams msgRightParams = new RelativeLayout.LayoutParams(-2, -2);
                    msgRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    msgRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    msgRightParams.leftMargin = this.dip1Px * 5;
                    right_layout.addView(msg_right_tv, msgRightParams);
                    TextView price_right_tv = new TextView(getContext());
                    price_right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    price_right_tv.setTextColor(this.highlightColor);
                    price_right_tv.setText("--");
                    RelativeLayout.LayoutParams priceRightParams = new RelativeLayout.LayoutParams(-2, -2);
                    priceRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    priceRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    priceRightParams.rightMargin = this.dip1Px * 5;
                    right_layout.addView(price_right_tv, priceRightParams);
                    if (!this.stockCodeList.contains(rightStkCode)) {
                        this.stockCodeList.add(rightStkCode);
                    }
                    List<TextView> rightTvList = this.valueViewsByCode.get(rightStkCode);
                    if (rightTvList == null) {
                        rightTvList = new ArrayList<>();
                    }
                    rightTvList.add(price_right_tv);
                    this.valueViewsByCode.put(rightStkCode, rightTvList);
                    right_layout.setTag(R.id.tag_code, rightStkCode);
                    right_layout.setTag(R.id.tag_name, rightStkName);
                }
                LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(0, rightHeight, 1.0f);
                rightLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                print_layout.addView(right_layout, rightLayoutParams);
                right_layout.setOnClickListener(this);
                LinearLayout.LayoutParams printParams = new LinearLayout.LayoutParams(-1, -2);
                printParams.leftMargin = this.dip1Px * 50;
                printParams.rightMargin = this.dip1Px * 20;
                printParams.topMargin = this.dip1Px * 10;
                item_layout.addView(print_layout, printParams);
            }
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.topMargin = this.dip1Px * 5;
            layout_list.addView(item_layout, itemParams);
        }
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -2);
        listParams.leftMargin = this.dip1Px * 10;
        this.changes_list_layout.addView(layout_list, listParams);
        this.no_change_iv_layout.setVisibility(View.GONE);
        // Starts the 15 s price loop at once for the codes just listed.
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        // Cells tagged with a code open the stock detail page for that code and name. The date
        // label opens a full-screen calendar popup, built on first use and reused afterwards; each
        // time it opens, it is set to selectedCalendar and limited to dates up to today.
        if (v.getTag(R.id.tag_code) != null) {
            String code = (String) v.getTag(R.id.tag_code);
            String name = (String) v.getTag(R.id.tag_name);
            Bundle extra = CommonHelper.twoStringBundle("code", code, "name", name);
            StockNavigator.openStockDetail(getRootView().getContext(), new StockVo(name, code, 1, false), extra);
        } else if (v.getId() == R.id.date_tv) {
            if (this.datePopup == null) {
                this.datePopup = new FixedPopupWindow();
                this.datePopup.setBackgroundDrawable(new ColorDrawable(0));
                this.datePopup.setFocusable(true);
                this.datePopup.setOutsideTouchable(true);
                View calendarView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_pop_layout, null);
                // Clicks and date changes are handled by listener objects that hold this view.
                calendarView.setOnClickListener(new CalendarPopupClickListener(this));
                this.calendarView = (MaterialCalendarView) calendarView.findViewById(R.id.calender_view);
                this.calendarView.setOnDateChangedListener(new CalendarDateChangedListener(this));
                this.calendarView.setShowOtherDates(6);
                this.calendarView.setArrowColor(-16739329);
                this.calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_left));
                this.calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.tbl_arrow_right));
                this.calendarView.setSelectionColor(getResources().getColor(R.color.red));
                this.calendarView.setHeaderTextAppearance(R.style.TextAppearance_AppCompat_Medium);
                this.calendarView.setWeekDayTextAppearance(R.style.TextAppearance_AppCompat_Medium);
                this.calendarView.setDateTextAppearance(R.style.CustomDayTextAppearance);
                this.calendarView.setTitleFormatter(new com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
                this.calendarView.setWeekDayFormatter(new com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
                this.calendarView.setTileSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, getResources().getDisplayMetrics()));
                this.calendarView.setTitleAnimationOrientation(0);
                this.datePopup.setAnimationStyle(R.style.AnimPopwindow);
                this.datePopup.setContentView(calendarView);
                this.datePopup.setWidth(-1);
                this.datePopup.setHeight(-1);
                this.datePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
            }
            // Calendar field 2 is MONTH and 5 is DAY_OF_MONTH. selectedCalendar must already be
            // set by setDate before the label is clicked.
            CalendarDay selectedDay = new CalendarDay(this.selectedCalendar.get(Calendar.YEAR), this.selectedCalendar.get(2), this.selectedCalendar.get(5));
            this.calendarView.setCurrentDate(selectedDay);
            this.calendarView.setSelectedDate(selectedDay);
            Calendar tmpCal = Calendar.getInstance();
            MaterialCalendarView materialCalendarView = this.calendarView;
            // The StateBuilder applies its settings together on commit: weeks start on Sunday (1),
            // the range runs from a fixed early minimum to today, and the view shows whole months.
            MaterialCalendarView.StateBuilder ruling = materialCalendarView.new StateBuilder(materialCalendarView.state, null);
            ruling.firstDayOfWeek = 1;
            ruling.minDate = new CalendarDay(1989, 1, 1);
            ruling.maxDate = new CalendarDay(tmpCal.get(Calendar.YEAR), tmpCal.get(Calendar.MONTH), tmpCal.get(Calendar.DAY_OF_MONTH));
            ruling.calendarMode = CalendarMode.MONTHS;
            ruling.commit();
            // The popup is anchored to the bottom of the current activity's window.
            this.datePopup.showAtLocation(AppContext.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.datePopup.update();
        }
    }

    /**
     * Sets the colors and placeholder images for the BLACK look or for any other look. It then has
     * the chart reload its own colors and redraw, and rebuilds the list, because rows copy colors
     * when they are created.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            this.separatorColor = -6842473;
            this.normalTextColor = -5127978;
            this.nameTextColor = -1;
            this.leadNameColor = -8616031;
            this.stockNameColor = -1710619;
            this.itemBgColor = -14736851;
            this.highlightColor = -1099463;
            this.typeColor = -16668101;
            this.change_text.setTextColor(-1);
            this.no_change_layout_iv.setImageResource(R.drawable.no_change_image_black);
            this.no_change_layout_tv_1.setTextColor(-10066330);
            this.noChangeRoundImage = R.drawable.no_change_round_image_black;
            this.no_change_layout_line_1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
            this.no_change_layout_line_2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color));
        } else {
            this.separatorColor = -6842473;
            this.normalTextColor = -14540254;
            this.nameTextColor = -14540254;
            this.leadNameColor = -10066330;
            this.stockNameColor = -14540254;
            this.itemBgColor = -986891;
            this.highlightColor = -1099463;
            this.typeColor = -16668101;
            this.change_text.setTextColor(-14540254);
            this.no_change_layout_iv.setImageResource(R.drawable.no_change_image_white);
            this.no_change_layout_tv_1.setTextColor(-10066330);
            this.noChangeRoundImage = R.drawable.no_change_round_image_white;
            this.no_change_layout_line_1.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
            this.no_change_layout_line_2.setBackgroundColor(getResources().getColor(R.color.minute_bg_line_color_white));
        }
        this.chartView.initColors();
        this.chartView.postInvalidate();
        rebuildList();
    }

    /**
     * Static entry point that loads a given date through setDate.
     */
    public static void selectDate(PlateAbnormalChangeView plateAbnormalChangeView, Date date) {
        plateAbnormalChangeView.setDate(date);
    }

    @Override
    public void handleTimeout(Requestable request) {
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Routes each reply by payload code: 2985 history, 2939 static quote, 3001 events, 2955
        // prices. Non-Packet responses, missing payloads or data, and other codes are ignored, and
        // parse exceptions are swallowed.
        if (response == null) {
            return;
        }
        if (response instanceof Packet) {
            Packet packet = (Packet) response;
            Packet.Payload payload = packet.payload;
            if (payload != null) {
                try {
                    if (payload.data != null) {
                        if (payload.code == 2985) {
                            parseMinuteData(payload.data, packet.compressed);
                            // The first event request waits for history; while the list is still
                            // null, every history reply sends message 1 again.
                            if (this.abnormalList == null) {
                                this.handler.sendEmptyMessage(1);
                            }
                        } else if (payload.code == 2939) {
                            parseRealtime(payload.data);
                        } else if (payload.code == 3001) {
                            applyAbnormalData(payload.data);
                        } else if (payload.code == 2955) {
                            updatePrices(payload.data);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads a 2955 reply: three skipped shorts, a count, then one record per stock in a fixed
     * field order. The change rate comes from latestPrice against closePrice and is written, in
     * its rate color, into every label registered for that code; codes without labels are skipped.
     * A read failure stops the loop and keeps the updates already made.
     */
    public final void updatePrices(byte[] data) {
        if (data != null && data.length != 0) {
            PacketReader reader = new PacketReader(data);
            reader.readShort();
            reader.readShort();
            reader.readShort();
            int count = reader.readShort();
            if (count > 0) {
                int i = 0;
                while (i < count) {
                    try {
                        String stockCode = reader.readString();
                        reader.readString();
                        reader.readSignedByte();
                        reader.readSignedByte();
                        int closePrice = reader.readInt();
                        reader.readInt();
                        int latestPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        String rateText = PriceFormat.formatRate(latestPrice, closePrice);
                        List<TextView> viewList = this.valueViewsByCode.get(stockCode);
                        if (viewList != null && viewList.size() > 0) {
                            for (TextView view : viewList) {
                                view.setTextColor(PriceFormat.getRateColor(latestPrice, closePrice));
                                view.setText(rateText);
                            }
                        }
                        i++;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
            reader.close();
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
    }

    /**
     * Replaces zero values in minuteData. A zero first value becomes baseValue, a forward pass
     * copies each zero from the row before, a backward pass copies from the row after, and a final
     * pass sets any remaining zeros in rows 1 onward to baseValue. The passes run over the array's
     * full length, beyond historyCount, and each pass catches its own exceptions.
     */
    public final void fillMissingValues() {
        try {
            if (this.minuteData[0][1] == 0) {
                this.minuteData[0][1] = this.baseValue;
            }
            int i = 1;
            // Take values 0, 0, 5, 0 with baseValue 4: row 0 becomes 4 and row 1 copies 4. Row 3
            // lies past this loop's end at length - 1 and is left for the later passes.
            while (i < this.minuteData.length - 1) {
                if (this.minuteData[i] != null && this.minuteData[i][1] == 0) {
                    this.minuteData[i][1] = this.minuteData[i - 1][1];
                }
                i++;
            }
        } catch (Exception e) {
        }
        try {
            int i = this.minuteData.length - 1;
            while (i >= 0) {
                if (this.minuteData[i] != null && this.minuteData[i][1] == 0) {
                    this.minuteData[i][1] = this.minuteData[i + 1][1];
                }
                i--;
            }
        } catch (Exception e) {
        }
        // Starts at the last row and stops before row 0, which the first pass already handled.
        for (int i = this.minuteData.length - 1; i > 0; i--) {
            try {
                if (this.minuteData[i][1] == 0) {
                    this.minuteData[i][1] = this.baseValue;
                }
            } catch (Exception e) {
            }
        }
    }
}
