/*
 * Lets the user build a recurring fund investment plan from a fund code, a cycle, a start and end
 * date, an amount and, for one app ID, a referrer, then sends it to the trade server. The fund
 * info reply stores the fund company code, and queryFundCompanyAccount needs that code before it
 * can check the company account. The account reply either offers to open an account or moves on to
 * checkLoginThenSubmit. That method submits at once, or starts the suitability flow, whose
 * onSuccess and onResult callbacks call submitPlan. handleResponse tells the replies apart by
 * comparing the request object with the four request fields, and the submit reply shows the entry
 * number and clears the form.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.fund.dispatch.BirthPicker;
import app.fund.dispatch.DatePickerOptions;
import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.OnePicker;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.base.main.ui.trade.screen.fund.CodeTextWatcher;
import app.base.main.ui.trade.screen.fund.ConfirmListener;
import app.base.main.ui.trade.screen.fund.CycleAnimatorUpdateListener;
import app.base.main.ui.trade.screen.fund.FocusChangeListener;
import app.base.main.ui.trade.screen.fund.ViewTouchListener;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.ui.listeners.KeyboardScrollListener;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.ReferrerSearchLayout;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

/**
 * Screen class that also acts as header listener and suitability-flow callback, so SuitabilityFlow
 * reports its outcome through onSuccess, onResult, onError and onTimeout below.
 */
public class FundAddInvestmentActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.ResultListener {

    public DzhHeader header;
    public RelativeLayout root;
    public ImageView circleArrow;
    public TextView circleText;
    public TextView startDateText;
    public ImageView startDateIcon;
    public TextView endDateText;
    public ImageView endDateIcon;
    public Button addButton;
    public LinearLayout referrerLayout;
    public ReferrerSearchLayout referrerSearchLayout;
    public TextView singleDayView;
    public TextView singleWeekView;
    public TextView doubleWeekView;
    public TextView singleMonthView;
    public LinearLayout circleLayout;
    public View divider;
    public EditText fundCodeEdit;
    public TextView fundNameText;
    public EditText amountEdit;
    public String fundCodes; //基金代码
    public SecureKeyboardController keyboardHelper;

    /**
     * Set in pairs by the cycle handlers: "3" with an empty cycleDay for single day, "1" weekly
     * and "2" biweekly with a weekday index, "0" monthly with the picked day. Both are reset to ""
     * after a successful submit.
     */
    public String cycleType; //定投周期类型
    public String cycleDay;  //定投周期日期
    /**
     * True while the cycle options panel has been animated closed with the down arrow showing, and
     * false after it is opened again with the up arrow.
     */
    public boolean circleExpanded = false;
    /**
     * Each of these four fields is replaced on every send, and handleResponse matches replies by
     * object identity. A late reply to an older request object therefore matches none of the
     * branches.
     */
    public ValidationRequest fundInfoRequest; //基金信息请求
    public ValidationRequest referrerRequest; //推荐人信息请求
    public ValidationRequest accountRequest; //基金公司账户请求
    public ValidationRequest submitRequest;

    /**
     * Filled from the fund info reply and again from the account reply. queryFundCompanyAccount
     * refuses to run while it is empty, and submitPlan sends it with the plan.
     */
    public String fundCompanyCode;
    public String fundCompanyName;
    /**
     * Created on first use in the account reply and kept for later confirmations.
     */
    public LofFundDialog confirmDialog;

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.refreshLookFace();
    }

    /**
     * 创建  TitleObj
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams tilteObject) {
        tilteObject.type = 40;
        tilteObject.title = "定投计划";
        // Header clicks are routed to OnChildClick on this activity.
        tilteObject.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen. The tag must be an Integer, because the cast
        // would fail otherwise.
        if (((Integer) v.getTag()) == 0) {
            finish();
        }
        // Returning false in both cases leaves the click for any further handling in the header.
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        this.setContentView(R.layout.fund_add_investment_activity);
        root = (RelativeLayout) findViewById(R.id.root);
        header = (DzhHeader) findViewById(R.id.header);
        // create binds this activity as both header listener and click listener. getTitle then
        // stores the header again.
        header.create(this, this);

        fundCodeEdit = (EditText) this.findViewById(R.id.et_fundCode);
        circleText = (TextView) this.findViewById(R.id.tv_circle);
        circleArrow = (ImageView) this.findViewById(R.id.img_circle);
        fundNameText = (TextView) this.findViewById(R.id.tv_fundName);
        startDateText = (TextView) this.findViewById(R.id.tv_startDate);
        endDateText = (TextView) this.findViewById(R.id.tv_endDate);
        startDateIcon = (ImageView) this.findViewById(R.id.img_startDate);
        endDateIcon = (ImageView) this.findViewById(R.id.img_endDate);
        amountEdit = (EditText) this.findViewById(R.id.et_input);
        referrerLayout = (LinearLayout) this.findViewById(R.id.referrer_layout);
        referrerSearchLayout = (ReferrerSearchLayout) this.findViewById(R.id.referrer_search_layout);
        // initViews must run before arrowView is used, because the arrow drawable is set on that
        // view right after.
        referrerSearchLayout.initViews();
        referrerSearchLayout.arrowView.setImageDrawable(getResources().getDrawable(R.drawable.down));
        singleDayView = (TextView) this.findViewById(R.id.tv_singleDay);
        singleWeekView = (TextView) this.findViewById(R.id.tv_singleWeek);
        doubleWeekView = (TextView) this.findViewById(R.id.tv_doubleWeek);
        singleMonthView = (TextView) this.findViewById(R.id.tv_singleMonth);
        circleLayout = (LinearLayout) this.findViewById(R.id.linear_circle);
        divider = this.findViewById(R.id.divider1);
        addButton = (Button) this.findViewById(R.id.btn_add);


        // All eight tappable views share one listener, which branches on the view id.
        circleArrow.setOnClickListener(clickListener);
        startDateIcon.setOnClickListener(clickListener);
        endDateIcon.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        singleDayView.setOnClickListener(clickListener);
        singleWeekView.setOnClickListener(clickListener);
        doubleWeekView.setOnClickListener(clickListener);
        singleMonthView.setOnClickListener(clickListener);
        // Setting the prefilled code below also fires this watcher, because the watcher is
        // registered first.
        fundCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
        //传入的基金代码
        Intent fundIntent = getIntent();
        Bundle bundle = fundIntent.getExtras();
        if (bundle != null) {
            fundCodes = bundle.getString("codes");
        }
        // A fund code passed in the extras under "codes" prefills the field. An empty or missing
        // value leaves the field blank.
        if (!TextUtils.isEmpty(fundCodes)) {
            fundCodeEdit.setText(fundCodes);
        }

        // Only this app ID shows the referrer section, sends the referrer list request and later
        // attaches referrer data to the submission.
        if (AppConfig.getAppId() == 8646) {
            referrerLayout.setVisibility(View.VISIBLE);

            // The referrer search layout scrolls the root view, and the global layout listener
            // adjusts that scrolling as the keyboard opens or closes.
            referrerSearchLayout.scrollView = root;
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardScrollListener(referrerSearchLayout, root, addButton));
            // The referrer list is requested only when the user is logged in. Otherwise the search
            // layout gets no data.
            if (TradeManager.isLoggedIn()) {
                RequestPacket reqPacket = TradeManager.createRequest("22036");
                reqPacket.params.put("1026", String.valueOf(2));
                DataPacket[] dataPacket = new DataPacket[]{new DataPacket(reqPacket.build())};
                referrerRequest = new ValidationRequest(dataPacket);
                registRequestListener(referrerRequest);
                // 第次进页面请求
                sendRequest(referrerRequest, false);
            }
        }

        //屏蔽软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // setShowSoftInputOnFocus is called through reflection so focusing the code field
            // does not bring up the system keyboard, and the SecureKeyboardController keyboard is
            // used instead. If the call fails, the error is logged and setup goes on.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(fundCodeEdit, false);
        } catch (Exception e) {
            Functions.printException(e);
        }
        // The secure keyboard is created for the code field and hidden at once, so it appears only
        // through the touch and focus listeners attached next.
        this.keyboardHelper = new SecureKeyboardController(this, this, fundCodeEdit, null);
        this.keyboardHelper.hideKeyboard();
        fundCodeEdit.setOnTouchListener(new ViewTouchListener(this));
        fundCodeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * Handles the cycle arrow, the four cycle choices, both date icons and the add button. Every
     * cycle choice ends by closing the options panel, hiding the divider and setting
     * circleExpanded to true.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The arrow flips the panel: closing it sets circleExpanded, shows the down arrow and
            // hides the divider, while opening it reverses all three.
            if (id == R.id.img_circle) {
                if (!circleExpanded) {
                    circleExpanded = true;
                    circleArrow.setImageResource(R.drawable.down);
                    toggleCycleView(FundAddInvestmentActivity.this, circleLayout, false);
                    divider.setVisibility(View.GONE);
                } else {
                    circleExpanded = false;
                    circleArrow.setImageResource(R.drawable.up);
                    toggleCycleView(FundAddInvestmentActivity.this, circleLayout, true);
                    divider.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.tv_singleDay) {
                circleText.setText("单日");
                circleExpanded = true;
                cycleType = "3";
                cycleDay = "";
                circleArrow.setImageResource(R.drawable.down);
                toggleCycleView(FundAddInvestmentActivity.this, circleLayout, false);
                divider.setVisibility(View.GONE);
            } else if (id == R.id.tv_singleWeek) {
                // The weekly choice opens a picker of weekday names. Nothing changes until an item
                // is picked, so cancelling keeps the previous cycle.
                OnePicker singleWeek = new OnePicker(FundAddInvestmentActivity.this);
                singleWeek.titleText = "每周";
                singleWeek.setItems(DatePickerOptions.getWeekdayNames());
                singleWeek.listener = new OnePicker.ItemSelectedListener() {
                    @Override
                    public void onSelected(String selectedTime, int position) {
                        toggleCycleView(FundAddInvestmentActivity.this, circleLayout, false);
                        divider.setVisibility(View.GONE);
                        circleExpanded = true;
                        circleArrow.setImageResource(R.drawable.down);

                        CommonHelper.setTextConcat(selectedTime, "/每周", circleText);
                        cycleType = "1";
                        // For example, picking 周三 gives cycleType "1" and cycleDay "3". A name
                        // weekdayToIndex does not recognise gives an empty cycleDay.
                        cycleDay = weekdayToIndex(FundAddInvestmentActivity.this, selectedTime);
                    }
                };
                singleWeek.show(circleArrow);
            } else if (id == R.id.tv_doubleWeek) {
                // Same as the weekly picker, except that the cycle type is "2" and the suffix is
                // 双周.
                OnePicker singleWeek = new OnePicker(FundAddInvestmentActivity.this);
                singleWeek.titleText = "双周";
                singleWeek.setItems(DatePickerOptions.getWeekdayNames());
                singleWeek.listener = new OnePicker.ItemSelectedListener() {
                    @Override
                    public void onSelected(String selectedTime, int position) {
                        toggleCycleView(FundAddInvestmentActivity.this, circleLayout, false);
                        divider.setVisibility(View.GONE);
                        circleExpanded = true;
                        circleArrow.setImageResource(R.drawable.down);

                        CommonHelper.setTextConcat(selectedTime, "/双周", circleText);
                        cycleType = "2";
                        cycleDay = weekdayToIndex(FundAddInvestmentActivity.this, selectedTime);
                    }
                };
                singleWeek.show(circleArrow);
            } else if (id == R.id.tv_singleMonth) {
                // The monthly picker lists day numbers. The picked string goes into cycleDay
                // unchanged and is shown as 每月/N号.
                OnePicker singleWeek = new OnePicker(FundAddInvestmentActivity.this);
                singleWeek.titleText = "每月";
                singleWeek.setItems(DatePickerOptions.getDayNumbers());
                singleWeek.listener = new OnePicker.ItemSelectedListener() {
                    @Override
                    public void onSelected(String selectedTime, int position) {
                        toggleCycleView(FundAddInvestmentActivity.this, circleLayout, false);
                        divider.setVisibility(View.GONE);
                        circleExpanded = true;
                        circleArrow.setImageResource(R.drawable.down);

                        circleText.setText("每月/" + selectedTime + "号");
                        cycleType = "0";
                        cycleDay = selectedTime;
                    }
                };
                singleWeek.show(circleArrow);
            } else if (id == R.id.img_startDate) {
                // The picked date string is shown as is. dateToInt later splits it on '-', so it
                // must have three dash-separated parts.
                BirthPicker picker = new BirthPicker(FundAddInvestmentActivity.this);
                picker.listener = new BirthPicker.DateListener() {
                    @Override
                    public void onDateSelected(String dates) {
                        startDateText.setText(dates);
                    }
                };
                picker.show(startDateIcon);
            } else if (id == R.id.img_endDate) {
                BirthPicker picker = new BirthPicker(FundAddInvestmentActivity.this);
                picker.listener = new BirthPicker.DateListener() {
                    @Override
                    public void onDateSelected(String dates) {
                        endDateText.setText(dates);
                    }
                };
                picker.show(endDateIcon);
            } else if (id == R.id.btn_add) {
                if (CommonHelper.isEditEmpty(fundCodeEdit)) {
                    showShortToast("基金代码不能为空");
                } else if (CommonHelper.isTextEmpty(circleText)) {
                    showShortToast("定投周期不能为空");
                } else if (CommonHelper.isTextEmpty(startDateText) || CommonHelper.isTextEmpty(endDateText)) {
                    showShortToast("开始与结束时间不能为空");
                } else if (dateToInt(startDateText.getText().toString()).compareTo(dateToInt(endDateText.getText().toString())) > 0) {
                    showShortToast("开始日期不能大于结束日期");
                } else if (CommonHelper.isEditEmpty(amountEdit)) {
                    showShortToast("定投金额不能为空");
                } else {
                    // The confirmation table lists code, cycle, start, end and amount in that
                    // order. The amount row also creates the dialog that the rest of this block
                    // configures.
                    DialogModel dialogModel = DialogModel.create();
                    CommonHelper.addEditInputToModel(fundCodeEdit , dialogModel, "基金代码:");
                    CommonHelper.addTextToModel(circleText, dialogModel,"定投周期:");
                    CommonHelper.addTextToModel(startDateText, dialogModel,"开始时间:");
                    CommonHelper.addTextToModel(endDateText, dialogModel,"结束时间:");
                    BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(amountEdit, dialogModel,"定投金额:");
                    dialog.title = "确认定投计划";
                    dialog.showTable = true;
                    dialog.setTableList(dialogModel.getTableList());
                    // Confirming hands control to ConfirmListener. Cancel has no listener and only
                    // closes the dialog.
                    ConfirmListener confirmListener = new ConfirmListener(FundAddInvestmentActivity.this);
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = confirmListener;
                    dialog.cancelText = "取消";
                    dialog.showCancel = true;
                    dialog.cancelListener = null;
                    dialog.show(FundAddInvestmentActivity.this);
                }
            }
        }
    };

    /**
     * 将日期转换为数字
     */
    public final String dateToInt(String date) {
        // Packs year, month and day into one number as year*10000 + month*100 + day. For example,
        // parts "12", "3", "4" give 120000 + 300 + 4 = 120304. The input needs at least three
        // dash-separated parts, or the array index fails.
        String[] dayList = date.split("-");
        int year = Functions.parseInt(dayList[0]) * 10000;
        int yearMonth = Functions.parseInt(dayList[1]) * 100 + year;
        return String.valueOf(Functions.parseInt(dayList[2]) + yearMonth);
    }

    /**
     * 将周转换成数字
     */
    public static String weekdayToIndex(FundAddInvestmentActivity activity, String weekday) {
        // Maps 周一 to 周五 onto "1" to "5" and returns "" for any other string. The activity argument
        // is not used.
        if (weekday.equals("周一")) {
            return "1";
        } else if (weekday.equals("周二")) {
            return "2";
        } else if (weekday.equals("周三")) {
            return "3";
        } else if (weekday.equals("周四")) {
            return "4";
        } else if (weekday.equals("周五")) {
            return "5";
        } else {
            return "";
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // The response is cast to ResponsePacket, and checkConnected must pass before the payload
        // is parsed. If it fails, no branch runs.
        DataPacket data = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(data, this)) {
            final RequestPacket result = RequestPacket.parse(data.payload);
            // Fund info reply: on success, row 0 supplies the fund company code and the fund name.
            // The name is shown as "" when absent.
            if (request == fundInfoRequest) {
                if (result.isSuccess()) {
                    fundCompanyCode = Functions.safeString(result.getString(0, "1115"));
                    String fundName = result.getString(0, "1091");
                    fundNameText.setText(fundName == null ? "" : fundName);
                } else {
                    promptTrade(result.getMessage());
                }
            } else if (request == submitRequest) {
                if (result.isSuccess()) {
                    // Runs when the success dialog is dismissed. It clears every input and both
                    // cycle fields, and for the referrer app ID it restores the default referrer
                    // name and empties the search box.
                    BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            fundCodeEdit.setText("");
                            circleText.setText("");
                            startDateText.setText("");
                            endDateText.setText("");
                            amountEdit.setText("");
                            cycleDay = "";
                            cycleType = "";
                            if (AppConfig.getAppId() == 8646) {
                                ReferrerSearchLayout layout = referrerSearchLayout;
                                layout.nameView.setText(layout.defaultName);
                                layout.searchInput.setText("");
                            }
                        }
                    };
                    showMessageDialog(CommonHelper.builderOf("新增定投成功，委托编号")
                            .append(Functions.safeString(result.getString(0, "1042")))
                            .toString(), dialogListener);
                } else {
                    promptTrade(result.getMessage());
                }
            } else if (request == referrerRequest) {
                if (result.isSuccess()) {
                    // Row 0 holds the referrer list as one string. split takes a regular
                    // expression, so the pipe separator must be escaped.
                    String resultString = result.getString(0, "1083");
                    String[] resultArray = resultString.split("\\|");
                    referrerSearchLayout.setData(resultArray);
                }
            } else if (request == accountRequest) {
                // A failed account query shows the server message and stops. A successful reply
                // with zero rows also does nothing, because of the row count check below.
                if (!result.isSuccess()) {
                    promptTrade(result.getMessage());
                    return;
                }
                if (result.isSuccess() && result.getRowCount() > 0) {
                    String productInfo = result.getString(0, "1944");
                    // A value of "0" means no fund company account, so the user is asked whether
                    // to open one. Any other value goes on to submission.
                    if ("0".equals(productInfo)) {//未开通基金公司账户
                        promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel),
                                new BaseDialog.DialogListener() {
                                    @Override
                                    public void onListener() {
                                        //基金公司名称 fundcompanyname
                                        fundCompanyName = Functions.safeString(result.getString(0, "1089"));
                                        //1115 fundcompanycode
                                        fundCompanyCode = result.getString(0, "1115");
                                        // Company code and name are reread from the account reply
                                        // when the user chooses to open an account. A null code
                                        // becomes "" so that it can be put in the bundle.
                                        fundCompanyCode = (fundCompanyCode == null ? "" : fundCompanyCode);

                                        // The suitability flow with type "25" replaces the direct
                                        // jump to the account-opening tip screen. onResult
                                        // opens that screen once the flow reports back.
                                        if (AppConfig.isSuitabilityEnabled() && (AppConfig.getAppId() == 8606
                                                || AppConfig.getAppId() == 8635
                                                && RiskEvaluationNew.evaluationFlag == 1)) {
                                            // This branch runs when suitability is enabled and
                                            // either the app ID is 8606, or it is 8635 with
                                            // evaluationFlag 1, because && binds tighter than ||.
                                            SuitabilityFlow flowControl = SuitabilityFlow.getInstance();
                                            flowControl.start(FundAddInvestmentActivity.this, FundAddInvestmentActivity.this, null, null, null, "25", "18", "0");
                                        } else {
                                            // Without the suitability flow, the tip screen is
                                            // opened directly with the same bundle that onResult
                                            // builds for type "25".
                                            Bundle bundle = CommonHelper.intBoolBundle("type", 6,
                                                    "directopen", true);
                                            bundle.putString("fundcompanycode", fundCompanyCode);
                                            bundle.putString("fundcompanyname", fundCompanyName == null ? "" : fundCompanyName);
                                            startActivity(TipActivity.class, bundle);
                                        }
                                    }
                                }, null, null);
                    } else {
                        // When fund confirmation is enabled, the user must accept the dialog
                        // first. The lambda records the trade and then calls
                        // checkLoginThenSubmit("1").
                        if (AppConfig.isFundConfirmEnabled()) {
                            if (confirmDialog == null) {
                                confirmDialog = new LofFundDialog(this);
                            }
                            // The dialog shows the fund name and code as they are on screen when
                            // the account reply arrives.
                            confirmDialog.showDialog(fundNameText.getText().toString(), fundCodeEdit.getText().toString(), () -> {
                                SuitabilityFlow.getInstance().submitTradeRecord(fundCodeEdit. getText().toString(), fundNameText.getText().toString(),
                                        "2", "31", fundCompanyCode, TradeConstants.channel, TradeConstants.source);
                                checkLoginThenSubmit("1");
                            });
                        } else {
                            // Without the confirmation dialog, submission goes straight on with a
                            // null apply type.
                            checkLoginThenSubmit(null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    /**
     * 查询基金信息
     */
    public static void requestFundInfo(FundAddInvestmentActivity activity, String fundCode) {
        // Builds the fund info query around the entered code, stores it on the activity so
        // handleResponse can match the reply, and sends it.
        RequestPacket fundPacket = TradeManager.createRequest("11916");
        fundPacket.params.put("1090", fundCode);
        fundPacket.params.put("1321", "");
        fundPacket.params.put("1395", "");
        fundPacket.params.put("1115", "");
        fundPacket.params.put("1412", "");
        DataPacket[] fundDataPacket = new DataPacket[]{new DataPacket(fundPacket.build())};
        activity.fundInfoRequest = new ValidationRequest(fundDataPacket);
        activity.registRequestListener(activity.fundInfoRequest);
        activity.sendRequest(activity.fundInfoRequest, true);
    }

    /**
     * Checks whether the user has an account with the fund company. It does nothing when not
     * logged in, and it shows a prompt without sending when no company code has been received yet.
     */
    public static void queryFundCompanyAccount(FundAddInvestmentActivity activity) {
        //查询是否开通基金公司账户
        if (TradeManager.isLoggedIn()) {
            // fundCompanyCode comes from the fund info reply, so requestFundInfo must have
            // succeeded before this call.
            if (TextUtils.isEmpty(activity.fundCompanyCode)) {
                activity.promptTrade("未获取到基金公司代码！");
                return;
            }
            RequestPacket reqPacket1 = TradeManager.createRequest("11924");
            reqPacket1.params.put("1011", "0");
            reqPacket1.params.put("1115", activity.fundCompanyCode);
            DataPacket[] dataPacket1 = new DataPacket[]{new DataPacket(reqPacket1.build())};
            activity.accountRequest = new ValidationRequest(dataPacket1);
            activity.registRequestListener(activity.accountRequest);
            activity.sendRequest(activity.accountRequest, true);
        }
    }

    public final void checkLoginThenSubmit(String applyType) {
        // With the suitability check enabled, submission is deferred. It happens later through
        // onSuccess or onResult with type "2". Otherwise it runs at once with no apply
        // code.
        if (AppConfig.isSuitabilityEnabled()) {
            CommonHelper.resetSingletonInstance().start(FundAddInvestmentActivity.this, FundAddInvestmentActivity.this,
                    fundCodeEdit.getText().toString(), null, null, "2", "31", "0");
            // The apply type passed in is parsed into the flow's tradeType after the flow has been
            // started. It is "1" from the confirm dialog and null otherwise.
            SuitabilityFlow.getInstance().tradeType = Functions.parseInt(applyType);
        } else {
            submitPlan(null);
        }
    }
    /**
     * 提交定投计划
     */
    public final void submitPlan(String applycode) {
        // Reads every value from the current widgets and fields, so they must still hold the
        // confirmed inputs when the suitability flow calls back.
        RequestPacket submitPacket = TradeManager.createRequest("12082");
        submitPacket.params.put("1115", fundCompanyCode);
        String fundCode = fundCodeEdit.getText().toString();
        submitPacket.params.put("1090", fundCode);
        String amount = amountEdit.getText().toString();
        submitPacket.params.put("1093", amount);
        // Both dates are sent as packed digit strings from dateToInt, not in their shown dash
        // form.
        String startDate = dateToInt(startDateText.getText().toString());
        submitPacket.params.put("1022", startDate);
        String endDate = dateToInt(endDateText.getText().toString());
        submitPacket.params.put("1023", endDate);
        submitPacket.params.put("1397", cycleDay);
        submitPacket.params.put("1398", cycleType);
        // The apply code is added only when the suitability flow supplied one. A direct submit
        // sends none.
        if (applycode != null) {
            submitPacket.params.put("6225", applycode);
        }
        // The referrer app ID also attaches the referrer chosen in the search layout.
        if (AppConfig.getAppId() == 8646) {
            String referrerInfo = referrerSearchLayout.getReferrerInformation();
            submitPacket.params.put("1273", referrerInfo);
        }
        DataPacket[] submitDataPacket = new DataPacket[]{new DataPacket(submitPacket.build())};
        // Replacing submitRequest before sending lets handleResponse match this reply to the
        // submit branch.
        submitRequest = new ValidationRequest(submitDataPacket);
        registRequestListener(submitRequest);
        this.sendRequest(submitRequest, true);
    }

    @Override
    public void onTimeout() {
        // Suitability flow timeout: the user is told that the check stopped, and nothing is
        // submitted.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onError(String errorInfo) {
        // A null error from the flow is ignored without a prompt.
        if (errorInfo != null) {
            promptTrade(errorInfo);
        }
    }

    @Override
    public void onSuccess(String message) {
        // A passed suitability check submits the plan, with the flow's message used as the apply
        // code.
        submitPlan(message);
    }

    @Override
    public void onResult(String info, String type) {
        // Type "25" comes from the account-opening flow and opens the tip screen. Type "2" comes
        // from the trade flow and submits with info as the apply code. Other types are ignored.
        if (type.equals("25")) {
            Bundle bundle = CommonHelper.intBoolBundle("type", 6, "directopen", true);
            bundle.putString("fundcompanycode", fundCompanyCode);
            bundle.putString("fundcompanyname", fundCompanyName == null ? "" : fundCompanyName);
            startActivity(TipActivity.class, bundle);
        } else if (type.equals("2")) {
            submitPlan(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The referrer scroll position and offset are reset each time the screen returns to the
        // foreground.
        if (AppConfig.getAppId() == 8646) {
            referrerSearchLayout.scrollView.scrollTo(0, 0);
            referrerSearchLayout.scrollOffset = 0;
        }
        //如果在活动中
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
            // When this activity is the flow's callback and the flow is navigating, returning from
            // a screen the flow opened moves the flow to its next step.
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the secure keyboard if it is showing. Only a second press leaves the
        // screen.
        if (keyboardHelper != null && keyboardHelper.isKeyboardShowing()) {
            // 如果安全键盘显示，首先隐藏它
            keyboardHelper.hideKeyboard();
        } else {
            // 否则执行默认的返回操作
            super.onBackPressed();
        }
    }

    /**
     * Animates the view's height between 0 and its measured height over 500 ms. expand true grows
     * it from 0, and false shrinks it to 0. A null view is ignored.
     */
    public static void toggleCycleView(FundAddInvestmentActivity activity, View view, boolean expand) {
        if (view != null) {
            //计算高
            int measuredHeight = view.getMeasuredHeight();
            // A view that has not been laid out reports 0, so it is measured without constraints
            // to get its natural height before animating.
            if (measuredHeight == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                measuredHeight = view.getMeasuredHeight();
            }
            // For example, with a natural height of 120, expand true animates 0 to 120, and expand
            // false animates 120 to 0.
            int startHeight = expand ? 0 : measuredHeight;
            int endHeight = expand ? measuredHeight : 0;
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.setDuration(500);
            animator.addUpdateListener(new CycleAnimatorUpdateListener(activity, view));
            animator.start();
        }
    }

}
