/*
 * Binds cash bond rows: name, code without market prefix, latest price, yield to maturity, coupon
 * rate, remaining term, bond balance and issuer/bond rating. convert() picks theme colors from
 * AppSettings2 on each bind and formats each figure through PriceFormat or BondVo. Price, yield
 * and coupon are colored by sign, while the descriptive columns take the theme default. ViewHolder
 * holds nine views found once per item view.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.melnero.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

public class BondCashAdapter extends BaseIndicatorAdapter<BondDetailItem, BondCashAdapter.ViewHolder> {

    public final Context context;

    public BondCashAdapter(Context context) {
        super(R.layout.item_bond_cash);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, BondDetailItem detailItem) {
        LookFace lookface = AppSettings2.getAppContext().lookFace;
        // The sign color is computed from latestPrice against close price, even when close price
        // is what gets displayed below.
        int priceColor = PriceFormat.colorOfSign(detailItem.latestPrice, detailItem.latestPrice - detailItem.closePrice);
        int color = context.getResources().getColor(lookface == LookFace.BLACK ?
                R.color.monitor_text_1_black : R.color.gray55);

        holder.tvStockName.setText(detailItem.name);
        holder.tvStockCode.setText(Functions.stripMarketPrefix(detailItem.code));
        // A latestPrice of 0 falls back to closePrice, padded to the item's own priceDecimal
        // places.
        holder.tvNewPrice.setText(PriceFormat.formatZeroPadded(detailItem.latestPrice == 0 ? detailItem.closePrice : detailItem.latestPrice, detailItem.priceDecimal));
        holder.tvNewPrice.setTextColor(priceColor);

        String ratio = BondVo.formatYield(detailItem.latestYieldRate);
        int rateColor = PriceFormat.colorOfIntSign(detailItem.latestYieldRate);
        // A "--" ratio is shown as is; any other value passes through CommonHelper.concatTexts
        // with an empty second text.
        holder.tvYieldRatio.setText(!TextUtils.equals(ratio, "--") ? CommonHelper.concatTexts(ratio, "") : "--");
        holder.tvYieldRatio.setTextColor(BondDetailItem.getColor(ratio, color, rateColor));

        String inst = PriceFormat.formatDifference(detailItem.couponRate, detailItem.rateDecimal, 2);
        holder.tvInst.setText(inst + "%");
        // Coupon color follows the sign of couponRate: zero gives a neutral gray (0xFFC9CBDC under
        // the black theme, 0xFF555555 otherwise), while positive and negative each get a fixed
        // ARGB color. The theme is read again here rather than taken from lookface.
        int instColor = detailItem.couponRate == 0 ? AppSettings2.getAppContext().lookFace == LookFace.BLACK ? 0xFFC9CBDC : 0xFF555555 : detailItem.couponRate > 0 ? 0xFFEF3939 : 0xFF4CA92A;
        holder.tvInst.setTextColor(BondDetailItem.getColor(inst, color, instColor));

        holder.tvDeadline.setText(BondVo.formatYear(detailItem.leftPeriod) + "");
        holder.tvUsableMoney.setText(BondVo.formatMainBalance(detailItem.bondBalance, detailItem.priceDecimal));
        // Each rating falls back to "--" when null or empty, so the cell reads e.g. "AA/--" when
        // only the issuer rating is present.
        String rateText = getValue(detailItem.subjectRating) + "/" + getValue(detailItem.bondRating);
        holder.tvRank.setText(rateText);

        holder.llRoot.setBackground(context.getResources().getDrawable(lookface == LookFace.BLACK ?
                R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));

        // Name, code, term, balance and rating always use the theme default color.
        holder.tvStockName.setTextColor(color);
        holder.tvStockCode.setTextColor(color);
        holder.tvDeadline.setTextColor(color);
        holder.tvUsableMoney.setTextColor(color);
        holder.tvRank.setTextColor(color);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "--".
     */
    private String getValue(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public class ViewHolder extends IndicatorViewHolder {
        public final DzhNewTffTextView tvStockName;   //股票名称
        public final DzhNewTffTextView tvStockCode;   //股票代码
        public final DzhNewTffTextView tvNewPrice;    //最新价
        public final DzhNewTffTextView tvYieldRatio;  //到期收益率
        public final DzhNewTffTextView tvInst;        //票面利率
        public final DzhNewTffTextView tvDeadline;    //剩余期限
        public final DzhNewTffTextView tvUsableMoney; //债券余额
        public final DzhNewTffTextView tvRank;        //发行人/债项评级
        public final LinearLayout llRoot;  //根布局

        public ViewHolder(View itemView) {
            super(itemView);

            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvNewPrice = itemView.findViewById(R.id.tv_new_price);
            tvYieldRatio = itemView.findViewById(R.id.tv_yield_ratio);
            tvInst = itemView.findViewById(R.id.tv_inst);
            tvDeadline = itemView.findViewById(R.id.tv_deadline);
            tvUsableMoney = itemView.findViewById(R.id.tv_usable_money);
            tvRank = itemView.findViewById(R.id.tv_rank);
            llRoot = itemView.findViewById(R.id.ll_root);
        }
    }
}
