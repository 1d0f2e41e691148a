/*
 * Drives a Hong Kong Stock Connect vote declaration screen. init reads the vote code, name,
 * proposal number and announcement number from the launching intent, fills the views and the
 * shareholder dropdown, and sends a 12670 query keyed by the vote code. handleResponse matches
 * each response by identity against three ValidationRequest fields: the 12670 answer fills the
 * name and selects an account, a resultRequest answer shows a dialog that closes the screen, and
 * the content answer fills the announcement text. sendDeclare builds the 12990
 * announcement-content request and needs init to have set accountRows and the dropdown first.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.ggt.declare.VoteDeclareClickListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 港股通投票申报页面，带提案号与公告内容信息
 * */
public class VoteDeclareNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    /**
     * Shareholder rows for the vote's market: column 0 is matched against the 12670 answer's 1021
     * value, column 1 is sent as 1019, and a column 2 of "1" marks the preferred row; sendDeclare
     * and addAccountParams use the dropdown position directly as a row index.
     */
    public String[][] accountRows;
    public DzhHeader header;
    public String voteName;
    public String voteCode;
    /**
     * A value of 1 selects the 21 row group and request type; any other value selects 17.
     */
    public int voteType;
    public LinearLayout contentLayout;
    public String proposalCode;// 提案号
    public String announceCode;// 公告号
    // ----控件定义
    public DropDownEditTextView accountDropDown;
    public EditText disagreeNum;
    public EditText giveupNum;
    public EditText agreeNum;
    public EditText proposalEdit;
    public Button submitButton;
    public TextView nameView, codeView, bulletinView, contentNameView, contentView;
    // ——------规定Protocol请求的变量
    public ValidationRequest initRequest;
    public ValidationRequest resultRequest;
    public ValidationRequest contentRequest;// 公告内容信息

    @Override
    public boolean OnChildClick(View view) {
        // The header tag is cast to Integer; tag 0 closes the screen and every other tag is
        // ignored.
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.style = 40;
        titleConfig.title = getResources().getString(R.string.SH_AND_HK_VOTE_DECLARE);
        // Registering this activity as listener routes header clicks to OnChildClick.
        titleConfig.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        header = dzhHeader;
    }

    @Override
    public void handleResponse(Requestable requestBase, Response response) {
        super.handleResponse(requestBase, response);
        DataPacket data = ((ResponsePacket) response).message;
        // When checkConnected returns false, none of the three response branches runs.
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        if (requestBase == initRequest) {
            // 处理查询结果
            RequestPacket packdata = RequestPacket.parse(data.payload);
            if (true == packdata.isSuccess()) {
                // An empty answer stops here, so neither the name nor the account is set and the
                // channel 8626 content query is not resent.
                if (packdata.getRowCount() == 0) {
                    return;
                }
                // The queried name is used only when the intent supplied none.
                if (TextUtils.isEmpty(voteName)) {
                    voteName = packdata.getString(0, "1037");
                    nameView.setText(voteName);
                }
                String code = packdata.getString(0, "1021");
                // 优先选中标记为"1"的股东账号
                boolean flag = false;
                // The first pass selects each matching row as it goes and stops at a match marked
                // "1". With rows A/"0" and A/"1" and code A it selects 0, then 1, and sets flag.
                // With A/"0", B, A/"0" it ends on index 2, and the second pass goes back to index
                // 0, the first match.
                if (code != null && accountRows != null && accountRows.length != 0) {
                    int length = accountRows.length;
                    for (int i = 0; i < length; i++) {
                        if (accountRows[i][0].equals(code)) {
                            if (accountRows[i][2] != null && accountRows[i][2].equals("1")) {
                                accountDropDown.setData(accountDropDown.getDataList(), i, true);
                                flag = true;
                                break;
                            } else {
                                accountDropDown.setData(accountDropDown.getDataList(), i, true);
                            }
                        }
                    }
                    if (!flag) {
                        for (int i = 0; i < length; i++) {
                            if (accountRows[i][0].equals(code)) {
                                accountDropDown.setData(accountDropDown.getDataList(), i, true);
                                break;
                            }
                        }
                    }
                    // 特定渠道的特殊处理
                    if (8626 == AppConfig.getChannelId()) {
                        sendDeclare();
                    }
                }
            } else {
                // 失败返回原因
                promptTrade(packdata.getMessage());
            }
        } else if (requestBase == resultRequest) {
            // 处理投票申报结果
            RequestPacket packdata = RequestPacket.parse(data.payload);
            if (true == packdata.isSuccess()) {
                String wtbh = packdata.getString(0, "1208");
                String result = packdata.getString(0, "1042");
                // The 1208 value takes precedence over 1042; when both are null no dialog appears
                // and the screen stays open.
                if (wtbh != null) {
                    showMessageDialog(CommonHelper.concatText("", wtbh), new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                } else if (result != null) {
                    showMessageDialog(CommonHelper.concatWrapped("", result, ""),
                            new BaseDialog.DialogListener() {

                                @Override
                                public void onListener() {
                                    finish();
                                }
                            });
                }
            } else {
                // 失败返回原因
                promptTrade(packdata.getMessage());
            }
        } else if (requestBase == contentRequest) {// 公告内容信息的查询
            RequestPacket packdata = RequestPacket.parse(data.payload);
            // Unlike the other branches, this one shows row 0's 1462 text without checking
            // isSuccess.
            contentView.setText(Functions.formatText(packdata.getString(0, "1462")));
        }
    }

    /**
     * 初始化页面
     * */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.hgt_votedeclare_layout_new);

        header = (DzhHeader) findViewById(R.id.vote_mainmenu_upbar);
        header.bind(this, this);

        // 初始化，控件初始化
        accountDropDown = (DropDownEditTextView) findViewById(R.id.vote_sp_account);
        agreeNum = (EditText) findViewById(R.id.agree_num);
        disagreeNum = (EditText) findViewById(R.id.disagree_num);
        giveupNum = (EditText) findViewById(R.id.giveup_num);
        proposalEdit = (EditText) findViewById(R.id.et_proposal);
        submitButton = (Button) findViewById(R.id.btn_submit);
        nameView = (TextView) findViewById(R.id.tv_name);
        codeView = (TextView) findViewById(R.id.tv_code);
        bulletinView = (TextView) findViewById(R.id.bulletin_no);
        // 公告表格内容 通用
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        contentNameView = (TextView) findViewById(R.id.tvContentName);
        contentView = (TextView) findViewById(R.id.tvContent);
        //特殊处理
        if (8626 == AppConfig.getChannelId()) {
            contentLayout.setVisibility(View.VISIBLE);
            contentNameView.setText("");
        }
        accountDropDown.setEditable(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            voteCode = bundle.getString("code");
            voteName = bundle.getString("name");
            proposalCode = bundle.getString("proposalCode");
            announceCode = bundle.getString("announceCode");
            voteType = bundle.getInt("");
        }
        codeView.setText(voteCode);
        nameView.setText(voteName);
        bulletinView.setText(announceCode);
        // The proposal is locked only when the intent supplied one; otherwise the user types it,
        // and sendDeclare reads the field's text.
        if (!TextUtils.isEmpty(proposalCode)) {
            proposalEdit.setText(proposalCode);
            proposalEdit.setFocusable(false);// 不可编辑
        }
        // When the group is null, splitRowsByCode is called and the lookup is repeated; if it is
        // still null, the dropdown gets an empty list.
        accountRows = getAccountRows(voteType);
        if (accountRows == null) {
            GgtTradeMenu.splitRowsByCode();
            accountRows = getAccountRows(voteType);
        }
        if (accountRows != null) {
            ArrayList<String> spinnerLabelArray = new ArrayList<String>();
            StringBuilder account = null;
            // The index advances by the value appendToList returns, not by i++; each label is
            // built from column 0 followed by column 1.
            for (int i = 0; i < accountRows.length; ) {
                account = new StringBuilder();
                CommonHelper.appendText(accountRows[i][0], account, "");
                String name = accountRows[i][1];
                // 返回下一个下标
                i = CommonHelper.appendToList(account, name, spinnerLabelArray, i, 1);
            }
            // Position 0 is selected initially, and addAccountParams and the channel 8626 query
            // below send that account.
            accountDropDown.setData(spinnerLabelArray, 0, true);
        } else {
            ArrayList<String> spinnerLabelArray = new ArrayList<String>();
            accountDropDown.setData(spinnerLabelArray, 0, true);
        }
        // 查询投票名称
        if (voteCode != null) {
            // Uses the same 21/17 choice as getAccountRows, so the request type matches the
            // account group.
            String type = "17";
            if (voteType == 1) {
                type = "21";
            }
            RequestPacket requestdata = TradeManager.createRequest("12670");
            String account = voteCode;
            requestdata.fields.put("1036", account);// 证券代码
            requestdata.fields.put("1021", type);
            requestdata.fields.put("2315", "3");
            // Adds 1019 from the current dropdown position, which at this point is still the
            // initial 0.
            addAccountParams(voteType, requestdata);
            DataPacket[] requestData = {new DataPacket(requestdata.toBytes())};
            initRequest = new ValidationRequest(requestData);
            registRequestListener(initRequest);
            sendRequest(initRequest);
        }
        /*
         * 特殊处理 传递公告号
         *
         * */
        if (8626 == AppConfig.getChannelId()) {
            // Sends the content query before the 12670 answer arrives, using the position 0
            // account and whatever the proposal field holds.
            sendDeclare();
        }
        // Submitting is delegated to a listener that receives the whole activity.
        submitButton.setOnClickListener(new VoteDeclareClickListener(this));
    }

    /**
     * 特殊处理 传递公告号，查询公告内容
     * */
    /** The shareholder rows of the vote's market: 21 for vote type 1, 17 otherwise. */
    public static String[][] getAccountRows(int voteType) {
        return voteType == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows;
    }

    /** Puts the chosen shareholder account (the first one when none is chosen) into 1019. */
    public void addAccountParams(int voteType, RequestPacket packet) {
        // Falls back to the static group when accountRows is not yet set.
        String[][] rows = accountRows != null ? accountRows : getAccountRows(voteType);
        if (rows == null || rows.length == 0) {
            // With no rows, the packet leaves without a 1019 field.
            return;
        }
        // Without a dropdown, index 0 is used.
        int index = accountDropDown == null ? 0 : accountDropDown.getSelectedItemPosition();
        if (index < 0 || index >= rows.length) {
            // An out-of-range position, such as -1 or 5 with three rows, is clamped to the first
            // row.
            index = 0;
        }
        packet.fields.put("1019", rows[index][1]);
    }

    public final void sendDeclare() {
        // Without a vote code, no content query is sent.
        if (voteCode == null) {
            return;
        }
        String code = announceCode;
        String proposal = proposalEdit.getText().toString();
        String type = "";
        if (voteType == 1) {
            type = "21";
        } else {
            type = "17";
        }
        RequestPacket requestdata = TradeManager.createRequest("12990");
        requestdata.fields.put("1036", voteCode);// 证券代码
        requestdata.fields.put("1021", type);
        requestdata.fields.put("2315", "3");
        // The selected dropdown position indexes accountRows directly, without the clamping that
        // addAccountParams applies.
        requestdata.fields.put("1019", accountRows[accountDropDown.getSelectedItemPosition()][1]);// 股东代码
        requestdata.fields.put("6021", code);// 公告号
        requestdata.fields.put("6076", proposal);// 提案号
        DataPacket[] requestData = {new DataPacket(requestdata.toBytes())};
        // Reassigning contentRequest means only the answer to this latest query reaches the
        // content branch of handleResponse.
        contentRequest = new ValidationRequest(requestData);
        registRequestListener(contentRequest);
        sendRequest(contentRequest);
    }
}
