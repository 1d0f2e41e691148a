package app.format;

import com.android.dazhihui.ui.delegate.domain.CybAndSanBan;

import java.util.List;

/**
 * List<CybAndSanBan> 的 gson 解析类型
 */
public class CybListToken extends c.h.b.f0.a_2<List<CybAndSanBan>>
{
    public CybListToken(DelegateConfigParser parser) {}
}
