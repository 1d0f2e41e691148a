/*
 * Result that keeps its source RequestPacket in dataHolder; subclasses add the parsed fields, and
 * ReflectParser skips this inherited field.
 */
package c.a.b.net.result.parse;

import app.trade.packet.RequestPacket;

import c.a.b.net.result.ResultBase;

/**包含原数据的对象结果，可以在子类中实现解析封装*/
public class DataResult extends ResultBase{

    /**原始协议数据*/
    public RequestPacket dataHolder;

    public RequestPacket getDataHolder() {
        return dataHolder;
    }

    public void setDataHolder(RequestPacket dataHolder) {
        this.dataHolder = dataHolder;
    }

}
