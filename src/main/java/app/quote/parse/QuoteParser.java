/*
 * Turns a quote response body into a QuoteListResponse. The body is split into blocks by the block
 * separator. Block 0 goes to QuoteParser2.parseQuotes, which fills the quote list, and every later
 * block writes into the first quote or into the response's order and broker lists, so block 0 must
 * yield at least one quote. parseBasicQuote reads blocks 0 to 4 and parseFullQuote reads blocks 0
 * to 7; both then build snapshots from recIdx and finish with clearUnmatchedQueues. trimLevels is
 * a separate step that cuts an hk quote's queues down to its level count.
 */
package app.quote.parse;

import android.text.TextUtils;

import app.quote.kline.DecimalUtils;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.util.Base93;

import java.util.ArrayList;

public class QuoteParser {
    /**
     * Reads blocks 0 to 4 only and does not allocate the order or broker lists itself. When the
     * body is null or empty, it returns the newly constructed response without parsing anything.
     */
    public static app.callback.QuoteListResponse parseBasicQuote(int[] idx, int[] recIdx, String body) {
        app.callback.QuoteListResponse resp = new app.callback.QuoteListResponse();
        if (TextUtils.isEmpty(body))
            return resp;

        // parse response body
        resp = new app.callback.QuoteListResponse();
        if (!TextUtils.isEmpty(body)) {
            resp.quotes = new ArrayList<QuoteItem>();
            ArrayList<QuoteItem> quotes = resp.quotes;

            // String.split drops trailing empty strings, so a body with fewer blocks just ends the
            // loop early. Blocks past the last handled index are ignored.
            String[] block = body.split(SeparatorConstants.SEPARATOR_4);
            for (int blockIndex = 0; blockIndex < block.length; blockIndex++) {
                if (blockIndex == 0) {
                    // parse quotes without order quantities
                    QuoteParser2.parseQuotes(idx, quotes, block[blockIndex]);

                } else if (blockIndex == 1) {
                    // parse K
                    String[] items = block[blockIndex].split(SeparatorConstants.SEPARATOR_3);
                    // Each item separated by the item separator becomes one row of the first
                    // quote's price table, in the order received.
                    int length = items.length;
                    if (length > 0) {
                        QuoteItem item = quotes.get(0);
                        // Every row has 5 columns. A row with fewer values leaves its trailing
                        // cells null.
                        item.priceTable = new String[length][5];
                        for (int sub = 0; sub < length; sub++) {
                            String subItem = items[sub];
                            String[] values = subItem.split(SeparatorConstants.SEPARATOR_2);
                            // Values after the fifth are ignored, so a row with 7 values fills
                            // columns 0 to 4 only.
                            int len = values.length > 5 ? 5 : values.length;
                            for (int i = 0; i < len; i++) {
                                if (i == 3) {
                                    // Column 3 is a Base93-encoded volume, formatted for exchange
                                    // and marketCode.
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    item.priceTable[sub][i] = DecimalUtils.divideByVolumeUnit(values[i], item.exchange, item.marketCode);
                                } else if (i == 1) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    // The decoded column 1 is zero-padded to 8 digits, so a
                                    // decoded 93000 is stored as "00093000".
                                    values[i] = String.format("%08d", Long.valueOf(DecimalUtils.parseLongSafe(values[i])));
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 4) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    // Column 4 is decoded and then passed through formatAmount
                                    // before it is stored.
                                    values[i] = com.android.dazhihui.util.Functions.formatAmount(values[i]);
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 0) {
                                    // Column 0 is stored exactly as received, without Base93
                                    // decoding.
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 2) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    // Column 2 is decoded and then given the precision chosen for
                                    // the quote's exchange and marketCode.
                                    item.priceTable[sub][i] = DecimalUtils.DoPrecision(values[i], item.exchange, item.marketCode);
                                } else {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    item.priceTable[sub][i] = values[i];
                                }
                            }
                        }
                    }
                } else if (blockIndex == 2) {
                    // parse extra fields
                    if (block[blockIndex].trim().length() > 0) {
                        String[] m = block[blockIndex].split(SeparatorConstants.SEPARATOR_2);
                        QuoteItem item = quotes.get(0);
                        for (int mi = 0; mi < m.length; mi++) {
                            // Fields are passed by position, so their meaning depends only on
                            // their order within block 2.
                            QuoteParser2.storeExtraField(mi, item, m[mi]);
                        }
                    }

                } else if (blockIndex == 3) {
                    // parse indexed values
                    if (block[blockIndex].trim().length() > 0) {
                        String[] n = block[blockIndex].split(SeparatorConstants.SEPARATOR_2);
                        QuoteItem item = quotes.get(0);
                        for (int ni = 0; ni < n.length; ni++) {
                            QuoteParser2.applyIndexedValue(ni, item, n[ni]);
                        }

                        // Runs only after every indexed value of a non-blank block 3 has been
                        // applied to the quote.
                        QuoteParser2.computeRemainingDays(item);
                    }
                } else if (blockIndex == 4) {
                    QuoteItem item = quotes.get(0);
                    // Block 4 is copied raw into fundType, even when it is blank.
                    item.fundType = block[4];
                }
            }
        }

        resp.snapshots = QuoteParser2.buildRecords(recIdx, resp.quotes);

        return clearUnmatchedQueues(resp);
    }

    /**
     * Full variant: besides blocks 0 to 3, blocks 4 to 7 carry order queues, brokers and extra
     * values. The meaning of blocks 4 to 6 depends on whether exchange is "hk".
     */
    public static app.callback.QuoteListResponse parseFullQuote(int[] idx, int[] recIdx, String body) {
        // When the body is null or empty, returns the newly constructed response without parsing
        // or allocating any lists.
        app.callback.QuoteListResponse resp = new app.callback.QuoteListResponse();
        if (TextUtils.isEmpty(body))
            return resp;

        // parse response body
        resp = new app.callback.QuoteListResponse();
        if (!TextUtils.isEmpty(body)) {
            resp.quotes = new ArrayList<QuoteItem>();
            resp.buyOrders = new ArrayList<OrderQuantityItem>();
            resp.sellOrders = new ArrayList<OrderQuantityItem>();
            resp.orders = new ArrayList<OrderQuantityItem>();
            resp.brokers = new ArrayList<BrokerInfoItem>();
            resp.brokerQueue = new ArrayList<BrokerInfoItem>();

            ArrayList<QuoteItem> quotes = resp.quotes;
            // oos is resp.buyOrders and collects every non-hk order item. The local named
            // buyOrders is actually resp.orders and receives only the first 10 of them.
            ArrayList<OrderQuantityItem> oos = resp.buyOrders;
            ArrayList<BrokerInfoItem> bis = resp.brokers;
            ArrayList<OrderQuantityItem> sellOrders = resp.sellOrders;
            ArrayList<OrderQuantityItem> buyOrders = resp.orders;

            ArrayList<BrokerInfoItem> qb = resp.brokerQueue;
            String[] block = body.split(SeparatorConstants.SEPARATOR_4);
            for (int blockIndex = 0; blockIndex < block.length; blockIndex++) {
                if (blockIndex == 0) {
                    // parse quotes without brokers or order quantities
                    QuoteParser2.parseQuotes(idx, quotes, block[blockIndex]);
                } else if (blockIndex == 1) {
                    // parse K
                    String[] items = block[blockIndex].split(SeparatorConstants.SEPARATOR_3);
                    int length = items.length;
                    if (length > 0) {
                        QuoteItem item = quotes.get(0);
                        item.priceTable = new String[length][5];
                        for (int sub = 0; sub < length; sub++) {
                            String subItem = items[sub];
                            String[] values = subItem.split(SeparatorConstants.SEPARATOR_2);
                            int len = values.length > 5 ? 5 : values.length;
                            for (int i = 0; i < len; i++) {
                                if (i == 3) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    item.priceTable[sub][i] = DecimalUtils.divideByVolumeUnit(values[i], item.exchange, item.marketCode);
                                } else if (i == 1) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    values[i] = String.format("%08d", Long.valueOf(DecimalUtils.parseLongSafe(values[i])));
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 4) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    values[i] = com.android.dazhihui.util.Functions.formatAmount(values[i]);
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 0) {
                                    item.priceTable[sub][i] = values[i];
                                } else if (i == 2) {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    item.priceTable[sub][i] = DecimalUtils.DoPrecision(values[i], item.exchange, item.marketCode);
                                } else {
                                    values[i] = Base93.getDecodeNumber(values[i]);
                                    item.priceTable[sub][i] = DecimalUtils.DoPrecision(values[i], item.exchange, item.marketCode);
                                }
                            }
                        }
                    }
                } else if (blockIndex == 2) {
                    // parse extra fields
                    if (block[blockIndex].trim().length() > 0) {
                        String[] m = block[blockIndex].split(SeparatorConstants.SEPARATOR_2);
                        QuoteItem item = quotes.get(0);
                        for (int mi = 0; mi < m.length; mi++) {
                            QuoteParser2.storeExtraField(mi, item, m[mi]);
                        }
                    }

                } else if (blockIndex == 3) {
                    // parse indexed values
                    if (block[blockIndex].trim().length() > 0) {
                        String[] n = block[blockIndex].split(SeparatorConstants.SEPARATOR_2);
                        QuoteItem item = quotes.get(0);
                        for (int ni = 0; ni < n.length; ni++) {
                            QuoteParser2.applyIndexedValue(ni, item, n[ni]);
                        }

                        QuoteParser2.computeRemainingDays(item);
                    }
                } else if (blockIndex == 4) {
                    // parse JK
                    if (block[4] == null || block[4].length() <= 0)
                        continue;

                    // Block 4 is skipped when it is empty or the first quote has no exchange. Its
                    // layout is then chosen by whether the exchange is "hk", ignoring case.
                    QuoteItem item = resp.quotes.get(0);
                    String mkt = item.exchange;
                    String id = item.marketCode;

                    if (TextUtils.isEmpty(mkt))
                        continue;

                    if (mkt.equalsIgnoreCase("hk")) {

                        // parse brokers into dest queue.
                        QuoteParser2.parseBrokers(qb, block[4]);

                        // parse order quantities into the quote.
                        quotes.get(0).buyOrderQuantities = new ArrayList<OrderQuantityItem>();
                        QuoteParser2.parseOrderQuantities(quotes.get(0).buyOrderQuantities, block[4]);
                    } else {
                        // Non-hk block 4 holds one order item per item separator. Each item holds
                        // key=value fields separated by the field separator.
                        String[] items = block[4].split(SeparatorConstants.SEPARATOR_3);
                        if (items.length > 0) {
                            for (String v : items) {
                                String[] bltm = v.split(SeparatorConstants.SEPARATOR_2);
                                OrderQuantityItem oqi = new OrderQuantityItem();
                                oqi.keys = new ArrayList<String>(bltm.length);
                                oqi.quantities = new ArrayList<String>(bltm.length);
                                for (int i = 0; i < bltm.length; i++) {
                                    if (bltm[i].equals("")) {
                                        continue;
                                    } else {
                                        // Only the first value after "=" is kept, so "a=b=c"
                                        // yields key "a" and value "b". A field such as "a="
                                        // splits to one part and is skipped.
                                        String[] xs = bltm[i].split("=");
                                        if (xs.length <= 1 || xs[1] == null) {
                                            continue;
                                        }
                                        oqi.keys.add(xs[0]);
                                        // Keys and quantities are added in pairs, so both lists
                                        // always have the same length and index i of one matches
                                        // index i of the other.
                                        oqi.quantities.add(DecimalUtils.DoPrecision(xs[1], mkt, id));
                                    }
                                }
                                // An item is added even when none of its fields was usable, which
                                // leaves it with empty keys and quantities.
                                oos.add(oqi);
                            }

                            // first 10 go to J3, the rest to K3
                            if (oos.size() > 0) {
                                // With 15 items, items 0 to 9 go to resp.orders and items 10 to 14
                                // go to resp.sellOrders.
                                for (int back = 0; back < oos.size(); back++) {
                                    if (back < 10) {
                                        // buyOrders is resp.orders and sellOrders is resp.sellOrders,
                                        // so J3 and K3 end up as the same list objects.
                                        buyOrders.add(oos.get(back));
                                    } else {
                                        sellOrders.add(oos.get(back));
                                    }
                                }
                            }
                        }
                        // These lists are assigned whenever block 4 is parsed on the non-hk path.
                        // The quote shares them with the response, so changing one changes the
                        // other.
                        quotes.get(0).buyOrderQuantities = buyOrders;
                        quotes.get(0).sellOrderQuantities = sellOrders;
                    }

                } else if (blockIndex == 5) {
                    if (block[5] == null || block[5].length() <= 0)
                        continue;
                    String[] values;
                    QuoteItem item = quotes.get(0);
                    String mkt = item.exchange;

                    if (TextUtils.isEmpty(mkt))
                        continue;

                    if (mkt.equalsIgnoreCase("hk")) {

                        // parse brokers into dest queue.
                        QuoteParser2.parseBrokers(bis, block[5]);
                        // parse order quantities into the quote.
                        quotes.get(0).sellOrderQuantities = new ArrayList<OrderQuantityItem>();
                        // For hk, block 5 fills resp.brokers and a new sell-quantity list on the
                        // quote. The hk sums and averages come from block 6 instead.
                        QuoteParser2.parseOrderQuantities(quotes.get(0).sellOrderQuantities, block[5]);
                    } else {
                        // Non-hk block 5 holds four positional values: sumSell, sumBuy, averageBuy
                        // and averageSell. Sums get price precision, averages are divided by the
                        // volume unit, and values past the fourth are ignored.
                        values = block[5].split(SeparatorConstants.SEPARATOR_2);
                        for (int i = 0; i < values.length; i++) {
                            if (i == 0) {
                                item.sumSell = Base93.getDecodeNumber(values[i]);
                                item.sumSell = DecimalUtils.DoPrecision(item.sumSell, item.exchange, item.marketCode);
                            } else if (i == 1) {
                                item.sumBuy = Base93.getDecodeNumber(values[i]);
                                item.sumBuy = DecimalUtils.DoPrecision(item.sumBuy, item.exchange, item.marketCode);
                            } else if (i == 2) {
                                item.averageBuy = Base93.getDecodeNumber(values[i]);
                                item.averageBuy = DecimalUtils.divideByVolumeUnit(item.averageBuy, item.exchange, item.marketCode);
                            } else if (i == 3) {
                                item.averageSell = Base93.getDecodeNumber(values[i]);
                                item.averageSell = DecimalUtils.divideByVolumeUnit(item.averageSell, item.exchange, item.marketCode);
                            }
                        }
                    }
                } else if (blockIndex == 6) {
                    String[] values;
                    QuoteItem item = quotes.get(0);
                    String mkt = item.exchange;

                    if (TextUtils.isEmpty(mkt))
                        continue;

                    // For hk, block 6 carries the same four sums and averages that block 5 carries
                    // for other exchanges.
                    if (mkt.equalsIgnoreCase("hk")) {
                        values = block[6].split(SeparatorConstants.SEPARATOR_2);
                        for (int i = 0; i < values.length; ++i) {
                            if (i == 0) {
                                item.sumSell = Base93.getDecodeNumber(values[i]);
                                item.sumSell = DecimalUtils.DoPrecision(item.sumSell, item.exchange, item.marketCode);
                            } else if (i == 1) {
                                item.sumBuy = Base93.getDecodeNumber(values[i]);
                                item.sumBuy = DecimalUtils.DoPrecision(item.sumBuy, item.exchange, item.marketCode);
                            } else if (i == 2) {
                                item.averageBuy = Base93.getDecodeNumber(values[i]);
                                item.averageBuy = DecimalUtils.divideByVolumeUnit(item.averageBuy, item.exchange, item.marketCode);
                            } else if (i == 3) {
                                item.averageSell = Base93.getDecodeNumber(values[i]);
                                item.averageSell = DecimalUtils.divideByVolumeUnit(item.averageSell, item.exchange, item.marketCode);
                            }
                        }
                    } else {
                        // For non-hk exchanges fundType comes from block 6. If block 7 is present,
                        // it overwrites this value.
                        item.fundType = block[6];
                    }
                } else if (blockIndex == 7) {
                    QuoteItem item = quotes.get(0);
                    // For hk, block 7 is the only source of fundType.
                    item.fundType = block[7];
                }
            }
        }

        resp.snapshots = QuoteParser2.buildRecords(recIdx, resp.quotes);

        return clearUnmatchedQueues(resp);
    }

    // 港股檔位非10檔或5檔時，清空委託及經紀商佇列
    public static app.callback.QuoteListResponse clearUnmatchedQueues(app.callback.QuoteListResponse resp) {
        // Any exception stops the clearing and returns resp with whatever state it has at that
        // point.
        try {
            if (resp != null && resp.quotes != null && !resp.quotes.isEmpty()) {
                QuoteItem item = resp.quotes.get(0);
                if (item != null && !TextUtils.isEmpty(item.exchange) && !TextUtils.isEmpty(item.symbol)) {
                    if (item.exchange.equalsIgnoreCase("hk")) {
                        String marketCode = app.permission.MarketCodeResolver.getInstance().formatCode(item.symbol);
                        // A formatted code ending in "10", "5" or "15" keeps the queues. One
                        // ending in "1" or "20" has all five lists emptied.
                        if (!marketCode.endsWith("10") && !marketCode.endsWith("5")) {
                            if (resp.orders != null)
                                resp.orders.removeAll(resp.orders);
                            if (resp.buyOrders != null)
                                resp.buyOrders.removeAll(resp.buyOrders);
                            if (resp.sellOrders != null)
                                resp.sellOrders.removeAll(resp.sellOrders);
                            if (resp.brokerQueue != null)
                                resp.brokerQueue.removeAll(resp.brokerQueue);
                            if (resp.brokers != null)
                                resp.brokers.removeAll(resp.brokers);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return resp;
    }

    // 港股依檔位數(10/5/1)截斷 E0、F0
    public static QuoteItem trimLevels(QuoteItem item) {
        // Exceptions are swallowed, and the item is returned with whatever trimming was done
        // before the failure.
        try {
            if (item != null && !TextUtils.isEmpty(item.exchange) && !TextUtils.isEmpty(item.symbol)) {
                if (item.exchange.equalsIgnoreCase("hk")) {
                    String marketCode = app.permission.MarketCodeResolver.getInstance().formatCode(item.symbol);
                    // The level count defaults to 10, because a code ending in "10" ends in
                    // neither "5" nor "1". A code ending in "5" gives 5, and one ending in "1"
                    // gives 1.
                    int limits = 10;
                    if (marketCode.endsWith("5"))
                        limits = 5;
                    else if (marketCode.endsWith("1"))
                        limits = 1;
                    item.trimBrokers(limits);

                    if (item.buyQueue != null) {
                        while (item.buyQueue.size() > limits) {
                            // Removing from the front keeps the last entries, so a buy queue of 10
                            // entries with a limit of 5 keeps the original entries 5 to 9.
                            item.buyQueue.remove(0);
                        }
                    }

                    if (item.sellQueue != null) {
                        while (item.sellQueue.size() > limits) {
                            // Removing at index limits keeps the first entries, so a sell queue of
                            // 10 entries with a limit of 5 keeps the original entries 0 to 4.
                            item.sellQueue.remove(limits);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return item;
    }
}
