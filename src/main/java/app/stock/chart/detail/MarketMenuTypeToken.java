package app.stock.chart.detail;

import c.h.b.f0.TypeToken;

import com.android.dazhihui.ui.model.stock.MarketMenuVo;

public class MarketMenuTypeToken extends TypeToken<MarketMenuVo> {
    public MarketMenuTypeToken(MarketPageFragment fragment) {
    }
}
