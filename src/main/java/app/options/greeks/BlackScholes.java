/*
 * Prices European calls and puts under the Black-Scholes model from stock price, strike, years to
 * expiry, rate and volatility. optionPrice computes d1 and d2, passes them through
 * cumulativeNormal, which uses normalPdf, and combines the results with the strike discounted by
 * e^(−rT). The class holds no state, so its methods can be called in any order.
 */
package app.options.greeks;

/**
 * Black-Scholes 欧式期权定价工具类。
 * 依赖标准正态分布近似和基本的数学函数。
 */
public class BlackScholes {

    /**
     * 计算标准正态分布的累积分布函数。
     */
    public double cumulativeNormal(double value) {
        // Beyond ±6 the tails are clamped to exactly 1 or 0 instead of evaluating the polynomial.
        if (value > 6.0) {
            return 1.0;
        }
        if (value < -6.0) {
            return 0.0;
        }

        double p = 0.2316419;
        double b1 = 0.319381530;
        double b2 = -0.356563782;
        double b3 = 1.781477973;
        double b4 = -1.821255978;
        double b5 = 1.330274429;

        // t maps |value| into (0, 1]; for example, value 0 gives t = 1.
        double t = 1.0 / (1.0 + p * Math.abs(value));
        // Horner form of t·(b1 + t·(b2 + t·(b3 + t·(b4 + t·b5)))).
        double b = b5;
        b = t * b + b4;
        b = t * b + b3;
        b = t * b + b2;
        b = t * b + b1;
        b = t * b;
        // Because t uses |value| and the density is symmetric, result approximates N(|value|).
        double result = 1.0 - normalPdf(value) * b;

        // The symmetry N(−x) = 1 − N(x) covers negative input.
        if (value < 0.0) {
            return 1.0 - result;
        }
        return result;
    }

    /**
     * 计算 d1 参数。
     */
    public double computeD1(double stockPrice, double strikePrice, double timeToExpiry, double riskFreeRate, double volatility) {
        double numerator = Math.log(stockPrice / strikePrice) + (riskFreeRate + Math.pow(volatility, 2) / 2) * timeToExpiry;
        // A zero volatility or zero time makes this 0, so d1 comes out infinite or NaN.
        double denominator = volatility * Math.sqrt(timeToExpiry);
        return numerator / denominator;
    }

    /**
     * 计算 BS 模型给出的期权理论价格。
     */
    public double optionPrice(double stockPrice, double strikePrice, double timeToExpiry, double riskFreeRate, double volatility, char optionType) {
        // Only 'C' and 'P' are priced; any other character returns 0.
        if (optionType == 'C') {
            double d1Value = computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            double discountedStrike = strikePrice * Math.exp(-riskFreeRate * timeToExpiry);
            double d2Value = computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            double nd1 = cumulativeNormal(d1Value);
            double nd2 = cumulativeNormal(d2Value);
            // Call value: S·N(d1) − K·e^(−rT)·N(d2).
            return nd1 * stockPrice - nd2 * discountedStrike;
        } else if (optionType == 'P') {
            double discountedStrike = strikePrice * Math.exp(-riskFreeRate * timeToExpiry);
            double d2Value = computeD2(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            double d1Value = computeD1(stockPrice, strikePrice, timeToExpiry, riskFreeRate, volatility);
            double nMinusD2 = cumulativeNormal(-d2Value);
            double nMinusD1 = cumulativeNormal(-d1Value);
            // Put value: K·e^(−rT)·N(−d2) − S·N(−d1).
            return discountedStrike * nMinusD2 - stockPrice * nMinusD1;
        }
        return 0;
    }

    /**
     * 计算 d2 参数。
     */
    public double computeD2(double stockPrice, double strikePrice, double timeToExpiry, double riskFreeRate, double volatility) {
        // Same as d1 but subtracts σ²/2, so d2 = d1 − σ√T.
        double numerator = Math.log(stockPrice / strikePrice) + (riskFreeRate - Math.pow(volatility, 2) / 2) * timeToExpiry;
        double denominator = volatility * Math.sqrt(timeToExpiry);
        return numerator / denominator;
    }

    /**
     * 标准正态概率密度函数。
     */
    public double normalPdf(double x) {
        // For example, x = 0 gives 1/√(2π) ≈ 0.3989.
        return Math.exp(-0.5 * x * x) / Math.sqrt(2 * Math.PI);
    }
}
