/*
 * Holds the short-thread switches in fields, which are read from the private
 * ShortThreadPreferences file when the object is built or loadSettings runs. Each setter changes
 * its field and the file together. computeFlags turns the sixteen kind switches into a mask with
 * bit i set for kind i. labelFor, colorFor and formatValue turn a kind number and a volume into
 * the text and colour an alert row shows. getInstance gives one shared object built on the
 * application context.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.format.AppConfig;
import app.ui.theme.LookFace;

import java.util.Locale;

/**
 * The short-thread (intraday move alert) settings: the master switch and one switch per alert
 * kind, kept in the "ShortThreadPreferences" file. computeFlags packs the switches into the bit
 * mask the short-thread list requests carry, bit i for the i-th kind below.
 */
public class ShortThreadConfig {
    public static final String PREFS = "ShortThreadPreferences";
    private static ShortThreadConfig instance;
    public final Context context;
    /**
     * The master switch; unlike the kind switches it reads as off until it has been set.
     */
    private boolean available;
    public boolean bigOrderBuyEnabled;
    public boolean bigOrderSellEnabled;
    public boolean bigMoveBuyEnabled;
    public boolean bigMoveSellEnabled;
    public boolean orderBuyAlertEnabled;
    public boolean orderSellAlertEnabled;
    public boolean summaryEnabled;
    public boolean orderDetailEnabled;
    public boolean institutionBuyEnabled;
    public boolean institutionSellEnabled;
    public boolean institutionBuyChartEnabled;
    public boolean institutionSellChartEnabled;
    public boolean volumeBreakoutEnabled;
    public boolean blockTradeEnabled;
    public boolean rapidRiseEnabled;
    public boolean surgeWarningEnabled;

    public ShortThreadConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        // Loading here means a new object starts from what was last saved.
        loadSettings();
    }

    /** Reads the switches kept in "ShortThreadPreferences". */
    public void loadSettings() {
        SharedPreferences p = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Keys that are absent fall back to these defaults: the master switch off, every kind
        // switch on.
        available = p.getBoolean("ShortThreadAvailable", false);
        // Some keys are short codes and others readable names; a setter must write the exact key
        // this method reads, or its change is lost on the next load.
        bigOrderBuyEnabled = p.getBoolean("ShortThreadSwitchDBMR", true);
        bigOrderSellEnabled = p.getBoolean("ShortThreadSwitchDBMC", true);
        bigMoveBuyEnabled = p.getBoolean("ShortThreadSwitch_bigMoveBuy", true);
        bigMoveSellEnabled = p.getBoolean("ShortThreadSwitch_bigMoveSell", true);
        orderBuyAlertEnabled = p.getBoolean("ShortThreadSwitch_orderBuyAlert", true);
        orderSellAlertEnabled = p.getBoolean("ShortThreadSwitch_orderSellAlert", true);
        summaryEnabled = p.getBoolean("ShortThreadSwitchHJFS", true);
        orderDetailEnabled = p.getBoolean("ShortThreadSwitchJSXD", true);
        institutionBuyEnabled = p.getBoolean("ShortThreadSwitch_institutionBuy", true);
        institutionSellEnabled = p.getBoolean("ShortThreadSwitch_institutionSell", true);
        institutionBuyChartEnabled = p.getBoolean("ShortThreadSwitch_institutionBuyChart", true);
        institutionSellChartEnabled = p.getBoolean("ShortThreadSwitch_institutionSellChart", true);
        volumeBreakoutEnabled = p.getBoolean("ShortThreadSwitch_volumeBreakout", true);
        blockTradeEnabled = p.getBoolean("ShortThreadSwitch_blockTrade", true);
        rapidRiseEnabled = p.getBoolean("ShortThreadSwitch_rapidRise", true);
        surgeWarningEnabled = p.getBoolean("ShortThreadSwitch_surgeWarning", true);
    }

    public static synchronized ShortThreadConfig getInstance() {
        if (instance == null) {
            // Built on the first call and shared after that; synchronized so concurrent first
            // calls still make only one.
            instance = new ShortThreadConfig(AppConfig.getContext());
        }
        return instance;
    }

    /** Whether the user's account carries the short-thread service (a configured right). */
    public static boolean isServiceAuthorized() {
        return AppConfig.flag("short_thread_authorized", false);
    }

    private void save(String key, boolean on) {
        // apply() writes in the background; the setter has already changed the field, so reads
        // through this object see the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, on).apply();
    }

    public boolean isAvailable() {
        return available;
    }

    public void setEnabled(boolean on) {
        available = on;
        // Only records the choice; computeFlags does not look at this switch.
        save("ShortThreadAvailable", on);
    }

    public void setBigMoveBuyEnabled(boolean on) {
        bigMoveBuyEnabled = on;
        save("ShortThreadSwitch_bigMoveBuy", on);
    }

    public void setBigMoveSellEnabled(boolean on) {
        bigMoveSellEnabled = on;
        save("ShortThreadSwitch_bigMoveSell", on);
    }

    public void setOrderBuyAlertEnabled(boolean on) {
        orderBuyAlertEnabled = on;
        save("ShortThreadSwitch_orderBuyAlert", on);
    }

    public void setOrderSellAlertEnabled(boolean on) {
        orderSellAlertEnabled = on;
        save("ShortThreadSwitch_orderSellAlert", on);
    }

    public void setInstitutionBuyEnabled(boolean on) {
        institutionBuyEnabled = on;
        save("ShortThreadSwitch_institutionBuy", on);
    }

    public void setInstitutionSellEnabled(boolean on) {
        institutionSellEnabled = on;
        save("ShortThreadSwitch_institutionSell", on);
    }

    public void setInstitutionBuyChartEnabled(boolean on) {
        institutionBuyChartEnabled = on;
        save("ShortThreadSwitch_institutionBuyChart", on);
    }

    public void setInstitutionSellChartEnabled(boolean on) {
        institutionSellChartEnabled = on;
        save("ShortThreadSwitch_institutionSellChart", on);
    }

    public void setVolumeBreakoutEnabled(boolean on) {
        volumeBreakoutEnabled = on;
        save("ShortThreadSwitch_volumeBreakout", on);
    }

    public void setBlockTradeEnabled(boolean on) {
        blockTradeEnabled = on;
        save("ShortThreadSwitch_blockTrade", on);
    }

    public void setRapidRiseEnabled(boolean on) {
        rapidRiseEnabled = on;
        save("ShortThreadSwitch_rapidRise", on);
    }

    public void setSurgeWarningEnabled(boolean on) {
        surgeWarningEnabled = on;
        save("ShortThreadSwitch_surgeWarning", on);
    }

    /** The alert kinds' names, by kind number (the bit of computeFlags). */
    private static final String[] LABELS = {"大单买入", "大单卖出", "大幅买入", "大幅卖出", "买单预警", "卖单预警", "汇总",
            "逐笔明细", "机构买入", "机构卖出", "机构买入图", "机构卖出图", "放量突破", "大宗交易", "快速拉升", "急涨预警"};
    /** The kinds that tell of selling, shown in the fall colour. */
    private static final int SELL_KINDS = (1 << 1) | (1 << 3) | (1 << 5) | (1 << 9) | (1 << 11);
    /**
     * Kinds 6 and 7 take the plain text colour rather than a rise or fall colour.
     */
    private static final int NEUTRAL_KINDS = (1 << 6) | (1 << 7);

    public String labelFor(int kind) {
        // Kinds that are negative or 16 and up give an empty label rather than an exception.
        return kind >= 0 && kind < LABELS.length ? LABELS[kind] : "";
    }

    /** Red for the buying and rising kinds, green for the selling ones, the text colour for the rest. */
    public int colorFor(int kind, LookFace look) {
        // Java uses only the low five bits of an int shift count, so without the range check kind
        // 40 would give 1 << 8 and pass for kind 8; out-of-range kinds get 0 instead.
        int bit = kind >= 0 && kind < 32 ? 1 << kind : 0;
        // Bit 0 (a kind outside 0..31) and the neutral kinds take the text colour: near-black on
        // the white look, light grey on any other. Example: kind 6 gives 0x40, which is in
        // NEUTRAL_KINDS.
        if ((bit & NEUTRAL_KINDS) != 0 || bit == 0) {
            return look == LookFace.WHITE ? 0xFF222222 : 0xFFCCCCCC;
        }
        // Example: kind 3 gives 0x8, which is in SELL_KINDS, so green 0xFF1DBF60; kind 2 gives
        // 0x4, which is not, so red 0xFFF03D3D.
        return (bit & SELL_KINDS) != 0 ? 0xFF1DBF60 : 0xFFF03D3D;
    }

    /** The volume in lots: "350手", or "1.25万手" from ten thousand on. */
    public String formatValue(int volume, int kind) {
        // Math.abs sends large negative volumes to 万 units too; Locale.US keeps the decimal
        // separator a dot on every device.
        if (Math.abs(volume) >= 10000) {
            // Example: 12500 gives 1.25 and "1.25万手"; 10000 gives "1.00万手"; -15000 gives
            // "-1.50万手".
            return String.format(Locale.US, "%.2f万手", volume / 10000.0);
        }
        // Below ten thousand the raw count shows, for example 350 gives "350手".
        return volume + "手";
    }

    /** The alert kinds to ask for: the switched-on ones, or every kind when all is true. */
    public int computeFlags(boolean all) {
        // Bit i matches LABELS[i] and the i-th switch field. Example: with only bigOrderBuy and
        // summary on, the result is 1 + 64 = 65; with all true, it is 0xFFFF (65535).
        int flags = 0;
        if (all || bigOrderBuyEnabled) {
            flags |= 1 << 0;
        }
        if (all || bigOrderSellEnabled) {
            flags |= 1 << 1;
        }
        if (all || bigMoveBuyEnabled) {
            flags |= 1 << 2;
        }
        if (all || bigMoveSellEnabled) {
            flags |= 1 << 3;
        }
        if (all || orderBuyAlertEnabled) {
            flags |= 1 << 4;
        }
        if (all || orderSellAlertEnabled) {
            flags |= 1 << 5;
        }
        if (all || summaryEnabled) {
            flags |= 1 << 6;
        }
        if (all || orderDetailEnabled) {
            flags |= 1 << 7;
        }
        if (all || institutionBuyEnabled) {
            flags |= 1 << 8;
        }
        if (all || institutionSellEnabled) {
            flags |= 1 << 9;
        }
        if (all || institutionBuyChartEnabled) {
            flags |= 1 << 10;
        }
        if (all || institutionSellChartEnabled) {
            flags |= 1 << 11;
        }
        if (all || volumeBreakoutEnabled) {
            flags |= 1 << 12;
        }
        if (all || blockTradeEnabled) {
            flags |= 1 << 13;
        }
        if (all || rapidRiseEnabled) {
            flags |= 1 << 14;
        }
        if (all || surgeWarningEnabled) {
            flags |= 1 << 15;
        }
        return flags;
    }
}
