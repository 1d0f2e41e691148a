package com.android.dazhihui.ui.delegate.screen.zenvevel;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

/**
 * Locks ("证券锁定", the "category" extra) or unlocks ("证券解锁") covered securities of the option
 * account: the name the option menu and the second verify start the lock/unlock page under.
 */
public class ZenveVelLockActivity extends ZenveVelWithStocksEntrust {
}
