/*
 * Record of one order: side, entrust name, price, amount and code, all kept as strings, with a
 * toString that wraps each value in quotes.
 */
package app.elravel;

import app.trade.args.CommonHelper;

public class ElraVelOrder {

    public String buyOrSell;
    public String entrustName; /* 委托名称 */
    public String price; /* 委托价格 */
    public String amount; /* 委托数量 */
    public String code;

    /**
     * The type argument is stored as entrustName.
     */
    public ElraVelOrder(String buyOrSell, String type, String price, String amount, String code) {
        this.buyOrSell = buyOrSell;
        this.entrustName = type; // 委托名称
        this.price = price; // 委托价格
        this.amount = amount; // 委托数量
        this.code = code;
    }


    @Override
    public String toString() {
        // The text starts with the ElraVelDRCJItem label, not the class name. Each helper call
        // gets the builder, a field, a quote character and the next label, and the last call
        // closes with a brace.
        StringBuilder builder =  CommonHelper.newBuilder("ElraVelDRCJItem{entrustName='");
        CommonHelper.appendCharBetweenTexts(builder, this.entrustName, '\'', ", buyOrSell='");
        CommonHelper.appendCharBetweenTexts(builder,this.buyOrSell, '\'', ", price='");
        CommonHelper.appendCharBetweenTexts(builder,this.price, '\'', ", amount='");
        CommonHelper.appendCharBetweenTexts(builder,this.amount, '\'', ", code='");
        return CommonHelper.appendTwoChars(builder,this.code, '\'', '}');
    }
}
