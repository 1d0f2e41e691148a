/*
 * getType() on an instance returns the full List<SanbanCfg> type for Gson's fromJson.
 */
package app.format;

import com.android.dazhihui.ui.delegate.domain.SanbanCfg;

import java.util.List;

/**
 * List<SanbanCfg> 的 gson 解析类型
 */
public class SanbanCfgListToken extends com.google.gson.reflect.TypeToken<List<SanbanCfg>>
{
    public SanbanCfgListToken(SanbanData parser) {}
}
