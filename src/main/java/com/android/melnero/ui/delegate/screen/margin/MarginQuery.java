/*
 * Shows one paged trade query, chosen by the integer "category" in the launching intent, in one of
 * two layouts picked by AppInfo.getMode(): a TableLayoutGroup when the mode is 0, otherwise a
 * ListView fed by the inner QueryAdapter. init picks the title, column headers and field keys for
 * the category, shows the date, currency and code-search controls that category uses, and sends
 * the first request through sendQuery. handleResponse acts only on the reply to the request last
 * stored in the request field. It either turns the rows into table rows or appends them to the
 * rows and textColors vectors that the adapter reads. The query button and code search clear state
 * through resetQuery before sending a fresh request, and the date pickers rewrite the start and
 * end dates that later requests carry.
 */
package com.android.melnero.ui.delegate.screen.margin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.futures.contractbook.LoadMoreScrollListener2;
import app.futures.contractbook.MarginQueryPagingListener;
import app.futures.contractbook.TableClickAdapter;
import app.ui.theme.LookFace;
import app.format.AppInfo;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Nearly all state is held in public fields shared with the inner classes and with the listeners
 * built from this instance. The category field decides which branches run in init, sendQuery and
 * QueryAdapter.getView.
 */
public class MarginQuery extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Spinner entries for category 12412. sendQuery indexes this array with the selected position
     * and passes the entry to TradeManager.getCurrencyType, whose result must parse as an int.
     */
    public static final String[] currencies = new String[]{"人民币", "美元", "港币"};
    public EditText codeEdit;
    public Button codeSearchBtn;
    /**
     * Read from the intent extra "category" in init. It stays 0 when the intent has no extras,
     * which matches no case in any switch here, so headers and keys stay null for such a launch.
     */
    public int category;
    /**
     * Four captions copied into col1Text to col4Text in list mode. Only categories with a local
     * column set assign it; for the others it stays null and those text views keep their layout
     * text.
     */
    public String[] columnTitles;
    public LinearLayout currencyLayout;
    public Spinner currencySpinner;
    public LinearLayout dateLayout;
    public LinearLayout endDateLayout;
    /**
     * The start and end dates travel as yyyyMMdd strings under keys 1022 and 1023. init slices
     * them at 0-4, 4-6 and 6-8, and the date listeners rebuild them after a pick.
     */
    public String endDate;
    public TextView endDateText;
    public int endDay;
    /**
     * Months are kept 1-based here. The picker dialog is given the month minus one, and the
     * listener adds one back.
     */
    public int endMonth;
    public int endYear;
    /**
     * Response field key for each column. In table mode it is read at the same index as
     * headerColumns. In list mode its length sets how many cells each stored row has.
     */
    public String[] fieldKeys;
    public String[] headerColumns;
    public DzhHeader header;
    public TextView col1Text;
    public TextView col2Text;
    public TextView col3Text;
    public TextView col4Text;
    /**
     * Assigned from a reply only when the total read under 1289 is -1; any other reply leaves its
     * earlier value in place.
     */
    public boolean hasNextPage;
    /**
     * Each caption array here has exactly four entries, because list mode copies indices 0 to 3
     * into the four header text views.
     */
    public final String[] entrustTimeTitles = {"委托时间", "价格/均价", "数量/成交", "状态"};
    public final String[] dealTimeTitles = {"成交时间", "成交价", "成交量", "成交金额"};
    public final String[] entrustDateTitles = {"委托日期", "价格/均价", "数量/成交", "状态"};
    public final String[] dealDateTitles = {"成交日期", "成交价", "成交量", "成交金额"};
    public final String[] allotTitles = {"配号日期", "证券", "起始配号", "配号数量"};
    public final String[] winTitles = {"中签日期", "证券名称", "证券代码", "中签股数"};
    public ImageView buySellImage;
    public RelativeLayout codeSearchLayout;
    /**
     * List-mode rows in arrival order. handleResponse appends each page, and the size of this
     * vector is the next page offset in sendQuery.
     */
    public Vector<String[]> rows;
    /**
     * One colour per row, at the same index as rows. getView reads both at the same position, so
     * every appended row needs exactly one colour.
     */
    public Vector<Integer> textColors;
    /**
     * init fills startDate and endDate only for the date categories. For every other category they
     * stay null, and only the date categories put them into a packet.
     */
    public String startDate;
    public int startDay;
    public int startMonth;
    public LinearLayout startDateLayout;
    public TextView startDateText;
    public int startYear;
    /**
     * Table-mode page offset, sent under 1206 and passed to setRows with the rows it produced;
     * resetQuery puts it back to 0.
     */
    public int pageStart;
    /**
     * Table-mode page size. List mode always asks for 20 instead, and hasNextPage compares the
     * returned count with whichever size applies.
     */
    public int pageSize = 20;
    public String titleText;
    /**
     * Used only in mode 0; in the other modes it is hidden and the ListView shows the data.
     */
    public TableLayoutGroup oldTable;
    public QueryAdapter adapter;
    /**
     * Each key array is index-aligned with the column array beside it: the cell for column i is
     * read from the response under key i. historyDealKeys must keep price and volume at positions
     * 2 and 3, because the 12146 computation in handleResponse reads those cells.
     */
    public final String[] entrustColumns = {"证券名称", "委托时间", "价格", "均价", "数量", "成交", "状态"};
    public final String[] entrustKeys = {"1037", "1039", "1041", "1048", "1040", "1047", "1043"};
    public final String[] dealColumns = {"证券名称", "成交时间", "成交价", "成交量", "成交金额"};
    public final String[] dealKeys = {"1037", "1046", "1048", "1047", "1049"};
    public final String[] historyEntrustColumns = {"证券名称", "委托日期", "价格", "均价", "数量", "成交", "状态"};
    public final String[] historyEntrustKeys = {"1037", "1038", "1041", "1048", "1040", "1047", "1043"};
    public final String[] historyDealColumns = {"证券名称", "成交日期", "成交价", "成交量", "成交金额"};
    public final String[] historyDealKeys = {"1037", "1045", "1048", "1047", "1049"};
    public final String[] allotColumns = {"配号日期", "证券名称", "证券代码", "起始配号", "配号数量"};
    public final String[] allotKeys = {"1045", "1037", "1036", "1057", "1058"};
    public final String[] winColumns = {"中签日期", "证券名称", "证券代码", "中签数量"};
    public final String[] winKeys = {"1279", "1037", "1036", "1047"};
    public ListView listView;
    public LayoutInflater inflater;
    public ImageView emptyImage;
    /**
     * Total row count the server reports under 1289. With -1, hasNextPage depends on whether a
     * full page came back, and in list mode any page removes the footer, since rows plus count is
     * never below -1.
     */
    public int totalCount = -1;
    /**
     * The request most recently sent. handleResponse compares by identity, so once a newer request
     * replaces it, a late reply to the older one is ignored.
     */
    public ValidationRequest request = null;
    public Button queryBtn;
    public LinearLayout tableLayout;

    public MarginQuery() {
        Calendar.getInstance();
    }

    /**
     * Static, and takes the activity as a parameter. Table mode goes back to offset 0 with page
     * size 20 and reloads the table. List mode replaces both vectors, which also resets the offset
     * that sendQuery derives from rows.size(), and re-attaches the footer if a finished query
     * removed it. It sends nothing; the caller sends the next request.
     */
    public static void resetQuery(MarginQuery marginQuery) {
        if (AppInfo.getMode() == 0) {
            marginQuery.pageStart = 0;
            marginQuery.pageSize = 20;
            marginQuery.oldTable.reload();
            return;
        }
        // New vectors instead of clearing the old ones: the adapter reads the rows and textColors
        // fields on every call, so it sees the new empty ones at once.
        marginQuery.rows = new Vector<>();
        marginQuery.textColors = new Vector<>();
        // Guard against attaching the footer twice; handleResponse removes it when no more rows
        // are expected.
        if (marginQuery.listView.getFooterViewsCount() == 0) {
            marginQuery.listView.addFooterView(marginQuery.adapter.footer);
        }
    }

    /**
     * Header children carry an Integer tag. Tag 0 closes the activity, and every tag reports the
     * click as handled by returning true.
     */
    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            this.finish();
        }
        return true;
    }

    /**
     * Does nothing unless TradeManager reports a login. It builds a packet for the category, adds
     * the paging fields and the category's own fields, and stores the request in this.request
     * before sending, so that handleResponse can recognise the reply. showProgress is passed on to
     * sendRequest.
     */
    public final void sendQuery(boolean showProgress) {
        if (TradeManager.isLoggedIn()) {
            int pageStart = this.pageStart;
            int pageSize = this.pageSize;

            // List mode pages by what is already loaded. With 40 rows stored, the next request
            // asks for offset 40 and 20 rows; after resetQuery empties rows it asks from 0 again.
            if (AppInfo.getMode() != 0) {
                pageStart = this.rows.size();
                pageSize = 20;
            }
            // The category number itself, turned into a string, selects the request type.
            RequestPacket packet = TradeManager.buildPacket("" + this.category);
            // Every case sends the offset under 1206 and the size under 1277; any other keys are
            // fixed per category. A category without a case sends the packet with no added fields.
            switch (category) {
                case 12028:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1019", "");
                    packet.payload.put("1036", "");
                    break;
                case 12126:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1028", "0");
                    break;
                case 12138:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1036", "");
                    packet.payload.put("1026", "2");
                    break;
                case 12142:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1036", "");
                    packet.payload.put("1026", "2");
                    packet.payload.put("1217", String.valueOf(1));
                    break;
                // These categories, together with 12148, 12322, 12324 and 12412 below, are the
                // same eight for which init fills startDate and endDate, so the dates sent here
                // are set once init has run.
                case 12144:
                case 12146:
                case 12510:
                case 12522:
                    packet.payload.put("1022", startDate);
                    packet.payload.put("1023", endDate);
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    break;
                case 12148:
                    packet.payload.put("1022", startDate);
                    packet.payload.put("1023", endDate);
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1028", String.valueOf(0));
                    break;
                case 12152:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    break;
                case 12154:
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    break;
                case 12322:
                case 12324:
                    packet.payload.put("1022", startDate);
                    packet.payload.put("1023", endDate);
                    packet.payload.put("1036", "");
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    break;
                case 12412:
                    // Currency defaults to 9, and the spinner choice replaces it only when
                    // showCurrency is "1". init fills the spinner in exactly that case, so the
                    // selected position indexes currencies. Integer.parseInt throws
                    // NumberFormatException if getCurrencyType returns anything but digits.
                    int currency = 9;
                    if (PriceFormat.showCurrency.equals("1")) {
                        int currInt = currencySpinner.getSelectedItemPosition();
                        currency = Integer.parseInt(TradeManager.getCurrencyType(currencies[currInt]));
                    }

                    packet.payload.put("1022", startDate);
                    packet.payload.put("1023", endDate);
                    packet.payload.put("1206", String.valueOf(pageStart));
                    packet.payload.put("1277", String.valueOf(pageSize));
                    packet.payload.put("1028", "" + currency);
                    break;
                default:
                    break;
            }

            // The serialised packet is wrapped in a single DataPacket. The request is registered
            // for callbacks before it is sent, so its reply reaches handleResponse.
            DataPacket[] reqs = new DataPacket[]{new DataPacket(packet.toBytes())};
            this.request = new ValidationRequest(reqs);
            this.registRequestListener(this.request);
            this.sendRequest(this.request, showProgress);
        }
    }

    /**
     * Lets the base class apply the new look first, then refreshes the stored header.
     */
    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        this.header.refreshLook();
    }

    /**
     * Fills the header parameters: a fixed height of 40, this activity as the listener, and the
     * title that init picked for the category.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.listener = this;
        params.title = this.titleText;
    }

    /**
     * Keeps the header object passed in. init also assigns header from the layout, and whichever
     * assignment runs last is the one changeLookFace and setListeners use.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * Runs the base handler first, then ignores a null response and any reply that is not to
     * this.request. A failed packet shows its error text in a short toast at the centre of the
     * screen and changes nothing else. Otherwise the reply updates totalCount and hasNextPage and
     * then fills either the table (mode 0) or the list vectors.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == this.request) {
            DataPacket message = ((ResponsePacket) response).message;
            // checkConnected decides whether this message is processed at all; when it returns
            // false nothing below runs.
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket packet = RequestPacket.fromPayload(message.payload);
                if (!packet.isSuccess()) {
                    Toast toast = Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Number of rows in this page. It drives the next-page test, the empty checks and
                // the row loops.
                int count = packet.getCount();
                this.totalCount = RequestPacket.getIntField(packet.payload, "1289");
                // With no total, a full page means more may follow. In list mode 20 rows returned
                // gives hasNextPage true and 7 gives false. Table mode compares with the current
                // pageSize instead of 20.
                if (this.totalCount == -1) {
                    if (AppInfo.getMode() == 0) {
                        if (count == this.pageSize) {
                            this.hasNextPage = true;
                        } else {
                            this.hasNextPage = false;
                        }
                    } else if (count == 20) {
                        this.hasNextPage = true;
                    } else {
                        this.hasNextPage = false;
                    }
                }

                if (AppInfo.getMode() == 0) {
                    int rowCount = packet.getCount();
                    // An empty page on an empty table shows the no-record background and stops. An
                    // empty page after earlier pages keeps the rows already shown and only sets
                    // the background to white.
                    if (rowCount == 0 && this.oldTable.getDataModel().size() == 0) {
                        this.oldTable.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.oldTable.setBackgroundColor(this.getResources().getColor(R.color.white));
                    if (rowCount > 0) {
                        // Rows are built into a fresh list that holds only this page; earlier
                        // pages are not rebuilt.
                        ArrayList<TableLayoutGroup.RowData> list = new ArrayList<>();
                        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
                            // One cell per header column, and the same index reads fieldKeys, so
                            // fieldKeys needs at least as many entries as headerColumns. The
                            // fallback in init keeps both at one entry for an unknown category.
                            String[] values = new String[this.headerColumns.length];
                            int[] colors = new int[this.headerColumns.length];
                            for (int column = 0; column < this.headerColumns.length; column++) {
                                // A null from getString makes trim throw, so a missing value, like
                                // any other exception here, becomes "--" in the catch.
                                try {
                                    values[column] = packet.getString(rowIndex, this.fieldKeys[column]).trim();
                                    if (values[column] == null) {
                                        values[column] = "--";
                                    }
                                } catch (Exception e) {
                                    values[column] = "--";
                                }

                                // The side flag under 1026 picks the row colour: missing gives
                                // black (-16777216, Color.BLACK), "0" gives red (-65536,
                                // Color.RED), and any other value gives the bule_color resource.
                                // It is read again for every column but is the same for the whole
                                // row.
                                String side = packet.getString(rowIndex, "1026");
                                int color = side == null ? -16777216
                                        : side.equals("0") ? -65536 : this.getResources().getColor(R.color.bule_color);
                                // Formatting by field key runs after the "--" fallback, so
                                // formatValue also receives "--" for missing cells.
                                values[column] = TradeManager.formatValue(this.fieldKeys[column], values[column]);
                                colors[column] = color;
                            }
                            row.values = values;
                            row.colors = colors;
                            list.add(row);
                        }
                        // The finished page goes to the table together with pageStart, the offset
                        // it was requested at.
                        this.oldTable.setRows(list, this.pageStart);
                    }
                } else {
                    // Passed to the adapter before either early return below, so the adapter
                    // receives -1 when the reply carried no total.
                    this.adapter.total = this.totalCount;
                    // Nothing came back on the first page: show the empty image and drop the
                    // footer so that no load-more row stays visible.
                    if (count == 0 && this.rows.size() == 0) {
                        this.emptyImage.setVisibility(View.VISIBLE);
                        this.listView.removeFooterView(this.adapter.footer);
                        return;
                    }
                    // INVISIBLE rather than GONE, so the image keeps its layout space while the
                    // rows show.
                    this.emptyImage.setVisibility(View.INVISIBLE);
                    // The footer comes off once the stored rows plus the new ones reach the total:
                    // 40 stored, 20 arriving and a total of 55 give 60 ≥ 55. It is checked before
                    // the rows are appended, using the count of this page.
                    if (this.rows.size() + count >= this.totalCount) {
                        this.listView.removeFooterView(this.adapter.footer);
                    }

                    if (count > 0) {
                        int color;
                        // addIntAndSum stores the row colour and advances the row index
                        for (int rowIndex = 0; rowIndex < count; rowIndex = CommonHelper.addIntAndSum(color, this.textColors, rowIndex, 1)) {
                            // The cell count follows fieldKeys, so each row has as many cells as
                            // the category's key array. getView reads fixed indices, up to 6 for
                            // the seven-column entrust layout, and these counts match each local
                            // key array.
                            String[] values = new String[this.fieldKeys.length];
                            for (int column = 0; column < this.fieldKeys.length; column++) {
                                // Missing values become empty strings here, unlike the "--" used
                                // in table mode, and list cells are not passed through
                                // formatValue.
                                values[column] = packet.getString(rowIndex, this.fieldKeys[column]) == null
                                        ? "" : packet.getString(rowIndex, this.fieldKeys[column]);
                            }
                            String side = packet.getString(rowIndex, "1026");
                            // In list mode a missing side gets the bule_color resource, not black.
                            // getView compares this colour with -65536 to choose between the buy
                            // and sell icons, so only side "0" gets the buy icon.
                            color = side != null && side.equals("0") ? -65536 : this.getResources().getColor(R.color.bule_color);
                            if (this.category == 12146) {
                                String price = values[2];
                                String amount = values[3];
                                // For category 12146 the fifth cell is replaced by price times
                                // volume, taken from positions 2 and 3 of historyDealKeys. Both
                                // strings must parse as decimals. An empty string, which replaces
                                // null in the loop above, makes the BigDecimal constructor throw
                                // NumberFormatException. setScale(2, BigDecimal.ROUND_HALF_UP)
                                // rounds half up: 12.345 × 3 = 37.035 becomes "37.04", and
                                // 1.001 × 1 becomes "1.00".
                                values[4] = new BigDecimal(price).multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            }
                            // The row is stored once its cells are final. Its colour is appended
                            // by the loop update, so rows and textColors stay the same length.
                            this.rows.add(values);
                        }
                    }

                    // One notification per page redraws the list with all appended rows.
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The order matters: views are looked up first, then the category's columns, then the date,
     * currency and code-search controls, then table or list wiring and the click listeners. The
     * first query is sent last, because sendQuery reads the dates, the spinner and, in list mode,
     * rows.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        this.setContentView(R.layout.trade_query_layout);
        this.header = (DzhHeader) this.findViewById(R.id.addTitle);
        this.dateLayout = (LinearLayout) this.findViewById(R.id.ll_date);
        this.startDateLayout = (LinearLayout) this.findViewById(R.id.ll_start_date);
        this.endDateLayout = (LinearLayout) this.findViewById(R.id.ll_end_date);
        this.tableLayout = (LinearLayout) this.findViewById(R.id.ll_table);
        this.currencyLayout = (LinearLayout) this.findViewById(R.id.ll_bz);
        this.currencySpinner = (Spinner) this.findViewById(R.id.sp_bz);
        this.oldTable = (TableLayoutGroup) this.findViewById(R.id.ll_old_table);
        this.startDateText = (TextView) this.findViewById(R.id.tv_start_date);
        this.endDateText = (TextView) this.findViewById(R.id.tv_end_date);
        this.queryBtn = (Button) this.findViewById(R.id.btn_query);
        this.col1Text = (TextView) this.findViewById(R.id.tv_1);
        this.col2Text = (TextView) this.findViewById(R.id.tv_2);
        this.col3Text = (TextView) this.findViewById(R.id.tv_3);
        this.col4Text = (TextView) this.findViewById(R.id.tv_4);
        this.listView = (ListView) this.findViewById(R.id.lv);
        this.emptyImage = (ImageView) this.findViewById(R.id.img_nothing);
        this.buySellImage = (ImageView) this.findViewById(R.id.img_buyorsell);
        this.codeSearchLayout = (RelativeLayout) this.findViewById(R.id.rl_codesearch);
        this.codeEdit = (EditText) this.findViewById(R.id.et_code);
        this.codeSearchBtn = (Button) this.findViewById(R.id.btn_codesearch);
        // Bundle.getInt returns 0 when the key is absent; with no extras at all, category keeps
        // its default of 0.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.category = extras.getInt("category");
        }

        String[][] columns;

        // For 12138, 12142, 12144, 12146, 12510 and 12522, table mode still takes headers and keys
        // from PriceFormat.getQueryColumns, while list mode keeps the local arrays and captions.
        // All other categories always use getQueryColumns. It is called with the category plus one
        // as a string, and the result holds the headers at [0] and the field keys at [1].
        switch (category) {
            case 12028:
                this.titleText = "未偿还融资负债";
                // GONE removes the icon from the layout. INVISIBLE, used for the order and deal
                // categories, hides it but keeps its space so the header columns line up with rows
                // that do show an icon.
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12029");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12126:
                this.titleText = "未偿还融资负债";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12127");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12138:
                this.titleText = "当日委托";
                this.buySellImage.setVisibility(View.INVISIBLE);
                this.columnTitles = this.entrustTimeTitles;
                this.headerColumns = this.entrustColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12139");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = entrustKeys;
                break;
            case 12142:
                this.titleText = "当日成交";
                this.buySellImage.setVisibility(View.INVISIBLE);
                this.columnTitles = this.dealTimeTitles;
                this.headerColumns = this.dealColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12143");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = dealKeys;
                break;
            case 12144:
                this.titleText = "历史委托";
                this.buySellImage.setVisibility(View.INVISIBLE);
                this.columnTitles = this.entrustDateTitles;
                this.headerColumns = this.historyEntrustColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12145");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = historyEntrustKeys;
                break;
            case 12146:
                this.titleText = "历史成交";
                this.buySellImage.setVisibility(View.INVISIBLE);
                this.columnTitles = this.dealDateTitles;
                this.headerColumns = this.historyDealColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12147");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = historyDealKeys;
                break;
            case 12148:
                this.titleText = "资金流水";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12149");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12152:
                this.titleText = "担保品证券查询";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12153");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12154:
                this.titleText = "融券券源查询";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12155");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12322:
                this.titleText = "已偿还融资负债";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12323");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12324:
                this.titleText = "已偿还融券负债";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12325");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12412:
                this.titleText = "交割单";
                this.buySellImage.setVisibility(View.GONE);
                columns = PriceFormat.getQueryColumns("12413");
                this.headerColumns = columns[0];
                this.fieldKeys = columns[1];
                break;
            case 12510:
                this.titleText = "新股配号";
                this.buySellImage.setVisibility(View.GONE);
                this.columnTitles = this.allotTitles;
                this.headerColumns = this.allotColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12511");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = allotKeys;
                break;
            case 12522:
                this.titleText = "新股中签";
                this.buySellImage.setVisibility(View.GONE);
                this.columnTitles = this.winTitles;
                this.headerColumns = this.winColumns;
                if (AppInfo.getMode() == 0) {
                    columns = PriceFormat.getQueryColumns("12523");
                    this.headerColumns = columns[0];
                    this.fieldKeys = columns[1];
                    break;
                }
                this.fieldKeys = winKeys;
                break;
            default:
                break;
        }

        header.setListeners(this, this);
        // Only these categories show the date controls and get startDate and endDate; every other
        // category leaves both null.
        if (category == 12146 || category == 12144 || category == 12510 || category == 12522 || category == 12148
                || category == 12412 || category == 12322 || category == 12324) {
            this.dateLayout.setVisibility(View.VISIBLE);
            // Both strings must hold at least eight digits laid out as yyyyMMdd, or substring or
            // parseInt throws. parseInt drops leading zeros, so a month of "05" is stored and
            // shown as 5.
            startDate = TradeManager.getStartDate();
            startYear = Integer.parseInt(startDate.substring(0, 4));
            startMonth = Integer.parseInt(startDate.substring(4, 6));
            startDay = Integer.parseInt(startDate.substring(6, 8));
            // Displayed as year-month-day without zero padding; the request keeps using the
            // unpadded string in startDate.
            startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

            endDate = TradeManager.getEndDate();
            endYear = Integer.parseInt(endDate.substring(0, 4));
            endMonth = Integer.parseInt(endDate.substring(4, 6));
            endDay = Integer.parseInt(endDate.substring(6, 8));
            CommonHelper.setTextFromBuilderInt(new StringBuilder().append(endYear).append("-").append(endMonth).append("-"), endDay, endDateText);
        } else {
            this.dateLayout.setVisibility(View.GONE);
        }

        // Only 12412 offers a currency. With showCurrency "1" the spinner is filled from
        // currencies, which is the array sendQuery indexes. With "0" the row is hidden, and any
        // other value leaves the layout as inflated.
        if (category == 12412) {
            if (PriceFormat.showCurrency.equals("0")) {
                currencyLayout.setVisibility(View.GONE);
            } else if (PriceFormat.showCurrency.equals("1")) {
                currencyLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencies);
                currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                currencySpinner.setAdapter(currencyAdapter);
            }
        }

        // Code search is shown only for 12152 and 12154, the two categories for which
        // ButtonClickListener adds the typed code to its request.
        if (category == 12154 || category == 12152) {
            this.codeSearchLayout.setVisibility(View.VISIBLE);
        }

        // Mode 0 uses the table and hides the list layout; every other mode does the reverse.
        if (AppInfo.getMode() == 0) {
            this.oldTable.setVisibility(View.VISIBLE);
            this.tableLayout.setVisibility(View.GONE);
            // With no headers or no keys, as for an unknown category, a single empty column lets
            // the row loop in handleResponse still run on one cell.
            if (this.headerColumns != null && this.fieldKeys != null) {
                this.oldTable.setHeaderColumn(this.headerColumns);
            } else {
                this.headerColumns = new String[]{""};
                this.fieldKeys = new String[]{""};
                this.oldTable.setHeaderColumn(this.headerColumns);
            }

            this.oldTable.setPullDownLoading(false);
            this.oldTable.setColumnClickable(null);
            this.oldTable.setContinuousLoading(true);
            this.oldTable.setHeaderBackgroundColor(this.getResources().getColor(R.color.white));
            this.oldTable.setHeaderDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
            this.oldTable.setDrawHeaderSeparateLine(false);
            this.oldTable.setHeaderTextColor(this.getResources().getColor(R.color.gray));
            this.oldTable.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
            this.oldTable.setHeaderHeight((int) this.getResources().getDimension(R.dimen.dip30));
            this.oldTable.setLeftPadding(25);
            this.oldTable.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
            this.oldTable.setRowHighLightBackgroudDrawable(this.getResources().getDrawable(R.drawable.highlight_pressed_trade));
            this.oldTable.setStockNameColor(this.getResources().getColor(R.color.list_header_text_color));
            this.oldTable.setFirstColumnColorDifferent(true);
            // The paging and click listeners each receive this activity when they are built.
            this.oldTable.setOnLoadingListener(new MarginQueryPagingListener(this));
            this.oldTable.setOnTableLayoutClickListener(new TableClickAdapter(this));
        } else {
            this.oldTable.setVisibility(View.GONE);
            this.tableLayout.setVisibility(View.VISIBLE);
            // Only categories with local captions set the four header texts.
            if (this.columnTitles != null) {
                this.col1Text.setText(this.columnTitles[0]);
                this.col2Text.setText(this.columnTitles[1]);
                this.col3Text.setText(this.columnTitles[2]);
                this.col4Text.setText(this.columnTitles[3]);
            }

            // Fresh vectors exist before the adapter is attached, because getCount reads
            // rows.size() as soon as the list asks.
            this.rows = new Vector<>();
            this.textColors = new Vector<>();
            // The inflater must be set before the adapter is built, because QueryAdapter's
            // constructor inflates the footer with it.
            this.inflater = LayoutInflater.from(this);
            this.adapter = new QueryAdapter(this.category);
            // The footer is added before setAdapter, which ListView requires on older Android
            // versions. resetQuery and handleResponse add and remove it later.
            this.listView.addFooterView(this.adapter.footer);
            this.listView.setAdapter(this.adapter);
            // The empty image starts GONE, and handleResponse switches it between VISIBLE and
            // INVISIBLE.
            this.emptyImage.setVisibility(View.GONE);
        }

        // One listener instance serves all four clickable views and branches on the view id.
        MarginQuery.ButtonClickListener btnListener = new MarginQuery.ButtonClickListener();
        this.queryBtn.setOnClickListener(btnListener);
        this.startDateLayout.setOnClickListener(btnListener);
        this.endDateLayout.setOnClickListener(btnListener);
        this.codeSearchBtn.setOnClickListener(btnListener);
        // Scroll-based loading is attached only in mode 1; other non-zero modes get the list
        // without a scroll listener.
        if (AppInfo.getMode() == 1) {
            this.listView.setOnScrollListener(new LoadMoreScrollListener2(this));
        }

        // The first page is requested with the progress indicator shown.
        this.sendQuery(true);
    }

    /**
     * Holds the five cells of a 12510 row; its constructor keeps nothing from its argument, and
     * callers pass null.
     */
    public class AllotViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public TextView col5;

        public AllotViewHolder(MarginQueryPagingListener listener) {
        }
    }

    /**
     * Branches on the clicked view's id: the query button restarts the query, code search sends a
     * single-row lookup, and the two date rows open date pickers.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_query) {
                // resetQuery must run before sendQuery: in list mode the next offset is
                // rows.size(), so clearing rows makes the request start at 0, and in table mode it
                // puts pageStart back to 0.
                MarginQuery.resetQuery(MarginQuery.this);
                MarginQuery.this.sendQuery(true);
            } else if (id == R.id.btn_codesearch) {
                // Fewer than six characters shows a toast and sends nothing.
                if (CommonHelper.editTextLength(MarginQuery.this.codeEdit) < 6) {
                    MarginQuery.this.showShortToast("请输入完整的6位代码！");
                    return;
                }

                // Clears the current results first so that, in list mode, the reply replaces them
                // instead of being appended.
                MarginQuery.resetQuery(MarginQuery.this);
                MarginQuery query = MarginQuery.this;
                String code = query.codeEdit.getText().toString();
                // The request is built here rather than through sendQuery, so it carries the typed
                // code under 1036 with offset 0 and size 1 instead of the usual paging fields.
                // Storing it in query.request makes handleResponse treat its reply like any page.
                if (TradeManager.isLoggedIn()) {
                    RequestPacket packet = TradeManager.buildPacket("" + query.category);
                    // Only 12152 and 12154 add fields; any other category would send the packet
                    // with no added fields.
                    switch (query.category) {
                        case 12152:
                            packet.payload.put("1036", code);
                            packet.payload.put("1206", String.valueOf(0));
                            packet.payload.put("1277", String.valueOf(1));
                            break;
                        case 12154:
                            packet.payload.put("1036", code);
                            packet.payload.put("1206", String.valueOf(0));
                            packet.payload.put("1277", String.valueOf(1));
                            break;
                    }
                    DataPacket[] reqs = new DataPacket[]{new DataPacket(packet.toBytes())};
                    query.request = new ValidationRequest(reqs);
                    query.registRequestListener(query.request);
                    query.sendRequest(query.request, true);
                }
            } else if (id == R.id.ll_start_date) {
                // DatePickerDialog takes a zero-based month, so the stored 1-based month is
                // reduced by one here, and the listener adds it back.
                new DatePickerDialog(MarginQuery.this, 3, MarginQuery.this.startDateListener, MarginQuery.this.startYear, MarginQuery.this.startMonth - 1, MarginQuery.this.startDay).show();
            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(MarginQuery.this, 3, MarginQuery.this.endDateListener, MarginQuery.this.endYear, MarginQuery.this.endMonth - 1, MarginQuery.this.endDay).show();
            }
        }
    }

    /**
     * Holds the five cells and the buy/sell icon of a 12142 or 12146 row.
     */
    public class DealViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public TextView col5;
        public ImageView buySellImage;

        public DealViewHolder(MarginQueryPagingListener listener) {
        }
    }

    /**
     * Holds the seven cells and the buy/sell icon of a 12138 or 12144 row.
     */
    public class EntrustViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public TextView col5;
        public TextView col6;
        public TextView col7;
        public ImageView buySellImage;

        public EntrustViewHolder(MarginQueryPagingListener listener) {
        }
    }

    /**
     * Reads rows and textColors straight from the enclosing activity, so the vectors that
     * resetQuery swaps in are seen on the next call. footer is the load-more view the activity
     * adds to and removes from the list.
     */
    public class QueryAdapter extends BaseAdapter {
        public int total = 0;
        public View footer;

        /**
         * Counts data rows only; ListView handles the footer outside this count.
         */
        @Override
        public int getCount() {
            return MarginQuery.this.rows.size();
        }

        @Override
        public Object getItem(int index) {
            return MarginQuery.this.rows.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Chooses the item layout by category: 12138 and 12144 get seven coloured cells and an
         * icon, 12142 and 12146 get five coloured cells and an icon, 12510 gets five plain cells,
         * and 12522 gets four plain cells. A recycled view's tag holds its holder, and every row
         * on one screen shares the same category, so the tag type matches the branch taken.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int category = MarginQuery.this.category;
            if (category == 12138 || category == 12144) {
                MarginQuery.EntrustViewHolder entrustViewHolder;
                if (convertView == null) {
                    convertView = MarginQuery.this.inflater.inflate(R.layout.trade_query_wt_item, null);
                    entrustViewHolder = new MarginQuery.EntrustViewHolder(null);
                    entrustViewHolder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
                    entrustViewHolder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
                    entrustViewHolder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
                    entrustViewHolder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
                    entrustViewHolder.col5 = (TextView) convertView.findViewById(R.id.tv_5);
                    entrustViewHolder.col6 = (TextView) convertView.findViewById(R.id.tv_6);
                    entrustViewHolder.col7 = (TextView) convertView.findViewById(R.id.tv_7);
                    entrustViewHolder.buySellImage = (ImageView) convertView.findViewById(R.id.img_buyorsell);
                    convertView.setTag(entrustViewHolder);
                } else {
                    entrustViewHolder = (MarginQuery.EntrustViewHolder) convertView.getTag();
                }

                entrustViewHolder.col1.setText(MarginQuery.this.rows.get(position)[0]);
                entrustViewHolder.col2.setText(MarginQuery.this.rows.get(position)[1]);
                entrustViewHolder.col3.setText(MarginQuery.this.rows.get(position)[2]);
                entrustViewHolder.col4.setText(MarginQuery.this.rows.get(position)[3]);
                entrustViewHolder.col5.setText(MarginQuery.this.rows.get(position)[4]);
                entrustViewHolder.col6.setText(MarginQuery.this.rows.get(position)[5]);
                entrustViewHolder.col7.setText(MarginQuery.this.rows.get(position)[6]);
                entrustViewHolder.col1.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col2.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col3.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col4.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col5.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col6.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                entrustViewHolder.col7.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                // Red marks the side "0" rows from handleResponse and gets the buy icon; any other
                // colour gets the sell icon.
                if (MarginQuery.this.textColors.get(position).intValue() == -65536) {
                    entrustViewHolder.buySellImage.setBackgroundResource(R.drawable.wt_buy_small);
                } else {
                    entrustViewHolder.buySellImage.setBackgroundResource(R.drawable.wt_sell_small);
                }
            } else {
                MarginQuery.DealViewHolder viewHolder;
                MarginQuery.WinViewHolder winViewHolder;
                if (category != 12142 && category != 12146) {
                    if (category == 12510) {
                        MarginQuery.AllotViewHolder allotViewHolder;
                        if (convertView == null) {
                            convertView = MarginQuery.this.inflater.inflate(R.layout.trade_query_xgps_item, null);
                            allotViewHolder = new MarginQuery.AllotViewHolder(null);
                            allotViewHolder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
                            allotViewHolder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
                            allotViewHolder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
                            allotViewHolder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
                            allotViewHolder.col5 = (TextView) convertView.findViewById(R.id.tv_5);
                            convertView.setTag(allotViewHolder);
                        } else {
                            allotViewHolder = (MarginQuery.AllotViewHolder) convertView.getTag();
                        }

                        // The allotment and winning layouts show text only and never read
                        // textColors.
                        allotViewHolder.col1.setText(MarginQuery.this.rows.get(position)[0]);
                        allotViewHolder.col2.setText(MarginQuery.this.rows.get(position)[1]);
                        allotViewHolder.col3.setText(MarginQuery.this.rows.get(position)[2]);
                        allotViewHolder.col4.setText(MarginQuery.this.rows.get(position)[3]);
                        allotViewHolder.col5.setText(MarginQuery.this.rows.get(position)[4]);
                    } else if (category == 12522) {
                        if (convertView == null) {
                            convertView = MarginQuery.this.inflater.inflate(R.layout.trade_query_xgzq_item, null);
                            winViewHolder = new MarginQuery.WinViewHolder(null);
                            winViewHolder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
                            winViewHolder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
                            winViewHolder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
                            winViewHolder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
                            convertView.setTag(winViewHolder);
                        } else {
                            winViewHolder = (MarginQuery.WinViewHolder) convertView.getTag();
                        }

                        winViewHolder.col1.setText(MarginQuery.this.rows.get(position)[0]);
                        winViewHolder.col2.setText(MarginQuery.this.rows.get(position)[1]);
                        winViewHolder.col3.setText(MarginQuery.this.rows.get(position)[2]);
                        winViewHolder.col4.setText(MarginQuery.this.rows.get(position)[3]);
                    }
                } else {
                    if (convertView == null) {
                        convertView = MarginQuery.this.inflater.inflate(R.layout.trade_query_cj_item, null);
                        viewHolder = new MarginQuery.DealViewHolder(null);
                        viewHolder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
                        viewHolder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
                        viewHolder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
                        viewHolder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
                        viewHolder.col5 = (TextView) convertView.findViewById(R.id.tv_5);
                        viewHolder.buySellImage = (ImageView) convertView.findViewById(R.id.img_buyorsell);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (MarginQuery.DealViewHolder) convertView.getTag();
                    }

                    viewHolder.col1.setText(MarginQuery.this.rows.get(position)[0]);
                    viewHolder.col2.setText(MarginQuery.this.rows.get(position)[1]);
                    viewHolder.col3.setText(MarginQuery.this.rows.get(position)[2]);
                    viewHolder.col4.setText(MarginQuery.this.rows.get(position)[3]);
                    viewHolder.col5.setText(MarginQuery.this.rows.get(position)[4]);
                    viewHolder.col1.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                    viewHolder.col2.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                    viewHolder.col3.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                    viewHolder.col4.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                    viewHolder.col5.setTextColor(MarginQuery.this.textColors.get(position).intValue());
                    if (MarginQuery.this.textColors.get(position).intValue() == -65536) {
                        viewHolder.buySellImage.setBackgroundResource(R.drawable.wt_buy_small);
                    } else {
                        viewHolder.buySellImage.setBackgroundResource(R.drawable.wt_sell_small);
                    }
                }
            }
            // Returns the inflated or recycled view, filled for this position.
            return convertView;
        }

        /**
         * Must run after init sets the inflater; the footer is inflated once here and reused each
         * time the activity adds it back.
         */
        public QueryAdapter(int category) {
            this.footer = MarginQuery.this.inflater.inflate(R.layout.trade_list_footer, null);
        }
    }

    /**
     * Holds the four cells of a 12522 row.
     */
    public class WinViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;

        public WinViewHolder(MarginQueryPagingListener listener) {
        }
    }

    /**
     * The picker's month is zero-based, so one is added. The label is unpadded, while startDate is
     * rebuilt from year×10000 + month×100 and the day: month 3 and day 7 add 307 to year×10000,
     * giving the same eight-digit form that init slices. Nothing is sent from here; the new date
     * goes out with the next request.
     */
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            MarginQuery.this.startYear = year;
            MarginQuery.this.startMonth = month + 1;
            MarginQuery.this.startDay = dayOfMonth;
            MarginQuery.this.startDateText.setText(MarginQuery.this.startYear
                    + "-" + MarginQuery.this.startMonth + "-"
                    + MarginQuery.this.startDay);
            MarginQuery.this.startDate = CommonHelper
                    .appendSumStringReturn(
                            MarginQuery.this.startYear * 10000
                                    + MarginQuery.this.startMonth * 100,
                            MarginQuery.this.startDay, new StringBuilder(), "");
        }
    };

    /**
     * Works like the start listener but updates the end fields and endDate; it also sends nothing
     * by itself.
     */
    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            MarginQuery.this.endYear = year;
            MarginQuery.this.endMonth = month + 1;
            MarginQuery.this.endDay = dayOfMonth;
            MarginQuery.this.endDateText.setText(MarginQuery.this.endYear + "-"
                    + MarginQuery.this.endMonth + "-" + MarginQuery.this.endDay);
            MarginQuery.this.endDate = CommonHelper.appendSumStringReturn(
                    MarginQuery.this.endYear * 10000 + MarginQuery.this.endMonth * 100,
                    MarginQuery.this.endDay, new StringBuilder(), "");
        }
    };
}
