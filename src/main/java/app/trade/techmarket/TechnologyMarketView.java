/*
 * A LinearLayout that shows a market snapshot: price, change, change ratio, buy and sell texts,
 * and up to five time and volume rows. It acts as an Observer. update stores a HoldingItem and
 * renders it through setData. Colours depend on value compared with code: red when higher, the
 * green resource when lower, gray when equal or when either is zero. The constructor inflates the
 * layout and calls reset, so every field starts as "--".
 */
package app.trade.techmarket;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.format.ValueFormatter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TechnologyMarketView extends LinearLayout implements Observer {

    /**
     * Field initializers run after super(context), so getResources() is available here.
     */
    public int fallColor = getResources().getColor(R.color.dzh_green);
    public int flatColor = Color.GRAY, riseColor = Color.RED;

    // 盘口当前选中数据
    public HoldingItem market;
    public TextView priceText;
    public TextView gainText;
    public TextView ratioText;
    public TextView buyText;
    public TextView sellText;
    /**
     * Exactly five rows, matching the tvTime1 to tvTime5 and tvCount1 to tvCount5 ids filled in
     * the constructor.
     */
    public TextView[] timeTexts = new TextView[5];
    public TextView[] countTexts = new TextView[5];
    /**
     * Keeps at most one fraction digit, so 12345 shown in units of 10000 becomes "1.2".
     */
    public DecimalFormat volumeFormat = new DecimalFormat(".#");

    public TechnologyMarketView(Context context) {
        super(context);
        // Inflates into this view itself, so the findViewById calls below search this layout's
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.technology_trade_market_layout, this);
        priceText = (TextView) findViewById(R.id.tvCurPrice);
        gainText = (TextView) findViewById(R.id.tvGain);
        ratioText = (TextView) findViewById(R.id.tvRatio);
        buyText = (TextView) findViewById(R.id.tvBuy);
        sellText = (TextView) findViewById(R.id.tvSell);
        timeTexts[0] = (TextView) findViewById(R.id.tvTime1);
        timeTexts[1] = (TextView) findViewById(R.id.tvTime2);
        timeTexts[2] = (TextView) findViewById(R.id.tvTime3);
        timeTexts[3] = (TextView) findViewById(R.id.tvTime4);
        timeTexts[4] = (TextView) findViewById(R.id.tvTime5);
        countTexts[0] = (TextView) findViewById(R.id.tvCount1);
        countTexts[1] = (TextView) findViewById(R.id.tvCount2);
        countTexts[2] = (TextView) findViewById(R.id.tvCount3);
        countTexts[3] = (TextView) findViewById(R.id.tvCount4);
        countTexts[4] = (TextView) findViewById(R.id.tvCount5);
        reset();
    }

    /**
     * Does nothing for a null item. Every other call repaints all fields from the item's code,
     * value, scale, texts and ranges.
     */
    private void setData(HoldingItem market) {
        if(market == null) return;
        // 1: rising, -1: falling, 0: flat
        int state = 0;
        // The direction is computed only when both code and value are non-zero. For example, value
        // 1050 and code 1000 give 50, so state 1 and red text.
        if((market.code != 0 && market.value != 0)) {
            state = market.value - market.code;
            if (state < 0) {
                state = -1;
            } else if (state > 0) {
                state = 1;
            } else {
                state = 0;
            }
        }
        switch (state) {
            case 0:
                priceText.setTextColor(flatColor);
                gainText.setTextColor(flatColor);
                ratioText.setTextColor(flatColor);
                break;
            case 1:
                priceText.setTextColor(riseColor);
                gainText.setTextColor(riseColor);
                ratioText.setTextColor(riseColor);
                break;
            case -1:
                priceText.setTextColor(fallColor);
                gainText.setTextColor(fallColor);
                ratioText.setTextColor(fallColor);
                break;
        }
        priceText.setText(market.displayText());

        String gain;
        if (market.code != 0 && market.value != 0) {
            StringBuilder builder;
            // Equal prices give "0." followed by scale zeros; scale 2 gives "0.00". It parses as
            // 0.0, so no "+" is added.
            if (market.code == market.value) {
                builder = new StringBuilder("0.");
                for (int digits = market.scale; digits > 0; digits--) {
                    builder.append("0");
                }
            } else {
                builder = new StringBuilder(PriceFormat.formatDifference(market.value, market.code, market.scale));
            }
            gain = builder.toString();
            if (!TextUtils.isEmpty(gain)) {
                try {
                    // Only a positive change gets a "+". Negative values keep their own sign, and
                    // an unparsable string becomes "--".
                    if (Double.parseDouble(gain) > 0.0) {
                        gain = "+" + gain;
                    }
                } catch (Exception e) {
                    gain = "--";
                }
            } else {
                gain = "--";
            }
        } else {
            gain = "--";
        }
        gainText.setText(gain);

        String ratio;
        if (market.code != 0 && market.value != 0) {
            ratio = PriceFormat.formatRate(market.value, market.code);
            if (!ratio.equals("--")) {
                // A ratio with no minus sign that is not "0.00" goes to CommonHelper.concat with
                // "+" and "%". A negative or "0.00" ratio goes through CommonHelper.join with an
                // empty string. "--" is left as is.
                if (!ratio.contains("-") && !ratio.equals("0.00") && !"0.00".equals(ratio)) {
                    if (!ratio.equals("-")) {
                        ratio = CommonHelper.concat("+", ratio, "%");
                    }
                } else {
                    ratio = CommonHelper.join(ratio, "");
                }
            }
        } else {
            // With a zero code or value the ratio is blank, not "--" as the change is.
            ratio = "";
        }
        ratioText.setText(ratio);

        // Buy comes from market.text and sell from market.name. Either is passed through
        // ValueFormatter.formatRaw only when market.selected is set.
        String buy = TextUtils.isEmpty(market.text) ? "--" : market.text;
        if (!"--".equals(buy) && market.selected) {
            buy = ValueFormatter.formatRaw(buy);
        }
        buyText.setText(buy);
        String sell = TextUtils.isEmpty(market.name) ? "--" : market.name;
        if (!"--".equals(sell) && market.selected) {
            sell = ValueFormatter.formatRaw(sell);
        }
        sellText.setText(sell);

        List<int[]> ranges = market.ranges;
        // When ranges is null the rows keep whatever they last showed.
        if(ranges != null) {
            for (int i = 0; i < timeTexts.length; i ++) {
                if (i < ranges.size()) {
                    TextView tv = timeTexts[i];
                    // Rows are filled from the end of the list. With 3 ranges, rows 0, 1 and 2
                    // show entries 2, 1 and 0, and rows 3 and 4 show "--". Each entry holds time
                    // at [0], volume at [1] and a direction flag at [2].
                    int position = ranges.size() - i - 1;
                    tv.setText(PriceFormat.formatTime((long) market.ranges.get(position)[0]));
                    String volume = PriceFormat.formatIntOrEmpty(market.ranges.get(position)[1]);
                    if (!"--".equals(volume) && market.selected) {
                        volume = ValueFormatter.formatRaw(volume);
                    }
                    // Volumes from 10000 up to but not including 100000000 are divided by 10000
                    // with one decimal; 123456 becomes "12.3". Larger ones are divided by
                    // 100000000 with integer division, so 250000000 becomes "2". Text that does
                    // not parse as a long, such as "--", is shown unchanged.
                    try {
                        long temp = Long.parseLong(volume);
                        if (temp >= 10000 && temp < 100000000) {
                            volume = volumeFormat.format(temp * 1f / 10000) + "";
                        } else if (temp >= 100000000) {
                            volume = temp / 100000000 + "";
                        }
                    } catch (Exception ignore) {}
                    countTexts[i].setText(volume);
                    // Flag 0 colours the volume with the fall colour; any other value uses the
                    // rise colour.
                    if(market.ranges.get(position)[2] == 0) {
                        countTexts[i].setTextColor(fallColor);
                    }else {
                        countTexts[i].setTextColor(riseColor);
                    }
                } else {
                    timeTexts[i].setText("--");
                    countTexts[i].setText("--");
                    countTexts[i].setTextColor(flatColor);
                }
            }
        }
    }

    /**
     * Puts every field back to "--". Buy and sell take the rise and fall colours, which setData
     * never changes afterwards.
     */
    public void reset() {
        priceText.setText("--");
        priceText.setTextColor(flatColor);
        gainText.setText("--");
        gainText.setTextColor(flatColor);
        ratioText.setText("--");
        ratioText.setTextColor(flatColor);
        buyText.setText("--");
        buyText.setTextColor(riseColor);
        sellText.setText("--");
        sellText.setTextColor(fallColor);

        for (int i = 0; i < timeTexts.length; i++) {
            timeTexts[i].setText("--");
            timeTexts[i].setTextColor(flatColor);
            countTexts[i].setText("--");
            countTexts[i].setTextColor(flatColor);
        }
    }

    public HoldingItem getTechnologyMarket() {
        return market;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data of any other type is ignored. Null clears market but does not call reset, so the
        // views keep their last values.
        if (data == null || data instanceof HoldingItem) {
            if (data == null) {
                market = null;
            } else {
                market = (HoldingItem) data;
                setData(market);
            }
        }
    }
}
