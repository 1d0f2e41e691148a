/*
 * Shows an account's capital summary: five main amounts, an optional extra row with net assets and
 * a ratio, and a check box that hides the amounts behind asterisks. setMode and setData load field
 * labels from PriceFormat's label table for the current mode. setData stores a RequestPacket with
 * a row index, and fillValues formats each amount through TradeManager.formatField and
 * formatAmount. After each data or extra-data update, showMaskedValues overwrites the amounts when
 * the check box is unchecked, so masking has to run after filling. Taps on the detail text and the
 * background image reach a CapitalViewClickListener as view IDs.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.listener.CapitalCheckedListener;
import app.ui.theme.LookFace;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;

import java.math.BigDecimal;

public class CapitalView extends RelativeLayout implements View.OnClickListener {
    public CapitalViewClickListener clickListener;

    public String[] labels;

    public String[] subLabels;

    public TextView detailView;
    public LinearLayout tipLayout;
    public LinearLayout additionalLayout;
    /**
     * Row index passed to capitalData.getValue for every main amount; setData sets it together
     * with capitalData.
     */
    public int dataField;
    public ImageView backgroundImage;
    public TextView totalAssets;
    public TextView marketValue;
    public TextView profitLoss;
    public TextView availableCash;
    public TextView withdrawable;
    public CheckBox showCheck;

    public LinearLayout capitalLayout;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    public TextView sixthLabel;

    public TextView netAssets;
    public TextView maintenanceRatio;

    /**
     * Selects the label table and the fill rules: mode 2 has its own table and skips profit/loss
     * coloring, while mode 1 and other values differ only in the table they load.
     */
    public int mode = 0;
    /**
     * Last non-null packets received; passing null to setData or setExtraData keeps the previous
     * packet.
     */
    public RequestPacket extraData;
    public RequestPacket capitalData;
    public CapitalView(Context context) {
        this(context, null);
    }

    public CapitalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The other methods use the view references found below directly,
     * so the inflated layout must contain each of these IDs.
     */
    public CapitalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("");
        inflater.inflate(R.layout.capital_view, this);

        tipLayout = (LinearLayout) findViewById(R.id.layTip);
        additionalLayout = (LinearLayout) findViewById(R.id.ll_additional);
        capitalLayout = (LinearLayout) findViewById(R.id.layCapital);
        backgroundImage = (ImageView) findViewById(R.id.imgYzzz);
        showCheck = (CheckBox) findViewById(R.id.cbShow);

        firstLabel = (TextView) findViewById(R.id.tv2);
        secondLabel = (TextView) findViewById(R.id.tv3);
        thirdLabel = (TextView) findViewById(R.id.tv4);
        fourthLabel = (TextView) findViewById(R.id.tv5);
        fifthLabel = (TextView) findViewById(R.id.tv6);
        sixthLabel = (TextView) findViewById(R.id.tv7);

        totalAssets = (TextView) findViewById(R.id.tvZc);
        marketValue = (TextView) findViewById(R.id.tvSz);
        profitLoss = (TextView) findViewById(R.id.tvYk);
        availableCash = (TextView) findViewById(R.id.tvKy);
        withdrawable = (TextView) findViewById(R.id.tvKq);

        netAssets = (TextView) findViewById(R.id.tvJzc);
        maintenanceRatio = (TextView) findViewById(R.id.tvWcdbbl);

        detailView = (TextView) findViewById(R.id.tvDetail);
        detailView.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        // The check box listener receives this view; setData and setExtraData read isChecked to
        // decide whether to mask.
        showCheck.setOnCheckedChangeListener(new CapitalCheckedListener(this));
    }

    /**
     * applyLabels returns once labels hold more than one entry, so changing the mode after a
     * successful load does not reload the labels.
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyLabels();
    }

    //按模式加载标签
    public final void applyLabels() {
        // Load guard: the one-element placeholder set below keeps the length at 1, so a failed
        // load is retried on the next call, while a loaded table is never replaced.
        if (labels != null && labels.length > 1) {
            return;
        }
        // Any mode other than 1 or 2 uses the default table key.
        int type = 11105;
        switch(mode) {
            case 1:
                type = 12133;
                break;
            case 2:
                type = 12579;
                break;
        }
       // Row 0 of the table holds the display labels and row 1 the matching keys, index for index.
       String[][] tables = PriceFormat.getLabelTable("" + type);
       labels = tables[0];
       subLabels = tables[1];

        if (labels == null || subLabels == null) {
            labels = new String[] { "" };
            subLabels = new String[] { "" };
            return;
        }

        if (labels.length > 0) {
            showCheck.setText("");
        }
        // Each key is compared with fixed values to pick which of the first four label views gets
        // the label at the same index; keys that match none are ignored, and a later match
        // overwrites an earlier one.
        if(mode == 2) {
            for (int i = 0; i < subLabels.length; ++i) {
                //无论什么下都是4个label
                if (subLabels[i].equals("")) {
                    firstLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    secondLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    thirdLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    fourthLabel.setText(labels[i]);
                }
            }
        }else {
            for (int i = 0; i < subLabels.length; ++i) {
                //无论什么下都是4个label
                if (subLabels[i].equals("")) {
                    firstLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    secondLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    thirdLabel.setText(labels[i]);
                } else if (subLabels[i].equals("")) {
                    fourthLabel.setText(labels[i]);
                }
            }
        }
    }

    public void setLookFace(LookFace face) {

        // Returns when capitalLayout was not found; otherwise BLACK selects the dark background
        // image and any other face selects the default one.
        if(capitalLayout == null)
            return;
        if(face == LookFace.BLACK) {
            backgroundImage.setBackgroundResource(R.drawable.yzzz_bg_black);
        } else {
            backgroundImage.setBackgroundResource(R.drawable.yzzz_bg);
        }
    }

    /**
     *
     * @param dataPacket
     * @param field 数据区域
     */
    public void setData(RequestPacket dataPacket, int field) {
        // Labels are loaded first so the amounts appear under them; with a null packet the stored
        // data is not refilled, but masking still applies.
        applyLabels();
        if(dataPacket != null) {
            capitalData = dataPacket;
            dataField = field;
            fillValues();
        }
        // Masking runs after fillValues, so it overwrites fresh amounts whenever the check box is
        // unchecked.
        if (!showCheck.isChecked()) {
            showMaskedValues();
        }
    }

    /**
     * Reads row 0 of the extra packet for net assets and the ratio; if no packet was ever given,
     * the method returns and the additional row stays as the layout defines it.
     */
    public void setExtraData(RequestPacket dataPacket){
        if(dataPacket != null) {
            extraData = dataPacket;
        }
        if(extraData == null) {
            return;
        }
        additionalLayout.setVisibility(View.VISIBLE);
        //赋值
        fifthLabel.setText("");
        sixthLabel.setText("");
        String netAssetsValue = formatAmount(TradeManager.formatField("", extraData.getValue(0, "")));
        String maintenanceRatioValue = FormatUtils.formatPercent(extraData.getValue(0,""));

        netAssets.setText(netAssetsValue);
        maintenanceRatio.setText(maintenanceRatioValue);

        if(!showCheck.isChecked()) {
            showMaskedValues();
        }
    }

    /**
     * Blanks only the five main amounts; net assets, the ratio and the profit/loss color stay
     * unchanged.
     */
    public void clearValues() {
        totalAssets.setText("");
        marketValue.setText("");
        profitLoss.setText("");
        availableCash.setText("");
        withdrawable.setText("");
    }

    /**
     * Does nothing until setData has stored a packet. Mode 2 formats all five amounts without
     * touching the profit/loss color, so that field keeps whatever color it had before.
     */
    public final void fillValues() {
        if(capitalData == null) {
            return;
        }

        String totalAssetsValue;
        String marketValueValue;
        String profitLossValue;
        String availableCashValue;
        String withdrawableValue;
        if(mode == 2) {
            showCheck.setText("");

            totalAssetsValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField,"")));
            totalAssets.setText(totalAssetsValue);

            marketValueValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField, "")));
            marketValue.setText(marketValueValue);

            profitLossValue = TradeManager.formatField("", capitalData.getValue(dataField,""));
            profitLoss.setText(formatAmount(profitLossValue));

            availableCashValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField,"")));
            availableCash.setText(availableCashValue);

            withdrawableValue = TradeManager.formatField("", capitalData.getValue(dataField, ""));
            withdrawable.setText(formatAmount(withdrawableValue));
        } else {
            totalAssetsValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField,"")));
            totalAssets.setText(totalAssetsValue);

            marketValueValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField, "")));
            marketValue.setText(marketValueValue);

            profitLossValue = TradeManager.formatField("", capitalData.getValue(dataField,""));
            // The sign of the raw profit/loss picks the color: 12.5 gives capital_red, -3 gives
            // capital_green, and 0 or an empty value gives -1, which as an ARGB int is opaque
            // white.
            if (!profitLossValue.equals("") && Double.parseDouble(profitLossValue) > 0) {
                profitLoss.setTextColor(getResources().getColor(R.color.capital_red));
            } else if (!profitLossValue.equals("") && Double.parseDouble(profitLossValue) < 0) {
                profitLoss.setTextColor(getResources().getColor(R.color.capital_green));
            } else {
                profitLoss.setTextColor(-1);
            }
            profitLoss.setText(formatAmount(profitLossValue));

            availableCashValue = formatAmount(TradeManager.formatField("", capitalData.getValue(dataField,"")));
            availableCash.setText(availableCashValue);

            withdrawableValue = TradeManager.formatField("", capitalData.getValue(dataField,""));
            withdrawable.setText(formatAmount(withdrawableValue));
        }
    }

    /**
     * Covers the five main amounts and the two extra values, and resets profit/loss to white so
     * its color no longer shows the sign.
     */
    public final void showMaskedValues() {
        totalAssets.setText("****");
        marketValue.setText("****");
        profitLoss.setText("****");
        availableCash.setText("****");
        withdrawable.setText("****");

        netAssets.setText("****");
        maintenanceRatio.setText("****");

        profitLoss.setTextColor(-1);
    }

    public interface CapitalViewClickListener {
        void onViewClick(int id);
    }

    public void setCapitalViewClickListener(CapitalViewClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Passes only the clicked view's ID, which belongs to detailView or backgroundImage, since
        // only those two register this handler.
        if (clickListener != null) {
            clickListener.onViewClick(v.getId());
        }
    }

    /**
     * Null or empty input gives an empty string, and text that BigDecimal cannot parse is returned
     * as it is. Otherwise the absolute value is tested against two thresholds in order. The first
     * test that yields zero or more scales the amount with CommonHelper.divideByString, using
     * scale 4 in the first branch and 2 in the second, and then formats it. If neither test
     * matches, the input text is returned unchanged and keeps TradeManager's formatting.
     */
    public final String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }

        BigDecimal decAmount;
        try {
            decAmount = new BigDecimal(amount);
        } catch (NumberFormatException e1) {
            return amount;
        }

        //按两档阈值换算金额
        if (CommonHelper.compareToDecimalString("", decAmount.abs()) >= 0) {
            amount = CommonHelper.appendFormatted(CommonHelper.divideByString("", decAmount, 4, 1),
                    CommonHelper.createDecimalFormat(""), new StringBuilder(), "");
        } else if (CommonHelper.compareToDecimalString("", decAmount.abs()) >= 0) {
            amount = CommonHelper.appendFormatted(CommonHelper.divideByString("", decAmount, 2, 1),
                    CommonHelper.createDecimalFormat(""), new StringBuilder(), "");
        }
        return amount;
    }

    public void setTipVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the tip's space in the layout while it is hidden.
        if (visible) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }
}
