/*
 * Subclassing TypeToken keeps the generic argument List<TipJson.Content> available at runtime,
 * which a plain class literal would lose.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson 解析 List<TipJson.Content> 所用的类型标记
public class TipListRequest extends TypeToken<List<TipJson.Content>> {
    public TipListRequest(GhGgtAuthorityActivity context) {
    }
}
