/*
 * Callback interface that receives an OhlcFqResponse, a content string, an int and a string.
 */
package app.listener;

import app.callback.OhlcFqResponse;

public interface StatusListener extends Listener {

    void onStatus(OhlcFqResponse response, String content, int videoAddr, String videoServName);

}
