/*
 * Gson TypeToken that captures List<TipJson> for deserializing JSON arrays; the constructor
 * ignores its screen argument.
 */
package app.futures.contractbook;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen;

import java.util.List;

public class TipListTypeToken2 extends TypeToken<List<TipJson>>

{

	public TipListTypeToken2(MarginContractExtensionRuleScreen marginContractExtensionRuleScreen)

	{
	}
}
