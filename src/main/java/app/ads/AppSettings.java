/*
 * Keeps the chart settings in memory as one shared instance and persists them to
 * SharedPreferences. The constructor runs refresh(), which reads the display size, each
 * indicator's comma-separated parameters, the indicator order and show flags, and the chart
 * switches, each switch falling back to its current field value. Every setter changes memory first
 * and then writes the same key, so a later refresh() reads back what was set. When there is no
 * context, nothing is read or written and the fields keep their declared values.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import app.format.AppConfig;
import app.ui.theme.LookFace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The chart settings: the K-line indicators' parameters and which indicators show, the chart
 * switches and the screen. Everything is kept in the "chart_settings" SharedPreferences. Each
 * indicator's parameters are one array (IndicatorType.X.params) that every field naming them
 * shares, and the setters copy into it, so what one screen sets the others read back.
 */
public class AppSettings {
    public static final String PREFS = "chart_settings";
    /**
     * Created lazily by getInstance() and then returned by every static accessor.
     */
    private static AppSettings instance;

    /**
     * Each constant's parameter count is fixed by its defaults, so stored or passed arrays are
     * only ever copied into that many slots.
     */
    public enum IndicatorType {
        VOL(5, 10, 20, 30, 60, 120),
        CCI(14),
        CJE(5, 10),
        MA(5, 10, 20, 30, 60, 120),
        BIAS(6, 12, 24),
        DMA(10, 50, 10),
        KDJ(9, 3, 3),
        MACD(12, 26, 9),
        RSI(6, 12, 24),
        WR(10),
        BOLL(20, 2);

        /**
         * The varargs array itself. It stays apart from params, which is why resetParams() can
         * copy from it.
         */
        public final int[] defaults;
        public final int[] params;

        IndicatorType(int... defaults) {
            this.defaults = defaults;
            // A clone, so setters that overwrite params never touch defaults.
            this.params = defaults.clone();
        }
    }

    public enum StatScreen {
        SCREEN_NEWS_CONTENT
    }

    private final Context context;
    /**
     * Summed reading time in milliseconds per item id, guarded by its own monitor in
     * recordDuration().
     */
    private final Map<String, Long> durations = new HashMap<>();

    /**
     * Each pair of fields below refers to one enum array, so writing through one is visible
     * through the other and through IndicatorType.X.params. Reassigning a field breaks that link,
     * but copying into it does not.
     */
    public int[] volPeriodParams = IndicatorType.VOL.params;
    public int[] volValues = IndicatorType.VOL.params;
    public int[] cciParams = IndicatorType.CCI.params;
    public int[] cciValues = IndicatorType.CCI.params;
    public int[] maPeriods = IndicatorType.MA.params;
    public int[] maValues = IndicatorType.MA.params;
    public int[] biasParams = IndicatorType.BIAS.params;
    public int[] biasValues = IndicatorType.BIAS.params;
    public int[] dmaParams = IndicatorType.DMA.params;
    public int[] dmaValues = IndicatorType.DMA.params;
    public int[] kdjParams = IndicatorType.KDJ.params;
    public int[] kdjValues = IndicatorType.KDJ.params;
    public int[] macdParams = IndicatorType.MACD.params;
    public int[] macdValues = IndicatorType.MACD.params;
    public int[] rsiParams = IndicatorType.RSI.params;
    public int[] rsiPeriodParams = IndicatorType.RSI.params;
    public int[] rsiValues = IndicatorType.RSI.params;
    public int[] wrPeriodParams = IndicatorType.WR.params;
    public int[] wrValues = IndicatorType.WR.params;
    public int[] bollParams = IndicatorType.BOLL.params;
    public int[] bollValues = IndicatorType.BOLL.params;

    /** The indicators under the K-line in their order; the flags say which of them show. */
    public String[] indicatorNames = {"VOL", "MACD", "KDJ", "RSI", "WR", "BIAS", "CCI", "DMA", "BOLL", "CJE"};
    /**
     * One entry per name in indicatorNames, in the same order: 1 shows the indicator and 0 hides
     * it.
     */
    private byte[] indicatorFlags = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    /**
     * These 480 x 800 defaults stay only when there is no context, since refresh() overwrites them
     * otherwise.
     */
    public int screenWidth = 480;
    public int screenHeight = 800;
    public boolean backgroundAllowed;
    /**
     * These two and showAfterHours have no setter and no key in refresh(), so they are never
     * persisted.
     */
    public boolean keChuangEnabled = true;
    public boolean kechuangEnabled = true;
    public boolean showAfterHours = true;
    public boolean maEnabled = true;
    public boolean sectionEnabled;
    public boolean switchOn;
    public boolean modeOn;
    public boolean bdwEnabled;
    public boolean breachEnabled;
    public boolean costEnabled;
    public boolean doubleChart;
    public boolean dsignalEnabled;
    public boolean nrEnabled;
    public boolean yttdEnabled;
    public boolean appointmentNotify;
    public boolean appointmentSet;
    public String bulletContent;
    public String downloadUrl;
    /** The trade server key the settings were initialised with; null before that. */
    public String config;

    public AppSettings(Context context) {
        // Holds the application context rather than the caller's, so an Activity passed here is
        // not kept alive. A null context leaves every prefs() call returning null.
        this.context = context == null ? null : context.getApplicationContext();
        refresh();
    }

    /**
     * Synchronized so that two first callers cannot build two instances. If AppConfig has no
     * context yet, the instance it builds never reads or writes prefs.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(AppConfig.getContext());
        }
        return instance;
    }

    public static AppSettings getAppContext() {
        return getInstance();
    }

    public static AppSettings getSettings() {
        return getInstance();
    }

    public static AppSettings getDisplayInfo() {
        return getInstance();
    }

    private SharedPreferences prefs() {
        // Looks up the prefs file on each call instead of caching it. Returning null lets callers
        // skip writing when there is no context.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply() writes asynchronously, so the in-memory field is the value to read right
            // after a set.
            p.edit().putBoolean(key, value).apply();
        }
    }

    /** "12,26,9" for {12, 26, 9}. */
    public String serialize(int[] values) {
        // An empty array gives "", which parseInto() treats as nothing stored.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    private static void parseInto(String text, int[] into) {
        // A key that is missing or empty leaves the array unchanged, so the enum defaults remain.
        if (text == null || text.length() == 0) {
            return;
        }
        String[] parts = text.split(",");
        // Only the slots present in both the text and the array are touched. For example, "10,30"
        // read into MACD {12, 26, 9} gives {10, 30, 9}, and extra parts beyond the array are
        // dropped.
        for (int i = 0; i < parts.length && i < into.length; i++) {
            try {
                into[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
                // a bad number keeps the value there was
            }
        }
    }

    /** Reads the screen size and everything kept. */
    public void refresh() {
        // Without a context there is neither display nor prefs, so nothing is read.
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        SharedPreferences p = prefs();
        for (IndicatorType t : IndicatorType.values()) {
            // The parse is in place, so every field aliasing this array sees the stored values.
            parseInto(p.getString("indicator_" + t.name(), null), t.params);
        }
        String names = p.getString("indicator_names", null);
        if (names != null && names.length() > 0) {
            // Replaces the whole order with the stored list, whose length may differ from the
            // default ten.
            indicatorNames = names.split(",");
        }
        String flags = p.getString("indicator_flags", null);
        if (flags != null) {
            // The flag array takes the stored string's length. Any character other than '1' counts
            // as hidden, so "1011" gives {1, 0, 1, 1}.
            byte[] b = new byte[flags.length()];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (flags.charAt(i) == '1' ? 1 : 0);
            }
            indicatorFlags = b;
        }
        // Each read uses the field's current value as the default, so a key never written keeps
        // the declared value.
        maEnabled = p.getBoolean("maEnabled", maEnabled);
        sectionEnabled = p.getBoolean("sectionEnabled", sectionEnabled);
        switchOn = p.getBoolean("switchOn", switchOn);
        modeOn = p.getBoolean("modeOn", modeOn);
        bdwEnabled = p.getBoolean("bdwEnabled", bdwEnabled);
        breachEnabled = p.getBoolean("breachEnabled", breachEnabled);
        costEnabled = p.getBoolean("costEnabled", costEnabled);
        doubleChart = p.getBoolean("doubleChart", doubleChart);
        dsignalEnabled = p.getBoolean("dsignalEnabled", dsignalEnabled);
        maEnabled = p.getBoolean("maEnabled", maEnabled);
        nrEnabled = p.getBoolean("nrEnabled", nrEnabled);
        sectionEnabled = p.getBoolean("sectionEnabled", sectionEnabled);
        yttdEnabled = p.getBoolean("yttdEnabled", yttdEnabled);
        appointmentNotify = p.getBoolean("appointmentNotify", appointmentNotify);
        appointmentSet = p.getBoolean("appointmentSet", appointmentSet);
    }

    // ---- indicator parameters
    private void setParams(IndicatorType type, int[] values) {
        // Copies only as many values as both arrays hold. For example, {10} for MACD {12, 26, 9}
        // gives {10, 26, 9}, and extra values are ignored. It then stores the whole array, here as
        // "10,26,9".
        System.arraycopy(values, 0, type.params, 0, Math.min(values.length, type.params.length));
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString("indicator_" + type.name(), serialize(type.params)).apply();
        }
    }

    private void resetParams(IndicatorType type) {
        // Copies the defaults back into params and writes them, so the key then holds the default
        // text instead of being removed.
        setParams(type, type.defaults);
    }

    public void saveVolParams(int[] values) {
        setParams(IndicatorType.VOL, values);
    }

    public void setVolValues(int[] values) {
        setParams(IndicatorType.VOL, values);
    }

    public void resetVolParams() {
        resetParams(IndicatorType.VOL);
    }

    public void setCciParams(int[] values) {
        setParams(IndicatorType.CCI, values);
    }

    public void setCciValues(int[] values) {
        setParams(IndicatorType.CCI, values);
    }

    public void resetCciParams() {
        resetParams(IndicatorType.CCI);
    }

    public void saveMaPeriods(int[] values) {
        setParams(IndicatorType.MA, values);
    }

    public void setMaValues(int[] values) {
        setParams(IndicatorType.MA, values);
    }

    public void resetMaPeriods() {
        resetParams(IndicatorType.MA);
    }

    public void setBiasParams(int[] values) {
        setParams(IndicatorType.BIAS, values);
    }

    public void setBiasValues(int[] values) {
        setParams(IndicatorType.BIAS, values);
    }

    public void resetBiasParams() {
        resetParams(IndicatorType.BIAS);
    }

    public void setDmaParams(int[] values) {
        setParams(IndicatorType.DMA, values);
    }

    public void setDmaValues(int[] values) {
        setParams(IndicatorType.DMA, values);
    }

    public void resetDmaParams() {
        resetParams(IndicatorType.DMA);
    }

    public void setKdjParams(int[] values) {
        setParams(IndicatorType.KDJ, values);
    }

    public void setKdjValues(int[] values) {
        setParams(IndicatorType.KDJ, values);
    }

    public void resetKdjParams() {
        resetParams(IndicatorType.KDJ);
    }

    public void saveMacdParams(int[] values) {
        setParams(IndicatorType.MACD, values);
    }

    public void setMacdValues(int[] values) {
        setParams(IndicatorType.MACD, values);
    }

    public void resetMacdParams() {
        resetParams(IndicatorType.MACD);
    }

    public void saveRsiParams(int[] values) {
        setParams(IndicatorType.RSI, values);
    }

    public void setRsiValues(int[] values) {
        setParams(IndicatorType.RSI, values);
    }

    public void resetRsiParams() {
        resetParams(IndicatorType.RSI);
    }

    public void saveWrParams(int[] values) {
        setParams(IndicatorType.WR, values);
    }

    public void setWrValues(int[] values) {
        setParams(IndicatorType.WR, values);
    }

    public void resetWrParams() {
        resetParams(IndicatorType.WR);
    }

    public void setBollParams(int[] values) {
        setParams(IndicatorType.BOLL, values);
    }

    public void setBollValues(int[] values) {
        setParams(IndicatorType.BOLL, values);
    }

    public void resetBollParams() {
        resetParams(IndicatorType.BOLL);
    }

    public byte[] getIndicatorFlags() {
        // Returns a copy, so callers must pass changes back through setIndicatorFlags() for them
        // to take effect and be saved.
        return indicatorFlags.clone();
    }

    public void setIndicatorFlags(byte[] flags) {
        // Keeps its own copy of the caller's array. It is stored as one character per flag, with
        // any nonzero byte becoming '1', so {1, 0, 2} is saved as "101".
        indicatorFlags = flags.clone();
        StringBuilder sb = new StringBuilder();
        for (byte b : flags) {
            sb.append(b != 0 ? '1' : '0');
        }
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString("indicator_flags", sb.toString()).apply();
        }
    }

    public void setIndicatorNames(String[] names) {
        indicatorNames = names.clone();
        SharedPreferences p = prefs();
        if (p != null) {
            // refresh() splits this text on commas, so a name that itself contains a comma would
            // come back as two names.
            p.edit().putString("indicator_names", String.join(",", Arrays.asList(names))).apply();
        }
    }

    // ---- chart switches
    public void setBdwEnabled(boolean on) {
        bdwEnabled = on;
        // The field is set even when there is no context; the write is then skipped and the value
        // lasts only for this process.
        putBoolean("bdwEnabled", on);
    }

    public void setBreachEnabled(boolean on) {
        breachEnabled = on;
        putBoolean("breachEnabled", on);
    }

    public void setCostEnabled(boolean on) {
        costEnabled = on;
        putBoolean("costEnabled", on);
    }

    public void setDoubleChart(boolean on) {
        doubleChart = on;
        putBoolean("doubleChart", on);
    }

    public void setDsignalEnabled(boolean on) {
        dsignalEnabled = on;
        putBoolean("dsignalEnabled", on);
    }

    public void setMaEnabled(boolean on) {
        maEnabled = on;
        putBoolean("maEnabled", on);
    }

    public void setNrEnabled(boolean on) {
        nrEnabled = on;
        putBoolean("nrEnabled", on);
    }

    public void setSectionEnabled(boolean on) {
        sectionEnabled = on;
        putBoolean("sectionEnabled", on);
    }

    public void setYttdEnabled(boolean on) {
        yttdEnabled = on;
        putBoolean("yttdEnabled", on);
    }

    public void setAppointmentNotify(boolean on) {
        appointmentNotify = on;
        putBoolean("appointmentNotify", on);
    }

    public void setAppointmentSet(boolean on) {
        appointmentSet = on;
        putBoolean("appointmentSet", on);
    }

    /** The minute-chart switch: 1 on, 0 off. */
    public void setSwitch(int on) {
        // Only 1 turns the switch on; 0, 2 or -1 all turn it off.
        switchOn = on == 1;
        putBoolean("switchOn", switchOn);
    }

    public boolean isSwitchEnabled() {
        return switchOn;
    }

    public boolean isAutoSwitchEnabled() {
        return switchOn;
    }

    /** The expanded chart mode: 1 on, 0 off. */
    public void setMode(int on) {
        // As in setSwitch(), any value other than 1 means off.
        modeOn = on == 1;
        putBoolean("modeOn", modeOn);
    }

    public boolean isExpandedLayout() {
        return modeOn;
    }

    public boolean isKChartExtended() {
        return modeOn;
    }

    public boolean isCostViewEnabled() {
        return costEnabled;
    }

    /** The cost distribution is a paid right, granted by configuration. */
    public boolean hasCostRight() {
        // Read from AppConfig on every call and never cached, and false when the flag is absent.
        return AppConfig.flag("cost_right", false);
    }

    /** Whether the cost view may show; asking also switches it on when the right is there. */
    public boolean checkCostRight(boolean enable) {
        boolean right = hasCostRight();
        // Can only switch the cost view on. With enable false, or without the right, costEnabled
        // is left as it was, and the result is the right alone.
        if (right && enable) {
            setCostEnabled(true);
        }
        return right;
    }

    public boolean checkCostPermission(boolean enable) {
        return checkCostRight(enable);
    }

    /** Whether the NEEQ (san ban) market shows its trade entries. */
    public static boolean isSanBanEnabled() {
        return AppConfig.flag("sanban_enabled", false);
    }

    public boolean isZjlxEnabled() {
        return AppConfig.flag("zjlx_enabled", true);
    }

    public boolean is3301Enabled() {
        return AppConfig.flag("quote_3301_enabled", false);
    }

    public boolean isEnabled() {
        return AppConfig.isEnabled();
    }

    /** Screens of 1080 pixels and more leave room at the chart's side. */
    public boolean needsExtraInset() {
        // Uses the width from refresh(), so with no context the default 480 never qualifies.
        return screenWidth >= 1080;
    }

    public int getVersionCode() {
        // With no context the call on the null field throws, and that exception is caught too,
        // giving 0.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public void initialize(String serverKey, String unusedA, String unusedB) {
        // Only the first argument is kept; the other two are ignored.
        config = serverKey;
    }

    /** Adds up how long each news item was read. */
    public void recordDuration(String id, long duration) {
        // The map is not thread-safe, so the read and the put are done under one lock to keep
        // concurrent calls from losing an addition.
        synchronized (durations) {
            Long sum = durations.get(id);
            // A first entry starts from 0, so recording 3000 and then 2000 for the same id gives
            // 5000.
            durations.put(id, (sum == null ? 0L : sum) + duration);
        }
    }
}
