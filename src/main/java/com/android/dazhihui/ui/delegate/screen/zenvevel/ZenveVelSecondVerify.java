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
  public String category;
  public ValidationRequest verifyRequest;

  @Override
  public boolean OnChildClick(View paramView)
  {
    if (((Integer)paramView.getTag()).intValue() == 0)
      finish();
    return true;
  }

  @Override
  public void changeLookFace(LookFace paramLookFace)
  {
    super.changeLookFace(paramLookFace);
    this.header.refresh();
  }

  @Override
  public void createTitleObj(Context paramContext, DzhHeader.HeaderParams paramHeaderParams)
  {
    paramHeaderParams.height = 40;
    String str = this.category;
    paramHeaderParams.title = str == null ? "" : str;
  }

  @Override
  public void handleResponse(Requestable paramRequestable, Response paramResponse)
  {
    super.handleResponse(paramRequestable, paramResponse);
    if (paramRequestable == this.verifyRequest)
    {
      DataPacket localDataPacket = ((ResponsePacket)paramResponse).message;
      if (DataPacket.checkConnected(localDataPacket, this))
      {
        DataBuffer.decodeString(localDataPacket.payload);
        RequestPacket localRequestPacket = RequestPacket.fromPayload(localDataPacket.payload);
        if (!localRequestPacket.isSuccess())
        {
          promptTrade(localRequestPacket.getErrorMessage());
          return;
        }
        int i = localRequestPacket.getCount();
        if (i == 0)
          return;
        ArrayList<WarrantUtils.Record> localArrayList = new ArrayList<>();
        for (int j = 0; j < i; j++)
        {
          // types 17 and 21 are left out
          if (!localRequestPacket.getValue(j, "1021").equals("17") && !localRequestPacket.getValue(j, "1021").equals("21"))
          {
            WarrantUtils.Record localRecord = new WarrantUtils.Record();
            localRequestPacket.getValue(j, "1020");
            localRecord.name = localRequestPacket.getValue(j, "1016");
            localRecord.typeCode = localRequestPacket.getValue(j, "1021");
            localRecord.account = localRequestPacket.getValue(j, "1019");
            localRecord.detail = localRequestPacket.getValue(j, "1394");
            localRequestPacket.getValue(j, "1005");
            localRequestPacket.getValue(j, "1059");
            this.verifyEdit.getText().toString();
            localArrayList.add(localRecord);
          }
        }
        WarrantUtils.records = localArrayList;
        WarrantUtils.enabled = false;
        Bundle localBundle = new Bundle();
        localBundle.putString("category", this.category);
        startActivity(ZenveVelLockActivity.class, localBundle);
        finish();
      }
      else
      {
        promptTrade("");
      }
    }
  }

  @Override
  public void handleTimeout(Requestable paramRequestable)
  {
    super.handleTimeout(paramRequestable);
    if (this == AppContext.getInstance().getCurrentActivity())
      promptRequestError(1);
  }

  @Override
  public void init(Bundle paramBundle)
  {
    super.init(paramBundle);
    setContentView(R.layout.margin_col_verify);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
      this.category = localBundle.getString("category");
    this.header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
    this.header.setOnHeaderButtonClickListener(this);
    this.header.setListeners(this, this);
    this.nameEdit = ((EditText)findViewById(R.id.editText1));
    this.verifyEdit = ((EditText)findViewById(R.id.editText2));
    this.confirmButton = ((Button)findViewById(R.id.button1));
    this.nameEdit.setFocusable(false);
    EditText localEditText = this.nameEdit;
    String str = WarrantUtils.name;
    localEditText.setText(str == null ? "" : str);
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        if (CommonHelper.editTextEquals(ZenveVelSecondVerify.this.verifyEdit, ""))
        {
          Toast.makeText(ZenveVelSecondVerify.this, "", Toast.LENGTH_SHORT).show();
          return;
        }
        ZenveVelSecondVerify localVerify = ZenveVelSecondVerify.this;
        String str1 = localVerify.nameEdit.getText().toString();
        String str2 = localVerify.verifyEdit.getText().toString();
        String str3 = WarrantUtils.price;
        String str4 = str3 == null ? "" : str3;
        RequestPacket localRequestPacket = TradeManager.createRequestById("12234");
        localRequestPacket.params.put("21010", TradeConstants.accountType);
        localRequestPacket.params.put("1207", "0");
        localRequestPacket.params.put("1016", str1);
        localRequestPacket.params.put("1019", str1);
        localRequestPacket.params.put("1005", "");
        localRequestPacket.params.put("1030", str2);
        localRequestPacket.params.put("1330", "1");
        localRequestPacket.params.put("1021", str4);
        DataPacket[] arrayOfDataPacket = { new DataPacket(localRequestPacket.build()) };
        localVerify.verifyRequest = new ValidationRequest(arrayOfDataPacket);
        localVerify.registRequestListener(localVerify.verifyRequest);
        localVerify.sendRequest(localVerify.verifyRequest, true);
      }
    });
  }

  @Override
  public void netException(Requestable paramRequestable, Exception paramException)
  {
    super.netException(paramRequestable, paramException);
    if (this == AppContext.getInstance().getCurrentActivity())
      promptRequestError(9);
  }

  @Override
  public void getTitle(DzhHeader paramDzhHeader)
  {
  }
}
