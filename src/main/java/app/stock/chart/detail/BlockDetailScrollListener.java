/*
 * Turns each vertical scroll of the table into a two-packet screen request that reloads rows from
 * the reported offset, and installs it as the owner's auto request. Apart from that offset, every
 * value the packets carry is read from the owner, so the owner's codes, request id and sort
 * settings must be set before scrolling starts.
 */
package app.stock.chart.detail;

import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;
import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Vector;

/**
 * 板块详情列表——内容区纵向滚动监听。
 */
public class BlockDetailScrollListener implements TableLayoutGroup.ContentScrollListener {

    public final TableSortController owner;

    public BlockDetailScrollListener(TableSortController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollYChange(int deltaY, int scrollY) {
        BlockDetailScrollListener controller = this;
        // A null owner ends the call with a NullPointerException before any packet is built.
        if (owner == null) {
            throw null;
        }
        // Packet 0 carries the value 107, the block code and a one-element list holding the module
        // code; packet 1 carries the request id, block code, sort settings and paging start.
        PacketWriter[] packets = new PacketWriter[2];
        packets[0] = new PacketWriter(2955);
        packets[0].writeShort(107);
        packets[0].writeShort(controller.owner.blockCode);
        Vector<String> codes = new Vector<String>();
        codes.add(controller.owner.moduleCode);
        packets[0].writeStrings(codes);
        packets[0].tag = CommonHelper
                .buildThreeTexts("市场-板块详情列表-", "", "-自动包-107-moduleCode=")
                .append(controller.owner.moduleCode)
                .toString();
        packets[1] = new PacketWriter(2955);
        packets[1].writeShort(controller.owner.requestId); //请求模块ID
        packets[1].writeShort(controller.owner.blockCode); //板块代码
        packets[1].writeByte(controller.owner.sortField);
        packets[1].writeByte(controller.owner.sortKey);
        // deltaY, not scrollY, is written as the start position and is also stored in the
        // request's extra field below.
        packets[1].writeShort(deltaY); //起始位置
        packets[1].writeShort(controller.owner.sortMode);
        packets[1].tag = CommonHelper
                .appendIntTextInt(
                        CommonHelper
                                .buildThreeTexts("市场-板块详情列表-", "", "-自动包-moduleCode=")
                                .append(controller.owner.moduleCode)
                                .append("-requestID="),
                        controller.owner.requestId,
                        "-begin=",
                        deltaY);

        BaseRequest reqAuto = new ScreenRequest(packets);
        reqAuto.extra = deltaY;
        // Registering first routes this request's responses to the owner; setAutoRequest then
        // hands the same request to the owner as its auto request.
        controller.owner.registRequestListener(reqAuto);
        controller.owner.setAutoRequest(reqAuto);
    }

    @Override
    public int getRowHeight(int colIndex) {
        return ScrollOffsets.clampOffset(this, colIndex);
    }
}
