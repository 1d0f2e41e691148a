package c.a.b.net.result.parse;

import app.trade.packet.RequestPacket;

import c.a.b.net.result.Parser;

/**
 * 基础解析器
 * */
public abstract class BaseParser <R extends DataResult> implements Parser<RequestPacket, R> {

}
