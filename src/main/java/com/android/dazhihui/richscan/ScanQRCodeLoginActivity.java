/*
 * Treats a scan as a QR-code login when its text holds uuid, push_id and product_id. Those values,
 * plus msg, go to ConfirmLoginScreen as extras, and any other text falls back to the
 * StockNavigator navigation of the parent class. It also implements the packet reply callbacks,
 * reporting each outcome in a toast and closing the screen.
 */
package com.android.dazhihui.richscan;

import android.content.Intent;
import android.text.TextUtils;

import app.format.PriceFormat;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.format.StockNavigator;

import com.android.dazhihui.util.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeLoginActivity extends DzhRichScanActivity implements RequestListener {
    public String uuid;
    public String pushId;
    public String message;
    public String productId;

    @Override
    public void handleScanResult(String resultString) {
        Functions.log("ScanQRCodeLoginActivity", resultString);
        int i = 0;
        if (!TextUtils.isEmpty(resultString)) {
            // Text is split on & into key=value pairs matched by key prefix. For example,
            // product_id=1&uuid=ab&push_id=p7&msg=hi sets all four fields, and a later pair with
            // the same key overwrites an earlier one.
            String[] pairs = resultString.split("&");
            if (pairs != null) {
                int length = pairs.length;
                while (i < length) {
                    String pair = pairs[i];
                    if (pair.startsWith("product_id")) {
                        this.productId = pairValue(pair);
                    } else if (pair.startsWith("uuid")) {
                        this.uuid = pairValue(pair);
                    } else if (pair.startsWith("push_id")) {
                        this.pushId = pairValue(pair);
                    } else if (pair.startsWith("msg")) {
                        this.message = pairValue(pair);
                    }
                    i++;
                }
            }
        }
        // uuid, push_id and product_id must all be non-empty; msg may be missing.
        if (TextUtils.isEmpty(this.uuid) || TextUtils.isEmpty(this.pushId) || TextUtils.isEmpty(this.productId)) {
            StockNavigator.navigate(resultString, this, null, null);
            finish();
            return;
        }
        Intent intent = new Intent(this, ConfirmLoginScreen.class);
        intent.putExtra("uuid", this.uuid);
        intent.putExtra("push_id", this.pushId);
        intent.putExtra("msg", this.message);
        intent.putExtra("product_id", this.productId);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the text between the first and second =, or null when there is none. For example,
     * uuid=ab gives ab, uuid= or uuid gives null, and msg=a=b gives a.
     */
    private static String pairValue(String pair) {
        String[] parts = pair.split("=");
        return parts.length > 1 ? parts[1] : null;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        Functions.log("ScanQRCodeLoginActivity", "handleResponse");
        // A missing Packet or payload shows a toast and closes the screen; payload codes other
        // than 2972 are ignored.
        Packet packet = response instanceof Packet ? (Packet) response : null;
        if (packet == null) {
            PriceFormat.showToast(this, "Exception");
            finish();
            return;
        }
        Packet.Payload payload = packet.payload;
        if (payload == null) {
            PriceFormat.showToast(this, "Exception");
            finish();
        } else if (payload.code == 2972) {
            // Same layout as the ConfirmLoginScreen reply: a signed byte, an id short, two skipped
            // shorts, then the JSON string; only id 175 is acted on.
            PacketReader reader = new PacketReader(payload.data);
            try {
                reader.readSignedByte();
                int packetId = reader.readShort();
                reader.readShort();
                reader.readShort();
                if (packetId == 175) {
                    String res = reader.readString();
                    Functions.log("ScanQRCodeLoginActivity", "handleResponse type = 175 ,res=" + res);
                    JSONObject json = new JSONObject(res);
                    // result 0 means success. A missing or non-integer result leaves code at -1
                    // and falls through to the failure toast, using the server msg if one is
                    // given.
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
                    msg = "扫码登录失败";
                    try {
                        if (!json.isNull("msg")) {
                            msg = json.getString("msg");
                        }
                    } catch (JSONException e2) {
                    }
                    PriceFormat.showToast(this, msg);
                    finish();
                }
            } catch (Exception e3) {
                // Read and parse errors are shown with the exception message before closing.
                PriceFormat.showToast(this, "Exception " + e3.getMessage());
                finish();
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        Functions.log("ScanQRCodeLoginActivity", "time out");
        // Timeouts and network errors also close the screen after the toast.
        PriceFormat.showToast(this, "time out");
        finish();
    }

    @Override
    public void netException(Requestable request, Exception e) {
        Functions.log("ScanQRCodeLoginActivity", "netException \t" + e.getMessage());
        PriceFormat.showToast(this, "netException " + e.getMessage());
        finish();
    }
}
