/*
 * Walks a user through signing a set of agreement documents and sends the signature to the trade
 * server. init reads the launch extras, splits the document string into SignItem entries and shows
 * each title as an underlined link bound to an item listener; handleItem asks 12378 for one
 * document. The sign button runs confirmSign, which opens either a multi-choice dialog of
 * shareholder accounts (signType 1) or a confirm dialog. submit sends 12380 through submitSelected
 * either directly or after the suitability flow calls onSuccess, and handleResponse shows the
 * message of either reply.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.ElecSignCancelListener;
import galvilia.listeners.ElecSignConfirmListener;
import galvilia.listeners.ElecSignDismissListener;
import galvilia.listeners.ElecSignItemClickListener;
import galvilia.listeners.ElecSignMultiChoiceConfirmListener;
import galvilia.listeners.ElecSignMultiChoiceListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * 电子签名: the documents of the cash-treasure agreement (id_document, four fields per document:
 * title, value, type, url) must each be opened and the read box ticked; the signature then goes out
 * as 12380, for signType 1 with the shareholder accounts the user picked, after the suitability
 * check when verifyRequired.
 */
public class GalviLiaElectronSign extends DelegateBaseActivity implements DzhHeader.OnChildClickListener, DzhHeader.TitleCreator, SuitabilityFlow.TradeCallback {
    public int mark;
    public String callArg;
    public String protocolUrl;
    public String promptText;
    /**
     * Read from "name_Mark"; used as both the header title and the confirm dialog title.
     */
    public String title;
    // 0 signs the documents, 1 also binds the shareholder accounts picked
    public int signType;
    /**
     * Read from "id_verify"; when it is true and AppConfig supports it, submit runs the
     * suitability flow before sending.
     */
    public boolean verifyRequired;
    // 1 until the confirm dialog is confirmed; its cancel or dismiss puts it back
    public int signStep = 1;
    public ArrayList<SignItem> signItems = new ArrayList<SignItem>();
    /**
     * Holds one entry per document, all false at the start; confirmSign refuses to go on until
     * every entry is true.
     */
    public boolean[] selected;
    /**
     * Display names of the accounts picked; it is filled with every account when the dialog opens
     * and later joined into 1021.
     */
    public ArrayList<String> selectedNames = new ArrayList<String>();
    /**
     * The dialog's checked flags, one per account, all true at the start.
     */
    public boolean[] checkedStates;

    public DzhHeader header;
    public TextView promptTextView;
    public LinearLayout bookFrame;
    public CheckBox readCheck;
    public ValidationRequest signRequest;
    public ValidationRequest submitRequest;

    /**
     * One document, built from four consecutive fields of id_document in the order title, value,
     * type, url.
     */
    public static class SignItem {
        public String title;
        public String value;
        public String type;
        public String url;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        config.flags = 40;
        config.title = title;
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 is the back child; true is returned for every tag.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without extras every field keeps its default and no documents are listed, so selected is
        // empty and the read check passes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mark = bundle.getInt("id_Mark");
            title = bundle.getString("name_Mark");
            callArg = bundle.getString("id_callARG");
            protocolUrl = bundle.getString("id_protocol");
            promptText = bundle.getString("id_prompttext");
            signType = bundle.getInt("id_signtype");
            verifyRequired = bundle.getBoolean("id_verify");
            String document = bundle.getString("id_document");
            if (document != null) {
                // The document string is split on the character with code 2.
                String[] fields = CommonHelper.split("", String.valueOf((char) 2), document, -1);
                // Each group of four fields becomes one item, and a trailing incomplete group is
                // dropped: 9 fields give 2 items and the ninth is ignored.
                for (int i = 0; i + 3 < fields.length; i += 4) {
                    SignItem item = new SignItem();
                    item.title = fields[i];
                    item.value = fields[i + 1];
                    item.type = fields[i + 2];
                    item.url = fields[i + 3];
                    signItems.add(item);
                }
            }
        }
        // Sized after parsing, so its indexes match signItems and the links built below.
        selected = new boolean[signItems.size()];
        setContentView(R.layout.trade_galvilia_electronsign_guohai);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        // The web view and the ll_sp panel of the shared layout are hidden, because the documents
        // are shown as links instead.
        findViewById(R.id.webview).setVisibility(View.GONE);
        findViewById(R.id.ll_sp).setVisibility(View.GONE);
        promptTextView = (TextView) findViewById(R.id.PromptText);
        promptTextView.setText(promptText);
        bookFrame = (LinearLayout) findViewById(R.id.BookFrame);
        readCheck = (CheckBox) findViewById(R.id.YiJing);
        for (int i = 0; i < signItems.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(22);
            textView.setTextColor(getResources().getColor(R.color.contract_color));
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.setText(signItems.get(i).title);
            // The listener gets index i, which ties the link to the entries of signItems and
            // selected at that index.
            textView.setOnClickListener(new ElecSignItemClickListener(this, i, textView));
            bookFrame.addView(textView);
        }
        findViewById(R.id.YES).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSign();
            }
        });
        findViewById(R.id.NO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The sign button: every document read and the box ticked, then the accounts or the confirm dialog. */
    public void confirmSign() {
        // An empty document list passes this loop at once.
        for (boolean read : selected) {
            if (!read) {
                promptTrade("请先阅读全部协议文档。");
                return;
            }
        }
        if (!readCheck.isChecked()) {
            promptTrade("请勾选已阅读并同意以上协议。");
            return;
        }
        // For signType 1 the accounts dialog replaces the confirm dialog, and its confirm listener
        // carries the flow on.
        if (signType == 1) {
            // Each account row supplies its display name at index 1.
            String[][] accounts = TradeManager.accountTypes;
            if (accounts == null || accounts.length == 0) {
                promptTrade("没有匹配的股东账号");
                return;
            }
            String[] items = new String[accounts.length];
            checkedStates = new boolean[accounts.length];
            selectedNames.clear();
            for (int i = 0; i < accounts.length; i++) {
                items[i] = accounts[i][1];
                // Every account starts checked and listed in selectedNames, so confirming without
                // changes picks all of them.
                checkedStates[i] = true;
                selectedNames.add(items[i]);
            }
            new AlertDialog.Builder(this)
                    .setTitle("请选择股东账号")
                    .setMultiChoiceItems(items, checkedStates, new ElecSignMultiChoiceListener(this, items))
                    .setPositiveButton(getString(R.string.confirm), new ElecSignMultiChoiceConfirmListener(this, items))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
            return;
        }
        // Other sign types get a confirm dialog; its cancel and dismiss listeners are bound to
        // this screen as well as its confirm listener.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.content = "确认签署以上协议？";
        dialog.confirmText = getString(R.string.confirm);
        dialog.hasConfirmButton = true;
        dialog.confirmListener = new ElecSignConfirmListener(this);
        dialog.cancelText = getString(R.string.cancel);
        dialog.hasCancelButton = true;
        dialog.cancelListener = new ElecSignCancelListener(this);
        dialog.dismissListener = new ElecSignDismissListener(this);
        dialog.showSafely(this);
    }

    /** Sends the signature once the confirm dialog was confirmed (step 2), through the suitability check when asked. */
    public void submit(String proID) {
        // Does nothing until signStep reaches 2, so a call made before the dialog is confirmed
        // sends nothing.
        if (signStep < 2) {
            return;
        }
        // The suitability flow is reset and started with fixed codes; its onSuccess, onError or
        // onTimeout callback continues the flow below.
        if (verifyRequired && AppConfig.isSupported()) {
            SuitabilityFlow.getAltInstance().clearState();
            SuitabilityFlow.getAltInstance().start(this, this, null, null, null, "23", "14", "3");
        } else {
            submitSelected(proID);
        }
    }

    /** 12380: the protocol, the accounts picked (names joined by ","), the call argument. */
    public void submitSelected(String proID) {
        // Each name is followed by a comma, so accounts A and B give "A,B,", and no accounts give
        // an empty string.
        StringBuilder names = new StringBuilder();
        for (String name : selectedNames) {
            names.append(name).append(",");
        }
        RequestPacket packet = TradeManager.createPacket("12380");
        // 1864 carries the protocol url, and 1026 is fixed to 0.
        packet.params.put("1864", Functions.safeString(protocolUrl));
        packet.params.put("1026", "0");
        packet.params.put("1021", names.toString());
        // A null call argument becomes an empty string; proID goes in as 6225 only when it is
        // given, as it is by onSuccess.
        packet.params.put("1800", callArg == null ? "" : callArg);
        if (proID != null) {
            packet.params.put("6225", proID);
        }
        // Kept in submitRequest so that handleResponse can tell this reply from a document fetch.
        submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    /** A document of type 0 is fetched from the trade server (12378) and shown. */
    public void handleItem(SignItem item) {
        // Sends the document's value as 1868, with the same protocol url and call argument as the
        // signature.
        RequestPacket packet = TradeManager.createPacket("12378");
        packet.params.put("1864", Functions.safeString(protocolUrl));
        packet.params.put("1868", item.value == null ? "" : item.value);
        packet.params.put("1800", callArg == null ? "" : callArg);
        // Only the latest fetch is tracked; a reply to an earlier one no longer matches
        // signRequest and is ignored.
        signRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(signRequest);
        sendRequest(signRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).getMessage();
        // Invalid packets and replies to other requests stop here.
        if (!DataPacket.isValid(data, this) || (request != signRequest && request != submitRequest)) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(data.payload);
        if (!reply.isOk()) {
            promptTrade(reply.getMessage());
        } else if (request == signRequest) {
            // A document reply shows its 1208 text in a prompt, while a signature reply goes
            // through showMessage with true instead.
            promptTrade(reply.getValue(0, "1208"));
        } else {
            showMessage(reply.getValue(0, "1208"), true);
        }
    }

    @Override
    public void onError(String message) {
        // A null message shows nothing.
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void onTimeout() {
        // A timeout of the suitability check shows this fixed message and sends nothing.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onSuccess(String proID) {
        // Passes the flow's code on as 6225 in the signature; this path does not check signStep.
        submitSelected(proID);
    }
}
