/*
 * Builds one card view per item from its field map for a card stack. getView inflates a new layout
 * on each call with no view reuse. It puts the first column's value in the account text and
 * appends one line per remaining column to the first detail layout. Columns come from keys when
 * set, otherwise from the item's field names in sorted order, and titles label the lines by the
 * same index.
 */
package app.cardstack.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.cardstack.CardStackView;
import com.meetsl.scardview.SCardView;

import app.format.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class CardStackAdapter extends BaseListAdapter<CardStackAdapter.CardItem> {
    public Context context;


    public ArrayList<CardItem> items = new ArrayList<>();
    /**
     * Indexed like the columns; titles[0] is never shown, since column 0 carries no label.
     */
    public String[] titles;

    public String[] labels;
    /** The field of each column, beside its title. */
    public String[] keys;

    public CardStackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public class CardViewHolder extends CardStackView.ViewHolder {
        public TextView accountText,remarkText;
        public LinearLayout detailLayout1, detailLayout2;
        public SCardView cardView;
        public ImageView remarkImage;

        public CardViewHolder(View view) {
            super(view);

            cardView = (SCardView) view.findViewById(R.id.card_item);
            accountText = (TextView) view.findViewById(R.id.tv_account);
            remarkText = (TextView) view.findViewById(R.id.tv_bz);
            remarkImage = (ImageView) view.findViewById(R.id.img_bz);
            detailLayout1 = (LinearLayout) view.findViewById(R.id.ll_show1);
            detailLayout2 = (LinearLayout) view.findViewById(R.id.ll_show2);
        }
    }

    /** A card: the first column in large, the others a line each as "title: value". */
    @Override
    public View getView(int position, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout params resolve against it without
        // adding the view.
        View view = LayoutInflater.from(context).inflate(R.layout.capital_account_card_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        Hashtable<String, String> fields = getItem(position).fields;
        // Sorting gives a stable order over the Hashtable's unordered keys; fields {b, a, c} yield
        // columns a, b, c, so a's value becomes the account text.
        String[] columns = keys != null ? keys : new java.util.TreeSet<>(fields.keySet()).toArray(new String[0]);
        for (int i = 0; i < columns.length; i++) {
            // A column the item lacks shows as an empty value.
            String value = fields.containsKey(columns[i]) ? fields.get(columns[i]) : "";
            if (i == 0) {
                holder.accountText.setText(value);
                continue;
            }
            TextView line = new TextView(context);
            // Falls back to the column name when titles is null or too short; two titles with
            // three columns label the third line by its key.
            line.setText((titles != null && i < titles.length ? titles[i] : columns[i]) + ": " + value);
            holder.detailLayout1.addView(line);
        }
        return view;
    }

    public class CardItem {
        public Hashtable<String, String> fields;

    }
}
