package app.fund.autoinvest.ui;

import app.format.AppConfig;

/**
 * The fund product status (field 1338) as the text the fund screens show and compare: the first
 * digit says whether the fund can be bought (申购), the second whether it can be subscribed (认购).
 */
public class FundStatusUtils {
    public static String getStatusText(String code) {
        if ("11".equals(code)) {
            return "可申认购";
        } else if ("10".equals(code)) {
            return "可申购";
        } else if ("01".equals(code)) {
            return "可认购";
        }
        return "不可申认购";
    }

    /** [fund_trade_url] the fund trade page the fund menu opens in the browser screen. */
    public static String getFundTradeUrl() {
        return AppConfig.setting("fund_trade_url", AppConfig.webHost() + "/fund/trade.html");
    }
}
