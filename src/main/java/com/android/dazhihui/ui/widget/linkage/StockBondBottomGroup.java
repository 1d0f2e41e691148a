/*
 * Shows a sortable, paged list of bonds for one market in a TableLayoutGroup and keeps it
 * refreshed through protocol 3328 requests. setMarketVo must be called before attaching, otherwise
 * loadTable and requestData do nothing. loadTable picks headers, column ids and a sort key from
 * HeaderConfigFactory by market name, chooses the sort column, then calls requestData. requestData
 * sends one immediate request and registers a periodic auto request starting at the same row.
 * Replies reach handleResponse and then handleStockData, which decodes rows and places them at the
 * request's start position. Header clicks change sortType and sequenceId and re-request, row and
 * column clicks go to ItemClickListener, and a plate click opens the stock detail screen.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.ads.AppSettings2;
import app.format.HeaderConfigFactory;
import app.format.StockNavigator;
import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.stock.detail.BondListRequestAdapter;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

public class StockBondBottomGroup extends FrameLayout implements RequestListener, TableLayoutGroup.CellRenderer, TableLayoutGroup.TableClickListener {
    /**
     * Key into firstLoadFlags, so the first response for each index moves the table to the sort
     * column only once.
     */
    public int childIndex;
    /**
     * Sort ids per column taken from the header config without copying; column index i sorts by id
     * columnIds[i].
     */
    public int[] columnIds;
    /**
     * Reset to false by loadTable; while false, handleStockData tells the table whether more rows
     * remain below.
     */
    public boolean continuousLoadingDisabled;
    public final SparseBooleanArray firstLoadFlags;
    public String[] headers;
    public ItemClickListener itemClickListener;
    /**
     * Copied from marketVo in loadTable. Ids 106 and 107 send no requests at all.
     */
    public int marketId;
    public MarketVo marketVo;
    /**
     * Key from the header config, written as a long into every 3328 packet.
     */
    public long requestKey;
    public final RequestAdapter requestAdapter;
    /**
     * Column id currently sorted on, written as a byte. 0 makes loadTable use the config's default
     * column.
     */
    public int sequenceId;
    public float smallTextSize;
    /**
     * 0 is written to the packet as 1 and any other value as 0. sortBy and the header indicator
     * get sortType != 0.
     */
    public byte sortType;
    public int sortColumn;
    public TableLayoutGroup table;
    public float textSize;

    public interface ItemClickListener {
        /**
         * position is the column index for column clicks and the row index for row clicks.
         */
        void onItemClick(int position, String bondCode, String stockCode, TableLayoutGroup.RowData rowData);
    }

    public StockBondBottomGroup(Context context) {
        super(context);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.continuousLoadingDisabled = false;
        this.childIndex = 0;
        // Request adapter built with this view passed in. Sending, auto-repeat and stopping all go
        // through it.
        this.requestAdapter = new BondListRequestAdapter(this);
        this.firstLoadFlags = new SparseBooleanArray();
        initTable();
    }

    public StockBondBottomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.continuousLoadingDisabled = false;
        this.childIndex = 0;
        this.requestAdapter = new BondListRequestAdapter(this);
        this.firstLoadFlags = new SparseBooleanArray();
        initTable();
    }

    public StockBondBottomGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.continuousLoadingDisabled = false;
        this.childIndex = 0;
        this.requestAdapter = new BondListRequestAdapter(this);
        this.firstLoadFlags = new SparseBooleanArray();
        initTable();
    }

    /**
     * The table is created once per view and fills the width, with its own refresh turned off.
     */
    public final void initTable() {
        this.table = new TableLayoutGroup(getContext());
        this.table.setDisableRefresh(true);
        addView(this.table, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the same packet as requestData, with a different tag, and installs it as the
     * adapter's auto request so it repeats at the period set in requestData. Construction errors
     * are swallowed, leaving no auto request set.
     */
    private void setAutoRefresh(int begin) {
        if (this.marketVo == null || this.marketId == 106 || this.marketId == 107) {
            return;
        }
        try {
            PacketWriter packet = new PacketWriter(3328);
            packet.writeShort(begin);
            packet.writeShort(5);
            packet.writeByte(this.sequenceId);
            // The direction byte is inverted relative to sortType; see the sortType field.
            packet.writeByte(this.sortType == 0 ? 1 : 0);
            packet.writeLong(this.requestKey);
            packet.tag = "市场-自动包-子市场名=" + this.marketVo.getName() + "PROTOCOL_3328 ";
            BaseRequest request = new ScreenRequest(packet);
            // The start row rides along in extra. handleStockData reads it back for both row
            // placement and the more-rows check.
            request.extra = begin;
            this.requestAdapter.registRequestListener(request);
            setAutoRequest(request);
        } catch (Exception e) {
        }
    }

    private void setAutoRequest(Requestable request) {
        this.requestAdapter.setAutoRequest(request);
    }

    private void setAutoRequestPeriod(long sleep) {
        this.requestAdapter.setAutoRequestPeriod(sleep);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads only if the adapter is not already auto-sending, which avoids a second load when
        // the view is reattached.
        if (!this.requestAdapter.isAutoSend()) {
            loadTable();
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the adapter so requests end once the view leaves the window.
        this.requestAdapter.stop();
    }

    public void setMarketVo(MarketVo marketVo) {
        this.marketVo = marketVo;
    }

    public void loadTable() {
        if (this.marketVo == null) {
            return;
        }
        // The period itself is set afterwards by requestData.
        this.requestAdapter.startAutoRequestPeriod();
        // Sizes for the upper and lower text lines in drawCell.
        this.textSize = getResources().getDimension(R.dimen.dip15);
        this.smallTextSize = getResources().getDimension(R.dimen.font_smallest);
        this.table.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        MarketVo marketVo = this.marketVo;
        this.continuousLoadingDisabled = false;
        this.marketId = marketVo.getId();
        // Looks up by market name, then by the name repeated twice, then falls back to the default
        // config.
        HeaderConfigFactory.ChildHeaderConfig headerConfig = HeaderConfigFactory.find(this.marketVo.getName());
        if (headerConfig == null) {
            headerConfig = HeaderConfigFactory.find(this.marketVo.getName() + marketVo.getName());
        }
        if (headerConfig == null) {
            headerConfig = HeaderConfigFactory.findDefault();
        }
        this.requestKey = headerConfig.key;
        this.headers = new String[headerConfig.headerTexts.length];
        // headers and clickable are copied. columnIds keeps the config's own array.
        System.arraycopy(headerConfig.headerTexts, 0, this.headers, 0, headerConfig.headerTexts.length);
        boolean[] clickable = new boolean[headerConfig.clickable.length];
        System.arraycopy(headerConfig.clickable, 0, clickable, 0, headerConfig.clickable.length);
        this.columnIds = headerConfig.columnIds;
        // keep the current sort column if its id is still offered, else fall back to the default column
        boolean found = false;
        if (this.columnIds != null && this.sequenceId != 0) {
            for (int i = 0; i < this.columnIds.length; i++) {
                if (this.sequenceId == this.columnIds[i]) {
                    this.sortColumn = i;
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            this.sortColumn = headerConfig.defaultIndex;
            // An out-of-range default index or missing ids give sequenceId 0.
            this.sequenceId = (this.columnIds != null && this.sortColumn >= 0 && this.sortColumn < this.columnIds.length) ? this.columnIds[this.sortColumn] : 0;
        }
        this.table.reset();
        this.table.setContinuousLoading(!this.continuousLoadingDisabled);
        this.table.setFirstColomnMaxWidth(0.4f);
        this.table.setColumnClickable(clickable);
        this.table.setColumnDrawable(new boolean[]{false, true, true});
        this.table.setHeaderColumn(this.headers);
        this.table.setColumnAlign(Paint.Align.CENTER);
        this.table.setFirstColumnHeadAlign(Paint.Align.CENTER);
        // Must follow setHeaderColumn so the indicator targets an existing column.
        this.table.sortBy(this.sortColumn, this.sortType != 0);
        this.table.setOnDrawContentCellCallBack(this);
        this.table.setOnTableLayoutClickListener(this);
        this.table.setPullDownLoading(false);
        this.table.setContentRowHeight(getResources().getDimensionPixelOffset(R.dimen.dip50));
        applyTheme(AppSettings2.getInstance().lookFace);
        if (this.table != null) {
            // Requests from the first visible row so the data matches what is on screen.
            requestData(this.table.getContentVisibleBeginPosition());
        } else {
            requestData(0);
        }
    }

    /**
     * Refresh interval is in seconds, with 0 or less meaning 5; e.g. 3 gives a 3000 ms period. The
     * immediate request is skipped for markets 106 and 107 or a null marketVo. setAutoRefresh is
     * still called and applies the same checks itself.
     */
    public void requestData(int begin) {
        int interval = AppConfig.getInstance().refreshInterval;
        if (interval <= 0) {
            interval = 5;
        }
        setAutoRequestPeriod(interval * 1000L);
        if (this.marketId != 106 && this.marketId != 107 && this.marketVo != null) {
            try {
                PacketWriter packet = new PacketWriter(3328);
                packet.writeShort(begin);
                packet.writeShort(5);
                packet.writeByte(this.sequenceId);
                packet.writeByte(this.sortType == 0 ? 1 : 0);
                packet.writeLong(this.requestKey);
                packet.tag = "市场-子市场名=" + this.marketVo.getName() + "PROTOCOL_3328 ";
                BaseRequest request = new ScreenRequest(packet);
                request.extra = begin;
                this.requestAdapter.registRequestListener(request);
                this.requestAdapter.sendRequest(request);
            } catch (Exception e) {
            }
        }
        setAutoRefresh(begin);
    }

    /**
     * Decodes the count and total header, then count rows in order. Each parseContent advances the
     * shared reader, so rows must be read sequentially. Null payload data leaves the table
     * untouched.
     */
    public final void handleStockData(Requestable requestable, Packet.Payload payload) {
        Stock3328Vo stockVo = new Stock3328Vo(null);
        byte[] data = payload.data;
        if (data != null && this.table != null) {
            PacketReader reader = new PacketReader(data);
            stockVo.decodeHeader(reader);
            int count = stockVo.getCount();
            int total = stockVo.getTotal();
            if (!this.continuousLoadingDisabled) {
                // Begin 20, count 20 and total 50 gives 40 < 50, so the table keeps loading
                // further rows.
                boolean isMore = requestable.getExtra() != null && ((Integer) requestable.getExtra()).intValue() + count < total;
                this.table.setLoadingDown(isMore);
            }
            ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Arrays sized to headers, so getData fills one text and one colour per column
                // name.
                String[] strings = new String[this.headers.length];
                int[] colors = new int[this.headers.length];
                stockVo.parseContent(reader);
                stockVo.getData(this.headers, strings, colors);
                TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                rowData.texts = strings;
                rowData.styles = colors;
                rowData.rowType = 12;
                rowData.displayCode = Functions.stripMarketPrefix(stockVo.getBondCode());
                // keys[0] is the bond code and keys[1] the stock code. The click handlers read
                // them back in this order.
                rowData.keys = new Object[]{stockVo.getBondCode(), stockVo.getStockCode()};
                rows.add(rowData);
            }
            reader.close();
            int position = 0;
            if (requestable.getExtra() != null) {
                position = ((Integer) requestable.getExtra()).intValue();
            }
            this.table.setRows(rows, position);
            // SparseBooleanArray returns the default true for an unseen childIndex, so only the
            // first response per index selects the sort column.
            if (this.firstLoadFlags.get(this.childIndex, true) && this.columnIds != null && this.table != null) {
                this.table.setSelection(this.sortColumn);
            }
            this.firstLoadFlags.put(this.childIndex, false);
        }
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.CellRenderer
    public void drawCell(Canvas canvas, Paint paint, Rect rect, String text, int textColor) {
        canvas.save();
        if (text.contains("#")) {
            String[] values = text.split("#");
            String upperText = values[0];
            String lowerText = values[1];
            int left = rect.left;
            // Taken from the original left before the inset: left 0 and width 200 give 150.
            int datePadding = (rect.width() * 3) / 4 + left;
            // Insets the passed rect itself by 10 px on each side.
            rect.left += 10;
            rect.top += 10;
            rect.right -= 10;
            rect.bottom -= 10;
            paint.setFakeBoldText(false);
            paint.setColor(textColor);
            paint.setTextSize(this.textSize);
            // Splits leftover height into three equal gaps (above, between, below): an inset
            // height of 80 with sizes 30 and 20 gives 10, so the upper line sits at top+10 and the
            // lower at top+50.
            int gap = (int) (rect.height() - this.textSize - this.smallTextSize) / 3;
            this.table.drawText(upperText, datePadding, rect.top + gap, Paint.Align.RIGHT, canvas, paint);
            paint.setTextSize(this.smallTextSize);
            this.table.drawText(lowerText, datePadding, (gap * 2) + rect.top + (int) this.textSize, Paint.Align.RIGHT, canvas, paint);
        }
        canvas.restore();
    }

    @Override
    public void handleTimeout(Requestable request) {
    }

    @Override
    public void netException(Requestable request, Exception exception) {
    }

    /**
     * Only Packet payloads with code 3328 reach handleStockData. Any exception while handling is
     * swallowed, leaving the table as it was.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        try {
            Packet taskNote = (Packet) response;
            if (taskNote == null) {
                return;
            }
            Packet.Payload payload = taskNote.payload;
            if (payload.code == 3328) {
                handleStockData(request, payload);
            }
        } catch (Exception e) {
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clicking the current sort column flips sortType, and a new column sets its id with sortType
     * 0. For example, with sequenceId 12 and sortType 0, clicking id 12 gives sortType 1, while
     * clicking id 13 gives sequenceId 13 and sortType 0. Out-of-range columns map to id 0.
     */
    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableHeaderClick(int col) {
        int seqId;
        if (this.columnIds != null && col >= 0 && col < this.columnIds.length) {
            seqId = this.columnIds[col];
        } else {
            seqId = 0;
        }
        if (this.sequenceId == seqId) {
            this.sortType = (byte) (this.sortType != 0 ? 0 : 1);
        } else {
            this.sequenceId = seqId;
            this.sortType = (byte) 0;
        }
        TableLayoutGroup table = this.table;
        // Sets the table's sort indicator fields directly and redraws before new data arrives.
        table.sortColumnIndex = col;
        table.sortOrderFlag = this.sortType != 0;
        table.contentView.invalidate();
        this.table.refresh();
        if (this.table != null) {
            requestData(this.table.getContentVisibleBeginPosition());
        } else {
            requestData(0);
        }
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int col, int row) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(col, (String) rowData.keys[0], (String) rowData.keys[1], rowData);
        }
    }

    /**
     * The list starts with the clicked row and then adds every row of the table's data model, so
     * the clicked row appears twice. The detail screen opens at index 0 with that first entry in
     * the bundle under stock_vo.
     */
    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
        Vector<StockVo> stockVos = new Vector<>();
        stockVos.add(new StockVo(rowData.texts[0], (String) rowData.keys[0], rowData.rowType, false));
        for (TableLayoutGroup.RowData row : this.table.getDataModel()) {
            stockVos.add(new StockVo(row.texts[0], (String) row.keys[0], row.rowType, row.flagged));
        }
        Bundle b = new Bundle();
        b.putParcelable("stock_vo", stockVos.get(0));
        StockNavigator.openStockDetail(AppContext.getInstance().getContext(), stockVos, 0, b);
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int row) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(row, (String) rowData.keys[0], (String) rowData.keys[1], rowData);
        }
    }

    /**
     * Takes effect on the next loadTable or requestData.
     */
    public void setSortType(byte sortType) {
        this.sortType = sortType;
    }

    /**
     * Set before loadTable to keep a chosen column if the header config offers its id.
     */
    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    /**
     * Ordinal 0 applies the black list background and ordinal 1 the white one, both clearing the
     * header separator and header resource. Other ordinals change nothing.
     */
    public void applyTheme(LookFace face) {
        Resources resources = getContext().getResources();
        switch (face.ordinal()) {
            case 0:
                if (this.table != null) {
                    this.table.setHeaderSeparatorColorRes(0);
                    this.table.setHeaderResId(0);
                    this.table.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.theme_black_market_list_bg, null));
                    this.table.applyTheme(face);
                    return;
                }
                return;
            case 1:
                if (this.table != null) {
                    this.table.setHeaderSeparatorColorRes(0);
                    this.table.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.theme_white_market_list_bg, null));
                    this.table.setHeaderResId(0);
                    this.table.applyTheme(face);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
