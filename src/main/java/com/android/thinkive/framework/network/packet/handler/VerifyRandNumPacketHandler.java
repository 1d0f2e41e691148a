/*
 * Handles the handshake reply that proves the server holds the session AES key. parseHeaderData
 * reads a 12-byte header; parseBodyData then decrypts the body with that key and compares it with
 * the random number the client generated. A match moves the ConnectManager to ConnectSuccessState,
 * marks it authenticated, stores the key with the T_TRADE or TK socket helper for its address, and
 * calls request on the new state. A mismatch throws.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketType;
import com.android.thinkive.framework.network.socket.TKSocketHelper;
import com.android.thinkive.framework.network.socket.TTradeSocketHelper;
import com.android.thinkive.framework.network.socket.state.ConnectSuccessState;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Log;

import java.nio.ByteBuffer;

public class VerifyRandNumPacketHandler implements IPacketHandler
{

    /**
     * The plaintext the server must echo back; it is compared with the trimmed decrypted body.
     */
    public String mClientRandNum;
    public String mAesKey;
    public int    dataLen;
    public int    origDataLen;
    public ConnectManager connectManager;

    public VerifyRandNumPacketHandler(ConnectManager connectManager, String randNum, String aesKey)
    {
        this.mClientRandNum = randNum;
        this.mAesKey = aesKey;
        this.connectManager = connectManager;
        Log.d("mClientRandNum = " + randNum);
    }

    @Override
    public void parseBodyData(ByteBuffer dataByteBuffer, SocketRequestBean socketRequestBean) throws Exception
    {
        // A negative length, or one beyond the buffer's remaining bytes, throws before any
        // allocation or read.
        if (dataLen < 0 || dataLen > dataByteBuffer.remaining())
        {
            throw new Exception("数据长度错误! dataLen = " + dataLen);
        }
        byte[] tempData = new byte[dataLen];
        dataByteBuffer.get(tempData);
        byte[] decryptResult = AESUtil.decrypt(tempData, mAesKey.getBytes());
        // The body is decoded as UTF-8 and trimmed, which also removes trailing null or space
        // characters that would otherwise break the equality check.
        String randNumStr = new String(decryptResult, "utf-8");
        randNumStr = randNumStr.trim();
        Log.e("randNumStr = " + randNumStr + " mClientRandNum = " + mClientRandNum);
        if(mClientRandNum.equals(randNumStr))
        {
            Log.d("socket connect success!!!");
            ConnectSuccessState connectSuccess = new ConnectSuccessState(connectManager);
            connectManager.setState(connectSuccess);
            connectManager.setIsAuthed(true);
            // The key is stored before connectSuccess.request, so TTradePacketHandler can find it
            // by address when it decrypts later trade responses. Other socket types store no key.
            if(SocketType.T_TRADE == connectManager.getSocketType())
            {
                TTradeSocketHelper.getInstance().setAESKey(connectManager.getAddress(), mAesKey);
            }
            else  if(SocketType.TK_SOCKET == connectManager.getSocketType())
            {
                TKSocketHelper.getInstance().setAESKey(connectManager.getAddress(), mAesKey);
            }
            connectSuccess.request(connectManager);
        }
        else
        {
            throw new Exception("随机数校验失败!");
        }
    }

    @Override
    public void parseHeaderData(byte[] headerData)
    {
         // The message type is only logged, while origDataLen and dataLen come from slices 4–8 and
         // 8–12.
         int msgType = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 0, 4));
         origDataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 4, 8));
         dataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(headerData, 8, 12));
        Log.e("msgType = " + msgType + " origDataLen = " + origDataLen + " dataLen = " + dataLen);
    }

    /**
     * Returns the body length parsed from the header, so the value is only meaningful after
     * parseHeaderData has run.
     */
    @Override
    public int returnDataLength()
    {
        return dataLen;
    }

    @Override
    public int returnHeaderLength()
    {
        return 12;
    }

}
