/*
 * When the order-confirm dialog is accepted, builds a "12526" trade request from the entrust
 * screen's selected account, stock code, price, quantity and contract number, then registers and
 * sends it through that screen. The screen keeps the request in promptRequest and its function
 * number in pendingRequestId, so its response can be matched to this send.
 */
package app.pribera.trade;

import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.delegate.screen.pribera.OrderConfirmEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmOrderListener
  implements BaseDialog.DialogListener
{
  public final OrderConfirmEntrust entrust;

  public ConfirmOrderListener(OrderConfirmEntrust entrust)
  {
    this.entrust = entrust;
  }

  @Override
  public void onListener()
  {
    // Set to the same function number as the request built below.
    this.entrust.pendingRequestId = 12526;
    // The selected account row needs at least two entries; index 0 fills field 1021 and index 1
    // fills field 1019.
    this.entrust.accountRow = this.entrust.getSelectedAccount();
    String code = CommonHelper.stockInputText(this.entrust.stockQuery);
    String price = this.entrust.priceEdit.getText().toString();
    String quantity = this.entrust.volumeEdit.getText().toString();
    String berth = this.entrust.contractNumEdit.getText().toString();

    // entrustType 4 sends "85"; any other value, including 0, sends "86".
    String type = this.entrust.entrustType == 4 ? "85" : "86";

    RequestPacket request = TradeManager.newRequest("12526");
    request.fields.put("1026", type);
    request.fields.put("1021", this.entrust.accountRow[0]);
    request.fields.put("1019", this.entrust.accountRow[1]);
    request.fields.put("1036", code);
    request.fields.put("1041", price);
    request.fields.put("1040", quantity);
    // Fields 1059, 2324, 2325 and 1024 are sent present but empty.
    request.fields.put("1059", "");
    request.fields.put("1347", berth);
    request.fields.put("2324", "");
    request.fields.put("2325", "");
    request.fields.put("1024", "");

    DataPacket[] content = { new DataPacket(request.build()) };
    // Replaces any earlier promptRequest; registering comes before sending so the screen is
    // listening when the response arrives.
    this.entrust.promptRequest = new ValidationRequest(content);
    this.entrust.registRequestListener(this.entrust.promptRequest);
    this.entrust.sendRequest(this.entrust.promptRequest, true);

    // The form is cleared right after the request is sent, without waiting for its response.
    this.entrust.clearForm();
  }
}
