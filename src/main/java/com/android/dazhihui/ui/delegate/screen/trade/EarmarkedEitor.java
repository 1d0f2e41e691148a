/*
 * Edits a reserved information text and saves it through saveRequest, which is sent by
 * EarmarkedSaveListener from the OK button. Unless editMode is on, the field starts with
 * Security.customerInfo, and it is cleared whenever it gains focus. lengthFilter caps input at
 * maxLength, counting non-ASCII characters double. A successful save copies infoText into
 * Security.customerInfo, then shows the server message and finishes with result 2.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.cancel.EarmarkedSaveListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Hashtable;

public class EarmarkedEitor extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public EditText inputEdit;
    public static String lastInput = "";
    // Limits the text to maxLength, counting ASCII characters as one and all others as two.
    public InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Weighs the whole existing text, including any range being replaced, and stops as
            // soon as the total passes maxLength.
            int dindex = 0;
            int count = 0;
            while (count <= EarmarkedEitor.this.maxLength && dindex < dest.length()) {
                int count2;
                if (dest.charAt(dindex) < '\u0080') {
                    count2 = count + 1;
                } else {
                    count2 = count + 2;
                }
                dindex++;
                count = count2;
            }
            if (count > EarmarkedEitor.this.maxLength) {
                return dest.subSequence(0, dindex - 1);
            }
            int count3 = count;
            int sindex = 0;
            // Takes characters from the insert while the running total stays within the limit.
            // With maxLength 20 and existing text weighing 17, inserting "ab" followed by a CJK
            // character counts 18, 19, then 21.
            while (count3 <= EarmarkedEitor.this.maxLength && sindex < source.length()) {
                if (source.charAt(sindex) < '\u0080') {
                    count3++;
                } else {
                    count3 += 2;
                }
                sindex++;
            }
            // The loop stops right after passing the limit, so only the last counted character is
            // dropped. In the example above "ab" is kept; with existing weight 19, a lone CJK
            // insert is dropped entirely.
            if (count3 > EarmarkedEitor.this.maxLength) {
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    };
    /**
     * Default 20, raised to 30 in init when the broker id is 8623.
     */
    public int maxLength = 20;
    public Button okButton;
    public DzhHeader header;

    /**
     * True only when the broker id is 8654. It skips pre-filling the field and selects the other
     * title.
     */
    public boolean editMode;
    public String infoText;

    public ValidationRequest saveRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.edit_information);
        if (AppConfig.getBrokerId() == 8654) {
            this.editMode = true;
        }
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.inputEdit = (EditText) findViewById(R.id.et_information);
        if (!this.editMode) {
            this.inputEdit.setText(Security.customerInfo);
        }
        if (AppConfig.getBrokerId() == 8623) {
            this.maxLength = 30;
        }
        this.header = (DzhHeader) findViewById(R.id.header);
        this.header.setup(this, this);
        this.okButton.setOnClickListener(new EarmarkedSaveListener(this));
        this.inputEdit.setFilters(new InputFilter[]{this.lengthFilter});
        // Returning false lets the EditText's normal touch handling continue after focus is
        // requested.
        this.inputEdit.setOnTouchListener((v, event) -> {
            EarmarkedEitor.this.inputEdit.requestFocus();
            return false;
        });
        this.inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus clears the field, so pre-filled text is wiped once the user taps in.
            if (hasFocus) {
                EarmarkedEitor.this.inputEdit.setText("");
            }
        });
    }

    @Override
    public void createTitleObj(Context c, DzhHeader.HeaderParams params) {
        params.title = this.editMode ? "预留信息编辑" : "预留信息修改";
        params.style = 40;
        params.clickListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A tag of 0 closes the editor; every path returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader title) {
    }

    @Override
    public void changeLookFace(LookFace mFace) {
        super.changeLookFace(mFace);
        this.header.refreshLookFace();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the reply to saveRequest is handled; other requests go to the base class alone.
        if (request == this.saveRequest) {
            DataPacket packet = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(packet, this)) {
                RequestPacket reqPacket = RequestPacket.parse(packet.payload);
                if (reqPacket.isSuccess()) {
                    String titleString;
                    // The shared value changes only after the server reports success.
                    Security.customerInfo = this.infoText;
                    Hashtable hashtable = reqPacket.params;
                    // Without a reply params table the prompt shows an empty message.
                    if (hashtable == null) {
                        titleString = "";
                    } else {
                        titleString = RequestPacket.getValue(hashtable, "1208");
                    }
                    // Both prompt listeners set result 2 and finish, so closing the prompt either
                    // way ends the editor.
                    promptTrade("提示", titleString, "确认", null, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            EarmarkedEitor.this.setResult(2);
                            EarmarkedEitor.this.finish();
                        }
                    }, null, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            EarmarkedEitor.this.setResult(2);
                            EarmarkedEitor.this.finish();
                        }
                    });
                    return;
                }
                Toast toast = Toast.makeText(this, reqPacket.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Shown when checkConnected reports no connection.
            Toast toast = Toast.makeText(this, "\u3000\u3000连接失败，请重试。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
