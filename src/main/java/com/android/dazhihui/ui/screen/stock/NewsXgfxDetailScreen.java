/*
 * Shows the fields of one share-issue record as a two-column list. init reads a string extra and,
 * when it is non-empty, sends it as the label of a MapRequest. handleResponse accepts only the
 * reply to that request. It decodes the reply as UTF-8 JSON and appends each top-level key/value
 * pair to items, then refreshes the adapter. The adapter renders each pair as a row, taking the
 * label from DetailField.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.stock.chart.detail.IpoHeaderCallback;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsXgfxDetailScreen extends BaseActivity {

    public MapRequest request;
    public String detailJson = "";

    /**
     * Each entry is a {JSON key, value text} pair. Entries are only appended, by handleResponse,
     * in the order the JSON keys iterate.
     */
    public List<String[]> items = new ArrayList<>();
    public BaseAdapter adapter = new BaseAdapter(){
        @Override
        public int getCount() {
            if(items == null){
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = NewsXgfxDetailScreen.this.getLayoutInflater().inflate(R.layout.xgfx_detail_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.keyName);
                holder.valueView = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String[] item = items.get(position);
            if(item == null || item.length < 2){
                return null;
            }

            // Look up the display label for the JSON key; unknown keys show an empty label
            String key = item[0];
            String name = "";
            // Scans every DetailField constant for each row shown. For example, key "sprice" stops
            // at the sprice constant and yields the label 发行价.
            for(DetailField field : DetailField.values()){
                if(field.key.equals(key)){
                    name = field.label;
                    break;
                }
            }

            holder.nameView.setText(name);
            holder.valueView.setText(item[1]);
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView valueView;
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.xgfx_detail_screen);

        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null. TextUtils.isEmpty below treats null
        // and "" alike, so no request is sent and the list stays empty.
        if (intent != null) {
            detailJson = intent.getStringExtra("DETAIL_JSON");
        }

        ListView listView = (ListView)findViewById(R.id.mList);
        listView.setAdapter(adapter);

        DzhHeader header = (DzhHeader) findViewById(R.id.customHeader);
        header.create(this, new IpoHeaderCallback(this));

        if (!TextUtils.isEmpty(detailJson)) {
            request = new MapRequest();
            request.label = detailJson;
            // The listener is registered before sendRequest, so the reply can be delivered to
            // handleResponse.
            registRequestListener(request);
            sendRequest(request);
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {

    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Compares by identity, so responses to any other request are ignored.
        if (this.request != request) {
            return;
        }
        // Assumes the matching response is a BinaryResponse. Any other response type would throw
        // ClassCastException here.
        BinaryResponse binaryResponse = (BinaryResponse) response;
        byte[] binaries = binaryResponse.bytes;
        String word = null;
        try {
            word = new String(binaries, "UTF-8");
            Functions.log("content: " + word);
            try{
                JSONObject json = new JSONObject(word);
                // Each top-level key becomes one row. getString also turns non-string values into
                // text, so a numeric 12.5 is stored as "12.5".
                Iterator<String> iterator = json.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    String result = json.getString(key);
                    String[] item = new String[] { key, result };
                    items.add(item);
                    Functions.log("result: " + result);
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }catch (JSONException e){
                Functions.log("===d: Error Response.");
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void handleTimeout(Requestable request) {

    }

    /**
     * Maps response keys to display labels. In every constant the key equals the constant's name.
     * Some labels repeat: fxfy and ipocost both show 发行费用.
     */
    public enum DetailField {
        aipe("aipe", "发行前市盈率"),
        bipe("bipe", "发行后市盈率"),
        djzjhj("djzjhj", "合计冻结资金(亿元)"),
        exchang2("exchang2", "市场信息"),
        fxfy("fxfy", "发行费用"),
        gpdm("gpdm", "股票代码"),
        gpdmqc("gpdmqc", "股票代码全称"),
        gpmc("gpmc", "股票名称"),
        id("id", "新股编号"),
        ipocost("ipocost", "发行费用"),
        ipofund("ipofund", "募资(亿元)"),
        ldate("ldate", "上市日"),
        offtfund("offtfund", "网下冻结资金(亿元)"),
        ofnum("ofnum", "网下发行量(万股)"),
        ofpnummax("ofpnummax", "网下拟配售数量上限"),
        ofpnummin("ofpnummin", "网下拟配售数量下限"),
        oipsdate("oipsdate", "网上申购日"),
        olaccpmax("olaccpmax", "上限"),
        olftfund("olftfund", "网上冻结资金(亿元)"),
        oliratio("oliratio", "中签率(%)"),
        olnum("olnum", "网上发行量(万股)"),
        olpimax("olpimax", "网上拟发行数量上限"),
        olpimin("olpimin", "网上拟发行数量下限"),
        olranndate("olranndate", "中签号公布日"),
        olratioanndate("olratioanndate", "中签率公布日"),
        olthawdate("olthawdate", "网上申购款解冻日"),
        pcode("pcode", "申购代码"),
        pnummax("pnummax", "拟发行数量上限"),
        pnummin("pnummin", "拟发行数量下限"),
        refundofpdate("refundofpdate", "网下配售申购资金退款日"),
        snum("snum", "发行量总额(万股)"),
        sprice("sprice", "发行价"),
        srzd("srzd", "首日涨跌"),
        sxje("sxje", "所需金额"),
        sxzh("sxzh", "所需账户"),
        sxzj("sxzj", "上限资金");

        public String key;
        public String label;
        DetailField(String key, String label){
            this.key = key;
            this.label = label;
        }
    }

}
