/*
 * Shows the records of a paged trade query in a table widget and, in the ORIGINAL style, in a
 * pull-to-refresh list, with both views fed from the same reply. onCreateView loads the column set
 * for the tab and lets subclass hooks run. It then moves an identifying column to the front,
 * styles the table and attaches listeners, and calls loadData only when the fragment is visible.
 * requestPage sends the paging fields (start position, page size, last record key) and keeps the
 * request in request, so handleResponse, handleTimeout and netException act on that request only.
 * handleResponse turns each record into a coloured table row and passes the packet to the list
 * adapter; reload runs prepareQuery, resetState and requestPage in that order.
 */
package app.trade.history.query;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.trade.history.query.callback.RefreshCallback;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.push.AppContext;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.adapter.InfoQueryAdapter;
import app.ui.theme.StyleMode;
import app.login.listeners.BaseTradeFragment;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Subclasses must supply initViews, loadData and fillRow; the public methods with empty or
 * pass-through bodies are hooks that the flow below calls at fixed points.
 */
public abstract class TradeBaseTableFragment extends BaseTradeFragment
    implements RefreshCallback {
  public FrameLayout contentFrame;
  public LayoutInflater layoutInflater = null;
  public View rootView;
  public FrameLayout topContainer = null;
  public FrameLayout contentContainer = null;
  public FrameLayout bottomContainer = null;
  /**
   * tableLayout is shown in every style except ORIGINAL, and refreshListView only in ORIGINAL;
   * setViewState switches between them.
   */
  public TableLayoutGroup tableLayout;
  public DzhRefreshListView refreshListView;
  public TableLayoutGroup.TableRow2 rowTemplate;
  public InfoQueryAdapter tableAdapter;
  public ListView listView;
  public ValidationRequest request;
  /**
   * Headers and keys used by the table, kept index for index: handleResponse reads column j of
   * each record through columnKeys[j], so columnKeys must be at least as long as headerNames.
   * onCreateView may replace both with reordered arrays.
   */
  public String[] headerNames;
  public String[] columnKeys;
  /**
   * Column set as first loaded by setCategory. The reordering in onCreateView assigns new arrays
   * to headerNames and columnKeys, so these keep the loaded order, and they are what the list
   * adapter receives.
   */
  public String[] defaultHeaders;
  public String[] defaultKeys;
  public int category;
  public int tabIndex;
  public int fundTabPosition;
  public boolean isCodeColumns;
  public boolean isPriceColumns;
  public boolean isVarietyColumns;
  public String primaryColumnKey;
  public String secondaryColumnKey;
  public String secondaryColumnName;
  public boolean isFlagTwo;
  public boolean isAlternateColumns;
  public boolean isFlagFour;
  public boolean isFlagFive;
  public String defaultSortKey = "";
  public String sortMode = "";
  public String unusedText = "";
  public String queryStartDate = "";
  public String queryEndDate = "";
  /**
   * Value of field 1972 from the last reply (its last record when AppConfig.isReverseOrder is set,
   * else its first), sent back with the next request; null is sent as an empty string, and
   * resetState sets it back to null.
   */
  public String lastRecordKey;
  public boolean showNameCode;
  public boolean isSpecialMode;
  public boolean showVariety;
  /**
   * Paging state. pageSize becomes 10000 when the outgoing request carries no field 1277, and
   * resetState sets it back to 20. totalCount stays -1 until a reply sets it; while it is -1, a
   * full page decides hasMore.
   */
  public int pageSize = 20;
  public int startPosition = 0;
  public int requestCount = pageSize;
  public int totalCount = -1;
  public boolean hasMore;
  public int pageOffset;
  /**
   * Orders records by the string stored under the key named by sortMode; handleResponse uses it
   * only when sortMode is set and is not "reverse_sort".
   */
  public Comparator<Hashtable> sortComparator =
      (lhs, rhs) -> {
        // A null record, or one with no value under sortMode, counts as smallest and sorts first;
        // two such records compare equal.
        if ((lhs == null) || TextUtils.isEmpty((String) lhs.get(sortMode))) {
          return ((rhs == null) || TextUtils.isEmpty((String) rhs.get(sortMode)))
              ? 0 : -1;
        }
        if ((rhs == null) || TextUtils.isEmpty((String) rhs.get(sortMode))) {
          return 1;
        }
        // The reversed comparison gives descending order by characters, not by number: lhs "10"
        // against rhs "9" gives a positive result, so "9" sorts before "10".
        return ((String) rhs.get(sortMode)).compareTo(((String) lhs.get(sortMode)));
      };

  /**
   * Builds one page request for the current tabIndex from startPosition, pageSize and
   * lastRecordKey, and passes fromFirstPage straight on to sendRequest.
   */
  public void requestPage(boolean fromFirstPage) {
    // While TradeManager reports no connection, nothing is sent and request keeps pointing at the
    // previous request.
    if (!TradeManager.isConnected()) return;
    final String initCategorys = String.valueOf(tabIndex);
    RequestPacket requestPacket = TradeManager.createPacket(initCategorys);
    String queryStart = String.valueOf(startPosition);
    requestPacket.params.put("1206", queryStart);
    String queryCount = String.valueOf(pageSize);
    requestPacket.params.put("1277", queryCount);
    String lastRecordKey1 = (lastRecordKey == null) ? "" : lastRecordKey;
    requestPacket.params.put("1972", lastRecordKey1);
    // The hook gets the packet with the paging fields already set, and its return value is used
    // from here on, so it may change or remove them; it must not return null.
    requestPacket = postprocessResponse(requestPacket);
    // Removing field 1277 in the hook changes paging too: handleResponse compares rowCount with
    // the enlarged pageSize of 10000 when deciding hasMore.
    String nReqCount1 = requestPacket.params != null
        ? RequestPacket.getString(requestPacket.params, "1277") : "";
    // Without a page size in the request, everything is loaded at once
    if (TextUtils.isEmpty(nReqCount1)) {
      this.requestCount = 10000;
      this.pageSize = 10000;
    }
    DataPacket sendPacket = new DataPacket(requestPacket.toBytes());
    // Stored before sending, so replies, timeouts and errors for any earlier request fail the
    // this.request check and change no paging state.
    this.request = new ValidationRequest(new DataPacket[] {sendPacket});
    // Whatever the subclass returns from getRequestParams travels with the request as extra.
    Object extra = getRequestParams();
    this.request.extra = extra;
    this.registRequestListener(this.request);
    sendRequest(this.request, fromFirstPage);
  }

  /**
   * prepareQuery runs first so a subclass can set query fields; resetState then clears the old
   * rows and paging before the first page is requested.
   */
  public void reload() {
    prepareQuery();
    resetState();
    requestPage(true);
  }

  /**
   * Empties both the table and the adapter and returns paging to its first-page values.
   */
  public void resetState() {
    tableLayout.clearData();
    tableAdapter.clearItems();
    startPosition = 0;
    // Undoes the 10000 that requestPage sets when a request carries no page size.
    pageSize = 20;
    requestCount = pageSize;
    lastRecordKey = null;
    tableLayout.resetLoadState();
  }

  /**
   * Maps the category argument to the tab index used by setCategory and requestPage; by default
   * the value is kept as it is.
   */
  public int resolveCategory(int category) {
    return category;
  }

  /**
   * Runs in onCreateView right after initViews, followed by onSetupBottom and onSetupTop, all
   * before the columns are reordered, so they may still set the column flags and arrays.
   */
  public void onSetupExtra() {}

  public void onSetupBottom() {}

  public void onSetupTop() {}

  /**
   * Runs once the column order is final, before the headers and default styling are applied.
   */
  public void onTableInit(TableLayoutGroup tableLayout) {}

  /**
   * Runs after the default styling, so settings made here override it.
   */
  public void onTableBound(TableLayoutGroup tableLayout) {}

  /**
   * Runs before the adapter receives the default labels and keys and before it is attached to
   * listView.
   */
  public void onAdapterCreated(InfoQueryAdapter tableAdapter) {}

  public void prepareQuery() {}

  public RequestPacket postprocessResponse(RequestPacket requestPacket) {
    return requestPacket;
  }

  /**
   * Called by handleResponse on the parsed reply after onResponseParsed; returning null makes
   * handleResponse drop the reply without showing anything.
   */
  public RequestPacket preprocessResponse(RequestPacket responsePacket) {
    return responsePacket;
  }

  /**
   * Receives the parsed reply together with the request it answers, before preprocessResponse can
   * change or drop it.
   */
  public void onResponseParsed(RequestPacket requestPacket, Requestable request) {}

  /**
   * Gets the table rows after sorting and colouring; only the returned list reaches tableLayout,
   * while the adapter still reads every record from the packet.
   */
  public List<TableLayoutGroup.TableRow2> filterRows(
      List<TableLayoutGroup.TableRow2> rowData, RequestPacket responsePacket) {
    return rowData;
  }

  /**
   * Called once for each non-empty reply, after the records have been sorted and before any row is
   * built.
   */
  public void onColumnsReady(
      RequestPacket responsePacket, String[] columnKeys, int rowCount) {}

  public Object getRequestParams() {
    return null;
  }

  /**
   * ORIGINAL shows only the pull-to-refresh list, and any other mode shows only the table. The
   * null checks let this run before the views have been found.
   */
  @Override
  public void setViewState(StyleMode newMode) {
    if (newMode == StyleMode.ORIGINAL) {
      if (tableLayout != null) {
        ((View) tableLayout).setVisibility(View.GONE);
      }
      if (refreshListView != null) {
        ((View) refreshListView).setVisibility(View.VISIBLE);
      }
    } else {
      if (tableLayout != null) {
        ((View) tableLayout).setVisibility(View.VISIBLE);
        // Re-applies the rows already held, from position 0, once the table is visible; the call
        // is posted to the view's queue rather than run at once.
        if ((tableLayout.getDataModel() != null) && !tableLayout.getDataModel().isEmpty()) {
          tableLayout.post(
              () -> {
                tableLayout.setDataModel(tableLayout.getDataModel(), 0);
              });
        }
      }
      if (refreshListView != null) {
        ((View) refreshListView).setVisibility(View.GONE);
      }
    }
  }

  public abstract void initViews();

  public abstract void loadData();

  /**
   * Keys missing from the bundle give category and fundTabPosition 0 and empty dates; with no
   * bundle at all, the fields keep their current values.
   */
  @Override
  public void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      category = args.getInt("category", 0);
      fundTabPosition = args.getInt("fundtabposition", 0);
      queryStartDate = args.getString("query_sdate", "");
      queryEndDate = args.getString("query_edate", "");
    }
  }

  /**
   * The order of steps matters: the column arrays must be final before setHeaderColumn and before
   * any reply builds rows, and the listeners and adapter must exist before loadData may send a
   * request.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.trade_base_table_layout, container, false);
    this.layoutInflater = inflater;
    // category must already hold its argument here; setCategory then loads headerNames, columnKeys
    // and their defaults for the resolved tab.
    this.tabIndex = resolveCategory(this.category);
    setCategory(tabIndex);
    contentContainer = rootView.findViewById(R.id.flContent);
    topContainer = rootView.findViewById(R.id.flTop);
    FrameLayout bottomFrame = rootView.findViewById(R.id.flBottom);
    this.bottomContainer = rootView.findViewById(R.id.flParentBottom);
    this.tableLayout = rootView.findViewById(R.id.tableLayout);
    this.refreshListView = rootView.findViewById(R.id.cardlist_listview);
    // Starts in the table style.
    setViewState(StyleMode.NEW);
    // initViews and the hooks after it may set the column flags and arrays that the reordering
    // below reads.
    initViews();
    onSetupExtra();
    onSetupBottom();
    onSetupTop();
    // Rearrange the columns so that the identifying column comes first
    if (!isSpecialMode && !isFlagTwo && !isFlagFour && !isFlagFive) {
      // Applies only when none of isSpecialMode, isFlagTwo, isFlagFour and isFlagFive is set. With
      // isCodeColumns, the columns keyed 1090 and 1091 (last match of each) must both exist. The
      // larger index is taken out first so the smaller one stays valid, and a single column keyed
      // 1091, headed 名称, is put first.
      if (isCodeColumns) {
        if ((headerNames != null) && (columnKeys != null)) {
          int positionHandicap = -1;
          int positionName = -1;
          for (int i = 0; i < columnKeys.length; i++) {
            if (columnKeys[i].equals("1090")) {
              positionHandicap = i;
            }
            if (columnKeys[i].equals("1091")) {
              positionName = i;
            }
          }
          if ((positionName != -1) && (positionHandicap != -1)) {
            ArrayList<String> tempArrayTitle = new ArrayList<String>();
            for (String strTitle : headerNames) tempArrayTitle.add(strTitle);
            ArrayList<String> tempArrayKey = new ArrayList<String>();
            for (String strKey : columnKeys) tempArrayKey.add(strKey);
            if (positionName > positionHandicap) {
              CommonHelper.removeIndexedItems(
                  tempArrayTitle,
                  positionName,
                  tempArrayKey,
                  positionName,
                  positionHandicap);
              tempArrayKey.remove(positionHandicap);
            } else {
              CommonHelper.removeIndexedItems(
                  tempArrayTitle,
                  positionHandicap,
                  tempArrayKey,
                  positionHandicap,
                  positionName);
              tempArrayKey.remove(positionName);
            }
            tempArrayTitle.add(0, "名称");
            tempArrayKey.add(0, "1091");
            headerNames = new String[tempArrayTitle.size()];
            tempArrayTitle.toArray(headerNames);
            columnKeys = new String[tempArrayKey.size()];
            tempArrayKey.toArray(columnKeys);
          }
        }
      } else if (!this.isPriceColumns) {
        // Needs primaryColumnKey, secondaryColumnKey and secondaryColumnName, equal array lengths
        // and at least four columns. Both columns are removed, larger index first, and the
        // secondary key is put first under secondaryColumnName. Example: keys [A, P, B, S] with
        // primary P and secondary S remove index 3, then 1, giving [A, B], then [S, A, B]. If
        // neither key is found, nothing is removed but the column is still added in front.
        if (!TextUtils.isEmpty(this.primaryColumnKey)
            && !TextUtils.isEmpty(this.secondaryColumnKey)
            && !TextUtils.isEmpty(this.secondaryColumnName)) {
          if ((headerNames != null)
              && (columnKeys != null)
              && (headerNames.length == columnKeys.length)) {
            if (headerNames.length >= 4) {
              int positionCode = -1;
              int positionName = -1;
              for (int i = 0; i < columnKeys.length; i++) {
                if (columnKeys[i].equals(primaryColumnKey)) {
                  positionCode = i;
                }
                if (columnKeys[i].equals(secondaryColumnKey)) {
                  positionName = i;
                }
              }
              ArrayList<String> tempArrayTitle = new ArrayList<String>();
              ArrayList<String> tempArrayKey = new ArrayList<String>();
              for (String strTitle : headerNames) {
                tempArrayTitle.add(strTitle);
              }
              for (String strKey : columnKeys) {
                tempArrayKey.add(strKey);
              }
              if (positionName > positionCode) {
                tempArrayTitle.remove(positionName);
                tempArrayKey.remove(positionName);
                if (positionCode > -1) {
                  tempArrayTitle.remove(positionCode);
                  tempArrayKey.remove(positionCode);
                }
              } else {
                if (positionCode > -1) {
                  tempArrayTitle.remove(positionCode);
                  tempArrayKey.remove(positionCode);
                }
                if (positionName > -1) {
                  tempArrayTitle.remove(positionName);
                  tempArrayKey.remove(positionName);
                }
              }
              tempArrayTitle.add(0, secondaryColumnName);
              tempArrayKey.add(0, secondaryColumnKey);
              headerNames = new String[tempArrayTitle.size()];
              tempArrayTitle.toArray(headerNames);
              columnKeys = new String[tempArrayKey.size()];
              tempArrayKey.toArray(columnKeys);
            }
          }
        } else if (isAlternateColumns) {
          // When 1036 or 1037 is missing, the column keyed defaultSortKey, or the first column
          // when that is empty, is moved to the front under its own header; nothing moves if the
          // key is not found. columnKeys must not be empty here.
          String strSortKey = defaultSortKey;
          if ((headerNames != null) && (columnKeys != null)) {
            int positionCode = -1;
            int positionName = -1;
            for (int i = 0; i < columnKeys.length; i++) {
              if (columnKeys[i].equals("1036")) {
                positionCode = i;
              }
              if (columnKeys[i].equals("1037")) {
                positionName = i;
              }
            }
            ArrayList<String> tempArrayTitle = new ArrayList<String>();
            ArrayList<String> tempArrayKey = new ArrayList<String>();
            for (String strTitle : headerNames) {
              tempArrayTitle.add(strTitle);
            }
            for (String strKey : columnKeys) {
              tempArrayKey.add(strKey);
            }
            if ((positionName == -1) || (positionCode == -1)) {
              if (TextUtils.isEmpty(strSortKey)) {
                strSortKey = columnKeys[0];
              }
              int positionSort = -1;
              for (int i = 0; i < columnKeys.length; i++) {
                if (columnKeys[i].equals(strSortKey)) {
                  positionSort = i;
                }
              }
              if (positionSort != -1) {
                String strTitle = headerNames[positionSort];
                tempArrayTitle.remove(positionSort);
                tempArrayKey.remove(positionSort);
                tempArrayTitle.add(0, strTitle);
                tempArrayKey.add(0, strSortKey);
                headerNames = new String[tempArrayTitle.size()];
                tempArrayTitle.toArray(headerNames);
                columnKeys = new String[tempArrayKey.size()];
                tempArrayKey.toArray(columnKeys);
              }
            } else {
              // With both 1036 and 1037 present they become one leading column keyed 1037 and
              // headed 名称/代码, and showVariety makes handleResponse take each row's code from field
              // 1036.
              showVariety = true;
              if (positionName > positionCode) {
                CommonHelper.removeIndexedItems(
                    tempArrayTitle, positionName, tempArrayKey, positionName, positionCode);
                tempArrayKey.remove(positionCode);
              } else {
                CommonHelper.removeIndexedItems(
                    tempArrayTitle, positionCode, tempArrayKey, positionCode, positionName);
                tempArrayKey.remove(positionName);
              }
              tempArrayTitle.add(0, "名称/代码");
              tempArrayKey.add(0, "1037");
              headerNames = new String[tempArrayTitle.size()];
              tempArrayTitle.toArray(headerNames);
              columnKeys = new String[tempArrayKey.size()];
              tempArrayKey.toArray(columnKeys);
            }
          }
        } else if (this.isVarietyColumns) {
          // Removes 1036 and 1037 the same way as the primary/secondary case and puts 1037 first
          // under 品种; it also needs equal lengths and at least four columns. Whenever
          // isVarietyColumns is set, handleResponse takes each row's code from field 1036.
          if ((headerNames != null)
              && (columnKeys != null)
              && (headerNames.length == columnKeys.length)) {
            if (headerNames.length >= 4) {
              int positionCode = -1;
              int positionName = -1;
              for (int i = 0; i < columnKeys.length; i++) {
                if (columnKeys[i].equals("1036")) {
                  positionCode = i;
                }
                if (columnKeys[i].equals("1037")) {
                  positionName = i;
                }
              }
              ArrayList<String> tempArrayTitle = new ArrayList<String>();
              ArrayList<String> tempArrayKey = new ArrayList<String>();
              for (String strTitle : headerNames) {
                tempArrayTitle.add(strTitle);
              }
              for (String strKey : columnKeys) {
                tempArrayKey.add(strKey);
              }
              if (positionName > positionCode) {
                tempArrayTitle.remove(positionName);
                tempArrayKey.remove(positionName);
                if (positionCode > -1) {
                  tempArrayTitle.remove(positionCode);
                  tempArrayKey.remove(positionCode);
                }
              } else {
                if (positionCode > -1) {
                  tempArrayTitle.remove(positionCode);
                  tempArrayKey.remove(positionCode);
                }
                if (positionName > -1) {
                  tempArrayTitle.remove(positionName);
                  tempArrayKey.remove(positionName);
                }
              }
              tempArrayTitle.add(0, "品种");
              tempArrayKey.add(0, "1037");
              headerNames = new String[tempArrayTitle.size()];
              tempArrayTitle.toArray(headerNames);
              columnKeys = new String[tempArrayKey.size()];
              tempArrayKey.toArray(columnKeys);
            }
          }
        }
      }
    } else if ((headerNames != null) && (columnKeys != null)) {
      // Reached when any of isSpecialMode, isFlagTwo, isFlagFour or isFlagFive is set, and only
      // with both arrays present.
      int positionCode = -1;
      int positionName = -1;
      for (int i = 0; i < columnKeys.length; i++) {
        if (columnKeys[i].equals("1036")) {
          positionCode = i;
        }
        if (columnKeys[i].equals("1037")) {
          positionName = i;
        }
      }
      // In special mode both 1036 and 1037 must exist. Otherwise the lists are rebuilt when
      // neither isFlagTwo nor isFlagFive is set, or when at least one of the two keys is found, so
      // with isFlagFour alone this branch always runs.
      if (isSpecialMode
          ? (positionName != -1) && (positionCode != -1)
          : (!isFlagTwo && !isFlagFive) || (positionName != -1) || (positionCode != -1)) {
        ArrayList<String> tempArrayTitle = new ArrayList<String>();
        for (String strTitle : headerNames) {
          tempArrayTitle.add(strTitle);
        }
        ArrayList<String> tempArrayKey = new ArrayList<String>();
        for (String strKey : columnKeys) {
          tempArrayKey.add(strKey);
        }
        // Both columns are removed, the larger index first so the smaller stays valid; a key that
        // was not found (-1) is skipped.
        if (positionName > positionCode) {
          tempArrayTitle.remove(positionName);
          tempArrayKey.remove(positionName);
          if (positionCode > -1) {
            tempArrayTitle.remove(positionCode);
            tempArrayKey.remove(positionCode);
          }
        } else {
          if (positionCode > -1) {
            tempArrayTitle.remove(positionCode);
            tempArrayKey.remove(positionCode);
          }
          if (positionName > -1) {
            tempArrayTitle.remove(positionName);
            tempArrayKey.remove(positionName);
          }
        }
        // With 1037 found, a single column keyed 1037 and headed 名称/代码 replaces both. showNameCode
        // then makes rows take their code from 1036 when isFlagTwo or isFlagFour is set.
        if (positionName > -1) {
          tempArrayTitle.add(0, "名称/代码");
          tempArrayKey.add(0, "1037");
          showNameCode = true;
          headerNames = new String[tempArrayTitle.size()];
          tempArrayTitle.toArray(headerNames);
          columnKeys = new String[tempArrayKey.size()];
          tempArrayKey.toArray(columnKeys);

        } else if (positionCode <= -1) {
          // Neither 1036 nor 1037 exists, so the pruned lists are set aside. Starting from the
          // unchanged arrays, the column keyed 1083 (last match) is moved first under 业务名称;
          // without it, the loaded order stays.
          if ((headerNames != null) && (columnKeys != null)) {
            int positionNameTitle = -1;
            for (int i = 0; i < columnKeys.length; i++) {
              if (columnKeys[i].equals("1083")) {
                positionNameTitle = i;
              }
            }
            if (positionNameTitle != -1) {
              List<String> tempArrayTitle1 = new ArrayList<String>();
              for (String strTitle : headerNames) {
                tempArrayTitle1.add(strTitle);
              }
              List<String> tempArrayKey1 = new ArrayList<String>();
              for (String strKey : columnKeys) {
                tempArrayKey1.add(strKey);
              }
              tempArrayTitle1.remove(positionNameTitle);
              tempArrayKey1.remove(positionNameTitle);
              tempArrayTitle1.add(0, "业务名称");
              tempArrayKey1.add(0, "1083");
              headerNames = new String[tempArrayTitle1.size()];
              tempArrayTitle1.toArray(headerNames);
              columnKeys = new String[tempArrayKey1.size()];
              tempArrayKey1.toArray(columnKeys);
            }
          }
        } else {
          // Only 1036 exists: it comes back as the first column, headed 代码.
          tempArrayTitle.add(0, "代码");
          tempArrayKey.add(0, "1036");
          headerNames = new String[tempArrayTitle.size()];
          tempArrayTitle.toArray(headerNames);
          columnKeys = new String[tempArrayKey.size()];
          tempArrayKey.toArray(columnKeys);
        }
      }
    }
    onTableInit(tableLayout);
    tableLayout.setHeaderColumn(headerNames);
    tableLayout.setPullDownLoading(false);
    tableLayout.setColumnClickable(null);
    tableLayout.setContinuousLoading(true);
    tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_background_gray));
    tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
    tableLayout.setDrawHeaderSeparateLine(false);
    tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
    tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
    tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
    tableLayout.setLeftPadding(25);
    tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
    tableLayout.setRowHighLightBackgroudDrawable(
        getResources().getDrawable(R.drawable.highlight_pressed_trade));
    tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
    tableLayout.setFirstColumnColorDifferent(true);
    onTableBound(tableLayout);
    this.tableLayout.setOnLoadingListener(new TradeTabLoadListener(this));
    this.tableLayout.setOnTableLayoutClickListener(new TradeTabRowClickListener(this));
    refreshListView.setScrollingWhileRefreshingEnabled(true);
    // The list loads more only when pulled from its end. The refresh is ended by handleResponse,
    // or by handleTimeout and netException for the current request.
    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    refreshListView.setOnRefreshListener(new TradeTabRefreshListener(this));
    listView = refreshListView.getRefreshableView();
    this.tableAdapter = new InfoQueryAdapter((BaseActivity) getActivity());
    onAdapterCreated(tableAdapter);
    // The adapter uses the column set as loaded by setCategory, not the reordered headers of the
    // table.
    tableAdapter.setLabelsAndKeys(this.defaultHeaders, this.defaultKeys);
    listView.setAdapter(this.tableAdapter);
    if (getUserVisibleHint()) { // 如果这个界面当前对用户可见, 加载数据
      loadData();
    }
    return rootView;
  }

  /**
   * Replaces whatever the top container holds with view, at full width and wrapped height, and
   * leaves the container unchanged for a null view. setBottomView and setContentView do the same
   * for flParentBottom and flContent.
   */
  public void setTopView(View view) {
    if (null == view) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    topContainer.removeAllViews();
    topContainer.addView(view, layoutParams);
  }

  public void setBottomView(View view) {
    if (null == view) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bottomContainer.removeAllViews();
    bottomContainer.addView(view, layoutParams);
  }

  public void setContentView(View view) {
    if (null == view) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentContainer.removeAllViews();
    contentContainer.addView(view, layoutParams);
  }

  /**
   * Sets tabIndex and loads the headers and keys from PriceFormat using category + 1, so tab 0
   * reads set "1". The default arrays share these arrays until the reordering in onCreateView
   * assigns new ones.
   */
  public void setCategory(int category) {
    tabIndex = category;
    String[][] tempCols = PriceFormat.getColumnsAndKeys(String.valueOf(category + 1));
    headerNames = tempCols[0];
    columnKeys = tempCols[1];
    defaultHeaders = headerNames;
    defaultKeys = columnKeys;
  }

  public abstract void fillRow(
      TableLayoutGroup.TableRow2 rowData,
      int index,
      String[] fieldValues,
      String[] fieldColors);

  /**
   * Checks run in a fixed order: reply type, empty payload, connection and the latest request,
   * then parsing, the hooks and success. Only after these does a reply change paging state or
   * rows.
   */
  @Override
  public void handleResponse(Requestable requestable, Response response) {
    super.handleResponse(requestable, response);
    // Ends the pull-to-refresh indicator for every reply, before any of the checks below.
    refreshListView.onRefreshComplete();
    if (!(requestable instanceof ValidationRequest)) {
      return;
    }
    final DataPacket dataPacket = ((ResponsePacket) response).message;
    // An empty payload shows a centred "connection failed, please retry" toast and changes no
    // data.
    if ((null == dataPacket)
        || ((dataPacket.payload == null) || (dataPacket.payload.length == 0))) {
      final Toast toast = Toast.makeText(this.getActivity(),
          "　　连接失败，请重试!", Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      return;
    }
    // Replies to any request other than the latest one are dropped, so a page that arrives after
    // reload cannot mix into the new rows.
    if (!DataPacket.checkConnected(dataPacket, getActivity())
        || (this.request != requestable)) {
      return;
    }
    RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
    onResponseParsed(requestPacket, requestable);
    requestPacket = preprocessResponse(requestPacket);
    if (null == requestPacket) {
      return;
    }
    if (!requestPacket.isSuccess()) {
      showError(requestPacket.getErrorMessage());
      return;
    }
    // Field 1289 gives totalCount; while it is -1, the page-size test below decides hasMore.
    totalCount = RequestPacket.getInt(requestPacket.params, "1289");
    int rowCount = requestPacket.getRowCount(); // 记录数
    // No records and an empty table: both views show the no-record background, and the list is
    // stretched to full height so that background fills it. An empty page while rows are already
    // shown only updates the paging state below.
    if ((rowCount == 0) && (tableLayout.getDataModel().size() <= 0)) {
      tableLayout.setBackgroundResource(R.drawable.norecord);
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) listView.getLayoutParams();
      if (layoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);
      }
      listView.setBackgroundResource(R.drawable.norecord);
      return;
    }
    // getResources needs the fragment attached to an activity, hence the isAdded check.
    if (isAdded()) {
      tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
      listView.setBackgroundColor(getResources().getColor(R.color.white));
    }
    if (totalCount == -1) {
      // With pageSize 20, a reply of 20 records sets hasMore, and 13 records set totalCount to 13
      // and hasMore to false. A single-record page also ends paging, even when pageSize is 1.
      if ((rowCount == pageSize) && (rowCount != 1)) {
        hasMore = true;
      } else {
        totalCount = rowCount;
        hasMore = false;
      }
    }
    // 保存新的RowData对象
    List<TableLayoutGroup.TableRow2> rowData = new ArrayList<TableLayoutGroup.TableRow2>();
    if (rowCount > 0) {
      // The key is read before any sorting, so it follows the order of the reply.
      if (AppConfig.isReverseOrder) {
        lastRecordKey = requestPacket.getValue(rowCount - 1, "1972");
      } else {
        lastRecordKey = requestPacket.getValue(0, "1972");
      }
      if (!TextUtils.isEmpty(sortMode)) {
        if (TextUtils.equals(sortMode, "reverse_sort")) {
          // Arrays.asList is backed by requestPacket.rows, so reversing or sorting the list
          // reorders the packet's records in place, and both the table rows and the adapter's
          // fillItems see the new order.
          Collections.reverse(Arrays.asList(requestPacket.rows));
        } else {
          Collections.sort(Arrays.asList(requestPacket.rows), sortComparator);
        }
      }
      onColumnsReady(requestPacket, columnKeys, rowCount);
      int[][] fillColor = new int[rowCount][];
      ArrayList renderedValues = new ArrayList(rowCount);
      for (int i = 0; i < rowCount; i++) {
        TableLayoutGroup.TableRow2 tempRowData = new TableLayoutGroup.TableRow2();
        // One row per record and one cell per header, each cell reading the field named by the
        // matching entry of columnKeys.
        String[] arrstr = new String[headerNames.length];
        int[] rowColor = new int[headerNames.length];
        HashMap<String, String> rowValues = new HashMap<String, String>();
        for (int j = 0; j < headerNames.length; j++) {
          // A failed lookup shows "-"; otherwise the value is made non-null and trimmed.
          try {
            arrstr[j] = Functions.nonNull(requestPacket.getValue(i, columnKeys[j])).trim();
          } catch (Exception e) {
            arrstr[j] = "-";
          }
          // A non-null formatValue result is used and also stored in the row's map. With the
          // default null, TradeManager.convertValue formats the value instead.
          String formattedValue = formatValue(columnKeys[j], arrstr[j]);
          if (formattedValue != null) {
            arrstr[j] = formatValue(columnKeys[j], arrstr[j]);
            rowValues.put(columnKeys[j], arrstr[j]);
          } else {
            arrstr[j] = TradeManager.convertValue(columnKeys[j], arrstr[j]);
          }
          // While detached, the fragment cannot read colour resources, so that cell's colour stays
          // 0.
          if (!isAdded()) {
            continue;
          }
          // In special mode, replies with function 11147, 12131, 12351 or 22033 colour every cell
          // of a row by the sign of field 1064. Positive gives the buy colour, negative the down
          // colour, and zero, empty or "--" black; a value parsing to -0.5 gives the down colour.
          // All other replies use getCellColor.
          if (!isSpecialMode
              || !(requestPacket.funcId.equals("11147")
              || requestPacket.funcId.equals("12131")
              || requestPacket.funcId.equals("12351")
              || requestPacket.funcId.equals("22033"))) {
            rowColor[j] = getCellColor(requestPacket, i, j);
          } else {
            String strValue = requestPacket.getValue(i, "1064");
            if (TextUtils.isEmpty(strValue) || strValue.equals("--")) {
              strValue = "0";
            }
            double returnValue = FormatUtils.parseDoubleSafe(strValue);
            if (returnValue > 0) {
              rowColor[j] = getResources().getColor(R.color.list_item_buy_color);
            } else if (returnValue < 0) {
              rowColor[j] = getResources().getColor(R.color.market_down_color);
            } else {
              rowColor[j] = Color.BLACK;
            }
          }
        }
        // Only rows with at least one formatted value add a map; rowMaps is pointed at the growing
        // list each time.
        if (rowValues.size() > 0) {
          renderedValues.add(rowValues);
          tableAdapter.rowMaps = renderedValues;
        }
        // 先填充 FirstColumn
        if (!isSpecialMode
            && !(isFlagTwo && showNameCode)
            && !(isAlternateColumns && showVariety)
            && !isVarietyColumns
            && !(isFlagFour && showNameCode)) {
          // In the layouts without a merged name/code column, the code comes from 1090 with
          // isCodeColumns, or from 2285 (2287 when that is empty) with isPriceColumns, else from
          // primaryColumnKey; it stays null when none applies. The merged layouts take it from
          // 1036.
          if (isCodeColumns) {
            tempRowData.code = requestPacket.getValue(i, "1090");
          } else if (this.isPriceColumns) {
            String strCode = requestPacket.getValue(i, "2285");
            if (TextUtils.isEmpty(strCode)) {
              strCode = requestPacket.getValue(i, "2287");
            }
            tempRowData.code = strCode;
          } else if (!TextUtils.isEmpty(this.primaryColumnKey)) {
            tempRowData.code = Functions.nonNull(requestPacket.getValue(i, primaryColumnKey));
          }
        } else { // 第一列显示代码
          tempRowData.code = requestPacket.getValue(i, "1036");
        }
        tempRowData.values = arrstr;
        tempRowData.colors = rowColor;
        rowData.add(tempRowData);
        fillColor[i] = rowColor;
      }
      // Filtering happens after every row is built, while fillPage and the adapter below still use
      // the full packet; rows are placed from startPosition.
      rowData = filterRows(rowData, requestPacket);
      fillPage(requestPacket, startPosition);
      // rowData 种应该 有数据 默认拥有三个成员变量 color code values
      tableLayout.setDataModel(rowData, startPosition);
      // Undoes the full-height setting that the no-record background uses.
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) listView.getLayoutParams();
      if (layoutParams.height != FrameLayout.LayoutParams.WRAP_CONTENT) {
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(layoutParams);
      }
      // The adapter gets the same per-record colours as the table.
      tableAdapter.rowColors = fillColor;
      tableAdapter.fillItems(requestPacket, startPosition);
    }
  }

  /**
   * Colours by field 1026 of the record, the same for every column: "0" or "109" gives the buy
   * colour, "1" or "110" the sell colour, and a missing or other value black.
   */
  public int getCellColor(RequestPacket requestPacket, int row, int column) {
    int color = Color.BLACK;
    String strColor = requestPacket.getValue(row, "1026");
    if (strColor == null) {
      return color;
    }
    if (strColor.equals("0") || "109".equals(strColor)) {
      return getResources().getColor(R.color.list_item_buy_color);
    } else if (strColor.equals("1") || "110".equals(strColor)) {
      return getResources().getColor(R.color.list_item_sell_color);
    }
    return color;
  }

  /**
   * Per-column formatting hook: a null result leaves the value to TradeManager.convertValue, and a
   * non-null one also goes into the adapter's rowMaps.
   */
  public String formatValue(String columnKey, String value) {
    return null;
  }

  /** Tells why the query failed: 1 the request timed out, 9 the network failed. */
  public void showState(int state) {
    if (state == 1) {
      showMessage(getString(R.string.request_data_timeout));
    } else if (state == 9) {
      showMessage(getString(R.string.request_data_exception));
    }
  }

  /**
   * Only the latest request marks the table load as failed and ends the refresh. The timeout
   * message appears for any request, but only while this fragment's activity is AppContext's
   * current activity.
   */
  @Override
  public void handleTimeout(Requestable requestable) {
    super.handleTimeout(requestable);
    if (requestable == this.request) {
      this.tableLayout.setLoadFailed();
      this.refreshListView.onRefreshComplete();
    }
    if ((getActivity()) == AppContext.getInstance().getCurrentActivity()) {
      showState(1);
    }
  }

  /**
   * Handled like handleTimeout, but the message uses state 9.
   */
  @Override
  public void netException(Requestable requestable, Exception e) {
    super.netException(requestable, e);
    if (requestable == this.request) {
      this.tableLayout.setLoadFailed();
      this.refreshListView.onRefreshComplete();
    }
    if (getActivity() == AppContext.getInstance().getCurrentActivity()) {
      showState(9);
    }
  }
}
