/*
 * Holds static fields for this package and builds a RequestPacket for a message number, adding
 * parameter "1552" according to TradeManager.tradeMode.
 */
package app.trade.packet2;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class ParamBuilder {

    public static String sessionToken = null;
    /** "1" once the account analysis agreement is signed (AgreementScreen). */
    public static String agreementState;

    public static boolean connected = false;

    public static boolean encrypted = false;

    public static String[] errorCodes =
        new String[]{"2003", "1017", "1005", "2002", "1205", "1203",
                     "9006", "6129", "1202", "6130", "6131"};

    public static RequestPacket buildParams(String msgNo) {
        RequestPacket requestPacket = new RequestPacket(msgNo);

        // tradeMode 1 gives "1" and tradeMode 0 gives "0"; any other value leaves "1552" out of
        // params.
        if (TradeManager.tradeMode == 1) {
            requestPacket.params.put("1552", "1");
        } else if (TradeManager.tradeMode == 0) {
            requestPacket.params.put("1552", "0");
        }

        return requestPacket;
    }
}
