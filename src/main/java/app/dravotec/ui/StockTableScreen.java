package app.dravotec.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

/**
 * The plates of a market as tiles ("market_vo"; all plates, -100, without one): a tile shows the
 * plate, its leading stock and its change on the colour of the change. The header's column sorts by
 * the change, a tile opens the plate's stocks (PlateListScreen). The rows come a page at a time as
 * 2990 lists with the leading stock (FIELD_CFG).
 */
public class StockTableScreen extends BaseMarketFragment {
    /** The 2990 sort column of each header column: the change. */
    public static final int[] HEADER_SORT_KEYS = {1};
    public static final int PAGE_SIZE = 30;

    public TableLayoutGroup tableGroup;
    public MarketVo marketVo;
    public Drawable riseDrawable;
    public Drawable fallDrawable;
    public Drawable flatDrawable;
    public float textSizeLarge;
    public float textSizeMedium;
    public float textSizeSmall;
    public int sortKey = HEADER_SORT_KEYS[0];
    public byte sortOrder;
    public ScreenRequest listRequest;

    public static StockTableScreen newInstance(Bundle args) {
        StockTableScreen page = new StockTableScreen();
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        marketVo = args != null ? (MarketVo) args.getParcelable("market_vo") : null;
        if (marketVo == null) {
            marketVo = new MarketVo("", false, false, -100);
        }
        riseDrawable = new ColorDrawable(PriceFormat.colorOfIntSign(1));
        fallDrawable = new ColorDrawable(PriceFormat.colorOfIntSign(-1));
        flatDrawable = new ColorDrawable(PriceFormat.colorOfIntSign(0));
        float density = getResources().getDisplayMetrics().scaledDensity;
        textSizeLarge = 15 * density;
        textSizeMedium = 13 * density;
        textSizeSmall = 11 * density;
        tableGroup = new TableLayoutGroup(getActivity());
        tableGroup.setHeaderColumn(new String[]{"涨幅"});
        tableGroup.setColumnClickable(new boolean[]{true});
        tableGroup.setContinuousLoading(true);
        tableGroup.setOnDrawContentCellCallBack(new CellDrawer(this));
        tableGroup.setOnTableLayoutClickListener(new TableRowClickListener(this));
        tableGroup.setOnLoadingListener(new PageLoadListener(this));
        tableGroup.setOnContentScrollChangeListener(new ScrollChangeListener2(this));
        loadPage(0, true);
        return tableGroup;
    }

    public ScreenRequest buildRequest(int start) {
        PacketWriter packet = new PacketWriter(2990);
        packet.writeShort(marketVo.getId());
        packet.writeInt(Stock2990Vo.FIELD_CFG);
        packet.writeByte(sortKey);
        packet.writeByte(sortOrder);
        packet.writeShort(start);
        packet.writeShort(PAGE_SIZE);
        ScreenRequest request = new ScreenRequest(packet);
        request.extra = start;
        registRequestListener(request);
        return request;
    }

    /** Asks for the rows from start on; a new first page (start 0) replaces the rows. */
    public void loadPage(int start, boolean showLoading) {
        listRequest = buildRequest(start);
        sendRequest(listRequest, showLoading);
    }

    /** The rows moved: the repeated request now starts at the first row shown. */
    public void onContentScrolled(int dy) {
        setAutoRequest(buildRequest(tableGroup.getContentVisibleBeginPosition()));
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
        if (payload == null || payload.code != 2990 || payload.data == null || tableGroup == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        int market = reader.readShort();
        int mask = reader.readInt();
        reader.readShort();
        int count = reader.readShort();
        ArrayList<TableLayoutGroup.TableRow> rows = new ArrayList<>();
        Stock2990Vo vo = new Stock2990Vo();
        for (int i = 0; i < count && vo.decode(reader, market, mask); i++) {
            MarketStockVo stock = new MarketStockVo(vo.name, vo.code, vo.type);
            stock.setDecl(vo.decLen);
            stock.setZs(vo.zshou);
            stock.setZxData(vo.zx);
            TableLayoutGroup.TableRow row = new TableLayoutGroup.TableRow();
            // the tile (plate#leading stock#change) is drawn, the plate's name opens it
            row.values = new String[]{vo.name + "#" + (vo.up_cfg_name == null ? "" : vo.up_cfg_name) + "#" + stock.getZf()};
            row.cells = new String[]{vo.name};
            row.tags = new Object[]{vo.code, marketVo.getId()};
            rows.add(row);
        }
        reader.close();
        Object start = ((ScreenRequest) request).extra;
        tableGroup.refreshData(rows, start instanceof Integer ? (Integer) start : 0);
        tableGroup.setMoreRefresh(false);
    }
}
