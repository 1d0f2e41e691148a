/*
 * Declares what an implementer provides for Requestable objects: register, send and remove them,
 * and set an auto request and its period.
 */
package com.android.dazhihui.ui.model;

import app.net.protocol.Requestable;

public abstract interface IRequestAdapterListener {
	public abstract void registRequestListener(Requestable request);

	public abstract void removeRequest(Requestable request);

	public abstract void sendRequest(Requestable request);

	public abstract void setAutoRequestPeriod(long period);

	public abstract void setAutoRequest(Requestable request);
}
