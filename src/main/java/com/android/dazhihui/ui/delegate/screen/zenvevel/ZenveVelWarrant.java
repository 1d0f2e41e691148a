/*
 * An order form together with a paged table for warrant entries. init binds the views, starts
 * PollThread, and sets up the table columns from PriceFormat.getTableColumns("12581"). It then
 * attaches the listener classes and requests the first page with request 12580. handleResponse
 * routes each reply by the identity of its request. List replies add table rows, count replies set
 * the available amount, and info replies fill the name and price. Entrust replies clear the form
 * and report the outcome. submitEntrust builds order 12562 from the first row of
 * TradeManager.stockList and the current code, price and count. onDestroy sets finished, which
 * ends the PollThread loop.
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import app.zenvevel.callback.CodeInputWatcher;
import app.zenvevel.callback.OrderClickListener;
import app.zenvevel.callback.WarrantQueryWatcher;
import app.zenvevel.callback.PromptTradeRunnable;
import app.zenvevel.callback.QuantityMinusListener2;
import app.zenvevel.callback.QuantityPlusListener2;
import app.zenvevel.callback.WarrantActionListener;
import app.zenvevel.callback.WarrantTableClickListener;
import app.zenvevel.callback.WarrantTableLoadListener;
import app.zenvevel.callback.WarrantUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class ZenveVelWarrant extends DelegateBaseActivity
  implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener
{
  /**
   * Set to false when a successful count reply arrives.
   */
  public boolean countQuerying;
  /**
   * Each of these four requests is compared by identity in handleResponse to pick the branch that
   * handles its reply.
   */
  public ValidationRequest listRequest;
  public ValidationRequest infoRequest;
  public ValidationRequest countRequest;
  public ValidationRequest entrustRequest;
  /**
   * Recomputed from each list reply, but only while resultCode is still -1.
   */
  public boolean hasMore;
  /**
   * headers and fieldKeys are parallel arrays, and the key at index k fills the column titled by
   * headers[k].
   */
  public String[] headers;
  public String[] fieldKeys;
  public DzhHeader header;
  public EditText codeEdit;
  public EditText nameEdit;
  public EditText priceEdit;
  public TextView availableText;
  public EditText countEdit;
  public ImageView subtractImage;
  public ImageView addImage;
  public Button clearButton;
  public Button confirmButton;
  public TableLayoutGroup table;
  public ZenveVelWarrant.PollThread pollThread;
  /**
   * Sent as field 2285 when the order is placed.
   */
  public String stockCode;
  public int pageSize = 20;
  /**
   * The row offset, sent as field 1206 and also used as the insert position in addRows.
   */
  public int startIndex = 0;
  public int resultCode = -1;
  /**
   * Set in onDestroy. PollThread checks it on every pass to decide when to stop.
   */
  public boolean finished = false;

  /**
   * A static wrapper around clearInputFields for callers that hold a reference to the activity.
   */
  public static void clearInputs(ZenveVelWarrant activity)
  {
    activity.clearInputFields();
  }

  /**
   * Does nothing when stockList is null. Otherwise it takes row 0: column 1 becomes field 1019 and
   * column 0 becomes field 1021. The price and count are sent exactly as typed.
   */
  public static void submitEntrust(ZenveVelWarrant activity)
  {
    if (TradeManager.stockList != null)
    {
      RequestPacket packet = TradeManager.createRequest("12562");
      packet.params.put("1019", TradeManager.stockList[0][1]);
      packet.params.put("1021", TradeManager.stockList[0][0]);
      packet.params.put("2285", activity.stockCode);
      packet.params.put("1041", activity.priceEdit.getText().toString());
      packet.params.put("1040", activity.countEdit.getText().toString());
      DataPacket[] packets = { new DataPacket(packet.build()) };
      activity.entrustRequest = new ValidationRequest(packets);
      activity.registRequestListener(activity.entrustRequest);
      activity.sendRequest(activity.entrustRequest, true);
    }
  }

  @Override
  public boolean OnChildClick(View view)
  {
    // Header button tag 0 closes the screen.
    if (((Integer)view.getTag()).intValue() == 0)
      finish();
    return false;
  }

  @Override
  public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams)
  {
    headerParams.height = 40;
    headerParams.title = "";
    headerParams.clickListener = this;
  }

  @Override
  public void getTitle(DzhHeader dzhHeader)
  {
    this.header = dzhHeader;
  }

  @Override
  public void handleResponse(Requestable requestable, Response response)
  {
    super.handleResponse(requestable, response);
    DataPacket dataPacket = ((ResponsePacket)response).message;
    // A reply with no message ends handling here. Only a lost order reply gets the fixed prompt,
    // because its outcome is unknown. Any other request returns without a message.
    if (dataPacket == null)
    {
      if (requestable == this.entrustRequest)
        promptTrade("\u3000\u3000\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u67e5\u8be2\u4eca\u65e5\u59d4\u6258\uff0c\u68c0\u67e5\u672c\u6b21\u59d4\u6258\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
      return;
    }
    if (requestable == this.listRequest)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      if (!packet.isSuccess())
      {
        Toast toast = Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return;
      }
      int i = packet.getCount();
      // Field 1289 decides whether hasMore is recomputed: that happens only when the value is -1.
      this.resultCode = RequestPacket.getInt(packet.params, "1289");
      if (this.resultCode == -1)
      {
        // a full page means more rows may follow
        if (i == this.pageSize)
          this.hasMore = true;
        else
          this.hasMore = false;
      }
      // When the reply has no rows and the table is still empty, the no-record background is
      // shown. An empty reply after earlier pages skips this, sets a white background and adds
      // nothing.
      if ((i == 0) && (this.table.getDataModel().size() == 0))
      {
        this.table.setBackgroundResource(R.drawable.norecord);
        return;
      }
      this.table.setBackgroundColor(getResources().getColor(R.color.white));
      ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
      if (i > 0)
      {
        for (int j = 0; j < i; j++)
        {
          TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
          String[] arrayOfHeaders = this.headers;
          String[] arrayOfValues = new String[arrayOfHeaders.length];
          int[] arrayOfColors = new int[arrayOfHeaders.length];
          for (int k = 0; k < this.headers.length; k++)
          {
            try
            {
              // If the field is missing or reading it throws, the cell shows "-". The text is then
              // formatted by TradeManager.formatField according to its field key.
              arrayOfValues[k] = packet.getValue(j, this.fieldKeys[k]).trim();
            }
            catch (Exception e)
            {
              arrayOfValues[k] = "-";
            }
            arrayOfValues[k] = TradeManager.formatField(this.fieldKeys[k], arrayOfValues[k]);
            arrayOfColors[k] = getResources().getColor(R.color.list_header_text_color);
          }
          row.values = arrayOfValues;
          row.colors = arrayOfColors;
          rows.add(row);
        }
        // The page information is updated before the rows are placed at startIndex.
        updatePageInfo(packet, this.startIndex);
        this.table.addRows(rows, this.startIndex);
      }
    }
    else if (requestable == this.countRequest)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      if (!packet.isSuccess())
      {
        promptTrade(packet.getErrorMessage());
        return;
      }
      // With zero rows the available amount is shown as "0". Otherwise it comes from field 1462 of
      // row 0.
      if (packet.getCount() == 0)
        this.availableText.setText("0");
      else
        this.availableText.setText(packet.getValue(0, "1462"));
      this.countQuerying = false;
    }
    else if (requestable == this.infoRequest)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      if (!packet.isSuccess())
      {
        promptTrade(packet.getErrorMessage());
        return;
      }
      // When the info reply has no rows, the name and price fields are left as they were.
      if (packet.getCount() == 0)
        return;
      this.nameEdit.setText(packet.getValue(0, "1037"));
      this.priceEdit.setText(packet.getValue(0, "2294"));
    }
    else if (requestable == this.entrustRequest)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      // The form is cleared before the prompt, whether the order succeeded or failed. A success
      // shows the order number from field 1042.
      clearInputFields();
      if (packet.isSuccess())
        promptTrade("  \u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\uff0c\u59d4\u6258\u53f7\u4e3a\uff1a"
          + packet.getValue(0, "1042"));
      else
        promptTrade(packet.getErrorMessage());
    }
  }

  @Override
  public void handleTimeout(Requestable requestable)
  {
    super.handleTimeout(requestable);
    // Posts the timeout prompt to the UI thread through PromptTradeRunnable.
    runOnUiThread(new PromptTradeRunnable(this, ""));
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.finished = true;
  }

  @Override
  public void init(Bundle bundle)
  {
    setContentView(R.layout.zenvevel_warrant);
    this.header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
    this.codeEdit = ((EditText)findViewById(R.id.et_code));
    this.nameEdit = ((EditText)findViewById(R.id.et_name));
    this.priceEdit = ((EditText)findViewById(R.id.et_price));
    this.availableText = ((TextView)findViewById(R.id.tv_ava_count));
    this.countEdit = ((EditText)findViewById(R.id.et_count));
    this.subtractImage = ((ImageView)findViewById(R.id.count_subtract_img));
    this.addImage = ((ImageView)findViewById(R.id.count_add_img));
    this.clearButton = ((Button)findViewById(R.id.btn_clear));
    this.confirmButton = ((Button)findViewById(R.id.btn_confirm));
    this.table = ((TableLayoutGroup)findViewById(R.id.tableLayout_warrant));
    this.header.setListeners(this, this);
    // Limits stock codes to at most 8 characters.
    this.codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
    ZenveVelWarrant.PollThread thread = new ZenveVelWarrant.PollThread();
    this.pollThread = thread;
    // A newly created thread has running set to false, so this start always happens once per init.
    if (!thread.running)
      thread.start();
    String[][] columns = PriceFormat.getTableColumns("12581");
    this.headers = columns[0];
    this.fieldKeys = columns[1];
    // If either array is null, both fall back to a single empty column so the table still has one
    // header.
    if ((this.headers == null) || (this.fieldKeys == null))
    {
      this.headers = new String[] { "" };
      this.fieldKeys = new String[] { "" };
    }
    WarrantUtils.reorderColumns(null, null);
    this.table.setHeaderColumn(this.headers);
    this.table.setPullDownLoading(false);
    this.table.setLoadingDown(false);
    this.table.setColumnClickable(null);
    this.table.setContinuousLoading(true);
    this.table.setHeaderBackgroundColor(getResources().getColor(R.color.white));
    this.table.setDrawHeaderSeparateLine(false);
    this.table.setHeaderTextColor(getResources().getColor(R.color.gray));
    this.table.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
    this.table.setHeaderHeight((int)getResources().getDimension(R.dimen.dip30));
    // Uses integer arithmetic, so the division truncates before the multiply. For example, a
    // content height of 303 gives 303 / 5 = 60, and 60 * 4 = 240.
    this.table.setContentRowHeight(this.table.getContentHeight() / 5 * 4);
    this.table.setLeftPadding(25);
    this.table.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
    this.table.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
    this.table.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
    this.table.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
    this.table.setFirstColumnColorDifferent(true);
    this.table.setOnLoadingListener(new WarrantTableLoadListener(this));
    this.table.setOnTableLayoutClickListener(new WarrantTableClickListener(this));
    this.codeEdit.addTextChangedListener(new CodeInputWatcher(this));
    this.priceEdit.addTextChangedListener(new WarrantQueryWatcher(this));
    this.subtractImage.setOnClickListener(new QuantityMinusListener2(this));
    this.addImage.setOnClickListener(new QuantityPlusListener2(this));
    this.clearButton.setOnClickListener(new WarrantActionListener(this));
    this.confirmButton.setOnClickListener(new OrderClickListener(this));
    // The first page is requested after all the listeners are attached, using the current
    // startIndex and pageSize.
    requestWarrantList();
  }

  /**
   * Empties the code, name, price, available amount and count fields together.
   */
  public final void clearInputFields()
  {
    this.codeEdit.setText("");
    this.nameEdit.setText("");
    this.priceEdit.setText("");
    this.availableText.setText("");
    this.countEdit.setText("");
  }

  /**
   * Sends an empty 2285 and a "0" for 2286, and asks for pageSize rows starting at startIndex.
   * Each call replaces listRequest, so only the reply to the latest call fills the table.
   */
  public void requestWarrantList()
  {
    RequestPacket packet = TradeManager.createRequest("12580");
    packet.params.put("2285", "");
    packet.params.put("2286", "0");
    packet.params.put("1206", String.valueOf(this.startIndex));
    packet.params.put("1277", String.valueOf(this.pageSize));
    DataPacket[] packets = { new DataPacket(packet.build()) };
    this.listRequest = new ValidationRequest(packets);
    registRequestListener(this.listRequest);
    sendRequest(this.listRequest, true);
  }

  public void onOptionMenuSelect(int position)
  {
  }

  // counts half-second ticks until the screen is marked finished
  public class PollThread extends Thread
  {
    /**
     * Goes up by one on every pass of the loop, which is about every 500 ms.
     */
    public int tickCount = 0;
    public boolean running = false;

    @Override
    public void run()
    {
      // finished is checked once per half-second pass, so the loop ends within about one sleep
      // after onDestroy. An interrupt is logged and the loop keeps going.
      while (!ZenveVelWarrant.this.finished)
      {
        if (this.running)
        {
          int i = this.tickCount;
        }
        try
        {
          Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
          Functions.log("EntrustNew", e.toString());
        }
        this.tickCount++;
      }
    }
  }
}
