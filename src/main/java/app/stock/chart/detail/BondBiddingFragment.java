/*
 * Shows a paged, auto-refreshing table of bond bidding items for one bond code. onCreate reads the
 * code, type and price settings from the arguments, onCreateView finds the table, and
 * onActivityCreated sets up the table and sends the first page; onResume and refresh reload
 * through loadPage. Every request pairs a list packet from buildRequest with a detail packet.
 * handleResponse watches 3360 replies for a change of market date, which clears everything, and
 * merges 3373 replies into bondData before redrawing all rows highest key first. Only requests
 * that start at the top row are repeated on a timer.
 */
package app.stock.chart.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings2;
import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;

public class BondBiddingFragment extends BaseStockPage {
    public static final String TAG = BondBiddingFragment.class.getSimpleName();
    public TableLayoutGroup tableLayout;
    public String[] titles;

    public String code;
    public int type;

    /**
     * Rows asked for per list request; set to 30 in onActivityCreated and passed negated as the
     * count argument.
     */
    public int rowCount;

    // 收盘价
    public int closePrice;
    // 小数位数
    public int decimalLength;

    /**
     * Merged cache of 3373 replies; null means the next reply is taken as is instead of being
     * merged. Cleared on resume and when the market date changes.
     */
    public Bond3373 bondData = null;
    /**
     * Market date from the last 3360 reply that carried one; it stays 0 until one arrives, so the
     * first date seen never clears data.
     */
    public int lastMarketDate = 0;

    /**
     * The configured refresh interval is in seconds, with a fallback of 5 when it is zero or less:
     * 3 gives 3000 ms. The page is sent now, and only a load from the top is also set to repeat;
     * any deeper start removes the repeat.
     */
    public void loadPage(int start_id, boolean leftLoad) {
        int period = AppConfig.getInstance().refreshInterval;
        if (period <= 0) {
            period = 5;
        }
        setAutoRequestPeriod(period * 1000L);

        requestPage(start_id);

        if (start_id == 0) {
            scheduleAutoRequest(start_id);
        } else {
            setAutoRequest(null);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (tableLayout != null) {
            tableLayout.changeLookFace(lookFace);
        }

        if (lookFace != null && getActivity() != null) {
            switch (lookFace) {
                case WHITE:
                    if (tableLayout != null) {
                        tableLayout.setHeaderSeparatorColorRes(0);
                        tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        tableLayout.setHeaderResId(R.color.white);
                        tableLayout.changeLookFace(lookFace);
                    }
                    break;
                case BLACK:
                    if (tableLayout != null) {
                        tableLayout.setHeaderSeparatorColorRes(0);
                        tableLayout.setHeaderResId(R.color.option_black_blue1);
                        tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));

                        tableLayout.changeLookFace(lookFace);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the list request for a display position. Rows are shown highest key first, so
     * position p maps to key index size-1-p: with 30 cached items, p=10 uses keyAt(19). A position
     * equal to size is clamped to size-1, which uses the smallest key. Position 0, a position past
     * size or an empty cache sends id -1 and records position 0.
     */
    public final ScreenRequest buildRequest(int start_id) {
        ScreenRequest request = new ScreenRequest();

        int id = -1;
        if (start_id > 0 && bondData != null && bondData.getItems() != null && start_id <= bondData.getItems().size()) {
            int size = bondData.getItems().size();
            if (start_id >= size) {
                start_id = size - 1;
            }
            id = bondData.getItems().keyAt(size - 1 - start_id);
            // A key of 0 at the chosen index means no request is built, and callers then send
            // nothing.
            if (id == 0) {
                return null;
            }
        } else {
            start_id = 0;
        }
        request.addPacket(DensityUtil.createListRequest(type == 3 ? (byte) 4 : (byte) 3, (short) 7, id, -rowCount, code));
        request.name = "债券列表-3373-type=" + type + ",start=" + start_id + ",position:" + id;
        request.setListener(this);
        // The position after clamping is kept on the request.
        request.extra = start_id;
        return request;
    }

    /**
     * One round trip carries the list packet followed by a detail packet for the same code.
     */
    public final void requestPage(int start_id) {
        ScreenRequest request = buildRequest(start_id);
        if (request == null) {
            return;
        }

        request.addPacket(DensityUtil.createDetailRequest(code));

        registRequestListener(request);
        sendRequest(request);
    }

    /**
     * Only a top-of-list request is repeated; for any deeper position the repeat is removed.
     * Position 0 always yields a request.
     */
    public void scheduleAutoRequest(int start_id) {
        if (start_id > 0) {
            setAutoRequest(null);
            return;
        }

        ScreenRequest request = buildRequest(start_id);

        if (request == null) {
            return;
        }

        request.addPacket(DensityUtil.createDetailRequest(code));

        setAutoRequest(request);
    }

    @Override
    public void handleResponse(Requestable requestable, final Response response) {
        super.handleResponse(requestable, response);
        Packet packet = (Packet) response;

        int functionId = packet.payload.code;
        // A 3360 reply is used only for its market date. When a positive date differs from the
        // last one seen, the cache and table are emptied so the new day's list starts fresh; a
        // missing or zero date changes nothing.
        if (functionId == 3360) {
            Bond3360 data = Bond3360.parse3360(packet);
            int newMarketDate = data != null && data.item != null ? data.item.getMarketDate() : 0;
            if (newMarketDate > 0) {
                if (lastMarketDate > 0 && newMarketDate != lastMarketDate) {
                    // 日期发生变动, 清空原来数据
                    bondData = null;
                    tableLayout.updateRows(new ArrayList<>(), 0);
                }
                lastMarketDate = newMarketDate;
            }
        } else if (functionId == 3373) {
            // The reply becomes the cache when the cache is empty, and is merged into it
            // otherwise; a reply that cannot be parsed, or has no items, is dropped.
            final Bond3373 data = BondApiKt.parse3373(packet);
            if (data == null || data.getItems() == null) {
                return;
            }
            Functions.log(TAG, "3373 数据请求成功:" + data);
            if (bondData == null) {
                bondData = data;
            } else {
                bondData.update(data);
            }

            SparseArray<BondBiddingItem> items = bondData.getItems();
            if (items == null) {
                return;
            }

            // While the merged cache has a gap, the range from its start position is requested
            // again, and this reply does not redraw the table.
            if (bondData.hasGap()) {
                requestPage(bondData.getStartPosition());
                return;
            }

            // Rows are rebuilt from the whole cache on every reply, walking keys from highest to
            // lowest.
            ArrayList<TableLayoutGroup.RowData> rowDatas = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0; i--) {
                BondBiddingItem item = items.valueAt(i);
                if (item == null) {
                    return;
                }
                TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                String[] contents = new String[this.titles.length];
                int[] colors = new int[this.titles.length];
                // Every colour starts at -1 before PriceFormat fills the cells from the titles,
                // close price and decimal length.
                Arrays.fill(colors, -1);
                PriceFormat.format(item, this.titles, contents, colors, closePrice, decimalLength);
                rowData.texts = contents;
                rowData.colors = colors;
                // The key lets BondBiddingClickListener open the detail screen for this row.
                rowData.extras = new Object[]{item.getKey()};
                rowDatas.add(rowData);
            }
            tableLayout.updateRows(rowDatas, 0);
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
    }

    @Override
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Type 3 uses the sell titles and any other type the answer titles; the title count sets
        // the cell count of every row.
        if (type == 3) {
            titles = getResources().getStringArray(R.array.bond_bidding_sell_title);
        } else {
            titles = getResources().getStringArray(R.array.bond_bidding_answer_title);
        }

        // 每次请求的行数
        rowCount = 30;
        // tableLayout is already assigned, because onCreateView runs before onActivityCreated.
        tableLayout.reset();
        tableLayout.setHeaderHaveBottomDividerLine(false);
        tableLayout.setFirstColomnMaxWidth(0.4f);
        tableLayout.setmContentColumnClickArray(new boolean[]{false});

        tableLayout.setHeaderColumn(titles);
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);


        tableLayout.setTableMode(AppSettings2.getInstance().fontSizeMode);

        tableLayout.setOnLoadingListener(new TableLoadListener(this));
        tableLayout.setOnContentScrollChangeListener(new TableScrollListener(this));
        tableLayout.setOnTableLayoutClickListener(new BondBiddingClickListener(this));

        requestPage(0);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, code stays null and type, closePrice and decimalLength stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            code = arguments.getString("code");
            type = arguments.getInt("type");
            closePrice = arguments.getInt("closePrice");
            decimalLength = arguments.getInt("decimalLength");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, viewGroup, false);
        tableLayout = (TableLayoutGroup) rootView.findViewById(R.id.table_tableLayout);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dropping the cache makes the first reply after resuming replace the data instead of
        // merging into data from before the pause.
        bondData = null;
        loadPage(0, false);
        scheduleAutoRequest(0);
        // The period is set again with the same 5-second fallback before the timer is started.
        setAutoRequestPeriod((AppConfig.getInstance().refreshInterval > 0 ? AppConfig.getInstance().refreshInterval : 5) * 1000L);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (tableLayout != null) {
            // Reloads from the first visible row; when that is not the top, loadPage switches the
            // repeat off.
            loadPage(tableLayout.getContentVisibleBeginPosition(), true);
        } else {
            loadPage(0, true);
        }
    }
}
