/*
 * Shows a fund trading home screen with an account summary header, a grid of action buttons and a
 * paged list of fund holdings. onCreate binds the views and sends the first summary query: the
 * initRequest query when AppConfig.isFundV2() is true, otherwise requestFundTotal. handleResponse
 * tells the replies apart by comparing the request against the stored ValidationRequest fields.
 * Each summary reply then starts its own holdings query, and each holdings page asks for the next
 * one until the total or a short page stops it. onResume resets the shared paging counters and
 * summary text before querying again, and the collapsing header's state decides what the back key
 * does.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.TradeRecord;
import app.login.listeners.FundActivityNewClickListener;
import app.login.listeners.FundActivityNewLoginListener;
import app.trade.listeners.FundProductAdapter;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.FundAutoInvestmentMain;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundSearchMenu;
import com.android.melnero.ui.delegate.screen.fundnew.behavior.CustomLinearLayout;
import com.android.melnero.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts as its own header, click and collapse listener, so every button and every header callback
 * is routed back to methods on this activity.
 */
public class FundActivityNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener,
        View.OnClickListener, HeaderPagerBehavior.HeaderStateListener {

    /**
     * Used only when AppConfig.isFundV2() is true. Its reply fills the summary views from its own
     * field ids and then starts requestPagedHoldings.
     */
    public ValidationRequest initRequest;
    /**
     * Kept so handleResponse, handleTimeout and netException can recognise the reply. Its extra
     * holds the Boolean showPopup flag set in requestFundTotal, which those callbacks cast back.
     */
    public ValidationRequest totalRequest;
    public RecyclerView recyclerView;
    public FundProductAdapter fundListAdapter;
    /**
     * Sent as field 1277 of each holdings request and set to 10 once the first page has arrived.
     */
    public int pageSize = 30;//第一次30条 之后每次10条
    public int totalCount = 0;  //本页条数
    /**
     * Read from field 1289 of each holdings reply. While it stays -1 the next page is only
     * requested when a page comes back full.
     */
    public int totalLimit = -1;  //接口返回总条数 用于过滤下一页
    /**
     * Sent as the start offset, field 1206, so each page request continues where the previous one
     * ended, and passed to appendData as the insert position.
     */
    public int loadedCount = 0;  //已加载条数
    public NestedScrollView emptyView;//没有基金相关数据时的页面
    public TextView gotoProductView;//基金产品
    public ValidationRequest tradeRequest = null;
    public ValidationRequest holdingsRequest;
    public ValidationRequest pagedRequest;
    public View rootView;
    public DzhHeader header;
    /**
     * Holds the display names from keys[0] of PriceFormat.loadFields. fundNames holds the field
     * ids from keys[1], and both arrays are read by the same index.
     */
    public String[] fundNamesCache;  //列表字段名称
    /**
     * fundDisplayNames and fundDetailKeys are pointed at the onCreate arrays and are never
     * reassigned. They keep those columns for showDetailPopup even after handleResponse replaces
     * fundNamesCache and fundNames.
     */
    public String[] fundNames, fundDisplayNames, fundDetailKeys;
    public TextView canUsedMoneyView, canGetMoneyView,totalBalanceView,totalBalanceMeView
            ,totalFundView,totalFundMeView;
    public TextView leftTitle;
    public RelativeLayout titleLayout;
    public TextView titleText;//折叠后标题
    public LinearLayout headerLayout;  //需要收缩的头部
    public ImageView backArrow; //返回按钮
    public View fundHeaderView;
    public HeaderPagerBehavior headerPagerBehavior;
    public CustomLinearLayout jijingoumaiLayout, shuhuiLayout, chedanLayout, chaxunLayout, kaihuLayout,
            dingtouLayout, moreLayout, fundTotalLayout;
    public boolean isRefreshing = false;
    /**
     * Set to false while a total query is outstanding, so requestFundTotal drops repeated taps. It
     * is set back to true when the reply with a payload, a timeout or a network error arrives for
     * totalRequest.
     */
    public boolean canRequestTotal = true;
    public boolean skipResumeRefresh = false; //onCreate之后的第一次onResume不刷新数据

    public SelfPopwindow summaryPopup;
    public TextView[] popupValueViews;
    /**
     * Length of the "11105" field list. popupValueViews has this many slots, but only the four
     * accepted field ids get a view.
     */
    public int popupRowCount;
    /**
     * Row of holdingsTable picked in the totalRequest reply: the first row whose field 1415 is
     * "1", or row 0. showSummaryPopup reads its values from this row.
     */
    public int holdingsRowIndex;
    /**
     * Last successful totalRequest reply with rows. It stays null until one arrives, and
     * showSummaryPopup then prompts instead of showing.
     */
    public RequestPacket holdingsTable;

    public SelfPopwindow detailPopup;
    public CustomTextView[] detailValueViews;

    /**
     * Header child clicks are identified by an Integer tag. Tag 0 closes the screen, and false is
     * returned for every tag.
     */
    @Override
    public boolean OnChildClick(View child) {
        int index = (Integer) child.getTag();
        if (index == 0) {
            this.finish();
        }
        return false;
    }

    /**
     * Only a timed-out totalRequest needs extra handling. The guard flag is reopened, and if the
     * user asked for the popup, the last known summary is shown. When no summary was ever built,
     * showSummaryPopup is called with the stored table, which prompts when that is still null.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        getLoadingDialog().dismiss();
        if (request == totalRequest) {
            canRequestTotal = true;
            boolean showPopup = (Boolean) request.getExtra();
            if (showPopup) {
                if (summaryPopup == null) {
                    showSummaryPopup(holdingsTable, true);
                } else {
                    summaryPopup.show(rootView);
                }
            }
        }
    }

    /**
     * Same handling as handleTimeout, so a failed summary query still reopens requestFundTotal and
     * still answers a popup tap.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        getLoadingDialog().dismiss();
        if (request == totalRequest) {
            canRequestTotal = true;
            boolean showPopup = (Boolean) request.getExtra();
            if (showPopup) {
                if (summaryPopup == null) {
                    showSummaryPopup(holdingsTable, true);
                } else {
                    summaryPopup.show(rootView);
                }
            }
        }
    }

    /**
     * Dispatches on which stored request this reply belongs to. A reply with a null message or an
     * empty payload is ignored, and so is a reply that matches none of the stored requests. The
     * replies chain onward: a totalRequest reply leads to requestHoldings, and an initRequest
     * reply leads to requestPagedHoldings.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (data != null) {
            byte[] bytes = data.payload;
            if (bytes != null && bytes.length != 0) {
                if (request == totalRequest) {
                    canRequestTotal = true;
                    // Defaults to row 0, so a reply where no row has field 1415 set to "1" still
                    // shows the first account. For example, with three rows flagged "0", "1", "1",
                    // row 1 is chosen.
                    int selectedIndex = 0;
                    RequestPacket response2 = RequestPacket.parse(bytes);
                    if (response2.isSuccess() && response2.getRowCount() > 0) {
                        int totalCount = response2.getRowCount();
                        if (totalCount > 0) {
                            // 取第一条标记为"1"的记录，没有时取第一条
                            for (int i = 0; i < totalCount; i++) {
                                String selected = response2.getString(i, "1415");
                                if (selected != null && selected.equals("1")) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                            holdingsTable = response2;
                            holdingsRowIndex = selectedIndex;
                        }
                        // The totalRequest reply uses fields 1078, 1266, 6099 and 1079, each
                        // formatted by FormatUtils.formatNumberOr. A missing value shows "--".
                        String avaliable = response2.getString(selectedIndex, "1078");//可用余额
                        if (!TextUtils.isEmpty(avaliable)) {
                            canUsedMoneyView.setText(FormatUtils.formatNumberOr(avaliable, ""));
                        } else {
                            canUsedMoneyView.setText("--");
                        }
                        String nav = response2.getString(selectedIndex, "1266");
                        if (!TextUtils.isEmpty(nav)) {
                            totalFundView.setText(FormatUtils.formatNumberOr(nav, ""));
                            totalFundMeView.setText(FormatUtils.formatNumberOr(nav, ""));
                        } else {
                            totalFundView.setText("--");
                            totalFundMeView.setText("--");
                        }
                        String todayNav = response2.getString(selectedIndex, "6099");
                        if (!TextUtils.isEmpty(todayNav)) {
                            totalBalanceView.setText(FormatUtils.formatNumberOr(todayNav, ""));
                            totalBalanceMeView.setText(FormatUtils.formatNumberOr(todayNav, ""));
                            double value = Functions.toDouble(todayNav);
                            if (value > 0) {
                                totalBalanceView.setTextColor(getResources().getColor(R.color.card_item_profit));
                                totalBalanceMeView.setTextColor(getResources().getColor(R.color.card_item_profit));
                            } else if (value < 0) {
                                totalBalanceView.setTextColor(getResources().getColor(R.color.card_item_loss));
                                totalBalanceMeView.setTextColor(getResources().getColor(R.color.card_item_loss));
                            } else {
                                totalBalanceView.setTextColor(getResources().getColor(R.color.card_item_loss));
                                totalBalanceMeView.setTextColor(getResources().getColor(R.color.card_item_loss));
                            }
                        } else {
                            totalBalanceView.setText("--");
                            totalBalanceMeView.setText("--");
                        }
                        String todayBalance = response2.getString(selectedIndex, "1079");
                        if (!TextUtils.isEmpty(todayBalance)) {
                            canGetMoneyView.setText(FormatUtils.formatNumberOr(todayBalance, ""));
                        } else {
                            canGetMoneyView.setText("--");
                        }
                        // A popup tap (true) only refreshes and shows the summary. The silent
                        // query made from onResume or onCreate (false) also starts the first
                        // holdings page with the loading dialog allowed.
                        boolean showPopup = (Boolean) request.getExtra();
                        showSummaryPopup(holdingsTable, showPopup);
                        if (!showPopup) {
                            requestHoldings(true);
                        }
                    }

                } else if (request == initRequest) {
                    // The V2 summary reply uses the same row choice, but it reads fields 1065 and
                    // 1064 in place of 1266 and 6099 and shows the raw text unformatted. Its
                    // colours are red for positive, green for negative and black for zero.
                    int selectedIndex = 0;
                    RequestPacket response2 = RequestPacket.parse(bytes);
                    if (response2.isSuccess() && response2.getRowCount() > 0) {
                        int totalCount = response2.getRowCount();
                        if (totalCount > 0) {
                            for (int i = 0; i < totalCount; i++) {
                                String selected = response2.getString(i, "1415");
                                if (selected != null && selected.equals("1")) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                        String avaliable = response2.getString(selectedIndex, "1078");//可用余额
                        if (!TextUtils.isEmpty(avaliable)) {
                            canUsedMoneyView.setText(avaliable);
                        } else {
                            canUsedMoneyView.setText("--");
                        }
                        String nav = response2.getString(selectedIndex, "1065");
                        if (!TextUtils.isEmpty(nav)) {
                            totalFundView.setText(nav);
                            totalFundMeView.setText(nav);
                        } else {
                            totalFundView.setText("--");
                            totalFundMeView.setText("--");
                        }
                        String todayNav = response2.getString(selectedIndex, "1064");
                        if (!TextUtils.isEmpty(todayNav)) {
                            totalBalanceView.setText(todayNav);
                            totalBalanceMeView.setText(todayNav);
                            double value = Functions.toDouble(todayNav);
                            if (value > 0) {
                                totalBalanceView.setTextColor(Color.RED);
                                totalBalanceMeView.setTextColor(Color.RED);
                            } else if (value < 0) {
                                totalBalanceView.setTextColor(getResources().getColor(R.color.green));
                                totalBalanceMeView.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                totalBalanceView.setTextColor(Color.BLACK);
                                totalBalanceMeView.setTextColor(Color.BLACK);
                            }
                        } else {
                            totalBalanceView.setText("--");
                            totalBalanceMeView.setText("--");
                        }

                        String todayBalance = response2.getString(selectedIndex, "1077");
                        if (!TextUtils.isEmpty(todayBalance)) {
                            canGetMoneyView.setText(todayBalance);
                        } else {
                            canGetMoneyView.setText("--");
                        }
                        // Starts paging from the current loadedCount and pageSize, which are 0 and
                        // 30 unless onResume or an earlier page has changed them.
                        requestPagedHoldings(true);
                    }
                } else if (request == holdingsRequest) {
                    // 保留重排之前的字段，用于生成详情
                    String[] names = fundNamesCache;
                    // Keeps references to the arrays as they were before the columns are dropped
                    // below. The detail strings are built from these full arrays, while the list
                    // labels use the shortened ones.
                    String[] keys = fundNames;
                    if (names != null && keys != null) {
                        int indexVolume = -1;
                        int indexCost = -1;
                        // Finds the columns for fields 1090 and 1091. Both must be present for the
                        // arrays to be rebuilt; otherwise they are left as they are.
                        for (int i = 0; i < fundNames.length; i++) {
                            if (fundNames[i].equals("1090")) {
                                indexCost = i;
                            }
                            if (fundNames[i].equals("1091")) {
                                indexVolume = i;
                            }

                        }
                        if (indexVolume != -1 && indexCost != -1) {
                            ArrayList<String> list1 = new ArrayList<String>();
                            for (String fundName1 : fundNamesCache) {
                                list1.add(fundName1);
                            }
                            ArrayList<String> list2 = new ArrayList<String>();
                            for (String fundName2 : fundNames) {
                                list2.add(fundName2);
                            }
                            // The larger of the two indices goes to
                            // CommonHelper.removeIndexedItems and the smaller is then removed from
                            // list2 directly. This order means the later list2.remove targets an
                            // index below any item already taken out.
                            if (indexVolume > indexCost) {
                                CommonHelper.removeIndexedItems(list1, indexVolume, list2, indexVolume, indexCost);
                                list2.remove(indexCost);
                            } else {
                                CommonHelper.removeIndexedItems(list1, indexCost, list2, indexCost, indexVolume);
                                list2.remove(indexVolume);
                            }
                            fundNamesCache = list1.toArray(new String[list1.size()]);
                            fundNames = list2.toArray(new String[list2.size()]);
                        }

                    }
                    // A failed reply only shows its message through promptTrade, and the paging
                    // state is left unchanged.
                    RequestPacket packet = RequestPacket.parse(data.payload);
                    if (!packet.isSuccess()) {
                        promptTrade(packet.getMessage());
                    } else {
                        totalCount = packet.getRowCount();
                        totalLimit = RequestPacket.getIntField(packet.fields, "1289");
                        if (totalCount == 0) {//请求数据无数据
                            // The empty page is shown only when nothing is loaded yet and the
                            // server gives no positive total. An empty later page leaves the rows
                            // already shown in place.
                            if (loadedCount == 0 && totalCount <= 0 && totalLimit <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (totalCount > 0) {
                                ArrayList<FundRowData> rows = new ArrayList<FundRowData>();
                                for (int i = 0; i < totalCount; ++i) {
                                    FundRowData row = new FundRowData();
                                    String requestID = Functions.safeText(packet.getString(i, "1090"));
                                    String fundCode = packet.getString(i, "1091");
                                    String fundName = packet.getString(i, "1115");
                                    String singleFundCode = packet.getString(i, "1042");
                                    String fundCodeName = packet.getString(i, "1038");
                                    // Each label is "display name:  value", with
                                    // FormatUtils.emptyToDash filling in a blank value. Each
                                    // detail string starts with the full-array name followed by
                                    // two spaces, and CommonHelper.appendBuiltText adds the value.
                                    row.labels = new String[fundNames.length];
                                    for (int list = 0; list < fundNames.length; list++) {
                                        if (fundNames[list].equals("1064")) {
                                            row.labels[list] = fundNamesCache[list] + ":  " + FormatUtils.emptyToDash(packet.getString(i, fundNames[list])) + "";
                                        } else {
                                            row.labels[list] = fundNamesCache[list] + ":  " + FormatUtils.emptyToDash(packet.getString(i, fundNames[list])) + "";
                                        }
                                    }
                                    row.details = new String[keys.length];
                                    for (int list = 0; list < keys.length; list++) {
                                        if (keys[list].equals("1064")) {
                                            StringBuilder builder = new StringBuilder().append(names[list]).append("  ");
                                            row.details[list] = CommonHelper.appendBuiltText(packet, i, keys[list], builder, "");
                                        } else {
                                            StringBuilder builder = new StringBuilder().append(names[list]).append("  ");
                                            row.details[list] = CommonHelper.appendBuiltText(packet, i, keys[list], builder, "");
                                        }

                                    }
                                    rows.add(row);

                                }
                                // The adapter receives the whole packet and the offset where its
                                // rows begin, so rows are added in arrival order after the ones
                                // already loaded.
                                fundListAdapter.appendData(packet, loadedCount);
                                loadedCount += totalCount;
                                // Example with an unknown total: a first page of 30 rows equals
                                // pageSize, so 10 more are asked for from offset 30, and a page of
                                // 7 stops the chain. With a total of 45: the loads go 30, then 40,
                                // then 45, and 45 < 45 fails, so paging stops.
                                if (totalLimit == -1) {//用于过滤下一页
                                    if (totalCount == pageSize) {
                                        pageSize = 10;
                                        requestHoldings(false);
                                    }
                                } else {
                                    pageSize = 10;
                                    if (loadedCount < totalLimit) {
                                        requestHoldings(false);
                                    }
                                }
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (request == pagedRequest) {
                    // The paged holdings reply replaces both column arrays with the "12697" field
                    // list before parsing. fundDisplayNames and fundDetailKeys still keep the
                    // "11907" columns.
                    String[][] keys = PriceFormat.loadFields("12697");
                    fundNamesCache = keys[0];
                    fundNames = keys[1];
                    RequestPacket packet = RequestPacket.parse(data.payload);
                    if (!packet.isSuccess()) {
                        promptTrade(packet.getMessage());
                    } else {
                        totalCount = packet.getRowCount();
                        totalLimit = RequestPacket.getIntField(packet.fields, "1289");
                        if (totalCount == 0) {//请求数据无数据
                            if (loadedCount == 0 && totalCount <= 0 && totalLimit <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (totalCount > 0) {
                                for (int i = 0; i < totalCount; i++) {
                                    // The array is sized by the display names but filled by the
                                    // field ids, so both lists from the same loadFields call are
                                    // expected to be the same length.
                                    String[] values = new String[fundNamesCache.length];
                                    for (int j = 0; j < fundNames.length; j++) {
                                        // A field that getString cannot supply raises an exception
                                        // here, and "-" is used in place of the value. The value
                                        // is then passed through TradeManager.formatValue for that
                                        // field id.
                                        try {
                                            values[j] = packet.getString(i, fundNames[j]).trim();
                                        } catch (Exception e) {
                                            values[j] = "-";
                                        }
                                        values[j] = TradeManager.formatValue(fundNames[j], values[j]);
                                        if ("6002".equals(fundNames[j])) {
                                            String fundStateName = values[j];
                                        } else if ("2363".equals(fundNames[j])) {
                                            String fundTradeObtainCode = values[j];
                                        } else if ("1065".equals(fundNames[j])) {
                                            String fundCode = values[j];
                                        } else if ("1064".equals(fundNames[j])) {
                                            String fundCode = values[j];
                                        }
                                    }
                                }
                                // Same paging rule as the holdings branch, but the next page is
                                // requested through requestPagedHoldings, so the chain stays on
                                // the paged query.
                                fundListAdapter.appendData(packet, loadedCount);
                                loadedCount += totalCount;
                                if (totalLimit == -1) {//用于过滤下一页
                                    if (totalCount == pageSize) {
                                        pageSize = 10;
                                        requestPagedHoldings(false);
                                    }
                                } else {
                                    pageSize = 10;
                                    if (loadedCount < totalLimit) {
                                        requestPagedHoldings(false);
                                    }
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // A full refresh runs after each non-empty page, on top of whatever
                            // appendData itself notifies.
                            fundListAdapter.notifyDataSetChanged();

                        }
                    }
                } else if (request == tradeRequest) {
                    // A failed trade check shows the server message as a centred toast and stops
                    // there.
                    RequestPacket packet = RequestPacket.parse(bytes);
                    if (!packet.isSuccess()) {
                        Toast toast = Toast.makeText(this, packet.getMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // Field 6040 equal to "0" shows the warning text from field 1208 in a dialog
                    // that cannot be dismissed by tapping outside. FundActivityNewLoginListener
                    // handles the confirm button. Any other value, or an empty one, opens
                    // FundEntrustNew directly with screenId 1.
                    String flag = packet.getString(0, "6040");
                    if (!TextUtils.isEmpty(flag) && flag.equals("0")) {
                        String tip = packet.getString(0, "1208");
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setTitleText(getString(R.string.warn));
                        baseDialog.message = tip;
                        baseDialog.setConfirmButton(getResources().getString(R.string.confirm), new FundActivityNewLoginListener(this));
                        baseDialog.setCancelButton(getResources().getString(R.string.cancel), (BaseDialog.ButtonListener) null);
                        baseDialog.setCancelable(false);
                        baseDialog.showDialog(this);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("screenId", 1);
                        startActivity(FundEntrustNew.class, bundle);
                    }
                }
            }
        }
    }

    // 自定义 Item 的 RecyclerView 风格
    public class RowSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        /**
         * Reads the dip10 dimension once, in pixels, when the decoration is created.
         */
        public RowSpacingDecoration(Context context) {
            this.spacing = context.getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        /**
         * Gives every row the same bottom gap and no other offsets. The row background is
         * repainted with the tab background colour each time offsets are computed.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            outRect.set(0, 0, 0, 0);
            outRect.bottom = spacing;

            view.setBackgroundColor(FundActivityNew.this.getResources().getColor(R.color.trade_tab_background));
        }

    }

    @Override
    public void createTitleObj(Context c, DzhHeader.HeaderParams title) {
        // The listener is set to this activity, so header events come back through OnChildClick,
        // and the title starts empty.
        title.flags = 40;
        title.listener = this;
        title.title = "";
    }

    @Override
    public void getTitle(DzhHeader t) {
        this.header = t;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.applyLookFace();
    }

    /**
     * Routes each button id to its screen. Redeem and cancel pass an id_Mark of 12696 or 12698
     * under V2 and 11906 or 11908 otherwise, together with a name and a mark_type for
     * FundFragmentActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Resources res = getResources();
        if (id == R.id.shuhui) {//赎回
            Bundle bunde10 = new Bundle();
            if (AppConfig.isFundV2()) {
                bunde10.putInt("id_Mark", 12696);
            } else {
                bunde10.putInt("id_Mark", 11906);
            }
            bunde10.putString("name_Mark", res.getString(R.string.HZ_JJSH));
            bunde10.putInt("mark_type", 18);
            this.startActivity(FundFragmentActivity.class, bunde10);
            Functions.recordStat("", 20051);
        } else if (id == R.id.jijingoumai) {//基金购买
            this.startActivity(FundProductInfoActivity.class);
        } else if (id == R.id.chedan) {//撤单
            Bundle bunde12 = new Bundle();
            if (AppConfig.isFundV2()) {
                bunde12.putInt("id_Mark", 12698);
            } else {
                bunde12.putInt("id_Mark", 11908);
            }
            bunde12.putString("name_Mark", res.getString(R.string.HZ_JJCD));
            bunde12.putInt("mark_type", 19);
            this.startActivity(FundFragmentActivity.class, bunde12);
        } else if (id == R.id.more) {
            this.startActivity(FundMoreMenu.class);
        } else if (id == R.id.img_backward) {
            handleBackPress();
        } else if (id == R.id.goto_product) {
            this.startActivity(FundProductInfoActivity.class);
        } else if (id == R.id.chaxun) {//查询
            this.startActivity(FundSearchMenu.class);
        } else if (id == R.id.kaihu) {//开户
            Bundle bunde15 = new Bundle();
            bunde15.putInt("type", 6);
            this.startActivity(TipActivity.class, bunde15);
        } else if (id == R.id.dingtou) {//定投
            // Firm id 8650 uses a different auto-investment screen from every other firm.
            if (AppConfig.getFirmId() == 8650) {
                this.startActivity(FundAutoInvestmentActivity.class);
            } else {
                this.startActivity(FundAutoInvestmentMain.class);
            }
        } else if (id == R.id.fund_total) {//累计
            // The summary tile asks for the popup. The query goes out only when logged in and when
            // no other total query is outstanding.
            requestFundTotal(true);
        }
    }

    /**
     * Binds the views, sends the first summary query and configures the list adapter. It sets
     * skipResumeRefresh last so that the onResume which follows does not reset what was just
     * requested.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        rootView = getLayoutInflater().inflate(R.layout.fund_tab_fragment_new, null);
        setContentView(rootView);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
        header.setVisibility(View.VISIBLE);
        leftTitle = (TextView) findViewById(R.id.left_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyView = (NestedScrollView) findViewById(R.id.nsv_nothing);
        gotoProductView = (TextView) findViewById(R.id.goto_product);
        float density = getResources().getDisplayMetrics().density;
        canUsedMoneyView = (TextView) findViewById(R.id.can_used_money);
        canGetMoneyView = (TextView) findViewById(R.id.can_get_money);
        totalBalanceView = (TextView) findViewById(R.id.total_balance);
        totalBalanceMeView = (TextView) findViewById(R.id.total_balance_me);
        totalFundView = (TextView) findViewById(R.id.total_fund);
        totalFundMeView = (TextView) findViewById(R.id.total_fund_me);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleText = (TextView) findViewById(R.id.txt_title);
        headerLayout = (LinearLayout) findViewById(R.id.cc_header);
        backArrow = (ImageView) findViewById(R.id.img_backward);
        jijingoumaiLayout = (CustomLinearLayout) findViewById(R.id.jijingoumai);
        shuhuiLayout = (CustomLinearLayout) findViewById(R.id.shuhui);
        chedanLayout = (CustomLinearLayout) findViewById(R.id.chedan);
        chaxunLayout = (CustomLinearLayout) findViewById(R.id.chaxun);
        kaihuLayout = (CustomLinearLayout) findViewById(R.id.kaihu);
        dingtouLayout = (CustomLinearLayout) findViewById(R.id.dingtou);
        moreLayout = (CustomLinearLayout) findViewById(R.id.more);
        jijingoumaiLayout.setOnClickListener(this);
        shuhuiLayout.setOnClickListener(this);
        chedanLayout.setOnClickListener(this);
        chaxunLayout.setOnClickListener(this);
        kaihuLayout.setOnClickListener(this);
        dingtouLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        gotoProductView.setOnClickListener(this);
        fundTotalLayout = (CustomLinearLayout) findViewById(R.id.fund_total);
        fundTotalLayout.setOnClickListener(this);
        fundHeaderView = findViewById(R.id.id_fund_header);
        // The header's HeaderPagerBehavior is taken from its CoordinatorLayout params. Its
        // listener drives onCollapse, and handleBackPress later asks it whether the header is
        // collapsed.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fundHeaderView.getLayoutParams();
        HeaderPagerBehavior behavior = (HeaderPagerBehavior) params.getBehavior();
        headerPagerBehavior = behavior;
        behavior.listener = this;
        titleText.setVisibility(View.GONE);
        leftTitle.setVisibility(View.VISIBLE);
        // For firm id 8646 the auto-investment button is shown and the account-opening button is
        // hidden.
        if (AppConfig.getFirmId() == 8646) {
            dingtouLayout.setVisibility(View.VISIBLE);
            kaihuLayout.setVisibility(View.GONE);
        }
        // Under V2 the first query is initRequest and is sent only when one of the two login
        // states holds. Otherwise requestFundTotal runs its own login check.
        if (AppConfig.isFundV2()) {
            if (TradeManager.isLoggedIn() || TradeManager.isAltLoggedIn()) {
                RequestPacket request = TradeManager.createRequest("12710");
                request.fields.put("1028", "0");
                request.fields.put("1234", "1");
                request.fields.put("6098", "1");
                DataPacket data = new DataPacket(request.toBytes());
                initRequest = new ValidationRequest(new DataPacket[]{data});
                registRequestListener(initRequest);
                sendRequest(initRequest, !isRefreshing);
            }
        } else {
            requestFundTotal(false);
        }
        // The "11907" field list supplies the list columns. The same two arrays are also kept as
        // the detail popup's columns.
        String[][] keys = PriceFormat.loadFields("11907");
        fundNamesCache = keys[0];
        fundNames = keys[1];
        fundDisplayNames = fundNamesCache;
        fundDetailKeys = fundNames;


        header.setup(this, this);

        fundListAdapter = new FundProductAdapter(this);
        // If the column ids include 1250, the adapter shows the net value icon keyed on that
        // field.
        boolean showLeibieRate = false;
        for (int i = 0; i < fundDetailKeys.length; i++) {
            if (fundDetailKeys[i].equals("1250")) {
                showLeibieRate = true;
                break;
            }
        }
        if (showLeibieRate) {
            fundListAdapter.iconKey = "1250";
            fundListAdapter.iconResId = R.drawable.net_value;
            fundListAdapter.showIcon = true;
        }
        //这里传递数据
        fundListAdapter.setColumns(fundNamesCache, fundNames);
        // The adapter is given its columns, an expandCount of 4, and a button row with two buttons
        // whose taps go to FundActivityNewClickListener.
        fundListAdapter.expandCount = 4;
        //set button show
        fundListAdapter.buttonLayoutRes = R.layout.trade_quick_fund_layout;
        fundListAdapter.actionHandler = new FundActivityNewClickListener(this);
        fundListAdapter.buttonIds = new int[]{R.id.tv_hq, R.id.tv_detail};

        // A vertical linear layout with auto-measure enabled. Each row is spaced and coloured by
        // RowSpacingDecoration.
        final RecyclerView.LayoutManager layout = new LinearLayoutManager(this);
        layout.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new RowSpacingDecoration(this));
        recyclerView.setAdapter(fundListAdapter);
        skipResumeRefresh = true;
    }

    /**
     * 查询累计
     */
    public final void requestFundTotal(boolean showPopup) {
        // Skips quietly when neither login state holds. The flag check below also keeps a second
        // tap from sending a duplicate query while one is pending.
        if (!(TradeManager.isLoggedIn() || TradeManager.isAltLoggedIn())) {
            return;
        }
        if (!canRequestTotal) {
            return;
        }
        // Closed before the request is built. It is reopened by the totalRequest reply, timeout or
        // network error.
        canRequestTotal = false;

        RequestPacket request = TradeManager.createRequest("11104");
        request.fields.put("1028", "0");
        request.fields.put("1234", "1");
        request.fields.put("6098", "1");
        DataPacket data = new DataPacket(request.toBytes());
        totalRequest = new ValidationRequest(new DataPacket[]{data});
        totalRequest.extra = showPopup; // 响应后是否弹出表格
        registRequestListener(totalRequest);
        sendRequest(totalRequest, !isRefreshing);
    }


    /**
     * Sends one page of query 11906 starting at loadedCount. The loading dialog is only allowed
     * when bShowDlg is true and isRefreshing is false; follow-up pages pass false, so they load
     * silently.
     */
    public void requestHoldings(boolean bShowDlg) {
        if (!(TradeManager.isLoggedIn() || TradeManager.isAltLoggedIn())) {
            return;
        }
        RequestPacket request = TradeManager.createRequest("11906");
        request.fields.put("1206", String.valueOf(loadedCount));
        request.fields.put("1277", String.valueOf(pageSize));
        DataPacket data = new DataPacket(request.toBytes());
        holdingsRequest = new ValidationRequest(new DataPacket[]{data});
        registRequestListener(holdingsRequest);
        sendRequest(holdingsRequest, !isRefreshing && bShowDlg);
    }


    /**
     * Same paging fields as requestHoldings, plus field 2315 set to "2", sent on query 12696. Its
     * reply is handled by the pagedRequest branch.
     */
    public void requestPagedHoldings(boolean bShowDlg) {
        if (!(TradeManager.isLoggedIn() || TradeManager.isAltLoggedIn())) {
            return;
        }
        //分页接口
        RequestPacket request = TradeManager.createRequest("12696");
        request.fields.put("1206", String.valueOf(loadedCount));
        request.fields.put("1277", String.valueOf(pageSize));
        request.fields.put("2315", "2");
        DataPacket data = new DataPacket(request.toBytes());
        pagedRequest = new ValidationRequest(new DataPacket[]{data});
        registRequestListener(pagedRequest);
        sendRequest(pagedRequest, !isRefreshing && bShowDlg);
    }

    @Override
    public void onExpand() {
    }

    /**
     * On collapse the compact title bar appears over the themed head background, with the white
     * title and the back arrow icon. This is the state that handleBackPress looks for.
     */
    @Override
    public void onCollapse() {
        leftTitle.setVisibility(View.GONE);
        titleText.setTextColor(Color.WHITE);
        if (mLookFace == LookFace.WHITE) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
        } else {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
        }
        headerLayout.setVisibility(View.VISIBLE);
        backArrow.setImageResource(R.drawable.back_arrow);
        titleText.setVisibility(View.VISIBLE);

    }

    /**
     * The back key goes through handleBackPress, so a collapsed header is expanded before the
     * screen can close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every resume after the first resets the summary text and the paging state (offset 0, page
     * size 30, total unknown), clears the adapter and hides the list. It then reloads through
     * requestFundTotal, whose reply restarts requestHoldings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!skipResumeRefresh) {
            // No reset happens while IdleLogoutTask reports paused. skipResumeRefresh is still
            // cleared at the end either way.
            if (!IdleLogoutTask.getInstance(this).paused) {
                totalRequest = null;
                holdingsRequest = null;
                canUsedMoneyView.setText("--");
                canGetMoneyView.setText("--");
                totalBalanceView.setText("--");
                totalBalanceMeView.setText("--");
                totalFundView.setText("--");
                totalFundMeView.setText("--");

                totalCount = 0;
                totalLimit = -1;
                loadedCount = 0;  //已加载条数
                pageSize = 30;
                fundListAdapter.clear();
                recyclerView.setVisibility(View.INVISIBLE);
                // Only TradeManager.isLoggedIn is checked here, so the alternate login state alone
                // does not trigger the reload. The cleared request fields stop late replies to the
                // previous queries from matching in handleResponse.
                if (TradeManager.isLoggedIn()) {
                    requestFundTotal(false);
                }
            }
        }
        skipResumeRefresh = false;
    }

    /**
     * 头部收缩时展开头部，否则关闭页面
     */
    @SuppressLint("ResourceAsColor")
    public final void handleBackPress() {
        // When collapsed, this undoes the onCollapse styling, settles the header back open and
        // scrolls the list to the top, and the screen stays open. A second back press then
        // finishes the activity.
        if (headerPagerBehavior.isCollapsed()) {//收缩
            titleText.setTextColor(getResources().getColor(R.color.fundholdcolor));
            titleLayout.setBackgroundColor(Color.WHITE);
            backArrow.setImageResource(R.drawable.xiegang);
            headerLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            leftTitle.setVisibility(View.VISIBLE);
            headerPagerBehavior.settleHeader();
            recyclerView.smoothScrollToPosition(0);
            return;
        }
        this.finish();
    }

    /**
     * 弹出单条记录的详情表格
     */
    public static void showDetailPopup(FundActivityNew activity, TradeRecord popwHold) {
        // A record with no values shows nothing, and the popup is not created.
        Hashtable<String, String> values = popwHold.values;
        if (values == null || values.size() <= 0) {
            return;
        }

        // Row count comes from fundDisplayNames. fundDetailKeys must have at least as many
        // entries, because values are looked up by the same index.
        final int count = activity.fundDisplayNames.length;
        // The table is built once per activity, with every value set to "--". Later calls only
        // rewrite the value views kept in detailValueViews.
        if (activity.detailPopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.fund_detail_popwin, null);
            final TableLayout table = (TableLayout) layout.findViewById(R.id.auto_table);
            TableRow[] groupRows = new TableRow[count];
            CustomTextView[] keyViews = new CustomTextView[count];
            activity.detailValueViews = new CustomTextView[count];
            for (int i = 0; i < activity.fundDisplayNames.length; i++) {
                groupRows[i] = new TableRow(activity);
                groupRows[i].setGravity(Gravity.CENTER);
                keyViews[i] = new CustomTextView(activity);
                keyViews[i].setWidth(0);
                CommonHelper.setTableRowParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f, keyViews[i]);
                keyViews[i].setTextColor(0xff6478b5);
                keyViews[i].setGravity(Gravity.LEFT);
                keyViews[i].setMaxSize(50);
                keyViews[i].setPadding(50, 5, 10, 5);
                groupRows[i].addView(keyViews[i]);
                keyViews[i].setText(activity.fundDisplayNames[i]);

                activity.detailValueViews[i] = new CustomTextView(activity);
                activity.detailValueViews[i].setWidth(0);
                CommonHelper.setTableRowParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f, activity.detailValueViews[i]);
                activity.detailValueViews[i].setTextColor(activity.getResources().getColor(R.color.black));
                activity.detailValueViews[i].setGravity(Gravity.LEFT);
                activity.detailValueViews[i].setMaxSize(50);
                activity.detailValueViews[i].setPadding(50, 5, 50, 5);
                groupRows[i].addView(activity.detailValueViews[i]);
                activity.detailValueViews[i].setText("--");

                table.addView(groupRows[i]);

            }
            activity.detailPopup = new SelfPopwindow(activity);
            activity.detailPopup.setContent(layout);
            activity.detailPopup.title = "";
            activity.detailPopup.titleView.setText("");
        }
        // Each value is looked up by its field id. A value that is blank after trimming shows
        // "--"; any other value is passed through TradeManager.formatValue first.
        for (int i = 0; i < count; i++) {
            if (!CommonHelper.isBlankAfterTrim(values.get(activity.fundDetailKeys[i]))) {
                String value = TradeManager.formatValue(activity.fundDetailKeys[i], values.get(activity.fundDetailKeys[i]));
                activity.detailValueViews[i].setText(value);
            } else {
                activity.detailValueViews[i].setText("--");
            }
        }
        activity.detailPopup.show(activity.getWindow().getDecorView());
    }

    /**
     * Fills the summary popup from row holdingsRowIndex of popwTotal, and shows it only when
     * bShow12120 is true. The "11105" field list gives keys[0] as the labels and keys[1] as the
     * field ids.
     */
    public final void showSummaryPopup(RequestPacket popwTotal, boolean bShow12120) {
        String[][] keys = PriceFormat.loadFields("11105");
        String[] linkKeys = keys[0];
        String[] linkNames = keys[1];
        // With no table or no rows, a popup request shows an empty promptTrade message. A silent
        // call just returns.
        if (popwTotal == null || popwTotal.getRowCount() == 0) {
            if (bShow12120) {
                promptTrade("");
            }
            return;
        }
        TextView[] fundNameViews;
        // Built on first use. Only indices whose id is 1078, 1266, 6099 or 1079 get a row, so the
        // other slots of popupValueViews stay null.
        if (summaryPopup == null) {
            popupRowCount = linkNames.length;
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.fund_detail_popwin, null);
            final TableLayout table = (TableLayout) layout.findViewById(R.id.auto_table);
            TableRow[] groupRows = new TableRow[popupRowCount];
            fundNameViews = new TextView[popupRowCount];
            popupValueViews = new TextView[popupRowCount];
            // 只显示这四个字段
            for (int i = 0; i < popupRowCount; i++) {
                // Rows are added to the table in field-list order, so the four rows appear in the
                // order the "11105" list gives them.
                if (linkNames[i].equals("1078") || linkNames[i].equals("1266") || linkNames[i].equals("6099") || linkNames[i].equals("1079")) {
                    groupRows[i] = new TableRow(this);
                    groupRows[i].setGravity(Gravity.CENTER);
                    fundNameViews[i] = new TextView(this);
                    fundNameViews[i].setTextColor(getResources().getColor(R.color.black));
                    fundNameViews[i].setGravity(Gravity.LEFT);
                    fundNameViews[i].setTextSize(16);
                    fundNameViews[i].setPadding(10, 5, 10, 5);
                    groupRows[i].addView(fundNameViews[i]);
                    fundNameViews[i].setText(linkKeys[i]);

                    popupValueViews[i] = new TextView(this);
                    popupValueViews[i].setTextColor(getResources().getColor(R.color.black));
                    popupValueViews[i].setGravity(Gravity.LEFT);
                    popupValueViews[i].setTextSize(16);
                    popupValueViews[i].setPadding(70, 5, 10, 5);
                    groupRows[i].addView(popupValueViews[i]);
                    popupValueViews[i].setText("--");

                    table.addView(groupRows[i]);
                }
            }
            summaryPopup = new SelfPopwindow(this);
            summaryPopup.setContent(layout);
            summaryPopup.title = "";
            summaryPopup.titleView.setText("");
        }
        // Repeats the same four-id filter as the build step, so it only writes to slots that hold
        // a view.
        for (int i = 0; i < popupRowCount; i++) {
            if (linkNames[i].equals("1078") || linkNames[i].equals("1266") || linkNames[i].equals("6099") || linkNames[i].equals("1079")) {
                // Functions.safeText turns a missing value into text, so the empty check below can
                // replace it with "--".
                String storedDetailValue = Functions.safeText(popwTotal.getString(holdingsRowIndex, linkNames[i]));
                if (linkNames[i].equals("6099")) {
                    TextView view = popupValueViews[i];
                    // Field 6099 is coloured by sign: red when positive, green when negative, and
                    // black when empty or zero.
                    if (!TextUtils.isEmpty(storedDetailValue) && Double.parseDouble(storedDetailValue) > 0) {
                        view.setTextColor(Color.RED);
                    } else if (!TextUtils.isEmpty(storedDetailValue) && Double.parseDouble(storedDetailValue) < 0) {
                        view.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        view.setTextColor(Color.BLACK);
                    }
                }
                if (storedDetailValue.equals("")) {
                    storedDetailValue = "--";
                }
                popupValueViews[i].setText(storedDetailValue);
            }
        }
        // The views are refreshed even when the popup is not shown, so a later tap on the total
        // tile sees current values.
        if (bShow12120) {
            summaryPopup.show(rootView);
        }
    }

    /**
     * Pairs each holdings row's "name:  value" list labels with its detail strings. Both are
     * filled in the holdingsRequest branch of handleResponse.
     */
    public class FundRowData {
        public String[] labels;
        public String[] details;
    }
}
