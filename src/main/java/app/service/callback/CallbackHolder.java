package app.service.callback;

/**
 * The application's hold on the bound DzhService: the callback its binder stands for.
 */
public class CallbackHolder {
    public final ServiceCallback callback;

    public CallbackHolder(ServiceCallback callback) {
        this.callback = callback;
    }
}
