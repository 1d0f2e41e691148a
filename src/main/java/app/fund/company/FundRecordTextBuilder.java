/*
 * Turns a selected query result row into an OtcProductForm and hands it to the owning fragment's
 * onBindItem. Name, code and price come from fixed keys in the row's table, and category 11908
 * also fills type and limit. Options and labels are then built as display strings from the
 * caller's keys and the owner's rowKeys.
 */
package app.fund.company;

import android.text.TextUtils;

import app.format.FormatUtils;
import app.trade.otc.model.OtcProductForm;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.TradeRecord;

import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class FundRecordTextBuilder implements InfoQueryAdapter.ClickCallback {

    public final FundQueryFragment owner;

    public FundRecordTextBuilder(FundQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(TradeRecord responsePacket, String[] labels, String[] keySet) {
        OtcProductForm form = new OtcProductForm();
        Hashtable<String, String> table = responsePacket.table;
        form.name = Functions.formatName(table.get("1090"));
        // When a field is missing, code, price, type and limit get an empty string instead of
        // null.
        String value = table.get("1091");
        if(value == null) {
            value = "";
        }

        form.code = value;
        // Category 11908 takes price from 1038, type from 1042 and limit from 1800. Any other
        // category sets only price, from 1045.
        if(owner.category == 11908) {
            value = table.get("1038");
            if(value == null) {
                value = "";
            }

            form.price = value;
            value = table.get("1042");
            if(value == null) {
                value = "";
            }

            form.type = value;
            value = table.get("1111");
            String amount = table.get("1043");
            String status = table.get("1093");
            if(TextUtils.isEmpty(status) || FormatUtils.parseIntSafe(status) == 0) {
                status = table.get("1044");
            }

            value = table.get("1800");
            if(value == null) {
                value = "";
            }

            form.limit = value;
        } else {
            value = table.get("1045");
            if(value == null) {
                value = "";
            }

            form.price = value;
        }

        value = table.get("1026");
        form.options = new String[keySet.length];

        int index;
        String text;
        // Each option is the label, then ":  ", then the trimmed value, or "--" when the value is
        // missing or blank. For example, label Fee with value " 5 " gives "Fee:  5". Because
        // labels is read in step with keySet, it must be at least as long.
        for(index = 0; index < keySet.length; ++index) {
            text = table.get(keySet[index]);
            String raw = text;
            if(text == null) {
                raw = "";
            }

            text = "--";
            String trimmed = raw.trim();
            if(!trimmed.equals("")) {
                text = trimmed;
            }

            form.options[index] = CommonHelper.concat(new StringBuilder(), labels[index], ":  ", text);
        }

        // Row labels pair rowTitles with rowKeys by index and join them with two spaces, so
        // rowTitles must be at least as long as rowKeys.
        form.labels = new String[this.owner.rowKeys.length];

        for(index = 0; index < this.owner.rowKeys.length; ++index) {
            value = table.get(this.owner.rowKeys[index]);
            String raw;
            if(value == null) {
                raw = "";
            } else {
                raw = value;
            }

            text = "--";
            value = raw.trim();
            if(!value.equals("")) {
                text = value;
            }

            form.labels[index] = CommonHelper.concat(new StringBuilder(), this.owner.rowTitles[index], "  ", text);
        }

        // The fragment receives the finished form together with the original row and both arrays.
        this.owner.onBindItem(form, responsePacket, labels, keySet);
    }
}
