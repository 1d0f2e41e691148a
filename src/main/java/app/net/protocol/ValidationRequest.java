/*
 * Sends a batch of DataPackets as one delegate-market request and reacts to the outcome.
 * buildPayload sets each packet's ivIndex to the request's separator, then encodes the array
 * through DataPacket.encodePackets. checkError takes an error type and an extra object. For type
 * 0, failures are counted while the connection is active and a session exists, and the second one
 * drops the connection and cancels login. Type 2 resets that count and examines the reply to a
 * first message of type 13, 12 or 172. It returns true once it has acted on the reply.
 */
package app.net.protocol;

import app.format.AppConfig;
import app.request.NetworkManager;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.LoginRedirectListener;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class ValidationRequest extends ScreenRequest {
    public DataPacket[] messages = null;
    public int version;

    /**
     * messages must be non-null, since its length becomes the pending count; the timeout is read
     * from NetworkManager once, here.
     */
    public ValidationRequest(DataPacket[] messages) {
        this.messages = messages;
        this.pendingCount = messages.length;
        this.screen = ScreenType.PROTOCOL_SPECIAL;
        this.marketType = MarketType.DELEGATE;
        this.timeoutMillis = NetworkManager.getTimeout();
    }

    @Override
    public byte[] buildPayload() {

        for (DataPacket pkt : this.messages) {
            // This assignment comes before every early continue, so each packet gets the separator
            // as its ivIndex.
            pkt.ivIndex = this.separator;
            if (separator == 0) {
                new String(DataBuffer.encodeUtf8("")).equals(
                        new String(pkt.payload));
                continue;
            }
            if (pkt.type == 13) {
                continue;
            } else {
                String commCode = DataBuffer.decodeString(pkt.payload);
                String header = RequestPacket.parse(commCode).header;
            }

        }
        // Encoding is left to DataPacket, which also receives this request.
        return DataPacket.encodePackets(this.messages, this);
    }

    /** Whether a reply holds a marker of a lost session; a marker emptied in this copy of the app marks nothing. */
    static boolean holds(String reply, String marker) {
        // A match at the very start of the trimmed reply counts, since the test is indexOf >= 0.
        return marker.length() > 0 && reply.trim().indexOf(marker) >= 0;
    }

    @Override
    public boolean checkError(int errType, Object extra) {
        switch (errType) {
        case 0:
            if (NetworkManager.getInstance().active) {
                if (TradeManager.hasSession()) {
                    // failureCount is static and shared: the first failure makes it 1, and the
                    // second makes it 2, which disconnects, sets login state to 0, calls onCancel
                    // and resets it to 0.
                    if (++NetworkManager.failureCount >= 2) {
                        NetworkManager.getInstance().disconnect();
                        TradeLoginManager.getInstance().state = 0;
                        TradeLoginManager.getInstance().onCancel();
                        NetworkManager.failureCount = 0;
                    }
                }
            }
            break;

        case 2:
            // Any type 2 event resets the count, so only two type 0 errors with no type 2 between
            // them trigger the disconnect.
            NetworkManager.failureCount = 0;
            // For type 2 the extra object must be a ResponsePacket, otherwise the cast throws
            // ClassCastException.
            ResponsePacket response = (ResponsePacket) extra;
            DataPacket pkt = response.getMessage();
            // Only the first sent message's type decides how the reply is examined.
            if (messages[0].type == 13) {
                if (pkt != null) {
                    DataBuffer snappyBuffer = new DataBuffer(
                            pkt.payload);
                    // For type 13 the reply payload begins with a boolean compression flag, and
                    // only an uncompressed reply is decoded as text.
                    boolean compress = snappyBuffer.readBoolean();
                    if (!compress) {
                        String dd = DataBuffer.decodeString(pkt.payload);
                        if (dd != null) {
                            if (dd.trim().indexOf("") > 0 ||
                                    dd.trim().indexOf("") > 0 ||dd.trim().indexOf("") > 0) {
                                TradeLoginManager.getInstance().registerReconnectListener();
                                return true;
                            }
                        }
                    }
                }
                
            } else if (messages[0].type == 12
                    || messages[0].type == 172) {
                if (pkt != null) {
                    String dd = DataBuffer.decodeString(pkt.payload);
                    // For types 12 and 172 the reply text is parsed into a RequestPacket before
                    // its parameters are checked.
                    RequestPacket requestPacket = RequestPacket.parse(dd);
                    if(requestPacket!=null){
                        Hashtable params = requestPacket.params;
                        if("".equals(params == null ? "" : RequestPacket.getValue(params, ""))){
                            int hostPortNumber = AppConfig.getServerPort();
                            // The dialog is shown only when the configured server port is 8650 and
                            // redirectDialogShown is still false. The flag is set before the
                            // dialog opens, so later replies do not show it again.
                            if(8650!=hostPortNumber || TradeManager.redirectDialogShown)
                            { 
                            }
                            else{
                                String msg = requestPacket.getContent();
                                TradeManager.redirectDialogShown = true;
                                BaseDialog pd = new BaseDialog();
                                pd.title = "";
                                pd.showTitle = true;
                                pd.content = msg;
                                pd.setCancelable(false);
                                LoginRedirectListener redirectListener = new LoginRedirectListener();
                                pd.confirmText = "";
                                pd.showConfirm = true;
                                // Confirming the dialog runs a LoginRedirectListener; returning
                                // true afterwards tells the caller the reply was handled.
                                pd.confirmListener = redirectListener;
                                CommonHelper.showDialogInCurrent(pd);
                                
                                return true;
                            }
                        }
                    }
                    boolean enabled = TradeManager.enabled;
                    if (dd != null) {
                        if (holds(dd, "") ||
                                holds(dd, "") ||holds(dd, "")) {
                            TradeLoginManager.getInstance().registerReconnectListener();
                            return true;
                        }
                    }
                }
                
            }
            break;
        }
        // Other error types, and replies that no check acts on, return false.
        return false;
    }
}
