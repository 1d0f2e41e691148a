/*
 * Runs a trade entry screen for a single order. The user fills in a shareholder account, a
 * six-character stock code, price, quantity, counterparty seat, counterparty account and an
 * agreement number. Choosing or typing a code sends a stock info request, and its reply picks the
 * matching account, sets the price decimals, may prefill the price and then asks for quotes. Quote
 * replies fill in the name, the latest price and one side price. For screenId 8 and 9, edits to
 * the price send a debounced request for the available count. The confirm dialog hands off to
 * EachOtherConfirmListener, and onSuccess, from the SuitabilityFlow.TradeCallback interface, sends
 * the order while currentRequestId tracks which request is in flight.
 */
package com.android.dazhihui.ui.delegate.screen.pribera;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.CommitItem;
import app.pribera.trade.EachOtherConfirmListener;
import app.pribera.trade.EachOtherPromptTask;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class OrderWithEachOtherEntrust extends DelegateBaseActivity
      implements DzhHeader.HeaderListener, DzhHeader.OnClickListener, SuitabilityFlow.TradeCallback,
      TradeStockFuzzyQueryView.FuzzyQueryListener {
   public TextView zyjText;
   public String[] selectedAccount;
   public String codePrefix;
   /**
    * Value of field 1021 from the last successful stock info reply. queryPrices passes it to
    * Functions.buildFullCode when no market prefix is known.
    */
   public String stockCode;
   public DzhHeader header;
   public String title;
   /**
    * Background polling thread created in init; queryPrices resets its idle counter after each
    * quote request.
    */
   public PriceRefresher refresher;
   public String quoteCode;
   public String stockName;
   /**
    * Price precision and previous close from the 2939 quote reply; both feed formatPrice and
    * getPriceColor for later 2940 replies, and onDismissed resets them to zero.
    */
   public int priceScale;
   public int prevClose;
   public String latestPrice;
   public ScreenRequest quoteRequest;
   public ValidationRequest queryRequest;
   public int screenId;
   public DropDownEditTextView accountSpinner;
   public TradeStockFuzzyQueryView stockQueryView;
   public EditText quantityEdit;
   public EditText otherSeatEdit;
   public EditText otherAccountEdit;
   public EditText contractNumEdit;
   public EditText priceEdit;
   public ImageView numReduceBtn, numAddBtn, priceReduceBtn, priceAddBtn;
   public EditText availCountEdit;
   public TextView availCountName;
   public LinearLayout availCountLayout;
   public LinearLayout priceShowLayout, latestPriceLayout, mBuyPriceLayout;
   public TextView latestPriceText;
   public String currentCode = "";
   public String limitPrice = "";
   public String initialCode = null;
   public String initialAccount = null;
   public String operateLabel = "";
   /**
    * Identifier of the request in flight, or -1: 11102 for stock info, 12124 for available count,
    * 12526 for the order; handleResponse and netException reset it, and netException and onKeyDown
    * branch on it.
    */
   public int currentRequestId = -1;
   /**
    * Digits after the decimal point for the price step buttons; 3 gives a 0.001 step, any other
    * value 0.01. Set from field 3801 of the stock info reply, or from the quote precision on the
    * special market.
    */
   public int priceDecimals = 2;
   public String inputCode = "";
   public String lastInputCode = "";
   /**
    * False until a 2939 reply arrives, so queryPrices asks for the static quote header only once
    * per selected stock; onDismissed clears it again.
    */
   public boolean quoteReceived = false;

   /**
    * True only for broker type 8661, which takes decimals and the default price from the quote
    * reply instead of the stock info reply and skips the market support checks.
    */
   public boolean isSpecialMarket = false;

   /**
    * Lets the first qualifying price edit query the available count at once; later edits are
    * debounced until onDismissed sets this back to true.
    */
   public boolean isManuEditing = true;

   public boolean isBjs = false;

   /** 查询可用数量 */
   public Handler availCountHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg.what == 1) {
            currentRequestId = 12124;

            selectedAccount = getSelectedAccount();
            String price = "", dirName = "";
            if (CommonHelper.editTextLength(priceEdit) > 0) {
               price = priceEdit.getText().toString();
            }
            // Only screens 8 and 9 have an available count; they differ only in the value sent as
            // field 1026.
            if (screenId == 8) {
               dirName = "78";
            } else if (screenId == 9) {
               dirName = "79";
            } else {
               return;
            }

            // 定义请求协议
            RequestPacket request = TradeManager.createRequest("12124");

            // 参数
            request.params.put("1026", dirName);
            // Columns 0 and 1 of the chosen account row; getSelectedAccount gives empty strings
            // here when the account table is empty.
            request.params.put("1021", selectedAccount[0]);
            request.params.put("1019", selectedAccount[1]);

            request.params.put("1036", currentCode);
            request.params.put("1041", price);
            DataPacket[] packets = new DataPacket[] { new DataPacket(
                  request.build()) };
            queryRequest = new ValidationRequest(packets);
            registRequestListener(queryRequest);
            // queryRequest keeps the handle so handleResponse can recognise the reply by identity.
            sendRequest(queryRequest, true);
         }
      }
   };

   /**
    * Loop condition of PriceRefresher; its thread keeps polling until this turns true.
    */
   public boolean stopped = false;
   public ValidationRequest stockInfoRequest = null;
   public ValidationRequest entrustRequest = null;

   @Override
   public void init(Bundle bundle) {
       if (AppConfig.getBrokerType() == 8661) {
           isSpecialMarket = true;
       }

      refresher = new PriceRefresher();

      Bundle bundleBuild = getIntent().getExtras();

      // Extras must be present; screenId decides the button style, the available count row, which
      // side price is shown and the order subtype.
      screenId = bundleBuild.getInt("screenId");
      initialCode = bundleBuild.getString("scode");
      initialAccount = bundleBuild.getString("saccount");
      title = bundleBuild.getString("name");
      isBjs = bundleBuild.getBoolean("");

      operateLabel = screenId != 6 && screenId != 8 ? "" : "";

      setContentView(R.layout.order_eachother_layout);

      header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
      header.setup(this, this);

      TextView tv = (TextView) findViewById(R.id.operate_num_text);
      tv.setText((operateLabel + ""));

      // 股东帐号
      ArrayList<String> list = new ArrayList<>();
      if (TradeManager.accountTable != null) {
         StringBuilder buffer;
         // Builds the account spinner items from TradeManager.accountTable; the loop step is
         // CommonHelper.appendAndRecordSum, which receives the buffer, the row's column 1 and the
         // list, and whose return value becomes the next index.
         for (int j = 0; j < TradeManager.accountTable.length;
               j = CommonHelper.appendAndRecordSum(buffer, TradeManager.accountTable[j][1], list, j, 1)) {
            buffer = new StringBuilder();
            CommonHelper.appendTexts(TradeManager.accountTable[j][0], buffer, "");
         }
      }
      accountSpinner = (DropDownEditTextView) findViewById(R.id.account_spinner1);
      accountSpinner.setVisibility(View.VISIBLE);
      accountSpinner.setEditable(false);
      accountSpinner.setItems(list, 0, true);

      Button btn = (Button) findViewById(R.id.operate_btn);
      if (operateLabel != null) {
         btn.setText(operateLabel);
      }

      stockQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.fuzzy_query_code);
      stockQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
      stockQueryView.setTradeStockFuzzyQueryListener(this);

      // Screens 6 and 8 use the buy style button, all other screens the sell style.
      if (screenId == 6 || screenId == 8) {
         btn.setBackgroundResource(R.drawable.wt_button_buy);
      } else {
         btn.setBackgroundResource(R.drawable.wt_button_sell);
      }
      btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // All five fields must be non-empty before the six-character code check; either
            // failure shows a toast and returns without building the dialog.
            if (stockQueryView.getmEtCode().getText().length() == 0 || contractNumEdit.getText().length() == 0
                    || quantityEdit.getText().length() == 0 || otherSeatEdit.getText().length() == 0
                    || otherAccountEdit.getText().length() == 0) {
               showShortToast("" +
                       "　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
               return;
            } else if (stockQueryView.getmEtCode().getText().length() != 6) {
               showShortToast("");
               return;
            }
            // The dialog summarises account, name, code, quantity and price; confirming passes
            // this screen to EachOtherConfirmListener, which continues the order flow.
            DialogModel model = DialogModel.create();
            model.add("", accountSpinner.getCurrentItem());
            model.add("", stockQueryView.getStockName());
            CommonHelper.addCodeRow(stockQueryView, model, "");
            CommonHelper.addEditRow(quantityEdit, model, "");
            CommonHelper.addEditRowForDialog(priceEdit, model, "");
            BaseDialog dialog = new BaseDialog();
            dialog.setTitleText(operateLabel + "");
            dialog.setTableList(model.getTableList());
            dialog.setConfirmButton(getString(R.string.confirm),
                  new EachOtherConfirmListener(OrderWithEachOtherEntrust.this));
            dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.display(OrderWithEachOtherEntrust.this);
         }
      });

      availCountEdit = (EditText) findViewById(R.id.et_ava_count);
      availCountName = (TextView) findViewById(R.id.tv_ava_count_name);
      availCountLayout = (LinearLayout) findViewById(R.id.ll_ava_count);
      if (screenId == 8) {
         availCountLayout.setVisibility(View.VISIBLE);
         availCountName.setText("");
      } else if (screenId == 9) {
         availCountLayout.setVisibility(View.VISIBLE);
         availCountName.setText("");
      }

      quantityEdit = (EditText) findViewById(R.id.stock_operate_et);
      priceEdit = (EditText) findViewById(R.id.price_et);
      numReduceBtn = (ImageView) findViewById(R.id.num_reduce_btn);
      numAddBtn = (ImageView) findViewById(R.id.num_add_btn);
      priceReduceBtn = (ImageView) findViewById(R.id.price_reduce_btn);
      priceAddBtn = (ImageView) findViewById(R.id.price_add_btn);
      contractNumEdit = (EditText) findViewById(R.id.contract_num_et);
      otherSeatEdit = (EditText) findViewById(R.id.other_xiwei_et);
      otherAccountEdit = (EditText) findViewById(R.id.other_account_et);
      Button clearBtn = (Button) findViewById(R.id.clear_btn);
      clearBtn.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            clearAll(OrderWithEachOtherEntrust.this);
         }
      });

      priceEdit.addTextChangedListener(new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) { }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) { }

         @Override
         public void afterTextChanged(Editable s) {
            // The first edit with a price and a code on screen 8 or 9 posts message 1 at once and
            // clears isManuEditing, and the return skips the delayed post below.
            if (isManuEditing) {
               if ((screenId == 8 || screenId == 9) && s.length() > 0
                       && CommonHelper.queryCodeLength(stockQueryView) > 0) {
                  availCountHandler.sendEmptyMessage(1);
                  isManuEditing = false;
                  return;
               }
            }
            // Later edits cancel any pending message 1 and post a new one 2000 ms ahead; after the
            // first immediate query, three more keystrokes within 2 s lead to a single request 2 s
            // after the last one.
            if ((screenId == 8 || screenId == 9) && s.length() > 0
                    && CommonHelper.queryCodeLength(stockQueryView) > 0) {
               availCountHandler.removeMessages(1);
               availCountHandler.sendEmptyMessageDelayed(1, 2000);
            }
         }
      });
      numReduceBtn.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // The step buttons act only once a full six-character code is known.
            if (currentCode.length() != 6) {
               return;
            }
            if (CommonHelper.queryCodeLength(stockQueryView) > 0) {
               int quantity;
               String quantityText = quantityEdit.getText().toString();
               if (quantityText == null || CommonHelper.editTextEquals(quantityEdit, "")) {
                  return;
               } else {
                  quantity = CommonHelper.parseEditInt(quantityEdit);
               }

               // Codes starting with 83, 43, 82 or 87 step by 1000, others by 100; on "430001"
               // 2500 becomes 1500, on a code starting with 60 250 becomes 150, and a quantity
               // below the step, such as 50, is left as is.
               if (currentCode.substring(0, 2).equals("83")
                       || currentCode.substring(0, 2).equals("43")
                       || currentCode.substring(0, 2).equals("82")
                       || currentCode.substring(0, 2).equals("87")) {
                  if (quantity >= 1000) {
                     quantityEdit.setText(quantity - 1000 + "");
                  }
               } else {
                  if (quantity >= 100) {
                     quantityEdit.setText(quantity - 100 + "");
                  }
               }
            }

         }
      });
      numAddBtn.setOnClickListener(new View.OnClickListener() {
         // Listener field reused across clicks; it only holds the parsed quantity.
         int quantity;

         @Override
         public void onClick(View v) {
            if (currentCode.length() != 6) {
               return;
            }
            if (CommonHelper.queryCodeLength(stockQueryView) > 0) {
               String quantityText = quantityEdit.getText().toString();
               // An empty quantity is set to one step, 1000 or 100 by the same prefix rule,
               // instead of being added to.
               if (quantityText == null || CommonHelper.editTextEquals(quantityEdit, "")) {
                  if (currentCode.substring(0, 2).equals("83")
                          || currentCode.substring(0, 2).equals("43")
                          || currentCode.substring(0, 2).equals("82")
                          || currentCode.substring(0, 2).equals("87")) {
                     quantityEdit.setText("1000");
                  } else {
                     quantityEdit.setText("100");
                  }
                  return;
               } else {
                  quantity = CommonHelper.parseEditInt(quantityEdit);
               }
               if (currentCode.substring(0, 2).equals("83")
                       || currentCode.substring(0, 2).equals("43")
                       || currentCode.substring(0, 2).equals("82")
                       || currentCode.substring(0, 2).equals("87")) {
                  quantityEdit.setText(quantity + 1000 + "");
               } else {
                  quantityEdit.setText(quantity + 100 + "");
               }
            }

         }
      });
      priceReduceBtn.setOnClickListener(new View.OnClickListener() {
         double price;

         @Override
         public void onClick(View v) {
            if (currentCode.length() != 6) {
               return;
            }
            if (CommonHelper.queryCodeLength(stockQueryView) > 0) {
               String priceText = priceEdit.getText().toString();
               if (priceText == null || CommonHelper.editTextEquals(priceEdit, "")) {
                  return;
               } else {
                  price = CommonHelper.parseEditDouble(priceEdit);
               }

               // Zero or negative prices are left unchanged.
               if (price > 0) {
                  // priceDecimals 3 uses a 0.001 step with pattern "0.000"; 2 and every other
                  // value use 0.01 and "0.00".
                  switch (priceDecimals) {
                     case 2:
                        CommonHelper.setDiffText(price, 0.01, "0.00", priceEdit);
                        break;
                     case 3:
                        CommonHelper.setDiffText(price, 0.001, "0.000", priceEdit);
                        break;
                     default:
                        CommonHelper.setDiffText(price, 0.01, "0.00", priceEdit);
                        break;
                  }
               }
            }
         }
      });
      priceAddBtn.setOnClickListener(new View.OnClickListener() {
         double price;

         @Override
         public void onClick(View v) {
            if (currentCode.length() != 6) {
               return;
            }
            if (CommonHelper.queryCodeLength(stockQueryView) > 0) {
               // An empty price becomes "0.01" whatever priceDecimals is.
               if (priceEdit.getText().toString() == null || CommonHelper.editTextEquals(priceEdit, "")) {
                  priceEdit.setText("0.01");
                  return;
               } else {
                  price = CommonHelper.parseEditDouble(priceEdit);
               }

               // Same step choice as the reduce button: 0.001 for three decimals, otherwise 0.01.
               switch (priceDecimals) {
                  case 2:
                     CommonHelper.setSumText(price, 0.01, "", priceEdit);
                     break;
                  case 3:
                     CommonHelper.setSumText(price, 0.001, "", priceEdit);
                     break;
                  default:
                     CommonHelper.setSumText(price, 0.01, "", priceEdit);
                     break;
               }
            }

         }
      });
      // A code passed in the extras is shown and its stock info requested straight away.
      if (initialCode != null) {
         stockQueryView.setStockCode(initialCode);
         currentCode = initialCode;
         queryStockInfo();
      }

      priceShowLayout = (LinearLayout) findViewById(R.id.ll_price_show);
      latestPriceLayout = (LinearLayout) findViewById(R.id.ll_zjcjj);
      mBuyPriceLayout = (LinearLayout) findViewById(R.id.ll_zyj);
      latestPriceText = (TextView) findViewById(R.id.tv_zjcjj);
      zyjText = (TextView) findViewById(R.id.tv_zyj);
      // The latest and side price rows exist only when prices are shown; tapping either copies its
      // text into the price field unless it is empty or "--".
      if (AppConfig.isPriceShown()) {
         priceShowLayout.setVisibility(View.VISIBLE);
         latestPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!CommonHelper.isTextEmpty(latestPriceText)
                     && !CommonHelper.textEqualsReversed(latestPriceText, "--")) {
                  CommonHelper.copyTextToEdit(latestPriceText, priceEdit);
               }
            }
         });
         mBuyPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!CommonHelper.isTextEmpty(zyjText) && !CommonHelper.textEqualsReversed(zyjText, "--")) {
                  CommonHelper.copyTextToEdit(zyjText, priceEdit);
               }
            }
         });
      }

      clearInputFields();
   }

   /**
    * Static wrapper used by the clear button listener.
    */
   public static void clearAll(OrderWithEachOtherEntrust orderWithEachOtherEntrust) {
	   orderWithEachOtherEntrust.clearInputFields();
   }

   @Override
	public void onTimeout() {
		promptTrade("网络或接口异常，适当性检查中断");
	}
   
   @Override
   public boolean OnChildClick(View v) {
      // Header children carry integer tags; tag 0 closes the screen, others are ignored.
      int id = (Integer) v.getTag();
      switch (id) {
         case 0:// 返回
            finish();
            break;
         default:
            break;
      }
      return false;
   }
   
	@Override
	public void getTitle(DzhHeader dzhHeader) {
		header = dzhHeader;

	}
	
   @Override
   public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {

      String headerTitle = title;

      // Header uses style 40 and the "name" extra as its title, and routes child clicks to
      // OnChildClick.
      headerParams.style = 40;
      headerParams.title = headerTitle;
      headerParams.childClickListener = this;
   }

   @Override
   public void changeLookFace(LookFace lookFace) {
      // 使用换肤功能
      super.changeLookFace(lookFace);
      header.refreshLookFace();

   }
   
   
   @Override
   public void onStockSelected(CommitItem stockCodeName,
           boolean isSimCode) {
       // The market prefix is stripped for currentCode, and the first two characters of the full
       // code become codePrefix for queryStockInfo and queryPrices; a code of two characters or
       // fewer leaves codePrefix unchanged.
       currentCode = Functions.stripMarketCode(stockCodeName.code);
       if (stockCodeName.code.length() > 2) {
           codePrefix = stockCodeName.code.substring(0, 2);
       }
       queryStockInfo();
   }

   @Override
   public void handleResponse(Requestable request, Response response) {
      // Any reply clears the in-flight id before it is dispatched.
      currentRequestId = -1;
      super.handleResponse(request, response);
      if (response == null) {
         return;
      }

      // Packet replies are quote data matched by payload code; ResponsePacket replies are trade
      // data matched by request identity.
      if (response instanceof Packet) {
         Packet responseData = (Packet) response;
         Packet.Payload pay = responseData.payload;
         if (pay != null) {
            switch (pay.code) {
               // Static quote header: code, name, price precision and previous close are kept; the
               // other reads only skip fields, so their order must match the payload layout.
               case 2939: {
                  if (pay.data != null) {
                     if (pay.data.length > 0) {
                        PacketReader reader = new PacketReader(pay.data);

                        // 代码
                        quoteCode = reader.readString();
                        // 名字
                        stockName = reader.readString();
                        reader.readSignedByte();
                        // 精度
                        priceScale = reader.readSignedByte();
                        reader.readShort();
                        // 昨收
                        prevClose = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readSignedByte();

                        reader.readInt();

                        int type = reader.readSignedByte();

                        reader.close();

                        if ((3 == type) || quoteCode.startsWith("")) {
                           if (AppConfig.isSpecialAccountEnabled()
                                 && !TradeManager.isLoggedIn() && isBjs) {
                              accountSpinner.setDefaultItem("", "");
                           }
                        }

                        // 名字显示
                        stockQueryView.setStockName(stockName);

                        // On the special market the quote precision also sets the price step.
                        if (isSpecialMarket) {
                           priceDecimals = priceScale;
                        }
                        // From now on queryPrices asks only for 2940.
                        quoteReceived = true;

                        if (AppConfig.getBrokerType() != 8661) {
                           if (!isBjs && ((Functions.safeString(stockCode).equals("23"))
                                 || (3 == type) || quoteCode.startsWith(""))) {
                              showDisableTipDialog();
                           } else if (isBjs
                                 && !(Functions.safeString(stockCode).equals("23"))
                                 && !quoteCode.startsWith("")
                                 && quoteCode.startsWith("")
                                 && !((3 == type))) {
                              showDisableTipDialog();
                           }
                        }
                     }
                  }
                  return;
               }
               // Dynamic quote: the latest price, then size price and volume pairs, each formatted
               // with priceScale and coloured against prevClose.
               case 2940: {// 取行情返回
                  if (pay.data != null) {
                     if (pay.data.length > 0) {

                        PacketReader reader = new PacketReader(pay.data);

                        int type = reader.readSignedByte();
                        // 最新
                        int last = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();

                        // For payload type 1 the reader is first handed to
                        // CommonHelper.flushThrice, before the short and the pair count are read.
                        if(type == 1)
                        {
                           CommonHelper.flushThrice(reader);
                        }

                        reader.readShort();
                        // 个数
                        int size = reader.readShort();

                        String[] sBuyPrice = new String[size];
                        String[] sBuyLot = new String[size];
                        int[] ncolor = new int[size];

                        // 数据
                        int priceTmp, tmp;
                        for (int i = 0; i < size; i++) {
                           priceTmp = reader.readInt();
                           tmp = reader.readInt();
                           // 价格
                           sBuyPrice[i] = formatPrice(priceTmp, priceScale);
                           // 数量
                           sBuyLot[i] = CommonHelper.concatInt(tmp, "");
                           // 颜色
                           ncolor[i] = getPriceColor(
                                 priceTmp, prevClose);
                        }
                        reader.close();

                        if (currentCode == null) {
                           return;
                        }

                        String my_mbjg = "";
                        int color = 0;
                        String my_mrjg = "";
                        int color1 = 0;
                        // Only i == 0 does work, so the two picked entries sit at size/2 - 1 and
                        // size/2; with 10 pairs these are indices 4 and 5. With fewer than 2 pairs
                        // both strings stay empty and both colours 0.
                        for (int i = 0; i < size / 2; i++) {
                           if (i == 0) {
                              color = ncolor[size / 2 - 1 - i];
                              my_mbjg = sBuyPrice[size / 2 - 1 - i];
                              color1 = ncolor[size / 2 + i];
                              my_mrjg = sBuyPrice[size / 2 + i];
                           }
                        }
                        latestPrice = formatPrice(last, priceScale);

                        if (AppConfig.isPriceShown()) {
                           latestPriceText.setText(latestPrice);
                           latestPriceText.setTextColor(getPriceColor(last, prevClose));

                           // Screen 6 shows the entry at size/2 - 1, every other screen the one at
                           // size/2.
                           if (screenId == 6) {
                              zyjText.setText(my_mbjg);
                              zyjText.setTextColor(color);
                           } else {
                              zyjText.setText(my_mrjg);
                              zyjText.setTextColor(color1);
                           }
                        }

                        // On the special market an empty price field is filled by
                        // TradeManager.buildPriceText from the latest price, the two side prices
                        // and the previous close.
                        if (isSpecialMarket) {
                           if (0 == CommonHelper.editTextLength(priceEdit)) {
                              limitPrice = latestPrice;
                              String priceText = TradeManager.buildPriceText(
                                    operateLabel,
                                    my_mrjg, my_mbjg,
                                    limitPrice,
                                    formatPrice(prevClose, priceScale));
                              priceEdit.setText(priceText);
                           }
                        }
                     }
                  }
                  return;
               }
            }
         }
      }

      if (response instanceof ResponsePacket) {
         ResponsePacket responseData = (ResponsePacket) response;
         DataPacket data = responseData.message;
         if (!DataPacket.checkConnected(data, this)) {
            return;
         }
			// Stock info reply: a failure clears the shown name, while an empty result or a blank
			// field 1036 just ends handling.
			if (request == stockInfoRequest) {
				RequestPacket requestPacket = RequestPacket.parse(data.payload);
				String key = DataBuffer.extractKey(data.payload);

				if (!requestPacket.isSuccess()) {
					stockQueryView.setStockName("");
					return;
				}
				int count = requestPacket.size();
				if (count == 0) {
					return;
				}
				if (requestPacket.getString(0, "1036").equals("")) {
					return;
				}
				String stockType = requestPacket.getString(0, "1021");
				// Outside broker 8661, a market type that Functions.isSupportedMarket rejects
				// blocks the trade with a tip when prices are shown.
				if (AppConfig.getBrokerType() != 8661) {
					if (AppConfig.isPriceShown() && !Functions.isSupportedMarket(stockType)) {
						showDisableTipDialog();
						return;
					}
				}
				// 查询成功，股东账号赋值
				int len = TradeManager.accountTable.length;
				boolean isEqual = false;
				for (int j = 0; j < len; j++) {
					if (TradeManager.accountTable[j][0].equals(stockType)) {
						String flag = TradeManager.accountTable[j][2];
						if (flag != null && (flag.equals("1"))) {
							accountSpinner.setItems(accountSpinner.getDataList(), j, false);
							isEqual = true;
							break;
						} else {
							accountSpinner.setItems(accountSpinner.getDataList(), j, false);
						}
					}
				}
				// 没有标记为"1"的帐户时，取第一个匹配的帐户
				if (!isEqual) {
					for (int j = 0; j < len; j++) {
						if (TradeManager.accountTable[j][0].equals(stockType)) {
							accountSpinner.setItems(accountSpinner.getDataList(), j, false);
							break;
						}
					}
				}

				// 按帐户匹配
				if (initialAccount != null && !initialAccount.equals("")) {
					for (int i = 0; i < TradeManager.accountTable.length; i++) {
						String[] strs = TradeManager.accountTable[i];
						if (initialAccount.equals(strs[1])) {
							accountSpinner.setItems(accountSpinner.getDataList(), i, false);
							break;
						}
					}
				}

				stockCode = requestPacket.getString(0, "1021");
				stockQueryView.setStockName(requestPacket.getString(0, "1037"));

				// Decimals come from field 3801, defaulting to 2 when absent or not a number; with
				// the price field empty it is prefilled by TradeManager.buildPriceRange from
				// fields 1156, 1167, 1181 and 1178 scaled to those decimals.
				if (!isSpecialMarket) {
					String deci = requestPacket.getStringByKey(key, "3801");
					int deciint = 2;
					try {
						if (deci != null) {
							deciint = Integer.parseInt(deci);
						}
					} catch (Exception e) {
					}
					priceDecimals = deciint;
					if (0 == CommonHelper.editTextLength(priceEdit)) {
						String my_zgsj = TradeManager.scalePriceText(
								requestPacket.getString(0, "1181"), deciint);
						String my_zdsj = TradeManager.scalePriceText(
								requestPacket.getString(0, "1178"), deciint);
						
						String my_zg = TradeManager.formatNumber(my_zgsj);
						String my_zd = TradeManager.formatNumber(my_zdsj);
						limitPrice = my_zg;
						String my_jk = TradeManager.scalePriceText(
								requestPacket.getString(0, "1156"), deciint);
						String my_zs = TradeManager.scalePriceText(
								requestPacket.getString(0, "1167"), deciint);

						String priceText = TradeManager.buildPriceRange(operateLabel,my_jk, my_zs,my_zg, my_zd);
								
						priceEdit.setText(priceText);
					}
					// Quotes are requested here only when prices are shown, but always on the
					// special market, whose default price comes from the quote reply.
					if (AppConfig.isPriceShown()) {
						queryPrices(false);
					}
				} else {
					queryPrices(false);
				}
				
			} else if (request == queryRequest) {

					// Available count reply fills the count from field 1462, or an empty string if
					// it is absent.
					RequestPacket requestPacket = RequestPacket.parse(data.payload);

					if (!requestPacket.isSuccess()) {
							return;
					}
					int count = requestPacket.size();
					if (count > 0) {
						String availCont = requestPacket.getStringOr(0, "1462", "");
						availCountEdit.setText(availCont);
					}
				} else if (request == entrustRequest) {
					// Order reply: the inputs are cleared again, then either the error text or the
					// contract number from field 1042 is shown.
					clearInputFields();
					RequestPacket requestPacket = RequestPacket.parse(data.payload);

					if (!requestPacket.isSuccess()) {
						promptTrade(requestPacket.getErrorMessage());
						return;
					}

					promptTrade("委托请求提交成功。合同号为：" + requestPacket.getString(0, "1042"));
				}
			}
		}

   @Override
   public void netException(Requestable request, Exception e) {
      super.netException(request, e);
      // 11102 and 12124 failures show a prompt with an empty message, a 12526 failure shows the
      // escaped text below, and other ids show nothing.
      int requestId = currentRequestId;
      if (requestId != 11102 && requestId != 12124) {
         if (requestId == 12526) {
            runOnUiThread(new EachOtherPromptTask(this,
                  "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u8be2\u5f53\u65e5\u59d4\u6258\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 "));
         }
      } else {
         runOnUiThread(new EachOtherPromptTask(this, ""));
      }
      currentRequestId = -1;
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_SEARCH) {
          startActivity(SearchStockScreen.class);
       }
       // While an order request is in flight, back shows a tip and returns false without calling
       // super, so the screen stays open.
       if (keyCode == KeyEvent.KEYCODE_BACK && currentRequestId == 12526) {
          showTipDialog("委托请求已发送，请查询当日委托，确认是否成功提交",
                true);
          return false;
       }
       return super.onKeyDown(keyCode, event);
    }

	/**
	 * 适当性检查上下步操作
	 */
	@Override
	public void onResume() {
		super.onResume();

		// When auto refresh is on and this screen is the flow's registered callback
		// mid-navigation, resuming moves the flow to its next step.
		if (AppConfig.isAutoRefreshEnabled()) {
			if (this == SuitabilityFlow.getInstance().callback) {
				if (SuitabilityFlow.getInstance().isNavigating) {
					SuitabilityFlow.getInstance().proceedNextStep();
				}
			}
		}
	}

   @Override
   public void onQueryNeeded(String code) {
      // Called by the query view with a bare code; codePrefix keeps its earlier value.
      currentCode = code;
      queryStockInfo();
   }

   @Override
   public void onInputChanged(CharSequence s) {
   }

   @Override
   public void onError(String content) {
      // A null message skips the prompt, but the inputs are cleared in either case.
      if (content != null) {
         promptTrade(content);
      }
      clearInputFields();
   }

   @Override
   public void onDismissed() {
      // Resets code, prefix, price, quantity, quote state and price displays so the next stock
      // starts fresh, including isManuEditing so the next price edit queries at once; the flow
      // state is cleared as well.
      currentCode = "";
      codePrefix = "";
      priceEdit.setText("");
      quantityEdit.setText("");

      quoteReceived = false;
      latestPrice = null;

      priceScale = 0;
      prevClose = 0;

      availCountEdit.setText("");

      isManuEditing = true;

      latestPriceText.setText("");
      latestPriceText.setTextColor(Color.GRAY);
      zyjText.setText("");
      zyjText.setTextColor(Color.GRAY);
      if (isBjs && AppConfig.isSpecialAccountEnabled()
            && !TradeManager.isLoggedIn()) {
         accountSpinner.setDefaultItem("","");
      }

      SuitabilityFlow.getInstance().clearState();
   }

   @Override
   public void onSuccess(String ds) {
      submitEntrust(ds);
   }

   /**
    * Called with the value from the flow; all fields are read into the request before they are
    * cleared, so the clear at the end does not change what is sent.
    */
   public void submitEntrust(String ds) {
      currentRequestId = 12526;

      selectedAccount = getSelectedAccount();
      String stkCode = CommonHelper.stockInputText(stockQueryView);
     
       String priceText = priceEdit.getText().toString();
       String qty = quantityEdit.getText().toString();

      String subType;
      // Screens 6, 7, 8 and 9 map to subtypes "87" to "90"; any other screen sends an empty
      // subtype.
      switch (screenId) {
         case 6:
            subType = "87";
            break;
         case 7:
            subType = "88";
            break;
         case 8:
            subType = "89";
            break;
         case 9:
            subType = "90";
            break;
         default:
            subType = "";
            break;
      }

      // 定义请求协议
      RequestPacket request = TradeManager.createRequest("12526");

      // 参数
      request.params.put("1026", subType);
      request.params.put("1021", selectedAccount[0]);
      request.params.put("1019", selectedAccount[1]);
      
      request.params.put("1036", stkCode);
      request.params.put("1041", priceText);
      request.params.put("1040", qty);
      
      String otherSeat	= otherSeatEdit.getText().toString();
      String otherAccount = otherAccountEdit.getText().toString();
      String contractNum	= contractNumEdit.getText().toString();
      String report = "";
      String reppackt = "";
      request.params.put("1059", otherSeat);
      request.params.put("1347", contractNum);
      request.params.put("2324", otherAccount);
      request.params.put("2325", report);
      request.params.put("1024", reppackt);
      
      // ds is added as field 6225 only when it is not null.
      if (ds != null) {
         request.params.put("6225", ds);
      }

      DataPacket[] packets = new DataPacket[] { new DataPacket(
            request.build()) };
      entrustRequest = new ValidationRequest(packets);
      registRequestListener(entrustRequest);
      sendRequest(entrustRequest, true);

      // Clears the code, seat, counterparty account and agreement fields right after sending;
      // price and quantity stay.
      clearInputFields();
   }

   /**
    * Clears only the code view and the three counterparty fields, leaving price, quantity and
    * available count as they are.
    */
   public final void clearInputFields() {
      stockQueryView.clearText();
      otherSeatEdit.setText("");
      otherAccountEdit.setText("");
      contractNumEdit.setText("");
   }

    /**
     * Returns the account table row at the spinner position, whose column 0 is matched against
     * field 1021 and column 1 against the passed-in account; an empty table gives three empty
     * strings. Expects TradeManager.accountTable to be non-null.
     */
    public final String[] getSelectedAccount() {
      int position = accountSpinner.getSelectedItemPosition();
      if (TradeManager.accountTable.length == 0) {
         return new String[] { "", "", "" };
      }
      return TradeManager.accountTable[position];
   }

   /**
    * A null code is a no-op; sends the code and prefix with the flag false, the same flag
    * queryPrices calls showProgress.
    */
   public void queryStockInfo() {
      if (currentCode == null) {
         return;
      }
      currentRequestId = 11102;
      
      // 定义请求协议
      RequestPacket request = TradeManager.createRequest("11102");

      String marketCode = Functions.safeString(codePrefix);
      request.params.put("1003", marketCode);
      String stockCode = currentCode;
      request.params.put("1036", stockCode);
      
      DataPacket[] packets = new DataPacket[] { new DataPacket(
            request.build()) };
      stockInfoRequest = new ValidationRequest(packets);
      registRequestListener(stockInfoRequest);
      sendRequest(stockInfoRequest, false);
   }

   /** 弹出不支持该交易类型的提示框 */
   public final void showDisableTipDialog() {
      // Non-cancelable dialog whose text depends on isBjs; confirming clears the code field.
      BaseDialog dialog = new BaseDialog();
      
	  if (isBjs) {
		  dialog.content = getResources().getString(R.string.bjs_disable_other_trade_type_tip);
	  } else {
		  dialog.content = getResources().getString(R.string.threeban_disable_other_trade_type_tip);
	  }
	  
      BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
         @Override
         public void onListener() {
        	 stockQueryView.clearText();
         }
      };

      dialog.confirmText = "";
      dialog.confirmVisible = true;
      dialog.confirmListener = listener;
      dialog.setCancelable(false);
      dialog.display(this);
   }

   /** 根据价格差值返回字体颜色 */
   public final int getPriceColor(int currentValue, int baseline) {
      // Example: 1050 against a baseline of 1000 is red, 1000 is gray and 950 is green.
      if (currentValue > baseline) {
         return Color.RED;
      }
      if (currentValue == baseline) {
         return Color.GRAY;
      }
      return getResources().getColor(R.color.dzh_green);
   }

   /** 获得卖一卖五买一买五中， 最新价格 */
   public void queryPrices(boolean showProgress) {
      // Does nothing unless trading is ready and a code is present. The full code is codePrefix
      // plus the code, or Functions.buildFullCode with stockCode when no prefix is known; the
      // first call per stock sends 2939 and 2940 together, later calls only 2940, and each call
      // resets the refresher's idle counter.
      if (!TradeManager.isTradeReady()) {
         return;
      }
      if (currentCode == null
            || 0 == CommonHelper.queryCodeLength(stockQueryView)) {
         return;
      }

      String code;
      if ((codePrefix == null ? "" : codePrefix).length() > 0) {
         code = CommonHelper.appendTwoTexts(new StringBuilder(), codePrefix, currentCode);
      } else {
         code = Functions.buildFullCode(currentCode, stockCode);
      }

      PacketWriter[] writers;
      if (!quoteReceived) {
         writers = new PacketWriter[2];
         // 取行情
         writers[0] = new PacketWriter(2939);
         writers[1] = CommonHelper.setNameAndCreate(writers[0], code, 2940);
         writers[1].writeString(code);
      } else {
         writers = new PacketWriter[1];
         writers[0] = new PacketWriter(2940);
         writers[0].writeString(code);
      }
      quoteRequest = new ScreenRequest(writers);
      registRequestListener(quoteRequest);
      sendRequest(quoteRequest, showProgress);

      refresher.idleTicks = 0;
   }

	/**
	 * 格式化价格显示
	 * 
	 * @param value
	 *            原始值
	 * @param scale
	 *            价格精度
	 * @return 格式化后的字符串
	 */
	public String formatPrice(int value, int scale) {
		// Zero prints "--"; the sign is dropped by Math.abs, the loop repeats the helper call
		// until the digits are longer than scale, and a non-zero scale hands them with the scale
		// to CommonHelper.appendSubstringsJoined.
		if (0 == value) {
			return "--";
		}
		String ret = String.valueOf(Math.abs(value));
		while (ret.length() <= scale) {
			ret = CommonHelper.concatTexts("", ret);
		}
		return scale != 0 ? CommonHelper.appendSubstringsJoined(ret, scale, 0,
				new StringBuilder(), "", scale) : ret;
	}

   /** 定时检查是否需要重新查询代码 */
   public class PriceRefresher extends Thread {
      /** 计时器 */
      public int tickCount = 0;
      public boolean hasNewCode = false;
      /** 最后动作发生后，过去了的时间片个数 */
      public int idleTicks = 0;
      /**
       * When true and the code field holds six characters, the loop sends queryStockInfo and
       * clears it.
       */
      public boolean refreshPending = false;

      @Override
      public void run() {
         // Polls every 100 ms until stopped is true; an interrupt is only logged and the loop goes
         // on, and tickCount and idleTicks count the 100 ms slices.
         while (!stopped) {
            // Only when tickCount is exactly 20 is a changed inputCode copied to lastInputCode.
            if (hasNewCode && tickCount == 20 && !inputCode.equals(lastInputCode)) {
               lastInputCode = inputCode;
            }
            // Reads the refresher field on every pass, so a replaced refresher is the one checked
            // and reset.
            PriceRefresher current = refresher;
            if (current != null && current.refreshPending
                  && stockQueryView.getmEtCode().getText().toString().length() == 6) {
               queryStockInfo();
               current = refresher;
               current.idleTicks = 0;
               current.refreshPending = false;
            }

            try {
               Thread.sleep(100);
            } catch (InterruptedException e) {
               Functions.log("OrderWithEachOtherEntrust", e.toString());
            }
            // 计数器累加
            tickCount++;
            idleTicks++;
         }
      }
   }
}
