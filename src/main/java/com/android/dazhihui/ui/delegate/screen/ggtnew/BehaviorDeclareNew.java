/*
 * Shows a declaration form with an account picker, a declaration-type picker, a behavior-code
 * field, and a read-only table of label/value rows, all built from the launching intent's extras.
 * init wires the views and picks the account rows: GgtTradeMenu.group21Rows when declareType is 1,
 * otherwise group17Rows, splitting the rows first if they are not yet built. It then fills both
 * dropdowns and the table and, when a code was passed, sends a 12670 query held in declareRequest.
 * handleResponse tells replies apart by comparing request objects. The declareRequest reply fills
 * in a missing name and moves the account selection to the matching row, while a confirmRequest
 * reply shows a result dialog that closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.ggt.declare.BehaviorSpinnerListener;
import app.trade.ggt.declare.BehaviorSubmitClickListener;
import app.trade.ggt.declare.ParamTable;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class BehaviorDeclareNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader titleBar;
    /**
     * When declareType is 1, init replaces these: they stay at four entries under trade modes 10
     * or 11 and are cut to three otherwise.
     */
    public String[] titles = new String[]{"", "", "", ""};
    /**
     * Kept at the same length and order as typeCodes, so an index in the type dropdown, which is
     * filled from typeItems in order, lines up with both arrays.
     */
    public String[] typeItems = new String[]{"", ""};
    public String[] rowValues = new String[]{"", "", "", ""};
    public String[] typeCodes = new String[]{"0", "2"};
    public DropDownEditTextView accountDropDown;
    public Button okButton;
    public DropDownEditTextView typeDropDown;
    public TableLayout autoTable;
    public EditText behaviorCodeEdit;

    /**
     * Each row is read as [0] account type, [1] account code, and [2] a flag compared with "1"
     * when handleResponse chooses which matching row to select.
     */
    public String[][] accountRows;

    public EditText declareNumEdit;
    public LinearLayout declareNumLayout;
    public String bussType;
    public String name;
    public String code;
    /**
     * Holds the values shown in the table's value column, looked up by the entries of fieldKeys.
     */
    public Hashtable<String, String> keyMap;   //keymap
    /**
     * headers[i] labels table row i and fieldKeys[i] keys its value, so fieldKeys must be at least
     * as long as headers.
     */
    public String[] headers;
    public String[] fieldKeys;

    /**
     * declareRequest is created in init, and confirmRequest is not assigned in this class;
     * handleResponse matches replies to them by identity.
     */
    public ValidationRequest declareRequest;
    public ValidationRequest confirmRequest;
    /**
     * A value of 1 selects the group21 rows and account code "21"; any other value uses group17
     * and "17". The value is also sent as field 6738.
     */
    public int declareType;
    public String behaviorCode;

    @Override
    public boolean OnChildClick(View child) {
        // Tag 0 closes the screen; the method returns false in every case.
        int iTag = (Integer) child.getTag();
        if (iTag == 0) {
            finish();
            return false;
        }
        return false;
    }


    /** 改变页面皮肤 */
    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        titleBar.refreshLookFace();
    }


    /** 复写自定义标题栏 */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // Platform 8615 gets its own title; every other platform gets the second one.
        if (AppConfig.getPlatformId() == 8615) {
            params.title = "\u516c\u53f8\u901a\u77e5\u4fe1\u606f";
        } else {
            params.title = "\u516c\u53f8\u884c\u4e3a\u7533\u62a5";
        }
        params.height = 40;

        params.listener = this;
    }

    /** 获取自定义标题栏 */
    @Override
    public void getTitle(DzhHeader header) {
        titleBar = header;
    }

    @Override
    public void handleResponse(Requestable requester, Response response) {
        // The base class handles the response first; the cast then assumes every response
        // delivered here is a ResponsePacket.
        super.handleResponse(requester, response);
        DataPacket message = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(message, this)) {
            if (requester == declareRequest) {
                RequestPacket packet = RequestPacket.parse(message.payload);
                packet.isSuccess();
                // An empty reply leaves the name and the account selection unchanged.
                if (packet.getRowCount() == 0) {
                    return;
                }
                // A name passed in the extras wins; field 1037 of the first row only fills it when
                // it is missing.
                if (TextUtils.isEmpty(name)) {
                    name = packet.getString(0, "1037");
                }
                String accoutType = packet.getString(0, "1021");
                // Without a reply account type or any account rows there is nothing to match, so
                // the selection stays at index 0 from init.
                if (accoutType == null || accountRows == null || accountRows.length == 0) {
                    return;
                }
                boolean matched = false;
                int i;
                // Each row whose type matches is selected in turn, and the first match flagged "1"
                // is selected and ends the search. Example: rows A(flag 0), B, A(flag 1) with
                // reply type A select index 0 and then index 2, and stop there.
                for (i = 0; i < accountRows.length; i++) {
                    if (accountRows[i][0].equals(accoutType)) {
                        String flag = accountRows[i][2];
                        if (flag == null || !flag.equals("1")) {
                            accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                        } else {
                            accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                            matched = true;
                            break;
                        }
                    }
                }
                // When no match carried the flag, the first loop ends on the last match. This loop
                // re-selects the first one: rows A(0), A(0) end on index 0.
                if (!matched) {
                    for (i = 0; i < accountRows.length; i++) {
                        if (accountRows[i][0].equals(accoutType)) {
                            accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                            return;
                        }
                    }
                }

            } else if (requester == confirmRequest) {
                RequestPacket packet = RequestPacket.parse(message.payload);
                if (!packet.isSuccess()) {
                    // A failed confirmation shows the server message and leaves the screen open.
                    promptTrade(packet.getMessage());
                } else {
                    // Result text in 1208 is preferred over the order id in 1042. If neither is
                    // present, no dialog is shown and the screen stays open.
                    String resultText = packet.getString(0, "1208");
                    String orderId = packet.getString(0, "1042");
                    if (resultText != null) {
                        // Dismissing the dialog finishes the activity.
                        showMessage(CommonHelper.concatTexts("", resultText), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                finish();
                            }
                        });
                    } else if (orderId != null) {
                         showMessage(CommonHelper.concatThree("", orderId, ""), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                finish();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.hgt_behaviordeclare_layout_new);
        titleBar = (DzhHeader) findViewById(R.id.behaviordeclare_mainmenu_upbar);
        titleBar.setup(this, this);
        accountDropDown = (DropDownEditTextView) findViewById(R.id.behavior_sp_account);
        typeDropDown = (DropDownEditTextView) findViewById(R.id.behavior_declare_type);
        declareNumEdit = (EditText) findViewById(R.id.behavior_declareNum);
        declareNumLayout = (LinearLayout) findViewById(R.id.behavior_declareNumLayout);
        behaviorCodeEdit = (EditText) findViewById(R.id.et_behavior_code);
        autoTable = (TableLayout) findViewById(R.id.auto_table);
        okButton = (Button) findViewById(R.id.behavior_ok);
        // Both dropdowns only allow picking from their lists, not typing.
        accountDropDown.setEditable(false);
        typeDropDown.setEditable(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            name = bundle.getString("name");
            behaviorCode = bundle.getString("behaviorCode");
            // The keymap extra is expected to be a ParamTable, and its params table feeds the
            // value column.
            keyMap = ((ParamTable) bundle.get("keymap")).params;
            headers = bundle.getStringArray("headers");
            fieldKeys = bundle.getStringArray("fields");
            bussType = bundle.getString("bussType");
            declareType = bundle.getInt("");
        }
        // A passed behavior code is shown and locked against focus; otherwise the user enters one.
        if (!TextUtils.isEmpty(behaviorCode)) {
            behaviorCodeEdit.setText(behaviorCode);
            behaviorCodeEdit.setFocusable(false);
        }
        // A null result means the rows are not split yet; the block further down splits them and
        // picks again.
        accountRows = (declareType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);

        // On these four platform ids both type arrays are rebuilt with two entries, with codes "0"
        // and "2".
        if (AppConfig.getPlatformId() == 8661 || AppConfig.getPlatformId() == 8626 ||
                AppConfig.getPlatformId() == 8659 || AppConfig.getPlatformId() == 8646) {
            typeItems = new String[2];
            typeCodes = new String[2];
            typeItems[0] = "";
            typeItems[1] = "";
            typeCodes[0] = "0";
            typeCodes[1] = "2";
        }
        // Only declareType 1 changes the title and value arrays; other types keep the four-entry
        // defaults.
        if (declareType == 1) {
            if (AppConfig.getTradeMode() == 10 || AppConfig.getTradeMode() == 11) {
                titles[0] = "";
                titles[1] = "";
                titles[2] = "";
                titles[3] = "\u516c\u5f00\u914d\u552e\u7533\u62a5\u4e1a\u52a1" + " ";

                rowValues[0] = "";
                rowValues[1] = "";
                rowValues[2] = "";
                rowValues[3] = "";
            } else {
                titles = new String[3];
                rowValues = new String[3];
                titles[0] = "";
                titles[1] = "";
                titles[2] = "";

                rowValues[0] = "";
                rowValues[1] = "";
                rowValues[2] = "";
            }
        }

        if (accountRows == null) {
            GgtTradeMenu
                    .splitRowsByCode();
            accountRows = (declareType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);
        }
        if (accountRows != null) {
            ArrayList<String> list = new ArrayList<String>();
            // the helper adds the entry to the list and returns the next index
            for (int i = 0; i < accountRows.length; ) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendMaskedText(accountRows[i][0], builder, "");
                i = CommonHelper.appendAndRecordSum(builder, accountRows[i][1],
                        list, i, 1);
            }
            // Index 0 is selected at first; the declareRequest reply may move the selection once
            // it names an account type.
            accountDropDown.setDataList(list, 0, true);
        } else {
            // With no rows, the account dropdown gets an empty list.
            accountDropDown.setDataList(new ArrayList<String>(), 0, true);
        }

        ArrayList<String> spans = new ArrayList<String>();
        for (int i = 0; i < typeItems.length; i++) {
            spans.add(typeItems[i]);
        }
        // The type dropdown starts at index 0, which matches typeCodes[0].
        typeDropDown.setDataList(spans, 0, true);

        // table
        TableRow[] rowArray = new TableRow[headers.length];
        // The table gets one row per header, with a title cell and a value cell. Each cell has
        // width 0 and weight 1.0, passed to setTableRowParams, so the two columns share the row
        // width.
        CustomTextView[] titieTxtArray = new CustomTextView[headers.length];
        CustomTextView[] valueTxtArray = new CustomTextView[headers.length];

        for (int i = 0; i < headers.length; i++) {
            rowArray[i] = new TableRow(this);
            rowArray[i].setGravity(Gravity.CENTER);
            titieTxtArray[i] = new CustomTextView(this);
            titieTxtArray[i].setWidth(0);
            CommonHelper.setTableRowParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0F, titieTxtArray[i]);
            titieTxtArray[i].setTextColor(0xff6478b5);
            titieTxtArray[i].setGravity(Gravity.LEFT);
            titieTxtArray[i].setMaxSize(50);
            titieTxtArray[i].setPadding(50, 5, 10, 5);
            rowArray[i].addView(titieTxtArray[i]);
            titieTxtArray[i].setText(headers[i]);

            valueTxtArray[i] = new CustomTextView(this);
            valueTxtArray[i].setWidth(0);
            CommonHelper.setTableRowParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0F, valueTxtArray[i]);
            valueTxtArray[i].setTextColor(getResources().getColor(
                    R.color.black));
            valueTxtArray[i].setGravity(Gravity.LEFT);
            valueTxtArray[i].setMaxSize(50);
            valueTxtArray[i].setPadding(50, 5, 50, 5);
            rowArray[i].addView(valueTxtArray[i]);
            // The raw value is formatted by its field key and then converted to display text. A
            // key missing from keyMap passes null to formatValue.
            String value = TradeManager.formatValue(fieldKeys[i], keyMap.get(fieldKeys[i]));
            value = Functions.toDisplayText(value);
            valueTxtArray[i].setText(value);
            autoTable.addView(rowArray[i]);
        }
        // Both listeners receive this activity and work through its public fields.
        typeDropDown.setOnItemChangeListener(new BehaviorSpinnerListener(
                this));
        okButton.setOnClickListener(new BehaviorSubmitClickListener(this));

        // Without a passed code no query is sent, so the account selection stays at index 0.
        if (code != null) {
            String tempAccountcode = "";
            // The account code matches the row group chosen earlier: "21" for declareType 1, "17"
            // otherwise.
            if (declareType == 1) {
                tempAccountcode = "21";
            } else {
                tempAccountcode = "17";
            }
            int type = declareType;
            RequestPacket packet = TradeManager
                    .createPacket("12670");
            packet.values.put("1036", code);
            packet.values.put("1021", tempAccountcode);
            packet.values.put("2315", "3");
            packet.values.put("6738", String.valueOf(type));
            declareRequest = new ValidationRequest(
                    new DataPacket[]{new DataPacket(packet.toBytes())});
            // The listener is registered before sending so the reply reaches handleResponse.
            registRequestListener(declareRequest);
            sendRequest(declareRequest);
        }
    }
}
