/*
 * Listener that turns every error callback into an ErrorInfo holding the code and message and
 * hands it to handleResult, while onSuccess stays abstract.
 */
package app.callback;

import app.quote.model.error.ErrorInfo;

public abstract class ErrorAwareListener extends ResponseListener2 {

    @Override
    public final void onError(int code, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = code;
        errorInfo.message = msg;
        handleResult(errorInfo);
    }

    public abstract void handleResult(ErrorInfo errorInfo);
}
