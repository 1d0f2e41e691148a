package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Thinkive framework's IPacketHandler (com.android.thinkive.framework, an SDK no registry
 * serves): reads one packet from a socket: the header first (of returnHeaderLength
 * bytes), then a body of returnDataLength bytes.
 */
public interface IPacketHandler {
    void parseHeaderData(byte[] headerData);

    void parseBodyData(ByteBuffer dataByteBuffer, SocketRequestBean socketRequestBean) throws Exception;

    int returnHeaderLength();

    int returnDataLength();
}
