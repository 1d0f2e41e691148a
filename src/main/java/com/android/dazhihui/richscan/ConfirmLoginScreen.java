/*
 * Confirms a login requested by a scanned QR code. The uuid, push id, message and product id
 * arrive as Intent extras, and the product id decides which section of the layout is shown.
 * Pressing login sends these values to the server together with the user's name and encrypted
 * password. The request is a 2972 packet carrying an embedded 175 packet whose body is a JSON
 * string, and because its listener is this screen the reply comes back through handleResponse.
 * Success or a server-side failure closes the screen, while a timeout or network error keeps it
 * open and re-enables the button for another try.
 */
package com.android.dazhihui.richscan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.format.PriceFormat;

import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import c.a.b.x.r2.PasswordEncryptor;
import app.codec.Base64Utils;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmLoginScreen extends BaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener, View.OnClickListener {
    public DzhHeader headerView;
    public String uuid;
    public String pushId;
    public String message;
    public View llTv;
    public View llIpad;
    public View llIpadNotice;
    public Button loginButton;
    public TextView cancelText;
    public String productId;
    public ScreenRequest loginRequest;

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    @Override
    public boolean OnChildClick(View v) {
        // The header's left button carries tag 0; createTitleObj labels it 关闭, so it closes the
        // screen.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig cfg) {
        cfg.titleId = 4386;
        cfg.listener = this;
        cfg.leftText = "关闭";
        cfg.rightText = "登录";
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.confirm_login_screen);
        Intent intent = getIntent();
        if (intent != null) {
            this.uuid = intent.getStringExtra("uuid");
            this.pushId = intent.getStringExtra("push_id");
            this.message = intent.getStringExtra("msg");
            this.productId = intent.getStringExtra("product_id");
        }
        this.headerView = (DzhHeader) findViewById(R.id.header_confirm_login);
        this.llTv = findViewById(R.id.ll_tv);
        this.llIpad = findViewById(R.id.ll_ipad);
        this.llIpadNotice = findViewById(R.id.ll_ipad_notice);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.cancelText = (TextView) findViewById(R.id.tv_cancle);
        this.headerView.setOnHeaderButtonClickListener(this);
        this.headerView.setListeners(this, this);
        this.headerView.findViewById(R.id.head_left).setBackgroundDrawable(new ColorDrawable(0));
        this.loginButton.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        // Product "1" shows the ipad section, and the notice appears only if bit 7, 8 or 19 of the
        // user's limit rights is set. For example, a value of 128 (bit 7) shows the notice, while
        // 64 does not.
        if ("1".equals(this.productId)) {
            this.llIpad.setVisibility(View.VISIBLE);
            boolean t0Res = ((int) ((UserManager.getInstance().getLimitRight() >>> 7) & 1)) == 1;
            boolean pushResult = ((int) ((UserManager.getInstance().getLimitRight() >>> 8) & 1)) == 1;
            boolean t0GuY = ((int) ((UserManager.getInstance().getLimitRight() >>> 19) & 1)) == 1;
            if (t0Res || pushResult || t0GuY) {
                this.llIpadNotice.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // Product "2" shows the tv section; for any other id, neither section is made visible
        // here.
        if ("2".equals(this.productId)) {
            this.llTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_login) {
            // Blocks repeated taps for 2 seconds; showLoginResult re-enables the button earlier
            // when a reply, timeout or error arrives.
            this.loginButton.setClickable(false);
            this.loginButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfirmLoginScreen.this.loginButton.setClickable(true);
                }
            }, 2000);
            PacketWriter packet = new PacketWriter(2972);
            packet.writeByte(2);
            PacketWriter subPacket = new PacketWriter(175);
            Map<String, String> items = new HashMap();
            items.put("uname", UserManager.getInstance().getUserName());
            // pwd stays null if reading or encrypting the stored MD5 password throws, and the
            // request is still sent with that value.
            String pwd = null;
            try {
                String md5Pwd = UserManager.getInstance().getUserMD5Pwd();
                PasswordEncryptor passwordEncryptor = new PasswordEncryptor(this);
                // The MD5 string's bytes are encrypted and then Base64-encoded so they fit in the
                // JSON text.
                byte[] enPwd = passwordEncryptor.encrypt(md5Pwd.getBytes());
                pwd = Base64Utils.encode(enPwd);
            } catch (Exception e) {
                Functions.log("ConfirmLoginScreen", "encrypt password \t" + e.getMessage());
            }
            items.put("password", pwd);
            items.put("push_id", this.pushId);
            items.put("msg", this.message);
            items.put("uuid", this.uuid);
            // The five fields become one JSON string in the 175 sub-packet, which is embedded
            // after the leading byte 2 of the outer 2972 packet.
            subPacket.writeString(new JSONObject(items).toString());
            packet.embedPacket(subPacket);
            this.loginRequest = new ScreenRequest(packet, ScreenRequest.ScreenType.SCREEN);
            this.loginRequest.setListener(this);
            NetworkManager.getInstance().sendRequest(this.loginRequest);
        } else if (vId == R.id.tv_cancle) {
            finish();
        }
    }

    /**
     * Shared exit for every failure path: shows msg, or a generic 登录失败 when msg is null,
     * re-enables the login button, and closes the screen only when finished is true.
     */
    public final void showLoginResult(String msg, boolean finished) {
        PriceFormat.showToast(this, msg == null ? "登录失败" : msg);
        this.loginButton.setClickable(true);
        if (finished) {
            finish();
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        Functions.log("ConfirmLoginScreen", "handleResponse");
        // Anything other than a Packet, or a Packet with no payload, counts as a failure and
        // closes the screen.
        Packet packet = response instanceof Packet ? (Packet) response : null;
        if (packet == null) {
            showLoginResult(null, true);
            return;
        }
        Packet.Payload payload = packet.payload;
        if (payload == null) {
            showLoginResult(null, true);
        } else if (payload.code == 2972) {
            // The reply mirrors the request layout: a signed byte, the sub-packet id as a short,
            // two shorts that are skipped, then the string body.
            PacketReader reader = new PacketReader(payload.data);
            try {
                reader.readSignedByte();
                int packetId = reader.readShort();
                reader.readShort();
                reader.readShort();
                if (packetId == 175) {
                    String res = reader.readString();
                    Functions.log("ConfirmLoginScreen", "handleResponse type = 175 ,res=" + res);
                    JSONObject json = new JSONObject(res);
                    // code stays -1 when result is absent or not an int, so such a reply is
                    // treated as a failure.
                    int code = -1;
                    try {
                        if (!json.isNull("result")) {
                            code = json.getInt("result");
                        }
                    } catch (JSONException e) {
                    }
                    String msg;
                    if (code == 0) {
                        PriceFormat.showToast(this, "登录成功");
                        finish();
                        return;
                    }
                    // A server msg replaces this default when present.
                    msg = "登录失败,请重新扫描二维码";
                    try {
                        if (!json.isNull("msg")) {
                            msg = json.getString("msg");
                        }
                    } catch (JSONException e2) {
                    }
                    showLoginResult(msg, true);
                    return;
                }
                showLoginResult(null, true);
            } catch (Exception e3) {
                showLoginResult(null, true);
            }
        } else {
            showLoginResult(null, true);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        Functions.log("ConfirmLoginScreen", "time out");
        // finished is false, so the user can retry with the same scanned data.
        showLoginResult("登录失败,请重新点击\"登录\"确认", false);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        Functions.log("ConfirmLoginScreen", "netException \t" + e.getMessage());
        showLoginResult("登录失败,请重新点击\"登录\"确认", false);
    }
}
