package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;

/**
 * The fund account opening form of the older fund screens (useNewFundScreens off): the company
 * ("cid", "cname") passed by the tip page or the company table, the same form and 11918 opening
 * as the new screens' FundOpenFormNew.
 */
public class FundOpenForm extends FundOpenFormNew {
}
