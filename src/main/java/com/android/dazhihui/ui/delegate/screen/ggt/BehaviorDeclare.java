/*
 * Shows a declaration form for one of two connect markets (marketType 0 or 1) and fills its
 * account spinner either from rows cached in GgtTradeMenu or from an account-list request. A
 * security code typed into the form, or one returned by a child activity, is sent as a query, and
 * the reply picks the matching account and fills in the name. All server replies come back through
 * handleResponse, which tells the query, account-list and submit requests apart by object identity
 * against the stored request fields. The listeners bound at the end of init receive this activity
 * and drive searching, submitting and resetting.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ggt.ui.BehaviorInfoClickListener;
import app.ggt.ui.BehaviorSpinnerListener;
import app.ggt.ui.CodeTextWatcher;
import app.ggt.ui.ResetClickListener;
import app.ggt.ui.SubmitClickListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

public class BehaviorDeclare extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public Spinner accountSpinner;
    /**
     * Each row holds three strings: the field 1021 market value, the field 1019 value shown beside
     * it in the spinner, and the field 1394 flag that decides which account the code query
     * prefers.
     */
    public String[][] accountRows;
    public EditText codeInput;
    public EditText codeNameInput;
    public Button searchButton;
    public LinearLayout declareNumLayout;
    public Spinner bussinessTypeSpinner;
    public Spinner declareTypeSpinner;
    public EditText behaviorCodeInput;
    public EditText declareNumInput;
    public Button okButton;
    public Button clearButton;
    public ValidationRequest codeRequest;
    public ValidationRequest declareListRequest;
    public ValidationRequest submitRequest;
    public int marketType;
    public String[] bussinessNames = {"", "", "", ""};
    public String[] declareTypeNames = {"", "", ""};
    public String[] bussinessCodes = {"", "", "", ""};
    /**
     * These parallel declareTypeNames by index, so a position chosen in the declare-type spinner
     * maps to the code at the same index; init may swap both arrays for shorter ones.
     */
    public String[] declareTypeCodes = {"0", "1", "2"};
    public DzhHeader header;
    /**
     * Set by onActivityResult and read by queryBehaviorCode, which sends nothing while it is null.
     */
    public String stockCode = "";

    /**
     * Static entry point that clears the code field of the given instance by forwarding to
     * clearDeclareCode.
     */
    public static void clearCode(BehaviorDeclare declare) {
        declare.clearDeclareCode();
    }

    @Override
    public boolean OnChildClick(View v) {
        // The view tag must be an Integer, or the cast throws; only tag 0 closes the screen, and
        // every path returns false.
        int viewTag = ((Integer) v.getTag()).intValue();
        if (viewTag == 0) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace newlookface) {
        super.changeLookFace(newlookface);
        // The header is refreshed after the base class applies the new look so it picks up the
        // changed theme.
        this.header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams p) {
        String title = getResources().getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE);
        p.type = 40;
        p.title = title;
        p.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket message = ((ResponsePacket) response).message;
        // Each branch below runs only when DataPacket.checkConnected accepts the message;
        // otherwise the reply is ignored.
        if (DataPacket.checkConnected(message, this)) {
            if (request == this.declareListRequest) {
                RequestPacket responsePacket = RequestPacket.parse(message.payload);
                if (!responsePacket.isSuccess()) {
                    promptTrade(responsePacket.getErrorMessage());
                    return;
                }
                // Two passes: the first counts rows of the current market so the array can be
                // sized exactly, the second copies them. For example with marketType 0 and markets
                // "17", "21", "17" the count is 2 and rows 0 and 2 are kept.
                int rowCount = responsePacket.getRowCount();
                int exist = 0;
                for (int i = 0; i < rowCount; i++) {
                    String market = Functions.normalize(responsePacket.getString(i, "1021"));
                    if ((this.marketType == 0 && market.equals("17")) || (this.marketType == 1 && market.equals("21"))) {
                        exist++;
                    }
                }
                if (exist == 0) {
                    String authStr = "";
                    if (this.marketType == 0) {
                        authStr = "您还未开通沪港通权限！请先去开通权限。";
                    } else if (this.marketType == 1) {
                        authStr = "您还未开通深港通权限！请先去开通权限。";
                    }
                    // With no account for this market the screen cannot be used, so both dialog
                    // buttons close it; the confirm button also opens the authority screen for the
                    // same marketType first.
                    showConfirmDialog(authStr, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            GhGgtAuthorityActivity.start(BehaviorDeclare.this, BehaviorDeclare.this.marketType);
                            BehaviorDeclare.this.finish();
                        }
                    }, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            BehaviorDeclare.this.finish();
                        }
                    }, false);
                    return;
                }
                // Allocates an exist-by-3 String array; the second loop fills exactly exist rows
                // because it applies the same market test as the count loop.
                String[][] myHuShenRow = (String[][]) Array.newInstance(String.class, exist, 3);
                int j = 0;
                for (int i = 0; i < rowCount; i++) {
                    String market = Functions.normalize(responsePacket.getString(i, "1021"));
                    if ((this.marketType == 0 && market.equals("17")) || (this.marketType == 1 && market.equals("21"))) {
                        myHuShenRow[j][0] = responsePacket.getString(i, "1021");
                        myHuShenRow[j][1] = responsePacket.getString(i, "1019");
                        myHuShenRow[j][2] = responsePacket.getString(i, "1394");
                        j++;
                    }
                }
                this.accountRows = myHuShenRow;
                fillAccountSpinner(this.accountRows);
            } else if (request == this.codeRequest) {
                RequestPacket responsePacket2 = RequestPacket.parse(message.payload);
                if (!responsePacket2.isSuccess()) {
                    return;
                }
                String market = responsePacket2.getString(0, "1021");
                // Account matching is skipped when the reply has no market or the accounts have
                // not arrived yet, but the name field is still filled below.
                if (market != null && this.accountRows != null) {
                    // Prefer the account of this market whose flag is "1", else the first matching one
                    boolean isSelectDb = false;
                    int s = this.accountRows.length;
                    int i = 0;
                    // The first pass stops at a matching row flagged "1". For example with rows of
                    // market "17" flagged null and "1", it selects index 1 and sets isSelectDb.
                    while (true) {
                        if (i >= s) {
                            break;
                        }
                        if (this.accountRows[i][0].equals(market)) {
                            String extFlag = this.accountRows[i][2];
                            if (extFlag == null || !extFlag.equals("1")) {
                                this.accountSpinner.setSelection(i);
                            } else {
                                this.accountSpinner.setSelection(i);
                                isSelectDb = true;
                                break;
                            }
                        }
                        i++;
                    }
                    // When no row is flagged "1", the first pass has left the last match selected,
                    // so this pass moves the selection back to the first match. For example, two
                    // unflagged "17" rows end on index 0.
                    if (!isSelectDb) {
                        int j = 0;
                        while (true) {
                            if (j >= s) {
                                break;
                            } else if (!this.accountRows[j][0].equals(market)) {
                                j++;
                            } else {
                                this.accountSpinner.setSelection(j);
                                break;
                            }
                        }
                    }
                }
                this.codeNameInput.setText(responsePacket2.getString(0, "1037"));
            } else if (request == this.submitRequest) {
                RequestPacket responsePacket3 = RequestPacket.parse(message.payload);
                if (!responsePacket3.isSuccess()) {
                    promptTrade(responsePacket3.getErrorMessage());
                    return;
                }
                // The field 1208 text is shown in preference to the field 1042 remark, and the
                // code field is cleared only when one of them is present.
                String intoresult = responsePacket3.getString(0, "1208");
                String remark = responsePacket3.getString(0, "1042");
                if (intoresult != null) {
                    promptTrade("" + intoresult);
                    clearDeclareCode();
                } else if (remark != null) {
                    promptTrade("" + remark + "");
                    clearDeclareCode();
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.hgt_behaviordeclare_layout);
        this.header = (DzhHeader) findViewById(R.id.behaviordeclare_mainmenu_upbar);
        this.header.setup(this, this);
        this.accountSpinner = (Spinner) findViewById(R.id.behavior_sp_account);
        this.codeInput = (EditText) findViewById(R.id.behavior_code);
        this.codeNameInput = (EditText) findViewById(R.id.behavior_codeName);
        this.searchButton = (Button) findViewById(R.id.behavior_search);
        // Only this vendor id replaces the search button's text.
        if (AppConfig.getVendorId() == 8615) {
            this.searchButton.setText("");
        }
        this.declareNumLayout = (LinearLayout) findViewById(R.id.behavior_declareNumLayout);
        this.bussinessTypeSpinner = (Spinner) findViewById(R.id.behavior_bussiness_type);
        this.declareTypeSpinner = (Spinner) findViewById(R.id.behavior_declare_type);
        this.behaviorCodeInput = (EditText) findViewById(R.id.behavior_behaviorCode);
        this.declareNumInput = (EditText) findViewById(R.id.behavior_declareNum);
        this.okButton = (Button) findViewById(R.id.behavior_ok);
        this.clearButton = (Button) findViewById(R.id.behavior_clear);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // marketType stays 0 when the activity was started without extras.
            this.marketType = bundle.getInt("");
        }
        clearDeclareCode();
        this.codeNameInput.setText("");
        this.behaviorCodeInput.setText("");
        this.declareNumInput.setText("");
        // For these vendor ids the declare types shrink to two entries, keeping codes "0" and "2"
        // and dropping "1".
        if (AppConfig.getVendorId() == 8661 || AppConfig.getVendorId() == 8626 || AppConfig.getVendorId() == 8659 || AppConfig.getVendorId() == 8646 || AppConfig.getVendorId() == 8662) {
            this.declareTypeNames = new String[2];
            this.declareTypeCodes = new String[2];
            this.declareTypeNames[0] = "";
            this.declareTypeNames[1] = "";
            this.declareTypeCodes[0] = "0";
            this.declareTypeCodes[1] = "2";
        }
        // Only marketType 1 changes the business lists: version types 10 and 11 keep four entries
        // and relabel the last one, and every other version type cuts both arrays to three.
        if (this.marketType == 1) {
            if (AppConfig.getVersionType() == 10 || AppConfig.getVersionType() == 11) {
                this.bussinessNames[0] = "";
                this.bussinessNames[1] = "";
                this.bussinessNames[2] = "";
                this.bussinessNames[3] = "公开配售申报业务";
                this.bussinessCodes[0] = "";
                this.bussinessCodes[1] = "";
                this.bussinessCodes[2] = "";
                this.bussinessCodes[3] = "";
            } else {
                this.bussinessNames = new String[3];
                this.bussinessCodes = new String[3];
                this.bussinessNames[0] = "";
                this.bussinessNames[1] = "";
                this.bussinessNames[2] = "";
                this.bussinessCodes[0] = "";
                this.bussinessCodes[1] = "";
                this.bussinessCodes[2] = "";
            }
        }
        // This vendor loads accounts asynchronously, so the spinner is filled later in the
        // declareListRequest branch of handleResponse; the others fill it now from cached rows.
        if (AppConfig.getVendorId() == 8659) {
            DataPacket[] dataPackets = {new DataPacket(TradeManager.createPacket("11154").build())};
            this.declareListRequest = new ValidationRequest(dataPackets);
            registRequestListener(this.declareListRequest);
            sendRequest(this.declareListRequest);
        } else {
            this.accountRows = (this.marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);
            // When the cache has not been built, splitRowsByCode is run once and the group is read
            // again; a null result leaves the spinner disabled.
            if (this.accountRows == null) {
                GgtTradeMenu.splitRowsByCode();
                this.accountRows = (this.marketType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows);
            }
            fillAccountSpinner(this.accountRows);
        }
        // The adapters are built only after the vendor and market overrides above, so they show
        // the final arrays.
        ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(this, 17367048, this.bussinessNames);
        accountAdapter.setDropDownViewResource(17367049);
        this.bussinessTypeSpinner.setAdapter(accountAdapter);
        this.bussinessTypeSpinner.setSelection(0);
        ArrayAdapter<String> declareTypeAdapter = new ArrayAdapter<>(this, 17367048, this.declareTypeNames);
        declareTypeAdapter.setDropDownViewResource(17367049);
        this.declareTypeSpinner.setAdapter(declareTypeAdapter);
        this.declareTypeSpinner.setSelection(0);
        this.declareTypeSpinner.setOnItemSelectedListener(new BehaviorSpinnerListener(this));
        // Codes are capped at five characters as they are typed.
        this.codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        this.codeInput.addTextChangedListener(new CodeTextWatcher(this));
        this.searchButton.setOnClickListener(new BehaviorInfoClickListener(this));
        this.okButton.setOnClickListener(new SubmitClickListener(this));
        this.clearButton.setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, and it expects extras holding "code", "behaviorCode"
        // and "bussType".
        if (resultCode == 100) {
            this.stockCode = data.getExtras().getString("code");
            // The query is sent from stockCode before the code field is set, so it uses the
            // returned code directly.
            queryBehaviorCode();
            this.codeInput.setText(this.stockCode);
            this.behaviorCodeInput.setText(data.getExtras().getString("behaviorCode"));
            String busstype = data.getExtras().getString("bussType");
            int count2 = -1;
            int i = 0;
            // The last matching business code wins
            while (true) {
                if (i >= this.bussinessCodes.length) {
                    break;
                }
                if (this.bussinessCodes[i].equals(busstype)) {
                    count2 = i;
                }
                i++;
            }
            if (count2 != -1) {
                this.bussinessTypeSpinner.setSelection(count2);
            }
        }
    }

    public final void clearDeclareCode() {
        this.codeInput.setText("");
    }

    public void onOptionMenuSelect(int id) {
    }

    public final void queryBehaviorCode() {
        // The market value sent is "17" for marketType 0 and "21" for marketType 1, with
        // marketType itself also sent in field 6738.
        if (this.stockCode == null) {
            return;
        }
        String mar = "17";
        if (this.marketType == 1) {
            mar = "21";
        }
        RequestPacket pkg = TradeManager.createPacket("12670");
        pkg.params.put("1036", this.stockCode);
        pkg.params.put("1021", mar);
        pkg.params.put("2315", "3");
        pkg.params.put("6738", String.valueOf(this.marketType));
        DataPacket[] dataPackets = {new DataPacket(pkg.build())};
        // Each query replaces codeRequest, so a reply to an earlier query no longer matches by
        // identity and falls through every branch of handleResponse.
        this.codeRequest = new ValidationRequest(dataPackets);
        registRequestListener(this.codeRequest);
        sendRequest(this.codeRequest);
    }

    public final void fillAccountSpinner(String[][] accountRows) {
        // A null row array disables the spinner and leaves its previous adapter in place; an empty
        // array gives an empty, enabled spinner.
        if (accountRows != null) {
            int count = accountRows.length;
            String[] hs_account_ext_spinner = new String[count];
            for (int i = 0; i < count; i++) {
                StringBuilder builder = new StringBuilder();
                // Each label is the market value passed through CommonHelper.appendMaskedText
                // followed by the field 1019 value, and the labels keep the row order, so spinner
                // position i is accountRows[i].
                CommonHelper.appendMaskedText(accountRows[i][0], builder, "");
                builder.append(accountRows[i][1]);
                hs_account_ext_spinner[i] = builder.toString();
            }
            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, 17367048, hs_account_ext_spinner);
            adapter3.setDropDownViewResource(17367049);
            this.accountSpinner.setAdapter(adapter3);
            this.accountSpinner.setSelection(0);
            return;
        }
        this.accountSpinner.setEnabled(false);
    }
}
