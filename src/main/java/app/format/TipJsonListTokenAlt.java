package app.format;

import com.android.dazhihui.ui.delegate.domain.TipJson;

import java.util.List;

public class TipJsonListTokenAlt extends c.h.b.f0.a_2<List<TipJson>>
{
    public TipJsonListTokenAlt(DelegateConfigParser parser) {}
}
