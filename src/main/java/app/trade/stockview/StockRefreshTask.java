/*
 * Polls quotes for the self-selected stocks every 5 seconds while running. start posts message 0
 * to a Handler, which filters the current stock list and splits it into packets of up to 50 codes.
 * It sends them as one ScreenRequest with this task as listener, then reschedules itself; an empty
 * list instead calls onRefreshStop and stops. Each 2955 reply is decoded into SelfStock records
 * written back to SelfSelectedStockManager, and then onRefreshStart lets the UI reload.
 */
package app.trade.stockview;

import android.os.Handler;
import android.os.Message;

import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.belsavan.sync.BelsaVanManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.ArrayList;
import java.util.Vector;

public class StockRefreshTask implements RequestListener {
    /**
     * Same use as SelfStockAdapter.marketFilter: read only when hhOnly is set, where 0 keeps "HH"
     * codes.
     */
    public int marketFilter;
    /**
     * True while idle: start clears it and stop sets it again. handleResponse ignores replies
     * while it is true, so replies arriving after stop are dropped.
     */
    public boolean enabled;
    /**
     * Turns on the marketFilter check in filterStocks; it is false unless set from outside.
     */
    public boolean hhOnly;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this task.
     */
    public Handler refreshHandler;
    public RefreshCallback callback;

    public StockRefreshTask(RefreshCallback refreshCallback) {
        this.enabled = true;
        this.refreshHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                if (message.what == 0) {
                    // Removing pending 0 messages first keeps at most one poll scheduled, even if
                    // start ran more than once.
                    this.removeMessages(0);
                    final StockRefreshTask task;
                    task = StockRefreshTask.this;
                    Vector<SelfStock> filterStocks;
                    if (AppConfig.isCloudBelsaVan()) {
                        filterStocks = task.filterStocks(BelsaVanManager.getInstance().getFirstGroupStocks());
                    } else {
                        filterStocks = task.filterStocks(SelfSelectedStockManager.getInstance().getSelfStockVec());
                    }
                    final int size = filterStocks.size();
                    if (size > 0) {
                        int idx = 0;
                        final ScreenRequest screenRequest = new ScreenRequest();
                        final ArrayList<PacketWriter> packets = new ArrayList<PacketWriter>();
                        // one quote packet per batch of 50 stocks
                        while (true) {
                            final PacketWriter packet = CommonHelper.createFrame(2955, 107, 33273);
                            // lastIndex is inclusive. With 120 stocks, idx takes 0, 50 and 100,
                            // giving three packets, and the loop ends when 150 >= 120.
                            final int lastIndex = idx + 50 - 1;
                            final Vector<String> list = new Vector<String>();
                            int pos = idx;
                            while (pos <= lastIndex) {
                                if (pos >= filterStocks.size()) {
                                    break;
                                }
                                // The returned value becomes the next position. The inner loop
                                // stops at lastIndex or at the end of the list, whichever comes
                                // first.
                                pos = CommonHelper.addStockCodeAndSum(filterStocks.get(pos), list, pos, 1);
                            }
                            packet.writeStrings(list);
                            // The tag carries the batch start index and the list size; for
                            // example, the second of three batches for 120 stocks gets index=50
                            // total=120.
                            packet.tag = "2955-107-\u81ea\u9009-\u6211\u7684\u81ea\u9009-index=" + idx + " total=" + size;
                            packets.add(packet);
                            if (lastIndex + 1 >= size) {
                                break;
                            }
                            idx += 50;
                        }
                        screenRequest.name = "";
                        screenRequest.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
                        // All packets go out in one request with this task as listener, so every
                        // reply comes back to handleResponse.
                        screenRequest.setListener(task);
                        screenRequest.setPackets(packets);
                        NetworkManager.getInstance().sendRequest(screenRequest);
                    }
                    else {
                        // With no stocks passing the filter, polling ends here without
                        // rescheduling, and the callback is told first.
                        task.callback.onRefreshStop();
                        task.stop();
                        return;
                    }
                    // Schedules the next poll 5000 ms later; stop or an empty list ends the cycle.
                    sendEmptyMessageDelayed(0, 5000L);
                }
                
            }
        };
        this.callback = refreshCallback;
    }
    
    /**
     * Posts the first poll at once and clears enabled so that replies are accepted.
     */
    public void start() {
        this.refreshHandler.sendEmptyMessage(0);
        this.enabled = false;
    }
    
    /**
     * Cancels any scheduled poll and sets enabled, so replies still in flight are ignored.
     */
    public void stop() {
        this.refreshHandler.removeMessages(0);
        this.enabled = true;
    }
    
    @Override
    public void netException(final Requestable requestable, final Exception ex) {
    }
    
    @Override
    public void handleTimeout(final Requestable requestable) {
    }
    
    @Override
    public void handleResponse(final Requestable requestable, final Response response) {
        // Only Packet responses received while the task is running are decoded.
        if (response instanceof Packet && !this.enabled) {
            final Packet.Payload payload = ((Packet)response).payload;
            if (payload != null) {
                final byte[] data;
                if ((data = payload.data) != null && payload.code == 2955) {
                    final PacketReader reader = new PacketReader(data);
                    // Reply header: two flag shorts passed on to SelfStock.decode, one skipped
                    // short, then the record count.
                    final int fieldFlags = reader.readShort();
                    final int extFlags = reader.readShort();
                    reader.readShort();
                    final int count = reader.readShort();
                    // One SelfStock instance is decoded into for every record, and each successful
                    // decode goes to updateSelfStock before the next record is read.
                    final SelfStock selfStock = new SelfStock();
                    for (int i = 0; i < count; ++i) {
                        if (selfStock.decode(reader, fieldFlags, extFlags)) {
                            SelfSelectedStockManager.getInstance().updateSelfStock(selfStock);
                        }
                    }
                    // Runs once per 2955 reply after all records are stored, even when count is 0.
                    this.callback.onRefreshStart();
                }
            }
        }
    }
    
    /**
     * Same rule as SelfStockAdapter.filterStocks: types 0, 5, 6, 7, 8, 13, 17 and 21 are dropped,
     * and the marketFilter check applies when hhOnly is set.
     */
    public final Vector<SelfStock> filterStocks(final Vector<SelfStock> vec) {
        Vector<SelfStock> list = new Vector<SelfStock>();
        for (int i = 0; i < vec.size(); ++i) {
            final int type = vec.get(i).getType();
            if (type != 0 && type != 6 && type != 7 
                && type != 5 && type != 8 && type != 13 
                && type != 17 && type != 21) {
                if (this.hhOnly) {
                    if (this.marketFilter == 0 && vec.get(i).code.startsWith("HH")) {
                        list.add(vec.get(i));
                    }
                    else if (this.marketFilter == 1 && vec.get(i).code.startsWith("")) {
                        list.add(vec.get(i));
                    }
                }
                else {
                    list.add(vec.get(i));
                }
            }
        }
        return list;
    }
    
    /**
     * Receives start and stop notices from the polling cycle; PriceEditCallback is one
     * implementation.
     */
    public interface RefreshCallback {
        void onRefreshStart();
        
        void onRefreshStop();
    }
}
