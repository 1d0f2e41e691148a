/*
 * Gson type token used to deserialize JSON into MarketMenuVo.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.MarketMenuVo;

public class MarketMenuTypeToken extends TypeToken<MarketMenuVo> {
    public MarketMenuTypeToken(MarketPageFragment fragment) {
    }
}
