/*
 * Decodes one bond or institutional quote record from a PacketReader into public fields. The
 * record has a fixed base part: key, declare type and time, buy and sell price and volume. Up to
 * three optional groups follow, each present only when a bit is set in the property word passed
 * in. parseBondDeclareItem is the only code here that fills the fields, reading them in wire
 * order. toString renders every field for logging, whether or not its group was read.
 */
package com.android.melnero.ui.model.stock.bond;

import app.net.protocol.PacketReader;

/**
 * @desc 债券/机构行情
 */
public class BondQuoteItem {

    /**
     * 2^0,是否有收益率信息。
     */
    public static final int BIT = 1;
    /**
     * 2^1，是否有交易员代码信息、期限与结算信息等
     */
    public static final int SHIFT_DELEGATE = 1;
    /**
     * 2^2，是否有撤单量，成交量信息。
     */
    public static final int SHIFT_DEAL_REVOKE = 2;

    /**
     * Not set by parseBondDeclareItem; it stays 0 unless the caller assigns it, yet toString still
     * prints it.
     */
    public int priceDecimal;
    /**
     * Keeps the flag word given to the parser, so later code can tell real values from defaults.
     * Bit 0 marks yield rates, bit 1 the term, settlement and code strings, and bit 2 the revoke
     * and deal volumes. BIT serves both as the mask and as the shift for bit 1, since
     * SHIFT_DELEGATE is also 1.
     */
    public short property;

    public int key;//唯一id
    public byte declareType;//申报类型
    public int declareTime;//申报时间
    /**
     * Prices and volumes come from readUnsignedInt and are kept in long fields, wide enough for
     * the full unsigned 32-bit range.
     */
    public long buyPrice;//买方报价
    public long buyVolume;//买方额度
    public long sellPrice;//卖方报价
    public long sellVolume;//卖方额度
    //***********************************************************************************************************************************收益率详情
    public int buyYieldRate;//买方收益率
    /**
     * Filled only when bit 0 of property is set; otherwise both rates stay 0, which looks the same
     * as a real zero rate unless property is checked.
     */
    public int sellYieldRate;//卖方收益率
    //***********************************************************************************************************************************收益率详情
    public long buyTime;//买方期限
    /**
     * This group of buy and sell terms, settlement data and code strings is read only when bit 1
     * is set. Without it the numbers stay 0 and the strings stay null, so callers must handle null
     * before using them.
     */
    public long buySettlementPeriod;//买方结算时间
    public int buySettlementType;// 买方结算方式
    public String buyDeclareMessageId;//买方申报编号
    public String buyDealerCode;//买方交易员代码
    public String buyDealSubjectType;//买方交易主体类型
    public String buySubjectCode;//买方资管户代码
    public String buyCustomerServiceName;//买方客服人员名称
    public String buyTraderCode;//买方交易员代码
    public long sellTime;//卖方期限
    public long sellSettlementPeriod;//卖方结算时间
    public int sellSettlementType;//卖方结算方式
    public String sellDeclareMessageId;//卖方申报编号
    public String sellDealerCode;//卖方交易员代码
    public String sellDealSubjectType;//卖方交易主体类型
    public String sellSubjectCode;//卖方资管户代码
    public String sellCustomerServiceName;//卖方客服人员名称
    public String sellTraderCode;//卖方交易员代码
    //***********************************************************************************************************************************撤单量与成交量
    public long buyRevokeVolume;// 买方撤销金额
    /**
     * Revoke and deal amounts are read only when bit 2 of property is set; otherwise all four
     * remain 0.
     */
    public long buyDealVolume;//买方成交金额
    public long sellRevokeVolume;//卖方撤销金额
    public long sellDealVolume;//卖方成交金额

    /**
     * 从数据包解析一条申报，可选部分由 property 的各位决定
     */
    public static BondQuoteItem parseBondDeclareItem(PacketReader p, short property) {
        // Worked example: property 5, binary 101. (5 & 1) is 1, so the yield rates are read. ((5
        // >> 1) & 1) is 0, so the term and code group is skipped. ((5 >> 2) & 1) is 1, so the four
        // volumes are read. The reads must follow the wire layout exactly: reading a group whose
        // bit is clear, or skipping one whose bit is set, shifts every later field onto the wrong
        // bytes.
        BondQuoteItem item = new BondQuoteItem();

        //property解析
        item.property = property;
        //*****************************************************************************************************基本行情
        //key
        item.key = p.readInt();
        //declareType 申报类型
        item.declareType = (byte) p.readSignedByte();
        //declareTime 申报时间
        item.declareTime = p.readInt();
        //buyPrice 委买方报价
        item.buyPrice = p.readUnsignedInt();
        //buyVolume 委买量
        item.buyVolume = p.readUnsignedInt();
        //sellPrice 委卖方报价
        item.sellPrice = p.readUnsignedInt();
        //sellVolume 委卖量
        item.sellVolume = p.readUnsignedInt();
        //*****************************************************************************************************收益率详情
        if ((property & BIT) != 0) {
            //buyYieldRate 买方收益率
            item.buyYieldRate = p.readInt();
            //sellYieldRate 卖方收益率
            item.sellYieldRate = p.readInt();
        }
        //*****************************************************************************************************交易员代码与期限
        if (((property >> SHIFT_DELEGATE) & BIT) != 0) {
            //buyTime
            item.buyTime = p.readUnsignedInt();
            //buySettlementPeriod
            item.buySettlementPeriod = p.readUnsignedInt();
            //buySettlementType
            item.buySettlementType = p.readInt();
            //buyDeclareMessageId
            item.buyDeclareMessageId = p.readString();
            //buyDealerCode
            item.buyDealerCode = p.readString();
            //buyDealSubjectType
            item.buyDealSubjectType = p.readString();
            //buySubjectCode
            item.buySubjectCode = p.readString();
            //buyCustomerServiceName
            item.buyCustomerServiceName = p.readString();
            //buyTraderCode
            item.buyTraderCode = p.readString();

            //sellTime
            item.sellTime = p.readUnsignedInt();
            //sellSettlementPeriod
            item.sellSettlementPeriod = p.readUnsignedInt();
            //sellSettlementType
            item.sellSettlementType = p.readInt();
            //sellDeclareMessageId
            item.sellDeclareMessageId = p.readString();
            //sellDealerCode
            item.sellDealerCode = p.readString();
            //sellDealSubjectType
            item.sellDealSubjectType = p.readString();
            //sellSubjectCode
            item.sellSubjectCode = p.readString();
            //sellCustomerServiceName
            item.sellCustomerServiceName = p.readString();
            //sellTraderCode
            item.sellTraderCode = p.readString();
        }
        //*****************************************************************************************************撤单量与成交量
        if (((property >> SHIFT_DEAL_REVOKE) & BIT) != 0) {
            //buyRevokeVolume
            item.buyRevokeVolume = p.readUnsignedInt();
            //buyDealVolume
            item.buyDealVolume = p.readUnsignedInt();

            //sellRevokeVolume
            item.sellRevokeVolume = p.readUnsignedInt();
            //sellDealVolume
            item.sellDealVolume = p.readUnsignedInt();
        }
        // Groups that were skipped leave Java defaults in place: 0 for numeric fields and null for
        // strings.
        return item;
    }

    @Override
    public String toString() {
        // Prints every field, including those from groups the parser skipped, so default zeros and
        // nulls appear next to real data; property tells them apart.
        return "BondQuoteItem{" +
                "priceDecimal=" + priceDecimal +
                ", property=" + property +
                ", key=" + key +
                ", declareType=" + declareType +
                ", declareTime=" + declareTime +
                ", buyPrice=" + buyPrice +
                ", buyVolume=" + buyVolume +
                ", sellPrice=" + sellPrice +
                ", sellVolume=" + sellVolume +
                ", buyYieldRate=" + buyYieldRate +
                ", sellYieldRate=" + sellYieldRate +
                ", buyTime=" + buyTime +
                ", buySettlementPeriod=" + buySettlementPeriod +
                ", buySettlementType=" + buySettlementType +
                ", buyDeclareMessageId='" + buyDeclareMessageId + '\'' +
                ", buyDealerCode='" + buyDealerCode + '\'' +
                ", buyDealSubjectType=" + buyDealSubjectType +
                ", buySubjectCode='" + buySubjectCode + '\'' +
                ", buyCustomerServiceName='" + buyCustomerServiceName + '\'' +
                ", buyTraderCode='" + buyTraderCode + '\'' +
                ", sellTime=" + sellTime +
                ", sellSettlementPeriod=" + sellSettlementPeriod +
                ", sellSettlementType=" + sellSettlementType +
                ", sellDeclareMessageId='" + sellDeclareMessageId + '\'' +
                ", sellDealerCode='" + sellDealerCode + '\'' +
                ", sellDealSubjectType=" + sellDealSubjectType +
                ", sellSubjectCode='" + sellSubjectCode + '\'' +
                ", sellCustomerServiceName='" + sellCustomerServiceName + '\'' +
                ", sellTraderCode='" + sellTraderCode + '\'' +
                ", buyRevokeVolume=" + buyRevokeVolume +
                ", buyDealVolume=" + buyDealVolume +
                ", sellRevokeVolume=" + sellRevokeVolume +
                ", sellDealVolume=" + sellDealVolume +
                '}';
    }
}
