/*
 * Forwards network availability to the push client, connecting when the network comes up and
 * disconnecting when it goes away.
 */
package app.push;

import app.request.NetworkManager;

public class StateChangeHandler implements NetworkManager.ConfigItem
{
	public final PushClient callback;
	public StateChangeHandler(PushClient callback)
	{
		this.callback = callback;
	}
	@Override
	public void onChanged(boolean networkAvailable) {
		if(networkAvailable) {
			callback.connect();
		} else {
			callback.disconnect();
		}
	}
}
