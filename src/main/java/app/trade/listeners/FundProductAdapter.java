package app.trade.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.FormatUtils;
import app.trade.ActionHandler;
import app.trade.TradeRecord;
import app.trade.packet.RequestPacket;

import java.util.ArrayList;

/**
 * A fund product list: one card a record, its first expandCount columns as "label:  value" lines
 * (the value under iconKey with iconResId beside it when showIcon), and below them the button bar
 * buttonLayoutRes, whose buttons buttonIds report the record and the button to actionHandler
 * (ActionClickListener).
 */
public class FundProductAdapter extends RecyclerView.Adapter<FundProductAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final LinearLayout lines;

        public Holder(View card, LinearLayout lines) {
            super(card);
            this.lines = lines;
        }
    }

    public final Context context;
    public final ArrayList<TradeRecord> records = new ArrayList<>();
    public String[] labels;
    public String[] keys;
    public int expandCount;
    /** The columns a card shows when expandCount is not set (the OTC menu's entrust list: 8). */
    public int columnCount;
    public String iconKey;
    public int iconResId;
    public boolean showIcon;
    public int buttonLayoutRes;
    public int[] buttonIds;
    public ActionHandler actionHandler;
    /** The trade screen a row's confirm points at its stock (DialogConfirmListener: a TradeCommonStock2). */
    public Object stockScreen;
    /** The OTC list's handler, whose screen a row's redeem opens OtcRedeem from (OtcRedeemClickListener). */
    public Object listener;
    /** The kind of list the screen shows in it (13: the financial holdings). */
    public int showType;

    public FundProductAdapter(Context context) {
        this.context = context;
    }

    public void setColumns(String[] labels, String[] keys) {
        this.labels = labels;
        this.keys = keys;
    }

    /** setColumns under the name the OTC menu calls. */
    public void setFieldNames(String[] labels, String[] keys) {
        setColumns(labels, keys);
    }

    /** Puts the reply's rows in from position start (a later page after the ones loaded). */
    public void appendData(RequestPacket packet, int start) {
        while (records.size() > start) {
            records.remove(records.size() - 1);
        }
        for (int i = 0; i < packet.getRowCount(); i++) {
            TradeRecord record = new TradeRecord();
            record.values.putAll(packet.rows[i]);
            records.add(record);
        }
        notifyDataSetChanged();
    }

    /** appendData under the name the financial home calls. */
    public void addData(RequestPacket packet, int start) {
        appendData(packet, start);
    }

    /** appendData under the name the OTC menu calls. */
    public void setData(RequestPacket packet, int start) {
        appendData(packet, start);
    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    /** Empties the list before the OTC menu loads its entrusts again from the first. */
    public void refresh() {
        clear();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        card.addView(lines);
        if (buttonLayoutRes != 0) {
            card.addView(LayoutInflater.from(context).inflate(buttonLayoutRes, card, false));
        }
        return new Holder(card, lines);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TradeRecord record = records.get(position);
        holder.lines.removeAllViews();
        int shown = expandCount > 0 ? expandCount : columnCount;
        int count = keys == null ? 0 : Math.min(shown > 0 ? shown : keys.length, keys.length);
        for (int i = 0; i < count; i++) {
            TextView line = new TextView(context);
            line.setText(labels[i] + ":  " + FormatUtils.emptyToDash(record.values.get(keys[i])));
            if (showIcon && keys[i].equals(iconKey)) {
                line.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
            }
            holder.lines.addView(line);
        }
        if (buttonIds != null) {
            for (int id : buttonIds) {
                View button = holder.itemView.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(new ActionClickListener(this, record));
                }
            }
        }
    }
}
