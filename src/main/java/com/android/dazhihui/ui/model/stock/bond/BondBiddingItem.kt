/*
 * Holds one bidding record and turns its coded fields into display text. The property flags and
 * decimal places come from the response header. The flags decide which fields the parser fills,
 * and decimal is used when formatting the price ceiling. Fields from absent blocks keep their
 * defaults, which most text methods show as "--".
 */
package com.android.dazhihui.ui.model.stock.bond

import app.format.PriceFormat

/**
 * 债券数据类
 */

class BondBiddingItem constructor(
        val property: Short,

        val decimal: Int
) {
    var key: Int = 0
    var time: Long = 0
    var price: Long = 0
    var amount: Long = 0
    //限价，仅在属性含 SIGN_EXTEND3 时解析
    var limitPrice: Long? = null

    /**
     * Filled only when property has SIGN_EXTEND1, together with code and result.
     */
    var rate: Int = 0
    var code: String? = null
    var result: Byte? = null

    /**
     * 1		  - 预约报价
     * 2		  - 发起报价
     * 3		  - 应价报价
     */
    var businessType: Int = 0

    /**
     * Filled only with SIGN_EXTEND2. Bond3373 uses values 1 to 3 to decide the page business type.
     */
    var dealType: Int = 0
    var sessionCode: String? = null
    var date: Long = 0
    var minVolume: Long = 0
    /**
     * Stays null unless the SIGN_EXTEND2 block was read, which getMaxPriceText shows as "--".
     */
    var maxPrice: Long? = null
    /**
     * Defaults to -1 rather than 0, so a record without the SIGN_EXTEND2 block keeps -1.
     */
    var period: Long = -1L
    var settlement: Int = 0
    var message: String? = null
    var subjectType: String? = null
    var subjectCode: String? = null
    var customerServiceName: String? = null
    var traderCode: String? = null

    /**
     * 面额为空或为0时显示"--"
     */
    fun formatDenomination(yuan: Long?): String {
        // Both null and 0 map to "--". Any other value is passed to BondVo.formatVolume.
        return if (yuan == null || yuan == 0L) "--" else BondVo.formatVolume(yuan)
    }

    /**
     * The default businessType of 0 falls to "--", as does any code outside 1 to 3.
     */
    fun getBusinessTypeText(): String {
        return when (businessType) {
            1 -> {
                val decoration = "预约"
                decoration
            }

            2 -> {
                val decoration = "发起"
                decoration
            }

            3 -> {
                val decoration = "应价"
                decoration
            }
            else -> "--"
        }
    }

    /**
     * Recomputed on each read from dealType through BondVo.getBiddingType.
     */
    val biddingType: String
        get() = BondVo.getBiddingType(dealType)

    /**
     * result is null when the SIGN_EXTEND1 block is absent, and that null falls to "--".
     */
    fun getDealResult(): String {
        return when (result?.toInt()) {
            1 -> {
                val decoration = "成交"
                decoration
            }

            2 -> {
                val decoration = "撤销"
                decoration
            }
            else -> "--"
        }
    }

    /**
     * There are three outcomes: null gives "--", 0 means no upper price limit, and any other value
     * is formatted with this item's decimal places.
     */
    fun getMaxPriceText(): String {
        return maxPrice?.let {
            if (it == 0L) "无价格上限"
            else PriceFormat.padLong(it, decimal)
        } ?: "--"
    }

    /**
     * Lists every parsed field except decimal. Used by the parsers' log lines.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("BondBiddingItem(property=").append(property)
        builder.append(", key=").append(key)
        builder.append(", time=").append(time)
        builder.append(", price=").append(price).append(", ")
        builder.append("amount=").append(amount)
        builder.append(", rate=").append(rate)
        builder.append(", code=").append(code)
        builder.append(", result=").append(result)
        builder.append(", sessionCode=").append(sessionCode).append(", ")
        builder.append("businessType=").append(businessType)
        builder.append(", dealType=").append(dealType)
        builder.append(", date=").append(date)
        builder.append(", minVolume=").append(minVolume).append(", ")
        builder.append("maxPrice=").append(maxPrice)
        builder.append(", period=").append(period)
        builder.append(", settlement=").append(settlement).append(", ")
        builder.append("message=").append(message).append(", ")
        builder.append("subjectType=").append(subjectType)
        builder.append(", subjectCode=").append(subjectCode)
        builder.append(", customerServiceName=").append(customerServiceName).append(", ")
        builder.append("traderCode=").append(traderCode)
        builder.append(", limitPrice=").append(limitPrice)
        return builder.append(')').toString()
    }
}
