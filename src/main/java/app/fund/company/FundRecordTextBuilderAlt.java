/*
 * Builds an OtcProductForm from a selected query result row and hands it to the owning fragment's
 * onBindItem. Name and code come from fixed keys in the row's table, and the price key depends on
 * the owner's category, with category 11908 also filling type and limit. The option and label
 * arrays are then filled with display strings built from the caller's keys and the owner's
 * rowKeys.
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

public class FundRecordTextBuilderAlt implements InfoQueryAdapter.ClickCallback {

    public final FundQueryFragment owner;

    public FundRecordTextBuilderAlt(FundQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(TradeRecord responsePacket, String[] labels, String[] keySet) {
        OtcProductForm form = new OtcProductForm();
        Hashtable<String, String> table = responsePacket.table;
        form.name = Functions.formatName(table.get("1090"));
        String value = table.get("1091");
        String text;
        // A missing code becomes an empty string. Price, type and limit below get the same
        // null-to-empty treatment.
        if(value == null) {
            text = "";
        } else {
            text = value;
        }

        form.code = text;
        // For category 11908, price is read from 1038, type from 1042 and limit from 1800. Every
        // other category fills only price, taken from 1045, and leaves type and limit unset.
        if(this.owner.category == 11908) {
            text = table.get("1038");
            value = text;
            if(text == null) {
                value = "";
            }

            form.price = value;
            value = table.get("1042");
            text = value;
            if(value == null) {
                text = "";
            }

            form.type = text;
            text = table.get("1111");
            text = table.get("1043");
            value = table.get("1093");
            if(TextUtils.isEmpty(value) || FormatUtils.parseIntSafe(value) == 0) {
                value = table.get("1044");
            }

            value = table.get("1800");
            text = value;
            if(value == null) {
                text = "";
            }

            form.limit = text;
        } else {
            text = table.get("1045");
            value = text;
            if(text == null) {
                value = "";
            }

            form.price = value;
        }

        value = table.get("1026");
        form.options = new String[keySet.length];

        // Each option reads "label:  value", where value is the trimmed table entry or "--" when
        // the entry is missing or only whitespace. For example, label Rate and value "" give
        // "Rate:  --". labels must be at least as long as keySet.
        for(int index = 0; index < keySet.length; ++index) {
            String raw = table.get(keySet[index]);
            text = raw;
            if(raw == null) {
                text = "";
            }

            String placeholder = "--";
            String trimmed = text.trim();
            text = placeholder;
            if(!trimmed.equals("")) {
                text = trimmed;
            }

            form.options[index] = CommonHelper.concat(new StringBuilder(), labels[index], ":  ", text);
        }

        form.labels = new String[this.owner.rowKeys.length];

        // Each row label joins rowTitles and the value for the matching rowKeys entry with two
        // spaces, and uses "--" for missing or blank values. The two owner arrays are indexed
        // together.
        for(int index = 0; index < this.owner.rowKeys.length; ++index) {
            value = table.get(this.owner.rowKeys[index]);
            String cell;
            if(value == null) {
                cell = "";
            } else {
                cell = value;
            }

            value = "--";
            String trimmed = cell.trim();
            cell = value;
            if(!trimmed.equals("")) {
                cell = trimmed;
            }

            form.labels[index] = CommonHelper.concat(new StringBuilder(), this.owner.rowTitles[index], "  ", cell);
        }

        // onBindItem receives the completed form along with the original row and the caller's
        // labels and keys.
        this.owner.onBindItem(form, responsePacket, labels, keySet);
    }
}
