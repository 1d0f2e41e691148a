/*
 * Groups the click handlers and row formatters used by the bond lists. Title listeners follow the
 * list view's container to its BondVo and StockVo and open a history or list screen for that bond,
 * doing nothing when any step yields nothing. The three formatters reset every column to "--" and
 * the base text color, then let PriceFormat fill the columns from the item. PriceFormat gets the
 * StockVo's getCp and getmDecimalLen values, or 0 when no bond is set. Item listeners read the
 * tapped row from the drawer's current list data and open a detail screen, returning true only
 * when one was launched.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.format.PriceFormat;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.screen.stock.BondHistoryListScreen;
import com.android.dazhihui.ui.screen.stock.BondListScreen;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListDataFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;

import java.util.Arrays;

/**
 * 债券列表基础工具类。
 *
 */
public class BondListViewUtil {

    /**
     * Opens the history list screen at the tab titled "成交信息" for the container's bond. The
     * container is cast to BondContainer, so the list view must be hosted in one.
     */
    public static class ClickDealTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        public final BondListView<C> bondListView;

        public ClickDealTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            BondContainer container = (BondContainer) bondListView.getContainer();
            if (container == null) {
                return;
            }
            BondVo bondVo = container.getBondData();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            String stockCode = stockVo == null ? null : stockVo.getCode();
            if (TextUtils.isEmpty(stockCode)) {
                return;
            }
            // A negative index means no tab has this title, so nothing is launched.
            int index = BondHistoryListScreen.indexOfTab("成交信息");
            if (index < 0) {
                return;
            }
            // The static stockInfo is overwritten on every such click. The screen is then started
            // with the code, the tab index, the container's deal type code, and the stock's getCp
            // and decimal length.
            BondHistoryListScreen.stockInfo = stockVo;
            BondHistoryListScreen.start(container.getContext(), stockCode, index, container.getDealType().code, stockVo.getCp(), stockVo.getmDecimalLen());
        }
    }

    /**
     * Same flow as the deal title listener, but opens the tab titled "申报信息".
     */
    public static class ClickQuoteTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        public final BondListView<C> bondListView;

        public ClickQuoteTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            BondContainer container = (BondContainer) bondListView.getContainer();
            if (container == null) {
                return;
            }
            BondVo bondVo = container.getBondData();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            String stockCode = stockVo == null ? null : stockVo.getCode();
            if (TextUtils.isEmpty(stockCode)) {
                return;
            }
            int index = BondHistoryListScreen.indexOfTab("申报信息");
            if (index < 0) {
                return;
            }
            BondHistoryListScreen.stockInfo = stockVo;
            BondHistoryListScreen.start(container.getContext(), stockCode, index, container.getDealType().code, stockVo.getCp(), stockVo.getmDecimalLen());
        }
    }

    /**
     * Opens the deal list for the current bond. Unlike the two title listeners above, it uses the
     * generic container without a cast and checks only for a non-null BondVo.
     */
    public static class ClickBiddingDealTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        public final BondListView<C> bondListView;

        public ClickBiddingDealTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();
            if (container == null) {
                return;
            }
            BondVo bondVo = container.getBondData();
            if (bondVo == null) {
                return;
            }
            StockVo stockVo = bondVo.stockVo;
            BondListScreen.startDealList(bondListView.getContext(), stockVo.getCode(), stockVo.getCp(), stockVo.getmDecimalLen());
        }
    }

    /**
     * Same checks as the bidding deal title listener; opens the respond-bidding list instead.
     */
    public static class ClickBiddingAnswerTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        public final BondListView<C> bondListView;

        public ClickBiddingAnswerTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();
            if (container == null) {
                return;
            }
            BondVo bondVo = container.getBondData();
            if (bondVo == null) {
                return;
            }
            StockVo stockVo = bondVo.stockVo;
            BondListScreen.startRespondBiddingList(bondListView.getContext(), stockVo.getCode(), stockVo.getCp(), stockVo.getmDecimalLen());
        }
    }

    /**
     * Same checks again; opens the buy-bidding list.
     */
    public static class ClickBiddingSellTitleListener<C extends ViewGroup & IBondContainer<C>> implements View.OnClickListener {
        public final BondListView<C> bondListView;

        public ClickBiddingSellTitleListener(BondListView<C> bondListView) {
            this.bondListView = bondListView;
        }

        @Override
        public void onClick(View v) {
            C container = bondListView.getContainer();
            if (container == null) {
                return;
            }
            BondVo bondVo = container.getBondData();
            if (bondVo == null) {
                return;
            }
            StockVo stockVo = bondVo.stockVo;
            BondListScreen.startBuyBiddingList(bondListView.getContext(), stockVo.getCode(), stockVo.getCp(), stockVo.getmDecimalLen());
        }
    }

    /**
     * Formats one bidding row for BondListViewItemDrawer, writing into the arrays the drawer
     * passes.
     */
    public static class BondBiddingFormatter extends BondListDataFormatter<BondBiddingItem> {
        public final BondListView.BondListViewColor skin;

        public BondBiddingFormatter(BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondBiddingItem item, String[] labels,
                           String[] texts,
                           int[] colors) {
            final int color = skin.text;
            // Every column first gets "--" and, when colors are given, skin.text. This way a null
            // item, or a column PriceFormat leaves alone, shows the placeholder instead of the
            // previous row's value, since the drawer reuses these arrays for every row.
            Arrays.fill(texts, "--");
            if (colors != null) {
                Arrays.fill(colors, color);
            }

            if (item == null) {
                return;
            }
            // Without a bond set through setBondVo, 0 is passed for both getCp and the decimal
            // length.
            BondVo bondVo = getBondVo();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            PriceFormat.format(item, labels, texts, colors,
                    stockVo == null ? 0 : stockVo.getCp(),
                    stockVo == null ? 0 : stockVo.getmDecimalLen());
        }
    }

    /**
     * Same reset-then-format steps as the bidding formatter, applied to quote rows.
     */
    public static class BondQuoteFormatter extends BondListDataFormatter<BondQuoteItem> {
        public final BondListView.BondListViewColor skin;

        public BondQuoteFormatter(BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondQuoteItem item, String[] labels,
                           String[] texts,
                           int[] colors) {
            final int color = skin.text;
            Arrays.fill(texts, "--");
            if (colors != null) {
                Arrays.fill(colors, color);
            }

            if (item == null) {
                return;
            }
            BondVo bondVo = getBondVo();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            PriceFormat.format(item, labels, texts, colors,
                    stockVo == null ? 0 : stockVo.getCp(),
                    stockVo == null ? 0 : stockVo.getmDecimalLen());
        }
    }

    /**
     * Same reset-then-format steps, applied to deal rows; colors is filled only when non-null.
     */
    public static class BondDealFormatter extends BondListDataFormatter<BondDealItem> {
        public final BondListView.BondListViewColor skin;

        public BondDealFormatter(BondListView.BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondDealItem item, String[] labels, String[] texts, int[] colors) {
            Arrays.fill(texts, "--");
            if (colors != null) {
                Arrays.fill(colors, skin.text);
            }
            if (item == null) {
                return;
            }
            StockVo stockVo = getBondVo() == null ? null : getBondVo().stockVo;
            PriceFormat.format(item, labels, texts, colors,
                    stockVo == null ? 0 : stockVo.getCp(),
                    stockVo == null ? 0 : stockVo.getmDecimalLen());
        }
    }

    /**
     * Opens quote detail for the tapped row of the given drawer.
     */
    public static class ClickQuoteItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        public final BondListViewItemDrawer<BondQuoteItem> drawer;
        public final BondListView<C> bondListView;

        public ClickQuoteItemListener(BondListViewItemDrawer<BondQuoteItem> drawer, BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View v, int position) {
            // Returns false when there is no data, no item at that position, or no stock for the
            // container's bond.
            BondListViewDrawer.BondListViewData<BondQuoteItem> listData = drawer.getListData();
            if (listData == null) {
                return false;
            }
            BondQuoteItem item = listData.getItemData(position);
            C container = bondListView.getContainer();
            BondVo bondVo = container == null ? null : container.getBondData();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            if (item == null || stockVo == null) {
                return false;
            }
            // Passes the list view's attached activity and display look face, along with the
            // stock's getCp and decimal length.
            PriceFormat.launchQuoteDetail(bondListView.getViewAttachedActivity(), item, bondListView.getDisplayLookFace(),
                    stockVo.getCp(), stockVo.getmDecimalLen());
            return true;
        }
    }

    /**
     * Like the quote item listener, but opens deal detail and hands over the whole StockVo.
     */
    public static class ClickDealItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        public final BondListViewItemDrawer<BondDealItem> drawer;
        public final BondListView<C> bondListView;

        public ClickDealItemListener(BondListViewItemDrawer<BondDealItem> drawer, BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View v, int position) {
            BondListViewDrawer.BondListViewData<BondDealItem> listData = drawer.getListData();
            if (listData == null) {
                return false;
            }
            BondDealItem item = listData.getItemData(position);
            C container = bondListView.getContainer();
            BondVo bondVo = container == null ? null : container.getBondData();
            StockVo stockVo = bondVo == null ? null : bondVo.stockVo;
            if (item == null || stockVo == null) {
                return false;
            }
            PriceFormat.launchDealDetail(bondListView.getViewAttachedActivity(), item, bondListView.getDisplayLookFace(),
                    stockVo);
            return true;
        }
    }

    /**
     * Opens bidding detail for the tapped row, identified by the item's getKey. The container and
     * bond are checked before the row is read.
     */
    public static class ClickBiddingItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        public final BondListViewItemDrawer<BondBiddingItem> drawer;
        public final BondListView<C> bondListView;

        public ClickBiddingItemListener(BondListViewItemDrawer<BondBiddingItem> drawer,
                                        BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View v, int position) {
            C container = bondListView.getContainer();
            if (container == null) {
                return false;
            }
            BondVo bondVo = container.getBondData();
            if (bondVo == null) {
                return false;
            }
            BondListViewDrawer.BondListViewData<BondBiddingItem> listData = drawer.getListData();
            if (listData == null) {
                return false;
            }
            StockVo stockVo = bondVo.stockVo;
            BondBiddingItem item = listData.getItemData(position);
            if (item == null) {
                return false;
            }
            BondBiddingDetailScreen.start(bondListView.getViewAttachedActivity(), stockVo.getCode(),
                    item.getKey(), stockVo.getCp(), stockVo.getmDecimalLen());
            return true;
        }
    }

    /**
     * Opens the same bidding detail screen for a deal row, using the deal item's key field.
     */
    public static class ClickBiddingDealItemListener<C extends ViewGroup & IBondContainer<C>> implements BaseBondListDrawer.ListItemClickListener {
        public final BondListViewItemDrawer<BondDealItem> drawer;
        public final BondListView<C> bondListView;

        public ClickBiddingDealItemListener(BondListViewItemDrawer<BondDealItem> drawer,
                                        BondListView<C> bondListView) {
            this.drawer = drawer;
            this.bondListView = bondListView;
        }

        @Override
        public boolean onItemClick(View v, int position) {
            C container = bondListView.getContainer();
            if (container == null) {
                return false;
            }
            BondVo bondVo = container.getBondData();
            if (bondVo == null) {
                return false;
            }
            BondListViewDrawer.BondListViewData<BondDealItem> listData = drawer.getListData();
            if (listData == null) {
                return false;
            }
            StockVo stockVo = bondVo.stockVo;
            BondDealItem item = listData.getItemData(position);
            if (item == null) {
                return false;
            }
            BondBiddingDetailScreen.start(bondListView.getViewAttachedActivity(), stockVo.getCode(),
                    item.key, stockVo.getCp(), stockVo.getmDecimalLen());
            return true;
        }
    }
}
