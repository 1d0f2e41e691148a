/*
 * Implements NetworkManager.HubListener while declaring no members of its own.
 */
package app.ui.listeners;

import app.request.NetworkManager;

public class EmptyNetworkCallback implements NetworkManager.HubListener {
}
