/*
 * Market trading statuses, each with a one-character code and a display label; BY_CODE looks up a
 * status by its code.
 */
package c.a.b.market.status;

import java.util.HashMap;
import java.util.Map;

public enum TradingStatus {
    S('S', "开市前"),
    O('O', "开盘集合竞价"),
    T('T', "连续交易"), 
    C('C', "收盘集合竞价"), 
    R('R', "熔断"), 
    K('K', "熔断(至闭市)"),
    F('F', "竞价交易结束"),
    E('E', "闭市"),
    B('B', "盘中休市"), 
    A('A', "盘后交易"), 
    V('V', "波动性中断"), 
    H('H', "临停"), 
    U('U', "停牌"), 
    P('P', "停牌");

    /**
     * Filled once in the static block. The codes are all distinct, so it holds one entry per
     * constant, even though U and P share a label.
     */
    public static final Map<Character, TradingStatus> BY_CODE = new HashMap<>();
	
    static {
        for (TradingStatus status : values()) {
        	BY_CODE.put(status.code, status);
        }
    }

    public char code;
    public String label;
    
    private TradingStatus(char code, String label) {
    	this.code = code;
    	this.label = label;
    }
}
