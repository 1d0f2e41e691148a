/*
 * On a submit click, collects the stock codes and hold ratios of the checked configuration into
 * PositionData entries. It then builds signed JSON parameters, passes them through
 * RsaUtil.encryptChunked with the config's public key and Md5Util.toHex, and posts the result as
 * {"data": ...} to the diagnose endpoint through NetworkManager. The DiagnoseConfig singleton
 * supplies appSign, the secret, the key and the base URL, holds the outgoing HttpRequest and is
 * the listener for the response.
 */
package app.trade.portfolio.listener;

import android.view.View;

import app.format.Md5Util;
import app.net.protocol.HttpRequest;
import app.request.NetworkManager;
import app.trade.packet.RsaUtil;
import app.trade.portfolio.listener.model.DiagnoseConfig;
import app.trade.portfolio.listener.model.PositionData;
import app.trade.portfolio.listener.model.PositionItem;
import com.google.gson.Gson;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ClinicContentScreen;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDiagnoseListener implements View.OnClickListener {

    public final ClinicContentScreen screen;

    public SubmitDiagnoseListener(ClinicContentScreen screen){

        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        List<PositionData> data = new ArrayList<>();
        //选择配置一
        if(screen.configCheck1.isChecked()){
            for(PositionItem item : screen.positions1) {
                PositionData posData = new PositionData();
                String holdRatio = item.holdRatio;
                posData.stockCode = item.stockCode;
                posData.holdRatio = holdRatio;
                data.add(posData);
            }
        }
        //选择配置二
        else if(screen.configCheck2.isChecked()) {
            for(PositionItem item : screen.positions2) {
                PositionData posData = new PositionData();
                String holdRatio = item.holdRatio;
                posData.stockCode = item.stockCode;
                posData.holdRatio = holdRatio;
                data.add(posData);
            }
        }
        //选择配置三
        else if(screen.configCheck3.isChecked()){
            for(PositionItem item : screen.positions3) {
                PositionData posData = new PositionData();
                String holdRatio = item.holdRatio;
                posData.stockCode = item.stockCode;
                posData.holdRatio = holdRatio;
                data.add(posData);
            }
        }
        //提交数据
        if (DiagnoseConfig.instance == null) {
            DiagnoseConfig.instance = new DiagnoseConfig();
        }
        DiagnoseConfig config = DiagnoseConfig.instance;
        String advisorId = screen.advisorId;

        String encryptedData = "";
        JSONObject params = new JSONObject();
        JSONObject body = new JSONObject();
        // Each step catches its own exceptions, so the request is still sent when signing,
        // encryption or JSON building throws.
        try {
            params.put("appSign", config.appSign);
            params.put("advisorId", advisorId);
            // positionJson holds the Gson output as a string value, not as a nested JSON object.
            params.put("positionJson", new Gson().toJson(data).toString());
            // When no box is checked, the name falls back to 配置一 while the position list is empty.
            params.put("configName", screen.configCheck1.isChecked() ? "配置一"
                    : screen.configCheck2.isChecked() ? "配置二"
                    : screen.configCheck3.isChecked() ? "配置三" : "配置一");
            params.put("timestamp", config.getTimestamp());
            String secret = config.appSecret;
            String timestamp = config.getTimestamp();
            String sign = "";
            // 签名：MD5(secret + timestamp + secret)
            try {
                sign = Md5Util.toHex(MessageDigest.getInstance("MD5")
                        .digest((secret + timestamp + secret).getBytes("UTF-8")));
            } catch (Exception e) {
            }
            // The hex digest is upper-cased before being stored, so the sign value is upper-case
            // hex.
            params.put("sign", sign.toUpperCase());
            // sign is added before serialising, so the encrypted JSON holds appSign, advisorId,
            // positionJson, configName, timestamp and sign.
            String json = params.toString();
            try {
                encryptedData = Md5Util.toHex(
                        RsaUtil.encryptChunked(json.getBytes("UTF-8"), config.publicKey, true));
            } catch (Exception e) {
            }
            body.put("data", encryptedData);
        } catch (JSONException e) {
        }

        // Each click replaces the config's HttpRequest with a new one, and DiagnoseConfig receives
        // the reply as its listener.
        config.request = new HttpRequest();
        String url = config.baseUrl + "/Api/commitHelpDiagnose";
        HttpRequest request = config.request;
        request.url = url;
        request.setListener(config);
        config.request.headers.put("Content-Type", "application/json");
        try {
            // The body is the outer {"data": ...} object, encoded as UTF-8 to match the JSON
            // content-type header.
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            config.request.entity = entity;
        } catch (Exception e) {
        }
        NetworkManager.getInstance().sendRequest(config.request);

    }
}
