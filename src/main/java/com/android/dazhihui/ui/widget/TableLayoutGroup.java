/*
 * Builds a table from plain views. A HorizontalScrollView holds a header row over a ListView, so
 * wide tables scroll sideways as one. Screens pass rows to refreshData or any of its aliases,
 * which turn each RowData into a TableRow2 in rows. RowAdapter builds every line's cells again
 * from rows on each getView. onScroll tracks the vertical offset for the ContentScrollListener
 * and, once the end of the list is in view, sends loadingDown, guarded by loading and noMoreData.
 * Clicks go to one TableClickListener: header cells through onHeaderClick, cells through
 * onCellClick, whole rows through the ListView's item listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import app.ui.theme.FontSizeMode;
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
        public Object[] names;
        public Object[] extraData;
        public String[] cells;
        public String[] marketIds;
        public String[] columns;
        public int[] ints;
        public int type;
        public int dataType;
        public int rowType;
        public boolean flag;
        public int codeType;
        public int codeFlag;
        public int codeMark;
        public int stockType;
        public int market;
        public int nameField;
        public boolean extraField;
        public boolean flagged;
        public boolean special;
        public boolean marked;
        public boolean hasWarrant;
        public boolean enabled;
        public boolean loanable;
        public boolean hasNotice;
        public String colorKey;
        public String displayCode;
        public String parsedCode;
        public String count;
        public String value;

        /**
         * Returns the first non-null of values, texts and cells, or data when that is a String[];
         * null means the row has no cells, and RowAdapter then draws blanks.
         */
        public String[] getCells() {
            return values != null ? values : texts != null ? texts : cells != null ? cells : data instanceof String[] ? (String[]) data : null;
        }

        public int getColor(int column) {
            // colors is used first, then styles, then ints; a missing array or a column past its
            // end gives 0, which RowAdapter treats as no colour of the row's own.
            int[] c = colors != null ? colors : styles != null ? styles : ints;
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

    /**
     * Clicks on the table. The row methods come under three row types (TableRow2, TableRow,
     * RowData) and the header one under three names: the table calls the TableRow2 /
     * onTableHeaderClick form, whose defaults pass on to the others, so an override of any form
     * is called.
     */
    public interface TableClickListener {
        default void onTableRowClick(TableRow2 row, int index) {
            // A TableRow goes to the TableRow form; any other TableRow2, Row included, goes
            // straight to the RowData form, so a TableRow override sees only TableRow rows.
            if (row instanceof TableRow) {
                onTableRowClick((TableRow) row, index);
            } else {
                onTableRowClick((RowData) row, index);
            }
        }

        default void onTableRowClick(TableRow row, int index) {
            // Without an override, a TableRow ends up in the RowData form as well.
            onTableRowClick((RowData) row, index);
        }

        default void onTableRowClick(RowData row, int index) {
        }

        default void onTablePlateClick(TableRow2 row) {
            // The same three-way dispatch as for row clicks.
            if (row instanceof TableRow) {
                onTablePlateClick((TableRow) row);
            } else {
                onTablePlateClick((RowData) row);
            }
        }

        default void onTablePlateClick(TableRow row) {
            onTablePlateClick((RowData) row);
        }

        default void onTablePlateClick(RowData row) {
        }

        default void onTableColumnClick(TableRow2 row, int index, int column) {
            // The same three-way dispatch as for row clicks.
            if (row instanceof TableRow) {
                onTableColumnClick((TableRow) row, index, column);
            } else {
                onTableColumnClick((RowData) row, index, column);
            }
        }

        default void onTableColumnClick(TableRow row, int index, int column) {
            onTableColumnClick((RowData) row, index, column);
        }

        default void onTableColumnClick(RowData row, int index, int column) {
        }

        default void onTableHeaderClick(int column) {
            // Without an override, the header click passes down to onTitleClick and from there to
            // onColumnClickSort.
            onTitleClick(column);
        }

        default void onTitleClick(int column) {
            onColumnClickSort(column);
        }

        default void onColumnClickSort(int column) {
        }
    }

    public interface IOnTableLayoutClickListener extends TableClickListener {
    }

    /**
     * loadingDown(start) asks for the page that starts at row start, loadingUp for fresh data
     * from the top.
     */
    public interface LoadingListener {
        /**
         * Both are empty by default, so a listener can implement only the direction it serves.
         */
        default void loadingDown(int start) {
        }

        default void loadingUp() {
        }
    }

    public interface OnLoadingListener extends LoadingListener {
    }

    /**
     * A pull-down listener under the name refresh.
     */
    public interface ILoadingListener extends LoadingListener {
        void refresh();

        @Override
        default void loadingUp() {
            // reload calls loadingUp, so an ILoadingListener's refresh runs on pull-down.
            refresh();
        }
    }

    /**
     * The rows scrolled by delta pixels and now start scrollY pixels above the top.
     */
    public interface ContentScrollListener {
        /**
         * onScroll passes delta = old offset - new offset, so scrolling 10 px further into the
         * rows gives delta 10, and scrollY rises by 10.
         */
        void onScrollYChange(int delta, int scrollY);

        /** The part of a scroll the listener lets through. */
        default int clampOffset(int dy) {
            return dy;
        }

        /** clampOffset under the name some listeners give it. */
        default int getRowHeight(int dy) {
            return clampOffset(dy);
        }
    }

    public interface IOnScrollChangListener extends ContentScrollListener {
        void onContentScrollY(int scrollY);

        @Override
        default void onScrollYChange(int delta, int scrollY) {
            // This form receives only the new position, not the delta.
            onContentScrollY(scrollY);
        }
    }

    /**
     * Draws one cell of the rows in place of the table's own text.
     */
    public interface CellRenderer {
        /**
         * rect spans the whole cell from (0, 0), and color already has the table's fallbacks
         * applied.
         */
        void drawCell(Canvas canvas, Paint paint, Rect rect, String text, int color);
    }

    public final LinearLayout headerView;
    public final LinearLayout body;
    public final ListView listView;
    /**
     * listView and contentView are the same ListView.
     */
    public final ListView contentView;
    public final TextView footerView;
    public final RowAdapter adapter = new RowAdapter();
    /**
     * Every element is a TableRow2, and each index matches its ListView position; the footer comes
     * after the last row.
     */
    public final List<TableRow2> rows = new ArrayList<>();
    public String[] headerColumns = new String[0];
    public boolean[] columnClickable;
    public TableClickListener clickListener;
    public LoadingListener loadingListener;
    public ContentScrollListener scrollListener;
    public boolean continuousLoading;
    public boolean pullDownLoading;
    /**
     * True from the moment a load is requested until refreshData, finishLoading or one of its
     * aliases ends it; no second loadingDown is sent meanwhile.
     */
    public boolean loading;
    /**
     * Once set, scrolling to the end sends no further requests until clearData or resetLoadState
     * clears it.
     */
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
    public int sortColumnIndex = -1;
    public boolean sortDescending;
    public boolean sortOrderFlag;
    public boolean sortReverse;
    /**
     * Zero at the top and negative as the rows scroll up; onScroll keeps it up to date.
     */
    public int topPosition;
    public boolean canCheck;
    /**
     * A TreeSet keeps the ticked indices sorted, so getCheckedIndex returns them in ascending
     * order.
     */
    public final java.util.Set<Integer> checked = new java.util.TreeSet<>();
    public CellRenderer cellRenderer;
    public boolean refreshDisabled;
    public boolean firstColumnColorDifferent;
    public float firstColumnMaxWidth;
    public Paint.Align columnAlign = Paint.Align.CENTER;
    public Paint.Align firstColumnAlign = Paint.Align.CENTER;
    public Paint.Align firstColumnHeadAlign = Paint.Align.CENTER;
    /**
     * The theme is read from the app settings when the table is built; changeLookFace replaces it
     * later.
     */
    public LookFace lookFace = AppSettings2.getInstance().lookFace;

    public TableLayoutGroup(Context context) {
        this(context, null);
    }

    public TableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The constructor sets both heights in pixels from dp.
        headerHeight = dp(36);
        rowHeight = dp(44);
        headerView = new LinearLayout(context);
        // more columns than the width holds at their least width scroll sideways, header and rows together
        android.widget.HorizontalScrollView scroller = new android.widget.HorizontalScrollView(context);
        scroller.setFillViewport(true);
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        // WRAP_CONTENT width with setFillViewport makes the body at least as wide as the screen;
        // the minimum width set in setHeaderColumn makes it wider when there are many columns.
        scroller.addView(body, new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        body.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        listView = contentView = new ListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dp(8), 0, dp(8));
        footerView.setVisibility(GONE);
        // false makes the footer unselectable, so tapping it does nothing.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The footer's position equals rows.size(), so this check keeps it from counting as a
            // row.
            if (clickListener != null && position < rows.size()) {
                clickListener.onTableRowClick(rows.get(position), position);
            }
        });
        body.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Applies the colours of the look face read from settings before any row is drawn.
        changeLookFace(lookFace);
    }

    public final int dp(float value) {
        // At density 3, dp(36) is 108 px and dp(44) is 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setHeaderColumn(String[] columns) {
        headerColumns = columns == null ? new String[0] : columns;
        // Each column needs at least 56 dp: eight columns at density 3 need 1344 px, which scrolls
        // sideways on a 1080 px screen.
        body.setMinimumWidth(headerColumns.length * dp(56));
        headerView.removeAllViews();
        for (int i = 0; i < headerColumns.length; i++) {
            TextView cell = cell(headerColumns[i], headerTextColor, headerFontSize);
            if (i == 0) {
                cell.setGravity(gravity(firstColumnHeadAlign));
            }
            final int column = i;
            cell.setOnClickListener(v -> onHeaderClick(column));
            // Weight 1 with width 0 gives every header cell an equal share, matching the row
            // cells.
            headerView.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void onHeaderClick(int column) {
        // With no array set every column is clickable; a column past the end of the array counts
        // as not clickable.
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
        // A start of 0 or less replaces the whole table and clears all ticks.
        if (start <= 0) {
            rows.clear();
            checked.clear();
        }
        // Trims back to start before appending: with 50 rows and start 20, rows 20 to 49 and their
        // ticks go, and the new page fills from 20; a start past the end trims nothing and
        // appends.
        while (rows.size() > start && start > 0) {
            checked.remove(rows.size() - 1);
            rows.remove(rows.size() - 1);
        }
        if (data != null) {
            for (Object item : data) {
                // Every item must be a RowData, or the cast throws ClassCastException.
                rows.add(asTableRow((RowData) item));
            }
        }
        // Any incoming page ends a pending load, whether or not it holds rows.
        loading = false;
        updateFooter();
        adapter.notifyDataSetChanged();
    }

    public static TableRow2 asTableRow(RowData row) {
        // Instances of TableRow2 and its subclasses are kept as the same object.
        if (row instanceof TableRow2) {
            return (TableRow2) row;
        }
        // The copy shares its arrays and objects with the original, but later changes to the plain
        // RowData's own fields do not reach the table.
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
        copy.names = row.names;
        copy.extraData = row.extraData;
        copy.cells = row.cells;
        copy.marketIds = row.marketIds;
        copy.columns = row.columns;
        copy.ints = row.ints;
        copy.dataType = row.dataType;
        copy.rowType = row.rowType;
        copy.flag = row.flag;
        copy.codeType = row.codeType;
        copy.codeFlag = row.codeFlag;
        copy.codeMark = row.codeMark;
        copy.stockType = row.stockType;
        copy.loanable = row.loanable;
        copy.hasNotice = row.hasNotice;
        copy.nameField = row.nameField;
        copy.extraField = row.extraField;
        copy.flagged = row.flagged;
        copy.special = row.special;
        copy.marked = row.marked;
        copy.hasWarrant = row.hasWarrant;
        copy.enabled = row.enabled;
        copy.colorKey = row.colorKey;
        copy.displayCode = row.displayCode;
        copy.parsedCode = row.parsedCode;
        copy.count = row.count;
        copy.value = row.value;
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

    /**
     * The rows, as the list type the caller names (every row is a TableRow2).
     */
    @SuppressWarnings("unchecked")
    public <T extends RowData> List<T> getDataModel() {
        // T must be a type every row has, such as RowData or TableRow2; a narrower T such as
        // TableRow throws ClassCastException when a row of another type is read as T.
        return (List<T>) (List<?>) rows;
    }

    public int getCount() {
        return rows.size();
    }

    /**
     * Empties the table and allows loading again.
     */
    public void clearData() {
        rows.clear();
        checked.clear();
        loading = false;
        // Unlike refreshData with start 0, this also lets continuous loading ask again after
        // setNoMoreData.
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
        // noMoreData stays as it is, so a finished load does not undo setNoMoreData.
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
        // Cleared first, so the updateFooter call inside finishLoading already hides the "no more
        // data" text.
        noMoreData = false;
        finishLoading();
    }

    public void resetState() {
        resetLoadState();
    }

    public void setNoMoreData() {
        // Set first, so the footer switches to the "no more data" text in the same update.
        noMoreData = true;
        finishLoading();
    }

    public void noMoreData() {
        setNoMoreData();
    }

    public void showNoMore() {
        setNoMoreData();
    }

    public void showEnd() {
        setNoMoreData();
    }

    public void setLoadFailed() {
        // A failure only ends the load; the next scroll to the end asks for the same start again.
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
        // loading stays true after the request until refreshData or finishLoading ends it, which
        // blocks repeat requests.
        if (pullDownLoading && loadingListener != null && !loading) {
            loading = true;
            loadingListener.loadingUp();
        }
    }

    public void updateFooter() {
        // The footer is shown only with continuous loading on, rows present, and a load running or
        // the data ended; its text follows noMoreData.
        boolean show = continuousLoading && !rows.isEmpty() && (loading || noMoreData);
        footerView.setVisibility(show ? VISIBLE : GONE);
        footerView.setText(noMoreData ? "没有更多数据" : "正在加载...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int old = topPosition;
        if (view.getChildCount() > 0) {
            // Assumes each line is rowHeight tall: rowHeight 132, first 3 and a first child top of
            // -40 give -(396 + 40) = -436.
            topPosition = -(first * rowHeight - view.getChildAt(0).getTop());
        }
        // The listener hears only real changes; a scroll event that leaves the offset unchanged is
        // dropped.
        if (scrollListener != null && topPosition != old) {
            scrollListener.onScrollYChange(old - topPosition, -topPosition);
        }
        if (continuousLoading && !loading && !noMoreData && loadingListener != null
                && !rows.isEmpty() && first + visible >= total) {
            // loading is set and the footer shown before the call, so a listener that answers at
            // once through refreshData clears both again.
            loading = true;
            updateFooter();
            // Asks for the page after the rows already held: with 20 rows this is loadingDown(20),
            // and refreshData(page, 20) appends it.
            loadingListener.loadingDown(rows.size());
        }
    }

    /** Shows (true) or ends (false) the loading state of a refresh the host started. */
    public void setMoreRefresh(boolean refreshing) {
        // Unlike reload, this sends no request; the host sets and clears the loading state itself.
        loading = refreshing;
        updateFooter();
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

    /**
     * The height of one content row.
     */
    public int getContentHeight() {
        return rowHeight;
    }

    /**
     * How far the rows are scrolled, as a negative offset (0 at the top).
     */
    public int getScrllY() {
        // Negative once scrolled, the reverse sign of the scrollY passed to the scroll listener.
        return topPosition;
    }

    public boolean isAtBottom() {
        int last = listView.getLastVisiblePosition();
        View lastView = listView.getChildAt(listView.getChildCount() - 1);
        // An empty table counts as at the bottom; otherwise the last row must be visible and the
        // last child drawn must end within the list's height.
        return rows.isEmpty() || (last >= rows.size() - 1 && lastView != null
                && lastView.getBottom() <= listView.getHeight());
    }

    public void scrollContent(int dx, int dy) {
        // dx is ignored; a positive dy moves the rows down, towards the first row.
        listView.scrollListBy(-dy);
    }

    public void scrollByOffset(int dx, int dy) {
        scrollContent(dx, dy);
    }

    /**
     * Scrolls so that the rows start y pixels above the top.
     */
    public void scrollContentTo(int x, int y) {
        if (rowHeight > 0) {
            // y = 300 with rowHeight 132 puts position 2 at the top with -36 px hidden.
            listView.setSelectionFromTop(y / rowHeight, -(y % rowHeight));
        }
    }

    public void scrollToColumn(int column) {
        listView.setSelection(0);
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
        // The header's layout params were set when it was added in the constructor, so they are
        // never null here.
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

    /** The rows' text follows the font size setting: larger for LARGE. */
    public void setTableMode(FontSizeMode mode) {
        // 18 sp for LARGE, 16 sp for every other mode.
        contentFontSize = mode == FontSizeMode.LARGE ? 18 : 16;
        adapter.notifyDataSetChanged();
    }

    public void setLeftPadding(int padding) {
        leftPadding = padding;
        // The same padding goes on every row in getView, so header and cells stay lined up.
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

    public void setSort(int column, boolean descending) {
        // Sets only sortColumn and sortDescending; setSortInfo and sortBy also set
        // sortColumnIndex, sortOrderFlag and sortReverse.
        setSortColumn(column, descending);
    }

    public void setSortInfo(int column, boolean descending) {
        sortBy(column, descending);
    }

    /**
     * Marks the sorted column; the screen sorts and reloads its rows.
     */
    public void sortBy(int column, boolean descending) {
        setSortColumn(column, descending);
        sortColumnIndex = column;
        // Only records the sort; the rows keep their order until the screen reloads them.
        sortOrderFlag = sortReverse = descending;
    }

    public void setDrawHeaderSeparateLine(boolean draw) {
        headerView.setShowDividers(draw ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void setHeaderDivideDrawable(Drawable drawable) {
        headerView.setDividerDrawable(drawable);
    }

    public void setHeaderHaveBottomDividerLine(boolean draw) {
        // body's only divider falls between the header and the list.
        body.setShowDividers(draw ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    /** 0 takes the separator away, as a background resource of 0 does. */
    public void setHeaderSeparatorColorRes(int colorRes) {
        body.setDividerDrawable(colorRes == 0 ? null : new android.graphics.drawable.ColorDrawable(
                getResources().getColor(colorRes)));
    }

    public void setHeaderResId(int resId) {
        headerView.setBackgroundResource(resId);
    }

    public void setFirstColumnColorDifferent(boolean different) {
        firstColumnColorDifferent = different;
        adapter.notifyDataSetChanged();
    }

    public void setFirstColomnMaxWidth(float width) {
        firstColumnMaxWidth = width;
        adapter.notifyDataSetChanged();
    }

    public void setColumnAlign(Paint.Align align) {
        columnAlign = align;
        adapter.notifyDataSetChanged();
    }

    public void setFirstColumnAlign(Paint.Align align) {
        firstColumnAlign = align;
        adapter.notifyDataSetChanged();
    }

    public void setFirstColumnHeadAlign(Paint.Align align) {
        firstColumnHeadAlign = align;
        // Only the first header cell changes here; setHeaderColumn applies the same alignment when
        // it builds the header again.
        if (headerView.getChildCount() > 0) {
            ((TextView) headerView.getChildAt(0)).setGravity(gravity(align));
        }
    }

    public static int gravity(Paint.Align align) {
        // LEFT and RIGHT map to START and END, vertically centred; CENTER and any other value
        // centre both ways.
        return align == Paint.Align.LEFT ? Gravity.START | Gravity.CENTER_VERTICAL
                : align == Paint.Align.RIGHT ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER;
    }

    public void setmContentColumnClickArray(boolean[] clickable) {
        setColumnClickable(clickable);
    }

    public void setColumnDrawable(boolean[] drawable) {
        setColumnClickable(drawable);
    }

    public void setStockCodeColor(int color) {
        setStockNameColor(color);
    }

    public void setDisableRefresh(boolean disabled) {
        refreshDisabled = disabled;
        // Disabling refresh also turns pull-down loading off, and enabling it turns pull-down
        // loading on.
        pullDownLoading = !disabled;
    }

    public void setOnDrawContentCellCallBack(CellRenderer renderer) {
        cellRenderer = renderer;
        adapter.notifyDataSetChanged();
    }

    /**
     * With canCheck each row can be ticked; getCheckedIndex lists the ticked rows in order.
     */
    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        // Ticks from the earlier mode are dropped whether checking is turned on or off.
        checked.clear();
        adapter.notifyDataSetChanged();
    }

    public void setAllChecked(boolean all) {
        checked.clear();
        if (all) {
            // Ticks each index that exists now; rows added later start unticked.
            for (int i = 0; i < rows.size(); i++) {
                checked.add(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<Integer> getCheckedIndex() {
        return new ArrayList<>(checked);
    }

    /**
     * Draws text in a cell with its x at the given alignment and its top at y.
     */
    public void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint paint) {
        paint.setTextAlign(align);
        // ascent is negative, so the baseline lands that far below y and the text's top sits at y:
        // with y = 10 and ascent -30 the baseline is at 40.
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    public void initTable() {
        // Clears the rows, then builds the header again from the current columns with the current
        // header style.
        clearData();
        setHeaderColumn(headerColumns);
    }

    public void initialize() {
        initTable();
    }

    public void updateHeader() {
        setHeaderColumn(headerColumns);
    }

    public void resetContent() {
        resetPosition();
        refresh();
    }

    /**
     * Dark table with white text for BLACK, white table with dark text for WHITE.
     */
    public void changeLookFace(LookFace face) {
        // A null face keeps the current one and only reapplies its colours.
        if (face != null) {
            lookFace = face;
        }
        // Any face other than WHITE, null included, is drawn dark.
        boolean black = lookFace != LookFace.WHITE;
        textColor = black ? Color.WHITE : 0xFF333333;
        // The footer uses the header's colour, not the row text colour.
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
     * A click on a cell: a clickable column goes to onTableColumnClick, any other to
     * onTableRowClick.
     */
    public void onCellClick(int position, int column) {
        if (clickListener == null || position >= rows.size()) {
            return;
        }
        TableRow2 row = rows.get(position);
        // Only a column flagged true goes to the column handler; a missing array or a column past
        // its end gives a row click.
        if (columnClickable != null && column < columnClickable.length && columnClickable[column]) {
            clickListener.onTableColumnClick(row, position, column);
        } else {
            clickListener.onTableRowClick(row, position);
        }
    }

    /**
     * A cell drawn by the CellRenderer.
     */
    public class RenderedCell extends View {
        public final String text;
        public final int color;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public RenderedCell(String text, int color) {
            super(TableLayoutGroup.this.getContext());
            this.text = text;
            this.color = color;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The renderer is read when each cell draws, not when the cell is made.
            cellRenderer.drawCell(canvas, paint, new Rect(0, 0, getWidth(), getHeight()), text, color);
        }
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
            // convertView is never reused; each call builds a new line, so setting changes show on
            // the next notifyDataSetChanged.
            LinearLayout line = new LinearLayout(getContext());
            line.setMinimumHeight(rowHeight);
            line.setPadding(leftPadding, 0, 0, 0);
            TableRow2 row = rows.get(position);
            String[] cells = row.getCells();
            // A row with more cells than header columns still draws them all; a shorter one fills
            // the rest with empty strings.
            int columns = Math.max(headerColumns.length, cells == null ? 0 : cells.length);
            if (canCheck) {
                android.widget.CheckBox box = new android.widget.CheckBox(getContext());
                box.setChecked(checked.contains(position));
                // The box updates checked under the position it was built for, so getCheckedIndex
                // reflects taps without a redraw.
                box.setOnCheckedChangeListener((b, on) -> {
                    if (on) {
                        checked.add(position);
                    } else {
                        checked.remove(position);
                    }
                });
                line.addView(box);
            }
            for (int i = 0; i < columns; i++) {
                String text = cells != null && i < cells.length ? cells[i] : "";
                int color = row.getColor(i);
                // The stock-name colour replaces a column-0 colour only when
                // firstColumnColorDifferent is set; otherwise it fills in only when the row has
                // none. A red first cell stays red unless the flag is on.
                if (i == 0 && stockNameColor != 0 && (firstColumnColorDifferent || color == 0)) {
                    color = stockNameColor;
                }
                // A colour of 0 at this point means none was given, so the look face's text colour
                // is used.
                color = color != 0 ? color : textColor;
                View view;
                if (cellRenderer != null) {
                    view = new RenderedCell(text, color);
                } else {
                    TextView textView = cell(text, color, contentFontSize);
                    textView.setGravity(gravity(i == 0 ? firstColumnAlign : columnAlign));
                    view = textView;
                }
                final int column = i;
                view.setOnClickListener(v -> onCellClick(position, column));
                // Width 0 with weight 1 gives the cells equal widths, each rowHeight tall.
                line.addView(view, new LayoutParams(0, rowHeight, 1));
            }
            return line;
        }
    }
}
