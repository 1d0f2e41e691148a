/*
 * Turns the error callback into a single ErrorInfo object. onError is final and packs the code and
 * message into a new ErrorInfo for handleResult, which subclasses implement.
 */
package app.dns.hosts;

import app.quote.model.error.ErrorInfo;

public abstract class ResultCallback extends MessageCallback {

    public abstract void handleResult(ErrorInfo info);

    @Override
    public final void onError(int errorCode, String errorMsg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = errorCode;
        errorInfo.message = errorMsg;
        handleResult(errorInfo);
    }
}
