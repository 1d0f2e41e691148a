/*
 * Lets the user replace the phone number bound to the trading account in two steps. At startup a
 * query request fills the current-number label and the eight bind fields from row 0 of its reply.
 * The send button sends the "22014" request with action "1", and the confirm button sends it again
 * with action "2" plus the typed code. handleResponse tells replies apart by comparing the request
 * object with the three stored request fields. A successful action "1" starts a 30-second
 * countdown on the send button; a successful action "2" builds the final change request from the
 * stored bind fields, so the startup query must have succeeded first.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

public class ModifyPhoneNum extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    /**
     * Assigned both by the getTitle callback and by findViewById in init; changeLookFace uses it,
     * so it must be set before a theme change arrives.
     */
    public DzhHeader mHeader;
    public TextView curPhone;
    /**
     * Header title read from the "name_Mark" intent extra; it becomes "" when the key is absent,
     * but stays null when the intent has no extras at all.
     */
    public String markName;
    public EditText newPhoneNum;
    public EditText yzm;
    public Button btn_send;
    public Button btn_confirm;
    /**
     * Seconds left on the send-button countdown; set to 30 when a code is sent and decremented by
     * the posted Runnable until it reaches 0.
     */
    public int time;
    // 原号码的一些信息,在修改时需要用到
    public String bindToken;
    public String bindBranch;
    public String bindSeat;
    public String bindMarket;
    public String bindDept;
    public String bindFlag;
    public String bindStatus;
    public String bindExtra;
    /**
     * handleResponse routes replies by reference equality with these three fields, so each must
     * hold the exact object that was sent; sending again replaces the old object, and a late reply
     * to it then matches no branch.
     */
    public ValidationRequest lastRequest = null;
    public ValidationRequest sendYZMRequest = null;
    public ValidationRequest confirmRequest = null;

    @Override
    public void getTitle(DzhHeader title) {
        this.mHeader = title;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        mHeader.applyLookFace();
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag is cast straight to Integer, so every clickable header child needs an Integer
        // tag; tag 0 closes the screen, any other tag does nothing and false is returned.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                this.finish();
                break;
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = markName;
        params.listener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.modify_phone_layout);
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            // The default argument gives "" instead of null when "name_Mark" is missing from a
            // present bundle.
            markName = extra.getString("name_Mark", "");
        }
        mHeader = (DzhHeader) findViewById(R.id.title);
        mHeader.create(this, this);
        curPhone = (TextView) findViewById(R.id.cur_phone_tv2);
        newPhoneNum = (EditText) findViewById(R.id.new_phone_et);
        yzm = (EditText) findViewById(R.id.yzm_et);
        btn_send = (Button) findViewById(R.id.send_btn);
        btn_confirm = (Button) findViewById(R.id.confirm_btn);
        btn_send.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // Startup query for the current binding; it is registered and then sent, the same order
        // every request in this class follows, and its reply is handled in the lastRequest branch.
        RequestPacket pack = TradeManager.newRequest("12364");
        DataPacket data = new DataPacket(pack.getData());
        lastRequest = new ValidationRequest(new DataPacket[]{data});
        this.registRequestListener(lastRequest);
        this.sendRequest(lastRequest, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once here because both buttons validate the same field.
        String newPhone = this.newPhoneNum.getText().toString();
        if (id == R.id.send_btn) {
            if (TextUtils.isEmpty(newPhone)) {
                this.showShortToast("手机号码不能为空!");
                return;
            } else if (newPhone.length() != 11) {
                this.showShortToast("手机号码长度不正确!");
                return;
            }
            sendSmsRequest("1");// 1表示发送验证信息
        } else if (id == R.id.confirm_btn) {
            // The code is only read for the confirm button; sending a code needs no code typed.
            String code = this.yzm.getText().toString();
            if (TextUtils.isEmpty(newPhone)) {
                this.showShortToast("手机号码不能为空!");
                return;
            } else if (newPhone.length() != 11) {
                this.showShortToast("手机号码长度不正确!");
                return;
            } else if (TextUtils.isEmpty(code)) {
                this.showShortToast("验证码不能为空!");
                return;
            } else if (code.length() != 6) {
                this.showShortToast("验证码不正确!");
                return;
            }
            sendSmsRequest("2");// 2表示提交新手机号码和验证码
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // A null reply is dropped after the base class has seen it.
        if (response == null) {
            return;
        }
        if (request == this.lastRequest) {
            DataPacket data = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(data, this)) {
                RequestPacket res = RequestPacket.parse(data.payload);
                // A failed query shows nothing and leaves curPhone and the bind fields unchanged.
                if (!res.isSuccess()) {
                } else {
                    // With no rows the bind fields keep their initial null, and a later change
                    // request is built from those nulls.
                    if (res.getRowCount() <= 0) {
                        return;
                    }
                    // Only row 0 is read; any further rows are ignored.
                    String phone = res.getString(0, "2002");
                    curPhone.setText(Functions.nonNull(phone));

                    // Each value is read under the same key it is later sent back with in the
                    // change request, and null becomes "" so the request never carries a missing
                    // value from here.
                    String bindToken = res.getString(0, "1016");
                    this.bindToken = bindToken == null ? "" : bindToken;
                    String bindBranch = res.getString(0, "1183");
                    this.bindBranch = bindBranch == null ? "" : bindBranch;
                    String bindSeat = res.getString(0, "1024");
                    this.bindSeat = bindSeat == null ? "" : bindSeat;
                    String bindMarket = res.getString(0, "3147");
                    this.bindMarket = bindMarket == null ? "" : bindMarket;
                    String bindDept = res.getString(0, "1025");
                    this.bindDept = bindDept == null ? "" : bindDept;
                    String bindFlag = res.getString(0, "1185");
                    this.bindFlag = bindFlag == null ? "" : bindFlag;
                    String bindStatus = res.getString(0, "1182");
                    this.bindStatus = bindStatus == null ? "" : bindStatus;
                    String bindExtra = res.getString(0, "1853");
                    this.bindExtra = bindExtra == null ? "" : bindExtra;
                }
            }
        }
        else if(request==this.confirmRequest){
            // 变更手机号码的请求
            DataPacket data = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(data, this)) {
                RequestPacket res = RequestPacket.parse(data.payload);
                if (!res.isSuccess()) {
                    // Failure goes through promptTrade, while success shows the reply's "1208"
                    // text, or an empty message when that field is absent.
                    this.promptTrade(res.getErrorMessage());
                }
                else{
                    String mag = res.getString(0, "1208");
                    this.showMessage(mag == null ? "" : mag, true);
                }
            }
        }
        else if(request==this.sendYZMRequest){
            DataPacket data = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(data, this)) {
                RequestPacket res = RequestPacket.parse(data.payload);
                if (!res.isSuccess()) {
                    this.showShortToast(res.getErrorMessage());
                }
                else{
                    // The action is the "1" or "2" string that sendSmsRequest stored in extra; it
                    // is parsed back into an int here, so only those two values reach a branch.
                    int  action = Integer.valueOf((String) request.getExtra());
                    if(action==1){
                        // 表明验证码已经获取
                        if(!TextUtils.isEmpty(Functions.nonNull(res.getString(0, "1208")))){
                          String mag = res.getString(0, "1208");
                          this.showShortToast(mag == null ? "" : mag);  
                          this.btn_send.setClickable(false);
                          // Worked trace: the text starts as "30)"; after 1 s it shows "29)", and
                          // so on; on the 30th tick it shows "0)" and is cleared at once, so the
                          // button comes back after about 30 seconds.
                          time = 30;
                          this.btn_send.setEnabled(false);
                          this.btn_send.setText(CommonHelper.newBuilder("").append(time).append(")").toString());
                          // 一秒钟一次调用
                          this.btn_send.postDelayed(new Runnable() {
                            public void run() {
                              time--;
                              btn_send.setText(CommonHelper.newBuilder("").append(time).append(")")
                                  .toString());
                              if (time != 0) {
                                btn_send.postDelayed(this, 1000);
                              } else {
                                btn_send.setEnabled(true);
                                btn_send.setText("");
                                btn_send.setClickable(true);
                              }
                            }
                          }, 1000);
                        }
                        else{
                          this.showShortToast("验证码已发送,请查收!");  
                          this.btn_send.setClickable(false);
                          time = 30;
                          this.btn_send.setText(CommonHelper.newBuilder("").append(time).append(")").toString());
                          // 一秒钟一次调用
                          this.btn_send.postDelayed(new Runnable() {
                            public void run() {
                              time--;
                              btn_send.setText(CommonHelper.newBuilder("").append(time).append(")")
                                  .toString());
                              if (time != 0) {
                                btn_send.postDelayed(this, 1000);
                              } else {
                                btn_send.setText("");
                                btn_send.setClickable(true);
                              }
                            }
                          }, 1000);  
                        }
                    }
                    else if(action==2){
                        // 验证通过后提交新手机号码
                        RequestPacket pack = TradeManager.newRequest("12366");
                        // The values saved from the startup query are echoed back under their
                        // original keys, with the new number under "2002", the key the current
                        // number was read from.
                        pack.params.put("1016", this.bindToken);
                        pack.params.put("1183", this.bindBranch);
                        pack.params.put("1024", this.bindSeat);
                        pack.params.put("3147", this.bindMarket);
                        pack.params.put("1025", this.bindDept);
                        pack.params.put("1185", this.bindFlag);
                        pack.params.put("1182", this.bindStatus);
                        pack.params.put("1853", this.bindExtra);
                        String phone=Functions.nonNull(this.newPhoneNum.getText().toString());
                        pack.params.put("2002", phone);
                        // Stored in confirmRequest so that its reply takes the confirmRequest
                        // branch above.
                        confirmRequest = new ValidationRequest(new DataPacket[]{new DataPacket(pack.getData())});
                        this.registRequestListener(confirmRequest);
                        this.sendRequest(confirmRequest, true);
                    }
                }
            }
        }
        
    }

    /**
     * 发送手机号码到后台
     */
    public final void sendSmsRequest(String action) {
        // One request type serves both steps; the action under "1026" tells them apart, and the
        // same action is kept in extra for handleResponse.
        RequestPacket pack = TradeManager.newRequest("22014");
        pack.params.put("1026", action);// 请求标记
        pack.params.put("2315", "0");
        pack.params.put("9006", "");
        // nonNull guards the value before it is put into the request.
        String phone=Functions.nonNull(this.newPhoneNum.getText().toString());
        pack.params.put("1800", phone);
        // The verification code is attached only on the submit step ("2"); the send step carries
        // just the number.
        if (action.equals("2")) {
          String acode = this.yzm.getText().toString();
          acode = acode == null ? "" : acode;
          pack.params.put("6225", acode);
        }
        DataPacket data = new DataPacket(pack.getData());
        sendYZMRequest = new ValidationRequest(new DataPacket[] { data });
        // handleResponse reads this extra back to choose the countdown path or the final change
        // request.
        sendYZMRequest.extra=action;
        this.registRequestListener(sendYZMRequest);
        this.sendRequest(sendYZMRequest, true); 
      }
}
