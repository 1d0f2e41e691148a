/*
 * Gson type token for List<TipJson>; the constructor ignores its SettingThirdScreen argument.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TipListCallback extends TypeToken<List<TipJson>> {

    public TipListCallback(SettingThirdScreen settingThirdScreen) {

    }
}
