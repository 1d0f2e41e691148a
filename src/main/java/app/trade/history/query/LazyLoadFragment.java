/*
 * Runs the subclass's lazyLoad only once both conditions hold: markDataReady has been called and
 * the fragment has been made visible through setUserVisibleHint. Whichever of the two arrives
 * second triggers the load.
 */
package app.trade.history.query;

import app.login.listeners.BaseTradeFragment;

public abstract class LazyLoadFragment extends BaseTradeFragment
{

    /**
     * Once set, this flag is never cleared, so every later visible hint loads again.
     */
    public boolean dataReady;

    public boolean userVisible;

    /**
     * 初始化完毕
     */
    public final void markDataReady()
    {
        dataReady = true;
        if (userVisible)
            lazyLoad();
    }

    /**
     * Fragment对用户可见时自动调用，在此加载数据
     */
    public void lazyLoad()
    {
    }

    /** 父Fragment调用当前子Fragment的填充显示 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint())
        {
            userVisible = true;
            if (dataReady)
                lazyLoad();
        }
        else
        {
            // Only a visible hint loads; a hidden one just clears the flag.
            userVisible = false;
        }
    }

}
