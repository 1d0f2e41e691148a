/*
 * Deprecated callback contract: onSuccess gets the typed response, onError a code and message.
 */
package app.callback;

@Deprecated
public abstract class ResponseListener2<T extends BaseResponse> {
    public abstract void onSuccess(T data);
    public abstract void onError(int code, String msg);
}
