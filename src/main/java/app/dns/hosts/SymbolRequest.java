/*
 * MQTT connection that keeps a duplicate-free list of topic strings and derives from them the
 * market keys its traffic belongs to. addSymbols adds topics that are not already present, and
 * toSymbolArray copies them out. buildKeyMap turns each topic into a key, which UnsubscribeTask
 * uses for HostPool reporting and for looking up codes by type.
 */
package app.dns.hosts;

import android.text.TextUtils;

import app.permission.MarketCodeResolver;
import app.quote.kline.Counter;
import app.quote.kline.StockUtils;
import app.trade.args.CommonHelper;

import java.util.HashMap;
import java.util.Map;

public class SymbolRequest extends MqttConnection {
    public SymbolRequest(String account, String address) {
        super(account, address);
    }

    public Counter limiter = null;
    /**
     * 根据 topics 生成市场 key 映射，港股代码通过 {@link ChartSubscriptionManager#hkCodeMap} 转换
     */
    public Map<String, String> buildKeyMap() {
        Map<String, String> keyMap = new HashMap<>();
        String key = sessionId;
        keyMap.put(key, key);
        // The session id is always a key, and every key maps to itself. Each topic is judged by
        // its part before the first underscore. A code containing "hk" yields the standardized
        // form of its hkCodeMap entry, or "hk" when the map is null, and is skipped if the
        // conversion throws. For any other code, the text after the first dot is the market, and a
        // code without a dot is its own market. A Shanghai market gets "OPTION" or "INDEX"
        // appended for option or known index codes.
        for (String topicItem : topics) {
            String topicCode = topicItem.split("_")[0];
            String hkKey = "hk";
            if (topicCode.contains("hk")) {
                try {
                    if (ChartSubscriptionManager.getInstance().hkCodeMap != null) {
                        String hkCode = ChartSubscriptionManager.getInstance().hkCodeMap.get(topicItem);
                        hkKey = MarketCodeResolver.getInstance().toStandardCode(hkCode);
                    }
                    keyMap.put(hkKey,hkKey);
                } catch (Exception e) {
                }
            } else {
                String market = topicCode.substring(topicCode.indexOf(".")+1,topicCode.length());
                if (!TextUtils.isEmpty(market) && market.contains("sh")) {
                    if (StockUtils.isShOptionCode(topicCode) || StockUtils.isSzOptionCode(topicCode)) {
                        String newKey = CommonHelper.concatTexts(market, "OPTION");
                        keyMap.put(newKey, market + "OPTION");
                        continue;
                    } else if (StockUtils.isKnownShCode(topicCode)) {
                        String newKey2 = CommonHelper.concatTexts(market, "INDEX");
                        keyMap.put(newKey2, market + "INDEX");
                        continue;
                    }
                }

                keyMap.put(market, market);
            }
        }
        return keyMap;
    }

    public void addSymbols(String[] symbol) {
        for (String sc : symbol) {
            if (!this.topics.contains(sc)) {
                this.topics.add(sc);
            }
        }
    }

    public String[] toSymbolArray() {
        String[] sc = new String[this.topics.size()];
        this.topics.toArray(sc);
        return sc;
    }
}
