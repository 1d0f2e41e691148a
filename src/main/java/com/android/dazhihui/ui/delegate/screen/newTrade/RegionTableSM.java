/*
 * Lets the user pick a branch in two steps: a left list of zones taken from the Regions parcel in
 * the intent, and a right list of the branches in the chosen zone. The fields selectedZone and
 * selectedItem index into regions.zones and that zone's items, while each adapter keeps its own
 * highlighted position. Tapping a named branch fills resultBundle with its code and name and
 * enables the confirm button. Confirming adds the caller's flags, hands the bundle to the
 * WebNavigator singleton, sets result code 2 and closes the screen. Without a non-empty Regions
 * extra, both lists stay empty and no list or button listeners are attached.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.web.WebNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.RegionItem;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.RegionZone;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.List;

/**
 * 地区表，营业部地点
 */
public class RegionTableSM extends DelegateBaseActivity implements DzhHeader.OnChildClickListener2, DzhHeader.OnChildClickListener, View.OnClickListener {
    /**
     * Assigned in getTitle and then again from the layout in init, which registers this activity
     * as both of the header's child-click listeners.
     */
    public DzhHeader header;
    public ListView regionListView, detailListView;
    public TextView selectedTextView;
    public Button confirmButton;
    public String gotoFlag, selectedDepart;
    /**
     * selectedZone starts at 0 because init loads zone 0's branches up front. selectedItem is -1
     * while no branch is chosen. Both are list positions into regions.zones and into that zone's
     * items.
     */
    public int entrustMode, selectedZone = 0, selectedItem = -1;
    /**
     * Built only when a named branch is tapped, so it already holds depart and depart_hz before
     * the confirm button can be enabled.
     */
    public Bundle resultBundle;
    public RegionZoneAdapter regionAdapter;
    public RegionItemAdapter detailAdapter;
    /**
     * Read from the Regions extra in init; it stays null when there are no extras.
     */
    public Regions regions;// 全部数据

    /** A picked region or branch without a name: the user is asked to pick a branch. */
    public void showEmptyHint(int type) {
        promptTrade("请选择营业部。");
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer set by the header. Tag 0 closes the screen, and every click
        // reports itself handled by returning true.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == 0) {
            finish();
        }

        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Re-themes the header after the base class has applied the new look.
        header.updateTheme();
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleConfig titleConfig) {
        titleConfig.titleId = 4392;
        titleConfig.title = ctx.getResources().getString(R.string.yingyeliebiao);
        // Routes header clicks to OnChildClick.
        titleConfig.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Missing extras leave gotoFlag and regions null and entrustMode at 0; getInt also yields
        // 0 when only that key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gotoFlag = bundle.getString("gotoFlag");

            entrustMode = bundle.getInt("entrust_mode");
            regions = bundle.getParcelable("Regions");
        }
        setContentView(R.layout.regiontable_layout);
        regionListView = (ListView) findViewById(R.id.RegionTable_ListView);
        detailListView = (ListView) findViewById(R.id.RegionTable_detailView);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setListeners(this, this);

        // Everything below needs at least one zone, because zone 0 is shown and selected at once.
        if (regions != null && !regions.zones.isEmpty()) {
            regionAdapter = new RegionZoneAdapter(this, regions.zones);
            // Highlights zone 0 to match the starting value of selectedZone.
            regionAdapter.selectedPosition = 0;
            regionAdapter.notifyDataSetChanged();
            regionListView.setAdapter(regionAdapter);
            detailAdapter = new RegionItemAdapter(this, regions.zones.get(0).items);
            detailListView.setAdapter(detailAdapter);

            confirmButton.setOnClickListener(this);
            // Stays disabled until a branch with a name is tapped, which keeps onClick from
            // running before resultBundle exists.
            confirmButton.setEnabled(false);

            regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-tapping the current zone keeps the branch list and any branch choice.
                    // Zone 0 counts as current from the start.
                    if (selectedZone == position)
                        return;
                    // Clearing items makes getCount return 0, so the branch list empties before
                    // the new zone is checked.
                    detailAdapter.items = null;
                    detailAdapter.selectedPosition = -1;
                    detailAdapter.notifyDataSetChanged();

                    selectedZone = position;
                    selectedItem = -1;//item置为-1

                    // Any earlier branch choice is dropped, so confirming has to wait for a fresh
                    // branch tap.
                    confirmButton.setBackgroundResource(R.drawable.btn_gray_1);
                    confirmButton.setTextColor(Color.BLACK);
                    confirmButton.setEnabled(false);//按钮不可使用


                    TextView text = (TextView) view.findViewById(R.id.child_tv);
                    // The tapped row's text decides the outcome. The hint path leaves the branch
                    // list empty and the zone highlight where it was. The other path loads this
                    // zone's items and moves the highlight to the tapped row.
                    if (CommonHelper.textEqualsReversed(text, ""))
                        showEmptyHint(0);
                    else {
                        detailAdapter.items = regions.zones.get(position).items;
                        detailAdapter.notifyDataSetChanged();
                        regionAdapter.selectedPosition = position;
                        regionAdapter.notifyDataSetChanged();
                    }
                }
            });

            detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the same branch again does nothing, so the bundle already built for
                    // it stays.
                    if (selectedItem == position)
                        return;

                    selectedItem = position;

                    selectedTextView = (TextView) view.findViewById(R.id.child_tv);
                    selectedDepart = selectedTextView.getText().toString();
                    // A branch row with no name disables confirming. resultBundle may still hold
                    // the previous pick, but it cannot be sent while the button is off.
                    if ("".equals(selectedDepart)) {
                        confirmButton.setBackgroundResource(R.drawable.btn_gray_1);
                        confirmButton.setTextColor(Color.BLACK);
                        confirmButton.setEnabled(false);
                        showEmptyHint(0);
                    } else {
                        confirmButton.setBackgroundResource(R.drawable.btn_blue_blue);
                        confirmButton.setTextColor(Color.WHITE);
                        confirmButton.setEnabled(true);
                        detailAdapter.selectedPosition = position;
                        detailAdapter.notifyDataSetChanged();

                        resultBundle = new Bundle();
                        // Code and name come from the data model at the tapped indices, not from
                        // the row text. For example, zone 2 and item 5 read
                        // zones.get(2).items.get(5).
                        String depart = regions.zones.get(selectedZone).items.get(selectedItem).code;
                        String departHz = regions.zones.get(selectedZone).items.get(selectedItem).name;
                        resultBundle.putString("depart", depart);
                        resultBundle.putString("depart_hz", departHz);
                    }
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        // Reached only through the enabled confirm button, so resultBundle is set. gotoFlag is
        // copied only when the caller passed one, and clearaccount is always true.
        if (gotoFlag != null)
            resultBundle.putString("gotoFlag", gotoFlag);
        resultBundle.putInt("entrust_mode", entrustMode);
        resultBundle.putBoolean("clearaccount", true);
        // The chosen branch travels through the WebNavigator singleton's bundle rather than an
        // Intent. The activity result carries only code 2, with no data intent.
        WebNavigator.getInstance().bundle = resultBundle;
        WebNavigator.getInstance().finishActivities(true);
        setResult(2);
        finish();
    }

    /**
     * 地区适配器
     *
     */
    public class RegionZoneAdapter extends BaseAdapter {
        /**
         * Zone list adapter. selectedPosition marks the single highlighted row, where -1 means
         * none, and init sets it to 0.
         */
        public List<RegionZone> zones;
        public LayoutInflater inflater;
        public int selectedPosition = -1;

        public RegionZoneAdapter(Context context, List<RegionZone> zones) {
            inflater = LayoutInflater.from(context);
            this.zones = zones;
        }

        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public Object getItem(int position) {
            return zones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: each new row is inflated once, and its child views are cached in a
            // holder stored as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ui_expandable_child2, null);
                RegionZoneHolder officeViewHolder = new RegionZoneHolder();
                officeViewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_back);
                officeViewHolder.text = (TextView) convertView.findViewById(R.id.child_tv);
                officeViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(officeViewHolder);
            }
            RegionZoneHolder holder = (RegionZoneHolder) convertView.getTag();
            // Every bind sets either the highlighted or the plain style, since a reused row may
            // carry the other one. Only the selected zone shows the icon.
            if (selectedPosition == position) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.background.setBackgroundColor(0xFFF87F50);
                holder.text.setTextColor(Color.WHITE);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.background.setBackgroundColor(Color.WHITE);
                holder.text.setTextColor(Color.BLACK);
            }
            holder.text.setText(zones.get(position).name);
            return convertView;
        }

        public class RegionZoneHolder {
            public RelativeLayout background;
            public TextView text;
            public ImageView icon;
        }
    }

    /**
     * 营业部适配器
     *
     */
    public class RegionItemAdapter extends BaseAdapter {
        /**
         * The zone click handler swaps items directly, and it may be null. getCount then returns
         * 0, so getView is never asked for rows.
         */
        public List<RegionItem> items;
        public LayoutInflater inflater;
        public int selectedPosition = -1;

        public RegionItemAdapter(Context context, List<RegionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null)
                return items.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ui_expandable_child2, null);
                RegionItemHolder officeViewHolder = new RegionItemHolder();
                officeViewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_back);
                officeViewHolder.text = (TextView) convertView.findViewById(R.id.child_tv);
                convertView.setTag(officeViewHolder);
            }
            RegionItemHolder holder = (RegionItemHolder) convertView.getTag();
            // Follows the same reuse rule as the zone rows, but branch rows have no icon.
            if (selectedPosition == position) {
                holder.background.setBackgroundColor(0xFFF87F50);
                holder.text.setTextColor(Color.WHITE);
            } else {
                holder.background.setBackgroundColor(Color.WHITE);
                holder.text.setTextColor(Color.BLACK);
            }
            holder.text.setText(items.get(position).name);
            return convertView;
        }

        public class RegionItemHolder {
            public RelativeLayout background;
            public TextView text;
        }
    }

}
