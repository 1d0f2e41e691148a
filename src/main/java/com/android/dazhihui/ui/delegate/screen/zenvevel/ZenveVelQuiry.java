package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ZenveVelQuiry extends DelegateBaseActivity
  implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener
{
  public TableLayoutGroup table;
  public int startYear;
  public int startMonth;
  public int startDay;
  public int endYear;
  public int endMonth;
  public int endDay;
  public DzhHeader header;
  public ValidationRequest queryRequest;
  public int pageSize = 20;
  public int startIndex = 0;
  public int resultCode = -1;
  public int pageNumber = 1;
  public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener()
  {
    @Override
    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
    {
      ZenveVelQuiry localQuiry = ZenveVelQuiry.this;
      localQuiry.startYear = paramInt1;
      localQuiry.startMonth = paramInt2;
      localQuiry.startDay = paramInt3;
      // the date text is built but never applied
      new StringBuilder().append(ZenveVelQuiry.formatTwoDigits(localQuiry.startYear)).append(ZenveVelQuiry.formatTwoDigits(localQuiry.startMonth + 1))
        .append(ZenveVelQuiry.formatTwoDigits(localQuiry.startDay));
      return;
    }
  };
  public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener()
  {
    @Override
    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
    {
      ZenveVelQuiry localQuiry = ZenveVelQuiry.this;
      localQuiry.endYear = paramInt1;
      localQuiry.endMonth = paramInt2;
      localQuiry.endDay = paramInt3;
      // the date text is built but never applied
      new StringBuilder().append(ZenveVelQuiry.formatTwoDigits(localQuiry.endYear)).append(ZenveVelQuiry.formatTwoDigits(localQuiry.endMonth + 1))
        .append(ZenveVelQuiry.formatTwoDigits(localQuiry.endDay));
      return;
    }
  };

  public static String formatTwoDigits(int paramInt)
  {
    if (paramInt >= 10)
      return String.valueOf(paramInt);
    return CommonHelper.builder("").append(String.valueOf(paramInt)).toString();
  }

  @Override
  public boolean OnChildClick(View paramView)
  {
    if (((Integer)paramView.getTag()).intValue() == 0)
      finish();
    return false;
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
    paramHeaderParams.title = null;
    paramHeaderParams.clickListener = this;
  }

  @Override
  public void getTitle(DzhHeader paramDzhHeader)
  {
    this.header = paramDzhHeader;
  }

  @Override
  public void handleResponse(Requestable paramRequestable, Response paramResponse)
  {
    super.handleResponse(paramRequestable, paramResponse);
    DataPacket localDataPacket = ((ResponsePacket)paramResponse).message;
    if (localDataPacket == null)
    {
      if (paramRequestable == null)
        promptTrade("\u3000\u3000\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u67e5\u8be2\u4eca\u65e5\u59d4\u6258\uff0c\u68c0\u67e5\u672c\u6b21\u59d4\u6258\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
      return;
    }
    if (paramRequestable == this.queryRequest)
    {
      RequestPacket localRequestPacket = RequestPacket.fromPayload(localDataPacket.payload);
      if (!localRequestPacket.isSuccess())
      {
        Toast localToast = Toast.makeText(this, localRequestPacket.getErrorMessage(), Toast.LENGTH_SHORT);
        localToast.setGravity(Gravity.CENTER, 0, 0);
        localToast.show();
        return;
      }
      int i = localRequestPacket.getCount();
      this.resultCode = RequestPacket.getInt(localRequestPacket.params, "1289");
      if (this.resultCode == -1)
      {
        int j = this.pageSize;
      }
      if (i == 0)
        return;
      getResources().getColor(R.color.white);
      return;
    }
    if (paramRequestable == null)
    {
      RequestPacket localRequestPacket = RequestPacket.fromPayload(localDataPacket.payload);
      if (localRequestPacket.isSuccess())
      {
        BaseDialog localBaseDialog = new BaseDialog();
        localBaseDialog.content = localRequestPacket.getValue(0, "1208");
        localBaseDialog.setConfirmListener(getString(R.string.confirm), new BaseDialog.DialogListener()
        {
          @Override
          public void onListener()
          {
            ZenveVelQuiry.this.table.clearData();
            ZenveVelQuiry localQuiry = ZenveVelQuiry.this;
            localQuiry.startIndex = 0;
            localQuiry.table.refresh();
            ZenveVelQuiry.this.table.postInvalidate();
            if (ZenveVelQuiry.this != null)
            {
              Object localKey = DataPacket.key;
              return;
            }
            return;
          }
        });
        localBaseDialog.onCancel(new DialogInterface()
        {
          @Override
          public void cancel()
          {
            ZenveVelQuiry.this.table.clearData();
            ZenveVelQuiry localQuiry = ZenveVelQuiry.this;
            localQuiry.startIndex = 0;
            localQuiry.table.refresh();
            ZenveVelQuiry.this.table.postInvalidate();
            if (ZenveVelQuiry.this != null)
            {
              Object localKey = DataPacket.key;
              return;
            }
            return;
          }

          @Override
          public void dismiss()
          {
          }
        });
        localBaseDialog.showSafely(this);
      }
      else
      {
        promptTrade(localRequestPacket.getErrorMessage());
      }
    }
  }

  @Override
  public Dialog onCreateDialog(int paramInt)
  {
    if (paramInt != 0)
    {
      if (paramInt != 1)
        return null;
      DatePickerDialog localDialog = new DatePickerDialog(this, 3, this.endDateListener, this.endYear, this.endMonth, this.endDay);
      localDialog.setTitle("\u8bf7\u9009\u62e9\u7ed3\u675f\u65e5\u671f");
      return localDialog;
    }
    DatePickerDialog localDialog = new DatePickerDialog(this, 3, this.startDateListener, this.startYear, this.startMonth, this.startDay);
    localDialog.setTitle("\u8bf7\u9009\u62e9\u5f00\u59cb\u65e5\u671f");
    return localDialog;
  }

  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyUp(paramInt, paramKeyEvent);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
