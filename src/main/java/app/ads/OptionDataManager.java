package app.ads;

import app.store.LocalDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The columns of the option (期权) list: every column (allOptions, each one sortable by the
 * server), the ones shown in the user's order (selectedOptions, also the column keys the rows
 * are read by) and the hidden ones (deletedOptions). The option settings screen saves the last
 * two in LocalDataStore under OPTION_PARAMS_SET and OPTION_PARAMS_DEL; they are read back here.
 */
public class OptionDataManager {
    public static final String KEY_SET = "OPTION_PARAMS_SET";
    public static final String KEY_DEL = "OPTION_PARAMS_DEL";
    private static OptionDataManager instance;

    /**
     * Every column, in the default order: the header texts the option list sorts by. The list
     * draws fifteen columns, the first two with their volumes on a second line.
     */
    public final String[] allOptions = {"买价", "卖价", "最新价", "持仓量", "涨跌幅%", "涨跌", "成交量", "成交额",
            "历史波动率", "隐波率", "内在价值", "时间价值", "杠杆倍数", "昨结算", "均价"};
    public final Boolean[] headerSortable = {true, true, true, true, true, true, true, true, true, true, true, true,
            true, true, true};
    public String[] selectedOptions;
    public String[] deletedOptions;

    public static synchronized OptionDataManager getInstance() {
        if (instance == null) {
            instance = new OptionDataManager();
            instance.load();
        }
        return instance;
    }

    /** The saved columns; the defaults (all shown, none hidden) where nothing was saved. */
    private void load() {
        reset();
        LocalDataStore store = LocalDataStore.getInstance();
        String[] shown = store.getStringArray(KEY_SET);
        String[] hidden = store.getStringArray(KEY_DEL);
        store.closeCursorAndDatabase();
        if (shown != null) {
            selectedOptions = shown;
            deletedOptions = hidden == null ? new String[0] : hidden;
        }
    }

    /** Back to the defaults: every column shown, in the default order, none hidden. */
    public void reset() {
        selectedOptions = allOptions.clone();
        deletedOptions = new String[0];
    }

    /** The shown columns, as a list the caller may change. */
    public List<String> getOptions() {
        return new ArrayList<String>(Arrays.asList(selectedOptions));
    }
}
