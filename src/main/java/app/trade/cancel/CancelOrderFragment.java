/*
 * Shows a list of orders that can be cancelled and handles the cancel flow, with most behaviour
 * keyed on the integer category and the title string read from the fragment arguments.
 * readArguments fills category, title, type, dirType and textFlag; the TradeHistoryFragment hook
 * overrides then use them to choose query fields, date ranges, adapter settings and row filtering.
 * Tapping a row or an adapter button builds a confirm dialog, and confirming calls
 * sendCancelRequest, which stores the request in cancelRequest so handleResponse can recognise its
 * reply by identity. For a cancel-then-trade confirm, the dialog listener first saves drection,
 * stockcode, pPrice, marketType and accountType, and the response dialog reads them to open a buy
 * or sell page.
 */
package app.trade.cancel;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.StyleMode;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeHistoryFragment;
import app.cardstack.view.BankAccountData;
import app.format.AppConfig;
import app.format.FormatUtils;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Cancel-order list screen. Query parameters, list display and the
 * cancel dialogs depend on the category passed in the arguments.
 */
public class CancelOrderFragment extends TradeHistoryFragment {

    /**
     * Latest cancel request sent; handleResponse compares by reference, so only the reply to the
     * most recent send is treated as a cancel result. Its extra field carries the isTwice Boolean.
     */
    public ValidationRequest cancelRequest;
    /**
     * Direction code from field 1026 or TradeRecord.direction, written while a confirm dialog is
     * built. "0" leads to goToBuy and "1" to goToSell once a second-button cancel succeeds.
     */
    public String drection;
    /**
     * stockcode, pPrice, marketType and accountType are filled only by the second-button listeners
     * in buildCancelDialog, just before sendCancelRequest(values, true), and are read later by
     * goToBuy or goToSell.
     */
    public String stockcode;
    public String pPrice;
    public String marketType;
    public String accountType;
    /**
     * Defaults to an empty string when the argument is missing. It is compared with a literal
     * title and the HZ_CD string to choose query type, request code and which dialog a row tap
     * opens.
     */
    public String title;
    /**
     * readArguments replaces this with the int argument "1026" (default 2), so it stays "2" when
     * absent. It is sent as field 1026 for categories 11134 and 11140, and for 11136/11142 under
     * broker code 8639.
     */
    public String type = "2";
    /**
     * From the "new_bond_type" argument, 0 when absent. It is sent as field 1738 for 4097 and
     * 22192 to 22198, and only the value 1 enables the second cancel-and-trade button in both
     * confirm dialogs.
     */
    public int dirType;
    /**
     * Re-read from AppSettings2 on every resume and show, then passed to setViewState.
     */
    public StyleMode currentStyle;
    /**
     * From the "filter" argument; filterRows keeps only rows whose response field 6013 equals this
     * value.
     */
    public String textFlag;

    // ==================== Subclass hook overrides ====================

    @Override
    public void onSetupTop() {
        // Sort key is "1046" for 11140/22066/22194 and "1039" for 11134/22064/22192; every other
        // category keeps the inherited sortMode.
        if (category == 11140
                || category == 22066 || category == 22194) {
            sortMode = "1046";
        } else if (category == 11134
                || category == 22064 || category == 22192) {
            sortMode = "1039";
        }
    }

    @Override
    public void onSetupExtra() {
        // Sets at most one of the three flags per call: the listed categories get isSpecialMode,
        // 11150 and 11152 get isFlagFour. 11150 is already caught above, so 12886 is the only
        // category that reaches the last test and gets no flag.
        if (category == 12912 || category == 12914
                || category == 12918 || category == 12920
                || category == 11140 || category == 11134
                || category == 11142 || category == 11136
                || category == 12344 || category == 12346) {
            isSpecialMode = true;
        } else if (category == 11150 || category == 11152) {
            isFlagFour = true;
        } else if (category != 11150 && category != 12886) {
            isFlagTwo = true;
        }
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket packet) {
        // Adds category-specific fields to packet.params and returns the same packet. Categories
        // without a case leave it unchanged.
        switch (category) {
            case 1:
                packet.params.put("1036", "");
                packet.params.put("1026", "4");
                break;
            case 2:
                packet.params.put("1036", "");
                packet.params.put("1214", "1");
                packet.params.put("1026", "2");
                // Start (1022) and end (1023) both come from getDateString(0), so the queried
                // range begins and ends on the same date.
                String startDate2 = TradeManager.getDateString(0);
                packet.params.put("1022", startDate2);
                String endDate2 = TradeManager.getDateString(0);
                packet.params.put("1023", endDate2);
                // Adds field 1021 from the special_flag extra; see putSpecialFlag.
                putSpecialFlag(packet);
                break;
            case 3:
                packet.params.put("1036", "");
                packet.params.put("1026", "2");
                putSpecialFlag(packet);
                break;
            case 4:
                packet.params.put("1036", "");
                packet.params.put("1026", "2");
                packet.params.put("1217", String.valueOf(1));
                putSpecialFlag(packet);
                break;
            case 4097:
                packet.params.put("1738", String.valueOf(this.dirType));
                packet.params.put("1036", "");
                packet.params.put("1026", "0");
                packet.params.put("1214", String.valueOf(1));
                break;
            case 11124:
                // Unless BankAccountData.defaultValue is "1", the query is pinned to today. This
                // matches buildQueryConfig, which uses offsets 0..0 in that case and -6..0
                // otherwise.
                if (!BankAccountData.defaultValue.equals("1")) {
                    String startDate = TradeManager.getTodayString();
                    packet.params.put("1022", startDate);
                    String endDate = TradeManager.getTodayString();
                    packet.params.put("1023", endDate);
                }
                // Bank fields are added only when hosted by TransferMenuNew. The selected position
                // is checked against both arrays, so unequal lengths skip the fields instead of
                // throwing. Example: 3 ids, 2 names and position 2 adds nothing.
                if (getActivity() instanceof TransferMenuNew) {
                    TransferMenuNew activity = (TransferMenuNew) getActivity();
                    if (activity.bankIds != null && activity.bankNames != null) {
                        if (activity.bankSpinner.getSelectedItemPosition() < activity.bankIds.length
                                && activity.bankSpinner.getSelectedItemPosition() < activity.bankNames.length) {
                            int bankid = activity.bankIds[activity.bankSpinner
                                    .getSelectedItemPosition()];
                            String bankName = activity.bankNames[activity.bankSpinner
                                    .getSelectedItemPosition()];
                            packet.params.put("1186", bankName);
                            packet.params.put("1028", String.valueOf(bankid));
                        }
                    }
                }
                break;
            case 11132:
                packet.params.put("1036", "");
                packet.params.put("1026", "");
                break;
            case 11134:
                packet.params.put("1036", "");
                packet.params.put("1026", type);
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                break;
            case 11136:
            case 11142:
                // Under any other broker code, these two categories send no extra fields.
                if (AppConfig.getBrokerCode() == 8639) {
                    packet.params.put("1026", type);
                }
                break;
            case 11140:
                packet.params.put("1036", "");
                packet.params.put("1026", type);
                packet.params.put("1217", String.valueOf(1));
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                break;
            case 11150:
                // Broker code 8647 sends 1028 empty, and all others send "0".
                if (AppConfig.getBrokerCode() == 8647) {
                    packet.params.put("1028", "");
                } else {
                    packet.params.put("1028", "0");
                }
                break;
            case 11152:
                // When modeFlag is "1", 1028 is omitted. buildQueryConfig picks queryType 17 for
                // that mode and 16 otherwise.
                if (!PriceFormat.modeFlag.equals("1")) {
                    packet.params.put("1028", "9");
                }
                break;
            case 11164:
                packet.params.put("1028", "0");
                break;
            case 12344:
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                // The HZ_CD title turns on 1214 "1"; the same title check also selects the cancel
                // dialog in onRowSelected and request 12348 in sendCancelRequest.
                if (title.equals(getResources().getString(R.string.HZ_CD))) {
                    packet.params.put("1214", "1");
                }
                break;
            case 12692:
                // Runs only when the market filter is enabled; filterRows then narrows the
                // returned rows by field 6013.
                if (AppConfig.isMarketFilterEnabled()) {
                    packet.params.put("1206", String.valueOf(0));
                    packet.params.put("1277", String.valueOf(0));
                    packet.params.put("2315", "2");
                }
                break;
            case 12886:
                packet.params.put("2315", String.valueOf(0));
                break;
            case 12912:
                packet.params.put("1972", "");
                // The two cancel titles send 1214 "1", and any other title sends "0".
                if (!title.equals("分级基金撤单")
                        && !title.equals(getResources().getString(R.string.HZ_CD))) {
                    packet.params.put("1214", "0");
                } else {
                    packet.params.put("1214", "1");
                }
                break;
            case 22064:
                packet.params.put("1036", "");
                packet.params.put("1026", "2");
                String startDate = TradeManager.getDateString(0);
                packet.params.put("1022", startDate);
                String endDate = TradeManager.getDateString(0);
                packet.params.put("1023", endDate);
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                putSpecialFlag(packet);
                break;
            case 22066:
                packet.params.put("1036", "");
                packet.params.put("1026", "2");
                packet.params.put("1217", String.valueOf(1));
                String startDate1 = TradeManager.getDateString(0);
                packet.params.put("1022", startDate1);
                String endDate1 = TradeManager.getDateString(0);
                packet.params.put("1023", endDate1);
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                putSpecialFlag(packet);
                break;
            case 22192:
                packet.params.put("1738", String.valueOf(this.dirType));
                packet.params.put("1026", "0");
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                // 22192 adds 1214 "0"; 22194 otherwise sends the same fields without it.
                packet.params.put("1214", String.valueOf(0));
                break;
            case 22194:
                packet.params.put("1738", String.valueOf(this.dirType));
                packet.params.put("1026", "0");
                packet.params.put("1206", "");
                packet.params.put("1277", "");
                break;
            case 22196:
            case 22198:
                packet.params.put("1738", String.valueOf(this.dirType));
                packet.params.put("1026", "0");
                break;
            default:
                break;
        }

        return packet;
    }

    /**
     * 根据 special_flag 参数设置 1021 字段。
     */
    public RequestPacket putSpecialFlag(RequestPacket packet) {
        // Nothing is added when the activity has no intent. Intent extras are preferred, and the
        // fragment arguments are used only when the extras bundle is null.
        if (getActivity().getIntent() != null) {
            Bundle intent = getActivity().getIntent().getExtras();
            if (intent == null) {
                intent = getArguments();
            }
            if (intent != null) {
                // Missing special_flag counts as 2. The mapping is 2 to "3" and 3 to "2"; any
                // other value leaves 1021 unset. Example: no extras and no flag gives 1021 = "3".
                int specialFlag = intent.getInt("special_flag", 2);
                String flag = null;
                if (specialFlag == 2) {
                    flag = "3";
                } else if (specialFlag == 3) {
                    flag = "2";
                }
                if (flag != null) {
                    packet.params.put("1021", flag);
                }
            }
        }
        return packet;
    }

    // ==================== Lifecycle ====================

    @Override
    public void initViews() {
        // After the base setup, a tip view is inflated and placed at the bottom only for broker
        // code 8661 with category 11150.
        super.initViews();
        if (AppConfig.getBrokerCode() == 8661
                && category == 11150) {
            LinearLayout layout = (LinearLayout) layoutInflater
                    .inflate(R.layout.zjls_tip_layout, null);
            setBottomView(layout);
            TextView tv = layout.findViewById(R.id.tip_tv);
            tv.setText("\u201c\u624b\u7eed\u8d39\u201d=\u201c\u4f63\u91d1\u201d+" +
                    "\u201c\u4ea4\u6613\u6240\u89c4\u8d39\u201d" +
                    "\uff0c\u5ba2\u6237\u5b9e\u9645\u652f\u4ed8\u7684\u624b\u7eed" +
                    "\u8d39\u4ee5\u201c\u4f63\u91d1\u201d+\u201c\u4ea4\u6613" +
                    "\u6240\u89c4\u8d39\u201d\u4e4b\u548c\u4e3a\u51c6");
        }
    }

    @Override
    public int resolveCategory(int cat) {
        // Tests the category field, not the cat argument: 2 and 3 map to 22064, 4 to 22066, 1 to
        // 11132, 4097 to 22192. Any other category returns cat unchanged; e.g. category 3 returns
        // 22064 whatever cat is.
        if (category == 2 || category == 3) {
            return 22064;
        } else if (category == 4) {
            return 22066;
        } else if (category == 1) {
            return 11132;
        } else if (category == 4097) {
            return 22192;
        }
        return cat;
    }

    @Override
    public void onResume() {
        // Style is re-read on each resume so a theme chosen elsewhere is applied on return.
        super.onResume();
        currentStyle = AppSettings2.getInstance().styleMode;
        setViewState(currentStyle);
    }

    @Override
    public void show() {
        super.show();
        // If the table has not been built, show does nothing beyond the base call: no reload and
        // no restyle.
        if (tableLayout == null) {
            return;
        }
        reload();
        currentStyle = AppSettings2.getInstance().styleMode;
        setViewState(currentStyle);
    }

    @Override
    public void readArguments() {
        // With no arguments bundle, every field keeps its current value, including type "2" and
        // the inherited category.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt("category", 0);
            textFlag = bundle.getString("filter");
            title = bundle.getString("title", "");
            // The argument is read as an int and stored as text because it is sent directly as
            // field 1026.
            type = String.valueOf(bundle.getInt("1026", 2));
            this.dirType = bundle.getInt("new_bond_type");
        }
    }

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        // Picks the adapter query type and default range offsets by category. Categories without a
        // case keep the incoming config values.
        switch (category) {
            case 1:
            case 2:
            case 4097:
            case 11132:
                config.queryType = 3;
                break;
            case 3:
            case 4:
            case 11136:
            case 11142:
            case 11148:
            case 11150:
            case 11164:
            case 12024:
            case 12346:
            case 12916:
            case 12918:
            case 12920:
            case 22196:
            case 22198:
                config.queryType = 16;
                // The default range runs from offset -6 to offset 0.
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;
            case 11124:
                config.queryType = 18;
                if (!BankAccountData.defaultValue.equals("1")) {
                    config.defaultStart = 0;
                    config.defaultEnd = 0;
                } else {
                    config.defaultStart = -6;
                    config.defaultEnd = 0;
                }
                break;
            case 11134:
            case 11140:
            case 12344:
            case 12410:
            case 12692:
            case 12886:
            case 12912:
            case 12914:
            case 22064:
            case 22066:
            case 22192:
            case 22194:
                // The two cancel titles use queryType 3 like categories 1, 2 and 4097; any other
                // title uses 2.
                if (title.equals("分级基金撤单") || title.equals(getResources().getString(R.string.HZ_CD))) {
                    config.queryType = 3;
                } else {
                    config.queryType = 2;
                }
                break;
            case 11152:
                if (PriceFormat.modeFlag.equals("1")) {
                    config.queryType = 17;
                } else {
                    config.queryType = 16;
                }
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;
            default:
                break;
        }
        // Broker code 8661 overrides the period labels and offsets (-6, -15, -30) for every
        // category, after the switch has run.
        if (AppConfig.getBrokerCode() == 8661) {
            weekLabel = "近一周";
            oneMonthLabel = "近半月";
            threeMonthLabel = "近一月";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return config;
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // Icons are shown for every category; the remaining settings depend on which branch
        // matches first.
        adapter.showIcons = true;

        if (category == 11150
                || category == 12916) {
            // Categories that match no branch keep the adapter's own defaults apart from
            // showIcons.
            adapter.queryType = 2;
        } else if (category == 11132
                || category == 1
                || category == 2
                || category == 4097) {
            adapter.queryType = 3;
            // The row button opens the static showCancelConfirm dialog instead of
            // buildCancelDialog.
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                @Override
                public void onAction(TradeRecord item, String[] labels, String[] keys) {
                    showCancelConfirm(CancelOrderFragment.this, item, labels, keys);
                }
            };
        } else if (title.equals("分级基金撤单")
                && category == 12912) {
            adapter.queryType = 5;
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                @Override
                public void onAction(TradeRecord item, String[] labels, String[] keys) {
                    showCancelConfirm(CancelOrderFragment.this, item, labels, keys);
                }
            };
        } else if (category == 12912
                || category == 12914
                || category == 12918
                || category == 12920
                || category == 12344
                || category == 12346) {
            if (category == 12344
                    || category == 12346) {
                // 12344 and 12346 use queryType 0, and 12912/12914/12918/12920 use 4.
                adapter.queryType = 0;
            } else {
                adapter.queryType = 4;
            }
            if (title.equals(getResources().getString(R.string.HZ_CD))
                    && category == 12344) {
                // Builds the same label/value table as showEntrustDialog, but from the clicked
                // item's values instead of a row position.
                adapter.iconRes = R.drawable.fund_chedan;
                adapter.clickCallback = new InfoQueryAdapter.ClickCallback() {
                    @Override
                    public void onSelect(TradeRecord item, String[] labels, String[] keys) {
                        Hashtable<String, String> values = item.values;
                        DialogModel model = DialogModel.create();
                        for (int k = 0; k < keys.length; k++) {
                            // A missing field shows as empty text; otherwise
                            // TradeManager.formatField formats it by field code. labels is indexed
                            // in step with keys, so it must be at least as long.
                            String value = values.get(keys[k]) == null ? "" : TradeManager.formatField(keys[k], values.get(keys[k]));
                            model.add(labels[k] + ":", value);
                        }
                        buildCancelDialog(model.getTableList(), values);
                    }
                };
            } else {
                // Profit colouring is keyed on 1039 for 12912, 12914 and 12344, and on 1038 for
                // the rest of this group.
                adapter.showProfitColor = true;
                if (category == 12912
                        || category == 12914
                        || category == 12344) {
                    adapter.changeKey = "1039";
                } else {
                    adapter.changeKey = "1038";
                }
            }
        } else if (category == 11152) {
            adapter.queryType = 2;
        } else if (category == 11124) {
            // 11124 gets queryType 12; setViewState also hides the table for it and shows
            // refreshListView.
            adapter.queryType = 12;
        } else if (category == 11134
                || category == 11140
                || category == 22192
                || category == 22194) {
            adapter.queryType = 0;
            adapter.showProfitColor = true;
            // 11134 and 22192 colour by 1039, while 11140 and 22194 colour by 1046, matching the
            // sort keys chosen in onSetupTop.
            if (category == 11134
                    || category == 22192) {
                adapter.changeKey = "1039";
            } else {
                adapter.changeKey = "1046";
            }
        }
    }

    // ==================== Override points ====================

    @Override
    public List<TableLayoutGroup.TableRow2> filterRows(List<TableLayoutGroup.TableRow2> rows,
                                                       RequestPacket res) {
        // Only applies with the market filter on and category 12692, which also asks for 2315 "2"
        // in applyQueryParams. Row i of rows is taken to match response row i.
        if (AppConfig.isMarketFilterEnabled()
                && category == 12692) {
            // 按 6013 字段过滤
            List<TableLayoutGroup.TableRow2> rowLists = new ArrayList<>();
            List<Integer> countIndex = new ArrayList<>();
            // Collects response indices whose 6013 equals textFlag, then keeps rows at those
            // positions. Example: matches at 1 and 3 out of 0..3 return rows[1] and rows[3].
            for (int i = 0; i < res.getRowCount(); i++) {
                if (textFlag.equals(res.getString(i, "6013"))) {
                    countIndex.add(i);
                }
            }
            // With no match, the table shows the no-record background and an empty list is
            // returned instead of the unfiltered rows.
            if (countIndex.isEmpty()) {
                tableLayout.setBackgroundResource(R.drawable.norecord);
            } else {
                for (int i = 0; i < rows.size(); i++) {
                    for (int j = 0; j < countIndex.size(); j++) {
                        if (countIndex.get(j) == i) {
                            rowLists.add(rows.get(i));
                        }
                    }
                }
            }
            return rowLists;
        }
        return rows;
    }

    @Override
    public void setViewState(StyleMode mode) {
        // For 11124 the table is hidden and the pull-to-refresh list is shown, so the style mode
        // is not passed to the base class.
        if (category == 11124) {
            if (tableLayout != null) {
                tableLayout.setVisibility(View.GONE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            super.setViewState(mode);
        }
    }

    /** The header's refresh icon (TechnologyCommonStock's cancel tab). */
    public void refreshList() {
        // Delegates to refreshData, so only category 12912 actually reloads.
        refreshData();
    }

    @Override
    public void refreshData() {
        // All other categories ignore refresh requests here.
        if (category == 12912) {
            reload();
        }
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 row, int index,
                              String[] labels, String[] fields) {
        // A row tap opens the detail popup, the cancel dialog, or nothing for categories not
        // listed, such as 11124, 12692, 12886 and 22064.
        switch (category) {
            case 11134:
            case 11136:
            case 11140:
            case 11142:
            case 11150:
            case 11152:
            case 11164:
            case 12346:
            case 12914:
            case 12918:
            case 12920:
            case 22196:
            case 22198:
                showDetailPopup(row, index, labels, fields);
                break;
            case 1:
            case 2:
            case 4097:
            case 11132:
                showEntrustDialog(index, labels, fields);
                break;
            case 12344:
                // 12344 opens the cancel dialog only under the HZ_CD title, and 12912 only under
                // one of the two cancel titles.
                if (title.equals(getResources().getString(R.string.HZ_CD))) {
                    showEntrustDialog(index, labels, fields);
                } else {
                    showDetailPopup(row, index, labels, fields);
                }
                break;
            case 12912:
                if (!title.equals("分级基金撤单")
                        && !title.equals(getResources().getString(R.string.HZ_CD))) {
                    showDetailPopup(row, index, labels, fields);
                } else {
                    showEntrustDialog(index, labels, fields);
                }
                break;
            default:
                break;
        }
    }

    public final void showEntrustDialog(int position, String[] labels, String[] keys) {
        // Values are looked up by row position through getRowValues and passed unchanged to the
        // dialog, which later uses them to build the cancel request.
        final Hashtable<String, String> result = getRowValues(position);
        DialogModel model = DialogModel.create();
        for (int k = 0; k < keys.length; k++) {
            String value = result.get(keys[k]) == null ? "" : TradeManager.formatField(keys[k], result.get(keys[k]));
            model.add(labels[k] + ":", value);
        }
        buildCancelDialog(model.getTableList(), result);
    }

    // ==================== Request sending ====================

    public void sendCancelRequest(final Hashtable<String, String> map,
                                  final boolean isTwice) {
        // Returns without sending when no trade session is logged in.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket = null;
        // Each branch picks a request code and copies the fields it needs from the row values,
        // replacing missing values with empty strings.
        if (2 == category) {
            requestPacket = TradeManager.createRequest("22068");
            String contractId = Functions.safeTrim(map.get("1800"));
            requestPacket.params.put("1800", contractId);
        } else if (category == 11132
                || category == 1) {
            String code = Functions.safeTrim(map.get("1036"));
            String price = map.get("1037");
            if (price == null) {
                price = "";
            }
            String markeType = map.get("1026");
            if (markeType == null) {
                markeType = "";
            }
            String contractId = map.get("1042");
            if (contractId == null) {
                contractId = "";
            }
            String storeCode = map.get("1019");
            if (storeCode == null) {
                storeCode = "";
            }
            String banlance = map.get("1003");
            if (banlance == null) {
                banlance = "";
            }
            String batchNo = map.get("1800");
            if (batchNo == null) {
                batchNo = "";
            }
            requestPacket = TradeManager.createRequest("11114");
            // Field 1212 is fixed at "1" for this request.
            requestPacket.params.put("1212", "1");
            requestPacket.params.put("1036", code);
            requestPacket.params.put("1037", price);
            requestPacket.params.put("1026", markeType);
            requestPacket.params.put("1042", contractId);
            requestPacket.params.put("1019", storeCode);
            requestPacket.params.put("1003", banlance);
            requestPacket.params.put("1800", batchNo);
        } else if ((title.equals("分级基金撤单")
                || title.equals(getResources().getString(R.string.HZ_CD)))
                && category == 12912) {
            String code = Functions.safeTrim(map.get("1042"));
            String batchNo = map.get("1800");
            if (batchNo == null) {
                batchNo = "";
            }
            // Both cancel titles under 12912 send 12910 with 2315 fixed at "0".
            requestPacket = TradeManager.createRequest("12910");
            requestPacket.params.put("1042", code);
            requestPacket.params.put("1800", batchNo);
            requestPacket.params.put("2315", "0");
        } else if (title.equals(getResources().getString(R.string.HZ_CD))
                && category == 12344) {
            String code = (map.get("1036") == null) ? "" : map.get("1036");
            String id = (map.get("1042") == null) ? "" : map.get("1042");
            String drawLeverType = (map.get("1019") == null) ? "" : map.get("1019");
            String type = (map.get("1021") == null) ? "" : map.get("1021");
            String batchNo = (map.get("1800") == null) ? "" : map.get("1800");
            requestPacket = TradeManager.createRequest("12348");
            requestPacket.params.put("1036", code == null ? "" : code);
            requestPacket.params.put("1042", id == null ? "" : id);
            requestPacket.params.put("1019", drawLeverType == null ? "" : drawLeverType);
            requestPacket.params.put("1021", type == null ? "" : type);
            requestPacket.params.put("1800", batchNo == null ? "" : batchNo);
        } else if (category == 4097) {
            String contractId = Functions.safeTrim(map.get("1800"));
            requestPacket = TradeManager.createRequest("22182");
            requestPacket.params.put("1800", contractId);
            requestPacket.params.put("2315", "0");
        }
        // The built request is wrapped as a single packet. It is stored in cancelRequest before
        // sending so handleResponse can match the reply, and the listener is registered before the
        // send.
        DataPacket[] sendPackets = {new DataPacket(requestPacket.build())};
        cancelRequest = new ValidationRequest(sendPackets);
        // isTwice tells handleResponse whether to open a buy or sell page after a successful
        // cancel.
        cancelRequest.extra = isTwice;
        registRequestListener(cancelRequest);
        sendRequest(cancelRequest, true);
    }

    // ==================== Confirm dialog (shared) ====================

    /** 撤单确认弹窗，确认后发送撤单请求。 */
    public final void buildCancelDialog(ArrayList<String[]> dataList, final Hashtable<String, String> values) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTable(dataList);
        dialog.buttonMode = 2;
        // The plain confirm always sends with isTwice false, so no trade page follows.
        dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendCancelRequest(values, false);
            }
        });
        // The second button appears only when dirType is 1, field 1026 is non-empty and the screen
        // is not both NationalDebtMain and broker 8627. Example: NationalDebtMain under broker
        // 8626 still gets it.
        boolean visible = false;
        if (dirType == 1) {
            visible = true;
        }
        if ((!(getActivity() instanceof NationalDebtMain)
                || AppConfig.getBrokerCode() != 8627)
                && visible && !TextUtils.isEmpty(drection = values.get("1026"))) {
            // "0" adds cancel-and-buy and "1" adds cancel-and-sell; any other direction leaves
            // only confirm and cancel.
            if (drection.equals("0")) {
                String text = getString(R.string.cancelandbuy);
                BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Order details are saved to fields before sending because goToBuy or
                        // goToSell reads them only after the response arrives. Field 1021 is saved
                        // as marketType.
                        stockcode = Functions.safeTrim(values.get("1036"));
                        String p = values.get("1041");
                        pPrice = p == null ? "" : p;
                        String mt = values.get("1021");
                        marketType = mt == null ? "" : mt;
                        String a = values.get("1019");
                        accountType = a != null ? a : "";
                        sendCancelRequest(values, true);
                    }
                };
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            } else if (drection.equals("1")) {
                String text = getString(R.string.cancelandsell);
                BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Same capture as the buy listener; goToSell does not use pPrice.
                        stockcode = Functions.safeTrim(values.get("1036"));
                        String p = values.get("1041");
                        pPrice = p == null ? "" : p;
                        String mt = values.get("1021");
                        marketType = mt == null ? "" : mt;
                        String a = values.get("1019");
                        accountType = a != null ? a : "";
                        sendCancelRequest(values, true);
                    }
                };
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }
        }
        // The cancel button has no listener, so it only closes the dialog.
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }


    /**
     * This is the adapter-button variant. The direction comes from item.direction instead of field
     * 1026, and no NationalDebtMain or broker check applies.
     */
    public static void showCancelConfirm(final CancelOrderFragment frag,
                                         final TradeRecord item,
                                         String[] labels, String[] keys) {
        // Static variant driven by an adapter button; it reads and writes state on frag instead of
        // this.
        final Hashtable<String, String> map = item.values;
        DialogModel dlg = DialogModel.create();
        for (int k = 0; k < keys.length; k++) {
            String value = map.get(keys[k]) == null ? "" : TradeManager.formatField(keys[k], map.get(keys[k]));
            dlg.add(labels[k] + ":", value);
        }

        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(frag.getString(R.string.confirmcancel));
        dialog.setTable(dlg.getTableList());
        dialog.content = frag.getString(R.string.ifwantcancel);
        dialog.buttonMode = 2;
        // Confirm and both second-button actions use the listener classes ResultDialogListener,
        // QueryResultListener and CommitConfirmListener, which receive frag together with the map
        // or item.
        dialog.setConfirmButton(frag.getString(R.string.confirm), new ResultDialogListener(frag, map));

        boolean visible = frag.dirType == 1;
        // Here the assignment runs first, so frag.drection is replaced by item.direction on every
        // call, even when dirType is not 1.
        if (!TextUtils.isEmpty(frag.drection = item.direction) && visible) {
            if (frag.drection.equals("0")) {
                String text = frag.getString(R.string.cancelandbuy);
                BaseDialog.DialogListener listener =
                        new QueryResultListener(frag, item);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            } else if (frag.drection.equals("1")) {
                String text = frag.getString(R.string.cancelandsell);
                BaseDialog.DialogListener listener =
                        new CommitConfirmListener(frag, item);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }
        }

        dialog.setCancelButton(frag.getString(R.string.cancel), null);
        // Confirm text colour is set from the dialog_blue resource.
        dialog.confirmTextColor = frag.getActivity().getResources().getColor(R.color.dialog_blue);
        dialog.show(frag.getActivity());
    }


    // ==================== Response handling ====================

    @Override
    public void handleResponse(Requestable requestObj, Response response) {
        // The base class handles the response first, and this class acts only on the reply to
        // cancelRequest.
        super.handleResponse(requestObj, response);
        DataPacket res = ((ResponsePacket) response).message;
        if (requestObj == cancelRequest) {
            final RequestPacket cancelres = RequestPacket.parse(res.payload);
            // Unboxes the Boolean that sendCancelRequest stored in extra.
            final boolean isTwice = (Boolean) cancelRequest.extra;
            if (cancelres.isSuccess()) {
                final BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                // Shows field 1208 of the first row, or a fixed text when it is empty.
                String content = TextUtils.isEmpty(cancelres.getString(0, "1208")) ? "撤单已报！" : cancelres.getString(0, "1208");
                dialog.content = content;
                dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Navigation happens only after the user taps confirm, and only for
                        // second-button cancels with a saved direction.
                        if (isTwice && !TextUtils.isEmpty(drection)) {
                            if (drection.equals("0")) {// 买方向
                                goToBuy(stockcode, pPrice, marketType, accountType);
                            } else if (drection.equals("1")) {// 卖方向
                                goToSell(stockcode, marketType, accountType);
                            }
                        }
                    }
                });
                // The result dialog is made non-cancelable, leaving its confirm button as the way
                // out.
                dialog.setCancelable(false);
                dialog.show(getActivity());
                // The list reloads right after the dialog is shown, without waiting for the tap.
                reload();
            } else {
                // On failure the server message is shown and the list is not reloaded.
                showMessage(cancelres.getMessage());
            }
        }
    }

    /** 撤单后跳转到对应市场的买入页面。 */
    private void goToBuy(String code, String price, String market, String account) {
        Bundle bundle = new Bundle();
        Resources resources = getActivity().getResources();
        // Market types 2 to 5 never receive the price, 9 and 10 go to PribeRaFragmentActivity,
        // 17 and 21 go to GgtEntrust with sh_sz_type 0 and 1, and anything else takes the generic
        // stock page.
        int stockType = FormatUtils.parseIntSafe(market);
        if (stockType == 2 || stockType == 3 || stockType == 4 || stockType == 5) {
            // When already inside a trade screen, its fields are set and tab 0 is selected in
            // place; otherwise a new TradeCommonStock opens with type 0.
            if (getActivity() instanceof StructuredFundCommonActivity) {
                ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                ((StructuredFundCommonActivity) getActivity()).account = account;
                ((StructuredFundCommonActivity) getActivity()).switchTab(0, false);
            } else if (getActivity() instanceof TradeCommonStock) {
                ((TradeCommonStock) getActivity()).stockCode = code;
                ((TradeCommonStock) getActivity()).account = account;
                ((TradeCommonStock) getActivity()).switchTab(0, false);
            } else {
                bundle.putInt("type", 0);
                bundle.putString("scode", code);
                bundle.putString("saccount", account);
                startActivity(TradeCommonStock.class, bundle);
            }
        } else if (stockType == 9 || stockType == 10) {
            // When three-board trading is hosted in the stock screen, only the code is set and tab
            // 0 is selected; the account is not passed.
            if (AppConfig.tradesThreeBoardInStockScreen()) {
                ((TradeCommonStock) getActivity()).stockCode = code;
                ((TradeCommonStock) getActivity()).switchTab(0, false);
            } else if (!AppConfig.supportsThreeBoard()) {
                showMessage("现有交易功能暂不支持新三板交易");
            } else {
                // Opens PribeRaFragmentActivity on screen 0 with id_Mark 22032 and mark_type 9.
                bundle.putInt("screenId", 0);
                bundle.putInt("id_Mark", 22032);
                bundle.putInt("mark_type", 9);
                bundle.putString("name_Mark", resources.getString(R.string.PribeRaMenu_XJMR));
                bundle.putString("scode", code);
                bundle.putString("saccount", account);
                startActivity(PribeRaFragmentActivity.class, bundle);
            }
        } else if (stockType == 17) {
            if (!AppConfig.supportsHuGangTong()) {
                showMessage("现有交易功能暂不支持沪港通交易");
            } else {
                bundle.putString("codes", code);
                bundle.putString("saccount", account);
                bundle.putInt("type", 0);
                bundle.putInt("sh_sz_type", 0);
                startActivity(GgtEntrust.class, bundle);
            }
        } else if (stockType == 21) {
            if (!AppConfig.supportsShenGangTong()) {
                showMessage("现有交易功能暂不支持深港通交易");
            } else {
                bundle.putString("codes", code);
                bundle.putString("saccount", account);
                bundle.putInt("type", 0);
                bundle.putInt("sh_sz_type", 1);
                startActivity(GgtEntrust.class, bundle);
            }
        } else if (getActivity() instanceof StructuredFundCommonActivity) {
            ((StructuredFundCommonActivity) getActivity()).stockCode = code;
            ((StructuredFundCommonActivity) getActivity()).account = account;
            ((StructuredFundCommonActivity) getActivity()).price = price;
            ((StructuredFundCommonActivity) getActivity()).switchTab(0, false);
        } else if (getActivity() instanceof TradeCommonStock) {
            ((TradeCommonStock) getActivity()).stockCode = code;
            ((TradeCommonStock) getActivity()).account = account;
            ((TradeCommonStock) getActivity()).price = price;
            ((TradeCommonStock) getActivity()).switchTab(0, false);
        } else {
            bundle.putInt("type", 0);
            bundle.putString("sprice", price);
            bundle.putString("scode", code);
            bundle.putString("saccount", account);
            startActivity(TradeCommonStock.class, bundle);
        }
    }

    /** 撤单后跳转到对应市场的卖出页面。 */
    private void goToSell(String code, String market, String account) {
        Bundle bundle = new Bundle();
        Resources resources = getActivity().getResources();
        // Follows the same routing as goToBuy but selects tab 1 or type 1, and never passes a
        // price.
        int stockType = FormatUtils.parseIntSafe(market);
        if (stockType == 2 || stockType == 3 || stockType == 4 || stockType == 5) {
            if (getActivity() instanceof StructuredFundCommonActivity) {
                ((StructuredFundCommonActivity) getActivity()).stockCode = code;
                ((StructuredFundCommonActivity) getActivity()).account = account;
                ((StructuredFundCommonActivity) getActivity()).switchTab(1, false);
            } else if (getActivity() instanceof TradeCommonStock) {
                ((TradeCommonStock) getActivity()).stockCode = code;
                ((TradeCommonStock) getActivity()).account = account;
                ((TradeCommonStock) getActivity()).switchTab(1, false);
            } else {
                bundle.putInt("type", 1);
                bundle.putString("scode", code);
                bundle.putString("saccount", account);
                startActivity(TradeCommonStock.class, bundle);
            }
        } else if (stockType == 9 || stockType == 10) {
            if (AppConfig.tradesThreeBoardInStockScreen()) {
                ((TradeCommonStock) getActivity()).stockCode = code;
                ((TradeCommonStock) getActivity()).switchTab(1, false);
            } else if (!AppConfig.supportsThreeBoard()) {
                showMessage("现有交易功能暂不支持新三板交易");
            } else if (AppConfig.usesNewThreeBoardTrade()) {
                bundle.putInt("screenId", 1);
                bundle.putInt("id_Mark", 22032);
                bundle.putInt("mark_type", 9);
                bundle.putString("name_Mark", resources.getString(R.string.PribeRaMenu_XJMC));
                bundle.putString("scode", code);
                bundle.putString("saccount", account);
                startActivity(PribeRaFragmentActivity.class, bundle);
            } else {
                bundle.putInt("screenId", 1);
                bundle.putInt("id_Mark", 11146);
                bundle.putInt("mark_type", 2);
                bundle.putString("scode", code);
                bundle.putString("saccount", account);
                bundle.putString("name_Mark", resources.getString(R.string.PribeRaMenu_XJMC));
                startActivity(PribeRaFragmentActivity.class, bundle);
            }
        } else if (stockType == 17) {
            if (!AppConfig.supportsHuGangTong()) {
                showMessage("现有交易功能暂不支持沪港通交易");
            } else {
                // Hong Kong connect sell uses type 1, with sh_sz_type 0 here and 1 for market type
                // 21.
                bundle.putString("codes", code);
                bundle.putString("saccount", account);
                bundle.putInt("type", 1);
                bundle.putInt("sh_sz_type", 0);
                startActivity(GgtEntrust.class, bundle);
            }
        } else if (stockType == 21) {
            if (!AppConfig.supportsShenGangTong()) {
                showMessage("现有交易功能暂不支持深港通交易");
            } else {
                bundle.putString("codes", code);
                bundle.putString("saccount", account);
                bundle.putInt("type", 1);
                bundle.putInt("sh_sz_type", 1);
                startActivity(GgtEntrust.class, bundle);
            }
        } else if (getActivity() instanceof StructuredFundCommonActivity) {
            ((StructuredFundCommonActivity) getActivity()).stockCode = code;
            ((StructuredFundCommonActivity) getActivity()).account = account;
            ((StructuredFundCommonActivity) getActivity()).switchTab(1, false);
        } else if (getActivity() instanceof TradeCommonStock) {
            ((TradeCommonStock) getActivity()).stockCode = code;
            ((TradeCommonStock) getActivity()).account = account;
            ((TradeCommonStock) getActivity()).switchTab(1, false);
        } else {
            bundle.putInt("type", 1);
            bundle.putString("scode", code);
            bundle.putString("saccount", account);
            startActivity(TradeCommonStock.class, bundle);
        }
    }

}
