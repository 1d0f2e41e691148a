package com.android.thinkive.framework.network.socket.state;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.util.Log;

import java.io.IOException;

/**
 * Stand-in for the Thinkive framework's ConnectSuccessState (com.android.thinkive.framework, an SDK no registry
 * serves): the state of an authenticated connection: its request step sends the
 * requests that waited for the connection.
 */
public class ConnectSuccessState {
    public final ConnectManager connectManager;

    public ConnectSuccessState(ConnectManager connectManager) {
        this.connectManager = connectManager;
    }

    public void request(ConnectManager manager) {
        try {
            manager.flush();
        } catch (IOException e) {
            Log.e("sending the waiting requests failed: " + e.getMessage());
            manager.close();
        }
    }
}
