/*
 * A second Gson type token for List<TipJson>, built the same way as TipJsonListToken.
 */
package app.format;

import com.android.dazhihui.ui.delegate.domain.TipJson;

import java.util.List;

public class TipJsonListTokenAlt extends com.google.gson.reflect.TypeToken<List<TipJson>>
{
    public TipJsonListTokenAlt(SanbanData parser) {}
}
