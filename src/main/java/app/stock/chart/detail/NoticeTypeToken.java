/*
 * Gson TypeToken subclass that keeps the generic type List<DispatchBean.Notice> available at
 * runtime for deserializing notice lists.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.delegate.domain.DispatchBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoticeTypeToken extends TypeToken<List<DispatchBean.Notice>> {

    public NoticeTypeToken(DispatchNoticeHelper helper) {
    }
}
