/*
 * Builds a structured fund split-or-merge order screen from held fund rows passed in the intent
 * extras, lays out its views in code, and sends at most one order per confirmation. init reads the
 * operation and column positions and copies the parent rows as split choices. It reduces the child
 * rows to one merge choice per parent code, then builds the drop list and the confirm popup. The
 * text in selectedText is the shared state: selectedRow looks the chosen fund up by that text, and
 * reload turns the row plus the entered count into a request. reload sends only while the
 * confirmed flag is set and clears it as it sends, so one confirmation gives at most one request.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import c.a.b.w.b.f.structuredfund.SplitMergeConfirmListener;
import c.a.b.w.b.f.structuredfund.SplitMergeItemClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The structured fund split ("chaifen": a parent fund into its classes) or merge ("hebing": the
 * classes back into the parent) page. The capital page hands over the held rows ("fundmother",
 * "fundson") and the columns of their code, name, account type, parent code and name, held count
 * and account. The fund is picked from a drop list; confirming the popup sends the order (22030,
 * 1026 0 split, 1 merge) with the count entered.
 */
public class StructuredFundSplitOrMerge extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public static final String SPLIT_MERGE_FUNCTION = "22030";

    public DzhHeader header;
    public String operation;
    public List<String[]> splitItems = new ArrayList<>();
    public List<String[]> mergeItems = new ArrayList<>();
    /**
     * Column of a split row that selectedText shows and that selectedRow matches against; init
     * sets it to codePos.
     */
    public int columnIndex;
    public int codePos;
    public int codeNamePos;
    public int accountTypePos;
    public int motherCodePos;
    public int motherNamePos;
    public int havePos;
    public int accountCodePos;
    public TextView selectedText;
    public ImageView arrowButton;
    public View listLayout;
    public TextView detailText;
    public View hintLayout;
    public EditText countEdit;
    public boolean dropDownOpen;
    public PopupWindow dropPopup;
    public PopupWindow confirmPopup;
    public TextView confirmText;
    public ValidationRequest orderRequest;
    /** Set by the confirm popup: the next reload sends the order. */
    private boolean confirmed;

    /**
     * Static entry that lets other classes set the private confirmed flag; it returns the value
     * passed in so the caller can use it inline.
     */
    public static boolean setFlag(StructuredFundSplitOrMerge page, boolean flag) {
        page.confirmed = flag;
        return flag;
    }

    @Override
    public boolean OnChildClick(View view) {
        // A header child tagged 0 closes the page; the method always returns false.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        // Only "hebing" gives the merge title; any other value, including the default "chaifen",
        // gives the split title.
        params.title = "hebing".equals(operation) ? getString(R.string.StructuredFundMenu_JJHB) : getString(R.string.StructuredFundMenu_JJFC);
        params.clickListener = this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Missing extras become an empty bundle, so every read below falls back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        operation = extras.getString("tag", "chaifen");
        // The positions are column indexes into each passed row; with no extras the code is column
        // 3, name 4, account type 5, parent code 1, parent name 2, held count 8 and account 0.
        codePos = extras.getInt("codePos", 3);
        codeNamePos = extras.getInt("codeNamePos", 4);
        accountTypePos = extras.getInt("accountTypePos", 5);
        motherCodePos = extras.getInt("motherCodePos", 1);
        motherNamePos = extras.getInt("motherNamePos", 2);
        havePos = extras.getInt("havePos", 8);
        accountCodePos = extras.getInt("accountCodePos", 0);
        columnIndex = codePos;
        // Unchecked casts; a missing key gives null and leaves that choice list empty.
        Vector<String[]> mothers = (Vector<String[]>) extras.getSerializable("fundmother");
        Vector<String[]> sons = (Vector<String[]>) extras.getSerializable("fundson");
        if (mothers != null) {
            splitItems.addAll(mothers);
        }
        if (sons != null) {
            // one merge choice a parent fund: {parent code, parent name, account type, account}
            for (String[] son : sons) {
                // Deduplicates by parent code: two child rows that both carry parent code X in
                // column 1 give one merge entry, built from the first of them, so the later row's
                // account type and account are not kept.
                if (indexOfMerge(son[motherCodePos]) < 0) {
                    mergeItems.add(new String[]{son[motherCodePos], son[motherNamePos], son[accountTypePos], son[accountCodePos]});
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        LinearLayout pickRow = new LinearLayout(this);
        selectedText = new TextView(this);
        pickRow.addView(selectedText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        arrowButton = new ImageView(this);
        arrowButton.setBackgroundResource(R.drawable.fund_cancle);
        pickRow.addView(arrowButton);
        root.addView(pickRow);
        detailText = new TextView(this);
        // listLayout and detailText are the same view; it starts invisible and is shown only when
        // a fund is preselected at the end of init.
        listLayout = detailText;
        listLayout.setVisibility(View.INVISIBLE);
        root.addView(detailText);
        TextView hint = new TextView(this);
        hint.setText("请选择基金");
        hintLayout = hint;
        root.addView(hint);
        countEdit = new EditText(this);
        countEdit.setHint("份额");
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(countEdit);
        Button submit = new Button(this);
        submit.setText(getString(R.string.confirm));
        root.addView(submit);
        setContentView(root);
        header.setup(this, this);

        ListView dropList = new ListView(this);
        ArrayList<String> labels = new ArrayList<>();
        // Labels are built in the order of the list they come from, so drop list position i
        // matches entry i; with the default columns a split label is row[3] + " " + row[4], and a
        // merge label is parent code + " " + parent name.
        for (String[] item : "hebing".equals(operation) ? mergeItems : splitItems) {
            labels.add("hebing".equals(operation) ? item[0] + " " + item[1] : item[columnIndex] + " " + item[codeNamePos]);
        }
        dropList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        dropList.setOnItemClickListener(new SplitMergeItemClickListener(this));
        // The last argument makes the popup focusable, so a touch outside dismisses it.
        dropPopup = new PopupWindow(dropList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View.OnClickListener openDrop = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownOpen = true;
                dropPopup.showAsDropDown(selectedText);
            }
        };
        selectedText.setOnClickListener(openDrop);
        arrowButton.setOnClickListener(openDrop);

        LinearLayout confirmLayout = new LinearLayout(this);
        confirmLayout.setOrientation(LinearLayout.VERTICAL);
        confirmText = new TextView(this);
        confirmLayout.addView(confirmText);
        Button confirmButton = new Button(this);
        confirmButton.setText(getString(R.string.confirm));
        confirmButton.setOnClickListener(new SplitMergeConfirmListener(this));
        confirmLayout.addView(confirmButton);
        confirmPopup = new PopupWindow(confirmLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        confirmPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check goes through selectedRow, so a choice counts only if selectedText
                // holds a code among the current choices; nothing is sent here, the popup only
                // shows the choice and the count.
                if (selectedRow() == null || countEdit.length() == 0) {
                    promptTrade("请选择基金并输入份额");
                    return;
                }
                confirmText.setText(selectedText.getText() + "\n份额: " + countEdit.getText());
                confirmPopup.showAtLocation(v, android.view.Gravity.CENTER, 0, 0);
            }
        });
        // Preselection compares "scodeMother" with a merge entry's parent code or a split row's
        // parent code column; on a match, selectedText shows the merge parent code or the split
        // row's own code, and because the loop never breaks the last match wins.
        String given = extras.getString("scodeMother");
        if (given != null) {
            for (int i = 0; i < labels.size(); i++) {
                if (given.equals("hebing".equals(operation) ? mergeItems.get(i)[0] : splitItems.get(i)[motherCodePos])) {
                    selectedText.setText("hebing".equals(operation) ? mergeItems.get(i)[0] : splitItems.get(i)[columnIndex]);
                    listLayout.setVisibility(View.VISIBLE);
                    hintLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Linear search returning the first index whose parent code equals the argument, or -1; init
     * uses it to deduplicate and selectedRow uses it to resolve a merge choice.
     */
    public final int indexOfMerge(String code) {
        for (int i = 0; i < mergeItems.size(); i++) {
            if (mergeItems.get(i)[0].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the fund shown as chosen: its account type and account, its code. */
    public final String[] selectedRow() {
        // The lookup uses the displayed text, so any text that is not exactly a code (empty, or a
        // full "code name" label) gives null.
        String code = selectedText.getText().toString();
        if ("hebing".equals(operation)) {
            int i = indexOfMerge(code);
            // For a merge, the result is built from columns 2 and 3 of the merge entry: {account
            // type, account, parent code}.
            return i < 0 ? null : new String[]{mergeItems.get(i)[2], mergeItems.get(i)[3], code};
        }
        for (String[] row : splitItems) {
            // For a split, the first row whose code column equals the text is used, and its fields
            // are read through the configured positions.
            if (row[columnIndex].equals(code)) {
                return new String[]{row[accountTypePos], row[accountCodePos], code};
            }
        }
        return null;
    }

    /** Sends the order the confirm popup confirmed. */
    public void reload() {
        String[] row = selectedRow();
        // When the row is missing or trading is not logged in, the method returns without touching
        // confirmed.
        if (!confirmed || row == null || !TradeManager.isLoggedIn()) {
            return;
        }
        // The flag is cleared before sending, so a second reload without a new confirmation sends
        // nothing.
        confirmed = false;
        RequestPacket packet = TradeManager.createPacket(SPLIT_MERGE_FUNCTION);
        // The packet fields are the row's account type and account, the fund code (the parent code
        // when merging), the count as typed, and the direction: "1" for merge, "0" for split.
        packet.fields.put("1021", row[0]);
        packet.fields.put("1019", row[1]);
        packet.fields.put("1036", row[2]);
        packet.fields.put("1040", countEdit.getText().toString());
        packet.fields.put("1026", "hebing".equals(operation) ? "1" : "0");
        orderRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        registRequestListener(orderRequest);
        sendRequest(orderRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Only the answer to the current orderRequest is handled; data is checked for null before
        // checkConnected is called.
        if (request == orderRequest && data != null && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (result.isSuccess()) {
                // The count is cleared only on success, so after a failure it stays for a retry.
                countEdit.setText("");
                showMessage("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
            } else {
                promptTrade(result.getErrorMessage());
            }
        }
    }
}
