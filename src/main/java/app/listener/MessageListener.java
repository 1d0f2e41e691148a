/*
 * Adds a string message callback to whatever QuoteManager.ConfigListener declares.
 */
package app.listener;

import app.dns.hosts.QuoteManager;

public interface MessageListener extends QuoteManager.ConfigListener {

    void onMessage(String msg);

}
