/*
 * Drives a margin-account screen that submits either a cash repayment (entrustType 0) or a
 * securities return (entrustType 1), chosen from the "type" argument read in readArguments before
 * initViews binds one of two control sets. Balance, contract and repay-amount queries go out as
 * single-packet ValidationRequest objects kept in fields, and handleResponse routes each reply by
 * comparing the incoming request with those fields. Contract picking is delegated to
 * MarginQueryActivity; its result comes back through onActivityResult and the static selectedData
 * and selectedRows lists. selectedMode (-1 automatic order, -2 specified contract) steers which
 * amounts are filled and which rows showConfirmDialog shows before PurchaseHelper takes over on
 * confirm.
 */
package app.client.main.ui.trade.screen.margin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeBaseTableFragment;
import app.futures.contractbook.ActionClickListener;
import app.futures.contractbook.TextSyncClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.melnero.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Suppresses the Android lint check on how fragments are constructed; this fragment gets its
 * settings from the argument bundle in readArguments.
 */
@SuppressLint("ValidFragment")
public class FundBuyPanel extends TradeBaseTableFragment {

    // 默认还款方式（无合约指定）
    public static final String[] defaultRepayMethods = {"", ""};
    // 合约还款方式
    public static final String[] contractRepayMethods = {"", ""};

    // 币种
    public static String[] currencyNames = {""};
    // 指定合约还款
    public static final String[] repayByContractOptions = {"自动顺序还款", "指定合约还款"};
    // 指定合约还券
    public static final String[] returnSecuritiesOptions = {"自动顺序还券", "指定合约还券"};
    /**
     * Used in place of repayByContractOptions in repay mode when the broker id is 8613.
     */
    public static final String[] repayAlternativeOptions = {"", ""};

    // 已经选中的合约
    public static List<Hashtable<String, String>> selectedData;
    /**
     * Static, so shared by every instance; onActivityResult case 0 stops early when it is null or
     * empty, and the contract button clears it in repay mode before opening the picker.
     */
    public static List<TableLayoutGroup.TableRow2> selectedRows;

    // 委托类型：0-还款，1-还券
    public int entrustType = 0;
    /**
     * -1 means automatic order and -2 means a specified contract; in this class it changes only
     * inside the contract spinner listener, and only once contractButton is bound.
     */
    public int selectedMode = -1;

    // 还券 UI 控件
    public EditText availableBackInput;
    /**
     * The fields from here to needLayout are bound only when entrustType is 1, so they stay null
     * in repay mode and must not be touched there.
     */
    public EditText needInput;
    public TextView nameLabel;
    public EditText capitalInput;
    public Button maxButton;
    public Button fundQueryButton;
    public EditText codeInput;
    public DropDownEditTextView accountSpinner;
    public LinearLayout fundLayout;
    public LinearLayout needLayout;

    // 还款 UI 控件
    public EditText needBackInput;         // 需还金额
    /**
     * The repay controls below are bound in the non-return branch of initViews; contractButton is
     * bound later, in showRepayContract.
     */
    public LinearLayout repayLayout;
    public LinearLayout cashRepayLayout;
    public LinearLayout repayMethodLayout; // 还款方式布局
    public DropDownEditTextView currencySpinner;
    public EditText availableCapitalInput; // 可用资金
    public DropDownEditTextView repayMethodSpinner;
    public EditText repayAmountInput;      // 还款金额
    public Button allButton;
    public Button cashRepayButton;
    public Button contractButton;

    /**
     * Set from the picker result (case 1) or from a table row in fillRow, and written back into
     * the need field by onResume.
     */
    public String needAmount;
    /**
     * Bound only by showRepayContract, so it is null when the contract chooser is never shown.
     */
    public DropDownEditTextView3 contractSpinner;
    public TextView categoryLabel;

    // 流水号
    public String serialNum;

    // 合约号
    public String contractNum;

    // 证券代码
    public String entrustCode;
    /**
     * marketCode and varietyCode come from the contract query reply; requestBalance in return mode
     * sends nothing until both, plus entrustCode, are non-null.
     */
    public String marketCode;
    public String varietyCode;

    // 还款信息
    public String totalRepayment;
    public String principalRepayment;
    public String interestRepayment;

    // 是否显示指定合约还款
    public boolean spinnerShown = false;
    /**
     * Empty when the summed amount of the picked contracts is "0", otherwise the two-decimal
     * total.
     */
    public String totalRepayText = "";
    /**
     * contractNumbers and serialNumbers hold comma-joined values from the picked rows, for example
     * "A1,B2" for two contracts.
     */
    public String contractNumbers = "";
    public String serialNumbers = "";
    /**
     * Taken from field 6207 of the clicked table row; for broker 8650 it replaces the default "2"
     * in that field of outgoing requests.
     */
    public String specialRepayCode;
    /**
     * Read from the "special_flag" argument; when true, requests carry "2" in field 6207 and the
     * flag is forwarded to the picker activity.
     */
    public boolean specialFlag;
    /**
     * Set just before the contract spinner is filled so that the first item-change callback
     * updates visibility only and skips the reset and refetch.
     */
    public boolean suppressSelectCallback;

    // 网络请求
    public ValidationRequest balanceRequest;
    public ValidationRequest contractQueryRequest;
    public ValidationRequest repayPositionRequest;
    public ValidationRequest submitRequest;

    @Override
    public void initViews() {
        // Inflates the shared layout and hands it to the base class; both modes use the same
        // layout and differ only in which views are looked up.
        LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.margin_entrust2_fragment, null);
        setTopView(rootLayout);

        // Bound in both modes because showRepayContract and the end of this method use it
        // whichever mode is active.
        repayLayout = rootLayout.findViewById(R.id.AlsoType);
        // Any entrustType other than 1 takes the repay branch, so the repay controls are bound for
        // every other value.
        if (1 == entrustType) {
            fundLayout = rootLayout.findViewById(R.id.ll_zjhq);

            accountSpinner = rootLayout.findViewById(R.id.sp_account);

            codeInput = rootLayout.findViewById(R.id.et_code);

            nameLabel = rootLayout.findViewById(R.id.tv_name);

            availableBackInput = rootLayout.findViewById(R.id.et_ava_back);
            // For brokers 8606 and 8650 the available quantity is display-only.
            if (AppConfig.getBrokerId() == 8606 || AppConfig.getBrokerId() == 8650) {
                availableBackInput.setEnabled(false);
            }
            needInput = rootLayout.findViewById(R.id.et_need);

            capitalInput = rootLayout.findViewById(R.id.et_captial);
            maxButton = rootLayout.findViewById(R.id.btn_max);

            fundQueryButton = rootLayout.findViewById(R.id.btn_zjhq);
            needLayout = rootLayout.findViewById(R.id.ll_need);
        } else {
            cashRepayLayout = rootLayout.findViewById(R.id.ll_zjhk);
            currencySpinner = rootLayout.findViewById(R.id.sp_bz);

            availableCapitalInput = rootLayout.findViewById(R.id.et_ava_captial);

            repayMethodLayout = rootLayout.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
            repayMethodSpinner = rootLayout.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);

            needBackInput = rootLayout.findViewById(R.id.et_need_back);
            // For broker 8606 the need amount can't be edited in repay mode.
            if (AppConfig.getBrokerId() == 8606) {
                if (entrustType == 0) {
                    needBackInput.setEnabled(false);
                }
            }
            repayAmountInput = rootLayout.findViewById(R.id.et_hkje);
            allButton = rootLayout.findViewById(R.id.btn_all);
            cashRepayButton = rootLayout.findViewById(R.id.btn_zjhk);
            categoryLabel = rootLayout.findViewById(R.id.tv_category);
            // Broker 8662 gets no "all" button.
            if (AppConfig.getBrokerId() == 8662) {
                allButton.setVisibility(View.GONE);
            }
        }
        // Listeners receive the fragment itself so they can read and write its public fields; the
        // shared ActionClickListener serves the repay button or the return button, depending on
        // the mode.
        if (entrustType == 0) {
            allButton.setOnClickListener(new AllButtonClickListener(this));
            cashRepayButton.setOnClickListener(new ActionClickListener(this));
        } else if (1 == entrustType) {
            // Typing a code feeds CodeTextWatcher; fillRow also sets this text, which fires the
            // same watcher.
            codeInput.addTextChangedListener(new CodeTextWatcher(this));

            accountSpinner.setOnItemChangeListener(new AccountItemChangeListener(this));

            maxButton.setOnClickListener(new TextSyncClickListener(this));

            fundQueryButton.setOnClickListener(new ActionClickListener(this));
        }

        // Repay mode: the currency list comes from the static currencyNames and can't be typed
        // into.
        if (entrustType == 0) {
            cashRepayLayout.setVisibility(View.VISIBLE);

            ArrayList<String> currencyList = new ArrayList<>();
            currencyList.addAll(Arrays.asList(currencyNames));
            currencySpinner.setEditable(false);
            currencySpinner.setData(currencyList, 0, true);

            // The repay-method selector is used only for account type 10 or brokers 8662 and 8626;
            // only on that path is the need amount filled by requestRepaySelect instead of the
            // balance reply.
            if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626) {
                ArrayList<String> methodList = new ArrayList<>();
                methodList.addAll(Arrays.asList(defaultRepayMethods));

                repayMethodLayout.setVisibility(View.VISIBLE);

                if (AppConfig.getBrokerId() == 8626) {
                    categoryLabel.setText("");  // 设置品种标签文本
                }

                // With account type 10 these brokers hide the selector, yet the list is still
                // filled and the first repay-position request is still sent below.
                if (AppConfig.getBrokerId() == 8613 || AppConfig.getBrokerId() == 8621 || AppConfig.getBrokerId() == 8602) {
                    repayMethodLayout.setVisibility(View.GONE);
                }

                repayMethodSpinner.setData(methodList, 0, true);
                // Broker 8662 starts locked to the default methods; the contract spinner listener
                // swaps in contractRepayMethods and unlocks the dropdown when a specified contract
                // is chosen.
                if (AppConfig.getBrokerId() == 8662) {
                    setRepayMethodItems(defaultRepayMethods);
                    repayMethodSpinner.setCanDropDown(false);
                    repayMethodSpinner.setEditable(false);
                }
                repayMethodSpinner.setOnItemChangeListener(new RepayMethodChangeListener(this));
                // First query uses position 0, which sends "0" in field 1558.
                requestRepaySelect(0);
            }
        } else if (1 == entrustType) {
            fundLayout.setVisibility(View.VISIBLE);
            if (AppConfig.getBrokerId() == 8661) {
                needLayout.setVisibility(View.GONE);
            }

            accountSpinner.setEditable(false);

            // Return mode: each marketTable row gives a builder filled from column 0, and
            // addEntry, run as the loop's update step, takes column 1 and the list and returns the
            // next index, so addEntry decides how far i advances.
            ArrayList<String> accountList = new ArrayList<>();
            if (TradeManager.marketTable != null) {
                StringBuilder marketText;
                // addEntry 返回下一个下标
                for (int i = 0; i < TradeManager.marketTable.length;
                        i = CommonHelper.addEntry(marketText, TradeManager.marketTable[i][1], accountList, i, 1)) {
                    marketText = new StringBuilder();
                    CommonHelper.appendTo(TradeManager.marketTable[i][0], marketText, "");
                }
            }

            // Preselects the first account entry; the contract query reply may move the selection
            // to the entry matching its market.
            accountSpinner.setData(accountList, 0, true);
        }

        // Hidden by default; showRepayContract makes it visible when one of the conditions below
        // holds.
        repayLayout.setVisibility(View.GONE);
        // Brokers 8602 and 8654 never show the chooser; otherwise it shows for account type 30 in
        // either mode, account type 10 in repay mode, the listed brokers in either mode, and 8626,
        // 8635 or 8662 in repay mode only.
        if (AppConfig.getBrokerId() != 8602 && AppConfig.getBrokerId() != 8654) {
            if ((entrustType == 1) && (AppConfig.getAccountType() == 30)) {
                showRepayContract();
            } else if ((entrustType == 0) && ((AppConfig.getAccountType() == 30) || (AppConfig.getAccountType() == 10))) {
                showRepayContract();
            } else if (AppConfig.getBrokerId() == 8623 || AppConfig.getBrokerId() == 8624 || AppConfig.getBrokerId() == 8627 ||
                    AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8650 || AppConfig.getBrokerId() == 8653 ||
                    AppConfig.getBrokerId() == 8660 || AppConfig.getBrokerId() == 8612) {
                showRepayContract();
            } else if ((AppConfig.getBrokerId() == 8626 || AppConfig.getBrokerId() == 8635 || AppConfig.getBrokerId() == 8662)
                    && entrustType == 0) {
                showRepayContract();
            }
        }
    }

    @Override
    public void loadData() {
        // In return mode this balance call sends nothing until a code and its market have been
        // set; requestPage loads the table the user picks from.
        requestBalance();
        if (1 == entrustType) {
            requestPage(true);
        }
    }

    @Override
    public void onSetupExtra() {
        // 12370 is the same value the contract button bundles as "id_Mark" in return mode.
        if (category == 12370) {
            isSpecialMode = true;
        }
    }

    /**
     * Touches return-mode controls only, so it may run only when entrustType is 1; fillRow calls
     * it when a previous code is still set.
     */
    public final void clearInputs() {
        entrustCode = null;
        this.nameLabel.setText("");
        this.availableBackInput.setText("");
        this.needInput.setText("");
        this.capitalInput.setText("");
    }

    /**
     * spinnerShown tells showConfirmDialog to add the contract choice rows; suppressSelectCallback
     * makes the spinner's first callback skip the reset.
     */
    public final void showRepayContract() {
        spinnerShown = true;
        suppressSelectCallback = true;

        repayLayout.setVisibility(View.VISIBLE);
        contractSpinner = repayLayout.findViewById(R.id.spinner1);

        // Repay mode uses the contract-repay options, or the alternative list for broker 8613;
        // return mode uses the securities options.
        String[] options = repayByContractOptions;
        if (entrustType == 0) {
            if (AppConfig.getBrokerId() == 8613) {
                options = repayAlternativeOptions;
            }
        } else {
            options = returnSecuritiesOptions;
        }

        ArrayList<String> dataList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            dataList.add(options[i]);
        }

        // Index 1 switches to a specified contract and shows the contract button; index 0 returns
        // to automatic order and hides it; if the callback runs before contractButton is bound
        // below, selectedMode is left unchanged.
        contractSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChanged(String selectedValue, int selectedIndex) {
                if (selectedIndex != 0) {
                    if (selectedIndex == 1) {
                        if (contractButton != null) {
                            selectedMode = -2;
                            contractButton.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(contractNum)) {
                                contractButton.setText(contractNum);
                            } else {
                                contractButton.setText("");
                            }
                            if (AppConfig.getBrokerId() == 8662) {
                                setRepayMethodItems(contractRepayMethods);
                                repayMethodSpinner.setCanDropDown(true);
                            }
                        }
                        // While a specified contract is chosen, the code can't be typed, since it
                        // comes from the chosen row.
                        if (entrustType == 1) {
                            codeInput.setFocusable(false);
                        }
                    }
                } else {
                    if (contractButton != null) {
                        selectedMode = -1;
                        contractButton.setVisibility(View.INVISIBLE);
                        if (AppConfig.getBrokerId() == 8662) {
                            setRepayMethodItems(defaultRepayMethods);
                            repayMethodSpinner.setCanDropDown(false);
                        }
                    }
                    // Back in automatic order, the code field becomes editable again and takes
                    // focus.
                    if (entrustType == 1) {
                        codeInput.setFocusable(true);
                        codeInput.setFocusableInTouchMode(true);
                        codeInput.requestFocus();
                    }
                }

                // The first callback after showRepayContract only sets visibility and mode; the
                // field reset and new queries below are skipped once.
                if (suppressSelectCallback) {
                    suppressSelectCallback = false;
                    return;
                }

                // Any real change of choice clears amounts and contract data, so nothing from the
                // old mode is submitted.
                resetFields(FundBuyPanel.this);

                if (entrustType == 0) {
                    needBackInput.setText("");
                    // Switching back to automatic order refetches the balance and, on the
                    // repay-method path, the need amount for the method currently selected.
                    if (selectedIndex == 0) {
                        requestBalance();
                        if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626) {
                            int methodIndex = FundBuyPanel.this.repayMethodSpinner.getSelectedItemPosition();
                            FundBuyPanel.this.requestRepaySelect(methodIndex);
                        }
                    }
                }
            }
        });

        // Fills the options with index 0 selected, then makes the field read-only so only the
        // listed choices apply.
        contractSpinner.setData(dataList, 0, true);
        contractSpinner.setEditable(false);

        // The button opens MarginQueryActivity with request code 0; the chosen contract comes back
        // in onActivityResult.
        contractButton = repayLayout.findViewById(R.id.button1);
        contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Repay mode clears the earlier multi-row pick first and asks for 12892 when the
                // broker is 8626, 12368 otherwise; return mode always asks for 12370.
                if (entrustType == 0) {
                    totalRepayText = "";
                    selectedRows = null;
                    bundle.putInt("id_Mark", (AppConfig.getBrokerId() == 8626) ? 12892 : 12368);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", (AppConfig.getBrokerId() == 8626) ? "" : "");
                    bundle.putInt("hk_type", 0);
                } else {
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "");
                    bundle.putInt("hk_type", 0);
                }
                bundle.putBoolean("special_flag", specialFlag);

                Intent intent = new Intent(FundBuyPanel.this.getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        // Restores the spinner to match selectedMode when the chooser is rebuilt: -2 selects index
        // 1, -1 selects index 0, and any other value leaves the spinner as set above.
        if (selectedMode != -2) {
            if (selectedMode == -1) {
                contractSpinner.setCurrentPositon(0);
            }
        } else {
            contractSpinner.setCurrentPositon(1);
        }
    }

    public final boolean isSpecifiedContract() {
        return selectedMode == -2;
    }

    public final boolean isAutoOrder() {
        return selectedMode == -1;
    }

    /**
     * Does nothing unless logged in; both modes send request "12124" with "0" in field 1041 and
     * differ in fields 1019, 1021, 1036 and 1026.
     */
    public void requestBalance() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket requestPacket;

        // Repay mode leaves market, variety and code blank and sends "5" in field 1026.
        if (entrustType == 0) {
            requestPacket = TradeManager.newRequest("12124");
            requestPacket.params.put("1019", "");
            requestPacket.params.put("1021", "");
            requestPacket.params.put("1036", "");
            requestPacket.params.put("1041", "0");
            requestPacket.params.put("1026", "5");
            if (specialFlag) {
                requestPacket.params.put("6207", "2");
            }
        } else if (entrustType == 1) {
            // Return mode needs code, market and variety; they are filled by the contract query
            // reply and the code input, so early calls return quietly.
            if (entrustCode == null || marketCode == null || varietyCode == null) {
                return;
            }
            requestPacket = TradeManager.newRequest("12124");
            requestPacket.params.put("1019", marketCode);
            requestPacket.params.put("1021", varietyCode);
            requestPacket.params.put("1036", entrustCode);
            requestPacket.params.put("1041", "0");
            requestPacket.params.put("1026", "6");
            if (specialFlag) {
                requestPacket.params.put("6207", "2");
            }
            // For broker 8650 field 6207 is always set, to the row's specialRepayCode when present
            // or "2", replacing what specialFlag put there.
            if (AppConfig.getBrokerId() == 8650) {
                if (!TextUtils.isEmpty(specialRepayCode)) {
                    requestPacket.params.put("6207", specialRepayCode);
                } else {
                    requestPacket.params.put("6207", "2");
                }
            }
        } else {
            return;
        }

        // The packet is stored in balanceRequest before sending, and the listener is registered
        // first so handleResponse can match the reply.
        DataPacket requestPacket2 = new DataPacket(requestPacket.toBytes());
        DataPacket[] packets = {requestPacket2};

        balanceRequest = new ValidationRequest(packets);
        registRequestListener(balanceRequest);
        sendRequest(balanceRequest, true);
    }

    @Override
    public void onTableInit(TableLayoutGroup tableLayoutGroup) {
        // The contract table is shown only in return mode.
        if (entrustType == 0) {
            tableLayoutGroup.setVisibility(View.GONE);
        } else if (1 == entrustType) {
            tableLayoutGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket response) {
        if (entrustType == 1 && specialFlag) {
            response.params.put("6207", "2");
            return response;
        }

        response.params.put("1019", "");
        response.params.put("1036", "");
        response.params.put("1026", "0");
        return response;
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // Leaving while a specified contract is chosen drops that contract's data; contractButton
        // is non-null here because selectedMode becomes -2 only once it is bound.
        if (isSpecifiedContract()) {
            contractNum = "";
            serialNum = "";
            needAmount = "";
            contractButton.setText("");
            if (1 == entrustType) {
                needInput.setText(needAmount);
            } else {
                needBackInput.setText(needAmount);
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles the reply first; this method then skips null replies and those
        // for which DataPacket.checkConnected returns false.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(dataPacket, getActivity())) {
            return;
        }

        // Contract query reply: a failed reply or one with no rows is ignored, leaving the fields
        // as they were.
        if (request == contractQueryRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (!requestPacket.isSuccess()) {
                return;
            }

            if (requestPacket.getCount() == 0) {
                return;
            }

            // Variety comes from field 1021 of row 0 and picks the market below.
            String variety = requestPacket.getValue(0, "1021");
            varietyCode = variety;

            boolean found = false;
            if (TradeManager.marketTable != null) {
                // Scans marketTable from last row to first for rows whose column 0 equals the
                // variety; a row flagged "1" in column 2 wins at once, otherwise each match
                // overwrites the last, so the lowest-index match stays, e.g. unflagged matches at
                // rows 5 and 2 give row 2's market.
                for (int i = TradeManager.marketTable.length - 1; i >= 0; i--) {
                    if (TradeManager.marketTable[i][0].equals(varietyCode)) {
                        String flag = TradeManager.marketTable[i][2];
                        if (flag != null && flag.equals("1")) {
                            marketCode = TradeManager.marketTable[i][1];
                            found = true;
                            break;
                        }
                        marketCode = TradeManager.marketTable[i][1];
                        found = true;
                    }
                }
            }

            // Selects the first account entry whose text contains the market code.
            ArrayList<String> accountList = accountSpinner.getDataList();
            for (int i = 0; i < accountList.size(); i++) {
                if ((accountList.get(i)).contains(marketCode)) {
                    accountSpinner.setData(accountSpinner.getDataList(), i, true);
                    break;
                }
            }

            // When no row matched and the variety is "22", the same scan is repeated with variety
            // "3", and the account entry must also contain the label for "3".
            if (!found && "22".equals(variety)) {
                if (TradeManager.marketTable != null) {
                    for (int i = TradeManager.marketTable.length - 1; i >= 0; i--) {
                        if ("3".equals(TradeManager.marketTable[i][0])) {
                            String flag = TradeManager.marketTable[i][2];
                            if (flag != null && flag.equals("1")) {
                                marketCode = TradeManager.marketTable[i][1];
                                break;
                            } else {
                                marketCode = TradeManager.marketTable[i][1];
                            }
                        }
                    }
                }

                accountList = accountSpinner.getDataList();
                for (int i = 0; i < accountList.size(); i++) {
                    if ((accountList.get(i)).contains(marketCode) && (accountList.get(i)).contains(TradeManager.getLabel("3"))) {
                        accountSpinner.setData(accountSpinner.getDataList(), i, true);
                        break;
                    }
                }
            }

            // Shows the name from field 1037 and, now that market and variety are known, asks for
            // the balance.
            String name = requestPacket.getValue(0, "1037");
            this.nameLabel.setText(name);
            requestBalance();
            return;
        }

        // Balance reply: field 1462 holds the available value and field 1568 the need amount; on
        // failure the server's error message is shown.
        if (request == balanceRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (!requestPacket.isSuccess()) {
                showMessage(requestPacket.getErrorMessage());
                return;
            }

            String available = requestPacket.getValue(0, "1462");
            String needRepayAmount = requestPacket.getValue(0, "1568");

            if (entrustType != 0) {
                if (entrustType == 1) {
                    availableBackInput.setText(available == null ? "" : available);

                    // For a specified contract, the need quantity comes from the chosen row, not
                    // from the balance reply.
                    if (!isSpecifiedContract()) {
                        needInput.setText(needRepayAmount == null ? "" : needRepayAmount);
                    }
                }
            } else {
                availableCapitalInput.setText(available == null ? "" : available);

                // For a specified contract or on the repay-method path, the need amount is filled
                // by the repay-position reply or the picker result instead.
                if (isSpecifiedContract() || AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626) {
                    // 指定合约或按还款方式查询时不在此设置需还金额
                } else {
                    needBackInput.setText(needRepayAmount == null ? "" : needRepayAmount);
                }
            }
        } else if (request == repayPositionRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (!requestPacket.isSuccess()) {
                return;
            }

            String repayAmount = requestPacket.getValue(0, "1568");
            repayAmount = repayAmount != null ? repayAmount : "";
            needBackInput.setText(repayAmount);
        } else if (request == submitRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (entrustType == 0) {
                requestBalance();
                if ((AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626) && isAutoOrder()) {
                    int methodIndex = repayMethodSpinner.getSelectedItemPosition();
                    requestRepaySelect(methodIndex);
                }
            } else {
                reload();
            }

            // Success reports the contract number from field 1042; in repay mode an empty number
            // gets the other message.
            if (requestPacket.isSuccess()) {
                String contractNo = requestPacket.getValue(0, "1042");

                if (entrustType == 0) {
                    if (TextUtils.isEmpty(contractNo)) {
                        showMessage("");
                    } else {
                        showMessage("委托请求提交成功。合同号为：" + contractNo);
                    }
                } else {
                    showMessage("委托请求提交成功。合同号为：" + contractNo);
                }
            } else {
                showMessage(requestPacket.getErrorMessage());
            }
        }
    }

    /**
     * Builds the same repay-mode query as requestBalance, adding field 1558 from the method
     * position: 0 sends "0", 1 sends "2", 2 sends "1", and any other position omits the field.
     */
    public void requestRepaySelect(int position) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket requestPacket = TradeManager.newRequest("12124");
        requestPacket.params.put("1019", "");
        requestPacket.params.put("1021", "");
        requestPacket.params.put("1036", "");
        requestPacket.params.put("1041", "0");
        requestPacket.params.put("1026", "5");

        if (specialFlag) {
            requestPacket.params.put("6207", "2");
        }
        // For broker 8650 field 6207 is always set, using specialRepayCode when present, else "2".
        if (AppConfig.getBrokerId() == 8650) {
            if (!TextUtils.isEmpty(specialRepayCode)) {
                requestPacket.params.put("6207", specialRepayCode);
            } else {
                requestPacket.params.put("6207", "2");
            }
        }

        switch (position) {
            case 0:
                requestPacket.params.put("1558", "0");
                break;
            case 1:
                requestPacket.params.put("1558", "2");
                break;
            case 2:
                requestPacket.params.put("1558", "1");
                break;
        }
        DataPacket requestPacket2 = new DataPacket(requestPacket.toBytes());
        DataPacket[] packets = {requestPacket2};

        // Replacing repayPositionRequest means a reply to an older request no longer matches and
        // is ignored.
        repayPositionRequest = new ValidationRequest(packets);
        registRequestListener(repayPositionRequest);
        sendRequest(repayPositionRequest, true);
    }

    /**
     * Puts the amount for the chosen method into the need field and copies it into the repay
     * amount with the cursor at the end; null amounts become empty text.
     */
    public final void fillRepayAmount(int methodType) {
        // Broker 8662 has two methods (0 interest, 1 principal); the others have three (0 total, 1
        // interest, 2 principal); any other index leaves the need field as it was but still copies
        // it.
        if (AppConfig.getBrokerId() == 8662) {
            switch (methodType) {
                case 0:
                    String interest = this.interestRepayment;
                    needBackInput.setText(interest != null ? interest : "");
                    break;
                case 1:
                    String principal = this.principalRepayment;
                    needBackInput.setText(principal != null ? principal : "");
                    break;
            }
            this.repayAmountInput.setText(this.needBackInput.getText().toString());
            CommonHelper.setCursorToEndText(this.repayAmountInput);
        } else {
            switch (methodType) {
                case 0:
                    String total = this.totalRepayment;
                    needBackInput.setText(total != null ? total : "");
                    break;
                case 1:
                    String interest = this.interestRepayment;
                    needBackInput.setText(interest != null ? interest : "");
                    break;
                case 2:
                    String principal = this.principalRepayment;
                    needBackInput.setText(principal != null ? principal : "");
                    break;
            }
            this.repayAmountInput.setText(this.needBackInput.getText().toString());
            CommonHelper.setCursorToEndText(this.repayAmountInput);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 with extras is handled; "also_assi_back_index" gives 0 when missing,
        // which selects the multi-row case.
        if (resultCode == 1 && data != null) {
            if (data.getExtras() == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            int backIndex = bundle.getInt("also_assi_back_index");

            switch (backIndex) {
                case 0: {
                    // Multi-row pick: the totals restart at "0" and are summed over selectedData,
                    // rounded half up to two decimals after each row.
                    totalRepayment = "0";
                    principalRepayment = "0";
                    interestRepayment = "0";

                    String textValue;
                    try {
                        // With no rows picked the totals stay at "0" and no field is changed.
                        if (selectedRows == null || selectedRows.size() == 0) {
                            return;
                        }
                        String contractText = "";
                        contractNumbers = "";
                        serialNumbers = "";

                        // A long comma-joined list is cut to one line ending with an ellipsis.
                        contractButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        contractButton.setSingleLine(true);

                        List<Hashtable<String, String>> dataList = selectedData;
                        textValue = "0";

                        for (int i = 0; i < dataList.size(); i++) {
                            String interest;
                            String principal;
                            String amount;

                            principal = Functions.toText(dataList.get(i).get("1830"));
                            interest = dataList.get(i).get("1921");
                            interest = interest == null ? "" : interest;

                            // Missing or empty principal and interest count as "0" so the sums
                            // stay numeric.
                            if (principal.isEmpty()) {
                                principal = "0";
                            }
                            if (interest.isEmpty()) {
                                interest = "0";
                            }

                            principalRepayment = Functions.decimalSum(principalRepayment, principal).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            interestRepayment = Functions.decimalSum(interestRepayment, interest).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                            // The amount comes from field 1611 for broker 8613 and field 1463
                            // otherwise.
                            String amountKey = (AppConfig.getBrokerId() == 8613) ? "1611" : "1463";
                            amount = dataList.get(i).get(amountKey);
                            amount = amount == null ? "" : amount;

                            textValue = Functions.decimalSum(textValue, amount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                            // Broker 8626 identifies contracts by field 1911, others by field
                            // 1042; serial numbers come from field 1990.
                            if (AppConfig.getBrokerId() == 8626) {
                                contractText += (dataList.get(i).get("1911") == null ? "" : dataList.get(i).get("1911"));
                                contractNumbers += (dataList.get(i).get("1911") == null ? "" : dataList.get(i).get("1911"));
                            } else {
                                contractText += (dataList.get(i).get("1042") == null ? "" : dataList.get(i).get("1042"));
                                contractNumbers += (dataList.get(i).get("1042") == null ? "" : dataList.get(i).get("1042"));
                            }
                            serialNumbers += (dataList.get(i).get("1990") == null ? "" : dataList.get(i).get("1990"));
                            // A comma separates each entry from the next but doesn't follow the
                            // last, e.g. "A1,B2".
                            if (i != dataList.size() - 1) {
                                contractNumbers += ",";
                                serialNumbers += ",";
                                contractText += ",";
                            }
                        }
                        contractButton.setText(contractText);
                    } catch (Exception e) {
                        return;
                    }
                    totalRepayment = textValue;
                    totalRepayText = !textValue.equals("0") ? textValue : "";

                    // The summed need amount is locked so it matches the picked contracts; the
                    // method spinner is reset to its first item.
                    needBackInput.setText(totalRepayText);
                    needBackInput.setEnabled(false);

                    repayMethodSpinner.setCurrentItem(0);
                    repayAmountInput.setText(totalRepayText);
                    break;
                }
                // Single-contract pick: totals, contract, serial, need amount and code come
                // straight from the extras; on the repay-method path with a specified contract,
                // the amount for the current method is filled in at once.
                case 1: {
                    totalRepayment = bundle.getString("total_repayment");
                    principalRepayment = bundle.getString("principal_repayment");
                    interestRepayment = bundle.getString("interest_repayment");
                    contractNum = bundle.getString("alsocontractnum_repayment");
                    serialNum = bundle.getString("alsoserialnum_repayment");
                    needAmount = bundle.getString("aslsosssineed_repayment");
                    entrustCode = bundle.getString("code_repayment");

                    if (isSpecifiedContract() && (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626)) {
                        int methodIndex = repayMethodSpinner.getSelectedItemPosition();
                        fillRepayAmount(methodIndex);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the chosen contract on the button after returning from the picker; broker 8621
        // also shows a notice tailored to repay or return mode.
        if (contractButton != null && !TextUtils.isEmpty(contractNum)) {
            contractButton.setText(CommonHelper.newBuilder("").append(contractNum).toString());
            if (AppConfig.getBrokerId() == 8621) {
                if (entrustType == 0) {
                    showMessage(CommonHelper.newBuilder("").append(contractNum)
                        .append("的合约进行偿还，如您输入的还款金额大于本笔合约的需还款额，偿还本笔合约后的剩余还款金额将不偿还其他未了结合约，请知晓！").toString());
                } else if (1 == entrustType) {
                    showMessage(CommonHelper.newBuilder("").append(contractNum)
                        .append("的合约进行偿还，如您输入的证券数量大于本笔合约的需还数量，偿还本笔合约后的剩余数量将不偿还其他未了结合约，请知晓！").toString());
                }
            }
        }

        // The stored need amount goes back into the field, except on the repay-method path, where
        // fillRepayAmount or the query reply owns it.
        if (!TextUtils.isEmpty(needAmount)) {
            if (1 == entrustType) {
                needInput.setText(needAmount);
            } else {
                if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626) {
                    // 不设置需还金额
                } else {
                    needBackInput.setText(needAmount);
                }
            }
        }

        // Return mode with a specified contract puts the picked code back into the code field,
        // which fires CodeTextWatcher.
        if (entrustCode != null && !entrustCode.equals("") && 1 == entrustType && isSpecifiedContract()) {
            codeInput.setText(entrustCode);
        }
    }

    @Override
    public void show() {
        // rootView is null before views are built, so there is nothing to refresh yet.
        super.show();
        if (rootView == null) {
            return;
        }

        // Each time the panel is shown, repay mode refetches balance and, in automatic order on
        // the repay-method path, the need amount; return mode reloads the table.
        if (entrustType == 0) {
            requestBalance();
            if (isAutoOrder() && (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8626)) {
                int methodIndex = repayMethodSpinner.getSelectedItemPosition();
                requestRepaySelect(methodIndex);
            }
        } else if (1 == entrustType) {
            reload();
        }
    }

    @Override
    public void readArguments() {
        // Missing arguments leave category, mode and flag at their defaults; a missing key gives
        // 0, 0 and false.
        Bundle arg = getArguments();
        if (arg != null) {
            category = arg.getInt("category", 0);
            entrustType = arg.getInt("type", 0);
            specialFlag = arg.getBoolean("special_flag", false);
        }
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int rowIndex, String[] fieldCodes, String[] columnNames) {
        // Ignores row indexes outside the table's data model.
        if (rowIndex < 0 || rowIndex >= tableLayout.getDataModel().size()) {
            return;
        }

        // Clicking a new row clears the previous code's details; "--" marks the need quantity
        // until the balance reply fills it, except for a specified contract.
        if (entrustCode != null) {
            clearInputs();
            if (!isSpecifiedContract()) {
                needInput.setText("--");
            }
        }

        if (1 == entrustType) {
            Hashtable<String, String> data = getRowData(rowIndex);

            String code = Functions.toText(data.get("1036"));

            // The row's field 6207 feeds later requests for broker 8650; a missing value becomes
            // empty.
            String specialWay = data.get("6207");
            specialRepayCode = specialWay == null ? "" : specialWay;

            // For a specified contract the row supplies contract (field 1911), serial (field 1221)
            // and need amount (field 1463, or field 1469 when that is empty).
            if (isSpecifiedContract()) {
                contractNum = data.get("1911");
                contractNum = contractNum == null ? "" : contractNum;

                serialNum = data.get("1221");
                serialNum = serialNum == null ? "" : serialNum;

                if (selectedMode == -2) {
                    needAmount = data.get("1463");
                    needAmount = needAmount == null ? "" : needAmount;
                }

                if (TextUtils.isEmpty(needAmount)) {
                    needAmount = data.get("1469");
                    needAmount = needAmount != null ? needAmount : "";
                }

                contractButton.setText(CommonHelper.newBuilder("").append(contractNum).toString());
                needInput.setText(needAmount);
            }

            // Set last so the watcher fired by this text sees the contract fields already updated.
            codeInput.setText(code);
        }
    }

    /**
     * Checks the inputs for the current mode, shows a toast and stops at the first problem,
     * otherwise builds a table of what will be sent and opens a confirm dialog whose confirm
     * button runs PurchaseHelper.
     */
    public static void showConfirmDialog(FundBuyPanel fundBuyPanel) {
        DialogModel dialogModel = DialogModel.create();
        String title = "";

        if (fundBuyPanel.entrustType == 0) {
            if (CommonHelper.textEquals(fundBuyPanel.repayAmountInput, "")) {
                fundBuyPanel.showShortToast("");
                return;
            }

            // A specified contract with no contract shown on the button can't be submitted.
            if ((fundBuyPanel.selectedMode == -2) && CommonHelper.textEquals(fundBuyPanel.contractButton, "")) {
                fundBuyPanel.showShortToast("\u3000\u3000流水号不能为空。");
                return;
            }

            // For broker 8639 a repay amount larger than the need amount opens a warning that
            // clears the amount; if either value can't be parsed, the check is skipped and the
            // flow continues.
            if (AppConfig.getBrokerId() == 8639) {
                try {
                    double repayAmount = Double.valueOf(fundBuyPanel.repayAmountInput.getText().toString());
                    double needRepayAmount = Double.valueOf(fundBuyPanel.needBackInput.getText().toString());
                    if (repayAmount > needRepayAmount) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(fundBuyPanel.getResources().getString(R.string.warn));
                        dialog.content = "还款金额超过了需还款额,请重新输入！";
                        dialog.setConfirmButton(fundBuyPanel.getResources().getString(R.string.confirm), () -> {
                            fundBuyPanel.repayAmountInput.setText("");
                            dialog.dismiss();
                        });
                        dialog.showSafely(fundBuyPanel.getActivity());
                        return;
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            dialogModel.add("", fundBuyPanel.currencySpinner.getCurrentItem());
            dialogModel.add("", fundBuyPanel.availableCapitalInput.getText().toString());

            // The repay method row is added for account type 10, broker 8662 or broker 8626.
            if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662) {
                dialogModel.add("", fundBuyPanel.repayMethodSpinner.getCurrentItem());
            } else if (AppConfig.getBrokerId() == 8626) {
                dialogModel.add("", fundBuyPanel.repayMethodSpinner.getCurrentItem());
            }

            CommonHelper.addEditInputToModel(fundBuyPanel.needBackInput, dialogModel, "");
            CommonHelper.addEditInputToModel(fundBuyPanel.repayAmountInput, dialogModel, "");

            // The contract choice rows appear only when the chooser is shown; brokers 8613 and
            // 8626 list the comma-joined contracts, others the single contract.
            if (fundBuyPanel.spinnerShown) {
                dialogModel.add("", fundBuyPanel.contractSpinner.getCurrentItem());
                if (fundBuyPanel.selectedMode == -2) {
                    if (AppConfig.getBrokerId() == 8613 || AppConfig.getBrokerId() == 8626) {
                        dialogModel.add("", fundBuyPanel.contractNumbers);
                    } else {
                        dialogModel.add("", fundBuyPanel.contractNum);
                    }
                }
            }

            title = "您确认委托么？";
        } else if (fundBuyPanel.entrustType == 1) {
            // Return mode needs a looked-up code and a quantity before confirming.
            if (fundBuyPanel.entrustCode == null || CommonHelper.textEquals(fundBuyPanel.capitalInput, "")) {
                fundBuyPanel.showShortToast("");
                return;
            }

            if ((fundBuyPanel.selectedMode == -2) && CommonHelper.textEquals(fundBuyPanel.contractButton, "")) {
                fundBuyPanel.showShortToast("\u3000\u3000流水号不能为空。");
                return;
            }

            if (fundBuyPanel.spinnerShown) {
                dialogModel.add("", fundBuyPanel.marketCode);
                dialogModel.add("", fundBuyPanel.entrustCode);
                CommonHelper.addTextToModel(fundBuyPanel.nameLabel, dialogModel, "");
                CommonHelper.addEditInputToModel(fundBuyPanel.availableBackInput, dialogModel, "");

                // The need quantity is listed only when its row is visible; broker 8661 hides it.
                if (fundBuyPanel.needLayout.getVisibility() == View.VISIBLE) {
                    CommonHelper.addEditInputToModel(fundBuyPanel.needInput, dialogModel, "");
                }

                CommonHelper.addEditInputToModel(fundBuyPanel.capitalInput, dialogModel, "");
                dialogModel.add("", fundBuyPanel.contractSpinner.getCurrentItem());

                if (fundBuyPanel.selectedMode == -2) {
                    dialogModel.add("", fundBuyPanel.contractNum);
                }
            } else {
                dialogModel.add("", fundBuyPanel.marketCode);
                dialogModel.add("", fundBuyPanel.entrustCode);
                CommonHelper.addTextToModel(fundBuyPanel.nameLabel, dialogModel, "");
                CommonHelper.addEditInputToModel(fundBuyPanel.availableBackInput, dialogModel, "");

                if (fundBuyPanel.needLayout.getVisibility() == View.VISIBLE) {
                    CommonHelper.addEditInputToModel(fundBuyPanel.needInput, dialogModel, "");
                }

                CommonHelper.addEditInputToModel(fundBuyPanel.capitalInput, dialogModel, "");
            }

            title = "您确认委托么？";
        }

        // Cancel passes no listener, so it only closes the dialog.
        BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.title = title;
        confirmDialog.hasTitle = true;
        confirmDialog.setTable(dialogModel.getTableList());
        confirmDialog.setConfirmButton(fundBuyPanel.getString(R.string.confirm), new PurchaseHelper(fundBuyPanel));
        confirmDialog.setCancelButton(fundBuyPanel.getString(R.string.cancel), (BaseDialog.OnDialogClickListener) null);
        confirmDialog.showSafely(fundBuyPanel.getActivity());
    }

    /**
     * Replaces the method list and selects index 0, so the caller's previous method choice is
     * lost.
     */
    public final void setRepayMethodItems(String[] methods) {
        ArrayList<String> methodList = new ArrayList<>();
        methodList.addAll(Arrays.asList(methods));
        this.repayMethodSpinner.setData(methodList, 0, true);
    }

    /**
     * Clears the inputs and stored contract data of the current mode; the contract button text is
     * cleared only while a specified contract is chosen.
     */
    public static void resetFields(FundBuyPanel fundBuyPanel) {
        if (fundBuyPanel.entrustType == 0) {
            fundBuyPanel.repayAmountInput.setText("");
            fundBuyPanel.contractNum = "";
            fundBuyPanel.serialNum = "";
            fundBuyPanel.needAmount = "";
            fundBuyPanel.totalRepayment = null;
            fundBuyPanel.interestRepayment = null;
            fundBuyPanel.principalRepayment = null;
            fundBuyPanel.needBackInput.setText("");

            if (fundBuyPanel.contractButton != null && fundBuyPanel.isSpecifiedContract()) {
                fundBuyPanel.contractButton.setText("");
            }
        } else if (fundBuyPanel.entrustType == 1) {
            fundBuyPanel.nameLabel.setText("");
            fundBuyPanel.capitalInput.setText("");
            fundBuyPanel.availableBackInput.setText("");
            fundBuyPanel.needInput.setText("");
            fundBuyPanel.codeInput.setText("");

            if (fundBuyPanel.contractButton != null && fundBuyPanel.isSpecifiedContract()) {
                fundBuyPanel.contractButton.setText("");
            }
            fundBuyPanel.contractNum = "";
            fundBuyPanel.serialNum = "";
            fundBuyPanel.needAmount = "";
        }
    }

    @Override
    public int getCellColor(RequestPacket requestPacket, int row, int column) {
        // Colours each cell by the row's field 1026: missing is black, "0" is red, any other value
        // uses the bule_color resource.
        String entrustDirection = requestPacket.getValue(row, "1026");
        if (entrustDirection == null) {
            return Color.BLACK;
        }

        int color;
        if (entrustDirection.equals("0")) {
            color = Color.RED;
        } else {
            color = this.getResources().getColor(R.color.bule_color);
        }

        return color;
    }
}
