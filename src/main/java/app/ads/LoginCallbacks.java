/*
 * Callback through which a login process reports its start and end.
 */
package app.ads;

public interface LoginCallbacks {
    enum LoginState {
        START_LOGIN, END_LOGIN
    };
    void notifyState(LoginState status);
}
