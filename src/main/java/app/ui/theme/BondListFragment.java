/*
 * Shows a paged bond list for one publisher in a TableLayoutGroup. onCreate reads the publisher
 * code from the arguments, and onCreateView inflates the layout and finds the table.
 * onActivityCreated copies the column headers, sets a page size of 30, configures the table,
 * attaches the loading, scroll and click listeners, and requests the first page. Every request is
 * a 3364 packet carrying the publisher code, start offset and count. The start is also stored in
 * request.extra, so handleResponse can place the parsed rows at that offset in the table.
 */
package app.ui.theme;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings2;
import app.format.HeaderConfigFactory;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3364;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class BondListFragment extends BaseFragment {

    public static final String TAG = BondListFragment.class.getSimpleName();

    /**
     * Header names copied from the "债券市场" header config. They also decide which fields
     * BondDetailItem.getData writes into each row, and the row arrays are sized to their count.
     */
    public String[] columns;

    public TableLayoutGroup table;

    /**
     * Rows asked for per request; the value is set to 30 in onActivityCreated and is 0 until then.
     */
    public int pageCount;

    /**
     * Read from the "publisherCode" argument and written into every request. It stays 0 when no
     * arguments are supplied, and Bundle.getInt also returns 0 for a missing key.
     */
    public int publisherCode;

    /**
     * Sets the auto-refresh period from AppConfig refreshInterval, treated as seconds: 3 gives
     * 3000 ms, and 0 or a negative value gives 5000 ms. It then sends one request now and
     * registers a second, separately built request with the same content for periodic resending.
     */
    public void loadData(int position, boolean onScroll) {
        int auto = AppConfig.getInstance().refreshInterval;

        if (auto <= 0) {
            auto = 5;
        }

        setAutoRequestPeriod(auto * 1000L);
        sendRequest(buildRequest(position));
        setAutoRequest(buildRequest(position));
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (table != null) {
            table.applyLookFace(lookFace);
        }

        // getActivity() is needed below for the color lookups, so no palette is applied while the
        // fragment is detached.
        if (lookFace == null || getActivity() == null) {
            return;
        }

        // Only ordinals 0 and 1 get header and background colors, taken from the black and white
        // resources; any other look face only receives the applyLookFace call made above.
        switch (lookFace.ordinal()) {
            case 0:
                if (table != null) {
                    table.setHeaderSeparatorColorRes(0);
                    table.setHeaderResId(R.color.option_black_blue1);
                    table.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    table.applyLookFace(lookFace);
                }
                break;
            case 1:
                if (table != null) {
                    table.setHeaderSeparatorColorRes(0);
                    table.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    table.setHeaderResId(R.color.white);
                    table.applyLookFace(lookFace);
                }
                break;
        }
    }

    /**
     * Packet layout, in order: short 0, int publisher code, int start, int count, long 1023. The
     * tag repeats these values as readable text for logging.
     */
    public final ScreenRequest buildRequest(int start) {
        // 1. 构造3364请求包
        ScreenRequest request = new ScreenRequest();
        // 3364 债券列表
        int publisherCode = this.publisherCode;

        int count = pageCount;

        PacketWriter writer = new PacketWriter(3364);
        writer.writeShort(0);
        writer.writeInt(publisherCode); //发行人代码
        writer.writeInt(start);         //起始位置
        writer.writeInt(count);         //请求数量
        writer.writeLong(1023);
        writer.tag = "3364 债券列表-" + "0,publisherCode=" + publisherCode
                + ",start=" + start
                + ",count=" + count
                + ",property:1023";
        request.addPacket(writer);

        request.name = "债券列表-3364";
        request.setListener(this);
        // handleResponse reads this back to learn which table offset the returned rows belong to.
        request.extra = start;

        return request;
    }

    /**
     * Sends a single request and leaves the auto-refresh request unchanged.
     */
    public final void requestPage(int start) {
        ScreenRequest request = buildRequest(start);
        sendRequest(request);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet packet = (Packet) response;

        switch (packet.payload.code) {
            case 3364:
                Bond3364 bondData = Bond3364.parse3364(packet);
                if (bondData == null || bondData.list == null) {
                    break;
                }

                Functions.log(TAG, CommonHelper.newBuilder("3364 数据请求成功").append(bondData.list).toString());

                List<BondDetailItem> list = bondData.list;
                // An empty list leaves the table as it is.
                if (list != null && list.size() > 0) {
                    ArrayList<TableLayoutGroup.TableRow2> tabRowList = new ArrayList<TableLayoutGroup.TableRow2>();

                    int i = 0;
                    while (i < list.size()) {
                        // Each BondDetailItem becomes one row. getData fills the text and color
                        // arrays in column order. tags[0] keeps the raw item code, which the click
                        // listener later reads back as a String.
                        TableLayoutGroup.TableRow2 tablerow = new TableLayoutGroup.TableRow2();
                        String str[] = new String[columns.length];
                        int color[] = new int[columns.length];
                        BondDetailItem item = list.get(i);
                        BondDetailItem.getData(columns, str, color, item);
                        tablerow.values = str;
                        tablerow.colors = color;
                        tablerow.parsedCode = Functions.parseCode(item.code);
                        tablerow.type = item.type;
                        tablerow.tags = new Object[]{item.code};
                        tabRowList.add(tablerow);
                        i++;
                    }

                    // Defaults to 0 when the request has no extra. For example, a request built
                    // with start 30 makes updateData place these rows from position 30.
                    int start = 0;
                    if (request.getExtra() != null) {
                        start = (Integer) (request.getExtra());
                    }

                    table.updateData(tabRowList, start);
                    break;
                }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
        super.netException(requestable, exception);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If there is no config for this key, columns stays null.
        HeaderConfigFactory.ChildHeaderConfig config = HeaderConfigFactory.getConfig("债券市场");
        if (config != null) {
            columns = new String[config.headers.length];
            System.arraycopy(config.headers, 0, columns, 0, config.headers.length);
        }

        // Throws before any table setup when AppConfig has no instance; loadData later reads
        // refreshInterval from that instance.
        if (AppConfig.getInstance() == null) {
            throw new NullPointerException();
        }
        pageCount = 30;

        table.initTable();
        table.setHeaderHaveBottomDividerLine(false);
        table.setFirstColomnMaxWidth(0.4f);
        table.setmContentColumnClickArray(new boolean[]{false});
        table.setHeaderColumn(columns);
        table.setColumnAlign(Paint.Align.CENTER);
        table.setFirstColumnHeadAlign(Paint.Align.CENTER);
        table.applyLookFace(AppSettings2.getInstance().lookFace);
        // All three listeners hold this fragment and call back into buildRequest, sendRequest,
        // refresh or the table.
        table.setOnLoadingListener(new BondLoadingListener(this));
        table.setOnContentScrollChangeListener(new BondScrollListener(this));

        table.setOnTableLayoutClickListener(new BondTableClickListener(this));


        // The first page is sent once; periodic requests start only after refresh() or a scroll
        // sets an auto request.
        requestPage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("bondCode");
            // Bundle.getInt returns 0 when the key is missing.
            publisherCode = bundle.getInt("publisherCode");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        View view = inflater1.inflate(R.layout.market_tablelayout_fragment, container, false);
        table = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (table != null) {
            int visibleBegin = table.getContentVisibleBeginPosition();
            loadData(visibleBegin, true);
        } else {
            loadData(0, true);
        }
    }
}
