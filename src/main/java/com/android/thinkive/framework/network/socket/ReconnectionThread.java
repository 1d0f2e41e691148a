/*
 * Retries a ConnectManager connection in the background until the manager reports it is
 * authenticated or the thread is interrupted, waiting longer as attempts accumulate.
 */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.util.Log;

public class ReconnectionThread extends Thread
{
	public ConnectManager mConnectManager;
	public String serverIp;
	public int port;
	/**
	 * Counts the attempts made so far; waiting() uses it to choose the delay before the next
	 * attempt.
	 */
	public int waiting;

	/**
	 * 断线重连策略：第0～7次等10秒；第8～13次等60秒；第14～20次等300秒；之后等600秒
	 */
	private int waiting()
	{
		if (waiting > 20)
		{
			return 600;
		}
		else if (waiting > 13)
		{
			return 300;
		}
		else if (waiting > 7)
		{
			return 60;
		}
		else
		{
			return 10;
		}
	}

	public ReconnectionThread(ConnectManager connectManager, String serverIp, int port)
	{
		this.mConnectManager = connectManager;
		this.waiting = 0;
		this.serverIp = serverIp;
		this.port = port;
	}

	@Override
	public void run()
	{
		try
		{
			// The sleep comes before each connect, so the first retry starts 10 seconds after
			// launch. The first 8 attempts take 80 seconds in total, and the next 6 take another
			// 360. An interrupt during sleep ends the loop silently.
			while (!isInterrupted() && !mConnectManager.isAuthed())
			{
				Thread.sleep(waiting() * 1000L);
				Log.d("断线重连！！！");
				mConnectManager.connect(serverIp, port);
				waiting++;
			}
		}
		catch (InterruptedException e)
		{
		}

	}
}
