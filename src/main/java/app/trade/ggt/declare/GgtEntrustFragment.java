/*
 * Runs a buy-or-sell order entry screen for five-character stock codes, with buySell picking the
 * side and marketType picking which account and price-step tables are used. onCreateView binds the
 * views and attaches the listeners. It then loads accounts, either from the static GgtTradeMenu
 * tables or from a server request, loads or reuses the price-step table, and requests the holdings
 * list. Every reply arrives in handleResponse, which finds its branch by comparing the request
 * object with the field that holds the latest request of each kind. Those branches fill the stock
 * name, exchange rate, depth quotes, default price, available quantity and holdings table.
 * Submitting copies the inputs into the last* fields and opens a confirm dialog; onSuccess later
 * sends the order built from that copy. RefreshHandler keeps re-requesting quotes at the
 * configured interval until onStop or onDestroy removes its pending message.
 */
package app.trade.ggt.declare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.listeners.StockKeyboardHelper;
import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.stockview.EntrustAdapter;
import app.trade.stockview.MinChartPanel;
import app.trade.stockview.SelfStockAdapter;
import app.trade.stockview.StockRefreshTask;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.delegate.view.MarketPriceListWidget;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Holds all screen state in public fields shared by the inner listeners and helpers. A reply is
 * acted on only while its request is still the one stored in the matching field, so sending a
 * newer request of the same kind makes an older reply fall through every branch. It implements
 * SuitabilityFlow.TradeCallback, whose onSuccess and onError decide whether a confirmed order is
 * actually sent.
 */
public class GgtEntrustFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {

  /**
   * Static forwarder to clearCodeText, used by ClickHandler for the clear button.
   */
  public static void clearCodeInput(GgtEntrustFragment fragment) {
    fragment.clearCodeText();
  }

  /**
   * Static forwarder to switchTab, used by ClickHandler when a tab header is tapped.
   */
  public static void selectTab(GgtEntrustFragment fragment, int tab) {
    fragment.switchTab(tab);
  }

  /**
   * Quantity keyboard; resetForm zeroes its quantity, and the price-check reply sets it from the
   * parsed available quantity.
   */
  public QuantityKeyboardController numberPopup;
  public StockKeyboardHelper codePopup;
  /**
   * Each ValidationRequest field keeps only the most recent request of its kind; it is reassigned
   * just before registration so that handleResponse's identity checks match that request alone.
   */
  public ValidationRequest capitalRequest;
  public ValidationRequest stockInfoRequest;
  public ValidationRequest priceCheckRequest;
  public ValidationRequest entrustRequest;
  public ValidationRequest tradeMenuRequest;
  /**
   * Counts successful price-step table replies; once it passes 2, the empty-table fallback in
   * handleResponse stops sending follow-up requests.
   */
  public int requestCount;
  /**
   * Holds one color per holdings row, in the same order as rowsData after sorting; it is appended
   * to in the holdings reply and cleared by show and refreshData.
   */
  public Vector<Integer> sortIndexes;
  /**
   * Holdings rows for display, one cell per entry of rowColumnKeys.
   */
  public Vector<String[]> rowsData;
  public EntrustAdapter ccAdapter;
  /**
   * Holdings rows built from rowExtraKeys; the row click listener reads the code from cell 0 and
   * the account from cell 2.
   */
  public Vector<String[]> ccRows;
  public ValidationRequest selfListRequest;
  public SelfStockAdapter selfAdapter;
  /**
   * Quote request; its replies are Packet objects, not ResponsePacket, so its branch checks
   * instanceof before reading.
   */
  public ScreenRequest quoteRequest;
  public RefreshHandler refreshHandler;
  /**
   * Built from the 2939 reply with the previous close, the decimal length and the two limit
   * values, then handed to quoteListener.
   */
  public StockVo stockVo;
  public MinChartPanel quoteListener;
  /** 当前选中的Tab */
  public int pageMode = 0;
  public TextView capitalTabText;
  /** 自选股 */
  public TextView selfTabText;
  public DropDownEditTextView accountSpinner;
  public EditText codeEdit;
  public TextView nameText;
  public TextView quoteLabel1;
  public TextView quoteLabel2;
  public TextView quoteLabel3;
  public TextView quoteLabel4;
  /**
   * Eight label texts, replaced from the column dictionary; they are written in pairs into
   * quoteLabel1 to quoteLabel4 only when exactly eight are present.
   */
  public String[] quoteLabels = {"", "", "", "", "", "", "", ""};
  /**
   * Column keys for the holdings rows, replaced by entry 0 of the column dictionary; the holdings
   * reply also searches them for the cost and profit columns.
   */
  public String[] rowColumnKeys = {"", "", "", "", "", "", "", ""};
  public String[] rowExtraKeys = {"", "", "", ""};
  public DropDownEditTextView entrustTypeSpinner;
  public EditText priceEdit;
  public ImageView priceUpView;
  public ImageView priceDownView;
  public ImageView quantityUpView;
  public ImageView quantityDownView;
  public EditText quantityEdit;
  public TextView availableText;
  public TextView rmbText;
  public Button allButton;
  public Button halfButton;
  public Button thirdButton;
  public Button quarterButton;
  public Button submitButton;
  public LinearLayout capitalTabLayout;
  public LinearLayout selfTabLayout;
  public View tabLine;
  public View contentView1;
  /**
   * Side of the order, read from the arguments: 0 buys and 1 sells. It picks the colors, the depth
   * side used for the default price, the choices in the order-type list, and whether the available
   * quantity must be used exactly.
   */
  public int buySell = 0;
  public LinearLayout selfMainLayout;
  public View capitalIndicator;
  public View selfIndicator;
  public RecyclerView selfRecyclerView;
  public RecyclerView ccRecyclerView;
  public LinearLayout codeLayout;
  public LinearLayout tableLayout;
  public StockRefreshTask selfPresenter;
  public ImageView emptyView;
  public ImageView selfEmptyView;
  /**
   * When false, requestQuote stops once the first quote has loaded, and the stock-info reply goes
   * on to its amount update instead of requesting a quote.
   */
  public boolean autoRefresh = true;

  /** 价格是否有用户自己修改过 */
  public boolean priceEditedByUser = false;
  /**
   * Available quantity text from the price-check reply; it stays null until that reply arrives.
   * The fraction buttons parse it, and a sell side price fill queries it only while it is empty.
   */
  public String availableQty;
  /**
   * Account table: column 0 is matched against matchedCode and sent as the first account field,
   * column 1 is the second account field, and column 2 is the flag checked when preferring a row.
   * Spinner positions index straight into this array.
   */
  public String[][] accountRows;
  /**
   * Price-step bands: column 0 is the lower bound, column 1 the upper bound and column 2 the step
   * that computePriceStep applies inside the band.
   */
  public String[][] priceLevels;

  /**
   * Current stock code. The requests that use it require length 5, and resetForm sets it back to
   * null.
   */
  public String stockCode;
  public String stockName;
  /**
   * Previous close formatted with decimalLen, used as the last fallback for the default price.
   */
  public String referencePrice;
  /**
   * Latest price formatted from the 2940 reply; inside that branch a local int of the same name
   * holds the raw value.
   */
  public String lastPrice;
  public String entrustPrice = "";

  /**
   * Previous close as a raw integer carrying decimalLen implied decimal places; depth prices are
   * compared with it to choose their colors.
   */
  public int prevClose;
  /**
   * Stays 0 until a 2939 reply arrives, and 2940 replies are ignored while it is 0 because their
   * prices cannot be scaled yet.
   */
  public int decimalLen;
  public String stockId;
  /**
   * Account code from the stock-info reply, used to preselect the matching row of accountRows.
   */
  public String matchedCode;

  /** 是否已经查询过行情 */
  public boolean quoteReady = false;
  /**
   * Account handed over by the host activity; while it is set, fillAccounts selects the first
   * label containing it and the stock-info reply does not override the selection.
   */
  public String preselectAccount;
  public String preselectPrice;
  public boolean firstLoad = true;
  public MarketPriceListWidget priceListWidget;
  /**
   * Step applied by the price arrows; the arrows do nothing while this or priceLowerLimit still
   * equals the text they test against.
   */
  public String priceStep = "";
  public String priceLowerLimit = "";
  public String lastStockCode = "";

  public int textColor;
  /**
   * Market selector: 1 picks group21Rows and pendingRows2, and 0 or any other value picks
   * group17Rows and pendingRows.
   */
  public int marketType;

  public int blueColor;

  /**
   * The last* fields are copied when the confirm dialog opens and are the only inputs
   * requestEntrustCheck sends, so edits made while the dialog is open do not change the order.
   */
  public int lastBuySell = 0;
  public String lastPriceInput = "";
  public String lastQtyInput = "";
  public View entrustLayout;
  public View rootView;

  /**
   * Sequence sent with each order and incremented before sending; resetForm zeroes it, and
   * onSuccess restores it after clearing the code.
   */
  public int requestSeq = 0;

  // 查询可用数量
  public Handler messageHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          requestPriceCheck();
        }
      };

  /** 更新交易金额 */
  public final void updateAmount() {
    // The amount is shown only when price, quantity and rate texts are all present and non-zero;
    // otherwise the field is blanked and hidden.
    if (priceEdit.getText().length() == 0
        || quantityEdit.getText().length() == 0
        || priceListWidget.getRateTv().getText().length() == 0
        || CommonHelper.parseEditFloatStrict(priceEdit) == 0
        || CommonHelper.parseEditFloatStrict(quantityEdit) == 0
        || Float.parseFloat(priceListWidget.getRateTv().getText().toString()) == 0) {
      rmbText.setText("");
      rmbText.setVisibility(View.INVISIBLE);
    } else {
      // Multiplies the exact decimal texts with BigDecimal and rounds half up to 2 places, so
      // price 2.5, quantity 1000 and rate 0.92 show 2300.00.
      BigDecimal bigDecimalPrice = new BigDecimal(priceEdit.getText().toString());
      BigDecimal bigDecimalQuantity = new BigDecimal(quantityEdit.getText().toString());
      BigDecimal bigDecimalRate = new BigDecimal(priceListWidget.getRateTv().getText().toString());
      BigDecimal tem =
          bigDecimalPrice
              .multiply(bigDecimalQuantity)
              .multiply(bigDecimalRate)
              .setScale(2, BigDecimal.ROUND_HALF_UP);
      rmbText.setText("" + tem);
      rmbText.setVisibility(View.VISIBLE);
    }
  }

  /** 清除代码 */
  public final void clearCodeText() {
    codeEdit.setText("");
  }

  /** 清空代码之外的输入和行情状态 */
  public final void resetForm() {
    if (numberPopup != null) {
      // Drops the previous stock's quantity from the quantity keyboard.
      numberPopup.quantity = 0;
    }
    stockVo = null;
    availableQty = null;
    nameText.setText("");
    priceEdit.setText("");
    quantityEdit.setText("");
    availableText.setText("");
    rmbText.setText("");
    rmbText.setVisibility(View.INVISIBLE);
    priceListWidget.clearTexts();

    // Nulling stockCode makes the quote and stock-info branches call resetForm again if a reply
    // for the old code arrives later.
    stockCode = null;
    entrustPrice = "";
    priceEditedByUser = false;
    requestSeq = 0;
    preselectAccount = null;
    firstLoad = true;
    // With quoteReady false, the next requestQuote sends both the static-info packet and the quote
    // packet again.
    quoteReady = false;
    lastPrice = null;
    decimalLen = 0;
    prevClose = 0;
    referencePrice = null;
    if (quoteListener != null) {
      quoteListener.resetLayout();
    }

    if (buySell == 1) {
      availableText.setText("");
    } else {
      availableText.setText("");
    }
    availableText.setVisibility(View.VISIBLE);
  }

  /** 查可用数量 */
  public final void requestPriceCheck() {
    if (accountRows != null && accountRows.length != 0) {
      if (stockCode != null && stockCode.length() == 5) {
        if (!TradeManager.canTrade()) {
          return;
        }
        RequestPacket req = TradeManager.createRequest("");
        req.params.put("", buySell == 0 ? "" : "");
        // Reads columns 0 and 1 of the account row at the spinner position, which lines up with
        // accountRows because fillAccounts builds the list in the same order.
        req.params.put("", accountRows[accountSpinner.getSelectedItemPosition()][0]);
        req.params.put("", accountRows[accountSpinner.getSelectedItemPosition()][1]);
        req.params.put("", stockCode);
        req.params.put("", priceEdit.getText().toString());
        req.params.put("", "");
        DataPacket[] pks = {new DataPacket(req.toBytes())};
        // Storing the request before registering it makes handleResponse ignore the reply of any
        // earlier price check still in flight.
        registRequestListener(priceCheckRequest = new ValidationRequest(pks));
        sendRequest(priceCheckRequest);
      }
    }
  }

  /** 查持仓 */
  public final void requestSelfList() {
    RequestPacket req = TradeManager.createRequest("");
    req.params.put("", "");
    req.params.put("", "");
    req.params.put("", marketType == 1 ? "4" : "1");
    req.params.put("", "");
    DataPacket[] pks = {new DataPacket(req.toBytes())};
    registRequestListener(selfListRequest = new ValidationRequest(pks));
    sendRequest(selfListRequest);
  }

  /** 刷新行情 */
  public void requestQuote(boolean jidian) {
    if (!TradeManager.canTrade()) {
      return;
    }
    String code = stockCode;
    if (code == null) {
      return;
    }
    if (Functions.nonNull(matchedCode).trim().equals("")) {
      code = CommonHelper.concatTexts("", code);
    } else if (Functions.nonNull(matchedCode).trim().equals("")) {
      code = CommonHelper.concatTexts("", code);
    }

    PacketWriter[] packets;
    // quoteReady is set only by a non-empty 2939 reply, so the static info is asked for again
    // until one has arrived.
    if (!quoteReady) {
      packets = new PacketWriter[2];
      packets[0] = new PacketWriter(2939);
      // The 2940 packet is made through CommonHelper from the 2939 packet and the code before the
      // code itself is written into it.
      packets[1] = CommonHelper.setNameAndCreate(packets[0], code, 2940);
      packets[1].writeString(code);
    } else {
      if (!autoRefresh) {
        return;
      }
      packets = new PacketWriter[] {new PacketWriter(2940)};
      packets[0].writeString(code);
    }

    registRequestListener(quoteRequest = new ScreenRequest(packets));
    sendRequest(quoteRequest, jidian);

    // Schedules RefreshHandler's what-0 message after the configured seconds, for example 5
    // seconds becomes a 5000 ms delay; early returns above skip this and end the loop.
    refreshHandler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshSeconds() * 1000);
  }

  /**
   * TextUtils.isEmpty runs first, so equals is never called on null.
   */
  public final boolean isEmptyString(String val) {
    return TextUtils.isEmpty(val) || val.equals("");
  }

  /** 查价位档位表 */
  public final void requestAccountMenu(int branch) {
    if (!TradeManager.canTrade()) {
      return;
    }
    RequestPacket reg = TradeManager.createRequest("");
    reg.params.put("", "");
    reg.params.put("", "");
    reg.params.put("", String.valueOf(branch));

    DataPacket[] pks = {new DataPacket(reg.toBytes())};
    tradeMenuRequest = new ValidationRequest(pks);
    tradeMenuRequest.data = branch;
    registRequestListener(tradeMenuRequest);
    sendRequest(tradeMenuRequest);
  }

  @Override
  public void handleResponse(Requestable request, Response response) {
    super.handleResponse(request, response);
    if (request == capitalRequest) {
      // Closes the loading dialog opened when the account request was sent in onCreateView.
      getLoadingDialog().dismiss();
      DataPacket message = ((ResponsePacket) response).message;
      RequestPacket p = RequestPacket.parse(message.payload);
      if (!p.isSuccess()) {
        showMessage(p.getErrorMessage());
        return;
      }
      // The first pass only counts rows whose flag matches marketType, so that the account array
      // can be sized exactly.
      int count = p.getCount();
      int flag = 0;
      for (int i = 0; i < count; i++) {
        String newFlag = Functions.safeString(p.getValue(i, ""));
        if ((marketType == 0 && newFlag.equals(""))
            || (marketType == 1 && newFlag.equals(""))) {
          flag++;
        }
      }
      // Without an eligible account the screen cannot trade: the dialog cannot be cancelled,
      // confirm opens GhGgtAuthorityActivity for this market and both buttons finish the activity.
      if (flag == 0) {
        String title =
            marketType == 0
                ? ""
                : marketType == 1
                    ? ""
                    : "";
        BaseDialog.DialogListener confirm =
            new BaseDialog.DialogListener() {

              @Override
              public void onListener() {
                GhGgtAuthorityActivity.start(getActivity(), marketType);
                getActivity().finish();
              }
            };
        BaseDialog.DialogListener cancel =
            new BaseDialog.DialogListener() {

              @Override
              public void onListener() {
                getActivity().finish();
              }
            };
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.content = title;
        dialog.setCancelable(false);
        dialog.setConfirmButton(getResources().getString(R.string.confirm), confirm);
        dialog.setCancelButton(getResources().getString(R.string.cancel), cancel);
        dialog.showSafely(getActivity());
      } else {
        // The second pass repeats the same filter and copies three columns from each kept row.
        String[][] rows = new String[flag][3];
        int index = 0;
        for (int i = 0; i < count; i++) {
          String newFlag = Functions.safeString(p.getValue(i, ""));
          if ((marketType == 0 && newFlag.equals(""))
              || (marketType == 1 && newFlag.equals(""))) {
            rows[index][0] = p.getValue(i, "");
            rows[index][1] = p.getValue(i, "");
            rows[index][2] = p.getValue(i, "");
            ++index;
          }
        }
        // accountRows is assigned before fillAccounts so that the spinner positions and the array
        // rows stay aligned.
        accountRows = rows;
        fillAccounts(rows);
      }
    } else if (request == stockInfoRequest) {
      DataPacket data = ((ResponsePacket) response).message;
      // Stops when checkConnected rejects the reply; a reply with no rows changes nothing.
      if (!DataPacket.checkConnected(data, getActivity())) {
        return;
      }
      RequestPacket reg = RequestPacket.parse(data.payload);
      reg.isSuccess();
      if (reg.getCount() == 0) {
        return;
      }
      // 先确定【股东号】的实际值，因为可能被上一次选中的账户替代
      matchedCode = reg.getValue(0, "");
      // Applies only when no account was handed over. A row whose code matches and whose column 2
      // passes the check is selected and ends the search; failing that, the first row whose code
      // matches is selected. For example, with rows A/x and A/y where only y passes, the second
      // row ends up selected.
      if (matchedCode != null
          && accountRows != null
          && accountRows.length != 0
          && preselectAccount == null) {
        boolean success = false;
        for (int i = 0, newlen = accountRows.length; i < newlen; i++) {
          if (accountRows[i][0].equals(matchedCode)) {
            if (accountRows[i][2] != null && accountRows[i][2].equals("")) {
              accountSpinner.setList(accountSpinner.getDataList(), i, true);
              success = true;
              break;
            }
            accountSpinner.setList(accountSpinner.getDataList(), i, true);
          }
        }

        if (!success) {
          for (int i = 0, newlen = accountRows.length; i < newlen; i++) {
            if (accountRows[i][0].equals(matchedCode)) {
              accountSpinner.setList(accountSpinner.getDataList(), i, true);
              break;
            }
          }
        }
      }

      MarketPriceListWidget widget = priceListWidget;
      int type = buySell;
      widget.currencyTv.setText(reg.getValue(0, ""));
      // If the rate text does not parse, the rate is blanked, and updateAmount then hides the
      // amount because the rate text is empty.
      try {
        widget.rateTv.setText(widget.formatRate(Double.parseDouble(reg.getValue(0, ""))));
      } catch (Exception e) {
        widget.rateTv.setText("");
      }
      String rateFlag;
      if (reg.getValue(0, "") == null) {
        rateFlag = "";
      } else {
        rateFlag = reg.getValue(0, "");
      }
      // The settlement rate shown depends on both the side and the rate flag read from the reply.
      if (type == 0) {
        if (rateFlag.equals("")) {
          widget.settleRateTv.setText(reg.getValue(0, ""));
        } else {
          widget.settleRateTv.setText(reg.getValue(0, ""));
        }
      } else if (rateFlag.equals("")) {
        widget.settleRateTv.setText(reg.getValue(0, ""));
      } else {
        widget.settleRateTv.setText(reg.getValue(0, ""));
      }
      nameText.setText(reg.getValue(0, ""));

      String mrjj = reg.getValue(0, "");
      String mcjj = reg.getValue(0, "");
      String jczf = reg.getValue(0, "");
      String jzjj = reg.getValue(0, "");

      // The price is filled automatically only when the user has not edited it and the field is
      // empty. A buy uses mcjj, falls back to jczf when mcjj is missing or zero, and falls back to
      // jzjj when both are missing or zero.
      if (priceEditedByUser || CommonHelper.editTextLength(priceEdit) != 0) {
        // 价格已有输入，不自动填写
      } else if (buySell == 0) {
        // 买入
        if (((mcjj == null || mcjj.equals("")) || Functions.toFloat(mcjj) == 0.0f)
            && ((jczf == null || jczf.equals("")) || Functions.toFloat(jczf) == 0.0f)) {
          entrustPrice = isEmptyString(jzjj) ? "" : jzjj;
        } else {
          if ((mcjj == null || mcjj.equals("")) || Float.parseFloat(mcjj) == 0) {
            entrustPrice = isEmptyString(jczf) ? "" : jczf;
          } else {
            entrustPrice = mcjj;
          }
        }
        priceEdit.setText(entrustPrice);
      } else {
        // 卖出
        if (((mrjj == null || mrjj.equals("")) || Functions.toFloat(mrjj) == 0.0f)
            && ((jczf == null || jczf.equals("")) || Functions.toFloat(jczf) == 0.0f)) {
          entrustPrice = isEmptyString(jzjj) ? "" : jzjj;
        } else {
          if ((mrjj == null || mrjj.equals("")) || Float.parseFloat(mrjj) == 0) {
            entrustPrice = isEmptyString(jczf) ? "" : jczf;
          } else {
            entrustPrice = mrjj;
          }
        }
        priceEdit.setText(entrustPrice);

        // 去查股份
        if (Functions.toFloat(entrustPrice) != 0.0f && TextUtils.isEmpty(availableQty)) {
          requestPriceCheck();
        }
      }

      MarketPriceListWidget priceWidget = priceListWidget;
      String latest = reg.getValue(0, "");
      if (latest != null && !latest.equals("")) {
        priceWidget.currentPriceTv.setText(latest);
      } else {
        priceWidget.currentPriceTv.setText("");
      }
      // Splits the latest price text; the result is not used by the code that follows.
      if (latest != null && !latest.equals("") && latest.split("").length != 1) {
        latest.split("")[1].length();
      }
      String close = reg.getValue(0, "");
      if (close == null || close.equals("")) {
        close = "";
      }
      // Change and change rate are computed only for a non-zero latest price. Otherwise their
      // texts are cleared and latest is blanked, so the colors are chosen as for a missing price.
      if (latest != null && !latest.equals("") && Functions.toFloat(latest) != 0.0f) {
        BigDecimal change = priceWidget.calcDiff(latest, close);
        if (Functions.toFloat(change.toString()) > 0.0f) {
          priceWidget.zdTv.setText(CommonHelper.newBuilder("").append(change.toString()).toString());
        } else {
          priceWidget.zdTv.setText(change.toString());
        }
        // A zero previous close leaves the change rate blank instead of dividing by it.
        if (Functions.toFloat(close) == 0.0f) {
          priceWidget.zfTv.setText("");
        } else {
          String changeText = change.toString();
          // The change rate is derived from close and change by CommonHelper at scale 4 and then
          // formatted with the applied pattern; a positive value gets the builder's prefix.
          BigDecimal changeRate = CommonHelper.divideByString(close, new BigDecimal(changeText), 4, 4);
          DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
          format.applyPattern("");
          if (Functions.toFloat(changeRate.toString()) > 0.0f) {
            priceWidget.zfTv.setText(CommonHelper.newBuilder("").append(format.format(changeRate)).toString());
          } else {
            priceWidget.zfTv.setText(format.format(changeRate));
          }
        }
      } else {
        priceWidget.zdTv.setText("");
        priceWidget.zfTv.setText("");
        latest = "";
      }
      priceWidget.currentPriceTv.setTextColor(priceWidget.getChangeColor(latest, close));
      priceWidget.zdTv.setTextColor(priceWidget.getChangeColor(latest, close));
      priceWidget.zfTv.setTextColor(priceWidget.getChangeColor(latest, close));
      // The first depth price goes to the sell price view and the second to the buy price view; a
      // missing or zero price shows as blank, and each price is colored against the close.
      String firstPrice = reg.getValue(0, "");
      if (firstPrice != null && !firstPrice.equals("") && Float.parseFloat(firstPrice) != 0.0f) {
        priceWidget.sellPriceTv.setText(firstPrice);
        priceWidget.sellPriceTv.setTextColor(priceWidget.getChangeColor(firstPrice, close));
      } else {
        priceWidget.sellPriceTv.setText("");
      }
      priceWidget.sellCountTv.setText(reg.getValue(0, "") == null ? "" : reg.getValue(0, ""));
      String secondPrice = reg.getValue(0, "");
      if (secondPrice != null && !secondPrice.equals("") && Float.parseFloat(secondPrice) != 0.0f) {
        priceWidget.buyPriceTv.setText(secondPrice);
        priceWidget.buyPriceTv.setTextColor(priceWidget.getChangeColor(secondPrice, close));
      } else {
        priceWidget.buyPriceTv.setText("");
      }
      priceWidget.buyCountTv.setText(reg.getValue(0, "") == null ? "" : reg.getValue(0, ""));

      // With auto refresh on, the reply only starts the quote loop and returns; the reset check
      // and amount update then happen in the 2940 branch.
      if (autoRefresh) {
        requestQuote(false);
        return;
      }
      // If the code was cleared while this reply was in flight, resetForm wipes the fields the
      // reply has just filled.
      if (stockCode == null) {
        resetForm();
      }
      updateAmount();
    }
    // Handles a price-step table reply; request.getData() returns the branch that
    // requestAccountMenu stored.
    if (request == tradeMenuRequest) {
      DataPacket data = ((ResponsePacket) response).message;
      if (!DataPacket.checkConnected(data, getActivity())) {
        return;
      }
      RequestPacket reg = RequestPacket.parse(data.payload);
      if (!reg.isSuccess()) {
        showMessage(reg.getErrorMessage());
        return;
      }
      int cnt = (Integer) request.getData();
      requestCount++;
      int count = reg.getCount();
      // An empty table is covered by copying the other cached table or by asking for it, and this
      // runs only for the first two successful replies. For example, asking for 1 gives an empty
      // reply and count 1, so 0 is requested; an empty reply gives count 2, so 1 is requested
      // again; that reply gives count 3 and is ignored.
      if (requestCount <= 2) {
        if (count == 0) {
          if (cnt == 1) {
            if (GgtTradeMenu.pendingRows != null && GgtTradeMenu.pendingRows.length > 0) {
              GgtTradeMenu.pendingRows2 = GgtTradeMenu.pendingRows;
              priceLevels = GgtTradeMenu.pendingRows;
            } else {
              requestAccountMenu(0);
            }
          } else if (cnt == 0) {
            if (GgtTradeMenu.pendingRows2 != null && GgtTradeMenu.pendingRows2.length > 0) {
              GgtTradeMenu.pendingRows = GgtTradeMenu.pendingRows2;
              priceLevels = GgtTradeMenu.pendingRows2;
            } else {
              requestAccountMenu(1);
            }
          }
        } else {

          // A non-empty reply is stored in the static GgtTradeMenu table for its branch, so later
          // instances of this screen reuse it from onCreateView instead of requesting it.
          if (cnt == 0) {
            GgtTradeMenu.pendingRows = new String[count][];
            for (int i = 0; i < count; i++) {
              GgtTradeMenu.pendingRows[i] = new String[4];
              GgtTradeMenu.pendingRows[i][0] = reg.getValue(i, "");
              GgtTradeMenu.pendingRows[i][1] = reg.getValue(i, "");
              GgtTradeMenu.pendingRows[i][2] = reg.getValue(i, "");

              GgtTradeMenu.pendingRows[i][3] = reg.getValue(i, "");
            }
            priceLevels = GgtTradeMenu.pendingRows;
          } else if (cnt == 1) {
            GgtTradeMenu.pendingRows2 = new String[count][];
            for (int i = 0; i < count; i++) {
              GgtTradeMenu.pendingRows2[i] = new String[4];

              GgtTradeMenu.pendingRows2[i][0] = reg.getValue(i, "");
              GgtTradeMenu.pendingRows2[i][1] = reg.getValue(i, "");
              GgtTradeMenu.pendingRows2[i][2] = reg.getValue(i, "");

              GgtTradeMenu.pendingRows2[i][3] = reg.getValue(i, "");
            }
            priceLevels = GgtTradeMenu.pendingRows2;
          }
        }
      }
      // Putting stockCode back into codeEdit fires the text watchers again now that the price-step
      // table is available.
      if (stockCode != null) {
        codeEdit.setText(stockCode);
        codeEdit.setSelection(stockCode.length());
      }
    }
    if (request == priceCheckRequest) {
      DataPacket data = ((ResponsePacket) response).message;
      if (DataPacket.checkConnected(data, getActivity())) {
        RequestPacket reg = RequestPacket.parse(data.payload);
        // A failed availability reply is dropped without a message.
        if (!reg.isSuccess()) {
          return;
        }
        // Position 2 exists only in the three-entry sell list, so this branch only runs for that
        // sell order type.
        if (entrustTypeSpinner.getSelectedItemPosition() == 2 && buySell == 1) {
          availableText.setText(
              CommonHelper.appendBuiltText(reg, 0, "", CommonHelper.newBuilder(""), ""));
          availableQty = reg.getValue(0, "");
        } else {
          String prefix = buySell == 0 ? "" : "";
          availableText.setText(
              CommonHelper.appendBuiltText(reg, 0, "", CommonHelper.newBuilder(prefix), ""));
          availableQty = reg.getValue(0, "");
        }
        // The quantity keyboard gets the available amount as an int, and it must use the exact
        // quantity on the sell side.
        if (availableQty != null) {
          numberPopup.setQuantity(FormatUtils.parseIntSafe(availableQty));
        }
        numberPopup.setExactQuantity(buySell == 1);
      }

    }
    if (request == entrustRequest) {
      DataPacket data = ((ResponsePacket) response).message;
      if (DataPacket.checkConnected(data, getActivity())) {
        RequestPacket reg = RequestPacket.parse(data.payload);
        // A rejected order shows the server message and clears the code.
        if (!reg.isSuccess()) {
          showMessage(reg.getErrorMessage());
          clearCodeText();
          return;
        }

        String status = reg.getValue(0, "");
        // Without a status the server message is shown in a dialog: confirm resends the same
        // copied order through requestEntrustCheck(null) with the next sequence number, and cancel
        // clears the code.
        if (status == null) {
          String message = reg.getValue(0, "");
          BaseDialog dialog = new BaseDialog();
          dialog.setTitle("");
          dialog.content = message;
          dialog.setConfirmButton(
              "",
              new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                  requestEntrustCheck(null);
                }
              });
          dialog.setCancelButton(
              "",
              new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                  clearCodeText();
                }
              });
          dialog.showSafely(getActivity());
        } else {
          // On success the status is shown, holdings are reloaded to reflect the order, and the
          // code is cleared.
          showMessage("" + status);
          requestSelfList();
          clearCodeText();
        }
      }
    }
    if (request == quoteRequest && response instanceof Packet) {
      Packet.Payload payload = ((Packet) response).payload;
      if (payload != null) {
        int code = payload.code;
        // The 2939 fields must be read in this exact order, since skipping or adding a read shifts
        // every later value.
        if (code == 2939) {
          if (payload.data != null && payload.data.length > 0) {
            PacketReader reader = new PacketReader(payload.data);
            stockId = reader.readString();
            stockName = reader.readString();
            reader.readSignedByte();
            decimalLen = reader.readSignedByte();
            reader.readShort();
            prevClose = reader.readInt();

            int top = reader.readInt(); // 涨停价
            int bottom = reader.readInt(); // 跌停价

            nameText.setText(stockName);

            // The previous close is scaled with the decimal length just read.
            referencePrice = formatPrice(prevClose, decimalLen);
            if (referencePrice == null || referencePrice.equals("")) {
              referencePrice = "";
            }
            stockVo = new StockVo(stockName, stockId, 1, false);
            stockVo.setCp(prevClose);
            stockVo.setUnit(decimalLen);
            stockVo.setmDecimalLen(decimalLen);

            stockVo.setZtTradeValue(top);
            stockVo.setDtTradeValue(bottom);

            if (quoteListener != null) {
              quoteListener.updateStock(stockVo);
            }

            // Marks static info as loaded so later requestQuote calls send only the 2940 packet.
            quoteReady = true;
            reader.close();
          } else {
            // An empty 2939 reply tells quoteListener to show its minute chart instead.
            if (quoteListener != null) {
              quoteListener.showMinChart();
            }
          }
        } else if (code == 2940) {
          if (payload.data != null && payload.data.length > 0) {
            // Ignores quotes until static info has set decimalLen, because prices cannot be
            // formatted without it.
            if (decimalLen == 0) {
              return;
            }
            PacketReader reader = new PacketReader(payload.data);
            // After the market byte and the latest price, eight ints are skipped; when market is
            // 1, CommonHelper.flushThrice reads an extra block before the depth levels.
            int market = reader.readSignedByte();
            int lastPrice = reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            if (market == 1) {
              CommonHelper.flushThrice(reader);
            }

            reader.readShort();
            // valueLen is the number of depth levels; each level is a price int followed by a
            // count int.
            int valueLen = reader.readShort();
            String[] buys = new String[valueLen];
            String[] sells = new String[valueLen];
            int[] colors = new int[valueLen];
            for (int i = 0; i < valueLen; i++) {
              int buyPrice = reader.readInt();
              int buyCount = reader.readInt();
              buys[i] = formatPrice(buyPrice, decimalLen);
              sells[i] = CommonHelper.concatInt(buyCount, "");
              // Each level is colored against the previous close: opaque red above it, grey at it,
              // and the dzh_green resource below it.
              if (buyPrice > prevClose) {
                colors[i] = 0xFFFF0000;
              } else if (buyPrice == prevClose) {
                colors[i] = 0xFF888888;
              } else {
                colors[i] = getResources().getColor(R.color.dzh_green);
              }
            }
            // Stores the formatted latest price in the field; the local int still holds the raw
            // value.
            this.lastPrice = formatPrice(lastPrice, decimalLen);
            priceListWidget.updatePrice(this.lastPrice, referencePrice, valueLen, buys, sells, colors);
            // Same fill rule as the stock-info reply, using the widget's depth texts. A buy uses
            // the sell price view, falls back to the latest price when that is blank, and falls
            // back to referencePrice when both are missing or zero.
            if (!priceEditedByUser && CommonHelper.editTextLength(priceEdit) == 0) {
              if (buySell == 0) {
                // 买入
                // 买入价格=最新卖出价格,为空或等于0则显示最新价格,最新价格也为空或等于0则显示参考价格
                if (((priceListWidget
                    .getmSellPriceTv()
                    .getText()
                    .toString() == null)
                    || priceListWidget
                    .getmSellPriceTv()
                    .getText()
                    .toString()
                    .equals("")
                    || priceListWidget
                    .getmSellPriceTv()
                    .getText()
                    .toString()
                    .equals(""))
                    && (((this.lastPrice == null) || this.lastPrice.equals(""))
                    || Functions.toFloat(this.lastPrice) == 0.0f)) {
                  entrustPrice = isEmptyString(referencePrice) ? "" : referencePrice;

                } else {
                  if ((priceListWidget
                      .getmSellPriceTv()
                      .getText()
                      .toString() == null)
                      || priceListWidget
                      .getmSellPriceTv()
                      .getText()
                      .toString()
                      .equals("")
                      || priceListWidget
                      .getmSellPriceTv()
                      .getText()
                      .toString()
                      .equals("")) {
                    entrustPrice = isEmptyString(this.lastPrice) ? "" : this.lastPrice;
                  } else {
                    entrustPrice =
                        priceListWidget.getmSellPriceTv().getText().toString();
                  }
                }
                priceEdit.setText(entrustPrice);
              } else {
                // 卖出
                if (((priceListWidget
                    .getmBuyPriceTv()
                    .getText()
                    .toString() == null)
                    || priceListWidget
                    .getmBuyPriceTv()
                    .getText()
                    .toString()
                    .equals("")
                    || priceListWidget
                    .getmBuyPriceTv()
                    .getText()
                    .toString()
                    .equals(""))
                    && (((this.lastPrice == null) || this.lastPrice.equals(""))
                    || Functions.toFloat(this.lastPrice) == 0.0f)) {
                  entrustPrice = isEmptyString(referencePrice) ? "" : referencePrice;

                } else {
                  if ((priceListWidget
                      .getmBuyPriceTv()
                      .getText()
                      .toString() == null)
                      || priceListWidget
                      .getmBuyPriceTv()
                      .getText()
                      .toString()
                      .equals("")
                      || priceListWidget
                      .getmBuyPriceTv()
                      .getText()
                      .toString()
                      .equals("")) {
                    entrustPrice = isEmptyString(this.lastPrice) ? "" : this.lastPrice;
                  } else {
                    entrustPrice =
                        priceListWidget.getmBuyPriceTv().getText().toString();
                  }
                }
                priceEdit.setText(entrustPrice);
                if (Functions.toFloat(entrustPrice) != 0.0f && TextUtils.isEmpty(availableQty)) {
                  requestPriceCheck();
                }

              }
            }
            // A code cleared while the reply was in flight resets the form after the widget
            // update.
            if (stockCode == null) {
              resetForm();
            }
            updateAmount();
            reader.close();
          }
        }
      }
    }
    // Rebuilds the holdings table from the reply and re-enters the current code afterwards so its
    // quote flow starts again.
    if (request == selfListRequest) {
      DataPacket message = ((ResponsePacket) response).message;
      if (DataPacket.checkConnected(message, getActivity())) {
        RequestPacket reg = RequestPacket.parse(message.payload);
        if (!reg.isSuccess()) {
          showMessage(reg.getErrorMessage());
          return;
        }
        int count = reg.getCount();
        // With no rows, only the empty image is shown; the vectors are left as they were, and
        // callers clear them before requesting.
        if (count == 0) {
          emptyView.setVisibility(View.VISIBLE);
          if (stockCode != null && stockCode.length() == 5) {
            codeEdit.setText(stockCode);
            codeEdit.setSelection(stockCode.length());
          }
          return;
        }
        // Both row lists are cleared before rebuilding so the rows are not duplicated.
        ccRows.clear();
        rowsData.clear();
        for (int i = 0; i < count; i++) {
          String[] sss = new String[rowColumnKeys.length];
          String[] ss = new String[rowExtraKeys.length];
          for (int j = 0; j < rowColumnKeys.length; j++) {
            // The one column whose key passes this check is formatted through
            // CommonHelper.appendBuiltText; the others are copied, with missing values replaced.
            if (rowColumnKeys[j].equals("")) {
              sss[j] =
                  reg.getValue(i, rowColumnKeys[j]) == null
                      ? ""
                      : CommonHelper.appendBuiltText(
                      reg,
                      i,
                      rowColumnKeys[j],
                      new StringBuilder(),
                      "");
            } else {
              sss[j] =
                  reg.getValue(i, rowColumnKeys[j]) == null
                      ? ""
                      : reg.getValue(i, rowColumnKeys[j]);
            }
          }
          for (int o = 0; o < rowExtraKeys.length; o++) {
            ss[o] = reg.getValue(i, rowExtraKeys[o]) == null ? "" : reg.getValue(i, rowExtraKeys[o]);
          }
          ccRows.add(ss);
          rowsData.add(sss);
        }
        // Finds the cost column by key and falls back to index 1 when no key matches.
        int cbjIndex = 1;
        for (int i = 0, newlen = rowColumnKeys.length; i < newlen; i++) {
          if ("".equals(rowColumnKeys[i])) {
            cbjIndex = i;
            break;
          }
        }
        // Orders ccRows by cell 1 and rowsData by the cost column using
        // CommonHelper.compareToDecimalString, with the result cast to int; rows shorter than two
        // cells sort first.
        Collections.sort(
            ccRows,
            (lhs, rhs) -> {
              if (lhs == null || lhs.length < 2) return -1;
              if (rhs == null || rhs.length < 2) return 1;

              double r, l;
              l = Double.valueOf(rhs[1]);
              r = CommonHelper.compareToDecimalString(lhs[1], BigDecimal.valueOf(l));
              return (int) r;
            });
        int finalCbjIndex = cbjIndex;
        Collections.sort(
            rowsData,
            (lhs, rhs) -> {
              if (lhs == null || lhs.length < 2) return -1;
              if (rhs == null || rhs.length < 2) return 1;

              double r, l;
              String c = rhs[finalCbjIndex];
              l = Double.valueOf(c);
              r = CommonHelper.compareToDecimalString(lhs[finalCbjIndex], BigDecimal.valueOf(l));
              return (int) r;
            });
        // Finds the profit column by key and falls back to index 2.
        int deltaIndex = 2; // 收益的位置
        for (int i = 0, newlen = rowColumnKeys.length; i < newlen; i++) {
          if ("".equals(rowColumnKeys[i])) {
            deltaIndex = i;
            break;
          }
        }
        double chineseRmb;
        // 按盈亏为每行记录颜色
        for (int i = 0; i < rowsData.size();
            i = CommonHelper.addIntAndSum(
                (chineseRmb == 0.0 ? 0xFF000000
                    : (chineseRmb > 0 ? 0xFFFF0000 : getResources().getColor(R.color.market_down_color))),
                sortIndexes, i, 1)) {
          String dt = rowsData.get(i)[deltaIndex];
          if (TextUtils.isEmpty(dt) || dt.equals("")) {
            dt = "";
          }
          chineseRmb = FormatUtils.parseDoubleSafe(dt);
        }
        // Hands the sorted rows and the color list to the adapter together, so the index of a
        // color matches its row.
        ccAdapter.setData(rowsData, sortIndexes);
        if (stockCode != null && stockCode.length() == 5) {
          codeEdit.setText(stockCode);
          codeEdit.setSelection(stockCode.length());
        }
        return;
      }
    }
  }

  @Override
  public void handleTimeout(Requestable request) {
    super.handleTimeout(request);
    showEntrustError(1);
  }

  /**
   * Tab 0 shows the holdings table and stops the watchlist task. Tab 1 creates the task and
   * adapter once, on first use, and starts the task on every switch.
   */
  public final void switchTab(int tab) {
    pageMode = tab;
    switch (pageMode) {
      case 0:
        capitalTabText.setTextColor(blueColor);
        capitalIndicator.setBackgroundColor(blueColor);
        selfTabText.setTextColor(textColor);
        selfIndicator.setBackground(null);
        tableLayout.setVisibility(View.VISIBLE);
        selfMainLayout.setVisibility(View.GONE);
        if (selfPresenter != null) {
          selfPresenter.stop();
        }
        break;
      case 1:
        capitalTabText.setTextColor(textColor);
        capitalIndicator.setBackground(null);
        selfTabText.setTextColor(blueColor);
        selfIndicator.setBackgroundColor(blueColor);
        tableLayout.setVisibility(View.GONE);
        selfMainLayout.setVisibility(View.VISIBLE);
        // 自选股
        if (selfPresenter == null) {
          selfPresenter =
              new StockRefreshTask(new ProgressListener(this));
          selfPresenter.hhOnly = true;
          selfPresenter.marketFilter = this.marketType;
        }
        if (selfAdapter == null) {
          selfAdapter = new SelfStockAdapter(getActivity(), true, this.marketType);
          selfRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
          selfRecyclerView.setAdapter(selfAdapter);
          // Tapping a watchlist entry resets the form and enters its extracted code, which starts
          // the stock's lookups again through the code watcher.
          selfAdapter.itemClickListener =
              (holder, adapter, position, viewId) -> {
                SelfStock stock = selfAdapter.stockList.get(position);
                resetForm();
                String code = Functions.extractCode(stock.code);
                if (code != null) {
                  if (quoteListener != null) {
                    quoteListener.resetLayout();
                  }
                  codeEdit.setText(code);
                }
              };
        }
        selfPresenter.start();
        break;
    }
  }

  /**
   * Only codes 0, 1 and 2 show a toast; any other code, such as the 9 from netException, shows
   * nothing here.
   */
  public final void showEntrustError(int code) {
    switch (code) {
      case 0:
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        break;
      case 1:
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        break;
      case 2:
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        break;
    }
  }

  @Override
  public void netException(Requestable request, Exception e) {
    super.netException(request, e);
    showEntrustError(9);
  }

  @Override
  public void onTimeout() {
    showMessage("");
  }

  @Override
  public void onBackPressed() {
    // Back closes the quantity keyboard first, then the code keyboard, and finishes the activity
    // only when neither is showing.
    if (numberPopup != null && numberPopup.isKeyboardShowing()) {
      numberPopup.hideKeyboard();
    } else if (codePopup != null && codePopup.isKeyboardVisible()) {
      codePopup.hideKeyboardView();
    } else {
      getActivity().finish();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
    rootView.findViewById(R.id.trade_content);
    entrustLayout = rootView.findViewById(R.id.ll_trade_entrust);
    contentView1 = rootView.findViewById(R.id.content1);
    priceListWidget =
        (MarketPriceListWidget) rootView.findViewById(R.id.mplw);

    ((LinearLayout) rootView.findViewById(R.id.content2)).setVisibility(View.GONE);
    ((LinearLayout) rootView.findViewById(R.id.content3)).setVisibility(View.VISIBLE);
    ((RelativeLayout) rootView.findViewById(R.id.rl_zdt)).setVisibility(View.GONE);
    accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
    ((LinearLayout) rootView.findViewById(R.id.llCode)).setVisibility(View.GONE);
    codeLayout = (LinearLayout) rootView.findViewById(R.id.ggt_code_layout);
    codeLayout.setVisibility(View.VISIBLE);
    codeEdit = (EditText) rootView.findViewById(R.id.ggt_et_code);
    nameText = (TextView) rootView.findViewById(R.id.ggt_tv_name);
    priceEdit = (EditText) rootView.findViewById(R.id.et_price);
    priceUpView = (ImageView) rootView.findViewById(R.id.img_price_up);
    priceDownView = (ImageView) rootView.findViewById(R.id.img_price_down);
    quantityUpView = (ImageView) rootView.findViewById(R.id.iv_num_up);
    quantityDownView = (ImageView) rootView.findViewById(R.id.iv_num_down);
    quantityEdit = (EditText) rootView.findViewById(R.id.et_num);
    availableText = (TextView) rootView.findViewById(R.id.tv_ava_num);
    submitButton = (Button) rootView.findViewById(R.id.btn_entrust);
    entrustTypeSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_ggt_wtsf);
    allButton = (Button) rootView.findViewById(R.id.btnAll);
    halfButton = (Button) rootView.findViewById(R.id.btnHalf);
    thirdButton = (Button) rootView.findViewById(R.id.btnThree);
    quarterButton = (Button) rootView.findViewById(R.id.btnFour);
    rmbText = (TextView) rootView.findViewById(R.id.tv_tormb);
    allButton = (Button) rootView.findViewById(R.id.btnAll);
    halfButton = (Button) rootView.findViewById(R.id.btnHalf);
    thirdButton = (Button) rootView.findViewById(R.id.btnThree);
    quarterButton = (Button) rootView.findViewById(R.id.btnFour);
    emptyView = (ImageView) rootView.findViewById(R.id.img_nothing);

    entrustLayout = rootView.findViewById(R.id.ll_trade_entrust);

    // 自选股
    capitalTabLayout = (LinearLayout) rootView.findViewById(R.id.llCapitalTab);
    selfTabLayout = (LinearLayout) rootView.findViewById(R.id.llSelfTab);
    selfMainLayout = (LinearLayout) rootView.findViewById(R.id.llSelfMain);
    capitalTabText = (TextView) rootView.findViewById(R.id.tvCapital);
    selfTabText = (TextView) rootView.findViewById(R.id.tvSelf);
    quoteLabel1 = (TextView) rootView.findViewById(R.id.tv_1);
    quoteLabel2 = (TextView) rootView.findViewById(R.id.tv_2);
    quoteLabel3 = (TextView) rootView.findViewById(R.id.tv_3);
    quoteLabel4 = (TextView) rootView.findViewById(R.id.tv_4);
    capitalIndicator = rootView.findViewById(R.id.vCapital);
    selfIndicator = rootView.findViewById(R.id.vSelf);
    selfEmptyView = (ImageView) rootView.findViewById(R.id.ivSelfNothing);
    selfRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
    ccRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvCc);

    tableLayout = (LinearLayout) rootView.findViewById(R.id.ll_table);
    tabLine = rootView.findViewById(R.id.lTab);

    // 禁止系统软键盘弹出
    EditText edit = this.codeEdit;
    // The system keyboard is kept hidden because code entry goes through StockKeyboardHelper.
    getActivity()
        .getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Looks up a boolean setter on EditText by reflection and tries a second lookup if the first
    // fails. It is invoked with false when found; if it is missing or the invoke fails, TYPE_NULL
    // input is used so the field still raises no system keyboard.
    Method setShowSoftInputOnFocus;
    try {
      setShowSoftInputOnFocus =
          EditText.class.getMethod("", boolean.class);
    } catch (Exception e) {
      try {
        setShowSoftInputOnFocus =
            EditText.class.getMethod("", boolean.class);
      } catch (NoSuchMethodException e1) {
        setShowSoftInputOnFocus = null;
      }
    }

    if (setShowSoftInputOnFocus != null) {
      setShowSoftInputOnFocus.setAccessible(false);
      try {
        setShowSoftInputOnFocus.invoke(edit, false);
      } catch (Exception e) {
        edit.setInputType(EditorInfo.TYPE_NULL);
      }
    } else {
      edit.setInputType(EditorInfo.TYPE_NULL);
    }

    accountSpinner.setOnItemChangeListener(new SellHintSpinnerListener(this));

    // Caps the code at 5 characters, the length the requests and click handlers require.
    codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
    codeEdit.addTextChangedListener(new StockCodeWatcher(this));
    codeEdit.setOnTouchListener(new TouchHideListener(this));
    codeEdit.setOnFocusChangeListener(new InputFocusListener(this));

    priceEdit.addTextChangedListener(new PriceWatcher(this));

    quantityEdit.addTextChangedListener(new QuantityWatcher(this));
    quantityEdit.setOnTouchListener(new CountTouchListener(this));
    quantityEdit.setOnFocusChangeListener(new CountFocusListener(this));

    entrustTypeSpinner.setOnItemChangeListener(new SellHintSpinnerListener(this));

    ClickHandler clickHandler = new ClickHandler();
    priceDownView.setOnClickListener(clickHandler);
    priceUpView.setOnClickListener(clickHandler);
    quantityDownView.setOnClickListener(clickHandler);
    quantityUpView.setOnClickListener(clickHandler);
    submitButton.setOnClickListener(clickHandler);
    capitalTabLayout.setOnClickListener(clickHandler);
    selfTabLayout.setOnClickListener(clickHandler);

    // The all button fills the full available quantity on the sell side; on the buy side it rounds
    // down to a multiple of 100, so 1234 becomes 1200.
    allButton.setOnClickListener(
        view -> {
          int qty = FormatUtils.parseIntSafe(availableQty);
          if (qty == 0) {
            return;
          }
          if (buySell == 1) {
            CommonHelper.setEditTextIntText(qty, "", quantityEdit);
          } else {
            int tem = (qty / 100) * 100;
            quantityEdit.setText("" + tem);
          }
          Editable ea = quantityEdit.getText();
          CommonHelper.setCursorToEnd(quantityEdit, ea);
        });

    halfButton.setOnClickListener(
        view -> {
          int qty = FormatUtils.parseIntSafe(availableQty);
          if (qty == 0) {
            return;
          }
          // Half rounds down to a multiple of 100 on both sides: 1234 / 200 = 6, so the field
          // shows 600.
          int tem = (qty / 200) * 100;
          quantityEdit.setText("" + tem);
          Editable ea = quantityEdit.getText();
          CommonHelper.setCursorToEnd(quantityEdit, ea);
        });

    thirdButton.setOnClickListener(
        view -> {
          int qty = FormatUtils.parseIntSafe(availableQty);
          if (qty == 0) {
            return;
          }
          // A third of 1234 gives 1234 / 300 = 4 in integer division, so the field shows 400.
          int tem = (qty / 300) * 100;
          quantityEdit.setText("" + tem);
          Editable ea = quantityEdit.getText();
          CommonHelper.setCursorToEnd(quantityEdit, ea);
        });
    quarterButton.setOnClickListener(
        view -> {
          int qty = FormatUtils.parseIntSafe(availableQty);
          if (qty == 0) {
            return;
          }
          // A quarter of 1234 gives 1234 / 400 = 3 in integer division, so the field shows 300.
          int tem = (qty / 400) * 100;
          quantityEdit.setText("" + tem);
          Editable ea = quantityEdit.getText();
          CommonHelper.setCursorToEnd(quantityEdit, ea);
        });

    if (AppConfig.getBranchCode() == 8661 || AppConfig.getBranchCode() == 8664)
      autoRefresh = true;

    // Created before anything can call requestQuote, which posts to it.
    refreshHandler = new RefreshHandler();
    clearCodeText();
    resetForm();

    // Takes the code, account and price the host activity passed in and nulls them there, so each
    // handoff is used only once. The host must be a TradeCommonStock2 for the cast to succeed.
    if (((TradeCommonStock2) getActivity())
        .stockCode != null) {
      stockCode =
          ((TradeCommonStock2) getActivity())
              .stockCode;
      preselectAccount =
          ((TradeCommonStock2) getActivity())
              .stockAccount;
      preselectPrice =
          ((TradeCommonStock2) getActivity())
              .stockPrice;
      ((TradeCommonStock2) getActivity())
          .stockCode =
          null;
      ((TradeCommonStock2) getActivity())
          .stockAccount =
          null;
      ((TradeCommonStock2) getActivity())
          .stockPrice =
          null;
      ((TradeCommonStock2) getActivity())
          .stockAmount =
          null;
    }
    // Dictionary entry 0 gives the holdings column keys and entry 1 gives the eight label texts.
    List columnsList = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("");
    if (columnsList != null) {
      rowColumnKeys = (String[]) columnsList.get(0);
      quoteLabels = (String[]) columnsList.get(1);
    }

    if (AppConfig.getBranchCode() == 8657) {
      quoteLabels[1] = "";
      quoteLabels[2] = "";
      quoteLabels[6] = "";
    }

    // Labels are set in pairs, so any other label count leaves quoteLabel1 to quoteLabel4
    // untouched.
    if (quoteLabels.length == 8) {
      CommonHelper.setTextFromBuilderText(
          new StringBuilder().append(quoteLabels[0]).append(""),
          quoteLabels[1],
          quoteLabel1);
      CommonHelper.setTextFromBuilderText(
          new StringBuilder().append(quoteLabels[2]).append(""),
          quoteLabels[3],
          quoteLabel2);
      CommonHelper.setTextFromBuilderText(
          new StringBuilder().append(quoteLabels[4]).append(""),
          quoteLabels[5],
          quoteLabel3);
      CommonHelper.setTextFromBuilderText(
          new StringBuilder().append(quoteLabels[6]).append(""),
          quoteLabels[7],
          quoteLabel4);
    }

    blueColor = getResources().getColor(R.color.bule_color);
    textColor = getResources().getColor(R.color.textColor);

    // Gives contentView1 four sevenths of the display width, dividing first: 1080 pixels gives
    // 1080 / 7 = 154, times 4 = 616.
    int width = ((WindowManager) getActivity().getSystemService(""))
        .getDefaultDisplay()
        .getWidth(); // 取屏幕宽度

    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(width / 7 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);

    contentView1.setLayoutParams(params);
    // Buy and sell get different hints, button text, frames and arrow drawables; getResources is
    // guarded by isAdded only for the button text colors.
    if (buySell == 0) {
      entrustTypeSpinner.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));
      priceEdit.setHint("");
      quantityEdit.setHint("");
      submitButton.setText("");
      codeEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
      priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
      quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
      entrustTypeSpinner.setBackgroundResource(R.drawable.wt_frame_red);
      submitButton.setBackgroundResource(R.drawable.wt_button_buy);
      priceUpView.setBackgroundResource(R.drawable.wt_count_up_red);
      priceDownView.setBackgroundResource(R.drawable.wt_count_down_red);
      quantityDownView.setBackgroundResource(R.drawable.wt_count_down_red);
      quantityUpView.setBackgroundResource(R.drawable.wt_count_up_red);
      if (isAdded())
        submitButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
    } else {
      priceEdit.setHint("");
      quantityEdit.setHint("");
      submitButton.setText("");
      codeEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
      entrustTypeSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
      priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
      quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
      submitButton.setBackgroundResource(R.drawable.wt_button_sell);
      priceUpView.setBackgroundResource(R.drawable.wt_count_up_blue);
      priceDownView.setBackgroundResource(R.drawable.wt_count_down_blue);
      quantityDownView.setBackgroundResource(R.drawable.wt_count_down_blue);
      quantityUpView.setBackgroundResource(R.drawable.wt_count_up_blue);
      if (isAdded())
        submitButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
      entrustTypeSpinner.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
    }
    priceListWidget.setBuySellType(buySell);

    // Branch code 8659 fetches accounts from the server and handles them in the capitalRequest
    // branch. Any other branch reads the static table for the market, splitting GgtTradeMenu's
    // rows once if they are not cached yet.
    if (AppConfig.getBranchCode() == 8659) {
      RequestPacket req = TradeManager.createRequest("");
      DataPacket[] pks = {new DataPacket(req.toBytes())};
      registRequestListener(capitalRequest = new ValidationRequest(pks));
      sendRequest(capitalRequest);
      getLoadingDialog().show();
    } else {
      accountRows = (marketType == 0 ? GgtTradeMenu.group17Rows : (marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows));
      if (accountRows == null) {
        GgtTradeMenu.splitRowsByCode();
        accountRows = (marketType == 0 ? GgtTradeMenu.group17Rows : (marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows));
      }
      fillAccounts(accountRows);
    }

    accountSpinner.setEditable(false);
    entrustTypeSpinner.setEditable(false);
    String[] spinnerArray;
    // The buy list has two order types and the sell list three, with position 1 preselected;
    // requestEntrustCheck sends the position plus 1.
    if (buySell == 0) {
      spinnerArray = new String[]{"", ""};
    } else {
      spinnerArray = new String[]{"", "", ""};
    }
    ArrayList<String> list = new ArrayList<String>();
    for (int i = 0; i < spinnerArray.length; i++) {
      list.add(spinnerArray[i]);
    }
    entrustTypeSpinner.setList(list, 1, true);
    // If the market's price-step table is cached, the handed-over code and price are applied now.
    // Otherwise the table is requested, and its reply re-enters the code but not the price.
    priceLevels = (marketType == 0 ? GgtTradeMenu.pendingRows : (marketType == 1 ? GgtTradeMenu.pendingRows2 : GgtTradeMenu.pendingRows));
    if (priceLevels == null) {
      requestAccountMenu(marketType);
    } else {
      if (stockCode != null) {
        codeEdit.setText(stockCode);
        codeEdit.setSelection(stockCode.length());
      }
      if (preselectPrice != null) {
        priceEdit.setText(preselectPrice);
      }
    }

    // The adapter shares these vectors, so clearing or refilling them and then calling setData
    // updates the table.
    sortIndexes = new Vector<>();
    rowsData = new Vector<>();
    ccRows = new Vector<>();
    ccAdapter = new EntrustAdapter(getActivity());
    ccAdapter.setData(rowsData, sortIndexes);
    ccRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    ccRecyclerView.setAdapter(ccAdapter);
    // Only five-character codes react: the quote loop is stopped, the row's account is preselected
    // on the sell side, and the form is reset before the code is entered.
    ccAdapter.itemClickListener =
        (holder, adapter1, position, viewId) -> {
          String code = ccRows.get(position)[0];
          if (code != null && code.length() == 5) {
            refreshHandler.removeMessages(0);
            if (buySell == 1) {
              preselectAccount = ccRows.get(position)[2];
            }
            resetForm();
            codeEdit.setText(code);
            codeEdit.setSelection(code.length());
          }
        };

    emptyView.setVisibility(View.GONE);
    // The tab divider is hidden on the sell side.
    if (buySell == 1) {
      tabLine.setVisibility(View.GONE);
    } else {
      tabLine.setVisibility(View.VISIBLE);
    }

    // Starts on the holdings tab, which needs no watchlist task yet.
    switchTab(0);
    codePopup =
        new StockKeyboardHelper(rootView, getActivity(), codeEdit);
    numberPopup =
        new QuantityKeyboardController(
            rootView, getActivity(), quantityEdit, entrustLayout);
    // Loads holdings right away; the reply also re-enters a handed-over code.
    requestSelfList();

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the pending refresh so no quote request runs after the fragment is destroyed.
    refreshHandler.removeMessages(0);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the quote loop while stopped; it resumes only when requestQuote is called again.
    refreshHandler.removeMessages(0);
  }

  @Override
  public void show() {
    clearCodeText();
    if (sortIndexes != null && rowsData != null && ccRows != null) {
      sortIndexes.removeAllElements();
      rowsData.removeAllElements();
      ccRows.removeAllElements();
      ccAdapter.setData(rowsData, sortIndexes);
      requestSelfList();
    }
    if (((TradeCommonStock2) getActivity())
        .stockCode != null) {
      stockCode =
          ((TradeCommonStock2) getActivity())
              .stockCode;
      preselectAccount =
          ((TradeCommonStock2) getActivity())
              .stockAccount;
      preselectPrice =
          ((TradeCommonStock2) getActivity())
              .stockPrice;
      ((TradeCommonStock2) getActivity())
          .stockCode =
          null;
      ((TradeCommonStock2) getActivity())
          .stockAccount =
          null;
      ((TradeCommonStock2) getActivity())
          .stockPrice =
          null;
      ((TradeCommonStock2) getActivity())
          .stockAmount =
          null;
    }
    if (codePopup != null) {
      codePopup.hideKeyboardView();
    }
  }

  @Override
  public void readArguments() {
    // Missing arguments leave buySell at 0; when arguments are present, a missing market key gives
    // marketType 0.
    Bundle b = getArguments();
    if (b != null) {
      this.buySell = b.getInt("", 0);
      this.marketType = b.getInt("");
    }
  }

  @Override
  public void onSuccess(String input) {
    requestEntrustCheck(input);
    int seq = requestSeq;
    clearCodeText();
    requestSeq = seq;
  }

  @Override
  public void onError(String input) {
    if (input != null) {
      showMessage(input);
    }
    clearCodeText();
  }

  /**
   * Builds one label per account from columns 0 and 1; appendAddAndNext adds each label and
   * returns the next index. It selects position 0, or the first label containing preselectAccount,
   * and null data gives an empty list.
   */
  public final void fillAccounts(String[][] data) {
    int matchedIndex = 0;
    if (data != null) {
      ArrayList<String> list = new ArrayList<String>();
      for (int i = 0; i < data.length; ) {
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendWithSuffix(data[i][0], builder, "");
        i = CommonHelper.appendAddAndNext(builder, data[i][1], list, i, 1);
      }
      accountSpinner.setList(list, 0, true);
      if (preselectAccount != null) {
        for (int i = 0, newlen = data.length; i < newlen; i++) {
          boolean judge = list.get(i).contains(preselectAccount);
          if (judge) {
            matchedIndex = i;
            break;
          }
        }
        accountSpinner.setList(
            accountSpinner.getDataList(), matchedIndex, true);
      }
    } else {
      accountSpinner.setList(new ArrayList<String>(), 0, true);
    }
  }

  // a-b
  public BigDecimal subtractDecimal(String a, String b) {
    BigDecimal c;
    BigDecimal bigtwo;
    if (!TextUtils.isEmpty(a) && !a.equals("")) {
      c = new BigDecimal(a);
    } else {
      c = new BigDecimal("");
    }

    if (TextUtils.isEmpty(b) || b.equals("")) {
      bigtwo = new BigDecimal("");
    } else {
      bigtwo = new BigDecimal(b);
    }

    return c.subtract(bigtwo);
  }

  /** 提交委托 */
  public final void requestEntrustCheck(String input) {
    // Needs loaded accounts and TradeManager.canTrade(). The order is built from the copied last*
    // fields, the account at the current spinner position, the order type position plus 1 and the
    // pre-incremented sequence, so the first order after a reset carries 1.
    if (accountRows != null && accountRows.length != 0) {
      if (!TradeManager.canTrade()) {
        return;
      }
      RequestPacket req = TradeManager.createRequest("");
      req.params.put("", lastBuySell == 0 ? "" : "");
      req.params.put("", accountRows[accountSpinner.getSelectedItemPosition()][0]);
      req.params.put("", accountRows[accountSpinner.getSelectedItemPosition()][1]);
      req.params.put("", lastStockCode);
      req.params.put("", lastPriceInput);
      req.params.put("", lastQtyInput);
      req.params.put("", String.valueOf(entrustTypeSpinner.getSelectedItemPosition() + 1));
      req.params.put("", "");
      req.params.put("", String.valueOf(++requestSeq));
      req.params.put("", "");
      // The suitability input is attached only when onSuccess supplies one; a resend from the
      // reply dialog passes null.
      if (input != null) {
        req.params.put("", input);
      }
      DataPacket[] pks = {new DataPacket(req.toBytes())};
      registRequestListener(entrustRequest = new ValidationRequest(pks));
      sendRequest(entrustRequest);
    }
  }

  /**
   * Picks the price step for the current price, with number saying the direction: 0 or 1 for going
   * up and 2 for going down. A price strictly inside a band uses that band's step, and a price
   * equal to the lowest lower bound or the highest upper bound uses that end band's step.
   */
  public static void computePriceStep(GgtEntrustFragment fragment, int number) {
    // Reset to the text the arrow handlers test against, so the arrows stop unless a step is found
    // below.
    fragment.priceLowerLimit = "";

    String low = "";
    if (!CommonHelper.editTextEquals(fragment.priceEdit, "")) {
      String price = fragment.priceEdit.getText().toString();
      String step = "";
      if (fragment.priceLevels != null) {
        for (int i = 0; i < fragment.priceLevels.length; i++) {
          if (fragment.subtractDecimal(price, fragment.priceLevels[i][0]).doubleValue() > 0.0
              && fragment.subtractDecimal(price, fragment.priceLevels[i][1]).doubleValue() < 0.0) {
            step = fragment.priceLevels[i][2];
            break;
          }
        }
      }

      if (!step.equals("")) {//当前价格的步长不为空
        fragment.priceLowerLimit = step;
        fragment.priceStep = step;
      } else {//当前价格的步长为空,则看是否等于最低价或最高价
        String max = "";
        int pLow = 0;
        int pHigh = 0;
        if (fragment.priceLevels != null) {
          // Scans every band for the lowest lower bound and the highest upper bound, starting from
          // band 0 and remembering the indexes pLow and pHigh.
          for (int j = 0; j < fragment.priceLevels.length; j++) {
            if (j == 0) {
              low = fragment.priceLevels[j][0];
              max = fragment.priceLevels[j][1];
            }
            if (fragment.subtractDecimal(low, fragment.priceLevels[j][0]).doubleValue() > 0.0) {
              low = fragment.priceLevels[j][0];//取最低价格的stepLength
              pLow = j;
            }
            if (fragment.subtractDecimal(max, fragment.priceLevels[j][1]).doubleValue() < 0.0) {
              max = fragment.priceLevels[j][1];//取最高价格的stepLength
              pHigh = j;
            }
          }
        }
        if (fragment.subtractDecimal(price, low).doubleValue() == 0.0) {//当前价格和最低价格相等
          if (fragment.priceLevels != null && fragment.priceLevels.length > 0) {
            step = fragment.priceLevels[pLow][2];
          }
        } else if (fragment.subtractDecimal(price, max).doubleValue() == 0.0) {//当前价格和最高价格相等
          if (fragment.priceLevels != null && fragment.priceLevels.length > 0) {
            step = fragment.priceLevels[pHigh][2];
          }
        }

        if (!step.equals("")) {
          fragment.priceLowerLimit = step;
          fragment.priceStep = step;
        } else {
          // Handles a price on a boundary shared by two bands. For example, with bands 0.01-0.25
          // step 0.001 and 0.25-0.50 step 0.005, price 0.25 gets step 0.005 for number 1 and step
          // 0.001 for number 2, with priceLowerLimit 0.005, so up gives 0.255 and down gives
          // 0.249.
          if (fragment.priceLevels != null) {
            boolean s = false;
            boolean b = false;
            for (int i = 0; i < fragment.priceLevels.length; i++) {
              if (fragment.subtractDecimal(price, fragment.priceLevels[i][0]).doubleValue() >= 0.0
                  && fragment.subtractDecimal(price, fragment.priceLevels[i][1]).doubleValue() < 0.0) {
                // Going up takes the step of the band that starts at the price and stops searching
                // there.
                if (number == 0 || number == 1) {
                  step = fragment.priceLevels[i][2];
                  fragment.priceLowerLimit = step;
                  break;
                }
                fragment.priceLowerLimit = fragment.priceLevels[i][2];
                if (s) {
                  break;
                }
                b = true;
              }
              // A band that ends at the price supplies the downward step; the s and b flags stop
              // the loop once both neighbouring bands have been seen.
              if (fragment.subtractDecimal(price, fragment.priceLevels[i][0]).doubleValue() > 0.0
                  && fragment.subtractDecimal(price, fragment.priceLevels[i][1]).doubleValue() <= 0.0) {
                step = fragment.priceLevels[i][2];
                if (b) {
                  break;
                }
                s = true;
              }
            }
          }
          if (!step.equals("")) {
            fragment.priceStep = step;
          }
        }
      }
    }
  }

  @Override
  public void refreshData() {
    if (pageMode == 0) {
      if (!isVisible()) {
        return;
      }
      sortIndexes.removeAllElements();
      rowsData.removeAllElements();
      ccRows.removeAllElements();
      ccAdapter.setData(rowsData, sortIndexes);
      requestSelfList();
    } else if (pageMode == 1) {
      selfPresenter.start();
    }
  }

  /**
   * Returns a blank for zero. Otherwise it takes the digits of the absolute value, pads them
   * through concatTexts until there are more digits than decimal places, and splits them at
   * decimal positions through appendSubstringsJoined.
   */
  public String formatPrice(int value, int decimal) {
    if (value == 0) {
      return "";
    }
    String result = String.valueOf(Math.abs(value));
    while (result.length() <= decimal) {
      result = CommonHelper.concatTexts("", result);
    }
    // With no decimal places the padded digits are returned as they are.
    if (decimal == 0) {
      return result;
    }

    return CommonHelper.appendSubstringsJoined(
        result,
        decimal,
        0,
        new StringBuilder(),
        "",
        decimal);
  }

  /**
   * Each what-0 message calls requestQuote, which posts the next one, so the loop continues until
   * a call returns early or the message is removed.
   */
  public class RefreshHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        requestQuote(false);
      }
    }
  }

  public class ClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      String result = "";
      String warning = "";
      // Recomputes the downward step, subtracts it, and writes the starting text instead when the
      // result is negative.
      if (id == R.id.img_price_down) {
        if (priceLowerLimit.equals("") || priceStep.equals("")) {
          return;
        }
        String price = !CommonHelper.editTextEquals(priceEdit, "") && !CommonHelper.editTextEquals(priceEdit, "")
            ? priceEdit.getText().toString() : "";
        computePriceStep(GgtEntrustFragment.this, 2);
        String value = subtractDecimal(price, priceStep).toString();
        if (!(Float.parseFloat(value) < 0.0f)) {
          result = value;
        }
        priceEdit.setText(result);
        priceEdit.setSelection(result.length());
      } else if (id == R.id.img_price_up) {
        if (priceLowerLimit.equals("") || priceStep.equals("")) {
          return;
        }
        if (!CommonHelper.editTextEquals(priceEdit, "") && !CommonHelper.editTextEquals(priceEdit, "")) {
          result = priceEdit.getText().toString();
        }
        computePriceStep(GgtEntrustFragment.this, 1);
        String step = priceStep;
        String value = new BigDecimal(result).add(new BigDecimal(step)).toString();
        priceEdit.setText(value);
        priceEdit.setSelection(value.length());
      } else {
        int count = 0;
        // Quantity arrows move by the integer shown in the widget's getmMbgsTv view. Going down
        // clamps at 0, so 300 with a step of 500 gives 0.
        if (id == R.id.iv_num_down) {
          if (priceListWidget.getmMbgsTv().getText().toString().equals("")) {
            return;
          }
          int value = (CommonHelper.editTextEquals(quantityEdit, "") ? 0 : Integer.parseInt(quantityEdit.getText().toString()))
              - Integer.parseInt(priceListWidget.getmMbgsTv().getText().toString());
          if (value >= 0) {
            count = value;
          }
          CommonHelper.setEditTextIntText(count, "", quantityEdit);
          quantityEdit.setSelection(("" + count).length());
        } else if (id == R.id.iv_num_up) {
          if (priceListWidget.getmMbgsTv().getText().toString().equals("")) {
            return;
          }
          int current = !CommonHelper.editTextEquals(quantityEdit, "") ? Integer.parseInt(quantityEdit.getText().toString()) : count;
          // Going up adds the step to the current quantity, or to 0 when the field is blank: 300
          // plus 500 gives 800.
          int value = Integer.parseInt(priceListWidget.getmMbgsTv().getText().toString()) + current;
          CommonHelper.setEditTextIntText(value, "", quantityEdit);
          quantityEdit.setSelection(("" + value).length());
        } else if (id == R.id.btn_clear) {
          clearCodeInput(GgtEntrustFragment.this);
        } else if (id == R.id.btn_entrust) {
          if (numberPopup.isKeyboardShowing()) {
            numberPopup.hideKeyboard();
          }
          GgtEntrustFragment fragment = GgtEntrustFragment.this;
          // A code shorter than 5 characters shows error toast 1; other incomplete input shows
          // toast 0, and no accounts shows toast 2.
          if (codeEdit.getText().length() < 5) {
            showEntrustError(1);
          } else if (!CommonHelper.editTextEquals(codeEdit, "")
              && !CommonHelper.editTextEquals(priceEdit, "")
              && !CommonHelper.editTextEquals(quantityEdit, "")) {
            if (accountRows != null && accountRows.length != 0) {
              String title = buySell == 0 ? "" : "";
              DialogModel model = DialogModel.create();
              CommonHelper.addEditTextRow(codeEdit, model, "");
              CommonHelper.addTextViewRow(nameText, model, "");
              if (accountRows != null) {
                model.add("", accountRows[accountSpinner.getSelectedItemPosition()][1]);
              }
              model.add("", priceEdit.getText().toString() + "");
              CommonHelper.addEditTextRow(quantityEdit, model, "");
              // Copies the inputs the order will use before the dialog opens, so edits made while
              // it is open are not sent.
              lastPriceInput = priceEdit.getText().toString();
              lastQtyInput = quantityEdit.getText().toString();
              lastStockCode = stockCode;
              lastBuySell = buySell;
              BaseDialog dialog = new BaseDialog();
              dialog.titleText = title;
              dialog.tableMode = true;
              dialog.setTableList(model.getTableList());
              String available = availableQty;
              String quantity = quantityEdit.getText().toString();
              // Uses the first text when the quantity exceeds a known available amount; for
              // example, 500 available and 800 entered gives -300.
              dialog.content = !TextUtils.isEmpty(available)
                  && FormatUtils.parseDoubleSafe(available) - Double.parseDouble(quantity) < 0.0
                  ? ""
                  : warning;
              // Confirming is handed to QueryConfirmListener, and the order is sent only from
              // onSuccess through requestEntrustCheck.
              QueryConfirmListener listener = new QueryConfirmListener(fragment);
              dialog.confirmText = "";
              dialog.showConfirm = true;
              dialog.confirmListener = listener;
              dialog.cancelText = "";
              dialog.showCancel = true;
              dialog.cancelListener = null;
              dialog.showSafely(getActivity());
            } else {
              showEntrustError(2);
            }
          } else {
            showEntrustError(0);
          }
        } else if (id == R.id.llCapitalTab) {
          selectTab(GgtEntrustFragment.this, 0);
        } else if (id == R.id.llSelfTab) {
          selectTab(GgtEntrustFragment.this, 1);
        }
      }
    }
  }
}
