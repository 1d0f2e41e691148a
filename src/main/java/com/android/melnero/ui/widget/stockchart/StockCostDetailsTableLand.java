/*
 * Builds the landscape cost-details table as a LinearLayout that inflates a fixed layout, fills
 * itself with it, and caches the table's text views, seven divider lines and six tip cells. The
 * constructors only call initView, and initView ends with applyTheme, so the theme from the app
 * settings is applied once the views are found. Later applyTheme calls can recolor the table. The
 * holder set through setHolder is stored here but not read by this class.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;

public class StockCostDetailsTableLand extends LinearLayout {
    public int averageColor;
    public TextView averageText;
    public int bigColor;
    public TextView bigText;
    public StockChartContainer holder;
    public int lineColor;
    /**
     * Sized to match the seven table_line ids that initView looks up; applyTheme loops over the
     * whole array, so every slot must be filled before it runs.
     */
    public View[] lineViews = new View[7];
    public TextView nineText;
    public TextView profitPbText;
    public View rootView;
    public TextView senvenText;
    public TextView timeText;
    public int tipsBgColor;
    /**
     * Index i holds table_tips_(i+1), paired with the same index in tipsLayouts; both arrays hold
     * six entries.
     */
    public TextView[] tipsTexts = new TextView[6];
    public View[] tipsLayouts = new View[6];
    public int textColor;

    public StockCostDetailsTableLand(Context context) {
        super(context);
        initView(context);
    }

    public StockCostDetailsTableLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StockCostDetailsTableLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    /**
     * Runs from every constructor. The views must be looked up before the final applyTheme call,
     * which dereferences each cached view and array slot.
     */
    public void initView(Context context) {
        // Inflating with no parent means the layout's own root layout params are not used; the
        // addView call below supplies the size instead.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout_land, null);
        // Both -1 values are MATCH_PARENT, so the inflated table fills this layout in width and
        // height.
        LayoutParams pm = new LayoutParams(-1, -1);
        addView(this.rootView, pm);
        this.timeText = (TextView) this.rootView.findViewById(R.id.cost_time_id);
        this.profitPbText = (TextView) this.rootView.findViewById(R.id.cost_profit_pb);
        this.averageText = (TextView) this.rootView.findViewById(R.id.cost_average_id);
        this.bigText = (TextView) this.rootView.findViewById(R.id.cost_big_id);
        this.nineText = (TextView) this.rootView.findViewById(R.id.cost_nine_id);
        this.senvenText = (TextView) this.rootView.findViewById(R.id.cost_senven_id);
        this.lineViews[0] = this.rootView.findViewById(R.id.table_line_1);
        this.lineViews[1] = this.rootView.findViewById(R.id.table_line_2);
        this.lineViews[2] = this.rootView.findViewById(R.id.table_line_3);
        this.lineViews[3] = this.rootView.findViewById(R.id.table_line_4);
        this.lineViews[4] = this.rootView.findViewById(R.id.table_line_5);
        this.lineViews[5] = this.rootView.findViewById(R.id.table_line_6);
        this.lineViews[6] = this.rootView.findViewById(R.id.table_line_7);
        this.tipsLayouts[0] = this.rootView.findViewById(R.id.table_tips_1_layout);
        this.tipsLayouts[1] = this.rootView.findViewById(R.id.table_tips_2_layout);
        this.tipsLayouts[2] = this.rootView.findViewById(R.id.table_tips_3_layout);
        this.tipsLayouts[3] = this.rootView.findViewById(R.id.table_tips_4_layout);
        this.tipsLayouts[4] = this.rootView.findViewById(R.id.table_tips_5_layout);
        this.tipsLayouts[5] = this.rootView.findViewById(R.id.table_tips_6_layout);
        this.tipsTexts[0] = (TextView) this.rootView.findViewById(R.id.table_tips_1);
        this.tipsTexts[1] = (TextView) this.rootView.findViewById(R.id.table_tips_2);
        this.tipsTexts[2] = (TextView) this.rootView.findViewById(R.id.table_tips_3);
        this.tipsTexts[3] = (TextView) this.rootView.findViewById(R.id.table_tips_4);
        this.tipsTexts[4] = (TextView) this.rootView.findViewById(R.id.table_tips_5);
        this.tipsTexts[5] = (TextView) this.rootView.findViewById(R.id.table_tips_6);
        // Uses the current app-wide look setting, so a table built while the dark face is active
        // starts dark without a separate call.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Picks one color set for LookFace.BLACK and a second for every other face, then pushes the
     * colors onto the cached views. It can be called again on a theme change, but only after
     * initView has filled the fields.
     */
    public void applyTheme(LookFace face) {
        int i;
        if (face == LookFace.BLACK) {
            this.tipsBgColor = -14143937;
            this.lineColor = -15064529;
            this.textColor = -1182986;
            this.averageColor = -16732935;
            // bigColor gets the same value in both branches, so only the other colors change with
            // the theme.
            this.bigColor = -64512;
        } else {
            this.tipsBgColor = -592138;
            this.lineColor = -1710619;
            this.textColor = -13027015;
            this.averageColor = -16732992;
            this.bigColor = -64512;
        }
        for (i = 0; i < this.lineViews.length; i++) {
            this.lineViews[i].setBackgroundColor(this.lineColor);
        }
        for (i = 0; i < this.tipsTexts.length; i++) {
            this.tipsTexts[i].setTextColor(this.textColor);
        }
        for (i = 0; i < this.tipsLayouts.length; i++) {
            this.tipsLayouts[i].setBackgroundColor(this.tipsBgColor);
        }
        // The root and each tip cell share tipsBgColor, so the table shows one background color
        // with the divider lines drawn over it in lineColor.
        this.rootView.setBackgroundColor(this.tipsBgColor);
        this.averageText.setTextColor(this.averageColor);
        this.bigText.setTextColor(this.bigColor);
        this.timeText.setTextColor(this.textColor);
        this.senvenText.setTextColor(this.textColor);
        this.nineText.setTextColor(this.textColor);
        this.profitPbText.setTextColor(this.textColor);
    }
}
