package com.android.thinkive.framework.network.socket;

/**
 * Stand-in for the Thinkive framework's SocketType (com.android.thinkive.framework, an SDK no registry
 * serves): the kinds of socket server a ConnectManager talks to.
 */
public enum SocketType {
    TRADE, T_TRADE, TK_SOCKET
}
