/*
 * Shows a numbered list of order-transfer actions and opens the matching screen when a row is
 * tapped. init takes the labels from the OrderTransferMenu string array unless menuItems is
 * already set, puts each one's 1-based position and a dot in front of it, and gives the array to
 * MenuAdapter for display. init also copies a boolean extra into flagExtra. ItemClickListener
 * passes the tapped row's text through CommonHelper.substringAfterIndex and compares the result
 * with six label resources. On a match it starts one of three activities with a bundle holding the
 * label, a screenId and flagExtra, so the array entries must match those resources as text.
 */
package com.android.dazhihui.ui.delegate.screen.pribera;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The header and the list both call back into this activity: the header through OnChildClick, and
 * the list rows through ItemClickListener.
 */
public class OrderTransferMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header = null;
    /**
     * Null until init runs. After init it holds the prefixed labels that the adapter shows.
     */
    public String[] menuItems = null;
    /**
     * Stays false unless the launching intent has extras. Every screen started from this menu
     * receives it under the same empty key.
     */
    public boolean flagExtra = false;

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen, and any other tag is ignored. The method
        // returns false on both paths.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        // The title is left empty, so only the header style and listener take effect here.
        params.title = "";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader titleview) {
        this.header = titleview;
    }

    @Override
    public void init(Bundle state) {
        super.init(state);
        setContentView(R.layout.trademenu_layout);
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.setup(this, this);
        ListView tradeListView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // An array set before init is kept as it is; only a null field is filled from resources.
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.OrderTransferMenu);
        }
        this.menuItems = this.menuItems;
        // Rewrites the array in place, so the adapter and the click handler see the prefixed text;
        // for example, label "X" at index 0 becomes "1.X".
        for (int i = 0; i < this.menuItems.length; i++) {
            StringBuilder append = new StringBuilder().append(i + 1);
            this.menuItems[i] = append.append(".").toString() + this.menuItems[i];
        }
        tradeListView.setAdapter(new MenuAdapter(this, this.menuItems));
        tradeListView.setOnItemClickListener(new ItemClickListener());
        // Without extras, flagExtra keeps its default of false.
        if (getIntent().getExtras() != null) {
            this.flagExtra = getIntent().getExtras().getBoolean("");
        }
    }

    /**
     * Holds the label array that init passed in and shows one label per row; the position doubles
     * as the item id.
     */
    public class MenuAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public String[] items;

        public MenuAdapter(Context context, String[] items) {
            this.inflater = null;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered. The ViewHolder stored
            // in the view's tag then saves a findViewById call on each reuse.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.ui_expandable_child3, (ViewGroup) null);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.child_tv);
                ImageView imageview = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The label is set on every call, so a recycled row never keeps the text of its
            // earlier position.
            viewHolder.label.setText(this.items[position]);
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row's displayed text rather than the position, so the branch chosen
            // depends on the label content and not on where it sits in the list.
            String indexStr = CommonHelper.substringAfterIndex(((TextView) view.findViewById(R.id.child_tv)).getText().toString(), "", 1);
            Resources resources = OrderTransferMenu.this.getResources();
            // Every launched screen gets the derived label under "name", whichever branch runs.
            Bundle bundle = CommonHelper.stringBundle("name", indexStr);
            // The first two branches open PribeRaFragmentActivity with extra mark fields. They
            // differ only in screenId, 2 or 3.
            if (indexStr.equals(resources.getString(R.string.PribeRaMenu_DJMR))) {
                bundle.putInt("screenId", 2);
                bundle.putInt("id_Mark", 11146);
                bundle.putInt("mark_type", 2);
                bundle.putString("name_Mark", indexStr);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
            } else if (indexStr.equals(resources.getString(R.string.PribeRaMenu_DJMC))) {
                bundle.putInt("screenId", 3);
                bundle.putInt("id_Mark", 11146);
                bundle.putInt("mark_type", 2);
                bundle.putString("name_Mark", indexStr);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(PribeRaFragmentActivity.class, bundle);
            } else if (indexStr.equals(resources.getString(R.string.PribeRaMenu_CJQRMR))) {
                // These two go to OrderConfirmEntrust with screenId 4 or 5 and no mark fields.
                bundle.putInt("screenId", 4);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(OrderConfirmEntrust.class, bundle);
            } else if (indexStr.equals(resources.getString(R.string.PribeRaMenu_CJQRMC))) {
                bundle.putInt("screenId", 5);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(OrderConfirmEntrust.class, bundle);
            } else if (indexStr.equals(resources.getString(R.string.PribeRaMenu_HBCJQRMR))) {
                // These two go to OrderWithEachOtherEntrust with screenId 6 or 7. A label matching
                // none of the six resources starts nothing.
                bundle.putInt("screenId", 6);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
            } else if (indexStr.equals(resources.getString(R.string.PribeRaMenu_HBCJQRMC))) {
                bundle.putInt("screenId", 7);
                bundle.putBoolean("", OrderTransferMenu.this.flagExtra);
                OrderTransferMenu.this.startActivity(OrderWithEachOtherEntrust.class, bundle);
            }
        }
    }
}
