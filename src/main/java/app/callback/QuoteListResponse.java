/*
 * Response payload grouping independent lists: QuoteExtra snapshots, QuoteItem quotes, three
 * OrderQuantityItem lists (buyOrders, sellOrders, orders) and two BrokerInfoItem lists; any of
 * them may stay null.
 */
package app.callback;

import app.cache2.QuoteExtra;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class QuoteListResponse extends BaseResponse {
    public ArrayList<QuoteExtra> snapshots;
    public ArrayList<QuoteItem> quotes;
    public ArrayList<OrderQuantityItem> buyOrders;
    public ArrayList<OrderQuantityItem> sellOrders;
    public ArrayList<OrderQuantityItem> orders;
    public ArrayList<BrokerInfoItem> brokers;
    public ArrayList<BrokerInfoItem> brokerQueue;
}
