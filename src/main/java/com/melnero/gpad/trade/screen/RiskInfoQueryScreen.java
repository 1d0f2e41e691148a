package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

/**
 * 风险信息查询: the customer's risk level, asked as the app's trade menu asks it (12282, 1671 = 2) and told as it tells
 * it: the level (1322) and grade (1336), the evaluation's expiry date (1337) and whether it has passed the trade
 * date; without a level, that none was found; else the server's error.
 */
public class RiskInfoQueryScreen extends TradeScreen {
    private TextView levelView;

    public RiskInfoQueryScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected View createView() {
        levelView = new TextView(activity);
        return levelView;
    }

    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest("12282");
        packet.params.put("1671", "2");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        if (message.what != 12283) {
            return;
        }
        if (!answer.isSuccess()) {
            levelView.setText(answer.getErrorMessage());
            return;
        }
        String grade = answer.getString(0, "1336");
        String level = answer.getString(0, "1322");
        String expiry = answer.getString(0, "1337");
        if (TextUtils.isEmpty(grade) || TextUtils.isEmpty(level)) {
            levelView.setText("未查询到您的风险等级");
            return;
        }
        StringBuilder text = new StringBuilder("当前用户风险等级：").append(level).append(",").append(grade).append("。");
        if (expiry != null) {
            text.append("\n风险测评到期日为：").append(expiry).append(",");
            if (Functions.parseNumber(expiry) < Functions.parseNumber(TradeManager.getTradeDate())) {
                text.append("您的风险测评已过期，请再次参加测评。");
            } else {
                text.append("请于此日期前再次参加测评。");
            }
        }
        levelView.setText(text);
    }
}
