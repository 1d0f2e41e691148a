/*
 * Defines the column headers, per-column gravities, weights and detail labels for the lists under
 * a bond chart, and factory functions that combine them into BondBottomItemDrawerData. Each
 * factory builds a header ListPaintData that carries the texts and a detail ListPaintData that
 * carries only the layout, and pairs them with the labels for the detail view. The quote and deal
 * factories take a BondListView.BondListViewSize and reserve a fixed width for column 0. The
 * bidding factories take no size and use equal weights across four columns.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.view.Gravity

import com.android.dazhihui.ui.widget.stockchart.bond.BondListView
import com.android.melnero.ui.model.stock.ListPaintData

const val LABEL_LATEST = "最新报价"
const val LABEL_BIDDING = "竞买方"
const val LABEL_ANSWER = "应价方"

const val LABEL_QUOTE = "申报信息"
const val LABEL_DEAL = "成交信息"


/**
 * Header texts line up one-to-one with the column count passed to ListPaintData.Builder: five
 * entries for quote rows and four for deal rows. The empty first entry is the fixed-width column
 * 0.
 */
@JvmField
val HEADER_QUOTE = arrayOf<String>(
        "", "报买", "报卖", "买量/卖量", "时间"
)

@JvmField
val HEADER_DEAL = arrayOf<String>("", "成交价", "面额(百)", "时间")

/**
 * These become detailLabels. The three bidding arrays are also reused as header texts by their
 * factories.
 */
@JvmField
val DETAIL_QUOTE = arrayOf<String>(
        "交易类型", "报买价", "报卖价", "买量", "卖量", "时间"
)

@JvmField
val DETAIL_DEAL = arrayOf<String>("交易类型", "成交价", "面额(百)",  "时间")

@JvmField
val DETAIL_BIDDING = arrayOf<String>("时间", "面额(百)", "底价", "交易商")

@JvmField
val DETAIL_ANSWER = arrayOf<String>("时间", "面额(百)", "报价", "状态")

@JvmField
val DETAIL_BIDDING_DEAL = arrayOf<String>("时间", "成交价", "面额(百)", "交易金额")

/**
 * One gravity per column, so the length must equal the builder's column count: five for quote rows
 * and four for deal and bidding rows.
 */
@JvmField
val GRAVITY_QUOTE =
        intArrayOf(Gravity.NO_GRAVITY, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER, Gravity.CENTER)

@JvmField
val GRAVITY_DEAL = intArrayOf(Gravity.NO_GRAVITY, Gravity.LEFT, Gravity.CENTER, Gravity.CENTER)

@JvmField
val GRAVITY_BIDDING = intArrayOf(Gravity.CENTER, Gravity.LEFT, Gravity.CENTER, Gravity.CENTER)

/**
 * Column 0 has weight 0 here and in WEIGHT_QUOTE, and the size-based factories give it a fixed
 * width instead.
 */
@JvmField
val WEIGHT = intArrayOf(0, 3, 3, 3)

@JvmField
val WEIGHT_QUOTE = intArrayOf(0, 4, 4, 3, 3)

/**
 * Four equal weights with no fixed column, used by the factories that take no size.
 */
@JvmField
val WEIGHT_BIDDING = intArrayOf(3, 3, 3, 3)


/**
 * The fixed width of column 0 is the sum of the type rectangle's left, width and right values, for
 * example 8 + 60 + 8 = 76. The same value goes to both the header and the detail data, so their
 * first columns match.
 */
fun createBondQuoteItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    val width = (size.typeRectLeft + size.typeRectWidth + size.typeRectRight)
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_QUOTE,
            headerData = ListPaintData.Builder(5).setTexts(HEADER_QUOTE)
                    .setGravity(GRAVITY_QUOTE)
                    .setWeights(WEIGHT_QUOTE)
                    .setFixedWidth(0, width)
                    .build(),
            detailData = ListPaintData.Builder(5, 8).setGravity(GRAVITY_QUOTE)
                    .setWeights(WEIGHT_QUOTE)
                    .setSkipColumns(0)
                    .setSpanColumns(3)
                    .setFixedWidth(0, width)
                    .build()
    )
}

/**
 * Builds exactly the same header, detail data and labels as createBondQuoteItemDrawerData.
 */
fun createBondLatestQuoteItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    val width = (size.typeRectLeft + size.typeRectWidth + size.typeRectRight)
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_QUOTE,
            headerData = ListPaintData.Builder(5).setTexts(HEADER_QUOTE)
                    .setGravity(GRAVITY_QUOTE)
                    .setWeights(WEIGHT_QUOTE)
                    .setFixedWidth(0, width)
                    .build(),
            detailData = ListPaintData.Builder(5, 8).setGravity(GRAVITY_QUOTE)
                    .setWeights(WEIGHT_QUOTE)
                    .setSkipColumns(0)
                    .setSpanColumns(3)
                    .setFixedWidth(0, width)
                    .build()
    )
}

/**
 * Four columns with WEIGHT. Unlike the quote layout, the detail builder gets no second argument
 * and no span column.
 */
fun createBondDealItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    val width = (size.typeRectLeft + size.typeRectWidth + size.typeRectRight)
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_DEAL,
            headerData = ListPaintData.Builder(4).setTexts(HEADER_DEAL)
                    .setGravity(GRAVITY_DEAL)
                    .setWeights(WEIGHT)
                    .setFixedWidth(0, width)
                    .build(),
            detailData = ListPaintData.Builder(4).setGravity(GRAVITY_DEAL)
                    .setWeights(WEIGHT)
                    .setSkipColumns(0)
                    .setFixedWidth(0, width)
                    .build()

    )
}

/**
 * No size is needed because no column has a fixed width. The header texts are the same array as
 * the detail labels.
 */
fun createBondBiddingBuyItemDrawerData(): BondBottomItemDrawerData {
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_BIDDING,
            headerData = ListPaintData.Builder(4).setTexts(DETAIL_BIDDING)
                    .setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build(),
            detailData = ListPaintData.Builder(4).setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build()
    )
}

fun createBondBiddingSellItemDrawerData(): BondBottomItemDrawerData {
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_ANSWER,
            headerData = ListPaintData.Builder(4).setTexts(DETAIL_ANSWER)
                    .setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build(),
            detailData = ListPaintData.Builder(4).setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build()
    )
}

fun createBondBiddingDealItemDrawerData(): BondBottomItemDrawerData {
    return BondBottomItemDrawerData(
            detailLabels = DETAIL_BIDDING_DEAL,
            headerData = ListPaintData.Builder(4).setTexts(DETAIL_BIDDING_DEAL)
                    .setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build(),
            detailData = ListPaintData.Builder(4).setGravity(GRAVITY_BIDDING)
                    .setWeights(WEIGHT_BIDDING)
                    .build()
    )
}
