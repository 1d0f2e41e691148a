/*
 * Decodes trade-server response packets that have a 60-byte header. parseHeaderData must run
 * first: it fills the inherited msgType, dataLen, origDataLen, funcNo, flowNo and responseCode
 * fields, and parseBodyData uses them to cut, decode and route the body. The body becomes JSON
 * after optional zlib decompression and AES decryption. The AES key is looked up per server
 * address of the ConnectManager. Packets with flowNo -1 are broadcast inside the host app; the
 * others go to responseCallBack and, when decoded, to the cache.
 */
package com.android.thinkive.framework.network.packet.handler;

import android.content.Intent;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.TTradeSocketHelper;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.ZLibUtil;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public class TTradePacketHandler extends ResponsePacketHandler
{
	/**
	 * Supplies the server address used to look up this connection's AES key in parseBodyData.
	 */
	public ConnectManager mConnectManager;
	public static final String TRADE_PUSH_INFO = "com.jalvirex.trade.push.info";

	public TTradePacketHandler(ConnectManager connectManager)
	{
		this.mConnectManager = connectManager;
	}

	/**
	 * Sends an unsolicited push as a broadcast with funcNo and the JSON text as extras. setPackage
	 * limits delivery to receivers in the host app's own package, and null content sends nothing.
	 */
	private void pushMessageHandler(String content)
	{
		Log.i("推送消息，funcNo ＝ " + funcNo + " content = " + content);
		if (null != content)
		{
			Intent tradePushIntent = new Intent(TRADE_PUSH_INFO);
			tradePushIntent.setPackage(ThinkiveInitializer.getInstance().getContext().getPackageName());
			tradePushIntent.putExtra("funcNo", funcNo);
			tradePushIntent.putExtra("content", content);
			ThinkiveInitializer.getInstance().getContext().sendBroadcast(tradePushIntent);
		}
	}

	@Override
	public void parseBodyData(ByteBuffer dataByteBuffer, SocketRequestBean socketRequestBean)
	{
		String temp = "";
		JSONObject data = null;
		try
		{
			// Rejects a negative length, or one larger than the bytes still in the buffer (for
			// example dataLen 500 with 300 remaining), before allocating. The exception is caught
			// below, so the callback still runs with null data.
			if (dataLen < 0 || dataLen > dataByteBuffer.remaining())
			{
				throw new Exception("数据长度错误! dataLen = " + dataLen);
			}
			byte[] tempData = new byte[dataLen];
			dataByteBuffer.get(tempData);
			if (msgType == 0)
			{
				/*
				 * 通信无压缩无加密
				 */

				temp = new String(tempData, "GBK");
				data = new JSONObject(temp.trim());
			}
			else if (msgType == 1)
			{
				/*
				 * 通信无压缩加密
				 */
				byte[] decryptResult = AESUtil.decrypt(tempData, TTradeSocketHelper.getInstance().getAESKey(mConnectManager.getAddress()).getBytes());
				temp = new String(decryptResult, "GBK");
				data = new JSONObject(temp.trim());
			}
			else if (msgType == 2)
			{
				/*
				 * 通信压缩无加密
				 */

				byte[] decompressed = ZLibUtil.decompress(tempData);
				temp = new String(decompressed, "GBK");
				data = new JSONObject(temp.trim());
			}
			else if (msgType == 3)
			{
				/*
				 * 通信压缩加密
				 */

				byte[] decompressed = ZLibUtil.decompress(tempData);
				// Type 3 inflates first and then decrypts, which is the reverse of type 4; using
				// the wrong order would hand ciphertext to the inflater or compressed bytes to
				// AES.
				byte[] decryptResult = AESUtil.decrypt(decompressed, TTradeSocketHelper.getInstance().getAESKey(mConnectManager.getAddress()).getBytes());
				temp = new String(decryptResult, "GBK");
				data = new JSONObject(temp.trim());
			}
            else if (msgType == 4)
            {
                /*
                 * 先解密后解压
                 */

                byte[] decryptResult = AESUtil.decrypt(tempData, TTradeSocketHelper.getInstance().getAESKey(mConnectManager.getAddress()).getBytes());
                byte[] decompressed = ZLibUtil.decompress(decryptResult);
                temp = new String(decompressed, "GBK");
                data = new JSONObject(temp.trim());
            }
			Log.i("msgType = " + msgType + " decrypt trade response  = " + temp.trim());
			// Flow number -1 marks a server push with no waiting request, so it is broadcast and
			// returns before the callback and the cache.
			if (flowNo == -1)
			{
				pushMessageHandler(data.toString());
				return;
			}
		}
		catch (Exception e)
		{
			Log.e("trade response parse failed: " + e.toString());
		}
		// This is also reached after a decode failure, so the waiting request still receives the
		// response code, with data null in that case.
		responseCallBack(socketRequestBean, data, responseCode);
		if (data != null)
		{
			cacheData(data, socketRequestBean);
		}
	}

	@Override
	public void parseHeaderData(byte[] headerData)
	{
		// msgType is a single byte, while the other fields are converted from multi-byte slices by
		// ByteUtil.
		msgType = ArrayUtil.cutArray(headerData, 4, 5)[0];
		dataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 5, 9));
		origDataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 9, 13));
		funcNo = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 15, 19));
		// In this 60-byte header the flow number and response code come from slices 35–39 and
		// 39–43, later than in the 35-byte trade header.
		flowNo = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 35, 39));
		responseCode = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 39, 43));
		Log.e("TF packet funcNo = " + funcNo + " msgType = " + msgType + " dataLen = " + dataLen + " origDataLen = " + origDataLen + " responseCode = " + responseCode + " flowNo = " + flowNo);
	}

	@Override
	public int returnHeaderLength()
	{
		return 60;
	}

}
