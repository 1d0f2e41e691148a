/*
 * Binds trade query records to expandable list rows and to a detail popup. fillItems copies
 * response rows into TradeRecord hashtables, writing them from a start offset. getView then
 * chooses the row's title and code keys from keyPairs, from queryType rules or from a fallback to
 * the first query key. It lays out the other labelled fields in the row's columns, shapes the
 * right-hand date or action view by queryType, and wires the click listeners. The expanded state
 * is kept on each TradeRecord, so it survives view recycling. setLabelsAndKeys must run before any
 * row or popup is shown, because both index those arrays.
 */
package app.trade.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.format.AppConfig;
import app.format.DensityUtil;
import app.trade.ActionHandler;
import app.trade.packet.ParamList;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

/**
 * It also implements ActionHandler so the constructor can register the adapter as its own footer
 * bind listener; its onItemBound does nothing.
 */
public class InfoQueryAdapter extends BaseAdapter implements ActionHandler {
    public BaseActivity activity;
    public LayoutInflater inflater;
    public Resources resources;
    /**
     * Overwritten on every getView call, so it holds the holder of whichever row was bound last.
     */
    public ViewHolder holder;
    /**
     * A value of -1 means no icon. Only the queryType 1 branch of getView sets this field and
     * nothing resets it, so later rows keep the last icon chosen.
     */
    public int iconRes = -1;
    public int queryType = 0;
    public ArrayList<TradeRecord> items = new ArrayList();
    /**
     * getView reads this list by row position whenever it is non-empty, so it then needs an entry
     * for every row.
     */
    public ArrayList<String> extraTexts = new ArrayList();
    /**
     * fillItems copies the response column with this key into each record's changeText, and
     * getView shows that text when showProfitColor is set.
     */
    public String changeKey;
    /**
     * These per-row overrides are indexed by response row. A non-null value here replaces the
     * response value for that key, and fillItems clears the list afterwards.
     */
    public ArrayList<Map<String, String>> rowMaps;
    public CustomTextView[] detailViews;
    public SelfPopwindow detailPopwin;
    public String[] detailKeys;
    public String[] detailLabels;
    public String[] queryLabels;
    public String[] queryKeys;
    public String codeKey;
    public boolean showProfitColor;
    public int textColor;
    public boolean colorRows;
    /**
     * Read only when colorRows is set. If non-null, it must have an entry for every position, and
     * the first colour of that entry becomes the date view's text colour. rowColorList is the
     * fallback.
     */
    public int[][] rowColors;
    public Vector<Integer> rowColorList;
    public int footerLayoutRes = 0;
    public int[] childViewIds;
    public ActionHandler bindListener;
    public ClickCallback clickCallback;
    public String actionText;
    public ActionCallback actionCallback;
    public ActionListener actionListener;
    public int extraLayoutRes;
    public boolean showIcons;
    public String primaryKey;
    public String secondaryKey;
    /**
     * Candidate (title key, code key) pairs. getView takes them from the end and removes them for
     * good.
     */
    public ParamList keyPairs;
    /**
     * formatDate parses eight-character yyyyMMdd text with this format and re-emits it through
     * dateFormat.
     */
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * getView compares a record's typeCode against these lists to pick the buy or sell icon when
     * showIcons is set.
     */
    public final String[] buyTypeCodes = new String[]{"0", "38", "39", "40", "52", "53", "54", "55", "56", "57", "64", "66", "68", "81", "83", "85", "87", "89", "91", "93", "95", "97"};
    public final String[] sellTypeCodes = new String[]{"1", "58", "59", "60", "61", "62", "63", "65", "67", "69", "82", "84", "86", "88", "90", "92", "94", "96", "98"};
    public List<String> buyTypeList;
    public List<String> sellTypeList;
    /**
     * The record being bound by the latest getView call; listeners created during that call
     * capture it.
     */
    public TradeRecord currentItem;
    /**
     * Each row view has its own ExpandClickListener, stored on the view as a tag keyed by the
     * arrow image id. This field just points at the one for the row being bound.
     */
    public ExpandClickListener clickListener;

    /**
     * By default every row gets the item_detail footer with a clickable tv_detail, bound through
     * this adapter's no-op onItemBound; calling setFooterLayout with 0 removes the footer.
     */
    public InfoQueryAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
        this.queryType = 0;
        this.buyTypeList = Arrays.asList(this.buyTypeCodes);
        this.sellTypeList = Arrays.asList(this.sellTypeCodes);
        this.setFooterLayout(R.layout.item_detail, this, new int[]{R.id.tv_detail});
    }

    /**
     * Builds the popup table only on the first call, with one label and value row per detail
     * label, then refills the value cells on every call. Records with no values show nothing.
     * detailKeys must be at least as long as detailLabels.
     */
    @Override
    public void showDetail(TradeRecord item, int position) {
        Hashtable values = item.values;
        if (values != null && values.size() > 0) {
            // The table size is fixed on the first call. If the labels change length later, the
            // cached detailViews no longer match them.
            int keyLen = this.detailLabels.length;
            if (this.detailPopwin == null) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.fund_detail_popwin, (ViewGroup) null);
                TableLayout table = (TableLayout) layout.findViewById(R.id.auto_table);
                TableRow[] row = new TableRow[keyLen];
                CustomTextView[] labels = new CustomTextView[keyLen];
                this.detailViews = new CustomTextView[keyLen];

                for (int i = 0; i < this.detailLabels.length; ++i) {
                    row[i] = new TableRow(this.activity);
                    row[i].setGravity(Gravity.CENTER);
                    labels[i] = new CustomTextView(this.activity);
                    labels[i].setWidth(0);
                    CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F, labels[i]);
                    labels[i].setTextColor(-10192715);
                    labels[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    labels[i].setMaxSize(50);
                    labels[i].setPadding(50, 3, 10, 3);
                    row[i].addView(labels[i]);
                    labels[i].setText(this.detailLabels[i]);
                    this.detailViews[i] = new CustomTextView(this.activity);
                    this.detailViews[i].setWidth(0);
                    CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0F, this.detailViews[i]);
                    this.detailViews[i].setTextColor(this.activity.getResources().getColor(R.color.black));
                    this.detailViews[i].setGravity(Gravity.LEFT);
                    this.detailViews[i].setMaxSize(50);
                    this.detailViews[i].setPadding(50, 3, 50, 3);
                    row[i].addView(this.detailViews[i]);
                    this.detailViews[i].setText("--");
                    table.addView(row[i]);
                }

                this.detailPopwin = new SelfPopwindow(this.activity);
                this.detailPopwin.setContent(layout);
                this.detailPopwin.fallbackTitle = "详情";
                this.detailPopwin.titleLabel.setText("详情");
            }

            // A blank or whitespace-only value shows "--"; any other value is formatted by
            // TradeManager.formatValue for its key.
            for (int i = 0; i < keyLen; ++i) {
                if (CommonHelper.isBlankAfterTrim((String) values.get(this.detailKeys[i]))) {
                    this.detailViews[i].setText("--");
                } else {
                    this.detailViews[i].setText(TradeManager.formatValue(this.detailKeys[i], (String) values.get(this.detailKeys[i])));
                }
            }

            this.detailPopwin.show(this.activity.getWindow().getDecorView());
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        // A new view gets a fresh holder and a fresh expand listener. A recycled view restores
        // both from its tags, then every row-specific part is rebound below.
        View view = convertView;

        if (convertView == null) {
            view = this.inflater.inflate(R.layout.info_query_layout, (ViewGroup) null);
            this.holder = new ViewHolder();
            this.holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
            // For queryType 16 the extra layout becomes the last child of the title layout, where
            // the type 16 branch below looks for it.
            if (this.queryType == 16) {
                View extraView = this.inflater.inflate(this.extraLayoutRes, (ViewGroup) null);
                this.holder.titleLayout.addView(extraView);
            }

            this.holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.holder.codeView = (TextView) view.findViewById(R.id.tv_code);
            this.holder.arrowIcon = (ImageView) view.findViewById(R.id.img_action);
            this.holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            this.holder.showLayout = (LinearLayout) view.findViewById(R.id.ll_show);
            this.holder.showLayout1 = (LinearLayout) view.findViewById(R.id.ll_show1);
            this.holder.showLayout2 = (LinearLayout) view.findViewById(R.id.ll_show2);
            this.holder.goneLayout = (LinearLayout) view.findViewById(R.id.ll_gone);
            this.holder.goneLayout1 = (LinearLayout) view.findViewById(R.id.ll_gone1);
            this.holder.goneLayout2 = (LinearLayout) view.findViewById(R.id.ll_gone2);
            this.holder.contentFrame = (FrameLayout) view.findViewById(R.id.content_fl);
            this.holder.arrowImage = (ImageView) view.findViewById(R.id.iv);
            // Each field line's slot index decides where it goes. Slots 0 to 3 sit in the visible
            // columns and later slots in the collapsible columns, with even slots on the left and
            // odd on the right. For example, seven labels give the left visible column slots 0 and
            // 2, the right visible column slots 1 and 3, the left hidden column slots 4 and 6, and
            // the right hidden column slot 5.
            int len = this.queryLabels.length;
            View[] lines = new View[len];
            int i;
            // The number of slots is fixed when the view is created, so queryLabels must not grow
            // while recycled views exist.
            this.holder.nameViews = new TextView[this.queryLabels.length];
            this.holder.sourceViews = new TextView[this.queryLabels.length];

            for (i = 0; i < len; ++i) {
                lines[i] = this.inflater.inflate(R.layout.info_query_item, (ViewGroup) null);
                this.holder.nameViews[i] = (TextView) lines[i].findViewById(R.id.tv_name);
                this.holder.sourceViews[i] = (TextView) lines[i].findViewById(R.id.tv_source);
                if (i < 4) {
                    if (i % 2 == 0) {
                        this.holder.showLayout1.addView(lines[i]);
                    } else {
                        this.holder.showLayout2.addView(lines[i]);
                    }
                } else if (i % 2 == 0) {
                    this.holder.goneLayout1.addView(lines[i]);
                } else {
                    this.holder.goneLayout2.addView(lines[i]);
                }
            }

            this.clickListener = new ExpandClickListener();
            this.holder.arrowImage.setOnClickListener(this.clickListener);
            this.holder.showLayout.setOnClickListener(this.clickListener);
            this.holder.goneLayout.setOnClickListener(this.clickListener);
            // The listener is stored under a keyed tag so it can share the view with the holder,
            // which sits in the plain tag.
            view.setTag(this.holder.arrowImage.getId(), this.clickListener);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
            this.clickListener = (ExpandClickListener) convertView.getTag(this.holder.arrowImage.getId());
        }

        // Tapping the title sends the row's codeKey value back to the calling activity with result
        // code 2 and closes it. This does not apply to queryType 3 or 11, or when codeKey is
        // unset.
        this.holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryType != 3 && queryType != 11 && codeKey != null) {
                    String code = items.get(position).values.get(codeKey);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    intent.putExtras(bundle);
                    activity.setResult(2, intent);
                    activity.finish();
                }
            }
        });
        this.currentItem = this.items.get(position);
        // The date view's content is chosen in priority order: change text when profit colouring
        // is on, then extraTexts for this position, then queryType-specific content.
        if (this.showProfitColor && !TextUtils.isEmpty(this.currentItem.changeText)) {

            // For queryType 1 the sign of the change picks the icon. For example, "1.5" gives
            // profit, "-0.2" gives loss and "0" gives fair.
            if (this.queryType == 1) {
                if (Functions.parseFloat(this.currentItem.changeText) > 0.0F) {
                    this.iconRes = R.drawable.profit;
                } else if (Functions.parseFloat(this.currentItem.changeText) < 0.0F) {
                    this.iconRes = R.drawable.loss;
                } else {
                    this.iconRes = R.drawable.fair;
                }

                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) this.holder.arrowIcon.getLayoutParams();
                iconParams.rightMargin = 5;
            }

            this.holder.dateView.setBackgroundColor(-1);
            this.holder.dateView.setVisibility(View.VISIBLE);
            this.holder.dateView.setText(this.currentItem.changeText);
            if (this.textColor != 0) {
                this.holder.dateView.setTextColor(this.textColor);
            }
        } else if (this.extraTexts.size() > 0 && !TextUtils.isEmpty(this.extraTexts.get(position))) {
            this.holder.dateView.setBackgroundColor(-1);
            this.holder.dateView.setVisibility(View.VISIBLE);
            this.holder.dateView.setTextColor(this.textColor);
            this.holder.dateView.setText(this.extraTexts.get(position));
        } else if (this.queryType != 3 && this.queryType != 5 && this.queryType != 11 && this.queryType != 13) {
            // The type 8 branch and the type 0 and 2 branch below show the first non-empty value
            // among keys 1045, 1038 and 3126, passed through formatDate; the view is hidden if all
            // three are empty.
            if (this.queryType == 8) {
                this.holder.dateView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1045"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("1045")));
                } else if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1038"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("1038")));
                } else if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("3126"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("3126")));
                } else {
                    this.holder.dateView.setVisibility(View.GONE);
                }
            } else if (this.queryType != 0 && this.queryType != 2) {
                // Type 14 shows a fixed button label, type 15 shows actionText as a button, and
                // type 16 wires the agree and reject controls. Any other type hides the date view.
                if (this.queryType == 14) {
                    this.holder.dateView.setBackgroundResource(R.drawable.selector_cancel_order);
                    this.holder.dateView.setVisibility(View.VISIBLE);
                    this.holder.dateView.setTextColor(-1);
                    this.holder.dateView.setTextSize(14.0F);
                    this.holder.dateView.setText("了结");
                } else if (this.queryType == 15) {
                    this.holder.dateView.setBackgroundResource(R.drawable.btn_green_selector);
                    this.holder.dateView.setVisibility(View.VISIBLE);
                    this.holder.dateView.setTextColor(Color.parseColor("#1688fd"));
                    this.holder.dateView.setTextSize(14.0F);
                    this.holder.dateView.setPadding(DensityUtil.dipToPx(6.0F), DensityUtil.dipToPx(2.0F), DensityUtil.dipToPx(6.0F), DensityUtil.dipToPx(2.0F));
                    this.holder.dateView.setText(this.actionText);
                } else if (this.queryType == 16) {
                    // This relies on the extra view added for type 16 at creation time being the
                    // title layout's last child.
                    ViewGroup layout = (ViewGroup) this.holder.titleLayout.getChildAt(this.holder.titleLayout.getChildCount() - 1);

                    for (int i = 0; i < layout.getChildCount(); ++i) {
                        layout.getChildAt(i).setOnClickListener(new AgreeRejectListener(this, this.currentItem));
                    }
                } else {
                    this.holder.dateView.setVisibility(View.GONE);
                }
            } else {
                this.holder.dateView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1045"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("1045")));
                } else if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1038"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("1038")));
                } else if (!TextUtils.isEmpty((CharSequence) this.currentItem.values.get("3126"))) {
                    this.holder.dateView.setText(this.formatDate(this.currentItem.values.get("3126")));
                } else {
                    this.holder.dateView.setVisibility(View.GONE);
                }
            }
        } else {
            // iconRes keeps whatever value an earlier row left; a positive value replaces the
            // default fund_chedan background.
            if (this.iconRes > 0) {
                this.holder.dateView.setBackgroundResource(this.iconRes);
            } else {
                this.holder.dateView.setBackgroundResource(R.drawable.fund_chedan);
            }

            this.holder.dateView.setVisibility(View.VISIBLE);
            this.holder.dateView.setText("");
        }

        // Every row's date view forwards taps to the action callback, whichever branch above
        // filled it.
        this.holder.dateView.setOnClickListener(new CallbackClickListener(this, this.currentItem));
        if (this.showIcons) {
            Drawable typeIcon = null;
            // Lookup order is the buy list, then the sell list, then single codes; "4", "6" and
            // "18" share the icon_che icon. An unknown or empty code leaves typeIcon null, which
            // clears any icon a recycled view still carries.
            if (!TextUtils.isEmpty(this.currentItem.typeCode)) {
                if (this.buyTypeList.contains(this.currentItem.typeCode)) {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_buy);
                } else if (this.sellTypeList.contains(this.currentItem.typeCode)) {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_sell);
                } else if (this.currentItem.typeCode.equals("5")) {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_ren);
                } else if (this.currentItem.typeCode.equals("10")) {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_shen);
                } else if (this.currentItem.typeCode.equals("11")) {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_shu);
                } else if (!this.currentItem.typeCode.equals("4") && !this.currentItem.typeCode.equals("6") && !this.currentItem.typeCode.equals("18")) {
                    if (this.currentItem.typeCode.equals("16")) {
                        typeIcon = this.resources.getDrawable(R.drawable.icon_fen);
                    } else if (this.currentItem.typeCode.equals("17")) {
                        typeIcon = this.resources.getDrawable(R.drawable.icon_zhuan);
                    }
                } else {
                    typeIcon = this.resources.getDrawable(R.drawable.icon_che);
                }
            }

            this.holder.nameView.setCompoundDrawablesWithIntrinsicBounds(typeIcon, (Drawable) null, (Drawable) null, (Drawable) null);
            this.holder.nameView.setCompoundDrawablePadding(20);
        }

        // A positive iconRes shows the arrow icon, which opens the record's function action
        // through FunctionClickListener.
        if (this.iconRes > 0) {
            if (this.showProfitColor) {
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) this.holder.arrowIcon.getLayoutParams();
                iconParams.rightMargin = 5;
            }

            this.holder.arrowIcon.setVisibility(View.VISIBLE);
            this.holder.arrowIcon.setImageResource(this.iconRes);
            this.holder.arrowIcon.setOnClickListener(new FunctionClickListener(this, this.currentItem));
        } else {
            this.holder.arrowIcon.setVisibility(View.GONE);
        }

        // The footer is rebuilt on every bind. Each id in childViewIds must exist in the footer
        // layout, because findViewById on it is used without a check. bindListener can then fill
        // the new footer for the record.
        this.holder.contentFrame.setVisibility(View.GONE);
        if (this.footerLayoutRes > 0) {
            FrameLayout frame = this.holder.contentFrame;
            // Captured in a final local so the footer listeners and bind callback keep this row's
            // record even after currentItem moves on.
            final TradeRecord boundItem = this.currentItem;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frame.removeAllViews();
            View footerView = inflater.inflate(this.footerLayoutRes, null);
            int[] ids = this.childViewIds;
            int idCount = ids.length;
            int idIndex = 0;

            while (idIndex < idCount) {
                int id = ids[idIndex];
                footerView.findViewById(id).setOnClickListener(new ViewIdClickListener(this, boundItem));
                ++idIndex;
            }

            frame.addView(footerView, params);
            if (this.bindListener != null) {
                this.bindListener.onItemBound(footerView, boundItem);
            }
        }

        // The record's expanded flag restores the open or closed state, because a recycled view
        // may have been showing another row.
        if (this.currentItem.expanded) {
            this.holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
            this.holder.goneLayout.setVisibility(View.VISIBLE);
            this.holder.contentFrame.setVisibility(View.VISIBLE);
        } else {
            this.holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
            this.holder.goneLayout.setVisibility(View.GONE);
            this.holder.contentFrame.setVisibility(View.GONE);
        }

        String[] pair;
        // Pairs are popped from the end until one has a value under either key in this row. The
        // popped pairs are gone for later rows. For example, with pairs [A,B] and [C,D], a row
        // with a value under D uses C and D, and the next row sees only [A,B]. If none match, the
        // title keys keep their previous values until the check below.
        if (this.keyPairs != null) {
            // Take key pairs from the end until one has a value in this row
            while (this.keyPairs.parames.size() > 0) {
                pair = this.keyPairs.parames.remove(this.keyPairs.parames.size() - 1);
                if ((
                        !TextUtils.isEmpty(pair[0])
                                && !TextUtils.isEmpty(this.currentItem.values.get(pair[0]))
                )
                        || (
                        !TextUtils.isEmpty(pair[1])
                                && !TextUtils.isEmpty(this.currentItem.values.get(pair[1]))
                )) {
                    this.primaryKey = pair[0];
                    this.secondaryKey = pair[1];
                    break;
                }
            }
        } else {
            // The default title and code keys are 1037 and 1036. Types 4 and 5 use 1091 and 1090,
            // type 6 uses 1042 alone, and types 8 and 13 use 2363 and 6002. For types 2, 9, 10 and
            // 11, a single alternative key is used when both defaults are empty.
            this.primaryKey = "1037";
            this.secondaryKey = "1036";
            if (this.queryType != 4 && this.queryType != 5) {
                if (this.queryType == 6) {
                    this.primaryKey = "1042";
                    this.secondaryKey = "";
                } else if (this.queryType == 2) {
                    if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1037")) && TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1036"))) {

                        this.primaryKey = "1083";
                        this.secondaryKey = "";
                    }
                } else if (this.queryType == 9) {
                    if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1037")) && TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1036"))) {

                        this.primaryKey = "1738";
                        this.secondaryKey = "";
                    }
                } else if (this.queryType == 10 || this.queryType == 11) {
                    if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1037")) && TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1036"))) {

                        this.primaryKey = "2533";
                        this.secondaryKey = "";
                    }
                } else if (this.queryType != 8 && this.queryType != 13) {
                    if (this.queryType == 12) {
                        // For type 12 the market type decides whether the 1045 and 1046 pair or
                        // the 1195 and 1196 pair names the row.
                        if (AppConfig.getMarketType() == 8661) {
                            this.primaryKey = "1045";
                            this.secondaryKey = "1046";
                        } else {
                            this.primaryKey = "1195";
                            this.secondaryKey = "1196";
                        }
                    } else if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1037"))) {

                        this.primaryKey = "1083";
                        this.holder.nameView.setText(this.currentItem.subText);
                        if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1036"))) {

                            this.secondaryKey = "";
                        }
                    } else if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get("1036"))) {

                        this.primaryKey = "1037";
                        this.secondaryKey = "";
                    }
                } else {
                    this.primaryKey = "2363";
                    this.secondaryKey = "6002";
                }
            } else {
                this.primaryKey = "1091";
                this.secondaryKey = "1090";
            }
        }

        // When neither chosen key has a value in this row, the first query key becomes the lone
        // title, so queryKeys must not be empty.
        if (TextUtils.isEmpty((CharSequence) this.currentItem.values.get(this.primaryKey)) && TextUtils.isEmpty((CharSequence) this.currentItem.values.get(this.secondaryKey))) {
            this.primaryKey = this.queryKeys[0];
            this.secondaryKey = "";
        }

        if (!TextUtils.isEmpty(this.primaryKey)) {
            this.holder.nameView.setText((CharSequence) this.currentItem.values.get(this.primaryKey));
        }

        if (!TextUtils.isEmpty(this.secondaryKey)) {
            this.holder.codeView.setText((CharSequence) this.currentItem.values.get(this.secondaryKey));
        } else {
            this.holder.codeView.setText("");
        }

        // If rowColors is set, its entry for this position is accessed without a bounds check.
        if (this.colorRows) {
            if (this.rowColors != null && this.rowColors[position] != null && this.rowColors[position].length > 0) {
                this.holder.dateView.setTextColor(this.rowColors[position][0]);
            } else if (this.rowColorList != null && this.rowColorList.size() > position) {
                this.holder.dateView.setTextColor(this.rowColorList.get(position).intValue());
            }
        }

        // Fields already used as the title or code are skipped, and the rest are packed into
        // consecutive slots, so placement follows the packed slot index. For example, with keys
        // k0, k1, k2 and k1 as the title, slot 0 shows k0, slot 1 shows k2 and slot 2 stays
        // hidden.
        int shownCount = 0;

        for (int i = 0; i < this.queryLabels.length; ++i) {
            this.holder.nameViews[i].setVisibility(View.GONE);
            this.holder.sourceViews[i].setVisibility(View.GONE);
            if ((TextUtils.isEmpty(this.primaryKey) || !this.primaryKey.equals(this.queryKeys[i]))
                    && (TextUtils.isEmpty(this.secondaryKey) || !this.secondaryKey.equals(this.queryKeys[i]))) {

                String text;
                if (shownCount < this.queryLabels.length) {
                    this.holder.nameViews[shownCount].setVisibility(View.VISIBLE);
                    this.holder.sourceViews[shownCount].setVisibility(View.VISIBLE);
                    this.holder.nameViews[shownCount].setText(this.queryLabels[i]);
                    text = TradeManager.formatValue(this.queryKeys[i], this.currentItem.values.get(this.queryKeys[i]));
                    text = Functions.nonNull(text);
                    // A missing or blank formatted value is shown as "--" so the cell never
                    // appears empty.
                    if (text.trim().equals("")) {
                        text = "--";
                    }

                    this.holder.sourceViews[shownCount].setText(text);
                }

                ++shownCount;
            }
        }

        // The expand listener travels with the recycled view, so it must be pointed at this row's
        // position and holder on every bind.
        this.clickListener.position = position;
        this.clickListener.holder = this.holder;
        return view;
    }

    /**
     * The same parallel arrays feed both the detail popup and the list rows; each label must sit
     * at the index of its key.
     */
    public void setLabelsAndKeys(String[] labels, String[] keys) {
        this.detailLabels = labels;
        this.detailKeys = keys;
        this.queryLabels = labels;
        this.queryKeys = keys;
    }

    /**
     * Rows are written from index start. Existing items at those indexes are replaced and the rest
     * are appended, but only when start is not past the end of the list. For example, with 20
     * items, start 10 and 15 rows, indexes 10 to 19 are replaced and 5 are appended, giving 25. A
     * null or empty response changes nothing, including rowMaps.
     */
    public void fillItems(RequestPacket response, int start) {
        if (response != null) {
            int rowCount = response.rowCount();
            if (rowCount != 0) {
                if (this.items.size() >= start) {
                    // All rows are read with the key list of row 0.
                    String[] keys = response.getKeys(0);

                    for (int i = 0; i < rowCount; ++i) {
                        TradeRecord item = new TradeRecord();
                        Hashtable hashtable = new Hashtable();
                        Map map = null;
                        String value;
                        if (this.rowMaps != null) {
                            map = (Map) this.rowMaps.get(i);
                        }

                        for (int j = 0; j < keys.length; ++j) {
                            // A missing value becomes an empty string and every value is trimmed;
                            // a non-null rowMaps entry for the key replaces it.
                            value = response.getString(i, keys[j], "").trim();
                            if (map != null && map.get(keys[j]) != null) {
                                value = (String) map.get(keys[j]);
                            }

                            hashtable.put(keys[j], value);
                            // For query types 1, 3 and 11, the value under key 1065 also becomes
                            // the record's keyValue.
                            if ((this.queryType == 1 || this.queryType == 3 || this.queryType == 11)
                                    && keys[j].equals("1065")) {
                                item.keyValue = value;
                            }

                            if (keys[j].equals("1036") || keys[j].equals("1037")) {
                                ;
                            }
                        }

                        // Column 1021 is always stored, untrimmed, even when it is not among row
                        // 0's keys.
                        hashtable.put("1021", response.getString(i, "1021", ""));
                        if (this.queryType == 2) {
                            item.subText = Functions.nonNull(response.getValue(i, "1083"));
                        }

                        if (!TextUtils.isEmpty(this.changeKey)) {
                            item.changeText = response.getString(i, this.changeKey, "");
                        }

                        item.setValues(hashtable);
                        // typeCode is taken from column 1026 and drives the buy, sell and other
                        // icons in getView.
                        item.typeCode = response.getValue(i, "1026");
                        int index = i + start;
                        if (index < this.items.size()) {
                            this.items.set(index, item);
                        } else {
                            this.items.add(item);
                        }
                    }
                }

                // rowMaps is cleared after any non-empty response, even one whose rows were
                // skipped, so overrides must be set again before each fillItems call.
                this.rowMaps = null;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the records and extra texts are cleared; keyPairs, rowMaps and the chosen title keys
     * are left as they are.
     */
    public void clearItems() {
        this.items.clear();
        this.extraTexts.clear();
        this.notifyDataSetChanged();
    }

    /**
     * A layoutRes of 0 turns the footer off. The ids are the footer children that get a
     * ViewIdClickListener for the row's record.
     */
    public void setFooterLayout(int layoutRes, ActionHandler listener, int... ids) {
        this.footerLayoutRes = layoutRes;
        this.bindListener = listener;
        this.childViewIds = ids;
    }

    @Override
    public void onItemBound(View itemView, TradeRecord packet) {
    }

    /**
     * Only eight-character input is reformatted, from yyyyMMdd to yyyy-MM-dd. Other lengths, empty
     * or null input, and text that fails to parse are returned unchanged.
     */
    public final String formatDate(String src) {
        String dest = src;
        if (!TextUtils.isEmpty(src) && src.length() == 8) {
            try {
                Date dte = this.compactDateFormat.parse(src);
                dest = this.dateFormat.format(dte);
            } catch (ParseException ignored) {
                // not a yyyyMMdd date, keep the text as it is
            }
        }

        return dest;
    }

    /**
     * The show layouts hold the always-visible field columns and the gone layouts hold the
     * collapsible ones; nameViews and sourceViews are the label and value cells for each slot.
     */
    public static class ViewHolder {
        public LinearLayout titleLayout;
        public TextView nameView;
        public TextView codeView;
        public ImageView arrowIcon;
        public TextView dateView;
        public LinearLayout showLayout;
        public LinearLayout showLayout1;
        public LinearLayout showLayout2;
        public LinearLayout goneLayout;
        public LinearLayout goneLayout1;
        public LinearLayout goneLayout2;
        public TextView[] nameViews;
        public TextView[] sourceViews;
        public FrameLayout contentFrame;
        public ImageView arrowImage;

        public ViewHolder() {
        }
    }

    public interface ClickCallback {

        void onSelect(TradeRecord item, String[] labels, String[] keys);
    }

    /**
     * AgreeRejectListener casts an instance of this interface to BondReplyFragment.ReplyHandler to
     * reach the reply fragment.
     */
    public interface ActionListener {
    }

    /**
     * CallbackClickListener calls onAction with the tapped record and the adapter's detail labels
     * and keys.
     */
    public interface ActionCallback {

        void onAction(TradeRecord item, String[] labels, String[] keys);
    }

    /**
     * One instance serves the arrow, visible and collapsible areas of a row view. getView rebinds
     * its position and holder each time. A tap flips the record's expanded flag and updates the
     * views directly, without notifyDataSetChanged, so later rebinding shows the same state.
     */
    public class ExpandClickListener implements View.OnClickListener {
        public ViewHolder holder;
        public int position;

        public ExpandClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (InfoQueryAdapter.this.items.get(this.position).expanded) {
                this.holder.goneLayout.setVisibility(View.GONE);
                this.holder.contentFrame.setVisibility(View.GONE);
                this.holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
                InfoQueryAdapter.this.items.get(this.position).expanded = false;
            } else {
                this.holder.goneLayout.setVisibility(View.VISIBLE);
                this.holder.contentFrame.setVisibility(View.VISIBLE);
                this.holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
                InfoQueryAdapter.this.items.get(this.position).expanded = true;
            }

        }
    }
}
