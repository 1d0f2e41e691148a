/*
 * Shows a paged list of fund trade records fetched from the trade server, optionally filtered by a
 * date range chosen through preset period tabs or a date screen. readArguments sets the category
 * and mode flags, and onCreateView loads the column setup, wires the adapter and issues the first
 * query. requestData builds each request from the shared paging and date fields. handleResponse
 * turns a reply into rows only when it answers the latest request, then fills or clears the
 * adapter. The search bar, TabClickListener and showTime keep the host activity informed of the
 * chosen range.
 */
package app.fund.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.push.AppContext;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.otc.model.OtcProductForm;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FundQueryFragment extends BaseTradeFragment {
   /**
    * Latest request sent; handleResponse ignores replies to any other request, so a superseded
    * query cannot overwrite the list.
    */
   public ValidationRequest request;
   /**
    * Rows asked for per page; when the reply has no "1289" field, a reply with exactly this many
    * rows is taken to mean more rows exist.
    */
   public int pageSize = 20;
   public int pageStart = 0;
   /**
    * Position of "1289" among the reply's params, or -1 when absent; hasMore is derived from the
    * row count only in the -1 case.
    */
   public int countKeyIndex = -1;
   public boolean hasMore;
   /**
    * Taken from the "1972" column of a reply and sent back as "1972" in the next request; null is
    * sent as an empty string.
    */
   public String lastKey;
   public DzhRefreshListView refreshList;
   public ListView listView;
   public InfoQueryAdapter adapter;
   public int category;
   /**
    * Header arrays drive each item's options text and row arrays drive the adapter labels; each
    * title array must stay index-aligned with its key array.
    */
   public String[] headerTitles;
   public String[] headerKeys;
   public String[] rowTitles;
   public String[] rowKeys;
   public boolean isHistoryQuery = false;
   public boolean isTodayQuery = false;
   public int fundTabPosition;
   public int defaultPageSize = 20;
   /**
    * Held as yyyyMMdd; the defaults span offsets -7 to 0 from TradeManager, and readArguments, the
    * tabs and the date screen overwrite them.
    */
   public String startDate = TradeManager.offsetDate(-7);
   public String endDate = TradeManager.offsetDate(0);
   public FrameLayout contentFrame;
   public View rootView;
   public ImageView dateImage;
   public LinearLayout dateLayout;
   public TextView dateText;
   /**
    * Custom range restored in onCreateView when a history query starts with fundTabPosition -1.
    */
   public String initialStartDate = "";
   public String initialEndDate = "";
   public TextView weekButton;
   public TextView oneMonthButton;
   public TextView threeMonthButton;

   /**
    * Converts yyyyMMdd to yyyy-M-d for the date screen, dropping leading zeros so month "03"
    * prints as "3"; text that does not parse gives an empty string.
    */
   public static String formatDate(FundQueryFragment fragment, String date) {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

      Date parsed;
      String result;
      try {
         parsed = format.parse(date);
         format = new SimpleDateFormat("yyyy-M-d");
         result = format.format(parsed);
      } catch (ParseException e) {
         result = "";
      }

      return result;
   }

   /**
    * Puts the three period tabs and the date icon into contentFrame and binds one TabClickListener
    * to all four. It must run before any tab is clicked, because the button and date fields are
    * only assigned here.
    */
   public void setupSearchlayout() {
      LayoutInflater inflater = LayoutInflater.from(this.getActivity());
      RelativeLayout searchLayout = (RelativeLayout)inflater.inflate(R.layout.fund_trade_search_layout, (ViewGroup)null);
      if(searchLayout != null) {
         this.contentFrame.setVisibility(View.VISIBLE);
         this.contentFrame.removeAllViews();
         this.contentFrame.addView(searchLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }

      this.weekButton = (TextView)searchLayout.findViewById(R.id.week);
      this.oneMonthButton = (TextView)searchLayout.findViewById(R.id.one_month);
      this.threeMonthButton = (TextView)searchLayout.findViewById(R.id.three_month);
      TabClickListener tabListener = new TabClickListener();
      this.weekButton.setOnClickListener(tabListener);
      this.oneMonthButton.setOnClickListener(tabListener);
      this.threeMonthButton.setOnClickListener(tabListener);
      this.dateImage = (ImageView)searchLayout.findViewById(R.id.img_date);
      this.dateImage.setOnClickListener(tabListener);
      this.dateLayout = (LinearLayout)searchLayout.findViewById(R.id.ll_date);
      this.dateText = (TextView)searchLayout.findViewById(R.id.date_show_tv);
      // Channel 8661 shows shorter period labels, matching the shorter offsets TabClickListener
      // applies for that channel.
      if(AppConfig.getChannelID() == 8661) {
         this.weekButton.setText("近一周");
         this.oneMonthButton.setText("近半月");
         this.threeMonthButton.setText("近一月");
      }
   }

   /**
    * Shows the custom range as start and end dates in y-M-d form joined by a separator character,
    * clears the highlight from all three tabs, and records tabPosition -1 plus both dates on the
    * host activity. Both dates must have at least eight digits, or the substring calls throw.
    */
   @SuppressLint({"ResourceAsColor"})
   public final void showTime() {
      StringBuilder builder = new StringBuilder();
      CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, builder, "-");
      CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, builder, "-");
      CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, builder, "\u3161");
      CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, builder, "-");
      CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, builder, "-");
      // The end day goes through Integer.parseInt, so a leading zero is dropped and nothing is
      // appended after it.
      builder.append(Integer.parseInt(this.endDate.substring(6, 8)));
      this.dateText.setText(builder.toString());
      this.dateLayout.setVisibility(View.VISIBLE);
      this.weekButton.setBackgroundResource(0);
      this.weekButton.setTextColor(this.getResources().getColor(R.color.fundtxtcolor));
      this.oneMonthButton.setBackgroundResource(0);
      this.oneMonthButton.setTextColor(this.getResources().getColor(R.color.fundtxtcolor));
      this.threeMonthButton.setBackgroundResource(0);
      this.threeMonthButton.setTextColor(this.getResources().getColor(R.color.fundtxtcolor));
      ((FundNewFragmentActivity)this.getActivity()).tabPosition = -1;
      ((FundNewFragmentActivity)this.getActivity()).queryStartDate = this.startDate;
      ((FundNewFragmentActivity)this.getActivity()).queryEndDate = this.endDate;
   }

   /**
    * Handles only a connected reply to the current request. On success it updates hasMore and
    * lastKey and fills the adapter, clearing it first when the request was a refresh. An empty
    * page shows the no-record background, and a failed packet shows its error message.
    */
   @Override
   public void handleResponse(Requestable requestable, Response response) {
      super.handleResponse(requestable, response);
      ((PullToRefreshBase)this.refreshList).a(true);
      DataPacket message = ((ResponsePacket)response).message;
      // A reply that fails DataPacket.checkConnected is dropped without touching the list.
      if(DataPacket.checkConnected(message, this.getActivity())) {
         RequestPacket packet = RequestPacket.parse(message.payload);
         if(requestable == this.request) {
            if(packet.isSuccess()) {
               // Refresh flag stored as the request extra by requestData.
               boolean refresh = ((Boolean)requestable.getExtra()).booleanValue();
               this.countKeyIndex = RequestPacket.findIndex(packet.params, "1289");
               int rowCount = packet.getRowCount();
               if(this.countKeyIndex == -1) {
                  // With pageSize 20, a 20-row reply sets hasMore to true and a 13-row reply sets
                  // it to false.
                  if(rowCount == this.pageSize) {
                     this.hasMore = true;
                  } else {
                     this.hasMore = false;
                  }
               }

               if(rowCount > 0) {
                  // The configured row order decides which end of the page supplies lastKey.
                  if(AppConfig.isReverseOrder) {
                     this.lastKey = packet.getValue(rowCount - 1, "1972");
                  } else {
                     this.lastKey = packet.getValue(0, "1972");
                  }

                  ArrayList<OtcProductForm> items = new ArrayList<OtcProductForm>();

                  for(int row = 0; row < rowCount; ++row) {
                     OtcProductForm item = new OtcProductForm();
                     item.code = Functions.formatValue(packet.getValue(row, "1090"));
                     String value = packet.getValue(row, "1091");
                     if(value == null) {
                        value = "";
                     }

                     item.name = value;
                     // Category 11908 fills price, type and limit from its own fields; other
                     // categories take price from "1045" only.
                     if(this.category == 11908) {
                        value = packet.getValue(row, "1038");
                        if(value == null) {
                           value = "";
                        }

                        item.price = value;
                        value = packet.getValue(row, "1042");
                        if(value == null) {
                           value = "";
                        }

                        item.type = value;
                        packet.getValue(row, "1111");
                        packet.getValue(row, "1043");
                        String status = packet.getValue(row, "1093");
                        if(TextUtils.isEmpty(status) || FormatUtils.parseIntSafe(status) == 0) {
                           packet.getValue(row, "1044");
                        }

                        value = packet.getValue(row, "1800");
                        if(value == null) {
                           value = "";
                        }

                        item.limit = value;
                     } else {
                        value = packet.getValue(row, "1045");
                        if(value == null) {
                           value = "";
                        }

                        item.price = value;
                     }

                     packet.getValue(row, "1026");
                     item.options = new String[this.headerKeys.length];

                     int column;
                     String text;
                     // Each header field becomes "title:  value", and a value left empty after
                     // trim and TradeManager.formatField shows as "--". headerTitles is read with
                     // the key index, so both header arrays must be the same length.
                     for(column = 0; column < this.headerKeys.length; ++column) {
                        value = packet.getValue(row, this.headerKeys[column]);
                        if(value == null) {
                           value = "";
                        }

                        value = value.trim();
                        value = TradeManager.formatField(this.headerKeys[column], value);
                        if(!value.equals("")) {
                           text = value;
                        } else {
                           text = "--";
                        }

                        item.options[column] = CommonHelper.appendThreeReturn(new StringBuilder(), this.headerTitles[column], ":  ", text);
                     }

                     item.labels = new String[this.rowKeys.length];

                     // Row labels follow the same empty-to-"--" rule, joined by two spaces instead
                     // of a colon.
                     for(column = 0; column < this.rowKeys.length; ++column) {
                        value = packet.getValue(row, this.rowKeys[column]);
                        if(value == null) {
                           value = "";
                        }

                        value = value.trim();
                        text = TradeManager.formatField(this.rowKeys[column], value);
                        if(text.equals("")) {
                           text = "--";
                        }

                        item.labels[column] = CommonHelper.appendThreeReturn(new StringBuilder(), this.rowTitles[column], "  ", text);
                     }

                     items.add(item);
                  }

                  // Height -2 is WRAP_CONTENT; the list is relaid out only when its height
                  // actually changes.
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.listView.getLayoutParams();
                  if(layoutParams.height != -2) {
                     layoutParams.height = -2;
                     this.listView.setLayoutParams(layoutParams);
                  }

                  // On refresh the old rows are removed first, so the new page replaces the list
                  // instead of extending it.
                  if(refresh) {
                     this.adapter.clearItems();
                  }

                  this.adapter.fillItems(packet, this.pageStart);
                  this.adapter.notifyDataSetChanged();
                  this.listView.setBackgroundColor(this.getResources().getColor(R.color.white));
               } else {
                  // With no rows the list switches to MATCH_PARENT (-1), so the no-record
                  // background fills the frame.
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.listView.getLayoutParams();
                  if(layoutParams.height == -2) {
                     layoutParams.height = -1;
                     this.listView.setLayoutParams(layoutParams);
                  }

                  this.adapter.clearItems();
                  this.listView.setBackgroundResource(R.drawable.norecord);
               }
            } else {
               this.showMessage(packet.getErrorMessage());
            }
         }

      }
   }

   /**
    * Prompts with code 1 only when this fragment's activity is the foreground activity, so a
    * screen in the background stays silent.
    */
   @Override
   public void handleTimeout(Requestable requestable) {
      super.handleTimeout(requestable);
      ((PullToRefreshBase)this.refreshList).a(true);
      if(this.getActivity() == AppContext.getInstance().getCurrentActivity()) {
         this.promptRequestError(1);
      }

   }

   /**
    * Same foreground check as handleTimeout, prompting with code 9.
    */
   @Override
   public void netException(Requestable requestable, Exception exception) {
      super.netException(requestable, exception);
      ((PullToRefreshBase)this.refreshList).a(true);
      if(this.getActivity() == AppContext.getInstance().getCurrentActivity()) {
         this.promptRequestError(9);
      }

   }

   /**
    * The date screen returns resultCode 1 with "startdate" and "enddate" in y-M-d form. They are
    * compacted to yyyyMMdd, the list reloads from the first page, and showTime displays the range.
    * requestCode is not checked.
    */
   @Override
   @SuppressLint({"ResourceAsColor"})
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(resultCode == 1) {
         Bundle extras = data.getExtras();
         if(extras != null) {
            String start = extras.getString("startdate");
            String end = extras.getString("enddate");
            this.startDate = this.toCompactDate(start);
            this.endDate = this.toCompactDate(end);
            this.resetAndReload();
            this.showTime();
         }
      }

   }

   /**
    * Builds the list and takes its columns from PriceFormat using category + 1, then sets the
    * adapter mode by category. History queries then start from a period tab or the stored custom
    * range; other queries request the first page directly.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fund_query_fragment, container, false);
      this.contentFrame = (FrameLayout)this.rootView.findViewById(R.id.flContent);
      this.refreshList = (DzhRefreshListView)this.rootView.findViewById(R.id.listView);
      ((PullToRefreshBase)this.refreshList).setScrollingWhileRefreshingEnabled(true);
      ((PullToRefreshBase)this.refreshList).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
      ((PullToRefreshBase)this.refreshList).setOnRefreshListener(new QueryRefreshListener(this));
      this.listView = (ListView)((PullToRefreshBase)this.refreshList).getRefreshableView();
      this.adapter = new InfoQueryAdapter((BaseActivity)this.getActivity());
      String[][] columns = PriceFormat.getColumns("" + (this.category + 1));
      this.rowTitles = columns[0];
      this.rowKeys = columns[1];
      // Header and row fields start out pointing at the same arrays; the trimming below builds new
      // header arrays, so the row arrays keep every column.
      this.headerTitles = columns[0];
      this.headerKeys = columns[1];
      if(this.headerTitles != null && this.headerKeys != null) {
         int nameIndex = -1;
         int codeIndex = -1;
         for(int index = 0; index < this.headerKeys.length; ++index) {
            if(this.headerKeys[index].equals("1090")) {
               codeIndex = index;
            }

            if(this.headerKeys[index].equals("1091")) {
               nameIndex = index;
            }
         }

         // When the header keys contain both "1090" and "1091", both columns are dropped from the
         // header pair; handleResponse fills each item's code and name from those two fields
         // instead.
         if(nameIndex != -1 && codeIndex != -1) {
            ArrayList<String> titles = new ArrayList<String>();
            for(String title : this.headerTitles) {
               titles.add(title);
            }

            ArrayList<String> keys = new ArrayList<String>();
            for(String key : this.headerKeys) {
               keys.add(key);
            }

            // The larger index goes first, because removing from an ArrayList shifts later
            // elements left, and the larger index would then point past the intended element.
            if(nameIndex > codeIndex) {
               CommonHelper.removeIndexedItems(titles, nameIndex, keys, nameIndex, codeIndex);
               keys.remove(codeIndex);
            } else {
               CommonHelper.removeIndexedItems(titles, codeIndex, keys, codeIndex, nameIndex);
               keys.remove(nameIndex);
            }

            this.headerTitles = titles.toArray(new String[titles.size()]);
            this.headerKeys = keys.toArray(new String[keys.size()]);
         }
      }

      // Category 11906 gets its own icon and click callback with icons hidden. 11908 and 11912
      // show icons and add the search bar in history mode. 11908 outside history and today modes
      // also gets a separate icon and callback.
      switch(this.category) {
      case 11906:
         this.adapter.iconRes = R.drawable.fund_xiugai;
         this.adapter.clickCallback = new FundRecordTextBuilderAlt(this);
         this.adapter.showIcons = false;
         break;
      case 11908:
         if(this.isHistoryQuery) {
            if(this.category == 11908) {
               this.adapter.changeKey = "1038";
            } else {
               this.adapter.changeKey = "1045";
            }

            this.setupSearchlayout();
         } else if(!this.isTodayQuery) {
            this.adapter.iconRes = R.drawable.fund_chedan;
            this.adapter.clickCallback = new FundRecordTextBuilder(this);
         }

         this.adapter.showIcons = true;
         break;
      case 11912:
         if(this.isHistoryQuery) {
            if(this.category == 11908) {
               this.adapter.changeKey = "1038";
            } else {
               this.adapter.changeKey = "1045";
            }

            this.setupSearchlayout();
         }
         this.adapter.showIcons = true;
      }

      this.adapter.setLabelsAndKeys(this.rowTitles, this.rowKeys);
      this.adapter.queryType = 4;
      this.listView.setAdapter(this.adapter);
      // Paging starts at the first page with no lastKey, the same state resetAndReload sets.
      this.pageStart = 0;
      this.pageSize = 20;
      this.defaultPageSize = 20;
      this.lastKey = null;
      this.listView.setSelection(0);
      // A history query starts through a tab click, which sets the dates and reloads; position -1
      // restores the range from the arguments instead. Other modes request at once without
      // clearing the adapter.
      if(this.isHistoryQuery) {
         if(this.fundTabPosition == 0) {
            this.weekButton.callOnClick();
         } else if(this.fundTabPosition == 1) {
            this.oneMonthButton.callOnClick();
         } else if(this.fundTabPosition == 2) {
            this.threeMonthButton.callOnClick();
         } else if(this.fundTabPosition == -1) {
            this.startDate = this.initialStartDate;
            this.endDate = this.initialEndDate;
            this.showTime();
            this.resetAndReload();
         }
      } else {
         this.requestData(false);
      }

      return this.rootView;
   }

   public void onBindItem(OtcProductForm item, TradeRecord packet, String[] titles, String[] keys) {}

   /**
    * Reads the category, mode flags, tab position and initial range from the arguments. Categories
    * 1 and 5 are mapped to 11908 and 11912, with both dates set to offset 0.
    */
   @Override
   public void readArguments() {
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.category = arguments.getInt("category", 0);
         this.isHistoryQuery = arguments.getBoolean("isHistoryQuery", false);
         this.isTodayQuery = arguments.getBoolean("isTodayQuery", false);
         this.fundTabPosition = arguments.getInt("fundtabposition", 0);
         this.initialStartDate = arguments.getString("query_sdate", "");
         this.initialEndDate = arguments.getString("query_edate", "");
      }

      if(this.category == 1) {
         this.startDate = TradeManager.offsetDate(0);
         this.endDate = TradeManager.offsetDate(0);
         this.category = 11908;
      }

      if(this.category == 5) {
         this.startDate = TradeManager.offsetDate(0);
         this.endDate = TradeManager.offsetDate(0);
         this.category = 11912;
      }

   }

   /**
    * Hook that can change the request before it is sent; here it returns the packet unchanged.
    */
   public RequestPacket adjustRequest(RequestPacket packet) {
      return packet;
   }

   /**
    * Builds a request for the current category with paging start, page size, date range and
    * lastKey. It stores the request as the current one with the refresh flag as its extra,
    * registers this fragment for the reply and sends it.
    */
   public final void requestData(boolean refresh) {
      RequestPacket packet = TradeManager.createRequest("" + this.category);
      packet.params.put("1206", String.valueOf(this.pageStart));
      packet.params.put("1277", String.valueOf(this.pageSize));
      packet.params.put("1022", this.startDate);
      packet.params.put("1023", this.endDate);
      String key = this.lastKey != null ? this.lastKey : "";
      packet.params.put("1972", key);
      packet = this.adjustRequest(packet);
      DataPacket[] packets = new DataPacket[] {new DataPacket(packet.toPayload())};
      this.request = new ValidationRequest(packets);
      this.request.extra = refresh;
      this.registRequestListener(this.request);
      this.sendRequest(this.request, true);
   }

   /**
    * Returns to the first page and requests with refresh true, so handleResponse clears the old
    * rows before adding new ones.
    */
   public void resetAndReload() {
      this.pageStart = 0;
      this.pageSize = 20;
      this.defaultPageSize = 20;
      this.lastKey = null;
      this.listView.setSelection(0);
      this.requestData(true);
   }

   // turns "yyyy-M-d" into "yyyyMMdd"
   public final String toCompactDate(String date) {
      // Computes year*10000 + month*100 + day, so single-digit parts come out zero-padded: month 3
      // and day 5 add 300 and 5, giving a value ending in "0305". The input needs at least three
      // dash-separated parts.
      String[] parts = date.split("-");
      int yearPart = Functions.toInt(parts[0]) * 10000;
      int monthPart = Functions.toInt(parts[1]) * 100 + yearPart;
      return String.valueOf(Functions.toInt(parts[2]) + monthPart);
   }

   /**
    * Handles the three period tabs and the date icon. A tab sets a range ending at offset 0,
    * highlights itself, reloads, hides the custom range and records its index as tabPosition on
    * the host activity. The icon opens the date screen.
    */
   public class TabClickListener implements View.OnClickListener {

      @Override
      @SuppressLint({"ResourceAsColor"})
      public void onClick(View view) {
         int viewId = view.getId();
         if(viewId == R.id.week) {
            // The week range is offsets -6 to 0; the other tabs start at -30 and -90, or at -15
            // and -30 on channel 8661.
            FundQueryFragment.this.startDate = TradeManager.offsetDate(-6);
            FundQueryFragment.this.endDate = TradeManager.offsetDate(0);
            FundQueryFragment.this.weekButton.setBackgroundResource(R.drawable.btn_blue_corner_selector);
            // -1 is the color int for opaque white.
            FundQueryFragment.this.weekButton.setTextColor(-1);
            FundQueryFragment.this.oneMonthButton.setBackgroundResource(0);
            FundQueryFragment.this.oneMonthButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.threeMonthButton.setBackgroundResource(0);
            FundQueryFragment.this.threeMonthButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.resetAndReload();
            FundQueryFragment.this.dateLayout.setVisibility(View.GONE);
            ((FundNewFragmentActivity)FundQueryFragment.this.getActivity()).tabPosition = 0;
         } else if(viewId == R.id.one_month) {
            if(AppConfig.getChannelID() == 8661) {
               FundQueryFragment.this.startDate = TradeManager.offsetDate(-15);
            } else {
               FundQueryFragment.this.startDate = TradeManager.offsetDate(-30);
            }

            FundQueryFragment.this.endDate = TradeManager.offsetDate(0);
            FundQueryFragment.this.oneMonthButton.setBackgroundResource(R.drawable.btn_blue_corner_selector);
            FundQueryFragment.this.oneMonthButton.setTextColor(-1);
            FundQueryFragment.this.weekButton.setBackgroundResource(0);
            FundQueryFragment.this.weekButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.threeMonthButton.setBackgroundResource(0);
            FundQueryFragment.this.threeMonthButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.resetAndReload();
            FundQueryFragment.this.dateLayout.setVisibility(View.GONE);
            ((FundNewFragmentActivity)FundQueryFragment.this.getActivity()).tabPosition = 1;
         } else if(viewId == R.id.three_month) {
            if(AppConfig.getChannelID() == 8661) {
               FundQueryFragment.this.startDate = TradeManager.offsetDate(-30);
            } else {
               FundQueryFragment.this.startDate = TradeManager.offsetDate(-90);
            }

            FundQueryFragment.this.endDate = TradeManager.offsetDate(0);
            FundQueryFragment.this.threeMonthButton.setBackgroundResource(R.drawable.btn_blue_corner_selector);
            FundQueryFragment.this.threeMonthButton.setTextColor(-1);
            FundQueryFragment.this.weekButton.setBackgroundResource(0);
            FundQueryFragment.this.weekButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.oneMonthButton.setBackgroundResource(0);
            FundQueryFragment.this.oneMonthButton.setTextColor(FundQueryFragment.this.getResources().getColor(R.color.fundtxtcolor));
            FundQueryFragment.this.resetAndReload();
            FundQueryFragment.this.dateLayout.setVisibility(View.GONE);
            ((FundNewFragmentActivity)FundQueryFragment.this.getActivity()).tabPosition = 2;
         } else if(viewId == R.id.img_date) {
            // Passes the current range in y-M-d form; the reply arrives in onActivityResult as
            // resultCode 1.
            Intent intent = new Intent();
            intent.setClass(FundQueryFragment.this.getActivity(), HistoryDateSelecteActivity.class);
            FundQueryFragment fragment = FundQueryFragment.this;
            intent.putExtra("parm_sDate", FundQueryFragment.formatDate(fragment, fragment.startDate));
            fragment = FundQueryFragment.this;
            intent.putExtra("parm_eDate", FundQueryFragment.formatDate(fragment, fragment.endDate));
            FundQueryFragment.this.startActivityForResult(intent, 1);
         }

      }
   }
}
