/*
 * Binds bond repurchase rows into list item views. Each row shows name, code without market
 * prefix, the latest price (close price when latest is 0) shown as a rate, an estimated return on
 * a principal of 10000 over the hold days, the hold days and a formatted usable date. convert()
 * reads the theme from AppSettings2 on every bind. ViewHolder caches the seven views, looked up
 * once per item view.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.core.ads.list.adapter.BaseIndicatorAdapter;
import app.core.ads.list.adapter.IndicatorViewHolder;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.melnero.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

public class BondBuyBackAdapter extends BaseIndicatorAdapter<BondDetailItem, BondBuyBackAdapter.ViewHolder> {
    public Context context;

    public BondBuyBackAdapter(Context context) {
        super(R.layout.item_bond_buy_back);
        this.context = context;
    }

    @Override
    public void convert(BondBuyBackAdapter.ViewHolder holder, BondDetailItem detailItem) {
        LookFace lookFace = AppSettings2.getAppContext().lookFace;
        holder.tvStockName.setText(detailItem.name);
        holder.tvStockCode.setText(Functions.stripMarketPrefix(detailItem.code));

        // When latestPrice is 0 the close price stands in, formatted with 3 as the precision
        // argument; this text is both shown and parsed again below for the return estimate.
        String latestPrice = PriceFormat.formatIntOrBlank(detailItem.latestPrice != 0 ? detailItem.latestPrice : detailItem.closePrice, 3);
        holder.tvYieldRatio.setText(latestPrice);
        int priceColor = PriceFormat.colorOfSign(detailItem.latestPrice, detailItem.latestPrice - detailItem.closePrice);
        // Theme default text color: monitor_text_1_black under LookFace.BLACK, gray55 otherwise;
        // it is also the fallback passed to BondDetailItem.getColor.
        int defaultColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray55);

        // The shown rate is treated as a percent, so dividing by 100 gives a fraction; e.g. text
        // 2.500 becomes 0.025, and with 7 hold days formatValue computes 0.025 * 10000 * 7 / 365 ≈
        // 4.79.
        String value = formatValue(Functions.parseFloat(latestPrice) / 100f, detailItem.holdDate);
        holder.tvYield.setText(value);
        holder.tvCount.setText(detailItem.holdDate + "");
        holder.tvDate.setText(buildSecurityDate(detailItem.usableDate));

        // Background and every text color are set on each bind, so a recycled holder does not keep
        // the previous row's styling.
        holder.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ?
                R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));
        holder.tvYieldRatio.setTextColor(BondDetailItem.getColor(latestPrice, defaultColor, priceColor));
        holder.tvYield.setTextColor(BondDetailItem.getColor(value, defaultColor, priceColor));
        holder.tvStockName.setTextColor(defaultColor);
        holder.tvStockCode.setTextColor(defaultColor);
        holder.tvCount.setTextColor(defaultColor);
        holder.tvDate.setTextColor(defaultColor);
    }

    public class ViewHolder extends IndicatorViewHolder {
        public DzhNewTffTextView tvStockName;  //股票名称
        public DzhNewTffTextView tvStockCode;  //股票代码
        public DzhNewTffTextView tvYieldRatio; //收益率
        public DzhNewTffTextView tvYield;      //收益金额
        public DzhNewTffTextView tvCount;      //期限
        public DzhNewTffTextView tvDate;       //到期日
        public LinearLayout llRoot;    //根布局

        public ViewHolder(View itemView) {
            super(itemView);

            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvYieldRatio = itemView.findViewById(R.id.tv_yield_ratio);
            tvYield = itemView.findViewById(R.id.tv_yield);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvDate = itemView.findViewById(R.id.tv_date);
            llRoot = itemView.findViewById(R.id.ll_root);
        }
    }


    /**
     * 收益金额 yield = 收益率 * 本金(10000) * 占用天数 / 365
     */
    private String formatValue(float yieldRatio, int occupyDay) {
        // A zero rate or zero days yields "--" instead of a computed return of 0.
        if (yieldRatio == 0 || occupyDay == 0) {
            return "--";
        }

        // occupyDay is promoted to float, so fractional amounts are kept.
        float yield = yieldRatio * 10000 * occupyDay / 365f;
        return String.format("", yield);
    }

    /**
     * Splits the number's decimal digits by length: 8 digits as 4+2+2, 6 as 2+2+2, 4 as 2+2, each
     * piece appended through CommonHelper with an empty suffix; e.g. 12345678 is cut into 1234, 56
     * and 78. Zero and any other length return the plain digits.
     */
    private String buildSecurityDate(int dateNum) {
        String dateStr = String.valueOf(dateNum);
        if (dateNum == 0)
            return dateStr;

        if (dateStr.length() == 4) {
            StringBuilder stringBuilder = new StringBuilder();
            CommonHelper.appendSubstringWithSuffix(dateStr, 0, 2, stringBuilder, "");
            return CommonHelper.appendSubstringBuilder(dateStr, 2, 4, stringBuilder);
        } else if (dateStr.length() == 6) {
            StringBuilder stringBuilder = new StringBuilder();
            CommonHelper.appendSubstringWithSuffix(dateStr, 0, 2, stringBuilder, "");
            CommonHelper.appendSubstringWithSuffix(dateStr, 2, 4, stringBuilder, "");
            return CommonHelper.appendSubstringBuilder(dateStr, 4, 6, stringBuilder);
        } else if (dateStr.length() == 8) {
            StringBuilder stringBuilder = new StringBuilder();
            CommonHelper.appendSubstringWithSuffix(dateStr, 0, 4, stringBuilder, "");
            CommonHelper.appendSubstringWithSuffix(dateStr, 4, 6, stringBuilder, "");
            return CommonHelper.appendSubstringBuilder(dateStr, 6, 8, stringBuilder);
        }
        return dateStr;
    }
}
