/*
 * Shows the credit account's debt figures as a two-column list of names and values. `init` builds
 * a table of field codes and display names, finds the rows that start each section, and sends a
 * single query if the user is logged in. `handleResponse` accepts only that query's reply and
 * fills `valueMap` with one value per code. It then turns section 1 into rows through `getSection`
 * and gives them to `DebtAdapter`. `valueMap`, `table` and `positions` are shared between these
 * steps, so `getSection` only gives values after a successful reply.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.core.main.ui.trade.screen.margin.DebtTitleAdapter;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.client.core.ui.widget.indicator.navigator.CommonNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信用交易—负债查询
 */

public class MarginCaptialDebtQuiry extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Maps each field code in column 0 of `table` to the text taken from the last successful
     * reply; codes missing from the reply map to an empty string.
     */
    public HashMap<String, String> valueMap;
    /**
     * 列表数据
     */
    public String[][] table;
    /**
     * Receives a new `DebtAdapter` on every successful reply.
     */
    public ListView listView;

    /**
     * Display names from the first array returned by `PriceFormat.getColumns`; index i matches
     * `codes[i]`.
     */
    public String[] names;

    /**
     * Field codes from the second array; they are the keys looked up in the reply and in
     * `valueMap`.
     */
    public String[] codes;
    /**
     * 各段落对应的位置
     */
    public ArrayList<Integer> positions;

    /**
     * Display names of the section marker rows, in the same order as `positions`.
     */
    public ArrayList<String> labels;
    //标题
    public DzhHeader header;
    //顶部菜单
    public MagicIndicator magicIndicator;
    /**
     * Kept so that `handleResponse` can ignore replies to any other request.
     */
    public ValidationRequest request;

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag set by `DzhHeader` tells which header control was clicked; tag 0 closes the
        // screen and every tag reports the click as handled.
        int type2 = (Integer) v.getTag();

        switch (type2) {
            case 0:
                MarginCaptialDebtQuiry.this.finish();
                return true;
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.type = 40;
        headerParams.title = "";
        headerParams.listener = this;
    }

    @Override
    public void changeLookFace(LookFace theme) {
        super.changeLookFace(theme);

        header.applyLookFace();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.margin_captial_debt_quiry);
        //建列表
        valueMap = new HashMap<String, String>();
        positions = new ArrayList<Integer>();

        labels = new ArrayList<String>();
        String[][] temp = PriceFormat.getColumns("");
        names = temp[0];
        codes = temp[1];
        // Each row is {code, name}, so `getSection` reads names from column 1 and looks up values
        // by column 0.
        table = new String[names.length][2];
        for (int i = 0; i < names.length; i++) {
            table[i][0] = codes[i];
            table[i][1] = names[i];
        }
        //获取菜单项的位置
        String head = "";
        // A row whose code equals the expected marker starts a section; the expected marker then
        // moves to the next integer as text, so markers are only found in ascending order and each
        // is recorded once.
        for (int i = 0; i < names.length; i++) {
            if (table[i][0].equals(head)) {
                labels.add(table[i][1]);
                positions.add(i);
                head = String.valueOf(Integer.parseInt(head) + 1);
            }
        }
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        listView = (ListView) findViewById(R.id.ListView);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new DebtTitleAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        // With no login no query is sent, so the list stays empty.
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createRequest("");
            packet.params.put("","");
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(packet.build());
            request=new ValidationRequest(packets);
            registRequestListener(request);
            sendRequest(request,true);
        }
    }

    /**
     * 取第 index 段（从 1 开始）的名称与数值
     */
    public final String[][] getSection(int index) {
        int count = positions.size();
        // Sections are numbered from 1; an out-of-range index, or a table with no markers, gives
        // null, which `DebtAdapter` shows as an empty list.
        if (index < 1 || index - 1 >= count) return null;
        int begin = positions.get(index - 1);
        int end;
        // The last section runs to the end of the table; the others stop at the next marker.
        // Example: with positions [0, 4] and 9 rows, section 1 covers rows 1–3 and section 2
        // covers rows 5–8. Marker rows are never included.
        if (index >= count) end = table.length;
        else end = positions.get(index);
        String[][] array = new String[end - begin - 1][2];
        for (int i = 0; i < array.length; i++) {
            array[i][0] = table[begin + i + 1][1];
            array[i][1] = valueMap.get(table[begin + i + 1][0]);
        }
        return array;
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        // An error is shown only while this activity is in front, so a reply that arrives after
        // the user has left raises no dialog.
        if (this != AppContext.getInstance().getCurrentActivity()) {
            return;
        }
        promptRequestError(9);
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (this != AppContext.getInstance().getCurrentActivity()) {
            return;
        }
        promptRequestError(1);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the reply to the debt query is handled here; the base class still sees every
        // response.
        if (request == this.request) {
            ResponsePacket packet = (ResponsePacket) response;
            DataPacket data = packet.message;
            // A failed connection check ends handling before the payload is parsed.
            if (!DataPacket.checkConnected(data, this)) {
                promptTrade("");
                return;
            }
            RequestPacket packet1 = RequestPacket.parse(data.payload);
            if (!packet1.isSuccess())
                promptTrade(packet1.getMessage());
            else {
                if (table != null) {
                    String text;
                    // The map is cleared first so that values from an earlier reply cannot remain
                    // for codes that are now missing.
                    valueMap.clear();
                    for (int i = 0; i < table.length; i++) {
                        if (packet1.getValue(0, table[i][0]) == null)
                            text = "";
                        else
                            text = packet1.getValue(0, table[i][0]);
                        // For this broker id, values of the listed codes get extra text appended
                        // before they are stored.
                        if (AppConfig.getBrokerId() == 8702) {
                            if ("".equals(table[i][0]) || "".equals(table[i][0])
                                    || "".equals(table[i][0]))
                                text = CommonHelper.concatTexts(text, "");
                        }
                    valueMap.put(table[i][0], text);
                    }
                }
                // Only the first section is shown.
                String[][] strings = getSection(1);
                DebtAdapter adapter = new DebtAdapter(this, strings);
                listView.setAdapter(adapter);

            }
        }
    }


    /**
     * Binds {name, value} rows to `credit_adapter_layout`; a null row or null cell leaves the
     * recycled view's text as it was.
     */
    public class DebtAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public String[][] rows;

        public DebtAdapter(Context context, String[][] rows) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows != null ? rows.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return rows != null ? rows[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New row views keep their holder in the view tag, so a recycled `convertView` skips
            // the `findViewById` lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.credit_adapter_layout, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            if (rows[position] != null) {
                String name = rows[position][0];
                String data = rows[position][1];
                if (name != null) {
                    holder.nameView.setText(name);
                    try {
                        // The name shrinks uniformly from 16 down to 1 in steps of 1, unit 2 (sp),
                        // so long labels fit; any exception from this setup is caught, and the row
                        // still shows its plain text.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 1, 16, 1, 2);
                    } catch (Exception e) {
                    }
                }
                if (data != null) holder.dataView.setText(data);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView dataView;
        }
    }
}
