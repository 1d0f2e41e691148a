/*
 * Lets the user pick a start date and an end date, and handles the replies that come back to this
 * screen. onCreateDialog builds a date picker for each date, and each picker's listener writes the
 * chosen date into the matching year, month and day fields. handleResponse tells replies apart by
 * the identity of the request. A failed reply to queryRequest shows a centred toast, and a
 * successful one stores field 1289 in resultCode. A successful reply with a null request opens a
 * BaseDialog. Whether that dialog is confirmed or cancelled, it empties the table and resets
 * startIndex to 0. getTitle must store the header before changeLookFace runs, because
 * changeLookFace refreshes that header.
 */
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
  /**
   * Grid whose rows are cleared and redrawn when the result dialog is confirmed or cancelled.
   */
  public TableLayoutGroup table;
  /**
   * The start date as DatePicker reports it. The month is zero-based, which is why formatting adds
   * 1 to it.
   */
  public int startYear;
  public int startMonth;
  public int startDay;
  public int endYear;
  public int endMonth;
  public int endDay;
  public DzhHeader header;
  /**
   * Compared by identity in handleResponse, so only a reply to this exact object takes the query
   * branch.
   */
  public ValidationRequest queryRequest;
  /**
   * Rows per page. startIndex is the row offset, and the dialog callbacks put it back to 0.
   */
  public int pageSize = 20;
  public int startIndex = 0;
  /**
   * Stays -1 until a successful query reply overwrites it with field 1289.
   */
  public int resultCode = -1;
  public int pageNumber = 1;
  /**
   * Copies the picked date into the start fields. The month stays zero-based, as the picker
   * delivers it.
   */
  public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener()
  {
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
      ZenveVelQuiry quiry = ZenveVelQuiry.this;
      quiry.startYear = year;
      quiry.startMonth = month;
      quiry.startDay = dayOfMonth;
      // the date text is built but never applied
      new StringBuilder().append(ZenveVelQuiry.formatTwoDigits(quiry.startYear)).append(ZenveVelQuiry.formatTwoDigits(quiry.startMonth + 1))
        .append(ZenveVelQuiry.formatTwoDigits(quiry.startDay));
      return;
    }
  };
  /**
   * Same as the start listener, but it fills the end fields.
   */
  public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener()
  {
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
      ZenveVelQuiry quiry = ZenveVelQuiry.this;
      quiry.endYear = year;
      quiry.endMonth = month;
      quiry.endDay = dayOfMonth;
      // the date text is built but never applied
      new StringBuilder().append(ZenveVelQuiry.formatTwoDigits(quiry.endYear)).append(ZenveVelQuiry.formatTwoDigits(quiry.endMonth + 1))
        .append(ZenveVelQuiry.formatTwoDigits(quiry.endDay));
      return;
    }
  };

  /**
   * Values of 10 and above come back as plain decimal text, so 12 gives "12". Smaller values go
   * through CommonHelper.builder with the digit appended, so their text depends on that helper.
   */
  public static String formatTwoDigits(int value)
  {
    if (value >= 10)
      return String.valueOf(value);
    return CommonHelper.builder("").append(String.valueOf(value)).toString();
  }

  /**
   * Header buttons carry an Integer tag, and tag 0 closes the screen. The method returns false
   * whichever button was pressed.
   */
  @Override
  public boolean OnChildClick(View view)
  {
    if (((Integer)view.getTag()).intValue() == 0)
      finish();
    return false;
  }

  @Override
  public void changeLookFace(LookFace lookFace)
  {
    super.changeLookFace(lookFace);
    this.header.refresh();
  }

  /**
   * Makes the header 40 units high with no title, and routes its clicks back to this activity.
   */
  @Override
  public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams)
  {
    headerParams.height = 40;
    headerParams.title = null;
    headerParams.clickListener = this;
  }

  @Override
  public void getTitle(DzhHeader dzhHeader)
  {
    this.header = dzhHeader;
  }

  @Override
  public void handleResponse(Requestable requestable, Response response)
  {
    super.handleResponse(requestable, response);
    DataPacket dataPacket = ((ResponsePacket)response).message;
    // A reply with no message ends handling here. Only a null request gets the fixed prompt, and
    // any other request returns without a message.
    if (dataPacket == null)
    {
      if (requestable == null)
        promptTrade("\u3000\u3000\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u67e5\u8be2\u4eca\u65e5\u59d4\u6258\uff0c\u68c0\u67e5\u672c\u6b21\u59d4\u6258\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
      return;
    }
    if (requestable == this.queryRequest)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      if (!packet.isSuccess())
      {
        Toast toast = Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return;
      }
      int i = packet.getCount();
      // A query reply overwrites resultCode with field 1289 from the packet's parameters. A failed
      // reply has already returned above, so it never changes resultCode.
      this.resultCode = RequestPacket.getInt(packet.params, "1289");
      if (this.resultCode == -1)
      {
        int j = this.pageSize;
      }
      if (i == 0)
        return;
      getResources().getColor(R.color.white);
      return;
    }
    // A null request on a reply that has a message leads here. Success shows field 1208 of row 0
    // in a dialog, and failure shows the error text.
    if (requestable == null)
    {
      RequestPacket packet = RequestPacket.fromPayload(dataPacket.payload);
      if (packet.isSuccess())
      {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.content = packet.getValue(0, "1208");
        // Confirming empties the table, resets startIndex to 0, then refreshes and redraws the
        // table so the next load starts from the first row.
        baseDialog.setConfirmListener(getString(R.string.confirm), new BaseDialog.DialogListener()
        {
          @Override
          public void onListener()
          {
            ZenveVelQuiry.this.table.clearData();
            ZenveVelQuiry quiry = ZenveVelQuiry.this;
            quiry.startIndex = 0;
            quiry.table.refresh();
            ZenveVelQuiry.this.table.postInvalidate();
            if (ZenveVelQuiry.this != null)
            {
              Object key = DataPacket.key;
              return;
            }
            return;
          }
        });
        // Cancelling runs the same reset as confirming, so either way of closing the dialog leaves
        // an empty table at offset 0.
        baseDialog.onCancel(new DialogInterface()
        {
          @Override
          public void cancel()
          {
            ZenveVelQuiry.this.table.clearData();
            ZenveVelQuiry quiry = ZenveVelQuiry.this;
            quiry.startIndex = 0;
            quiry.table.refresh();
            ZenveVelQuiry.this.table.postInvalidate();
            if (ZenveVelQuiry.this != null)
            {
              Object key = DataPacket.key;
              return;
            }
            return;
          }

          @Override
          public void dismiss()
          {
          }
        });
        baseDialog.showSafely(this);
      }
      else
      {
        promptTrade(packet.getErrorMessage());
      }
    }
  }

  /**
   * Dialog id 0 gives the start-date picker and id 1 gives the end-date picker; any other id
   * returns null. Each picker opens on the date already stored and passes 3 as its theme argument.
   */
  @Override
  public Dialog onCreateDialog(int id)
  {
    if (id != 0)
    {
      if (id != 1)
        return null;
      DatePickerDialog dialog = new DatePickerDialog(this, 3, this.endDateListener, this.endYear, this.endMonth, this.endDay);
      dialog.setTitle("\u8bf7\u9009\u62e9\u7ed3\u675f\u65e5\u671f");
      return dialog;
    }
    DatePickerDialog dialog = new DatePickerDialog(this, 3, this.startDateListener, this.startYear, this.startMonth, this.startDay);
    dialog.setTitle("\u8bf7\u9009\u62e9\u5f00\u59cb\u65e5\u671f");
    return dialog;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
  {
    return super.onKeyUp(keyCode, keyEvent);
  }

  /**
   * Returns false, so this activity consumes no touch events itself.
   */
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent)
  {
    return false;
  }
}
