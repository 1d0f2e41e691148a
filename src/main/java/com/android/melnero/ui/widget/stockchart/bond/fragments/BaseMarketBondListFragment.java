/*
 * Base screen for a bond-market table whose subclasses supply the page requests, optional header
 * and footer views and a column config, while this class builds the table, tracks sort and scroll
 * state, and opens stock detail on taps. onCreateView inflates the layout and binds the views.
 * onActivityCreated then resolves column names, clickable flags and the sort column from the
 * config, sets up the table, and can start a Handler-driven polling loop. The sort state
 * (sequenceID, sortType, sortColumn) and startIndex are shared by header clicks, scroll callbacks
 * and the request methods. Timeouts and network errors end the table's loading and the header's
 * refresh.
 */
package com.android.melnero.ui.widget.stockchart.bond.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.format.HeaderConfigFactory;
import app.format.StockNavigator;
import app.net.protocol.Requestable;
import app.ui.listeners.ScrollOffsets;
import app.ui.theme.BaseFragment;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;
import java.util.Vector;

/**
 * 债券市场列表
 */
public abstract class BaseMarketBondListFragment extends BaseFragment implements
        DzhHeader.ChildClickListener,
        DzhHeader.ChildClickListener2 {
    /**
     * Message code for the polling loop; each handled message runs autoLoopRequest and schedules
     * the next one.
     */
    public static final int REQUEST_AUTO_MSG = 119;
    /**
     * Sort direction flag: 0 shows the sort column reversed, 1 does not; header clicks toggle it.
     */
    public byte sortType = 1;
    /**
     * Sort id of the current sort column; onActivityCreated treats 0 as unset and skips the
     * lookup.
     */
    public int sequenceID = 0;
    public int requestLength = 30;
    public int sortColumn = 0;
    /**
     * First visible row, updated on scroll and passed to autoLoopRequest on every poll.
     */
    public int startIndex = 0;
    public String[] headerNames;// 表格头
    public boolean[] columnClickArray;
    /**
     * Column index to sequenceID table taken from the config; getSequenceIdByColumn reads it.
     */
    public int[] sequenceIdArray;// 请求排序
    public HeaderConfigFactory.ChildHeaderConfig config;
    public boolean mFirst = true;
    public TableLayoutGroup mTableLayout;
    public DzhHeader header;
    public LinearLayout llHeader;
    public LinearLayout llBottom;
    public Handler mHandler;


    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (mTableLayout != null) {
            mTableLayout.stopLoading();
        }
        if (header != null) {
            header.stopRefresh();
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        if (mTableLayout != null) {
            mTableLayout.stopLoading();
        }
        if (header != null) {
            header.stopRefresh();
        }
    }

    /**
     * 请求数据
     */
    public abstract void sendChildLoadDownRequest(int position);

    /**
     * Called when the table asks to load at the top; sendChildLoadDownRequest receives the
     * position for loading further down.
     */
    public abstract void sendChildLoadUpRequest();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before header and column setup, so a subclass can prepare state such as a preset
        // sequenceID first.
        beforeOnActivityCreated();
        header.setOnHeaderButtonClickListener(this);
        header.setup(getActivity(), this);
        // A subclass config takes priority; otherwise the factory's bond-market config is used.
        config = getChildHeaderConfig();
        if (config == null) {
            config = HeaderConfigFactory.createConfig("债券市场");
        }
        if (config != null) {
            long key = config.key;
            String[] headArray = config.names;
            // Names and clickable flags are copied into new arrays, and those copies are what the
            // table receives.
            headerNames = new String[headArray.length];
            boolean find = false;
            for (int i = 0; i < headArray.length; i++) {
                headerNames[i] = headArray[i];
            }
            boolean[] couderIds = config.clickable;
            columnClickArray = new boolean[couderIds.length];
            for (int i = 0; i < couderIds.length; i++) {
                columnClickArray[i] = couderIds[i];
            }
            sequenceIdArray = config.sequenceIds;
            // Finds the column for a preset sequenceID, e.g. sequenceIdArray {0, 5, 9} and
            // sequenceID 9 gives sortColumn 2.
            if (sequenceIdArray != null && sequenceID != 0) {
                for (int i = 0; i < sequenceIdArray.length; i++) {
                    if (sequenceID == sequenceIdArray[i]) {
                        find = true;
                        sortColumn = i;
                        break;
                    }
                }
            }
            // With no preset or no match, the config's default column is used and sequenceID is
            // recomputed from it.
            if (!find) {
                sortColumn = config.sortColumnIndex;
                sequenceID = getSequenceIdByColumn(sortColumn);
            }
        }

        // Polling later reads autoRefreshInterval from this instance, so it must exist before
        // setup continues.
        if (AppConfig.getInstance() == null) {
            throw new NullPointerException();
        }
        requestLength = 30;
        // Must follow the config block because the table setup reads headerNames,
        // columnClickArray, sortColumn and sortType.
        initTabGroup();
        if (needAutoRequest()) {
            initAutoRequest();
        }
    }

    /**
     * 是否需要自动刷新
     */
    public boolean needAutoRequest() {
        return false;
    }

    /**
     * 自动刷新数据
     *
     * @param position 起始位置，页面移动的位置
     */
    public void autoLoopRequest(int position) {

    }

    /**
     * 初始化自动刷新
     */
    private void initAutoRequest() {
        // Created on the thread running onActivityCreated, so polls run there; if needAutoRequest
        // is false it stays null and the loop methods do nothing.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == REQUEST_AUTO_MSG) {
                    autoLoopRequest(startIndex);
                    // Removing pending copies before re-posting keeps one scheduled message; the
                    // interval is in seconds, so 5 becomes a 5000 ms delay.
                    mHandler.removeMessages(REQUEST_AUTO_MSG);
                    mHandler.sendEmptyMessageDelayed(REQUEST_AUTO_MSG,
                            AppConfig.getInstance().autoRefreshInterval * 1000);
                }
                return false;
            }
        });

    }


    /**
     * 初始化表格
     */
    private void initTabGroup() {
        mTableLayout.reset();
        mTableLayout.setContinuousLoading(false);
        mTableLayout.setHeaderHaveBottomDividerLine(false);
        mTableLayout.setFirstColomnMaxWidth(0.4f);
        mTableLayout.setColumnClickable(columnClickArray);
        mTableLayout.setmContentColumnClickArray(new boolean[]{false});
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        // sortType starts at 1, so the initial indicator is not reversed unless a subclass changed
        // it.
        mTableLayout.setSortColumn(sortColumn, sortType == 0);
        mTableLayout.setLookFace(AppSettings2.getAppContext().lookFace);
        // Bridges the table's top and bottom loading gestures to the subclass request methods.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
            @Override
            public void loadingUp() {
                sendChildLoadUpRequest();
            }

            @Override
            public void loadingDown(int value) {
                sendChildLoadDownRequest(value);
            }
        });
        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.ContentScrollListener() {
            @Override
            public void onScrollYChange(int oldy, int newy) {
                // Stores the row index derived from the offset before the scroll.
                startIndex = getRowIndex(oldy);
            }

            public int getRowIndex(int offset) {
                return ScrollOffsets.clampOffset(this, offset);
            }
        });
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
                Vector<StockVo> stockList = new Vector<>();
                // The tapped row's stock goes first, followed by every table row, and detail opens
                // at index 0.
                StockVo curr = new StockVo(row.values[0], (String) row.extras[0], row.type, false);
                stockList.add(curr);
                for (TableLayoutGroup.TableRow2 item : mTableLayout.<TableLayoutGroup.TableRow2>getDataModel()) {
                    stockList.add(new StockVo(item.values[0], (String) item.extras[0], item.type, item.flag));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockList.get(0));
                StockNavigator.openStockDetail(getActivity(), stockList, 0, bundle);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int viewId, int index) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableRow2 row, int index) {
                // Builds one stock per table row and opens detail at the tapped row's position.
                List<TableLayoutGroup.TableRow2> rows = mTableLayout.getDataModel();
                Vector<StockVo> stockList = new Vector<>();
                int idx = 0;
                for (int i = 0; i < rows.size(); i++) {
                    TableLayoutGroup.TableRow2 r = rows.get(i);
                    // Identity comparison; idx stays 0 if no row is the same object as the tapped
                    // one.
                    if (r == row) {//object地址比较
                        idx = i;
                    }
                    StockVo stock = new StockVo(r.values[0], (String) r.extras[0], r.type, r.flag);
                    stockList.add(stock);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockList.get(idx));
                StockNavigator.openStockDetail(getActivity(), stockList, idx, bundle);
            }

            @Override
            public void onTableHeaderClick(int index) {
                // Clicking the current sort column toggles sortType; a new column switches
                // sequenceID and starts at 0, i.e. reversed; e.g. sortType 1 on the same column
                // becomes 0, so reverse is true.
                int newSequence = getSequenceIdByColumn(index);
                boolean reverse = true;
                if (sequenceID == newSequence) {
                    sortType = (byte) ((sortType == 0) ? 1 : 0);
                } else {
                    sequenceID = newSequence;
                    sortType = 0;
                }
                reverse = (sortType == 0);
                // Sort state is written straight into the table and the header redrawn before
                // refresh reloads the data.
                mTableLayout.sortColumn = index;
                mTableLayout.sortReverse = reverse;
                mTableLayout.headerView.invalidate();
                mTableLayout.updateHeader();
                refresh();
            }
        });
    }

    /**
     * Returns 0 when the table is null or the column is out of range, e.g. column 3 with three ids
     * gives 0.
     */
    private int getSequenceIdByColumn(int column) {
        int sequenceID = 0;
        if (sequenceIdArray != null && column >= 0 && column < sequenceIdArray.length) {
            sequenceID = sequenceIdArray[column];
        }
        return sequenceID;
    }

    /**
     * 子类可重写
     */
    public void moveTableLayout() {

    }

    /**
     * Must run before onActivityCreated, which dereferences header and mTableLayout without null
     * checks.
     */
    private void initView(View view) {
        header = (DzhHeader) view.findViewById(R.id.header);
        llHeader = (LinearLayout) view.findViewById(R.id.ll_header);
        mTableLayout = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // Optional subclass views are added to the header and bottom containers only when
        // non-null.
        View childHeaderView = getChildHeaderLayout();
        if (childHeaderView != null) {
            llHeader.addView(childHeaderView);
        }

        View childBottomView = getChildBottomLayout();
        if (childBottomView != null) {
            llBottom.addView(childBottomView);
        }
        LookFace lookFace = AppSettings2.getAppContext().lookFace;
        mTableLayout.setLookFace(lookFace);
    }

    public View getChildBottomLayout() {
        return null;
    }

    public View getChildHeaderLayout() {
        return null;
    }


    public HeaderConfigFactory.ChildHeaderConfig getChildHeaderConfig() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout params but not attached, as the fragment
        // framework attaches the returned view.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.base_market_bond_list_fragment, container, false);
        initView(root);
        return root;
    }

    public void beforeOnActivityCreated() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending poll and drops the handler, so later start calls do nothing once the
        // view is gone.
        stopLoopRequest();
        mHandler = null;
    }

    @Override
    public void fragmentChanged(boolean visible) {
        super.fragmentChanged(visible);
        // Only acts when polling was set up in onActivityCreated.
        if (mHandler != null) {
            if (!visible) {
                startLoopRequest();
            } else {
                stopLoopRequest();
            }
        }
    }

    /**
     * 开始轮询
     */
    public void startLoopRequest() {

        // Clearing first leaves one message; the immediate send runs a poll at once and the
        // callback schedules the following ones.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO_MSG);
            mHandler.sendEmptyMessage(REQUEST_AUTO_MSG);
        }
    }

    /**
     * 停止轮询
     */
    public void stopLoopRequest() {

        // Removes pending poll messages; the handler is kept, so startLoopRequest can resume.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO_MSG);
        }

    }
}
