/*
 * Lets the user create a recurring fund investment plan or edit an existing one, then submits it
 * to the trading back end. init reads the launch extras: type 1 means edit and carries a
 * FundAutoModel, otherwise the extras carry product name, code, company id and status strings. It
 * then sets up the period and day pickers and always sends a product query whose reply sets the
 * minimum-amount hint. The chosen period, day and end condition are kept in shared fields that
 * sendAddRequest turns into request parameters. handleResponse tells the product query, account
 * check and submit replies apart by comparing each reply with the stored request objects.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.RequestPacket;
import app.fund.auto.FundAutoAddConfirmListener;
import app.fund.auto.FundAutoCycleListener;
import app.fund.auto.FundAutoDayListener;
import app.fund.auto.FundAutoFlags;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.DatePickerOptions;
import app.fund.dispatch.EventBusHelper;
import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.OnePicker;
import app.fund.dispatch.TradeConstants;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomMaxWidthTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the header click and title callbacks, clicks on the four interactive views, and
 * SuitabilityFlow.ResultListener, whose onResult decides whether the submit request is sent after
 * the suitability check.
 */
public class FundAutoAddActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickListener, DzhHeader.TitleCreator,
        View.OnClickListener, SuitabilityFlow.ResultListener {
    /**
     * Latest account-check request. handleResponse matches replies against this exact object, so a
     * reply to a request that has since been replaced falls through every branch.
     */
    public ValidationRequest accountCheckRequest;
    /**
     * End condition: 0 is a cumulative amount cap, 1 a count of successful runs, 2 an end date.
     * The condition screen returns the same codes as "position".
     */
    public int conditionType;
    /**
     * Value for the chosen end condition (amount, count or date string). While it is null or
     * empty, the confirm button only shows a prompt.
     */
    public String conditionValue;
    /**
     * Zero-based position in the day picker. init stores the model's day number minus 1 here, and
     * the request and the edit result are built from this index with an offset of 1.
     */
    public int dayIndex;
    public OnePicker dayPicker;
    /**
     * Only filled from the edit model; sendAddRequest sends it back as field 1042 in edit mode,
     * together with contractNo as 1028.
     */
    public String entrustNo;
    public DzhHeader header;
    /**
     * 0 for weekly, 1 for monthly; it selects the day list and the value of field 1398.
     */
    public int periodType;
    public OnePicker periodPicker;
    /**
     * 0 for a new plan, 1 for an edit (from the "type" extra). It changes the submit fields, the
     * success message, what happens after success, and whether the suitability flow runs.
     */
    public int actionType = 0;
    public ValidationRequest productQueryRequest;
    public EditText amountEdit;
    public ValidationRequest submitRequest;
    public TextView dateView;
    public LofFundDialog passwordDialog;
    public RelativeLayout topMsgLayout;
    public View dividerView;
    public String contractNo;
    public String fundName;
    public String fundCompanyName;
    public TextView conditionView;
    /**
     * When true, opening the day picker reloads its list for the current period instead of
     * restoring the selection at dayIndex.
     */
    public boolean needsDayReload = false;
    public Button confirmButton;
    public View secondDividerView;
    public TextView fundCodeView;
    public String fundCode;
    public CustomMaxWidthTextView fundNameView;
    public TextView stateView;
    public TextView periodView;
    /**
     * Sent with the account check and the submit. checkFundAccount refuses to run while it is
     * empty, and the open-account path overwrites it with the code from the reply.
     */
    public String fundCompanyCode;

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry Integer tags, and tag 0 closes the screen. The method returns
        // false in every case.
        if (((Integer) view.getTag()).intValue() == 0 ) {
            finish();
        }
        return false;
    }

    @Override
    public void onError(String message) {
        // Empty messages from the suitability flow are dropped without any prompt.
        if (!TextUtils.isEmpty(message)) {
            promptTrade(message);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The header is re-themed after the base class has switched the look.
        this.header.applyTheme();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // Setting this activity as the listener routes header clicks to OnChildClick.
        titleConfig.titleSize = 40;
        titleConfig.title = "基金定投";
        titleConfig.listener = this;
    }

    /**
     * Static and takes the activity explicitly. When nobody is logged in, nothing is sent.
     * Otherwise it sends function 11924 with field 1011 set to "0" and the company code in 1115,
     * and the reply lands in the accountCheckRequest branch of handleResponse.
     */
    public static void checkFundAccount(FundAutoAddActivity activity) {
        if (TradeManager.isLoggedIn()) {
            if (TextUtils.isEmpty(activity.fundCompanyCode)) {
                activity.promptTrade("未获取到基金公司代码！");
                return;
            }
            RequestPacket createRequest = TradeManager.createRequest("11924");
            createRequest.params.put("1011", "0");
            createRequest.params.put("1115", activity.fundCompanyCode);
            DataPacket[] packets = new DataPacket[]{new DataPacket(createRequest.build())};
            activity.accountCheckRequest = new ValidationRequest(packets);
            activity.registRequestListener(activity.accountCheckRequest);
            activity.sendRequest(activity.accountCheckRequest, true);
        }
    }

    /**
     * Always 28 entries, "1日" to "28日", so every listed day exists in every month. Index 0 is day
     * 1.
     */
    public static List<String> buildDayOfMonthList() {
        List<String> arrayList = new ArrayList<>();
        for (int i = 1; i <= 28; i++) {
            arrayList.add(i + "日");
        }
        return arrayList;
    }

    @Override
    public void onTimeout() {
        // Timeout of the suitability check; the user is told the check was interrupted.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // Each reply is passed through DataPacket.checkConnected first, and nothing below runs
        // when that check fails.
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(dataPacket, this)) {
            // Declared final because the dialog callbacks below read fields from it after this
            // method has returned.
            final RequestPacket parse = RequestPacket.parse(dataPacket.payload);
            String message;
            StringBuilder builder;
            if (requestable == this.productQueryRequest) {
                if (parse.isSuccess()) {
                    // The hint is built from field 1251 of the first row. For example, if 1251
                    // holds 100, the hint reads "最低100元起"; a missing value becomes empty.
                    this.amountEdit.setHint(CommonHelper.newBuilder("最低").append(Functions.nonNull(parse.getValue(0, "1251"))).append("元起").toString());
                    return;
                } else {
                    promptTrade(parse.getErrorMessage());
                    return;
                }
            } else if (requestable == this.submitRequest) {
                if (parse.isSuccess()) {
                    // The add message is built first. Edit mode replaces it with the modify
                    // wording but keeps the same 1042 entrust number.
                    builder = CommonHelper.newBuilder("新增定投成功，委托编号");
                    builder.append(Functions.nonNull(parse.getValue(0, "1042")));
                    message = builder.toString();
                    if (this.actionType == 1) {
                        builder = CommonHelper.newBuilder("修改定投成功，委托编号");
                        message = parse.getValue(0, "1042");
                        if (message == null) {
                            message = "";
                        }
                        builder.append(message);
                        message = builder.toString();
                    }
                    // Both follow-up actions run only when the user dismisses the success dialog.
                    showMessage(message, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // In edit mode, a new FundAutoModel is returned to the launching
                            // screen under key "data" with result code 1. Only amount, period
                            // unit, day text and the condition fields are filled in.
                            if (FundAutoAddActivity.this.actionType == 1) {
                                Bundle bundle;
                                Intent intent = new Intent();
                                Bundle bundle2 = new Bundle();
                                FundAutoModel fundAutoModel = new FundAutoModel();
                                fundAutoModel.amount = FundAutoAddActivity.this.amountEdit.getText().toString();
                                if (FundAutoAddActivity.this.periodType == 0) {
                                    fundAutoModel.periodUnit = "周";
                                } else {
                                    fundAutoModel.periodUnit = "月";
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                fundAutoModel.dayText = CommonHelper.appendSumStringReturn(FundAutoAddActivity.this.dayIndex, 1, stringBuilder, "");
                                // A conditionType outside 0 to 2 leaves conditionName and all the
                                // limit fields unset.
                                if (FundAutoAddActivity.this.conditionType == 0) {
                                    bundle = bundle2;
                                    fundAutoModel.conditionName = "累计金额上限";
                                    fundAutoModel.maxAmount = FundAutoAddActivity.this.conditionValue;
                                } else {
                                    if (FundAutoAddActivity.this.conditionType == 1) {
                                        fundAutoModel.conditionName = "累计成功次数";
                                        fundAutoModel.maxCount = FundAutoAddActivity.this.conditionValue;
                                    } else if (FundAutoAddActivity.this.conditionType == 2) {
                                        fundAutoModel.conditionName = "设定结束日期";
                                        fundAutoModel.endDate = FundAutoAddActivity.this.conditionValue;
                                    }
                                    bundle = bundle2;
                                }
                                bundle.putParcelable("data", fundAutoModel);
                                intent.putExtras(bundle);
                                FundAutoAddActivity.this.setResult(1, intent);
                                FundAutoAddActivity.this.finish();
                                return;
                            }
                            // For a new plan, a FundAutoFlags with enabled set to true is handed
                            // to EventBusHelper.register and the screen closes without setting a
                            // result.
                            FundAutoFlags fundAutoFlags = new FundAutoFlags();
                            fundAutoFlags.enabled = true;
                            EventBusHelper.register(fundAutoFlags);
                            FundAutoAddActivity.this.finish();
                        }
                    });
                    return;
                } else {
                    promptTrade(parse.getErrorMessage());
                    return;
                }
            } else if (requestable == this.accountCheckRequest) {
                // Failed replies show the server error. A successful reply with zero rows does
                // nothing, so no submit follows.
                if (!parse.isSuccess()) {
                    promptTrade(parse.getErrorMessage());
                    return;
                } else if (parse.isSuccess() && parse.getCount() > 0) {
                    // Field 1944 is read from the first row.
                    String value = parse.getValue(0, "1944");
                    // "0" means the fund company account has not been opened yet
                    if ("0".equals(value)) {
                        // Choosing "开户" opens the account-opening screen. Cancel leaves the user
                        // here with nothing submitted.
                        promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // The company name (1089) and code (1115) from the reply replace
                                // the stored values, with missing fields becoming empty strings,
                                // so the "25" branch of onResult also sees them.
                                FundAutoAddActivity.this.fundCompanyName = Functions.nonNull(parse.getValue(0, "1089"));
                                FundAutoAddActivity fundAutoAddActivity = FundAutoAddActivity.this;
                                String companyCode = parse.getValue(0, "1115");
                                if (companyCode == null) {
                                    companyCode = "";
                                }
                                fundAutoAddActivity.fundCompanyCode = companyCode;
                                // The account-opening screen is launched with type 6, directopen
                                // true, and the company code and name.
                                Bundle intBoolBundle = CommonHelper.intBoolBundle("type", 6, "directopen", true);
                                intBoolBundle.putString("fundcompanycode", FundAutoAddActivity.this.fundCompanyCode);
                                String companyName = FundAutoAddActivity.this.fundCompanyName;
                                if (companyName == null) {
                                    companyName = "";
                                }
                                intBoolBundle.putString("fundcompanyname", companyName);
                                FundAutoAddActivity.this.startActivity(TipActivity.class, intBoolBundle);
                            }
                        }, null, null);
                        return;
                    }
                    // The password dialog is created once and reused. After it confirms, the
                    // suitability product info is set from the fund code, the displayed fund name,
                    // company code 1115 and the TradeConstants risk level and term, and
                    // confirmSubmit("1") makes tradeType 1.
                    if (AppConfig.needsPasswordVerify()) {
                        final String value2 = Functions.nonNull(parse.getValue(0, "1115"));
                        if (this.passwordDialog == null) {
                            this.passwordDialog = new LofFundDialog(this);
                        }
                        this.passwordDialog.showDialog(this.fundNameView.getText().toString(), this.fundCode, () -> {
                            SuitabilityFlow.getInstance().setProductInfo(this.fundCode, this.fundNameView.getText().toString(), "2", "31", value2, TradeConstants.riskLevel, TradeConstants.investTerm);
                            confirmSubmit("1");
                        });
                    } else {
                        // Without password verification, confirmSubmit(null) leaves tradeType at
                        // 0.
                        confirmSubmit(null);
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // All view lookups below depend on this layout being set first.
        setContentView(R.layout.fund_auto_add_activity);
        this.header = (DzhHeader) findViewById(R.id.dzh_header);
        this.topMsgLayout = (RelativeLayout) findViewById(R.id.rl_top_msg);
        this.dividerView = findViewById(R.id.divide_line);
        this.secondDividerView = findViewById(R.id.divide_line1);
        this.fundNameView = (CustomMaxWidthTextView) findViewById(R.id.tv_fundName);
        this.fundCodeView = (TextView) findViewById(R.id.tv_fundCode);
        this.stateView = (TextView) findViewById(R.id.tv_state);
        this.amountEdit = (EditText) findViewById(R.id.et_money_amount);
        this.periodView = (TextView) findViewById(R.id.tv_rate);
        this.dateView = (TextView) findViewById(R.id.tv_date);
        this.conditionView = (TextView) findViewById(R.id.tv_condition);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.periodView.setOnClickListener(this);
        this.dateView.setOnClickListener(this);
        this.conditionView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        // The period picker is built only once. Its index 0 ("每周") matches periodType 0 and index
        // 1 ("每月") matches periodType 1.
        if (this.periodPicker == null) {
            this.periodPicker = new OnePicker(this);
            List<String> items = new ArrayList<>();
            items.add("每周");
            items.add("每月");
            this.periodPicker.setItems(items);
            this.periodPicker.listener = new FundAutoCycleListener(this);
        }
        // periodType is read before the extras are applied, so the day picker starts with weekday
        // names even for a monthly plan. The monthly edit branch below swaps in the 28-day list.
        List<String> weekdayNames = this.periodType == 0 ? DatePickerOptions.getWeekdayNames() : buildDayOfMonthList();
        if (this.dayPicker == null) {
            this.dayPicker = new OnePicker(this);
            this.dayPicker.setItems(weekdayNames);
            this.dayPicker.listener = new FundAutoDayListener(this);
        }
        // The method parameter is replaced by the intent extras. Without extras, neither mode's
        // fields are filled, but the product query below is still sent.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            this.actionType = bundle.getInt("type");
            if (this.actionType == 1) {
                FundAutoModel fundAutoModel = (FundAutoModel) bundle.getParcelable("data");
                this.entrustNo = fundAutoModel.entrustNo;
                this.contractNo = fundAutoModel.contractNo;
                this.fundCode = fundAutoModel.fundCode;
                this.fundName = fundAutoModel.fundName;
                this.fundCompanyCode = fundAutoModel.fundCompanyCode;
                this.amountEdit.setText(fundAutoModel.amount);
                // Places the cursor after the prefilled amount.
                this.amountEdit.setSelection(fundAutoModel.amount.length());
                String periodUnit = fundAutoModel.periodUnit;
                String dayText = fundAutoModel.dayText;
                if ("周".equals(periodUnit)) {
                    this.periodPicker.setSelectedIndex(0);
                    this.periodType = 0;
                    this.periodView.setText("每周");
                    // For example, if Functions.O yields 3 for dayText, the index becomes 2 and
                    // the label reads 周三. Indexes outside 0 to 4 leave the date label as laid out.
                    int index = Functions.O(dayText) - 1;
                    this.dayPicker.setSelectedIndex(index);
                    this.dayIndex = index;
                    int i = this.dayIndex;
                    switch (i) {
                        case 0:
                            this.dateView.setText("周一");
                            break;
                        case 1:
                            this.dateView.setText("周二");
                            break;
                        case 2:
                            this.dateView.setText("周三");
                            break;
                        case 3:
                            this.dateView.setText("周四");
                            break;
                        case 4:
                            this.dateView.setText("周五");
                            break;
                        default:
                            break;
                    }
                } else if ("月".equals(periodUnit)) {
                    this.periodPicker.setSelectedIndex(1);
                    this.periodType = 1;
                    this.periodView.setText("每月");
                    int index = Functions.O(dayText) - 1;
                    this.dayPicker.setSelectedIndex(index);
                    // The selected index is set before the list is replaced with the 28 days. The
                    // label is dayText followed by "日".
                    this.dayPicker.setItems(buildDayOfMonthList());
                    this.dayIndex = index;
                    CommonHelper.setTextConcat(dayText, "日", this.dateView);
                }
                String conditionName = fundAutoModel.conditionName;
                String conditionText;
                // These names must match the strings the success handler writes. An unknown name
                // leaves conditionType and conditionValue untouched and the label empty, so
                // confirm keeps prompting until a condition is chosen.
                if ("设定结束日期".equals(conditionName)) {
                    this.conditionType = 2;
                    this.conditionValue = fundAutoModel.endDate;
                    StringBuilder builder = CommonHelper.newBuilder("至");
                    String date = this.conditionValue;
                    // Format yyyyMMdd as yyyy-MM-dd
                    if (date.length() >= 8) {
                        // Strings shorter than 8 characters are shown as given.
                        StringBuilder dateBuilder = new StringBuilder();
                        CommonHelper.appendSubstring(date, 0, 4, dateBuilder, "-");
                        CommonHelper.appendSubstring(date, 4, 6, dateBuilder, "-");
                        date = CommonHelper.appendSubstringReturn(date, 6, 8, dateBuilder);
                    }
                    // The label reads "至", then the date, then "期满终止计划".
                    conditionText = CommonHelper.appendTwoTexts(builder, date, "期满终止计划");
                } else if ("累计金额上限".equals(conditionName)) {
                    this.conditionType = 0;
                    this.conditionValue = fundAutoModel.maxAmount;
                    // The label combines "累计定投", the amount and "元，终止计划"; the count case below
                    // uses "期，终止计划" instead.
                    conditionText = CommonHelper.appendTwoTexts(CommonHelper.newBuilder("累计定投"), this.conditionValue, "元，终止计划");
                } else if ("累计成功次数".equals(conditionName)) {
                    this.conditionType = 1;
                    this.conditionValue = fundAutoModel.maxCount;
                    conditionText = CommonHelper.appendTwoTexts(CommonHelper.newBuilder("累计定投"), this.conditionValue, "期，终止计划");
                } else {
                    conditionText = "";
                }
                this.conditionView.setText(conditionText);
                // Edit mode relabels the button and hides the top message area and both dividers.
                this.confirmButton.setText("确认修改");
                this.topMsgLayout.setVisibility(View.GONE);
                this.dividerView.setVisibility(View.GONE);
                this.secondDividerView.setVisibility(View.GONE);
            } else {
                // New-plan mode: missing product extras become empty strings.
                this.fundName = Functions.nonNull(bundle.getString("productName"));
                this.fundNameView.setText(this.fundName);
                String string = bundle.getString("productCode");
                if (string == null) {
                    string = "";
                }
                this.fundCode = string;
                string = bundle.getString("productCompanyId");
                if (string == null) {
                    string = "";
                }
                this.fundCompanyCode = string;
                this.fundCodeView.setText(this.fundCode);
                StringBuilder stringBuilder = new StringBuilder();
                String string2 = bundle.getString("productStatus");
                if (string2 == null) {
                    string2 = "";
                }
                // The state line is "{status}期/{level}/{charge ways}". For example, status X,
                // level Y and charges Z give "X期/Y/Z".
                string2 = stringBuilder.append(string2).append("期/").toString();
                string = bundle.getString("productLevel");
                if (string == null) {
                    string = "";
                }
                string = string2 + string + "/";
                string2 = bundle.getString("productChargeWays");
                if (string2 == null) {
                    string2 = "";
                }
                this.stateView.setText(string + string2);
            }
        }
        this.header.setListeners(this, this);
        String code = this.fundCode;
        // Function 11916 queries the product by fund code (1090) with the other filters blank. Its
        // reply is used only for the minimum-amount hint.
        RequestPacket createRequest = TradeManager.createRequest("11916");
        createRequest.params.put("1090", code);
        createRequest.params.put("1321", "");
        createRequest.params.put("1395", "");
        createRequest.params.put("1115", "");
        createRequest.params.put("1412", "");
        DataPacket[] packets = new DataPacket[]{new DataPacket(createRequest.build())};
        this.productQueryRequest = new ValidationRequest(packets);
        registRequestListener(this.productQueryRequest);
        sendRequest(this.productQueryRequest, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 is handled, and the request code is not checked. "data" is the label
        // text, "position" becomes conditionType and "content" becomes conditionValue.
        if (resultCode == 1) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.conditionView.setText(extras.getString("data"));
                this.conditionType = extras.getInt("position");
                this.conditionValue = extras.getString("content");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_rate) {
            // Pre-selects the current period before the picker opens.
            this.periodPicker.setSelectedIndex(this.periodType);
            this.periodPicker.show(this.confirmButton);
        } else if (id == R.id.tv_date) {
            List<String> weekdayNames = this.periodType == 0 ? DatePickerOptions.getWeekdayNames() : buildDayOfMonthList();
            // A reload replaces the list but does not restore dayIndex; otherwise the existing
            // list is shown with dayIndex selected.
            if (this.needsDayReload) {
                this.dayPicker.setItems(weekdayNames);
            } else {
                this.dayPicker.setSelectedIndex(this.dayIndex);
            }
            this.dayPicker.show(this.confirmButton);
        } else if (id == R.id.tv_condition) {
            // The end-condition screen answers through onActivityResult.
            Intent intent = new Intent();
            intent.setClass(this, SettingReachActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.btn_confirm) {
            // The amount is checked first, then the condition. The confirmation dialog appears
            // only when both are present.
            if (CommonHelper.isEditEmpty(this.amountEdit)) {
                promptTrade("请输入定投金额");
            } else if (TextUtils.isEmpty(this.conditionValue)) {
                promptTrade("请设置期满条件");
            } else {
                DialogModel create = DialogModel.create();
                create.add("基金名称:", this.fundName);
                create.add("定投金额:", this.amountEdit.getText().toString());
                // The day label comes before the period label, for example "周三/每周".
                create.add("定投周期:", this.dateView.getText().toString() + "/" + this.periodView.getText().toString());
                create.add("期满设置:", this.conditionView.getText().toString());
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.title = "定投计划确认";
                baseDialog.showTitle = true;
                baseDialog.setTable(create.getTableList());
                // Confirming is handled by FundAutoAddConfirmListener built with this activity. No
                // cancel action is attached.
                FundAutoAddConfirmListener fundAutoAddConfirmListener = new FundAutoAddConfirmListener(this);
                baseDialog.confirmText = "确定";
                baseDialog.showConfirm = true;
                baseDialog.confirmListener = fundAutoAddConfirmListener;
                baseDialog.cancelText = "取消";
                baseDialog.showCancel = true;
                baseDialog.cancelListener = null;
                baseDialog.showSafely(this);
            }
        }
    }

    /**
     * Builds function 12082 from the shared fields. A non-null str is sent as field 6225: onResult
     * passes the suitability code, and the direct path passes null.
     */
    public final void sendAddRequest(String str) {
        RequestPacket createRequest = TradeManager.createRequest("12082");
        createRequest.params.put("1115", this.fundCompanyCode);
        createRequest.params.put("1090", this.fundCode);
        createRequest.params.put("1093", this.amountEdit.getText().toString());
        createRequest.params.put("1022", TradeManager.getBranchCode(0));
        // 1023 starts empty and is only overwritten by the end-date condition below.
        createRequest.params.put("1023", "");
        // Edit mode adds flag 1411 set to "1" plus the original entrust and contract numbers.
        if (this.actionType == 1) {
            createRequest.params.put("1411", "1");
            createRequest.params.put("1042", this.entrustNo);
            createRequest.params.put("1028", this.contractNo);
        }
        // The wire values run opposite to periodType: weekly sends "1", monthly sends "0".
        if (this.periodType == 0) {
            createRequest.params.put("1398", "1");
        } else {
            createRequest.params.put("1398", "0");
        }
        StringBuilder stringBuilder = new StringBuilder();
        createRequest.params.put("1397", CommonHelper.appendSumStringReturn(this.dayIndex, 1, stringBuilder, ""));
        // The 6317 codes differ from conditionType. An amount cap (0) sends "1" with 6318, a run
        // count (1) sends "2" with 6319, and an end date (2) sends "0" with the date in 1023.
        if (this.conditionType == 0) {
            createRequest.params.put("6317", "1");
            createRequest.params.put("6318", this.conditionValue);
        } else if (this.conditionType == 1) {
            createRequest.params.put("6317", "2");
            createRequest.params.put("6319", this.conditionValue);
        } else if (this.conditionType == 2) {
            createRequest.params.put("6317", "0");
            createRequest.params.put("1023", this.conditionValue);
        }
        if (str != null) {
            createRequest.params.put("6225", str);
        }
        DataPacket[] packets = new DataPacket[]{new DataPacket(createRequest.build())};
        // Replacing submitRequest means a reply to an earlier submit no longer matches the submit
        // branch.
        this.submitRequest = new ValidationRequest(packets);
        registRequestListener(this.submitRequest);
        sendRequest(this.submitRequest, true);
    }

    @Override
    public void onResult(String code, String arg) {
        // Suitability results "2" and "4" send the submit with the returned code. "25" opens the
        // same account-opening screen as the 1944 dialog, and any other value does nothing.
        if ("2".equals(arg) || "4".equals(arg)) {
            this.sendAddRequest(code);
        } else if ("25".equals(arg)) {
            Bundle bundle = CommonHelper.intBoolBundle("type", 6, "directopen", true);
            bundle.putString("fundcompanycode", this.fundCompanyCode);
            String companyName = this.fundCompanyName;
            if (companyName == null) {
                companyName = "";
            }
            bundle.putString("fundcompanyname", companyName);
            startActivity(TipActivity.class, bundle);
        }
    }

    @Override
    public void onSuccess(String str) {
    }

    // New plans go through the suitability check first; edits are submitted directly
    public final void confirmSubmit(String tradeType) {
        // Only a new plan with trading allowed goes through the suitability flow. tradeType is set
        // right after start: null becomes 0 and "1" becomes 1, the only two values the callers
        // here pass.
        if (AppConfig.isTradeAllowed() && this.actionType == 0) {
            SuitabilityFlow.getInstance().start(this, this, this.fundCode, null, null, "2", "31", "0");
            SuitabilityFlow.getInstance().tradeType = tradeType == null ? 0 : Integer.parseInt(tradeType);
        } else {
            this.sendAddRequest(null);
        }
    }

}
