/*
 * Decodes bond bidding responses from a packet payload into model objects. Each parser reads a
 * fixed header first: decimal places and property flags, plus position, total and count for the
 * paged 3373 and 3374 forms. It then hands the same flags and decimal to parseBiddingItem for
 * every record. The flags decide which optional blocks each record contains, so the header and the
 * records must be read in exactly this order. An empty or missing payload yields null rather than
 * an empty model.
 */
package com.android.dazhihui.ui.model.stock.bond

import android.util.SparseArray
import app.net.protocol.Packet
import app.net.protocol.PacketReader
import com.android.dazhihui.util.Functions
import kotlin.experimental.and

/**
 * 债券数据解析
 */

/**
 * 属性标志位
 * 1：含 rate、code、result
 * 2：含 sessionCode、businessType、dealType、date、minVolume、maxPrice、period、settlement、message、subjectType、subjectCode、customerServiceName、traderCode
 * 4：含 limitPrice
 */
const val SIGN_EXTEND1: Short = 1
const val SIGN_EXTEND2: Short = 2
const val SIGN_EXTEND3: Short = 4

/**
 * 解析3372协议响应，无数据时返回null
 */
fun parse3372(resp: Packet): Bond3372? {
    // A missing payload and empty data both count as length 0, so null is returned before any
    // read.
    val length = resp.payload?.data?.size ?: 0

    if (length == 0) {
        return null
    }

    val reader = PacketReader(resp.payload.data)
    val response = Bond3372()

    response.decimal = reader.readSignedByte().toByte()
    response.property = reader.readShort().toShort()

    // The detail record is optional, so a payload holding only the header leaves detail null.
    if (reader.available() > 0) {
        response.detail = parseBiddingItem(reader, response.property, response.decimal.toInt())
    }
    return response
}

/**
 * 解析3373协议响应，无数据时返回null
 */
fun parse3373(resp: Packet): Bond3373? {
    val length = resp.payload?.data?.size ?: 0

    if (length == 0) {
        return null
    }

    val reader = PacketReader(resp.payload.data)
    val response = Bond3373()

    response.decimal = reader.readSignedByte().toByte()
    response.property = reader.readShort().toShort()
    response.position = reader.readInt()
    response.total = reader.readInt()
    response.count = reader.readInt()

    // A count of zero or less leaves items null, not an empty array.
    if (response.count > 0) {
        response.items = SparseArray()
        for (index in 0 until response.count) {
            val item = parseBiddingItem(reader, response.property, response.decimal.toInt())
            // Keys are position + index, so a page starting at 20 with count 3 fills keys 20, 21
            // and 22 and can merge with other pages.
            response.items?.put(response.position + index, item)
            // Called per item, so the page type reflects every item read so far.
            response.updateType(item)

            Functions.log("BondResponse", "position:${response.position + index},item:$item")
        }
    }

    return response
}

/**
 * 解析3374协议响应，无数据时返回null
 */
fun parse3374(resp: Packet): Bond3374? {
    val length = resp.payload?.data?.size ?: 0

    if (length == 0) {
        return null
    }

    val reader = PacketReader(resp.payload.data)
    val response = Bond3374()

    response.decimal = reader.readSignedByte().toByte()
    response.property = reader.readShort().toShort()
    response.position = reader.readInt()
    response.total = reader.readInt()
    response.count = reader.readInt()

    if (response.count > 0) {
        response.items = SparseArray()
        for (index in 0 until response.count) {
            val item = parseBiddingItem(reader, response.property, response.decimal.toInt())
            // Same keying as 3373, but no page-wide type is tracked here.
            response.items?.put(response.position + index, item)
            Functions.log("BondResponse", "position:${response.position + index},item:$item")
        }
    }

    return response
}

/**
 * Reads four fixed fields, then the optional blocks in flag order 1, 2, 4. For example, property 5
 * reads the rate/code/result block and the limit price but skips block 2, so the reader stays
 * aligned only if the flags match the payload.
 */
fun parseBiddingItem(parser: PacketReader, property: Short, decimal: Int): BondBiddingItem {
    val item = BondBiddingItem(property, decimal)

    item.key = parser.readInt()
    item.time = parser.readUnsignedInt()
    item.price = parser.readUnsignedInt()
    item.amount = parser.readInt().toLong()

    if ((property and SIGN_EXTEND1) == SIGN_EXTEND1) {
        item.rate = parser.readInt()
        item.code = parser.readString()
        item.result = parser.readSignedByte().toByte()
    }

    if ((property and SIGN_EXTEND2) == SIGN_EXTEND2) {
        item.sessionCode = parser.readString()
        item.businessType = parser.readInt()
        item.dealType = parser.readInt()
        item.date = parser.readUnsignedInt()
        item.minVolume = parser.readUnsignedInt()
        item.maxPrice = parser.readUnsignedInt()
        item.period = parser.readUnsignedInt()
        item.settlement = parser.readInt()
        item.message = parser.readString()
        item.subjectType = parser.readString()
        item.subjectCode = parser.readString()
        item.customerServiceName = parser.readString()
        item.traderCode = parser.readString()
    }

    if ((property and SIGN_EXTEND3) == SIGN_EXTEND3) {
        item.limitPrice = parser.readUnsignedInt()
    }

    return item
}
