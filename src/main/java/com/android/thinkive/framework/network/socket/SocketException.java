/*
 * Exception for socket failures that can carry a category (DATA, NETWORK or IO) and a server
 * response code.
 */
package com.android.thinkive.framework.network.socket;

public class SocketException extends Exception
{
    public ExceptionType mExceptionType;
    /**
     * Stays -1 unless setResponseCode is called, because no constructor sets it.
     */
    public int responseCode = -1;

    public ExceptionType getExceptionType()
    {
        return mExceptionType;
    }

    public SocketException(String detailMessage, ExceptionType type)
    {
        super(detailMessage);
        mExceptionType = type;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public void setResponseCode(int responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * The constructors that take no ExceptionType leave mExceptionType null, so callers of
     * getExceptionType must handle null.
     */
    public SocketException(String message)
    {
        super(message);
    }

    public SocketException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SocketException(Throwable cause)
    {
        super(cause);
    }

    public enum ExceptionType{
    	DATA,
    	NETWORK,
    	IO;
    }
}
