/*
 * Fills the portrait and landscape phase-statistics detail views with figures for a selected range
 * of K-line bars. onPhaseStatsSelected first moves the container's selection to the range end.
 * Then, for each view it can reach through the container's holder, it reads bar arrays from the
 * stock model, shifts the indices by the K-line offset, clamps and checks them, and writes twelve
 * display strings and colors into fresh arrays on the view before invalidating it. Both passes
 * compute the same figures in the same slot order. They differ in their color fields, in how the
 * average is rounded, and in how a failed check ends the work: the portrait pass stops its own
 * block, while the landscape pass returns from the method.
 */
package app.stockchart.overlay;

import app.format.ValueFormatter;
import app.stock.chart.detail.StockChartFragment;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.melnero.ui.widget.stockchart.KChartPhaseStatsDetailView;
import com.android.melnero.ui.widget.stockchart.KChartPhaseStatsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

public class KChartPhaseStatsListener implements KChartPhaseStatsView.OnPhaseStatsChangeListener {

    public final KChartContainer chartContainer;

    public KChartPhaseStatsListener(KChartContainer container) {
        chartContainer = container;
    }

    /**
     * startIndex and endIndex form an inclusive range; both are shifted by getKLineOffset to
     * become indices into the model's full kData, kVolData and kAmountData arrays.
     */
    public void onPhaseStatsSelected(int startIndex, int endIndex) {
        // The container is updated only when the end index changes. updateSelectedIndex runs while
        // selectedIndex still holds the previous value, and the field is assigned afterwards.
        if (endIndex != chartContainer.selectedIndex) {
            chartContainer.updateSelectedIndex(endIndex);
            chartContainer.selectedIndex = endIndex;
        }
        StockChartContainer holder = chartContainer.holder;
        // Without a holder, neither detail view can be reached, so nothing is filled or
        // invalidated.
        if (holder == null) {
            return;
        }
        KChartPhaseStatsDetailView detailView;
        StockChartFragment fragment;
        KChartPhaseStatsDetailLandView landView;
        // 绘制竖屏阶段明细
        detailView = holder.phaseStatsDetailView;
        if (detailView != null) {
            // The portrait pass reads its model through the detail view's own holder, not through
            // chartContainer.
            StockVo stockVo = detailView.holder.getDataModel();
            if (stockVo != null) {
                stockVo.getCCTag();
                int offset = stockVo.getKLineOffset();
                int[][] kData = stockVo.getKData();
                long[] kVolData = stockVo.getKVolData();
                long[] kAmountData = stockVo.getKAmountData();
                int mDecimalLen = stockVo.getmDecimalLen();
                // The titles are reset from the view's labels on every selection.
                detailView.titles = detailView.labels;
                long[][] priceData = detailView.holder.getKChartContainer()
                        .getAvgPrice();
                // The average-price array is used only for clamping; if it or kData is missing,
                // the view is just invalidated with whatever arrays it already holds.
                if (priceData != null && kData != null) {
                    // New twelve-slot arrays replace the old ones before any index check. If a
                    // later check fails, the remaining slots stay null and this branch issues no
                    // invalidate.
                    detailView.values = new String[12];
                    detailView.colors = new int[12];
                    // Example: with offset 20, endIndex 85 and a priceData length of 100, end
                    // becomes 105 and is clamped to 99. There is no lower clamp, so an empty
                    // priceData gives -1, which then fails the range check below.
                    int start = startIndex + offset;
                    int end = endIndex + offset;
                    if (start > priceData.length - 1) {
                        start = priceData.length - 1;
                    }
                    if (end > priceData.length - 1) {
                        end = priceData.length - 1;
                    }
                    if (start >= 0 && end >= 0 && start < kData.length && end < kData.length) {
                        String date;
                        // Column 0 of a bar is treated as a date number; a value with two or fewer
                        // digits stops the fill.
                        date = String.valueOf(kData[start][0]);
                        if (date.length() > 2) {
                            // An 8-digit value is rebuilt from its first four digits, the next two
                            // followed by "-", and the rest. For example, 12345678 is split into
                            // 1234, 56 and 78.
                            if (date.length() == 8) {
                                StringBuffer buffer = new StringBuffer();
                                CommonHelper.appendSubstringWithSuffixBuffer(date, 0, 4, buffer, "");
                                StringBuffer buffer1 = buffer.append(date.substring(4, 6)).append("-");
                                date = CommonHelper.appendSubstringBuffer(date, 6, date.length(), buffer1);
                            }
                            // For a period value above 5, the rebuilt string is kept. Otherwise
                            // the assignment in the second operand replaces it with
                            // formatDateTime's result, and the fill continues only if that result
                            // is longer than nine characters.
                            if (detailView.holder.getKChartContainer().getKLinePeriodValue() > 5
                                    || (date = Functions.formatDateTime(kData[start][0])).length() > 9) {
                                detailView.values[0] = date;
                                detailView.colors[0] = detailView.highlightColor;
                                // The end bar's date goes through the same checks, and on success
                                // it goes into slot 1.
                                date = String.valueOf(kData[end][0]);
                                if (date.length() > 2) {
                                    if ((date.length() == 8)) {
                                        StringBuffer buffer = new StringBuffer();
                                        CommonHelper.appendSubstringWithSuffixBuffer(date, 0, 4, buffer, "");
                                        StringBuffer buffer1 = buffer.append(date.substring(4, 6)).append("-");
                                        date = CommonHelper.appendSubstringBuffer(date, 6, date.length(), buffer1);
                                    }
                                    if (detailView.holder.getKChartContainer()
                                            .getKLinePeriodValue() > 5
                                            || (date = Functions
                                            .formatDateTime(kData[end][0])).length() > 9) {
                                        detailView.values[1] = date;
                                        detailView.colors[1] = detailView.highlightColor;
                                        // 阶段起始收盘价格
                                        int price0;
                                        // The starting price is column 4 of the bar just before
                                        // the range. When the range begins at the first bar,
                                        // column 1 of that bar is used instead, because no earlier
                                        // bar exists.
                                        if (start > 0) {
                                            price0 = kData[start - 1][4];
                                        } else {
                                            price0 = kData[start][1];
                                        }
                                        detailView.values[2] = PriceFormat.formatPrice(
                                                price0, mDecimalLen);
                                        detailView.colors[2] = detailView.lineColor;
                                        // Slot 3 is the end bar's column 4, slot 4 is its
                                        // difference from the starting price, and slot 5 is the
                                        // percent change. Slot 4's color comes from
                                        // getChangeColor, and slot 5 copies it.
                                        detailView.values[3] = PriceFormat.formatPrice(
                                                kData[end][4], mDecimalLen);
                                        detailView.colors[3] = detailView.lineColor;
                                        detailView.values[4] = PriceFormat.formatPrice(
                                                kData[end][4] - price0, mDecimalLen);
                                        detailView.colors[4] = PriceFormat
                                                .getChangeColor(kData[end][4], price0);
                                        detailView.values[5] = PriceFormat.formatChangePercent(
                                                (long) kData[end][4], (long) price0);
                                        detailView.colors[5] = detailView.colors[4];
                                        // The sentinels are replaced by the first bar visited.
                                        // Across the inclusive range, high is the largest column
                                        // 2, low is the smallest column 3, and volume, amount and
                                        // column 4 are summed.
                                        int high = Integer.MIN_VALUE;
                                        int low = Integer.MAX_VALUE;
                                        long volAmount = 0;
                                        long amount = 0L;
                                        long priceAmount = 0;
                                        for (int i = start; i <= end; i++) {
                                            if (kData[i][2] > high) {
                                                high = kData[i][2];
                                            }
                                            if (kData[i][3] < low) {
                                                low = kData[i][3];
                                            }
                                            volAmount += kVolData[i];
                                            amount += kAmountData[i];
                                            priceAmount += kData[i][4];
                                        }
                                        // The average rounds to the nearest value by adding half
                                        // the bar count before dividing. Example: 2 bars summing
                                        // to 5 give (5+1)/2 = 3.
                                        int avgValue = (int) ((priceAmount + (end
                                                - start + 1) / 2) / (end - start + 1));
                                        detailView.values[6] = PriceFormat.formatPrice(
                                                high, mDecimalLen);
                                        detailView.colors[6] = detailView.lineColor;
                                        detailView.values[7] = PriceFormat.formatPrice(
                                                low, mDecimalLen);
                                        detailView.colors[7] = detailView.lineColor;
                                        detailView.values[8] = PriceFormat.formatPrice(
                                                avgValue, mDecimalLen);
                                        detailView.colors[8] = detailView.lineColor;
                                        // Slot 9 uses element 6 of getmData2939, passing the range
                                        // volume plus that value, and the value itself, to
                                        // formatRatio. It shows "--" when the array is missing or
                                        // the value is zero.
                                        long mData2939 = stockVo.getmData2939() == null ?
                                                0
                                                : PriceFormat.toLong(stockVo.getmData2939()[6]);
                                        if (mData2939 != 0) {
                                            detailView.values[9] = PriceFormat.formatRatio(volAmount
                                                    + mData2939, mData2939);
                                            detailView.colors[9] = detailView.lineColor;
                                        } else {
                                            detailView.values[9] = "--";
                                            detailView.colors[9] = detailView.lineColor;
                                        }
                                        // Slot 10 is the summed volume. It uses formatNumber,
                                        // except that a stock for which usesUnitVolume holds and
                                        // usesDefaultVolume does not gets formatFlagged instead.
                                        detailView.values[10] = Functions.formatNumber(String.valueOf(volAmount));
                                        if (Functions.usesDefaultVolume(stockVo)) {
                                            detailView.values[10] = Functions.formatNumber(String
                                                            .valueOf(volAmount));
                                        } else if (Functions.usesUnitVolume(stockVo)) {
                                            detailView.values[10] = ValueFormatter
                                                    .formatFlagged(String.valueOf(volAmount), true);
                                        }
                                        detailView.colors[10] = detailView.lineColor;
                                        // 成交金额
                                        if (amount != 0) {
                                            detailView.values[11] = Functions.formatNumber(String
                                                    .valueOf(amount) + "0000");
                                        } else {
                                            detailView.values[11] = "--";
                                        }
                                        detailView.colors[11] = detailView.lineColor;
                                        // Invalidated only after all twelve slots are set.
                                        detailView.invalidate();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    detailView.invalidate();
                }
            }
        }
        // 绘制横屏阶段明细
        fragment = holder.chartFragment;
        if (fragment != null) {
            landView = fragment.phaseStatsLandView;
            StockChartFragment sf = landView.holder;
            if (sf != null) {
                StockChartContainer sc = sf.chartContainer;
                if (sc != null) {
                    StockVo stockVo = sc.getDataModel();
                    if (stockVo != null) {
                        stockVo.getCCTag();
                        int offset = stockVo.getKLineOffset();
                        int[][] kData = stockVo.getKData();
                        long[] kVolData = stockVo.getKVolData();
                        long[] kAmountData = stockVo.getKAmountData();
                        int mDecimalLen = stockVo.getmDecimalLen();
                        // The labels are reset from phaseLabels on every selection.
                        landView.labels = landView.phaseLabels;
                        long[][] priceData = landView.holder.chartContainer
                                .getKChartContainer().getAvgPrice();
                        if (priceData != null && kData != null) {
                            // Fresh arrays replace the old ones here too, before any index check,
                            // so an early return leaves them unfilled.
                            landView.phases = new String[12];
                            landView.colors = new int[12];
                            int start = startIndex + offset;
                            int end = endIndex + offset;
                            if (start > priceData.length - 1) {
                                start = priceData.length - 1;
                            }
                            if (end > priceData.length - 1) {
                                end = priceData.length - 1;
                            }
                            // Unlike the portrait pass, a failed check returns from the whole
                            // method, which also skips the landView.invalidate below.
                            if (start < 0 || end < 0 || start >= kData.length || end >= kData.length) {
                                return;
                            }
                            // 日期
                            String date;
                            date = String.valueOf(kData[start][0]);
                            if (date.length() <= 2) {
                                return;
                            }
                            if (date.length() == 8) {
                                StringBuffer buffer = new StringBuffer();
                                CommonHelper.appendSubstringWithSuffixBuffer(date, 0, 4, buffer, "");
                                StringBuffer buffer1 = buffer.append(date.substring(4, 6)).append("-");
                                date = CommonHelper.appendSubstringBuffer(date, 6, date.length(), buffer1);
                            }
                            // The same date rule as the portrait pass, written as early returns.
                            // For period values of 5 or less, the formatDateTime result replaces
                            // the rebuilt string and must be longer than nine characters.
                            if (landView.holder.chartContainer
                                    .getKChartContainer()
                                    .getKLinePeriodValue() <= 5) {
                                date = Functions.formatDateTime(kData[start][0]);
                                if (date.length() <= 9) {
                                    return;
                                }
                            }
                            landView.phases[0] = date;
                            landView.colors[0] = landView.highlightColor;
                            date = String.valueOf(kData[end][0]);
                            if (date.length() <= 2) {
                                return;
                            }
                            if ((date.length() == 8)) {
                                StringBuffer buffer = new StringBuffer();
                                CommonHelper.appendSubstringWithSuffixBuffer(date, 0, 4, buffer, "");
                                StringBuffer buffer1 = buffer.append(date.substring(4, 6)).append("-");
                                date = CommonHelper.appendSubstringBuffer(date, 6, date.length(), buffer1);
                            }

                            if (landView.holder.chartContainer
                                    .getKChartContainer()
                                    .getKLinePeriodValue() <= 5) {
                                date = Functions
                                        .formatDateTime(kData[end][0]);
                                if (date.length() <= 9) {
                                    return;
                                }
                            }

                            // 阶段起始收盘价格
                            int price0 = 0;
                            // Same starting-price rule: column 4 of the preceding bar, or column 1
                            // of the first bar when the range begins at index 0.
                            if (start > 0) {
                                price0 = kData[start - 1][4];
                            } else {
                                price0 = kData[start][1];
                            }
                            // Slot 1 is written only after both date checks have passed.
                            landView.phases[1] = date;
                            landView.colors[1] = landView.highlightColor;
                            landView.phases[2] = PriceFormat.formatPrice(
                                    price0, mDecimalLen);
                            // The landscape view's plain figures use accentColor where the
                            // portrait view uses lineColor.
                            landView.colors[2] = landView.accentColor;
                            landView.phases[3] = PriceFormat.formatPrice(
                                    kData[end][4], mDecimalLen);
                            landView.colors[3] = landView.accentColor;
                            landView.phases[4] = PriceFormat.formatPrice(
                                    kData[end][4] - price0, mDecimalLen);
                            landView.colors[4] = PriceFormat
                                    .getChangeColor(kData[end][4], price0);
                            landView.phases[5] = PriceFormat.formatChangePercent(
                                    (long) kData[end][4], (long) price0);
                            landView.colors[5] = landView.colors[4];

                            int high = Integer.MIN_VALUE;
                            int low = Integer.MAX_VALUE;
                            long volAmount = 0;
                            long amount = 0L;
                            long priceAmount = 0;
                            for (int i = start; i <= end; i++) {
                                if (kData[i][2] > high) {
                                    high = kData[i][2];
                                }
                                if (kData[i][3] < low) {
                                    low = kData[i][3];
                                }
                                volAmount += kVolData[i];
                                amount += kAmountData[i];
                                priceAmount += kData[i][4];
                            }
                            // The landscape average truncates rather than rounds. For example, 2
                            // bars summing to 5 give 2 here but 3 in the portrait pass.
                            int avgValue = (int) (priceAmount / (end
                                    - start + 1));
                            landView.phases[6] = PriceFormat
                                    .formatPrice(high, mDecimalLen);
                            landView.colors[6] = landView.accentColor;
                            landView.phases[7] = PriceFormat
                                    .formatPrice(low, mDecimalLen);
                            landView.colors[7] = landView.accentColor;
                            landView.phases[8] = PriceFormat
                                    .formatPrice(avgValue, mDecimalLen);
                            landView.colors[8] = landView.accentColor;
                            // Slot 9 follows the same rule as the portrait pass, with "--" when
                            // the array is missing or the value is zero.
                            long mData2939 = stockVo.getmData2939() == null ? 0
                                    : PriceFormat
                                    .toLong(stockVo.getmData2939()[6]);
                            if (mData2939 != 0) {
                                landView.phases[9] = PriceFormat
                                        .formatRatio(
                                                volAmount + mData2939,
                                                mData2939);
                                landView.colors[9] = landView.accentColor;
                            } else {
                                landView.phases[9] = "--";
                                landView.colors[9] = landView.accentColor;
                            }
                            // 成交手
                            landView.phases[10] = Functions
                                    .formatNumber(String
                                            .valueOf(volAmount));
                            // As in the portrait pass, formatFlagged replaces the default volume
                            // text only when usesUnitVolume holds and usesDefaultVolume does not.
                            if (Functions.usesDefaultVolume(stockVo)) {
                                landView.phases[10] = Functions
                                        .formatNumber(String
                                                .valueOf(volAmount));
                            } else if (Functions.usesUnitVolume(stockVo)) {
                                landView.phases[10] = ValueFormatter
                                        .formatFlagged(
                                                String.valueOf(volAmount), true);
                            }
                            landView.colors[10] = landView.accentColor;
                            // 成交金额
                            if (amount != 0) {
                                landView.phases[11] = Functions
                                        .formatNumber(String
                                                .valueOf(amount)
                                                + "0000");
                            } else {
                                landView.phases[11] = "--";
                            }
                            landView.colors[11] = landView.accentColor;

                        }
                        // Runs whether or not the arrays were present; only the early returns
                        // above skip it.
                        landView.invalidate();
                    }
                }
            }

        }
    }
}
