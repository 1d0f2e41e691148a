package app.format;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;

import java.util.List;

public class FunctionItemListToken extends c.h.b.f0.a_2<List<FunctionItemInfo>>
{
    public FunctionItemListToken(PreferenceStore store) {}
}
