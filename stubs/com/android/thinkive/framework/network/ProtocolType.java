package com.android.thinkive.framework.network;

/**
 * Stand-in for the Thinkive framework's ProtocolType (com.android.thinkive.framework, an SDK no registry
 * serves): how a RequestBean is sent.
 */
public enum ProtocolType {
    HTTP, SOCKET
}
