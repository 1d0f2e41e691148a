/*
 * Shows one fund's quote screen: a header, a title strip of fund figures, a menu that swaps five
 * page fragments into a frame, and a detail panel filled through the line-view callback. init
 * reads the code, name, currency flag and initial values from the intent extras, wires the views
 * and listeners, and shows the first page. Each onResume sends request 2310, plus 2311 for
 * non-currency funds, and handleResponse turns the replies into title data. A 2311 reply is only
 * used after a 2310 reply has set decimalCount. Switching funds from the title strip walks the
 * shared StockListHolder list and restarts this activity.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.main.client.ui.global.StockListHolder;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.main.client.ui.page.fund.FundFifthPage;
import app.main.client.ui.page.fund.FundFirstPage;
import app.main.client.ui.page.fund.FundFourthPage;
import app.main.client.ui.page.fund.FundSecondPage;
import app.main.client.ui.page.fund.FundThirdPage;
import app.trade.packet.TradeManager;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.FundLineView;
import com.android.melnero.ui.widget.FundTitle;
import com.android.melnero.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.MinuteDetailCtrl;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FundStockChartScreen extends BaseActivity implements FundLineView.InfoChangeListener, DzhHeader.HeaderListener, DzhHeader.OnChildClick {
    /**
     * Icons for the header popup, in the same order as the positions 0 and 1 handled by
     * itemClickListener.
     */
    public static final int[] POPMENU_ICONS = {R.drawable.popmenu_buy, R.drawable.popmenu_sell};
    public DzhHeader header;
    public FundTitle fundTitle;
    public MenuItemView menuView;
    public BaseStockPage currentPage;
    public String stockName;
    public String stockCode;
    public String[] fundValues;
    public AdapterView.OnItemClickListener itemClickListener;
    public boolean isCurrency;
    public MinuteDetailCtrl detailCtrl;
    public FrameLayout fundFrame;
    public DzhHeader titleHeader;
    /**
     * -1 means no 2310 reply has been parsed yet, and handleResponse drops 2311 replies while it
     * stays there.
     */
    public int decimalCount = -1;

    /**
     * Builds a new fragment reflectively, so each page class needs an accessible no-argument
     * constructor. If instantiation fails, the exception is swallowed and currentPage keeps its
     * previous value.
     */
    public final void showPage(Class<? extends BaseStockPage> cls, Bundle bundle) {
        try {
            this.currentPage = cls.newInstance();
            this.currentPage.setArguments(bundle);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            BaseStockPage baseStockPage = (BaseStockPage) getSupportFragmentManager().findFragmentById(R.id.fund_frame);
            ((DzhHeader.HeaderListener) this.currentPage).getTitle(this.titleHeader);
            beginTransaction.replace(R.id.fund_frame, this.currentPage, null);
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, which can be the case for a menu change that arrives late.
            beginTransaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e2) {
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // The view tag must be an Integer. Tag 0 closes the screen, 2 reloads the current page and
        // 3 opens search; any other tag does nothing but is still reported as handled.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                if (this.currentPage != null) {
                    this.currentPage.refresh();
                    break;
                }
                break;
            case 3:
                startActivity(new Intent(this, SearchStockScreen.class));
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        if (lf != null) {
            // Ordinal 1 gives white backgrounds and ordinal 0 a fixed ARGB colour. The header is
            // null-checked, but menuView, fundFrame and fundTitle are assumed to exist, so this
            // must run after init has bound them.
            switch (lf.ordinal()) {
                case 1:
                    if (this.header != null) {
                        this.header.lookFace = lf;
                        this.header.refreshLook();
                    }
                    this.menuView.setBackgroundColor(getResources().getColor(R.color.white));
                    this.fundFrame.setBackgroundColor(getResources().getColor(R.color.white));
                    this.fundTitle.setBackgroundColor(getResources().getColor(R.color.white));
                    return;
                case 0:
                    if (this.header != null) {
                        this.header.lookFace = lf;
                        this.header.refreshLook();
                    }
                    this.menuView.setBackgroundColor(-12961222);
                    this.fundFrame.setBackgroundColor(-12961222);
                    this.fundTitle.setBackgroundColor(-12961222);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.HeaderParams hp) {
        hp.type = 8232;
        // stockName must not be null here. A blank name gives a title of just the code; otherwise
        // the name and code go on two lines, so name "ABC" with code "510050" becomes
        // "ABC\n510050".
        if (this.stockName.trim().equals("")) {
            hp.title = this.stockCode;
        } else {
            hp.title = this.stockName + "\n" + this.stockCode;
        }
        hp.popAdapter = new MinuteTitleGridAdpter(mContext, null, POPMENU_ICONS, mContext.getResources().getStringArray(R.array.stock_popwin_array_fund));
        hp.rightIcon = mContext.getResources().getDrawable(R.drawable.icon_xiadan);
        this.header.setRightTextTag("\u67e5\u8be2");
        // The popup clicks go to the listener built in init, so init must create itemClickListener
        // before the header asks for its title parameters.
        hp.popupItemClickListener = this.itemClickListener;
    }

    @Override
    public void getTitle(DzhHeader titleHeader) {
        // This is the only place in this class that assigns titleHeader. Both init and showPage
        // read it, so it must be set before they run.
        this.titleHeader = titleHeader;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        Packet resp = (Packet) response;
        if (resp != null) {
            Packet.Payload load = resp.payload;
            if (load != null) {
                // Replies are told apart by payload code: 2310 carries the decimal count and the
                // quote figures, 2311 carries timed records.
                switch (load.code) {
                    case 2310:
                        PacketReader reader = new PacketReader(load.data);
                        reader.readString();
                        reader.readString();
                        // The two leading strings are skipped, then a count byte and a
                        // decimal-places byte are read. decimalCount is stored whatever the count
                        // is, but the four ints are only read and shown when the count byte equals
                        // 5.
                        int number = reader.readSignedByte();
                        this.decimalCount = reader.readSignedByte();
                        if (number == 5) {
                            this.fundTitle.setFundData(new String[]{PriceFormat.formatIntOrBlank(reader.readInt(), this.decimalCount), PriceFormat.formatIntOrBlank(reader.readInt(), this.decimalCount), PriceFormat.formatIntOrBlank(reader.readInt(), this.decimalCount), PriceFormat.formatIntOrBlank(reader.readInt(), this.decimalCount)});
                        }
                        reader.close();
                        return;
                    case 2311:
                        byte[] data = load.data;
                        if (data == null) {
                            return;
                        }
                        // the decimal count comes with the 2310 reply
                        if (this.decimalCount <= -1) {
                            return;
                        }
                        int i = 0;
                        PacketReader reader2 = new PacketReader(data);
                        // The record count is read as a short, and each record is followed by
                        // three ints. A count below 1 leaves the title unchanged.
                        int recordCount = reader2.readShort();
                        if (recordCount >= 1) {
                            // This allocates a recordCount-by-3 int table with one row per record:
                            // field 0, then two price fields formatted with decimalCount.
                            int[][] systemTime = (int[][]) Array.newInstance(Integer.TYPE, new int[]{recordCount, 3});
                            while (i < recordCount) {
                                systemTime[i][0] = reader2.readInt();
                                systemTime[i][1] = reader2.readInt();
                                systemTime[i][2] = reader2.readInt();
                                i++;
                            }
                            reader2.close();
                            // the last record is shown, compared with the one before it
                            this.fundTitle.setFundData(new String[]{PriceFormat.formatIntOrBlank(systemTime[recordCount - 1][1], this.decimalCount), recordCount > 1 ? PriceFormat.formatPercentInt(systemTime[recordCount - 1][1], systemTime[recordCount - 2][1]) : null, PriceFormat.formatIntOrBlank(systemTime[recordCount - 1][2], this.decimalCount), String.valueOf(systemTime[recordCount - 1][0])});
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The extras must be present. The keys "code", "name", "is_currency" and "values" are the
        // same ones onSwitch writes, so a restarted screen rebuilds the same state.
        Bundle bundle = getIntent().getExtras();
        this.stockCode = bundle.getString("code");
        this.stockName = bundle.getString("name");
        this.isCurrency = bundle.getBoolean("is_currency");
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Bundle();
                FundStockChartScreen screen = FundStockChartScreen.this;
                switch (position) {
                    case 0:
                        // Both popup entries start a trade for the current code and differ only in
                        // the last argument; positions other than 0 and 1 are ignored.
                        TradeManager.startTrade(screen, 1, screen.stockCode, null, 11);
                        break;
                    case 1:
                        TradeManager.startTrade(screen, 1, screen.stockCode, null, 13);
                        break;
                }
            }
        };
        setContentView(R.layout.fund_layout);
        this.header = (DzhHeader) findViewById(R.id.fund_header);
        this.fundTitle = (FundTitle) findViewById(R.id.fund_title);
        this.menuView = (MenuItemView) findViewById(R.id.fund_menu);
        this.fundFrame = (FrameLayout) findViewById(R.id.fund_frame);
        this.detailCtrl = (MinuteDetailCtrl) findViewById(R.id.funddetail);
        this.detailCtrl.setBackgroundResource(R.drawable.menu_main_bg1);
        // The currency flag picks the detail control type (2 or 1) and the menu type (14 or 8);
        // the title strip is also told about currency mode.
        if (this.isCurrency) {
            this.detailCtrl.setType(2);
            this.fundTitle.setCurrency(true);
        } else {
            this.detailCtrl.setType(1);
        }
        this.fundValues = bundle.getStringArray("values");
        this.header.setListeners(this, this);
        if (this.isCurrency) {
            this.menuView.setType(14);
        } else {
            this.menuView.setType(8);
        }
        // This needs titleHeader to be non-null already, and getTitle is the only method here that
        // sets it.
        this.titleHeader.setOnHeaderButtonClickListener(this);
        this.fundTitle.setFundData(this.fundValues);
        this.fundTitle.setCallback(new FundTitle.FundTitleCallback() {
            // moves to the next (0) or previous fund of the shared list and reopens this screen for it
            public void onSwitch(int direction) {
                FundStockChartScreen screen = FundStockChartScreen.this;
                StockListHolder holder = StockListHolder.getInstance();
                Vector stockList = holder.stockList;
                // A null or empty shared list makes a switch request do nothing.
                if (stockList != null && stockList.size() != 0) {
                    if (direction == 0) {
                        // Forward moves wrap around: with 5 entries, index 4 goes to 0.
                        holder.currentIndex = (holder.currentIndex + 1) % stockList.size();
                    } else {
                        int index = holder.currentIndex;
                        // Adding the size before subtracting keeps the result non-negative: with 5
                        // entries, index 0 goes to (5 + 0 - 1) % 5 = 4.
                        holder.currentIndex = (stockList.size() + index - 1) % stockList.size();
                    }
                    // Each list entry holds the name at index 0, four display values at indexes 1
                    // to 4, and the code in its last slot, so it needs at least five elements or
                    // the copy throws.
                    String[] entry = (String[]) stockList.elementAt(holder.currentIndex);
                    String code = entry[entry.length - 1];
                    String name = entry[0];
                    String[] values = new String[4];
                    Arrays.fill(values, "");
                    System.arraycopy(entry, 1, values, 0, 4);
                    Bundle bundle = CommonHelper.createBundle("code", code, "name", name);
                    bundle.putStringArray("values", values);
                    bundle.putBoolean("is_currency", screen.isCurrency);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(screen, FundStockChartScreen.class);
                    // The new instance is started first and then this one is finished, so moving
                    // through funds does not pile activities onto the back stack.
                    screen.startActivity(intent);
                    screen.finish();
                }
            }
        });
        this.menuView.setOnChangeListener(new MenuItemView.OnChangeListener() {
            @Override
            public void onChange(int id, int index) {
                // Each menu change builds a fresh bundle holding only name, code and currency
                // flag. Indexes 0 to 4 map to the five pages in order, and other indexes change
                // nothing.
                Bundle bundle = new Bundle();
                bundle.putString("name", FundStockChartScreen.this.stockName);
                bundle.putString("code", FundStockChartScreen.this.stockCode);
                bundle.putBoolean("is_currency", FundStockChartScreen.this.isCurrency);
                switch (index) {
                    case 0:
                        FundStockChartScreen.this.showPage(FundFirstPage.class, bundle);
                        break;
                    case 1:
                        FundStockChartScreen.this.showPage(FundSecondPage.class, bundle);
                        break;
                    case 2:
                        FundStockChartScreen.this.showPage(FundThirdPage.class, bundle);
                        break;
                    case 3:
                        FundStockChartScreen.this.showPage(FundFourthPage.class, bundle);
                        break;
                    case 4:
                        FundStockChartScreen.this.showPage(FundFifthPage.class, bundle);
                        break;
                }
            }
        });
        // The first page gets the intent's own extras bundle, which also carries the "values"
        // array the menu-built bundles leave out.
        showPage(FundFirstPage.class, bundle);
        // The theme is applied last because changeLookFace uses views that are only bound above.
        changeLookFace(mLookFace);
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent();
        // Back closes the screen and Search opens the stock search. Returning false for every key
        // reports the event as unhandled, so Android's default handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                intent.setClass(this, SearchStockScreen.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is rebuilt on every resume, so the figures refresh each time the screen
        // comes back to the front. Currency funds ask only for 2310, keyed by the code.
        if (this.isCurrency) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            new DataOutputStream(stream);
            PacketWriter writer = new PacketWriter(2310);
            writer.writeString(this.stockCode);
            ScreenRequest request = new ScreenRequest(writer);
            registRequestListener(request);
            sendRequest(request);
            return;
        }
        PacketWriter[] writers = new PacketWriter[2];
        writers[0] = new PacketWriter(2310);
        // For other funds a 2311 writer is made by CommonHelper.setNameAndCreate from the 2310
        // writer, the code and 2311. The code is then written into it, and both go out in one
        // ScreenRequest whose replies handleResponse separates by code.
        writers[1] = CommonHelper.setNameAndCreate(writers[0], this.stockCode, 2311);
        writers[1].writeString(this.stockCode);
        ScreenRequest request2 = new ScreenRequest(writers);
        registRequestListener(request2);
        sendRequest(request2);
    }

    @Override
    public void onInfoChanged(ArrayList<String> values, ArrayList<Integer> colors) {
        // Null values hide the panel. Otherwise the lists are handed to the detail control as they
        // are, and postInvalidate queues a redraw that can be requested from a non-UI thread.
        if (values != null) {
            this.detailCtrl.menuValues = values;
            this.detailCtrl.menuColors = colors;
            this.detailCtrl.setVisibility(View.VISIBLE);
            this.detailCtrl.postInvalidate();
            return;
        }
        this.detailCtrl.setVisibility(View.GONE);
    }
}
