package app.trade.newstock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.SecureKeyboardController;
import app.web.WebNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class NewStockApplyFragment extends TradeBaseTableFragment
{
  public ValidationRequest applyRequest;
  public ValidationRequest accountRequest;
  public ValidationRequest submitRequest;
  public ValidationRequest signSubmitRequest;
  public ValidationRequest signStatusRequest = null;
  public ValidationRequest signDetailRequest = null;
  public ValidationRequest signCheckRequest = null;
  public TextView hintText;
  public EditText codeEdit;
  public TextView nameText;
  public EditText priceEdit;
  public EditText countEdit;
  public TextView availableCountText;
  public Button submitButton;
  public TextView analyseText;
  public TextView tipText;
  public TextView agreementText;
  public SelfPopwindow popWindow;
  public SecureKeyboardController codeSearchHelper;
  public String accountType = "3";
  public String shareholderAccount;
  public String stockCode;
  public String maxAmount;
  public boolean hasSelectedRow = false;
  public boolean newShareSubscription = false;
  public ArrayList<GalviLiaElectronSignForGuohai.ElectronSignItem> signItems;
  public Hashtable<String, String> signInfo;
  public Hashtable<String, String> signInfoExtra;

  public static void callRequestSignDetail(NewStockApplyFragment fragment, String type, int flag)
  {
    fragment.requestSignDetail(type, flag);
  }

  public void showTipDialog(String message)
  {
    showMessage(message);
  }

  @Override
  public void initViews()
  {
    this.newShareSubscription = getResources().getBoolean(R.bool.NEWSHARESUBSCRIPTION);
    LinearLayout contentLayout = (LinearLayout)this.layoutInflater.inflate(R.layout.trade_new_stock_entrust, null);
    setContentView(contentLayout);
    if (contentLayout != null)
    {
      this.hintText = ((TextView)contentLayout.findViewById(R.id.tv_sged));
      this.codeEdit = ((EditText)contentLayout.findViewById(R.id.et_code));
      this.nameText = ((TextView)contentLayout.findViewById(R.id.tv_name));
      this.priceEdit = ((EditText)contentLayout.findViewById(R.id.et_price));
      this.countEdit = ((EditText)contentLayout.findViewById(R.id.et_count));
      this.availableCountText = ((TextView)contentLayout.findViewById(R.id.tv_ava_count));
      this.submitButton = ((Button)contentLayout.findViewById(R.id.btn));
      this.analyseText = ((TextView)contentLayout.findViewById(R.id.tv_analyse));
      this.tipText = ((TextView)contentLayout.findViewById(R.id.tv_tip));
      this.agreementText = ((TextView)contentLayout.findViewById(R.id.tv_agreement));
      if (this.newShareSubscription) {
        this.agreementText.setVisibility(View.VISIBLE);
      }
    }
    EditText codeEditView = this.codeEdit;
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // keep the system soft keyboard from showing when the code field gets focus
    try
    {
      Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
      method.setAccessible(true);
      method.invoke(codeEditView, false);
    }
    catch (Exception e)
    {
      Functions.logException(e);
    }
    this.codeSearchHelper = new SecureKeyboardController(getActivity(), getActivity(), this.codeEdit, null);
    this.codeSearchHelper.hideKeyboard();
    this.codeEdit.setOnTouchListener(new SearchTouchListener(this));
    this.codeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
    this.analyseText.setOnClickListener(new NewStockAnalyseListener(this));
    this.tipText.setOnClickListener(new ShowTipPopupListener(this));
    this.agreementText.setOnClickListener(new TypeClickListener(this));
    this.codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    this.submitButton.setOnClickListener(new SubmitClickListener(this));
  }

  @Override
  public void loadData()
  {
    if (this.newShareSubscription)
    {
      RequestPacket requestPacket = TradeManager.createRequest("12796");
      requestPacket.fields.put("1026", String.valueOf(2));
      DataPacket[] packets = new DataPacket[1];
      packets[0] = new DataPacket(requestPacket.build());
      this.signCheckRequest = new ValidationRequest(packets);
      registRequestListener(this.signCheckRequest);
      sendRequest(this.signCheckRequest, true);
      return;
    }
    requestApplyLimit();
  }

  @Override
  public void onSetupExtra()
  {
    this.isSpecialMode = true;
  }

  public final void requestApplyLimit()
  {
    RequestPacket requestPacket;
    if (TradeManager.entrustMode == 1) {
      requestPacket = TradeManager.createRequest("12558");
    } else {
      requestPacket = TradeManager.createRequest("12556");
    }
    DataPacket[] packets = new DataPacket[1];
    packets[0] = new DataPacket(requestPacket.build());
    this.applyRequest = new ValidationRequest(packets);
    registRequestListener(this.applyRequest);
    sendRequest(this.applyRequest, true);
  }

  @Override
  public RequestPacket postprocessResponse(RequestPacket requestPacket)
  {
    requestPacket.fields.put("1036", "");
    requestPacket.fields.put("1022", "");
    requestPacket.fields.put("1023", "");
    requestPacket.fields.put("1206", "");
    requestPacket.fields.put("1277", "");
    requestPacket.fields.put("2315", "4");
    requestPacket.fields.put("1972", "");
    return requestPacket;
  }

  public String pickMinValue(String first, String second)
  {
    if ((first == null) || (first.equals("")) || (second == null) || (second.equals(""))) {
      return null;
    }
    double firstValue;
    double secondValue;
    try
    {
      firstValue = Double.parseDouble(first);
      secondValue = Double.parseDouble(second);
    }
    catch (Exception e)
    {
      return null;
    }
    if (firstValue > secondValue) {
      return second;
    }
    return first;
  }

  @Override
  public void handleResponse(Requestable request, Response response)
  {
    super.handleResponse(request, response);
    DataPacket dataPacket = ((ResponsePacket)response).message;
    if (!DataPacket.checkConnected(dataPacket, getActivity())) {
      return;
    }
    if (request == this.applyRequest)
    {
      requestPage(true);
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        CommonHelper.showToastAt(packet, getActivity(), 0, 17, 0, 0);
        return;
      }
      int rowCount = packet.getRowCount();
      String amountTypeThree = "";
      String amountTypeTwo = "";
      String extraTypeThree = "";
      for (int row = 0; row < rowCount; row++)
      {
        String accountKind;
        if (packet.getString(row, "1021") == null) {
          accountKind = "";
        } else {
          accountKind = packet.getString(row, "1021").trim();
        }
        String amount;
        if (packet.getString(row, "1060") == null) {
          amount = "";
        } else {
          amount = packet.getString(row, "1060").trim();
        }
        if (accountKind.equals("3"))
        {
          extraTypeThree = Functions.nonNull(packet.getString(row, "6288")).trim();
          amountTypeThree = amount;
        }
        else if (accountKind.equals("2"))
        {
          amountTypeTwo = amount;
        }
      }
      if (AppConfig.isTechnologyBoardEnabled()) {
        this.hintText.setText(getResources().getString(R.string.new_stock_apply_max_hint_with_technology, new Object[] { TextUtils.isEmpty(amountTypeThree) ? "0" : amountTypeThree, TextUtils.isEmpty(amountTypeTwo) ? "0" : amountTypeTwo, TextUtils.isEmpty(extraTypeThree) ? "0" : extraTypeThree }));
      } else {
        this.hintText.setText(getResources().getString(R.string.new_stock_apply_max_hint, new Object[] { TextUtils.isEmpty(amountTypeThree) ? "0" : amountTypeThree, TextUtils.isEmpty(amountTypeTwo) ? "0" : amountTypeTwo }));
      }
    }
    else if (request == this.accountRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        CommonHelper.showToastAt(packet, getActivity(), 0, 17, 0, 0);
        return;
      }
      int rowCount = packet.getRowCount();
      if (rowCount == 0) {
        this.availableCountText.setText(getResources().getString(R.string.new_stock_apply_max_amount, new Object[] { "-" }));
      }
      if (rowCount > 0)
      {
        String limitFirst = packet.getString(0, "2323");
        String limitSecond = packet.getString(0, "6138");
        this.accountType = packet.getString(0, "1021");
        String stockName = packet.getString(0, "1037");
        this.nameText.setText(stockName == null ? "" : stockName);
        String price = packet.getString(0, "1116");
        this.priceEdit.setText(price != null ? price : "");
        Functions.nonNull(packet.getString(0, "6281"));
        String minLimit = pickMinValue(limitFirst, limitSecond);
        this.maxAmount = minLimit;
        if (minLimit == null)
        {
          this.maxAmount = "-";
          this.countEdit.setText("0");
        }
        else
        {
          if (minLimit.contains(".")) {
            this.maxAmount = this.maxAmount.split("\\.")[0];
          }
          this.countEdit.setText(this.maxAmount);
        }
        this.availableCountText.setText(getResources().getString(R.string.new_stock_apply_max_amount, new Object[] { this.maxAmount }));
      }
    }
    else if (request == this.submitRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        Hashtable fields = packet.fields;
        TradeManager.showTradeError(fields != null ? (String)fields.get("6274") : "", getActivity(), packet);
        return;
      }
      if (packet.getRowCount() > 0) {
        showMessage("申购成功，委托编号：" + packet.getString(0, "1042"));
      }
    }
    else if (request == this.signCheckRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        showTipDialog(packet.getMessage());
        return;
      }
      int signState = packet.getInt(0, "1863");
      String message = packet.getString(0, "1208");
      if (signState == 0)
      {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.content = message;
        CancelDialogListener confirmListener = new CancelDialogListener(this);
        dialog.confirmText = "马上签署";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        FinishActivityListener cancelListener = new FinishActivityListener(this);
        dialog.cancelText = "稍后签署";
        dialog.showCancel = true;
        dialog.cancelListener = cancelListener;
        dialog.setCancelable(false);
        dialog.show(getActivity());
        return;
      }
      if (signState == 1) {
        requestApplyLimit();
      }
    }
    else if (request == this.signDetailRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        showTipDialog(packet.getMessage());
        return;
      }
      String type = (String)request.getExtra();
      int rowCount = packet.getRowCount();
      if ((!type.equals("1")) && (!type.equals("2")))
      {
        if (type.equals("0"))
        {
          if (rowCount > 0)
          {
            Hashtable[] rows = packet.rows;
            if ((rows != null) && (rows.length == 1)) {
              this.signInfoExtra = rows[0];
            }
          }
          int signState = packet.getInt(0, "1863");
          packet.getString(0, "1864");
          String prompt = packet.getString(0, "1865");
          if (signState == 0)
          {
            String message = TextUtils.isEmpty(prompt)
                ? "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！"
                : prompt;
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getString(R.string.warn));
            dialog.content = message;
            ActionSelectListener confirmListener = new ActionSelectListener(this, type);
            dialog.confirmText = "马上签署";
            dialog.showConfirm = true;
            dialog.confirmListener = confirmListener;
            CloseListener cancelListener = new CloseListener(this);
            dialog.cancelText = "稍后签署";
            dialog.showCancel = true;
            dialog.cancelListener = cancelListener;
            dialog.setCancelable(false);
            dialog.show(getActivity());
          }
          else if (signState == 1)
          {
            requestSignDetail("1", 8);
          }
        }
      }
      else
      {
        if (rowCount > 0)
        {
          Hashtable[] rows = packet.rows;
          if ((rows != null) && (rows.length == 1)) {
            this.signInfo = rows[0];
          }
        }
        int signState = packet.getInt(0, "1863");
        packet.getString(0, "1864");
        packet.getString(0, "1865");
        if (type.equals("1"))
        {
          if ((signState == 0) && (this.signInfo != null)) {
            startElectronSign(this.signInfo);
          }
        }
        else
        {
          Hashtable<String, String> info = this.signInfo;
          if (info == null) {
            return;
          }
          String protocol = Functions.nonNull(info.get("1864"));
          String document = info.get("1867");
          if (document == null) {
            document = "";
          }
          String callArg = info.get("1800");
          if (callArg == null) {
            callArg = "";
          }
          ArrayList<GalviLiaElectronSignForGuohai.ElectronSignItem> items = new ArrayList<>();
          String[] parts = CommonHelper.split("\\", String.valueOf('\u0002'), document, -1);
          int itemCount = parts.length / 4;
          for (int k = 0; k < itemCount; k++)
          {
            GalviLiaElectronSignForGuohai.ElectronSignItem item = new GalviLiaElectronSignForGuohai.ElectronSignItem();
            int base = k * 4;
            item.title = parts[(base + 0)];
            item.value = parts[(base + 1)];
            item.type = parts[(base + 2)];
            item.url = parts[(base + 3)];
            items.add(item);
          }
          this.signItems = items;
          if (items.isEmpty()) {
            return;
          }
          GalviLiaElectronSignForGuohai.ElectronSignItem firstItem = items.get(0);
          if (firstItem.type.equals("0"))
          {
            String functionId = String.valueOf(12378);
            String protocolValue = protocol == null ? "" : protocol;
            String itemCode = firstItem.value != null ? firstItem.value : "";
            RequestPacket signPacket = TradeManager.createRequest(functionId);
            signPacket.fields.put("1864", protocolValue);
            signPacket.fields.put("1868", itemCode);
            signPacket.fields.put("1800", callArg);
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(signPacket.build());
            this.signSubmitRequest = new ValidationRequest(packets);
            registRequestListener(this.signSubmitRequest);
            sendRequest(this.signSubmitRequest, true);
          }
          else
          {
            firstItem.type.equals("1");
          }
        }
      }
    }
    else if (request == this.signStatusRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        showTipDialog(packet.getMessage());
        return;
      }
      String message = packet.getString(0, "1208");
      BaseDialog dialog = new BaseDialog();
      dialog.setTitle(getString(R.string.warn));
      dialog.content = message;
      dialog.setPositiveButton(getString(R.string.confirm), new RefreshListener(this));
      dialog.show(getActivity());
    }
    else if (request == this.signSubmitRequest)
    {
      RequestPacket packet = RequestPacket.parse(dataPacket.payload);
      if (!packet.isSuccess())
      {
        showTipDialog(packet.getMessage());
        return;
      }
      showTipDialog(packet.getString(0, "1208"));
    }
  }

  public final void requestSignDetail(String type, int flag)
  {
    RequestPacket requestPacket = TradeManager.createRequest("12376");
    requestPacket.fields.put("1026", String.valueOf(flag));
    DataPacket[] packets = new DataPacket[1];
    packets[0] = new DataPacket(requestPacket.build());
    this.signDetailRequest = new ValidationRequest(packets);
    registRequestListener(this.signDetailRequest);
    this.signDetailRequest.extra = type;
    sendRequest(this.signDetailRequest, true);
  }

  @Override
  public void onResponseParsed(RequestPacket requestPacket, Requestable request)
  {
    String str = WebNavigator.getInstance().pageTitle;
    if (str != null)
    {
      this.codeEdit.setText(str);
      WebNavigator.getInstance().pageTitle = null;
    }
    str = WebNavigator.getInstance().jumpUrl;
    if (str != null)
    {
      this.nameText.setText(str);
      WebNavigator.getInstance().jumpUrl = null;
    }
    str = WebNavigator.getInstance().userId;
    if (str != null)
    {
      this.priceEdit.setText(str);
      WebNavigator.getInstance().userId = null;
    }
  }

  @Override
  public void fillRow(TableLayoutGroup.TableRow2 rowData, int position, String[] headers, String[] fields)
  {
    String code = rowData.code;
    this.hasSelectedRow = true;
    this.shareholderAccount = null;
    this.codeEdit.setText(code == null ? "" : code);
    Hashtable rowValues = getRowData(position);
    String limitFirst = (String)rowValues.get("2323");
    String limitSecond = (String)rowValues.get("6138");
    this.accountType = ((String)rowValues.get("1021"));
    String stockName = (String)rowValues.get("1037");
    this.nameText.setText(stockName == null ? "" : stockName);
    String price = (String)rowValues.get("1116");
    this.priceEdit.setText(price != null ? price : "");
    String minLimit = pickMinValue(limitFirst, limitSecond);
    this.maxAmount = minLimit;
    if (minLimit == null)
    {
      this.maxAmount = "-";
      this.countEdit.setText("0");
    }
    else
    {
      if (minLimit.contains(".")) {
        this.maxAmount = this.maxAmount.split("\\.")[0];
      }
      this.countEdit.setText(this.maxAmount);
    }
    this.availableCountText.setText(getResources().getString(R.string.new_stock_apply_max_amount, new Object[] { this.maxAmount }));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 1) {
      getActivity().finish();
    } else if ((resultCode == 2) && (this.newShareSubscription)) {
      requestSignDetail("1", 8);
    }
  }

  @Override
  public void show()
  {
    super.show();
    if (this.rootView != null)
    {
      this.codeEdit.setText("");
      this.hintText.setText("");
      this.tableLayout.clearRows();
      this.tableLayout.refreshLayout();
      requestApplyLimit();
    }
  }

  @Override
  public void onTableInit(TableLayoutGroup tableLayoutGroup)
  {
    tableLayoutGroup.setContentRowHeight(tableLayoutGroup.getContentHeight() / 5 * 4);
  }

  // Checks the entered values, looks up the shareholder account and asks for confirmation before applying
  public static void showApplyConfirm(NewStockApplyFragment fragment)
  {
    if (fragment.stockCode != null)
    {
      EditText priceField = fragment.priceEdit;
      String warning = "";
      if ((!CommonHelper.textEquals(priceField, "")) && (!CommonHelper.textEquals(fragment.countEdit, "")))
      {
        for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; i--)
        {
          if (TradeManager.shareholderAccounts[i][0].equals(fragment.accountType))
          {
            if ("1".equals(TradeManager.shareholderAccounts[i][2]))
            {
              fragment.shareholderAccount = TradeManager.shareholderAccounts[i][1];
              break;
            }
            fragment.shareholderAccount = TradeManager.shareholderAccounts[i][1];
          }
        }
        if (fragment.shareholderAccount == null)
        {
          fragment.showShortToast("  \u672a\u5339\u914d\u5230\u5bf9\u5e94\u7684\u80a1\u4e1c\u8d26\u53f7");
          return;
        }
        String limit = fragment.maxAmount;
        String prefix = (limit != null) && (!limit.equals("")) && (!fragment.maxAmount.equals("-"))
            && (Functions.compareNumber(fragment.countEdit.getText().toString(), fragment.maxAmount).intValue() > 0)
            ? "\u7533\u8d2d\u6570\u91cf\u5927\u4e8e\u53ef\u7533\u8d2d\u4e0a\u9650\uff0c\u7533\u8d2d\u53ef\u80fd\u4e0d\u6210\u529f\u3002\n"
            : warning;
        DialogModel model = DialogModel.create();
        model.add("\u80a1\u4e1c\u8d26\u53f7:", fragment.shareholderAccount);
        model.add("\u7533\u8d2d\u4ee3\u7801:", fragment.stockCode);
        CommonHelper.addTextRow(fragment.nameText, model, "\u80a1\u7968\u540d\u79f0:");
        CommonHelper.addEditRow(fragment.countEdit, model, "\u59d4\u6258\u6570\u91cf:");
        BaseDialog dialog = CommonHelper.addRowAndCreateDialog(fragment.priceEdit, model, "\u59d4\u6258\u4ef7\u683c:");
        dialog.title = "\u7533\u8d2d";
        dialog.showTable = true;
        dialog.setTableList(model.getTableList());
        dialog.content = prefix + "\u662f\u5426\u4ea4\u6613\uff1f";
        QueryDialogListener confirmListener = new QueryDialogListener(fragment);
        dialog.confirmText = "\u7533\u8d2d";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.setNegativeButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener)null);
        dialog.show(fragment.getActivity());
        return;
      }
    }
    fragment.showShortToast("  \u7533\u8d2d\u4ee3\u7801\u3001\u7533\u8d2d\u4ef7\u683c\u3001\u7533\u8d2d\u6570\u91cf\u90fd\u5fc5\u987b\u586b\u5199\u3002");
  }

  public final void startElectronSign(Hashtable<String, String> signData)
  {
    if (Functions.nonNull(signData.get("1863")).equals("1"))
    {
      showTipDialog("\t\t已签署");
      return;
    }
    String allowSign = signData.get("1871");
    if ((allowSign == null ? "" : allowSign).equals("0"))
    {
      showTipDialog("不允许签约");
      return;
    }
    String accountKind = signData.get("1021");
    if (accountKind == null) {
      accountKind = "";
    }
    signData.get("1862");
    signData.get("1043");
    String signType = signData.get("1819");
    if (signType == null) {
      signType = "";
    }
    String fundCode = signData.get("1090");
    if (fundCode == null) {
      fundCode = "";
    }
    String fundCompany = signData.get("1115");
    if (fundCompany == null) {
      fundCompany = "";
    }
    String protocol = signData.get("1864");
    if (protocol == null) {
      protocol = "";
    }
    String promptText = signData.get("1865");
    if (promptText == null) {
      promptText = "";
    }
    signData.get("1866");
    String document = signData.get("1867");
    if (document == null) {
      document = "";
    }
    String callArg = signData.get("1800");
    if (callArg == null) {
      callArg = "";
    }
    String limits = signData.get("6007");
    if (limits == null) {
      limits = "";
    }
    String capital = signData.get("6008");
    if (capital == null) {
      capital = "";
    }
    Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "id_fundcode", fundCode);
    bundle.putString("id_fundcompany", fundCompany);
    bundle.putString("id_document", document);
    bundle.putString("id_callARG", callArg);
    bundle.putString("id_protocol", protocol);
    bundle.putString("id_prompttext", promptText);
    bundle.putString("id_signtype", signType);
    bundle.putString("id_accounttype", accountKind);
    bundle.putString("id_limits", limits);
    bundle.putString("id_captial", capital);
    Intent intent = new Intent(getActivity(), GalviLiaElectronSignForGuohai.class);
    intent.putExtras(bundle);
    startActivityForResult(intent, 0);
  }
}
