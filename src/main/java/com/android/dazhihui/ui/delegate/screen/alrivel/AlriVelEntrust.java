package com.android.dazhihui.ui.delegate.screen.alrivel;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelMain;

/**
 * The trade menu's 报价回购 entry (function 32011) for the brokers without the agreement step: the
 * repurchase menu itself.
 */
public class AlriVelEntrust extends AlriVelMain {
}
