package app.format;

import com.android.dazhihui.ui.delegate.domain.SanbanCfg;

import java.util.List;

public class SanbanCfgTypeToken extends c.h.b.f0.a_2<List<SanbanCfg>>{
    public SanbanCfgTypeToken(SanbanData owner) {}
}
