/*
 * Runs a dialog for the user's own self object: trader code and name, trade entity code and name,
 * and an investor type chosen from a list. Confirm requires the trader and entity codes and builds
 * a key string with PriceFormat.updateSelfObject. When a callback is set it asks
 * MySelfEditActivity to refresh its objects, then dismisses. It holds no request, and cancel
 * simply dismisses.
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
import app.format.DensityUtil;

import androidx.fragment.app.DialogFragment;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newbond.MySelfEditActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

public class AddSelfObjectDialog extends DialogFragment {

    /**
     * Has no methods; the confirm handler reaches the activity to refresh through the object set
     * as callback.
     */
    public interface AddSelfObjectCallback
    {

    }

    public EditText manCodeEdit;
    public EditText manNameEdit;
    public EditText mainPartCodeEdit;
    public EditText mainPartNameEdit;

    public DropDownEditTextView typeSpinner;

    public TextView cancelView;
    public TextView confirmView;

    /**
     * When null, confirm only dismisses the dialog.
     */
    public AddSelfObjectCallback callback;


    public AddSelfObjectDialog()
    {
        // 设置风格、主题
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);

    }


    /**
     * The title feature is requested before super, since a window feature cannot be requested once
     * content has been added.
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

        // Three quarters of the screen width, computed in integers: a 720 wide screen gives 540.
        attrs.width = DensityUtil.getScreenWidth() * 3 / 4;
        window.setAttributes(attrs);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false; the DialogFragment places the view in its dialog itself.
        View v = inflater.inflate(R.layout.dialog_add_self_object, container, false);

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

                // Trader code is checked before entity code, and only the first missing one is
                // toasted; the names may stay empty.
                boolean ifdental = true;

                // 判断交易员代码 交易主体代码 是否为空
                
                if(CommonHelper.isEditEmpty(manCodeEdit))
                {
                    ToastUtils.showShort("请输入交易员代码");
                    ifdental = false;
                }
                else if(CommonHelper.isEditEmpty(mainPartCodeEdit))
                {
                    ToastUtils.showShort("请输入交易主体代码");
                    ifdental = false;
                }

                if(ifdental) {
                    // Builds the string from operation "1", the four text values and the spinner's
                    // current label.
                    String sendData = PriceFormat.updateSelfObject("1", 
                            manCodeEdit.getText().toString(),
                            manNameEdit.getText().toString(),
                            mainPartCodeEdit.getText().toString(),
                            mainPartNameEdit.getText().toString(),
                            typeSpinner.getCurrentItem());

                    // The callback must be a MySelfEditActivity.Callback, or the cast throws. The
                    // refresh happens before the dismiss() call below.
                    if(callback != null) {
                        MySelfEditActivity.refreshObjects(((MySelfEditActivity.Callback)callback).activity);
                    }

                    // Dismiss runs whether or not a callback is set.
                    dismiss();

                }

            }
        });

        // Not editable, so only the listed labels can be chosen.
        typeSpinner.setEditable(false);

        // Labels are the keys of DealTypeTable.investorTypes, the same map
        // DealObjectRecord.parseSelfObject uses to turn such a label back into a type code; index
        // 0 is preselected.
        ArrayList<String> data = new ArrayList<>(DealTypeTable.investorTypes.keySet());

        typeSpinner.setItems(data, 0, true);


        return v;
    }

    /**
     * Thin wrapper over show with the same manager and tag.
     */
    public void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * No pending request exists here, so only the superclass cleanup runs.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

    }
}
