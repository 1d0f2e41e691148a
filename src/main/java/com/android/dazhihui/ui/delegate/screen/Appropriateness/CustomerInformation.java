/*
 * Displays a customer's contact details in a form and sends edited values back. init binds the
 * views, greys the name, account and ID number fields, then sends query 12364, and handleResponse
 * fills the form from the first row of the reply. The modify button checks seven editable fields
 * in a fixed order and stops at the first failure with a toast. If all seven pass, it sends
 * request 12366 with their values. Both requests are kept in fields, and replies are told apart by
 * comparing the incoming request with each of them.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.dispatch.TradeConstants;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 客户信息查询修改
 */
public class CustomerInformation extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    public DzhHeader header;

    public ValidationRequest queryRequest = null;   //查询请求
    public ValidationRequest modifyRequest = null;  //修改请求

    public EditText nameEdit;     //客户姓名
    public EditText accountEdit;  //客户号
    public EditText idNumberEdit; //证件号码
    public EditText phoneEdit;    //联系电话
    public EditText faxEdit;      //传真号码
    public EditText mobileEdit;   //手机号码
    public EditText emailEdit;    //电子信箱
    public EditText postcodeEdit;        //邮政编码
    public EditText contactAddressEdit;  //联系地址
    public EditText idAddressEdit;       //身份证地址
    public Button modifyButton;          //修改
    public Button cancelButton;          //取消


    @Override
    public boolean OnChildClick(View v) {
        int tg = ((Integer) v.getTag()).intValue();
        // tag 0 is the back button
        if (tg == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        // header is assigned in init and may be replaced in getTitle; it is refreshed after the
        // base class applies the new style.
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig p) {
        p.type = 40;
        p.title = "客户信息查询修改";
        p.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // A query reply is used only when it succeeds and has at least one row; otherwise the form
        // keeps its current text and no message is shown.
        if (request == this.queryRequest) {
            final DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket packet = RequestPacket.parse(message.payload);
                if (packet.isSuccess() && packet.getCount() > 0) {
                    // Each value comes from row 0, and null becomes an empty string so setText
                    // never receives null.
                    String string = packet.getString(0, "1018");
                    if (string == null) string = "";
                    nameEdit.setText(string);
                    string = packet.getString(0, "1016");
                    // Only the account number also treats an empty string as missing, showing
                    // TradeConstants.DEFAULT_VALUE in its place.
                    if (string == null || string.length() == 0) string = TradeConstants.DEFAULT_VALUE;
                    accountEdit.setText(string);
                    string = packet.getString(0, "1183");
                    if (string == null) string = "";
                    idNumberEdit.setText(string);
                    string = packet.getString(0, "1024");
                    if (string == null) string = "";
                    phoneEdit.setText(string);
                    string = packet.getString(0, "3147");
                    if (string == null) string = "";
                    faxEdit.setText(string);
                    string = packet.getString(0, "2002");
                    if (string == null) string = "";
                    mobileEdit.setText(string);
                    string = packet.getString(0, "1025");
                    if (string == null) string = "";
                    emailEdit.setText(string);
                    string = packet.getString(0, "1185");
                    if (string == null) string = "";
                    postcodeEdit.setText(string);
                    string = packet.getString(0, "1182");
                    if (string == null) string = "";
                    contactAddressEdit.setText(string);
                    string = packet.getString(0, "1853");
                    if (string == null) string = "";
                    idAddressEdit.setText(string);
                }
            }
        }
        // This check stands apart from the query case rather than as an else branch; each field
        // holds its own newly created request, so a reply matches at most one of them.
        if (request == this.modifyRequest) {
            final DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket packet = RequestPacket.parse(message.payload);
                String valueOf;
                // On success, field 1208 of row 0 is shown through showMessage, or an empty string
                // if it is absent; on failure the server's error text goes to promptTrade.
                if (packet.isSuccess()) {
                    valueOf = packet.getString(0, "1208");
                    if (valueOf == null) {
                        valueOf = "";
                    }
                    showMessage(valueOf, true);
                } else {
                    valueOf = packet.getErrorMessage();
                    promptTrade(valueOf);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_customer_information);

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);

        nameEdit = (EditText) findViewById(R.id.khxm_et);
        // Only the background of these three fields is set to grey; their values are never put
        // into the modify request.
        nameEdit.setBackgroundColor(Color.GRAY);
        accountEdit = (EditText) findViewById(R.id.khh_et);
        accountEdit.setBackgroundColor(Color.GRAY);
        idNumberEdit = (EditText) findViewById(R.id.zjhm_et);
        idNumberEdit.setBackgroundColor(Color.GRAY);

        phoneEdit = (EditText) findViewById(R.id.lxdh_et);
        faxEdit = (EditText) findViewById(R.id.czhm_et);
        mobileEdit = (EditText) findViewById(R.id.sjhm_et);
        emailEdit = (EditText) findViewById(R.id.dzxx_et);
        postcodeEdit = (EditText) findViewById(R.id.yzbm_et);
        contactAddressEdit = (EditText) findViewById(R.id.lxdz_et);
        idAddressEdit = (EditText) findViewById(R.id.sfdz_et);

        modifyButton = (Button) findViewById(R.id.xg_bt);
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order and the first failure stops the submit with its
                // own toast, so the user sees one complaint at a time.
                if (CommonHelper.editTextLength(phoneEdit) == 0) {
                    showShortToast("　　请输入联系电话！");
                    return;
                }
                if (CommonHelper.editTextLength(faxEdit) == 0) {
                    showShortToast("　　请输入传真号码！");
                    return;
                }
                if (CommonHelper.editTextLength(mobileEdit) == 0) {
                    showShortToast("　　请输入手机号码！");
                    return;
                }
                {
                    // An empty mobile number has already returned above, so this check sees only
                    // non-empty input and needs exactly 11 characters as counted by
                    // editTextLength; for example, 10 digits gets the correct-number toast.
                    int editTextLength = CommonHelper.editTextLength(mobileEdit);
                    if (editTextLength != 11) {
                        showShortToast("　　请输入正确的手机号码！");
                        return;
                    }
                }
                // Email, postcode and both addresses are checked only for being non-empty, with no
                // format check.
                if (CommonHelper.editTextLength(emailEdit) == 0) {
                    showShortToast("　　请输入电子信箱！");
                    return;
                }
                if (CommonHelper.editTextLength(postcodeEdit) == 0) {
                    showShortToast("　　请输入邮政编码！");
                    return;
                }
                if (CommonHelper.editTextLength(contactAddressEdit) == 0) {
                    showShortToast("　　请输入联系地址！");
                    return;
                }
                if (CommonHelper.editTextLength(idAddressEdit) == 0) {
                    showShortToast("　　请输入身份证地址！");
                    return;
                } else {
                    // The submit toast appears before the request is built; the request takes the
                    // seven editable fields exactly as entered, not the three greyed ones.
                    showShortToast("　　数据提交中，请稍候……");
                    RequestPacket request = TradeManager.createRequest("12366");
                    request.params.put("1185", postcodeEdit.getText().toString());
                    request.params.put("1182", contactAddressEdit.getText().toString());
                    request.params.put("1853", idAddressEdit.getText().toString());
                    request.params.put("1024", phoneEdit.getText().toString());
                    request.params.put("3147", faxEdit.getText().toString());
                    request.params.put("2002", mobileEdit.getText().toString());
                    request.params.put("1025", emailEdit.getText().toString());
                    DataPacket[] package1 = {new DataPacket(request.build())};
                    // Each valid press creates a new modifyRequest, so a reply to an earlier press
                    // no longer matches in handleResponse and is ignored.
                    modifyRequest = new ValidationRequest(package1);
                    registRequestListener(modifyRequest);
                    sendRequest(modifyRequest, true);
                }
            }
        });
        cancelButton = (Button) findViewById(R.id.qx_bt);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything, so any edits are dropped.
                finish();
            }
        });

        // The query is sent last, after every view is bound, so handleResponse can fill all ten
        // fields when the reply arrives.
        showShortToast("　　正在读取中，请稍候……");
        RequestPacket request = TradeManager.createRequest("12364");
        DataPacket[] package1 = {new DataPacket(request.build())};
        queryRequest = new ValidationRequest(package1);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

}
