/*
 * Gson type token whose getType() returns the generic List<TipJson> type for parsing.
 */
package app.format;

import com.android.dazhihui.ui.delegate.domain.TipJson;

import java.util.List;

public class TipJsonListToken extends com.google.gson.reflect.TypeToken<List<TipJson>>
{
    public TipJsonListToken(SanbanData parser) {}
}
