package com.melnero.gpad.trade.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.guokaizq.dzh.R;
import com.melnero.gpad.TradeBaseActivity;

import java.util.Calendar;

/**
 * The frame's list pages (cancel orders, today's and past orders and deals, new stock numbers and lots, capital flow,
 * fund and margin queries ...), by page code: each sends what the app's own screen for the same query sends, and lists
 * the answer's rows. On the cancel pages a tapped row, once confirmed, sends the cancel the app's screen sends for it.
 */
public class QueryScreen extends RecordScreen {

    /** A page's query: its function and fields, whether it takes the date range, and the cancel a tapped row sends. */
    static class Page {
        final String function;
        final boolean dated;
        final String[] fields;
        /** Asks for today only (1022 = 1023 = today). */
        boolean today;
        String cancel;
        /** The cancel's fixed fields (key, value pairs), then the ones copied from the row. */
        String[] cancelFields;
        String[] rowKeys;

        Page(String function, boolean dated, String... fields) {
            this.function = function;
            this.dated = dated;
            this.fields = fields;
        }

        Page today() {
            today = true;
            return this;
        }

        Page cancel(String function, String[] fields, String... rowKeys) {
            cancel = function;
            cancelFields = fields;
            this.rowKeys = rowKeys;
            return this;
        }
    }

    /** Page code -> the query (TradeQueryMenuFragment, CancelOrderFragment, FundMenu, RevokeFragment, the new stock, bank and margin query screens). */
    static final SparseArray<Page> PAGES = new SparseArray<Page>();

    static void page(int code, Page page) {
        PAGES.put(code, page);
    }

    static {
        String[] order = {"1036", "1037", "1026", "1042", "1019", "1003", "1800"};
        page(2, new Page("11132", false, "1036", "", "1026", "").cancel("11114", new String[]{"1212", "1"}, order));
        page(256, new Page("12924", false, "1036", "", "1022", "", "1023", "", "1206", "", "1277", "", "2315", "4", "1972", ""));
        page(257, new Page("11134", false, "1036", "", "1026", "2", "1206", "", "1277", ""));
        page(258, new Page("11140", false, "1036", "", "1026", "2", "1217", "1", "1206", "", "1277", ""));
        page(259, new Page("11136", true));
        page(260, new Page("11142", true));
        page(261, new Page("11148", true));
        page(262, new Page("11150", true, "1028", "0"));
        page(276, new Page("12098", false, "1028", ""));
        page(277, new Page("12096", true, "1028", "9"));
        page(278, new Page("11916", false, "1321", "0"));
        page(286, new Page("11908", true));
        page(287, new Page("11912", true));
        page(289, new Page("11926", false));
        page(290, new Page("11908", false, "1214", "1").today()
                .cancel("11902", new String[]{"1092", "0"}, "1090", "1042", "1038", "1800"));
        page(324, new Page("12092", false));
        page(328, new Page("11152", true, "1028", "9"));
        page(329, new Page("11164", true, "1028", "0"));
        page(336, new Page("12556", false));
        page(352, new Page("12024", true));
        page(310, new Page("12140", false, "1036", "", "1026", "").cancel("12136", new String[]{"1212", "1"}, order));
        page(311, new Page("12138", false, "1026", "2", "1206", "", "1277", ""));
        page(312, new Page("12142", false, "1026", "2", "1217", "1", "1206", "", "1277", ""));
        page(313, new Page("12144", true));
        page(314, new Page("12146", true));
        page(315, new Page("12148", true, "1028", "0"));
        page(317, new Page("12126", false, "1028", "0"));
        page(318, new Page("12028", false, "1019", "", "1036", ""));
        page(354, new Page("12252", false, "1036", ""));
        page(355, new Page("12254", false, "1036", ""));
        page(368, new Page("12152", false, "1036", ""));
        page(369, new Page("12180", false, "1214", "1", "1036", "", "1026", "")
                .cancel("12182", new String[0], "1036", "1042", "1019", "1021", "1800"));
        page(371, new Page("12154", false, "1036", ""));
        page(384, new Page("12322", true));
        page(385, new Page("12324", true));
        page(387, new Page("12352", false));
    }

    protected int type;

    public QueryScreen(LinearLayout container, TradeBaseActivity activity, int type) {
        super(container, activity);
        this.type = type;
    }

    /** Switches to another page in place and loads it. */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    @Override
    public void refresh() {
        clear();
        Page page = PAGES.get(type);
        if (page == null) {
            dates.setVisibility(View.GONE);
            return;
        }
        RequestPacket packet = TradeManager.createRequest(page.function);
        for (int i = 0; i < page.fields.length; i += 2) {
            packet.params.put(page.fields[i], page.fields[i + 1]);
        }
        putDates(packet, page.dated);
        if (page.today) {
            packet.params.put("1022", date(Calendar.getInstance()));
            packet.params.put("1023", date(Calendar.getInstance()));
        }
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        Page page = PAGES.get(type);
        if (page == null) {
            return;
        }
        if (what == Integer.parseInt(page.function) + 1) {
            showRows(answer, page.function);
        } else if (page.cancel != null && what == Integer.parseInt(page.cancel) + 1) {
            // the cancel's own words when it was taken (1208), else why it was refused
            String words = answer.getString(0, "1208");
            words = !answer.isSuccess() ? answer.getErrorMessage() : TextUtils.isEmpty(words) ? "撤单已报！" : words;
            new AlertDialog.Builder(activity).setTitle(R.string.warn).setMessage(words)
                    .setPositiveButton(R.string.confirm, null).show();
            refresh();
        }
    }

    /** On a cancel page, asks whether to cancel the row and sends the cancel on yes. */
    @Override
    protected void onRowClick(final int position) {
        final Page page = PAGES.get(type);
        final RequestPacket answer = this.answer; // the rows as they were tapped
        if (page == null || page.cancel == null || answer == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.ifwantcancel) + "\n" + lines.get(position))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestPacket packet = TradeManager.createRequest(page.cancel);
                        for (int i = 0; i < page.cancelFields.length; i += 2) {
                            packet.params.put(page.cancelFields[i], page.cancelFields[i + 1]);
                        }
                        for (String key : page.rowKeys) {
                            String value = answer.getString(position, key);
                            packet.params.put(key, value == null ? "" : value.trim());
                        }
                        send(packet);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
