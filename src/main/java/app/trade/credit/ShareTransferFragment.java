/*
 * Table-backed form for a transfer application. Filling a row sets the agreement number, apply
 * type and transfer date, and seeds year/month/day from that date. Picking an apply date in the
 * dialog writes it into the apply date field, and TransferAmountWatcher then sends queryRequest.
 * handleResponse puts the query's result into the amount field. Submit checks the required fields,
 * asks for confirmation and sends submitRequest; after a successful reply it clears the form and
 * reloads the table.
 */
package app.trade.credit;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class ShareTransferFragment extends TradeBaseTableFragment
{
    public EditText applyDateEdit;
    public EditText transferDateEdit;
    public CustomTextView agreementNoView;
    public EditText amountEdit;
    public EditText categoryEdit;
    public Button submitButton;
    
    /**
     * Taken from the selected row and never null after fillRow. It is sent both by the submit
     * request and by TransferAmountWatcher's query.
     */
    public String applyType;
    /**
     * Date picker state. month is zero-based, as DatePickerDialog expects. It is set either from
     * the row's transfer date or from the user's selection, and it seeds the next dialog.
     */
    public int year; // 年
    public int month; // 月
    public int day; // 日
    
    /**
     * Both fields hold the most recently sent request of each kind. handleResponse compares
     * incoming requests against them by identity.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest submitRequest;
    
    @Override
    public void initViews()
    {
        View inflater = layoutInflater.inflate(R.layout.trade_xwr_ghsq, null);
        setContentView(inflater);
        
        agreementNoView = (CustomTextView) inflater.findViewById(R.id.et_xybh);
        transferDateEdit = (EditText) inflater.findViewById(R.id.et_ghrq);
        applyDateEdit = (EditText) inflater.findViewById(R.id.et_sqghrq);
        amountEdit = (EditText) inflater.findViewById(R.id.et_ghje);
        categoryEdit = (EditText) inflater.findViewById(R.id.sp_sqlb);
        submitButton = (Button) inflater.findViewById(R.id.btn_oprate);
        
        categoryEdit.setText("");
        
        ButtonClickListener clickListener = new ButtonClickListener();
        submitButton.setOnClickListener(clickListener);
        applyDateEdit.setOnClickListener(clickListener);
        // The apply date field both opens the picker when clicked and is watched. Every change to
        // its text, including the one made by dateSetListener, can trigger a query.
        applyDateEdit.addTextChangedListener(new TransferAmountWatcher(this));
    }
    
    @Override
    public void loadData()
    {
        requestPage(true);
    }
    
    /**
     * Emptying applyDateEdit fires TransferAmountWatcher, but it returns on empty text, so
     * clearing sends no query.
     */
    public final void clearFields()
    {
        agreementNoView.setText("");
        transferDateEdit.setText("");
        applyDateEdit.setText("");
        amountEdit.setText("");
        categoryEdit.setText("");
    }
    
    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int position, String[] idArray, String[] titleArray)
    {
        Hashtable<String, String> item = getRow(position);
        
        agreementNoView.setText(Functions.toDisplayText(item.get("")));
        
        applyType = item.get("");
        applyType = applyType != null ? applyType : "";
        
        String transferDate = item.get("");
        transferDateEdit.setText(transferDate != null ? transferDate : "");
        
        // The date is parsed only when it has at least eight characters, read as year in chars
        // 0-4, month in 4-6 and day in 6-8. For example, a month substring "03" becomes 2 to match
        // the picker's zero-based months.
        if (CommonHelper.editTextLength(transferDateEdit) >= 8)
        {
            year = CommonHelper.parseEditSubstring(transferDateEdit, 0, 4);
            // The same slice-and-parse as the other two parts, but done inline so the decrement
            // can be applied.
            month = Integer.valueOf(transferDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
            day = CommonHelper.parseEditSubstring(transferDateEdit, 6, 8);
        }
    }
    
    /**
     * Stores the chosen date, then writes it back with the month made one-based again (picker
     * month 2 becomes 3, formatted as "03").
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int getYear, int getMonth, int getDay)
        {
            year = getYear;
            month = getMonth;
            day = getDay;
            
            applyDateEdit.setText(TradeManager.formatTwoDigits(year) + TradeManager.formatTwoDigits(+month + 1) + TradeManager.formatTwoDigits(day));
        }
    };
    
    public class ButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The picker opens only once a row has supplied a transfer date, so year/month/day
            // have been seeded from it.
            if (v.getId() == R.id.et_sqghrq)
            {
                if (CommonHelper.editTextLength(transferDateEdit) != 0)
                {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), 3, dateSetListener, year, month, day);
                    datePickerDialog.setTitle("");
                    datePickerDialog.show();
                }
            }
            else if (v.getId() == R.id.btn_oprate)
            {
                // Checks run in order and stop at the first failure, so only one toast is shown:
                // the agreement number first, then the apply date.
                boolean flag = true;
                if (agreementNoView.getText().toString().length() == 0)
                {
                    showShortToast("");
                    flag = false;
                }
                else if (CommonHelper.editTextLength(applyDateEdit) == 0)
                {
                    showShortToast("");
                    flag = false;
                }
                
                if (flag)
                {
                    // The confirmation text lists agreement number, transfer date, apply date,
                    // amount and category, one per line.
                    String contactInfo = CommonHelper.newBuilder("").append(agreementNoView.getText().toString()).append("\n").toString();
                    contactInfo += "" + transferDateEdit.getText().toString() + "\n";
                    contactInfo += "" + applyDateEdit.getText().toString() + "\n";
                    contactInfo += "" + amountEdit.getText().toString() + "\n";
                    contactInfo += "" + categoryEdit.getText() + "\n";
                    
                    promptTrade("", contactInfo, "", "", new BaseDialog.DialogListener()
                    {
                        @Override
                        public void onListener()
                        {
                            // The agreement number is checked again when the user confirms.
                            // clearFields runs whether or not the request was sent.
                            if (agreementNoView.getText().toString().length() != 0)
                            {
                                RequestPacket request = TradeManager.createRequest("");
                                
                                String applyType = ShareTransferFragment.this.applyType;
                                applyType = applyType != null ? applyType : "";
                                request.params.put("", applyType);
                                request.params.put("", applyDateEdit.getText().toString());
                                request.params.put("", CommonHelper.editTextEquals(categoryEdit, "") ? "" : "");
                                request.params.put("", "");
                                request.params.put("", amountEdit.getText().toString());
                                
                                request.params.put("", String.valueOf(0));
                                request.params.put("", "");
                                
                                // Kept so that handleResponse can pick out this reply and then
                                // clear and reload.
                                submitRequest = new ValidationRequest(new DataPacket[] { new DataPacket(request.toBytes()) });
                                registRequestListener(submitRequest);
                                sendRequest(submitRequest, true);
                            }
                            
                            clearFields();
                        }
                    }, null, null);
                }
            }
        }
    }
    
    @Override
    public void handleResponse(Requestable request, Response response)
    {
        // The superclass runs first, before the reply is sent on to the code below.
        super.handleResponse(request, response);
        
        DataPacket resp = ((ResponsePacket) response).message;
        // Nothing further happens unless checkConnected accepts the response packet.
        if (DataPacket.checkConnected(resp, getActivity()))
        {
            if (request == queryRequest)
            {
                RequestPacket packet = RequestPacket.parse(resp.payload);
                if (!packet.isSuccess())
                {
                    showError(packet.getErrorMessage());
                    return;
                }
                
                // A null value is shown as empty text.
                amountEdit.setText(packet.getString(0, "") == null ? "" : packet.getString(0, ""));
            }
            else if (request == submitRequest)
            {
                RequestPacket packet = RequestPacket.parse(resp.payload);
                if (!packet.isSuccess())
                {
                    showError(packet.getErrorMessage());
                    return;
                }
                
                // On success a message is shown, the form is emptied and the table is reloaded, so
                // a new row must be chosen before the next submission.
                showError("");
                
                clearFields();
                
                reload();
            }
        }
    }
    
    @Override
    public void readArguments()
    {
        // Without arguments, category keeps its existing value. With a bundle, a missing key gives
        // 0.
        Bundle bundle = getArguments();
        if (bundle != null)
            category = bundle.getInt("", 0);
    }
}
