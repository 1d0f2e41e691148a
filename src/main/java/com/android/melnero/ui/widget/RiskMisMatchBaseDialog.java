/*
 * Builds a multi-choice option list inside a dialog. initViews turns the parallel option_texts and
 * option_values lists into one clickable row per option, and each row's view id is its index. The
 * shared listener lis toggles checks[id], swaps that row's dot drawable, and writes either the
 * option's value or "-1" into option_selected[id]. Callers fill option_texts, option_values and,
 * if needed, pos and preselect before initViews runs, then read the choices with
 * getSelectedValues.
 */
package com.android.melnero.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.AppContext;
import app.trade.args.CommonHelper;

import com.android.melnero.R;

import java.util.ArrayList;

public class RiskMisMatchBaseDialog extends BaseDialog {

    public TextView bottomContentView;
    public LinearLayout checkLayout;
    /**
     * Per-option selection flags, indexed like option_texts and created in initViews.
     */
    public boolean[] checks;
    public ArrayList<ImageView> pointList = new ArrayList<>();
    /**
     * Highest option index shown as not selectable; the default of -1 leaves every row clickable.
     */
    public int pos = -1;
    /**
     * Option texts to mark as selected when the list is built; they are matched against
     * option_texts, not option_values.
     */
    public String[] preselect;
    public View.OnClickListener lis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is the option index set by setId in initViews, so it indexes checks,
            // pointList, option_selected and option_values alike.
            int viewId = v.getId();
            RiskMisMatchBaseDialog.this.checks[viewId] = !RiskMisMatchBaseDialog.this.checks[viewId];
            if (RiskMisMatchBaseDialog.this.checks[viewId]) {
                RiskMisMatchBaseDialog.this.pointList.get(viewId).setImageDrawable(RiskMisMatchBaseDialog.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                RiskMisMatchBaseDialog.this.option_selected[viewId] = RiskMisMatchBaseDialog.this.option_values.get(viewId);
                return;
            }
            RiskMisMatchBaseDialog.this.pointList.get(viewId).setImageDrawable(RiskMisMatchBaseDialog.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
            // "-1" marks an option as not selected
            RiskMisMatchBaseDialog.this.option_selected[viewId] = "-1";
        }
    };
    public ArrayList<String> option_texts = new ArrayList<>();
    public ArrayList<String> option_values = new ArrayList<>();
    /**
     * Holds each option's value while it is selected and "-1" otherwise, so its length equals the
     * option count.
     */
    public String[] option_selected;
    public TextView nameView;

    @Override
    public View createLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.basedialog_layout3, null);
    }

    @Override
    public void initViews(View v) {
        this.checkLayout = (LinearLayout) v.findViewById(R.id.checkviewLL);
        this.bottomContentView = (TextView) v.findViewById(R.id.bottomContent);
        this.nameView = (TextView) v.findViewById(R.id.tvName);
        // Rows use the top activity as their context; when there is none or it is finishing, no
        // rows are created and checks and option_selected stay null.
        Activity context = AppContext.getInstance().getTopActivity();
        if (context != null && !context.isFinishing()) {
            if (!TextUtils.isEmpty(null)) {
                this.bottomContentView.setVisibility(View.VISIBLE);
                this.bottomContentView.setText(null);
            }
            if (this.option_values != null && this.option_values.size() > 0 && this.option_texts != null && this.option_texts.size() > 0) {
                // The row count follows option_texts, so option_values needs at least as many
                // entries, or the lookup in the listener and in preselection throws.
                int options = this.option_texts.size();
                this.checks = new boolean[options];
                this.option_selected = new String[options];
                for (int i = 0; i < options; i++) {
                    this.checks[i] = false;
                    this.option_selected[i] = "-1";
                    LinearLayout optionLayout = new LinearLayout(context);
                    // -2 is LayoutParams.WRAP_CONTENT, used for both width and height.
                    optionLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                    optionLayout.setOrientation(LinearLayout.HORIZONTAL);
                    optionLayout.setPadding(10, 0, 10, 0);
                    optionLayout.setGravity(Gravity.CENTER_VERTICAL);
                    ImageView pointView = new ImageView(context);
                    pointView.setScaleX(0.5f);
                    pointView.setScaleY(0.5f);
                    pointView.setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                    // options up to pos are shown as not selectable
                    if (this.pos >= 0 && i <= this.pos) {
                        pointView.setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
                    }
                    optionLayout.addView(pointView);
                    this.pointList.add(pointView);
                    TextView optionView = new TextView(context);
                    optionView.setTextAppearance(context, android.R.style.TextAppearance_Small);
                    optionView.setText(this.option_texts.get(i));
                    optionView.setTextColor(-16777216);
                    optionView.setPadding(10, 15, 10, 15);
                    optionLayout.addView(optionView);
                    optionLayout.setId(i);
                    // This uses the same bound as the drawable choice above: with pos 1, rows 0
                    // and 1 get the greyed dot and no listener, and rows from 2 on toggle.
                    if (this.pos < 0 || i > this.pos) {
                        optionLayout.setOnClickListener(this.lis);
                    }
                    this.checkLayout.addView(optionLayout);
                }
                if (this.preselect != null && this.preselect.length != 0) {
                    // Preselection runs only when it has no more entries than there are options;
                    // each option whose text equals any entry gets its flag, its value and the
                    // selected dot.
                    if (this.preselect.length <= options) {
                        for (int k = 0; k < options; k++) {
                            int j = 0;
                            while (j < this.preselect.length) {
                                if (this.option_texts.get(k).equals(this.preselect[j])) {
                                    this.checks[k] = true;
                                    this.option_selected[k] = this.option_values.get(k);
                                    this.pointList.get(k).setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                                }
                                j++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks option_selected in order and passes each entry other than "-1" to a CommonHelper
     * builder seeded with the text so far. With nothing selected it returns the empty string, and
     * it needs initViews to have built option_selected.
     */
    public String getSelectedValues() {
        String str = "";
        for (int i = 0; i < this.option_selected.length; i++) {
            if (!this.option_selected[i].equals("-1")) {
                str = CommonHelper.newBuilder(str).append(this.option_selected[i]).toString();
            }
        }
        return str;
    }
}
