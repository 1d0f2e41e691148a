/*
 * Supplies a DzhHeader.HeaderListener that adds no behaviour of its own and keeps no state.
 */
package app.login.listeners;

import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 头部回调的空实现，构造参数不被使用
 */
public class HeaderEmptyListener implements DzhHeader.HeaderListener
{
    public HeaderEmptyListener(DelegateMainFragment mainFragment)
    {

    }

}
