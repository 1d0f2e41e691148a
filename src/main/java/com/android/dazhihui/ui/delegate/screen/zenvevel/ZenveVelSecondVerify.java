/*
 * Asks for a verification code for the name held in WarrantUtils and sends it as request 12234.
 * When the reply succeeds, the screen keeps the rows whose type field is not 17 or 21 and
 * publishes them to WarrantUtils.records. It then clears WarrantUtils.enabled, opens
 * ZenveVelLockActivity with the same category, and closes itself. A timeout or a network failure
 * shows an error only while this activity is the current one.
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.ui.theme.LookFace;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.zenvevel.callback.WarrantUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class ZenveVelSecondVerify extends DelegateBaseActivity
  implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener
{
  public EditText nameEdit;
  public EditText verifyEdit;
  public Button confirmButton;
  public DzhHeader header;
  /**
   * Read from the launch extras. It becomes the header title and is passed on to the lock screen.
   */
  public String category;
  /**
   * Replaced on every confirm click, so only the reply to the most recent request is handled.
   */
  public ValidationRequest verifyRequest;

  /**
   * Header button tag 0 closes the screen. The method always reports the click as handled by
   * returning true.
   */
  @Override
  public boolean OnChildClick(View view)
  {
    if (((Integer)view.getTag()).intValue() == 0)
      finish();
    return true;
  }

  @Override
  public void changeLookFace(LookFace lookFace)
  {
    super.changeLookFace(lookFace);
    this.header.refresh();
  }

  /**
   * A null category becomes an empty title, and the header is 40 units high.
   */
  @Override
  public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams)
  {
    headerParams.height = 40;
    String category = this.category;
    headerParams.title = category == null ? "" : category;
  }

  @Override
  public void handleResponse(Requestable requestable, Response response)
  {
    super.handleResponse(requestable, response);
    if (requestable == this.verifyRequest)
    {
      DataPacket dataPacket = ((ResponsePacket)response).message;
      // If checkConnected rejects the packet, a prompt is shown and no row is read.
      if (DataPacket.checkConnected(dataPacket, this))
      {
        DataBuffer.decodeString(dataPacket.payload);
        RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
        if (!packet.isSuccess())
        {
          promptTrade(packet.getErrorMessage());
          return;
        }
        int i = packet.getCount();
        // A successful reply with zero rows returns here, so the user stays on this screen.
        if (i == 0)
          return;
        ArrayList<WarrantUtils.Record> records = new ArrayList<>();
        for (int j = 0; j < i; j++)
        {
          // types 17 and 21 are left out
          if (!packet.getValue(j, "1021").equals("17") && !packet.getValue(j, "1021").equals("21"))
          {
            // Each row that is kept takes its name from field 1016, its type from 1021, its
            // account from 1019 and its detail from 1394.
            WarrantUtils.Record record = new WarrantUtils.Record();
            packet.getValue(j, "1020");
            record.name = packet.getValue(j, "1016");
            record.typeCode = packet.getValue(j, "1021");
            record.account = packet.getValue(j, "1019");
            record.detail = packet.getValue(j, "1394");
            packet.getValue(j, "1005");
            packet.getValue(j, "1059");
            this.verifyEdit.getText().toString();
            records.add(record);
          }
        }
        // Replaces any earlier list, and clears enabled before the lock screen opens.
        WarrantUtils.records = records;
        WarrantUtils.enabled = false;
        Bundle bundle = new Bundle();
        bundle.putString("category", this.category);
        startActivity(ZenveVelLockActivity.class, bundle);
        // Finishing removes this screen after it has started the lock activity.
        finish();
      }
      else
      {
        promptTrade("");
      }
    }
  }

  @Override
  public void handleTimeout(Requestable requestable)
  {
    super.handleTimeout(requestable);
    // Shows the timeout error only when this screen is in front, so a screen in the background
    // stays silent.
    if (this == AppContext.getInstance().getCurrentActivity())
      promptRequestError(1);
  }

  /**
   * Loads the layout first, because the findViewById calls below need its views. The name field is
   * filled from WarrantUtils.name, with null shown as empty, and is made non-focusable.
   */
  @Override
  public void init(Bundle savedInstanceState)
  {
    super.init(savedInstanceState);
    setContentView(R.layout.margin_col_verify);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
      this.category = bundle.getString("category");
    this.header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
    this.header.setOnHeaderButtonClickListener(this);
    this.header.setListeners(this, this);
    this.nameEdit = ((EditText)findViewById(R.id.editText1));
    this.verifyEdit = ((EditText)findViewById(R.id.editText2));
    this.confirmButton = ((Button)findViewById(R.id.button1));
    this.nameEdit.setFocusable(false);
    String name = WarrantUtils.name;
    this.nameEdit.setText(name == null ? "" : name);
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // An empty code field shows a toast, and no request is sent.
        if (CommonHelper.editTextEquals(ZenveVelSecondVerify.this.verifyEdit, ""))
        {
          Toast.makeText(ZenveVelSecondVerify.this, "", Toast.LENGTH_SHORT).show();
          return;
        }
        ZenveVelSecondVerify activity = ZenveVelSecondVerify.this;
        String name = activity.nameEdit.getText().toString();
        String verifyCode = activity.verifyEdit.getText().toString();
        String price = WarrantUtils.price;
        String priceText = price == null ? "" : price;
        // The name goes into both 1016 and 1019. WarrantUtils.price goes into 1021, and a null
        // price is sent as "".
        RequestPacket packet = TradeManager.createRequestById("12234");
        packet.params.put("21010", TradeConstants.accountType);
        packet.params.put("1207", "0");
        packet.params.put("1016", name);
        packet.params.put("1019", name);
        packet.params.put("1005", "");
        packet.params.put("1030", verifyCode);
        packet.params.put("1330", "1");
        packet.params.put("1021", priceText);
        DataPacket[] packets = { new DataPacket(packet.build()) };
        // The new request is registered before it is sent, so its reply reaches handleResponse.
        activity.verifyRequest = new ValidationRequest(packets);
        activity.registRequestListener(activity.verifyRequest);
        activity.sendRequest(activity.verifyRequest, true);
      }
    });
  }

  @Override
  public void netException(Requestable requestable, Exception exception)
  {
    super.netException(requestable, exception);
    // Network errors use error code 9, timeouts use 1, and both show only for the screen in front.
    if (this == AppContext.getInstance().getCurrentActivity())
      promptRequestError(9);
  }

  @Override
  public void getTitle(DzhHeader dzhHeader)
  {
  }
}
