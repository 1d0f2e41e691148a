/*
 * Inflates a quote panel layout into this LinearLayout and fills its text views from price
 * strings. Each constructor runs initViews, which finds every view field and blanks most of them
 * through clearTexts. updatePrice then writes the current price, its change and change ratio, and
 * one sell and one buy level. It colors them through getChangeColor, which rests on calcDiff.
 * Separate helpers format volumes and rates, pick a buy or sell frame, and pass clicks on to an
 * outside listener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfAdaptTextView;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MarketPriceListWidget extends LinearLayout implements View.OnClickListener {

    public Context context;

    public TextView getmSellPriceTv() {
        return sellPriceTv;
    }

    public TextView sellPriceTv;

    public SelfAdaptTextView sellCountTv;
    public SelfAdaptTextView rateTv;
    public SelfAdaptTextView zxcjTv;
    public SelfAdaptTextView mbgsTv;
    public SelfAdaptTextView edyeTv;

    public TextView currentPriceTv;

    public TextView zdTv;
    public TextView zfTv;
    public TextView currencyTv;
    public TextView settleRateTv;

    public OnClickListener clickListener;

    public TextView getmBuyPriceTv() {
        return buyPriceTv;
    }

    public TextView buyPriceTv;
    public SelfAdaptTextView buyCountTv;

    public SelfAdaptTextView getmMbgsTv() {
        return mbgsTv;
    }

    public SelfAdaptTextView getRateTv() {
        return rateTv;
    }

    public void setEnable(boolean enabled) {
    }

    public void setmZxjc(CharSequence text) {
        zxcjTv.setText(text);
    }

    public MarketPriceListWidget(Context context) {
        super(context);
        // The context is stored before initViews because the inflation and the resource lookup
        // there read this field.
        this.context = context;
        initViews();
    }

    public MarketPriceListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public MarketPriceListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();

    }

    public MarketPriceListWidget(Context context, boolean showSoldAndBuyEmptyRow) {
        super(context);
        this.context = context;
        initViews();

    }

    /**
     * Inflating with this as the root attaches the layout's views as children, so the findViewById
     * calls below search the inflated tree.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.market_price_list_layout, this);

        int downColor = context.getResources().getColor(R.color.market_down_color);

        buyPriceTv = (TextView) findViewById(R.id.tv_buy_price);
        buyCountTv = (SelfAdaptTextView) findViewById(R.id.tv_buy_count);

        sellPriceTv = (TextView) findViewById(R.id.tv_sell_price);
        sellCountTv = (SelfAdaptTextView) findViewById(R.id.tv_sell_count);

        rateTv = (SelfAdaptTextView) findViewById(R.id.tv_ll);
        zxcjTv = (SelfAdaptTextView) findViewById(R.id.tv_zxcj);
        mbgsTv = (SelfAdaptTextView) findViewById(R.id.tv_mbgs);
        edyeTv = (SelfAdaptTextView) findViewById(R.id.tv_edye);
        currentPriceTv = (TextView) findViewById(R.id.tv_current_price);
        zdTv = (TextView) findViewById(R.id.tv_zd);
        zfTv = (TextView) findViewById(R.id.tv_zf);
        currencyTv = (TextView) findViewById(R.id.tv_currency);
        settleRateTv = (TextView) findViewById(R.id.tv_settle_rate);

        // Blanks the values so the panel shows nothing until updatePrice runs.
        clearTexts();

    }


    public void clearTexts() {
        rateTv.setText("");
        zxcjTv.setText("");
        mbgsTv.setText("");
        edyeTv.setText("");

        currentPriceTv.setText("");

        zdTv.setText("");
        zfTv.setText("");

        buyPriceTv.setText("");
        buyCountTv.setText("");

        sellPriceTv.setText("");
        sellCountTv.setText("");
    }


    /**
     * upPrice, upCount and upColors need at least priceNum entries, with sell levels in the first
     * half and buy levels in the second. An empty or zero current price shows dashes and is
     * treated as "0" for coloring.
     */
    public void updatePrice(String currentPrice, String prevClose, int priceNum, String[] upPrice, String[] upCount,
                            int[] upColors) {
        if (currentPrice == null || currentPrice.equals("")) {
            currentPriceTv.setText("--");
        } else {
            currentPriceTv.setText(currentPrice);
        }
        if (currentPrice == null || currentPrice.equals("") || Functions.parseFloat(currentPrice) == 0) {
            zdTv.setText("--");
            zfTv.setText("--");
            currentPrice = "0";

        } else {
            // The change is currentPrice minus prevClose at the larger of the two scales, so 10.50
            // and 10.20 give 0.30.
            BigDecimal delta = calcDiff(currentPrice, prevClose);

            zdTv.setText(delta.toString());

            if (Functions.parseFloat(prevClose) == 0) {
                zfTv.setText("--%");
            } else {
                BigDecimal b3 = new BigDecimal(delta.toString());
                BigDecimal b4 = CommonHelper.divideByString(prevClose, b3, 4, BigDecimal.ROUND_HALF_UP);
                // The percent pattern multiplies by 100 and keeps up to two decimals, so a
                // quotient of 0.0123 shows as 1.23%.
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                df.applyPattern("##.##%");
                zfTv.setText(df.format(b4));
            }

        }
        // From here an empty or zero previous close is passed on as an empty string, which
        // calcDiff reads as 1.00.
        if (prevClose == null || prevClose.equals("") || Functions.parseFloat(prevClose) == 0) {
            prevClose = "";
        }

        int colorText = getChangeColor(currentPrice, prevClose);
        currentPriceTv.setTextColor(getChangeColor(currentPrice, prevClose));
        zdTv.setTextColor(colorText);
        zfTv.setTextColor(colorText);

        //basic rows
        for (int i = 0; i < priceNum / 2; i++) {
            // Only the first pass writes anything. With priceNum 10 the sell row takes index 4,
            // the last of the sell half, and the buy row takes index 5, the first of the buy half.
            // If priceNum is below 2 the loop does not run and both rows keep their old text.
            if (i == 0) {
                //卖
                sellPriceTv.setText(upPrice[priceNum / 2 - 1 - i]);
                sellCountTv.setText(upCount[priceNum / 2 - 1 - i]);
                sellPriceTv.setTextColor(upColors[priceNum / 2 - 1 - i]);
                //买
                buyPriceTv.setText(upPrice[priceNum / 2 + i]);
                buyCountTv.setText(upCount[priceNum / 2 + i]);
                buyPriceTv.setTextColor(upColors[priceNum / 2 + i]);


            }
        }
    }

    /**
     * Above 100000000 the value is divided by 100000000 and rounded half-up (mode 4) to 4 places;
     * above 10000 it is divided by 10000 and rounded to 2 places. So 12345 gives 1.23, and exactly
     * 100000000 takes the second branch because the tests are strict. Smaller values such as 500
     * come back as "500.0" from double-to-string concatenation.
     */
    public final String formatVolume(double volume) {
        if (volume > 100000000) {
            BigDecimal b = new BigDecimal(volume / 100000000);
            return CommonHelper.newBuilder("")
                    .append(b.setScale(4, 4).doubleValue())
                    .append("").toString();
        } else if (volume > 10000) {
            BigDecimal b = new BigDecimal(volume / 10000);
            return CommonHelper.newBuilder("")
                    .append(b.setScale(2, 4).doubleValue())
                    .append("").toString();
        } else {
            return volume + "";
        }
    }

    /**
     * Red for a rise, green for a fall, gray when equal, taken from the sign of calcDiff. Because
     * an empty argument counts as 1.00 there, two empty strings give gray.
     */
    public final int getChangeColor(String currentPrice, String prevClose) {
        int color;
        float delta;
        BigDecimal delta1;

        delta1 = calcDiff(currentPrice, prevClose);
        delta = delta1.floatValue();
        if (delta > 0) {
            color = Color.RED;
        } else if (delta < 0) {
            color = Color.GREEN;
        } else {
            color = Color.GRAY;
        }
        return color;
    }

    /**
     * new BigDecimal(double) keeps the double's exact binary value before rounding half-up to 5
     * places. toPlainString avoids exponent notation, so 0.1 gives "0.10000".
     */
    public String formatRate(double rate) {
        return new BigDecimal(rate).setScale(5, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A null or empty string is read as 1.00. Any other text must parse as a BigDecimal, or a
     * NumberFormatException is thrown.
     */
    public BigDecimal calcDiff(String currentPrice, String prevClose) {
        BigDecimal delta;
        BigDecimal bg1 = TextUtils.isEmpty(currentPrice) ? new BigDecimal("1.00") : new BigDecimal(currentPrice);
        BigDecimal bg2 = TextUtils.isEmpty(prevClose) ? new BigDecimal("1.00") : new BigDecimal(prevClose);
        delta = bg1.subtract(bg2);
        return delta;
    }

    public String getBuyPriceOne() {
        return "--";
    }

    public String getSellPriceOne() {
        return "--";
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * opType 0 gets the red frame; every other value gets the blue one.
     */
    public void setBuySellType(int opType) {
        if (opType == 0) {
            this.setBackgroundResource(R.drawable.wt_frame_red);
        } else {
            this.setBackgroundResource(R.drawable.wt_frame_blue);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
