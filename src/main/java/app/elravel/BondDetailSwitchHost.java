package app.elravel;

import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * The chart page's fast deals: holds the detail mode the bond detail switch shows and sends the
 * fast-deal entrusts (11116: 1026 side 0 buy / 1 sell, 1021/1019 the trade account, 1036 code,
 * 1041 price, 1040 count) through the trade channel.
 */
public class BondDetailSwitchHost {

    /** The chart page: tells the detail mode and refreshes its fast-deal view. */
    public interface BondDetailModeListener {
        String getDetailSwitchMode();

        void onRefreshDeals();
    }

    public static BondDetailSwitchHost instance;

    public static synchronized BondDetailSwitchHost getInstance() {
        if (instance == null) {
            instance = new BondDetailSwitchHost();
        }
        return instance;
    }

    public String detailMode;

    /** The time now as the asset accounts record their sync time: "yyyy-MM-dd HH:mm:ss". */
    public String getCurrentTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }
    /** The chart page on show (set when it resumes, cleared when it pauses). */
    public BondDetailModeListener listener;
    public ValidationRequest lastRequest;

    /**
     * The trade account the entrusts go to: {1021 account type, 1019 account}. The row flagged
     * "1" in column 2 (the main account) wins, else the first row; empty when none is known.
     */
    public String[] getTradeParams() {
        String[][] rows = TradeManager.tableRows;
        if (rows == null || rows.length == 0) {
            return new String[]{"", ""};
        }
        String[] row = rows[0];
        for (String[] r : rows) {
            if (r.length > 2 && "1".equals(r[2])) {
                row = r;
                break;
            }
        }
        return new String[]{row[0], row[1]};
    }

    public RequestPacket createEntrust(String price, String count, int side, String code) {
        String[] account = getTradeParams();
        RequestPacket packet = TradeManager.createPacket("11116");
        packet.params.put("1026", side == 0 ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", code);
        packet.params.put("1041", price);
        packet.params.put("1029", "1");
        packet.params.put("1040", count);
        return packet;
    }

    public boolean send(RequestPacket packet) {
        if (!TradeManager.isLoggedIn()) {
            return false;
        }
        lastRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        lastRequest.extra = packet;
        NetworkManager.getInstance().sendRequest(lastRequest);
        return true;
    }

    /** A fast deal in a market traded directly (no suitability step). */
    public boolean submitFastDeal(String price, String count, int side, String code) {
        return send(createEntrust(price, count, side, code));
    }

    /** A fast deal after the suitability step; its result (when given) goes along as 6225. */
    public boolean submitFastDealOrder(String price, String count, int side, String code, String suitability) {
        RequestPacket packet = createEntrust(price, count, side, code);
        if (suitability != null) {
            packet.params.put("6225", suitability);
        }
        return send(packet);
    }

    /** One trading unit of the bond at the price picked; index 0 buys, any other sells. */
    public boolean submitBondOrder(String code, String price, int unit, int index) {
        return send(createEntrust(price, String.valueOf(unit), index, code));
    }

    /** The watch-mode entrust, confirmed with the trade password (1031). */
    public boolean entrust(String price, String count, int side, String code, String password) {
        RequestPacket packet = createEntrust(price, count, side, code);
        packet.params.put("1031", password);
        return send(packet);
    }
}
