package app.futures.contractbook;

import c.h.b.f0.a_2;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen;

import java.util.List;

public class TipListTypeToken2 extends a_2<List<TipJson>>

{

	public TipListTypeToken2(MarginContractExtensionRuleScreen marginContractExtensionRuleScreen)

	{
	}
}
