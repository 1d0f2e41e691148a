/*
 * Gson type token for List<FunctionItemInfo>, used by PreferenceStore.loadList to read stored JSON
 * lists.
 */
package app.format;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.List;

public class FunctionItemListToken extends com.google.gson.reflect.TypeToken<List<FunctionItemInfo>>
{
    public FunctionItemListToken(PreferenceStore store) {}
}
