/*
 * RecyclerView adapter that shows rows of eight strings in the trade_entrust_cc_item layout and
 * gives all eight columns of a row that row's color. setData replaces both vectors and rebinds the
 * list. Taps are forwarded to an AdapterView-style listener. The rows and colors vectors are read
 * at the same position, so colors needs at least as many entries, and each row array needs at
 * least eight.
 */
package app.trade.stockview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

import java.util.Vector;

public class EntrustAdapter extends RecyclerView.Adapter<EntrustAdapter.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * Stays null until setData is called. getItemCount reads its size.
     */
    public Vector<String[]> rows;
    public Vector<Integer> colors;
    /**
     * Optional. Taps do nothing while it is null.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public EntrustAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(Vector<String[]> data, Vector<Integer> textColors) {
        rows = data;
        colors = textColors;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bound position is stored on the holder. The click handler made in onCreateViewHolder
        // then reports the row this view shows now, not the row it was first created for.
        holder.position = position;
        holder.column1.setText(rows.get(position)[0]);
        holder.column2.setText(rows.get(position)[1]);
        holder.column3.setText(rows.get(position)[2]);
        holder.column4.setText(rows.get(position)[3]);
        holder.column5.setText(rows.get(position)[4]);
        holder.column6.setText(rows.get(position)[5]);
        holder.column7.setText(rows.get(position)[6]);
        holder.column8.setText(rows.get(position)[7]);
        holder.column1.setTextColor(colors.get(position));
        holder.column2.setTextColor(colors.get(position));
        holder.column3.setTextColor(colors.get(position));
        holder.column4.setTextColor(colors.get(position));
        holder.column5.setTextColor(colors.get(position));
        holder.column6.setTextColor(colors.get(position));
        holder.column7.setTextColor(colors.get(position));
        holder.column8.setTextColor(colors.get(position));
        // The size is set to 14sp on every bind, overriding whatever size the layout gives.
        holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View newView = inflater.inflate(R.layout.trade_entrust_cc_item, parent, false);
        ViewHolder result = new ViewHolder(newView);
        // The lambda reads result.position at click time. The listener receives a null parent and
        // the item view's id as its id argument.
        newView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, newView, result.position, newView.getId());
        });

        return result;
    }

    /**
     * Holds the eight column TextViews and the divider, looked up once per inflated item, plus the
     * position last bound to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;
        public TextView column5;
        public TextView column6;
        public TextView column7;
        public TextView column8;
        public View divider;
        public ViewHolder(View v) {
            super(v);
            column1 = v.findViewById(R.id.tv_1);
            column2 = v.findViewById(R.id.tv_2);
            column3 = v.findViewById(R.id.tv_3);
            column4 = v.findViewById(R.id.tv_4);
            column5 = v.findViewById(R.id.tv_5);
            column6 = v.findViewById(R.id.tv_6);
            column7 = v.findViewById(R.id.tv_7);
            column8 = v.findViewById(R.id.tv_8);
            divider = v.findViewById(R.id.v);
        }
    }
}
