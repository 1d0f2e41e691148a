/*
 * Binds convertible bond rows in one of two layouts, chosen by the adapter-wide type. Type 0 shows
 * bond and stock price/ratio pairs with a tappable stock area; any other type hides those and
 * shows two spread columns instead. Colors come from the item's colors array, where -1 maps to the
 * text_color resource and any other value is used directly as a color. Tapping the stock area
 * builds a StockVo list from every row's name and stockCode and opens stock detail at the tapped
 * row's position.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.core.ads.list.adapter.BaseIndicatorAdapter;
import app.core.ads.list.adapter.IndicatorViewHolder;
import app.format.StockNavigator;
import app.ui.theme.LookFace;
import app.ads.AppSettings2;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.melnero.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

import java.util.List;
import java.util.Vector;

public class BondConvertibleAdapter extends BaseIndicatorAdapter<BondDetailItem, BondConvertibleAdapter.ViewHolder> {

    public Context context;
    /**
     * Read on each convert(), so a change applies to rows as they are next bound.
     */
    public int type;   //0:显示价格与比例列，其他:只显示价差列

    public BondConvertibleAdapter(Context context) {
        super(R.layout.item_bond_convertible);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void convert(ViewHolder holder, BondDetailItem detailItem) {
        LookFace lockface = AppSettings2.getAppContext().lookFace;
        holder.tvStockName.setText(detailItem.name);
        holder.tvStockCode.setText(Functions.stripMarketPrefix(detailItem.code));

        // Both branches set all four visibilities, so a recycled holder never keeps the other
        // layout's views showing.
        if (type == 0) {
            holder.llPriceRatio.setVisibility(View.VISIBLE);
            holder.llRateRoot.setVisibility(View.VISIBLE);
            holder.tvBondSpace.setVisibility(View.GONE);
            holder.tvBondSpaceRate.setVisibility(View.GONE);
            holder.tvBondPrice.setText(detailItem.bondPrice);
            holder.tvBondRatio.setText(detailItem.bondRatio);
            holder.tvStockPrice.setText(detailItem.stockPrice);
            holder.tvStockRatio.setText(detailItem.stockRatio);

            // colors is indexed at 1 and 2 with no length check here, so type 0 needs an array of
            // at least three entries; index 0 is not read.
            int[] colors = detailItem.colors;
            holder.tvBondPrice.setTextColor(getColor(colors[1]));
            holder.tvBondRatio.setTextColor(getColor(colors[1]));
            holder.tvStockPrice.setTextColor(getColor(colors[2]));
            holder.tvStockRatio.setTextColor(getColor(colors[2]));

            // The listener is set again on each bind and reads getLayoutPosition() at click time,
            // so it uses the row's current position rather than one captured at bind.
            holder.llRateRoot.setOnClickListener((view) -> {
                //跳转个股
                jumpStockChart(getData(), holder.getLayoutPosition());
            });
        } else {
            holder.llPriceRatio.setVisibility(View.GONE);
            holder.llRateRoot.setVisibility(View.GONE);
            holder.tvBondSpace.setVisibility(View.VISIBLE);
            holder.tvBondSpaceRate.setVisibility(View.VISIBLE);
            // In this layout bondPrice and stockPrice feed the two spread columns.
            holder.tvBondSpace.setText(detailItem.bondPrice);
            holder.tvBondSpaceRate.setText(detailItem.stockPrice);

            int[] colors = detailItem.colors;
            // With fewer than three entries in colors, the spread views keep whatever color they
            // had before.
            if (colors.length > 2) {
                holder.tvBondSpace.setTextColor(getColor(colors[1]));
                holder.tvBondSpaceRate.setTextColor(getColor(colors[2]));
            }
        }

        // Name and code use back_color_black under the black theme, gray55 otherwise.
        holder.tvStockName.setTextColor(context.getResources().getColor(lockface == LookFace.BLACK ?
                R.color.back_color_black : R.color.gray55));
        holder.tvStockCode.setTextColor(context.getResources().getColor(lockface == LookFace.BLACK ?
                R.color.back_color_black : R.color.gray55));
        holder.llRoot.setBackground(context.getResources().getDrawable(lockface == LookFace.BLACK ?
                R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));
    }

    /**
     * 字体颜色
     */
    private int getColor(int index) {
        // -1 serves as a sentinel for the default text color; any other int, including 0, is
        // returned as the color itself.
        switch (index) {
            case -1:
                return context.getResources().getColor(R.color.text_color);
            default:
                return index;
        }
    }

    /**
     * 跳转到个股界面
     */
    private void jumpStockChart(List<BondDetailItem> list, int index) {
        if (list != null && list.size() > 0) {
            Vector<StockVo> stocks = new Vector<>();
            for (int i = 0; i < list.size(); i++) {
                // Each row becomes a StockVo keyed by stockCode rather than code, with 12 and
                // false passed as the remaining arguments.
                StockVo stockVo = new StockVo(list.get(i).name, list.get(i).stockCode, 12, false);
                stocks.add(stockVo);
            }
            // The whole list and the tapped index go to openStockDetail, so the detail screen can
            // move between rows; a null or empty list opens nothing.
            StockNavigator.openStockDetail(context, stocks, index, null);
        }
    }

    public class ViewHolder extends IndicatorViewHolder {
        public LinearLayout llRoot;     //根布局
        public DzhNewTffTextView tvStockName;   //股票名称
        public DzhNewTffTextView tvStockCode;   //股票代码
        public LinearLayout llPriceRatio;
        public DzhNewTffTextView tvBondPrice;    //可转债价格
        public DzhNewTffTextView tvBondRatio;
        public DzhNewTffTextView tvBondSpace;
        public LinearLayout llRateRoot; //点击跳转个股
        public DzhNewTffTextView tvStockPrice;
        public DzhNewTffTextView tvStockRatio;
        public DzhNewTffTextView tvBondSpaceRate;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llRoot = itemView.findViewById(R.id.ll_root);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            llPriceRatio = itemView.findViewById(R.id.ll_price_ratio);
            tvBondPrice = itemView.findViewById(R.id.tv_bond_price);
            tvBondRatio = itemView.findViewById(R.id.tv_bond_ratio);
            tvBondSpace = itemView.findViewById(R.id.tv_bond_space);
            llRateRoot = itemView.findViewById(R.id.ll_rate_root);
            tvStockPrice = itemView.findViewById(R.id.tv_stock_price);
            tvStockRatio = itemView.findViewById(R.id.tv_stock_ratio);
            tvBondSpaceRate = itemView.findViewById(R.id.tv_bond_space_rate);
        }
    }
}
