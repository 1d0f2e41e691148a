/*
 * Trade history query screen that tunes the inherited query by category and by launch arguments.
 * readArguments reads the list type and filter flag, and buildQueryConfig sets a default range
 * from offset -6 to 0 for some categories. applyRequestParams then adds at most one extra request
 * parameter, chosen by category first and list type second. show reloads data for a fixed set of
 * categories, optionally resetting the shown date range first, and both show and onResume reapply
 * the current global style mode.
 */
package app.trade.newstock;

import android.os.Bundle;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class FilteredQueryFragment extends TradeHistoryFragment {
    public boolean filterEnabled;
    public app.ui.theme.StyleMode currentStyle;
    /**
     * -1 means no "type" argument was given; readArguments fills it in.
     */
    public int listType = -1;
    public boolean resetDateRange = false;

    /**
     * Only categories 12926 and 12940 switch the inherited special mode on; all others leave it as
     * inherited.
     */
    public void onSetupExtra() {
        if (category == 12926 || category == 12940) {
            isSpecialMode = true;
        }
    }

    /**
     * For the listed categories this sets query type 16 with start offset -6 and end offset 0. The
     * channel check then overrides the quick-range labels and their offsets (-6, -15, -30)
     * whatever the category.
     */
    public TradeHistoryFragment.QueryConfig buildQueryConfig(TradeHistoryFragment.QueryConfig queryConfig) {
        if (category == 11148 || category == 12024 || category == 12510 || category == 12522 || category == 12924 || category == 12938 || category == 18006) {
            queryConfig.queryType = 16;
            queryConfig.defaultStart = -6;
            queryConfig.defaultEnd = 0;
        }
        if (AppConfig.getChannelId() == 8661) {
            weekLabel = "近一周";
            oneMonthLabel = "近半月";
            threeMonthLabel = "近一月";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return queryConfig;
    }

    public void handleRowSelected(TableLayoutGroup.TableRow2 rowData, int i, String[] labels, String[] values) {
        super.showDetailPopup(rowData, i, labels, values);
    }

    public void onResume() {
        super.onResume();
        setViewState(currentStyle = AppSettings2.getInstance().styleMode);
    }

    public void show() {
        super.show();
        if (tableLayout == null) {
            return;
        }
        if (category == 12024 || category == 12522 || category == 11148 || category == 12510 || category == 12924 || category == 12938 || category == 12926 || category == 12940 || category == 12556 || category == 12558 || category == 18006) {
            if (queryConfig.queryType == 16) {
                // The reset needs resetDateRange true and an existing start date view. Each offset
                // date string is cut into a four-digit year, a two-digit month and a two-digit
                // day, and parseInt drops leading zeros, so a month of 05 is shown as 5.
                if ((category == 11148 || category == 12522 || category == 12510 || category == 12024) && resetDateRange && startDateText != null) {
                    startDate = TradeManager.getDateByOffset(queryConfig.defaultStart);
                    startYear = Integer.parseInt(startDate.substring(0, 4));
                    startMonth = Integer.parseInt(startDate.substring(4, 6));
                    startDay = Integer.parseInt(startDate.substring(6, 8));
                    CommonHelper.setDateText(new StringBuilder().append(startYear).append("-").append(startMonth).append("-"), startDay, startDateText);
                    endDate = TradeManager.getDateByOffset(queryConfig.defaultEnd);
                    endYear = Integer.parseInt(endDate.substring(0, 4));
                    endMonth = Integer.parseInt(endDate.substring(4, 6));
                    endDay = Integer.parseInt(endDate.substring(6, 8));
                    CommonHelper.setDateText(new StringBuilder().append(endYear).append("-").append(endMonth).append("-"), endDay, endDateText);
                }
            }
            // Every category in the outer list reloads on show, even when the date reset is
            // skipped.
            reload();
        }
        setViewState(currentStyle = AppSettings2.getInstance().styleMode);
    }

    public void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.listType = arguments.getInt("type", -1);
            this.filterEnabled = arguments.getBoolean("filter", false);
        }
    }

    /**
     * Checks run in order and at most one parameter is added: category 18006 with list type 8192
     * adds only 1214, because the category branch matches first. The last branch sends an empty
     * 1026 only when the filter flag is set.
     */
    public RequestPacket applyRequestParams(RequestPacket packet) {
        if (category == 12926 || category == 12940) {
            packet.params.put("6133", "0");
        } else if (category == 18006) {
            packet.params.put("1214", "0");
        } else if (this.listType == 8192) {
            packet.params.put("1026", "2");
        } else if ((this.listType == 11148 || this.listType == 12510 || this.listType == 12024 || this.listType == 12522) && this.filterEnabled) {
            packet.params.put("1026", "");
        }
        return packet;
    }
}
