package app.format;

import com.android.dazhihui.ui.delegate.domain.SanbanCfg;

import java.util.List;

public class SanbanCfgTypeTokenDup extends c.h.b.f0.a_2<List<SanbanCfg>>{
    public SanbanCfgTypeTokenDup(SanbanData owner) {}
}
