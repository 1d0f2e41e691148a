/*
 * Holds a screen and a code and, when run, calls the screen's queryByCode with that code, so the
 * query can be deferred as a Runnable.
 */
package c.a.b.w.b.f.structuredfund;

// 以指定代码调用 queryByCode 的任务
public class StringCallRunnable implements Runnable {
    public final FundTradeScreen screen;
    public final String code;

    public StringCallRunnable(FundTradeScreen screen, String code) {
        this.screen = screen;
        this.code = code;
    }

    @Override
    public void run() {
        screen.queryByCode(code);
    }
}
