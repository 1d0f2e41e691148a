/*
 * Runs a dialog in which the user enters a counterparty dealer code and name, a trader code and
 * name, and a trade entity code and name, and picks an account type. Confirm checks that the three
 * codes are filled in. It then packs all seven values into one key string with
 * PriceFormat.buildSelfObjectKey and, only while TradeManager reports a login, sends it as request
 * "13136" through NetworkManager. The reply goes to a DealObjectRequestHandler holding this
 * dialog, which shows the result, reloads the edit screen through callback and dismisses the
 * dialog. The sent request is kept in pendingRequest so onDestroy can clear its packets.
 */
package app.bond.dealobject;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.request.NetworkManager;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.DensityUtil;

import androidx.fragment.app.DialogFragment;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

public class AddDealObjectDialog extends DialogFragment {

    /**
     * Has no methods; DealObjectRequestHandler casts a non-null callback to
     * DealObjectEditCallbackAdapter to reach the activity it reloads.
     */
    public interface AddDealObjectCallback
    {

    }

    /**
     * Set by sendRequest; stays null if confirm never passed the checks while logged in, and
     * onDestroy only clears it when set.
     */
    public ValidationRequest pendingRequest = null;

    public EditText businessCodeEdit;
    public EditText businessNameEdit;
    public EditText manCodeEdit;
    public EditText manNameEdit;
    public EditText mainPartCodeEdit;
    public EditText mainPartNameEdit;

    public DropDownEditTextView typeSpinner;

    public TextView cancelView;
    public TextView confirmView;

    /**
     * When null, a successful add still shows the message and dismisses the dialog, but reloads
     * nothing.
     */
    public AddDealObjectDialog.AddDealObjectCallback callback;

    public AddDealObjectDialog()
    {
        // 设置风格、主题
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);

    }

    // 显示warning
    public void showWarning(String msg)
    {
        BaseDialog warning = new BaseDialog();
        warning.setTitle(getResources().getString(R.string.warn));
        warning.content = msg;
        warning.setPositiveButton(getResources().getString(R.string.confirm), null);
        warning.showSafely(getActivity());
    }

    /**
     * The title feature is requested before super, because a window feature must be requested
     * before content is added to the window.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // 去掉dialog 的标题
        getDialog().getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);

        super.onActivityCreated(savedInstanceState);
        // Dialog的一些通用设置
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window
                .getAttributes();

        // Width is three quarters of the screen width, multiplied before dividing: a 1080 wide
        // screen gives 1080 * 3 / 4 = 810 pixels.
        attrs.width = DensityUtil.getScreenWidth() * 3 / 4;
        window.setAttributes(attrs);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment puts the returned view into its own
        // dialog.
        View v = inflater.inflate(R.layout.dialog_add_deal_object, container, false);

        businessCodeEdit = (EditText)v.findViewById(R.id.edt_business_code);
        businessNameEdit = (EditText)v.findViewById(R.id.edt_business_name);
        manCodeEdit = (EditText)v.findViewById(R.id.edt_man_code);
        manNameEdit = (EditText)v.findViewById(R.id.edt_man_name);
        mainPartCodeEdit = (EditText)v.findViewById(R.id.edt_main_part_code);
        mainPartNameEdit = (EditText)v.findViewById(R.id.edt_main_part_name);

        typeSpinner = (DropDownEditTextView)v.findViewById(R.id.spinner_select_type);

        cancelView = (TextView)v.findViewById(R.id.tv_cancel);
        confirmView = (TextView)v.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first empty code is reported, in the order dealer, trader, entity; the
                // name fields may be empty and are sent as they are.
                boolean ifdental = true;

                // 判断对方交易商代码 交易员代码 交易主体代码 是否为空
                if(CommonHelper.isEditEmpty(businessCodeEdit))
                {
                    ToastUtils.showShort("请输入对方交易商代码");
                    ifdental = false;
                }
                else if(CommonHelper.isEditEmpty(manCodeEdit))
                {
                    ToastUtils.showShort("请输入交易员代码");
                    ifdental = false;
                }
                else if(CommonHelper.isEditEmpty(mainPartCodeEdit))
                {
                    ToastUtils.showShort("请输入交易主体代码");
                    ifdental = false;
                }

                // The operation argument is "1", and the type is sent as the label shown in the
                // spinner, not as a type code.
                if(ifdental) {
                    // 给交易接口发送请求
                    String sendData = PriceFormat.buildSelfObjectKey("1", businessCodeEdit.getText().toString(),
                            businessNameEdit.getText().toString(),
                            manCodeEdit.getText().toString(),
                            manNameEdit.getText().toString(),
                            mainPartCodeEdit.getText().toString(),
                            mainPartNameEdit.getText().toString(),
                            typeSpinner.getCurrentItem());
                    sendRequest(sendData);
                }

            }
        });

        // Not editable, so the type can only be one of the listed labels.
        typeSpinner.setEditable(false);

        // Labels are the keys of DealTypeTable.accountTypes, in that map's key iteration order;
        // index 0 is preselected.
        ArrayList<String> data = new ArrayList<>(DealTypeTable.accountTypes.keySet());

        typeSpinner.setItems(data, 0, true);


        return v;
    }

    /**
     * When not logged in this does nothing: no request, no message, and pendingRequest keeps its
     * value.
     */
    protected void sendRequest(String sendData)
    {
        if(TradeManager.isLoggedIn())
        {

            // The key string goes under parameter "9037", with the customer id under "9032" and
            // the operator id under "9034".
            RequestPacket packet = TradeManager.createRequest("13136");
            packet.params.put("9030", "0");
            packet.params.put("9031", "0");
            String custId = TradeManager.getCustId();
            packet.params.put("9032", custId);
            String opId = TradeManager.getOpId();
            packet.params.put("9034", opId);

            packet.params.put("9037", sendData);

            // The built packet is wrapped as the only DataPacket of a new ValidationRequest,
            // replacing any earlier pendingRequest.
            pendingRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            // 为请求添加信息监听器
            pendingRequest.setListener(new DealObjectRequestHandler(this));
            // 发送请求
            NetworkManager.getInstance().send(pendingRequest);

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (pendingRequest != null)
        {
            // 清除请求
            pendingRequest.clearPackets();
        }
    }
}
