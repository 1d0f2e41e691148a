/*
 * Table page for registering an institution account. It lists rows for either the unopened or the
 * opened status, fills the institution dropdown from unopened rows, and opens accounts through
 * OpenAccountClickListener and OpenAccountConfirmListener. The status radio choice is read in
 * getRequestParams and postprocessResponse, so each table request reflects the checked status. The
 * public fields are shared state with those listeners: codes and names are filled in parallel, the
 * dropdown position indexes institutionCodes, and requesting with openRequest keeps one opening
 * request in flight at a time.
 */
package app.trade.otc;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.format.AppConfig;
import app.push.AppContext;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeBaseTableFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 机构账户登记
 */
public class OtcInstitutionFragment extends TradeBaseTableFragment {

    public EditText accountInput;
    public RadioGroup statusGroup;
    public RadioButton unopenRadio;
    public RadioButton openRadio;
    public Button addButton;
    public DropDownEditTextView institutionDropdown;
    /**
     * Codes and names are appended in pairs for each row, so index i in one list matches index i
     * in the other.
     */
    public ArrayList<String> institutionCodes = new ArrayList<>();
    public ArrayList<String> institutionNames = new ArrayList<>();

    /**
     * Set by the opening listener after sending, and cleared on any reply, timeout or network
     * error.
     */
    public boolean requesting = false;             // 请求发送中
    public ValidationRequest openRequest = null;   // 开户，请求


    // ===================== 逻辑处理 ===================== //

    @Override
    public void initViews() {
        View v = layoutInflater.inflate(R.layout.trade_otc_institution, null);
        setContentView(v);

        accountInput = (EditText)v.findViewById(R.id.et_zczh);
        // The account number is filled in from the trade session and cannot be edited.
        accountInput.setFocusable(false);
        accountInput.setText(TradeManager.getAccountNo());
        statusGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup);
        unopenRadio = (RadioButton) v.findViewById(R.id.rb_unopen);
        openRadio = (RadioButton) v.findViewById(R.id.rb_open);
        addButton = (Button) v.findViewById(R.id.btn_add);
        institutionDropdown = (DropDownEditTextView) v.findViewById(R.id.dd_djjg);
        institutionDropdown.setEditable(false);

        // 开户监听
        addButton.setOnClickListener(new OpenAccountClickListener(this));
        // 开户状态切换监听
        statusGroup.setOnCheckedChangeListener(new InstitutionCheckListener(this));
    }

    @Override
    public void loadData() {
        requestPage(true);
    }

    @Override
    public Object getRequestParams() {
        // The string returned here is what onResponseParsed compares against the request's extra.
        // Any state other than the unopened radio being checked yields "Open".
        String status = null;
        if(unopenRadio.isChecked()) {
            status = "Unopen";
        } else {
            status = "Open";
        }

        return status;
    }

    @Override
    public void onResponseParsed(RequestPacket request, Requestable requestable) {
        int nums = request.getRowCount();
        // Only a successful "Unopen" response with at least one row fills the lists, and
        // opened-status responses leave the dropdown untouched. Rows are appended without
        // clearing, so the lists depend on InstitutionCheckListener emptying them on each status
        // switch.
        if (requestable.getExtra() != null && "Unopen".equals(requestable.getExtra()) && request.isSuccess() && nums > 0) {
            for(int i=0; i<nums; i++){
                // Broker 8662 reads the code and name from fields "6110" and "3195", and other
                // brokers read them from "1115" and "1089". A null name becomes "", so both lists
                // keep the same length.
                if(AppConfig.getBrokerCode() == 8662) {
                    // 登记机构
                    institutionCodes.add(Functions.formatText(request.getValue(i, "6110")));
                    // 登记机构名称
                    String name = request.getValue(i, "3195");
                    institutionNames.add(name == null? "" : name);
                }else {
                    // 登记机构
                    institutionCodes.add(Functions.formatText(request.getValue(i, "1115")));
                    // 登记机构名称
                    String name = request.getValue(i, "1089");
                    institutionNames.add(name == null? "" : name);
                }
            }
            // The dropdown shows the names with index 0 selected.
            institutionDropdown.setData(institutionNames, 0, false);
        }
    }


    @Override
    public RequestPacket postprocessResponse(RequestPacket packet) {
        // Field "1011" is "2" for unopened and "1" for opened. If neither radio is checked, it
        // stays unset.
        if(unopenRadio.isChecked()) {
            packet.fields.put("1011", "2");
        } else if(openRadio.isChecked()) {
            packet.fields.put("1011", "1");
        }
        packet.fields.put("2315", "2");
        return packet;
    }

    /**
     * Handler回调
     */
    @Override
    public void handleResponse(Requestable requestable, Response baseResponse) {
        // The base handler runs first for every reply, and the opening-specific handling follows.
        super.handleResponse(requestable, baseResponse);
        ResponsePacket response = (ResponsePacket) baseResponse;
        DataPacket pk = response.message;
        boolean checkConn = DataPacket.checkConnected(pk, getActivity());
        // The flag is cleared before the connection check, so a lost connection still unlocks the
        // opening action.
        requesting = false;
        if (!checkConn) {
            return;
        }

        // Only the opening reply gets handling here; other replies end after the base handler.
        if (requestable == openRequest) {
            RequestPacket packet = RequestPacket.parse(pk.payload);
            if(!packet.isSuccess()) {
                showMessage(packet.getErrorMessage());
                return;
            }
            // On success, the first row's "1208" value is shown as an alert.
            showAlert(Functions.formatText(packet.getValue(0, "1208")),
                    true);
        }
    }

    /**
     * 超时
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // The flag is cleared before the activity check, so it resets even when this page's
        // activity is not in front and no toast is shown.
        if (request == openRequest) requesting = false;
        if (getActivity() != AppContext.getInstance().getCurrentActivity()) {
            return;
        }
        if (request == openRequest) {
            requesting = false;
            Toast toast = Toast.makeText(getActivity(),
                                         "　　开户请求委托超时，请检查网络。",
                                         Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else {
            // Other timeouts use the generic prompt with code 1, while network errors below use
            // code 9.
            promptRequestError(1);
        }
    }

    /**
     * 网络异常
     */
    @Override
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
        // As with timeouts, the flag is reset before the foreground check so the opening action is
        // never left blocked.
        if (requestable == openRequest) requesting = false;
        if (getActivity() != AppContext.getInstance().getCurrentActivity()) {
            return;
        }
        if (requestable == openRequest) {
            requesting = false;
            Toast toast = Toast.makeText(getActivity(),
                                         "　　网络异常，请检查网络。",
                                         Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            promptRequestError(9);
        }
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row2, int position, String[] customHeaders, String[] customColumnNames) {
        // Only the unopened view syncs the dropdown. The row's "1089" name, trimmed, is matched
        // against the dropdown list. For example, a row name " X " against the list [A, X] gives
        // flag 1, and X becomes selected. No match leaves the current selection unchanged.
        if (unopenRadio.isChecked()) { // 未开户的情形
            Hashtable hashTable = getRowData(position);
            String djjgmc = "";
            if (hashTable.get("1089") != null) {//登记机构名称
                djjgmc = (String) hashTable.get("1089");
            }
            //设置 所登记的机构
            int flag = -1;
            for (int i = 0; i < institutionDropdown.getDataList().size(); i++) {
                if (djjgmc.trim().equals(institutionDropdown.getDataList().get(i))) {
                    flag = i;//找到一致的 退出循环
                    break;
                }
            }
            if (flag != -1){//如果找到 就默认选择所登记的机构
                institutionDropdown.setData(institutionDropdown.getDataList(), flag, true);
            }
        }

    }

}
