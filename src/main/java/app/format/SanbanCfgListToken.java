package app.format;

import com.android.dazhihui.ui.delegate.domain.SanbanCfg;

import java.util.List;

/**
 * List<SanbanCfg> 的 gson 解析类型
 */
public class SanbanCfgListToken extends c.h.b.f0.a_2<List<SanbanCfg>>
{
    public SanbanCfgListToken(DelegateConfigParser parser) {}
}
