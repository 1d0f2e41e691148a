/*
 * Handles a dialog confirmation by building and sending one trade request for the screen's
 * selected row. Field values come either from a string-array row read by column position or from a
 * Hashtable keyed by field code, depending on the trade mode and the screen's mode. Mode 0 sends
 * function 12136 with seven fields plus 1212, and mode 1 sends 12182 with five fields. The request
 * is stored on the screen, passed to registRequestListener and then sent.
 */
package app.futures.contractbook;

import app.format.AppInfo;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class InterestRequestListener implements BaseDialog.DialogListener {
    public final CancelListFragmentAlt screen;

    public InterestRequestListener(CancelListFragmentAlt screen) {
        this.screen = screen;
    }


    @Override
    public void onListener() {
        // Nothing happens without a trade session and a selected row. When the trade mode is 1 and
        // mode is not 1, rowDataList must also exist, because that case reads from it.
        if (TradeManager.hasTradeSession()
                && (screen.mode == 1 || AppInfo.getTradeMode() != 1 || screen.rowDataList != null)
                && screen.selectedRow != -1) {
            if (AppInfo.getTradeMode() == 0) {
                // In trade mode 0, the table row index must fall inside the table's data model;
                // otherwise the confirmation is ignored.
                int index = screen.tableRowIndex;
                if (index < 0 || index >= screen.tableLayout.getDataModel().size()) {
                    return;
                }
            }
            String value1019;
            String value1021;
            String value1026;
            String value1003;
            String value1036;
            String value1037;
            String value1042;
            String value1800;
            // On the positional path, column 8 is 1036, 0 is 1037, 7 is 1026, 6 is 1042, 9 is
            // 1019, 10 is 1003 and 11 is 1800. Here 1021 stays null, and this path is never taken
            // in mode 1, the only mode that sends 1021.
            if (AppInfo.getTradeMode() != 0 && screen.mode != 1) {
                value1036 = screen.rowDataList.get(screen.selectedRow)[8];
                value1037 = screen.rowDataList.get(screen.selectedRow)[0];
                value1026 = screen.rowDataList.get(screen.selectedRow)[7];
                value1042 = screen.rowDataList.get(screen.selectedRow)[6];
                value1019 = screen.rowDataList.get(screen.selectedRow)[9];
                value1003 = screen.rowDataList.get(screen.selectedRow)[10];
                value1800 = screen.rowDataList.get(screen.selectedRow)[11];
                value1021 = null;
            } else {
                // On the keyed path, every missing key becomes an empty string, so each value put
                // into the packet is non-null.
                Hashtable rowData = screen.getRowData(screen.selectedRow);
                value1036 = rowData.get("1036") == null ? "" : (String) rowData.get("1036");
                value1037 = rowData.get("1037") == null ? "" : (String) rowData.get("1037");
                value1026 = rowData.get("1026") == null ? "" : (String) rowData.get("1026");
                value1042 = rowData.get("1042") == null ? "" : (String) rowData.get("1042");
                if (rowData.get("1019") == null) {
                    value1019 = "";
                } else {
                    value1019 = (String) rowData.get("1019");
                }
                value1021 = rowData.get("1021") == null ? "" : (String) rowData.get("1021");
                value1003 = rowData.get("1003") == null ? "" : (String) rowData.get("1003");
                if (rowData.get("1800") == null) {
                    value1800 = "";
                } else {
                    value1800 = (String) rowData.get("1800");
                }
            }
            // The flag is set before the mode check, so a mode other than 0 or 1 returns with the
            // flag set and no request sent.
            screen.requestFlag = 1;
            int mode = screen.mode;
            RequestPacket packet;
            if (mode == 0) {
                packet = TradeManager.createPacket("12136");
                packet.params.put("1212", "1");
                packet.params.put("1036", value1036);
                packet.params.put("1037", value1037);
                packet.params.put("1026", value1026);
                packet.params.put("1042", value1042);
                packet.params.put("1019", value1019);
                packet.params.put("1003", value1003);
                packet.params.put("1800", value1800);
            } else {
                if (mode != 1) {
                    return;
                }
                packet = TradeManager.createPacket("12182");
                packet.params.put("1036", value1036);
                packet.params.put("1042", value1042);
                packet.params.put("1019", value1019);
                packet.params.put("1021", value1021);
                packet.params.put("1800", value1800);
            }
            // The built packet is the request's only DataPacket. The same request object is stored
            // in cancelRequest, registered and sent.
            DataPacket[] packets = {new DataPacket(packet.build())};
            ValidationRequest request = new ValidationRequest(packets);
            screen.cancelRequest = request;
            screen.registRequestListener(request);
            screen.sendRequest(screen.cancelRequest, true);
        }
    }
}
