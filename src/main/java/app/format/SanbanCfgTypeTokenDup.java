/*
 * A second Gson type token for List<SanbanCfg>; its SanbanData argument is ignored.
 */
package app.format;

import com.android.dazhihui.ui.delegate.domain.SanbanCfg;

import java.util.List;

public class SanbanCfgTypeTokenDup extends com.google.gson.reflect.TypeToken<List<SanbanCfg>>{
    public SanbanCfgTypeTokenDup(SanbanData owner) {}
}
