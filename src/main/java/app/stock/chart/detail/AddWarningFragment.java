/*
 * Fills and submits a price warning form for one stock. onCreateView binds the fields, reads the
 * stock and optional list index from the activity's extras, and prefills thresholds from the
 * matching stored warning. Each threshold reads as -1 when it is off, empty or not a number, and
 * onTouchDispatch enables the save button only when the stock code is set and at least one
 * threshold is zero or more. requestSave puts the thresholds into a JSON body, embeds it in a
 * binary request with the shared warnSyncKey, and handleResponse reads back a new sync key and a
 * result byte that decides between a success path and an error toast.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.melnero.ui.model.stock.JsonWarnVo;
import com.android.melnero.ui.screen.stock.MessageWarnScreen;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * The warning form of one stock (the screen's "name" and "code" extras; "index" names the listed
 * warning being changed): price above/below, day rise/fall and turnover. Saving sends the
 * thresholds as the warning-add sub-packet (341) the warning list uses.
 */
public class AddWarningFragment extends BaseStockPage implements View.OnClickListener {
    public String name;
    public String code;
    public TextView nameView;
    public EditText overPriceEdit;
    public EditText belowPriceEdit;
    public EditText dayIncreaseEdit;
    public EditText dayFallEdit;
    public EditText handOverEdit;
    public Button saveButton;
    /** Ticked while its threshold (over price, below price, day rise, day fall) is on. */
    public CheckBox checkBox;
    public CheckBox warnCheckBox;
    public CheckBox passwordCheckBox;
    public CheckBox accountCheckBox;
    /**
     * Kept so handleResponse can tell the answer to this form's save from other requests the page
     * receives.
     */
    public ScreenRequest saveRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_warning_fragment, container, false);
        nameView = (TextView) view.findViewById(R.id.warn_stock_name);
        overPriceEdit = (EditText) view.findViewById(R.id.et_over_price);
        belowPriceEdit = (EditText) view.findViewById(R.id.et_below_price);
        dayIncreaseEdit = (EditText) view.findViewById(R.id.et_day_increase);
        dayFallEdit = (EditText) view.findViewById(R.id.et_day_fall);
        handOverEdit = (EditText) view.findViewById(R.id.et_hand_over);
        saveButton = (Button) view.findViewById(R.id.btn_warn_save);
        saveButton.setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.cb_over_price);
        warnCheckBox = (CheckBox) view.findViewById(R.id.cb_below_price);
        passwordCheckBox = (CheckBox) view.findViewById(R.id.cb_day_increase);
        accountCheckBox = (CheckBox) view.findViewById(R.id.cb_day_fall);
        overPriceEdit.setOnFocusChangeListener(new EditFocusChangeListener(this));
        belowPriceEdit.setOnFocusChangeListener(new EditTextFocusListener(this));
        dayIncreaseEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        dayFallEdit.setOnFocusChangeListener(new StockCodeFocusListener(this));
        Bundle extras = getActivity() != null ? getActivity().getIntent().getExtras() : null;
        if (extras != null) {
            name = extras.getString("name");
            code = extras.getString("code");
            // A missing name blanks the whole label even when a code exists; a missing code leaves
            // just the name and a space.
            nameView.setText(name == null ? "" : name + " " + (code == null ? "" : code));
            List list = AppConfig.getInstance().getWarnList();
            // The default -1 means no listed warning is being edited, so the form starts empty.
            int index = extras.getInt("index", -1);
            if (list != null && index >= 0 && index < list.size()) {
                WarningItem item = (WarningItem) list.get(index);
                // Prefills only when the listed item belongs to this stock, so an index pointing
                // at another stock's warning leaves the form blank.
                if (item.getmWarningCode() != null && item.getmWarningCode().equals(code)) {
                    show(overPriceEdit, checkBox, item.getmOverPrice());
                    show(belowPriceEdit, warnCheckBox, item.getmBelowPrice());
                    show(dayIncreaseEdit, passwordCheckBox, item.getmDayIncrease());
                    show(dayFallEdit, accountCheckBox, item.getmDayFall());
                    // Turnover has no checkbox, so only its field is filled.
                    show(handOverEdit, item.getmDayHandOver());
                }
            }
        }
        // Sets the save button's initial enabled state from the prefilled values.
        onTouchDispatch();
        return view;
    }

    private static void show(EditText edit, float value) {
        show(edit, null, value);
    }

    private static void show(EditText edit, CheckBox box, float value) {
        // Negative values, including the -1 meaning off, leave the field empty and the box
        // unticked; zero is shown as a real threshold.
        if (value >= 0) {
            edit.setText(String.valueOf(value));
            if (box != null) {
                box.setChecked(true);
            }
        }
    }

    /** The value of a threshold whose box is ticked, -1 (no warning) when it is not. */
    private static float valueOf(EditText edit, CheckBox box) {
        // For example, a ticked box with " 12.5 " gives 12.5; an unticked box gives -1 whatever
        // the field holds.
        return box.isChecked() ? valueOf(edit) : -1;
    }

    /** The value typed in the field, -1 (no warning) when it is empty or no number. */
    private static float valueOf(EditText edit) {
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            // A typed negative such as "-3" parses as -3 and then fails the >= 0 tests elsewhere,
            // so it counts as unset.
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Every touch on the screen re-checks the form: saving needs a stock and one threshold. */
    public void onTouchDispatch() {
        if (saveButton == null) {
            return;
        }
        // Turnover counts through its field alone, while the other four also need their box
        // ticked.
        boolean any = valueOf(overPriceEdit, checkBox) >= 0 || valueOf(belowPriceEdit, warnCheckBox) >= 0
                || valueOf(dayIncreaseEdit, passwordCheckBox) >= 0 || valueOf(dayFallEdit, accountCheckBox) >= 0
                || valueOf(handOverEdit) >= 0;
        // Zero counts as a threshold: ticking over price with "0" typed is enough to enable
        // saving.
        saveButton.setEnabled(!TextUtils.isEmpty(code) && any);
    }

    /** A threshold's box changed: the form is checked again. */
    public void updateState() {
        onTouchDispatch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_warn_save) {
            requestSave();
        }
    }

    public void requestSave() {
        if (TextUtils.isEmpty(code)) {
            // Guards a direct call as well, since the button state alone does not stop it.
            return;
        }
        JsonWarnVo.AddWarnVo vo = new JsonWarnVo.AddWarnVo();
        vo.SC = code;
        vo.VA = 1;
        vo.PG = valueOf(overPriceEdit, checkBox);
        vo.PS = valueOf(belowPriceEdit, warnCheckBox);
        vo.Inc = valueOf(dayIncreaseEdit, passwordCheckBox);
        vo.Dec = valueOf(dayFallEdit, accountCheckBox);
        vo.Exc = valueOf(handOverEdit);
        // The body is a single-element "StkLists" array, with -1 in each slot whose threshold is
        // off.
        String json = new Gson().toJson(Collections.singletonMap("StkLists", Collections.singletonList(vo)));

        PacketWriter writer = CommonHelper.createRWithValue(3001, 2);
        PacketWriter subPack = new PacketWriter(341);
        subPack.writeByte(CommonHelper.setUserNameAndGet(subPack).getAccountLevel());
        subPack.writeByte(21);
        subPack.writeInt(AppSettings2.getInstance().getCurrentPhoneId());
        subPack.writeStringArray(new String[]{json});
        // Sends the last sync key stored in AppConfig, which handleResponse replaces with the one
        // the server returns.
        writer.embedPacket(subPack, 1, AppConfig.getInstance().warnSyncKey);
        saveRequest = new ScreenRequest(writer);
        // Registration is what routes this request's answer to handleResponse.
        registRequestListener(saveRequest);
        sendRequest(saveRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != saveRequest || !(response instanceof Packet)) {
            return;
        }
        Packet p = (Packet) response;
        // Only a payload with code 3001, matching the outer request built in requestSave, is read
        // further.
        if (p.payload == null || p.payload.data == null || p.payload.code != 3001) {
            return;
        }
        PacketReader reader = new PacketReader(p.payload.data);
        try {
            // The answer must echo the request's 2 and the 341 sub-packet type; anything else is
            // ignored silently.
            if (reader.readSignedByte() != 2 || reader.readShort() != 341) {
                return;
            }
            // These two shorts are skipped without use, which keeps the reader positioned at the
            // sync key.
            reader.readShort();
            reader.readShort();
            // The new key is stored before the result byte is checked, so it is kept even when the
            // save is refused.
            AppConfig.getInstance().warnSyncKey = reader.readInt();
            // Result 0 means saved; any other value is followed by an int, skipped here, and a
            // message that is shown as the toast.
            if (reader.readSignedByte() == 0) {
                showShortToast("预警设置成功");
                // Inside the warning screen the page switches to tab 1 instead of closing the
                // activity.
                if (getActivity() instanceof MessageWarnScreen) {
                    ((MessageWarnScreen) getActivity()).selectTab(1);
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                reader.readInt();
                showShortToast(reader.readString());
            }
        } catch (Exception e) {
            // A payload too short for these reads lands here and shows the generic failure toast.
            showShortToast("预警设置失败");
        } finally {
            // Runs after every path, including the early return for a mismatched header.
            reader.close();
        }
    }
}
