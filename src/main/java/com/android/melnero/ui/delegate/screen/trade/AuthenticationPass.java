/*
 * Collects an old password, a new password and a confirmation for the account in
 * TradeConstants.accountKey, and reports the server's reply. init shows the account read-only,
 * masks the three password fields and hands the OK button to PasswordChangeClickListener with this
 * activity. Replies arrive in handleResponse, which clears the password fields and shows either
 * the success text or the parse error. Timeouts and network exceptions go to promptRequestError
 * with codes 1 and 9. When the screen is opened with UPDATE_FORCE true, going back while the
 * static passwordChanged is non-zero clears trade data, resets the login session and exits trade
 * before finishing.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.fund.dispatch.TradeConstants;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;
import app.trade.cancel.PasswordChangeClickListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderClickListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderParams;

import java.util.Hashtable;

public class AuthenticationPass extends DelegateBaseActivity implements HeaderListener, HeaderClickListener {
    public EditText accountInput,
            confirmInput,
            oldPwdInput,
            newPwdInput;

    public DzhHeader header;

    public static int stateOld = 1;
    public static int stateNew = 2;
    public static int stateDefault;
    /**
     * This is static, so it is shared by every instance and outlives this screen. It starts at 0,
     * handleResponse sets it to 0 after a successful reply, and onBackPressed reads it.
     */
    public static int passwordChanged;

    /**
     * Set from the UPDATE_FORCE extra in init; it stays false when there are no extras or the key
     * is absent.
     */
    public boolean forceUpdate = false;

    public ValidationRequest pendingResponse = null;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_authenticationpass);
        if (getIntent().getExtras() != null) {
            forceUpdate = getIntent().getExtras().getBoolean("UPDATE_FORCE", false);
        }

        accountInput = (EditText) findViewById(R.id.et_account);
        oldPwdInput = (EditText) findViewById(R.id.et_old_authentication);
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters; each
        // of the three password fields gets the same pair.
        oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPwdInput = (EditText) findViewById(R.id.et_new_authentication);
        newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmInput = (EditText) findViewById(R.id.et_confirm);
        confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        accountInput.setText(TradeManager.formatAccount(TradeConstants.accountKey));
        // Not focusable, so the account cannot be edited here.
        accountInput.setFocusable(false);

        Button okBtn = (Button) findViewById(R.id.btn);

        header = (DzhHeader) findViewById(R.id.header);
        header.setup(this, this);

        okBtn.setOnClickListener(new PasswordChangeClickListener(this));
    }

    @Override
    public void createTitleObj(Context context, HeaderParams params) {
        params.title = getString(R.string.TradeAuthenticationPass);
        params.mode = 40;
        params.clickListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader headerComponent) {

    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.refreshLookFace();
    }

    @Override
    public void onBackPressed() {
        // Both conditions must hold. A normal visit, or a forced one with passwordChanged at 0,
        // simply finishes.
        if (forceUpdate && passwordChanged != 0) {
            TradeManager.clearTradeData();
            TradeLoginManager.getInstance().resetSession();
            TradeManager.exitTrade(this);
        }
        finish();
    }

    public void showToast(String message) {
        // Short toast centred on screen, with no offset.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // The response must be a ResponsePacket; any other type throws ClassCastException.
        DataPacket message = ((ResponsePacket) response).message;
        // With no message the password fields keep their text and only a retry toast appears.
        if (message == null) {
            showToast("　　连接失败，请重试!");
            return;
        }

        // Replies that isValidForCurrentActivity rejects are dropped silently, with no toast and
        // no change to the fields.
        if (CommonHelper.isValidForCurrentActivity(message)) {
            RequestPacket parse = RequestPacket.parse(message.payload);

            // The fields are cleared before the success check, so the user retypes after both
            // success and failure.
            oldPwdInput.setText("");
            newPwdInput.setText("");
            confirmInput.setText("");

            if (parse.isSuccess()) {
                Hashtable valueSet = parse.table;
                // Takes key 1208 from the reply table; a null table gives an empty message instead
                // of a lookup.
                String resultText = valueSet != null ? RequestPacket.getValue(valueSet, "1208") : "";
                promptTrade(resultText);
                passwordChanged = 0;
            } else {
                promptTrade(parse.getErrorMessage());
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        promptRequestError(1);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        promptRequestError(9);
    }

}
