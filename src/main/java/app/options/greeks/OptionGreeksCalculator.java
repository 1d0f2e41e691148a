/*
 * Fills derived option figures into a QuoteItem's string fields from its quoted prices. calculate
 * parses the stock, option and strike prices and writes intrinsic value, time value, leverage and
 * premium. It then searches for the volatility at which the shared BlackScholes model reproduces
 * the option price, and uses that volatility for delta, theoretical price, rho, theta, gamma and
 * vega. Every output goes through formatNumber. Effective leverage re-parses the already formatted
 * leverageRatio and riskIndicator0, so those two fields must be written before it.
 */
package app.options.greeks;

import android.text.TextUtils;

import app.quote.kline.DecimalUtils;

import com.drateto.core.QuoteItem;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class OptionGreeksCalculator {
    public BlackScholes model;

    public OptionGreeksCalculator(BlackScholes model) {
        this.model = model;
    }

    public void calculate(QuoteItem quoteData) {
        // A null quote or an empty call/put flag leaves quoteData untouched.
        if (quoteData == null || TextUtils.isEmpty(quoteData.callOrPut)) {
            return;
        }

        double stockPrice = DecimalUtils.parseDoubleSafe(quoteData.stockLast);
        // A price that parses to 0 falls back to the close; the option price below falls back to
        // presetPrice the same way.
        if (stockPrice == 0) {
            stockPrice = DecimalUtils.parseDoubleSafe(quoteData.stockClose);
        }

        double optionPrice = DecimalUtils.parseDoubleSafe(quoteData.lastPrice);
        if (optionPrice == 0) {
            optionPrice = DecimalUtils.parseDoubleSafe(quoteData.presetPrice);
        }

        double strikePrice = DecimalUtils.parseDoubleSafe(quoteData.exePrice);
        double intrinsicValue = 0;
        double intrinsicRatio = 0;

        // An option price still 0 after the fallback stops here, before the divisions by
        // optionPrice.
        if (optionPrice == 0) {
            return;
        }

        if (quoteData.callOrPut.equals("C")) {
            intrinsicValue = Math.max(stockPrice - strikePrice, 0);
            // Call premium is (K + option − S)/S × 100; for example, S 100, K 95, option 8 gives
            // 3.
            intrinsicRatio = ((strikePrice + optionPrice - stockPrice) / stockPrice) * 100.0;
            // currDelta here holds the distance between stock and strike as a percent of the
            // strike; for example, call S 100, K 95 gives "5.26".
            quoteData.currDelta = formatNumber(((stockPrice - strikePrice) * 100.0) / strikePrice, 2);
        } else if (quoteData.callOrPut.equals("P")) {
            intrinsicValue = Math.max(strikePrice - stockPrice, 0);
            // Put premium is (option − K + S)/S × 100.
            intrinsicRatio = ((optionPrice - strikePrice + stockPrice) / stockPrice) * 100.0;
            quoteData.currDelta = formatNumber(((strikePrice - stockPrice) * 100.0) / strikePrice, 2);
        }

        // Time value is the price above intrinsic value, floored at 0.
        double timeValueDelta = Math.max(optionPrice - intrinsicValue, 0);

        quoteData.invalue = formatNumber(intrinsicValue, 4);
        quoteData.timeValue = formatNumber(timeValueDelta, 4);
        quoteData.leverageRatio = formatNumber(stockPrice / optionPrice, 4);
        quoteData.premiumRate = formatNumber(intrinsicRatio, 2);
        // conversionPrice receives the same ratio as premiumRate, but with four decimals.
        quoteData.conversionPrice = formatNumber(intrinsicRatio, 4);

        // remainDate is read as days and turned into years; 0 or unparsable text gives T = 0.
        double timeToExpiry = DecimalUtils.parseDoubleSafe(quoteData.remainDate) / 365;

        // 无风险利率
        double riskFreeRate = 0.034249999999999996;

        double tolerance = 0.0001;
        double upperBound = 1.0;
        double lowerBound = 0.01;
        // The default of 20.0 remains when the search ends at its upper cap.
        double volatility = 20.0;
        char optionType = quoteData.callOrPut.charAt(0);

        // 隐含波动率：先调整上下限得到区间，再二分逼近
        search:
        {
            // 理论价低于市价时上限翻倍，超过 20 则取 20
            while (model.optionPrice(stockPrice, strikePrice, timeToExpiry, riskFreeRate, upperBound, optionType) < optionPrice) {
                double doubled = upperBound * 2.0;
                if (doubled > 20.0) {
                    break search;
                }
                lowerBound = upperBound;
                upperBound = doubled;
            }
            // 理论价高于市价时下限减半，低于 0.0001 则取 0.0001
            while (model.optionPrice(stockPrice, strikePrice, timeToExpiry, riskFreeRate, lowerBound, optionType) > optionPrice) {
                double halved = lowerBound / 2.0;
                if (halved < 0.0001) {
                    volatility = 0.0001;
                    break search;
                }
                upperBound = lowerBound;
                lowerBound = halved;
            }
            // Bisects until the model price is within 0.0001 of the market price. The negated >=
            // also accepts the midpoint when the estimate is NaN.
            while (true) {
                double guessVolatility = (upperBound + lowerBound) / 2.0;
                double estimatedPrice = model.optionPrice(stockPrice, strikePrice, timeToExpiry, riskFreeRate, guessVolatility, optionType);
                if (!(Math.abs(estimatedPrice - optionPrice) >= tolerance)) {
                    volatility = guessVolatility;
                    break search;
                }
                if (upperBound > 20.0) {
                    break search;
                }
                if (lowerBound < 0.0001) {
                    volatility = 0.0001;
                    break search;
                }
                // Equal prices never reach here, because the tolerance check has already ended the
                // loop.
                if (estimatedPrice > optionPrice) {
                    upperBound = guessVolatility;
                } else if (estimatedPrice < optionPrice) {
                    lowerBound = guessVolatility;
                }
            }
        }

        // Stored as a percent; for example, 0.253 becomes "25.30".
        quoteData.calcVolatility = formatNumber(volatility * 100, 2);

        optionType = quoteData.callOrPut.charAt(0);

        // Delta greek
        double delta;
        if (optionType == 'C') {
            // Call delta is N(d1); put delta is −N(−d1), which equals N(d1) − 1.
            delta = model.cumulativeNormal(model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility));
        } else if (optionType == 'P') {
            delta = -model.cumulativeNormal(-model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility));
        } else {
            delta = 0;
        }
        quoteData.riskIndicator0 = formatNumber(delta, 4);

        // Theoretical price
        double theoreticalOptionPrice = model.optionPrice(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility, quoteData.callOrPut.charAt(0));
        quoteData.theoreticalPrice = formatNumber(theoreticalOptionPrice, 4);

        // Leverage
        double stockPriceDouble = DecimalUtils.parseDoubleSafe(quoteData.leverageRatio);
        double leverage = stockPriceDouble * DecimalUtils.parseDoubleSafe(quoteData.riskIndicator0);
        quoteData.effectiveLeverage = formatNumber(leverage, 4);

        // Rho (interest rate sensitivity)
        double d2Value;
        double rho;
        char rhoOptionType = quoteData.callOrPut.charAt(0);
        if (rhoOptionType == 'C') {
            d2Value = model.computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            // Rho per unit of rate is K·T·e^(−rT)·N(d2); for a put it is negated and uses N(−d2).
            rho = strikePrice * timeToExpiry * Math.exp(-riskFreeRate * timeToExpiry) * model.cumulativeNormal(d2Value);
        } else if (rhoOptionType == 'P') {
            d2Value = model.computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            rho = (-1) * strikePrice * timeToExpiry * Math.exp(-riskFreeRate * timeToExpiry) * model.cumulativeNormal(-d2Value);
        } else {
            rho = 0;
        }
        quoteData.riskIndicator4 = formatNumber(rho, 4);

        // Theta (time decay)
        double theta;
        char thetaOptionType = quoteData.callOrPut.charAt(0);
        // T = 0 gives theta 0, avoiding the division by √T.
        if (timeToExpiry == 0) {
            theta = 0;
        } else if (thetaOptionType == 'C') {
            // term1, −S·φ(d1)·σ/(2√T), is shared by call and put. term2, r·K·e^(−rT), is
            // subtracted times N(d2) for a call and added times N(−d2) for a put. The result is
            // per year, since T is in years.
            double term1 = (-stockPrice * model.normalPdf(model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility)) * volatility) / (2 * Math.sqrt(timeToExpiry));
            double term2 = (riskFreeRate * strikePrice) * Math.exp(-riskFreeRate * timeToExpiry);
            theta = term1 - term2 * model.cumulativeNormal(model.computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility));
        } else if (thetaOptionType == 'P') {
            double term1 = (-stockPrice * model.normalPdf(model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility)) * volatility) / (2 * Math.sqrt(timeToExpiry));
            double term2 = (riskFreeRate * strikePrice) * Math.exp(-riskFreeRate * timeToExpiry);
            theta = term1 + term2 * model.cumulativeNormal(-model.computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility));
        } else {
            theta = 0;
        }
        quoteData.riskIndicator2 = formatNumber(theta, 4);

        // Gamma
        double gamma = timeToExpiry != 0 ? model.normalPdf(model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility)) / (stockPrice * volatility * Math.sqrt(timeToExpiry)) : 0;
        quoteData.riskIndicator1 = formatNumber(gamma, 4);

        // Vega (volatility sensitivity)
        double vega = model.normalPdf(-model.computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility)) * (Math.sqrt(timeToExpiry) * stockPrice);
        quoteData.riskIndicator3 = formatNumber(vega, 4);
    }

    public final String formatNumber(double value, int scaleType) {
        // NaN and infinite values are printed as zero.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            value = 0;
        }
        NumberFormat nf;
        // Uses the default locale's number format, with grouping separators turned off.
        nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);

        // 设置小数格式的位数
        switch (scaleType) {
            // 99 means no decimals, while 1, 3, 4, 5 and 6 give that many digits. Any other value,
            // including 2, gives two digits.
            case 99:
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                break;
            case 1:
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                break;
            case 3:
                nf.setMaximumFractionDigits(3);
                nf.setMinimumFractionDigits(3);
                break;
            case 4:
                nf.setMaximumFractionDigits(4);
                nf.setMinimumFractionDigits(4);
                break;
            case 5:
                nf.setMaximumFractionDigits(5);
                nf.setMinimumFractionDigits(5);
                break;
            case 6:
                nf.setMaximumFractionDigits(6);
                nf.setMinimumFractionDigits(6);
                break;
            default:
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                break;
        }
        // For example, 0.125 at two digits gives "0.13".
        nf.setRoundingMode(RoundingMode.HALF_UP);
        String strValue = nf.format(value);
        double dValue = DecimalUtils.parseDoubleSafe(strValue);
        // A small negative value such as −0.00004 at four digits formats as "-0.0000"; dropping
        // the minus gives "0.0000".
        if (dValue == 0) {
            strValue = strValue.replace("-", "");
        }
        return strValue;
    }
}
