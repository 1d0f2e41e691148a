package app.cardstack.view;

import android.content.Context;
import android.view.View;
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
    public String[] titles;

    public String[] labels;

    public CardStackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inner non-static class, so each holder holds a reference to its adapter and is created
     * through one.
     */
    public class CardViewHolder extends CardStackView.ViewHolder {
        public TextView accountText,remarkText;
        public LinearLayout detailLayout1, detailLayout2;
        public SCardView cardView;
        public ImageView remarkImage;

        public CardViewHolder(View view) {
            super(view);

            // The card layout must contain these ids; a missing id leaves its field null, and a
            // view of another type throws ClassCastException.
            cardView = (SCardView) view.findViewById(R.id.card_item);
            accountText = (TextView) view.findViewById(R.id.tv_account);
            remarkText = (TextView) view.findViewById(R.id.tv_bz);
            remarkImage = (ImageView) view.findViewById(R.id.img_bz);
            detailLayout1 = (LinearLayout) view.findViewById(R.id.ll_show1);
            detailLayout2 = (LinearLayout) view.findViewById(R.id.ll_show2);
        }
    }

    public class CardItem {
        /**
         * Hashtable rejects null keys and values.
         */
        public Hashtable<String, String> fields;

    }
}
