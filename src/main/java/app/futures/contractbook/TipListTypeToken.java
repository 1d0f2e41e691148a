/*
 * Gson type token for List<TipJson>, so fromJson can build typed list elements; the fragment
 * argument is ignored.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TipListTypeToken extends TypeToken<List<TipJson>> {
    public TipListTypeToken(ContractExtensionFragment contractExtensionFragment) {
    }
}
