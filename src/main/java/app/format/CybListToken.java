/*
 * Subclassing keeps the generic list type readable at runtime through getType().
 */
package app.format;

import com.android.melnero.ui.delegate.domain.CybAndSanBan;

import java.util.List;

/**
 * List<CybAndSanBan> 的 gson 解析类型
 */
public class CybListToken extends com.google.gson.reflect.TypeToken<List<CybAndSanBan>>
{
    public CybListToken() {}
}
