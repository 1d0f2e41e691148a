/*
 * Contract for the child views of a bond detail switcher, which show one of three modes and report
 * mode changes through the nested listener. Further nested types cover pull-down callbacks and
 * refresh completion. The data interfaces describe a row source that turns positions into display
 * strings and colours, and IRefreshData adds where the shown rows sit within the full data set.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * 切换显示模式子View
 */
public interface IBondDetailSwitchView {
    public void setOnDetailModeChangeListener(BondDetailSwitchViewModeChangeListener l);

    public BondDetailSwitchViewMode getDetailMode();

    /**
     * Displays the given mode in this child view.
     */
    public void updateView(BondDetailSwitchViewMode detailSwitchViewMode);

    /**
     * 切换显示模式，BondDetailSwitchView 的子View，例如（列表〈委托列表，盘口列表，明细列表〉，走势显示（分时图，K线图））
     */
    public static enum BondDetailSwitchViewMode {
        DELEGATE,   // 委托
        QUOTE,      // 盘口
        DEAL        // 明细 分时
    }

    // 切换显示模式事件监听事件
    public static interface BondDetailSwitchViewModeChangeListener {
        /**
         * Receives both the previous and the new mode.
         */
        public void onDetailModeChange(BondDetailSwitchViewMode oldMode, BondDetailSwitchViewMode newMode);

    }

    // 下拉回调
    public static interface BondDetailSwitchViewPullDownListener {
        void onBondDetailSwitchViewPullDown(IRefreshable refreshable);
    }

    // 可刷新
    public static interface IRefreshable {
        public void onRefreshComplete();

        /**
         * Returns the listener that pull-downs on this view are reported to.
         */
        BondDetailSwitchViewPullDownListener getOnPullDownListener();
    }

    /**
     * 抽象公共方法，列表数据的获取与格式化
     * interface IRefreshData：数据的第一个位置和最后的位置，list接口实现类继承，只需实现getFirstPositionInTotal和getEndPositionInTotal即可
     */
    public static interface IBondDetailSwitchViewData<Source> {
        int getItemCount();


        /**
         * 将指定位置的数据转换为可供显示的源数据
         */
        public Source getItemSource(int position);

        /**
         * 将每行数据转换为可显示的字符串
         */
        public String[] format(Source source);

        /**
         * 获取显示颜色
         */
        int[] getColors();


        /**
         * 以当前的表格的数据进行显示
         */
        public String[] getItemDisplay(int index);

    }

    //数据刷新
    public static interface IRefreshData<Source> extends IBondDetailSwitchViewData<Source> {

        //数据的第一个位置在全部数据中的索引
        public int getFirstPositionInTotal();

        //数据的最后一个位置在全部数据中的索引
        public int getEndPositionInTotal();

    }


}
