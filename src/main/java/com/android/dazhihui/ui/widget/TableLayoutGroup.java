package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling table of the query screens: a header row of column names over a list of rows,
 * each row drawing its values in its colours. Pages of rows come in through refreshData(rows,
 * start): rows replace the table from index start on, start 0 replaces all. Scrolling to the
 * last row asks the LoadingListener for the next page (loadingDown) while continuous loading is
 * on and no load runs; finishLoading ends a load, setNoMoreData stops asking.
 */
public class TableLayoutGroup extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * One row: values (or texts) per column, their colours, and what the screen keeps with it.
     */
    public static class RowData {
        public String[] values;
        public String[] texts;
        public int[] colors;
        public int[] styles;
        public String[] codes;
        public String code;
        public String name;
        public String stockCode;
        public String stockName;
        public String marketType;
        public Object data;
        public Object tag;
        public Object[] extras;
        public Object[] tags;
        public Object[] keys;
        public int type;

        public String[] getCells() {
            return values != null ? values : texts;
        }

        public int getColor(int column) {
            int[] c = colors != null ? colors : styles;
            return c != null && column < c.length ? c[column] : 0;
        }
    }

    /**
     * The row type of the listeners; rows given as plain RowData are kept as a TableRow2 copy.
     */
    public static class TableRow2 extends RowData {
    }

    public static class TableRow extends TableRow2 {
    }

    public static class Row extends TableRow2 {
    }

    public static class TableColumnInfo {
        public String name;
        public boolean clickable;
    }

    public interface TableClickListener {
        default void onTableRowClick(TableRow2 row, int index) {
        }

        default void onTablePlateClick(TableRow2 row) {
        }

        default void onTableColumnClick(TableRow2 row, int index, int column) {
        }

        default void onTableHeaderClick(int column) {
        }
    }

    public interface IOnTableLayoutClickListener extends TableClickListener {
    }

    /**
     * loadingDown asks for the next page, loadingUp for fresh data from the top.
     */
    public interface LoadingListener {
        default void loadingDown() {
        }

        default void loadingUp() {
        }
    }

    public interface OnLoadingListener extends LoadingListener {
    }

    public interface ILoadingListener extends LoadingListener {
    }

    public interface ContentScrollListener {
        void onScrollYChange(int y);
    }

    public interface IOnScrollChangListener extends ContentScrollListener {
    }

    public interface CellRenderer {
    }

    public final LinearLayout headerView;
    public final ListView listView;
    public final TextView footerView;
    public final RowAdapter adapter = new RowAdapter();
    public final List<RowData> rows = new ArrayList<>();
    public String[] headerColumns = new String[0];
    public boolean[] columnClickable;
    public TableClickListener clickListener;
    public LoadingListener loadingListener;
    public ContentScrollListener scrollListener;
    public boolean continuousLoading;
    public boolean pullDownLoading;
    public boolean loading;
    public boolean noMoreData;
    public int headerTextColor = Color.GRAY;
    public int textColor = Color.WHITE;
    public int stockNameColor = 0;
    public float headerFontSize = 14;
    public float contentFontSize = 16;
    public int headerHeight;
    public int rowHeight;
    public int leftPadding;
    public int sortColumn = -1;
    public boolean sortDescending;
    public LookFace lookFace = AppSettings2.getInstance().lookFace;

    public TableLayoutGroup(Context context) {
        this(context, null);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = dp(36);
        rowHeight = dp(44);
        headerView = new LinearLayout(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        listView = new ListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dp(8), 0, dp(8));
        footerView.setVisibility(GONE);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (clickListener != null && position < rows.size()) {
                clickListener.onTableRowClick((TableRow2) rows.get(position), position);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        changeLookFace(lookFace);
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setHeaderColumn(String[] columns) {
        headerColumns = columns == null ? new String[0] : columns;
        headerView.removeAllViews();
        for (int i = 0; i < headerColumns.length; i++) {
            TextView cell = cell(headerColumns[i], headerTextColor, headerFontSize);
            final int column = i;
            cell.setOnClickListener(v -> onHeaderClick(column));
            headerView.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void onHeaderClick(int column) {
        if (columnClickable != null && (column >= columnClickable.length || !columnClickable[column])) {
            return;
        }
        if (clickListener != null) {
            clickListener.onTableHeaderClick(column);
        }
    }

    public TextView cell(String text, int color, float size) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return view;
    }

    /**
     * Puts rows into the table from index start on; start 0 (or past the end) replaces or appends.
     */
    public void refreshData(List<?> data, int start) {
        if (start <= 0) {
            rows.clear();
        }
        while (rows.size() > start && start > 0) {
            rows.remove(rows.size() - 1);
        }
        if (data != null) {
            for (Object item : data) {
                rows.add(asTableRow((RowData) item));
            }
        }
        loading = false;
        updateFooter();
        adapter.notifyDataSetChanged();
    }

    public static TableRow2 asTableRow(RowData row) {
        if (row instanceof TableRow2) {
            return (TableRow2) row;
        }
        TableRow2 copy = new TableRow2();
        copy.values = row.values;
        copy.texts = row.texts;
        copy.colors = row.colors;
        copy.styles = row.styles;
        copy.codes = row.codes;
        copy.code = row.code;
        copy.name = row.name;
        copy.stockCode = row.stockCode;
        copy.stockName = row.stockName;
        copy.marketType = row.marketType;
        copy.data = row.data;
        copy.tag = row.tag;
        copy.extras = row.extras;
        copy.tags = row.tags;
        copy.keys = row.keys;
        copy.type = row.type;
        return copy;
    }

    public void setRows(List<?> data, int start) {
        refreshData(data, start);
    }

    public void addRows(List<?> data, int start) {
        refreshData(data, start);
    }

    public void addData(List<?> data, int start) {
        refreshData(data, start);
    }

    public void appendRows(List<?> data, int start) {
        refreshData(data, start);
    }

    public void updateData(List<?> data, int start) {
        refreshData(data, start);
    }

    public void updateRows(List<?> data, int start) {
        refreshData(data, start);
    }

    public void setDataModel(List<?> data, int start) {
        refreshData(data, start);
    }

    public List<RowData> getDataModel() {
        return rows;
    }

    public int getCount() {
        return rows.size();
    }

    /**
     * Empties the table and allows loading again.
     */
    public void clearData() {
        rows.clear();
        loading = false;
        noMoreData = false;
        updateFooter();
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void clearRows() {
        clearData();
    }

    public void clearDataModel() {
        clearData();
    }

    public void resetData() {
        clearData();
    }

    public void resetRows() {
        clearData();
    }

    public void reset() {
        clearData();
    }

    public void finishLoading() {
        loading = false;
        updateFooter();
    }

    public void stopLoading() {
        finishLoading();
    }

    public void setLoadingFinished() {
        finishLoading();
    }

    public void resetLoading() {
        finishLoading();
    }

    /**
     * Loading may start again after a "no more data".
     */
    public void resetLoadState() {
        noMoreData = false;
        finishLoading();
    }

    public void resetState() {
        resetLoadState();
    }

    public void setNoMoreData() {
        noMoreData = true;
        finishLoading();
    }

    public void noMoreData() {
        setNoMoreData();
    }

    public void showNoMore() {
        setNoMoreData();
    }

    public void setLoadFailed() {
        finishLoading();
    }

    public void setContinuousLoading(boolean on) {
        continuousLoading = on;
        updateFooter();
    }

    public void setPullDownLoading(boolean on) {
        pullDownLoading = on;
    }

    public void setLoadingDown(boolean on) {
        setContinuousLoading(on);
    }

    /**
     * Asks the listener for fresh data from the top when pull-down loading is on.
     */
    public void reload() {
        if (pullDownLoading && loadingListener != null && !loading) {
            loading = true;
            loadingListener.loadingUp();
        }
    }

    public void updateFooter() {
        boolean show = continuousLoading && !rows.isEmpty() && (loading || noMoreData);
        footerView.setVisibility(show ? VISIBLE : GONE);
        footerView.setText(noMoreData ? "没有更多数据" : "正在加载...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null && view.getChildCount() > 0) {
            scrollListener.onScrollYChange(first * rowHeight - view.getChildAt(0).getTop());
        }
        if (continuousLoading && !loading && !noMoreData && loadingListener != null
                && !rows.isEmpty() && first + visible >= total) {
            loading = true;
            updateFooter();
            loadingListener.loadingDown();
        }
    }

    public void setOnLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setOnTableLayoutClickListener(TableClickListener listener) {
        clickListener = listener;
    }

    public void setOnContentScrollChangeListener(ContentScrollListener listener) {
        scrollListener = listener;
    }

    public int getContentVisibleBeginPosition() {
        return listView.getFirstVisiblePosition();
    }

    public int getContentHeight() {
        return rows.size() * rowHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void resetPosition() {
        listView.setSelection(0);
    }

    public void resetScroll() {
        resetPosition();
    }

    public void setColumnClickable(boolean[] clickable) {
        columnClickable = clickable;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }

    public void setContentRowHeight(int height) {
        rowHeight = height;
        adapter.notifyDataSetChanged();
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
        setHeaderColumn(headerColumns);
    }

    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setHeaderFontSize(float size) {
        headerFontSize = size;
        setHeaderColumn(headerColumns);
    }

    public void setLeftPadding(int padding) {
        leftPadding = padding;
        headerView.setPadding(padding, 0, 0, 0);
        adapter.notifyDataSetChanged();
    }

    public void setStockNameColor(int color) {
        stockNameColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setListDivideDrawable(Drawable drawable) {
        listView.setDivider(drawable);
    }

    public void setRowHighLightBackgroudDrawable(Drawable drawable) {
        listView.setSelector(drawable);
    }

    public void setSortColumn(int column, boolean descending) {
        sortColumn = column;
        sortDescending = descending;
    }

    /**
     * Dark table with white text for BLACK, white table with dark text for WHITE.
     */
    public void changeLookFace(LookFace face) {
        if (face != null) {
            lookFace = face;
        }
        boolean black = lookFace != LookFace.WHITE;
        textColor = black ? Color.WHITE : 0xFF333333;
        footerView.setTextColor(headerTextColor);
        adapter.notifyDataSetChanged();
    }

    public void applyLookFace(LookFace face) {
        changeLookFace(face);
    }

    public void applyTheme(LookFace face) {
        changeLookFace(face);
    }

    public void setLookFace(LookFace face) {
        changeLookFace(face);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void refreshLayout() {
        refresh();
    }

    public void refreshTable() {
        refresh();
    }

    /**
     * Draws each row as one line of cells; a cell's colour is the row's colour for that column,
     * the table's text colour when it has none, and the stock-name colour for the first column
     * when one is set.
     */
    public class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout line = new LinearLayout(getContext());
            line.setMinimumHeight(rowHeight);
            line.setPadding(leftPadding, 0, 0, 0);
            RowData row = rows.get(position);
            String[] cells = row.getCells();
            int columns = Math.max(headerColumns.length, cells == null ? 0 : cells.length);
            for (int i = 0; i < columns; i++) {
                String text = cells != null && i < cells.length ? cells[i] : "";
                int color = row.getColor(i);
                if (i == 0 && stockNameColor != 0) {
                    color = stockNameColor;
                }
                TextView view = cell(text, color != 0 ? color : textColor, contentFontSize);
                line.addView(view, new LayoutParams(0, rowHeight, 1));
            }
            return line;
        }
    }
}
