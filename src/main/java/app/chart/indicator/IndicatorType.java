/*
 * Lists the chart indicators, each with a display label, a group, a vip flag, a data source and a
 * default-selected value. Four shorter constructors chain into the five-argument one. When an
 * argument is omitted, vip defaults to false, source to LOCAL, and defSelected to 0. NONE through
 * QKX are MAIN_INDEX entries, VOL through DMA are SECOND_INDEX, and DDX through ZLMC are
 * THIRD_INDEX. No SECOND_INDEX entry is vip, and each of them uses LOCAL.
 */
package app.chart.indicator;

public enum IndicatorType {
    NONE("无指标", IndicatorGroup.MAIN_INDEX),
	MA("MA", IndicatorGroup.MAIN_INDEX),
	BOLL("BOLL", IndicatorGroup.MAIN_INDEX),
    BS("BS", IndicatorGroup.MAIN_INDEX, IndicatorSource.MARKER),
    JZ("九转", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
    BDW("波段王", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
    ZJFZ("追击反转", IndicatorGroup.MAIN_INDEX, true),
    YTTD("云梯通道", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
    DXH("D信号", IndicatorGroup.MAIN_INDEX, true),
    HJTD("黄金通道", IndicatorGroup.MAIN_INDEX, true),
    JYB("金盈宝", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
    CYX("撑压线", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
    QKX("乾坤线", IndicatorGroup.MAIN_INDEX, true, IndicatorSource.CLOUD),
	VOL("VOL", IndicatorGroup.SECOND_INDEX),
    CJE("成交额", IndicatorGroup.SECOND_INDEX),
    MACD("MACD", IndicatorGroup.SECOND_INDEX),
    KDJ("KDJ", IndicatorGroup.SECOND_INDEX),
    RSI("RSI", IndicatorGroup.SECOND_INDEX),
    BIAS("BIAS", IndicatorGroup.SECOND_INDEX),
    CCI("CCI", IndicatorGroup.SECOND_INDEX),
    WR("W&R", IndicatorGroup.SECOND_INDEX),
    DMA("DMA", IndicatorGroup.SECOND_INDEX),
    DDX("DDX", IndicatorGroup.THIRD_INDEX, IndicatorSource.MARKER),
    DDY("DDY", IndicatorGroup.THIRD_INDEX, IndicatorSource.MARKER),
    DDZ("DDZ", IndicatorGroup.THIRD_INDEX, IndicatorSource.MARKER),
    SUPL("SUPL", IndicatorGroup.THIRD_INDEX, IndicatorSource.MARKER),
    QXZD("情绪转点", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.CLOUD),
    QCXF("抢筹先锋", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    XSDF("蓄势待发", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    JJVOL("竞价VOL", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    ZLJME("主力净买额", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    ZLLC("主力离场", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    DZJYJD("大资金研究度", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER),
    ZLMC("主力脉冲", IndicatorGroup.THIRD_INDEX, true, IndicatorSource.MARKER, 1);

    public final String label;
    public final IndicatorGroup group;
    /**
     * True for the entries that pass true explicitly: most MAIN_INDEX entries from JZ onward, and
     * the THIRD_INDEX entries from QXZD onward.
     */
    public final boolean vip;
    /**
     * LOCAL unless an entry names MARKER or CLOUD.
     */
    public final IndicatorSource source;
    /**
     * ZLMC is the only entry with a non-zero value, 1; every other entry gets 0.
     */
    public final int defSelected;
	
    /**
     * The two-argument form gives a non-vip, LOCAL indicator with defSelected 0.
     */
    private IndicatorType(String label, IndicatorGroup group) {
        this(label, group, false, IndicatorSource.LOCAL, 0);
	}

    private IndicatorType(String label, IndicatorGroup group, boolean vip) {
        this(label, group, vip, IndicatorSource.LOCAL, 0);
    }

    private IndicatorType(String label, IndicatorGroup group, IndicatorSource source) {
        this(label, group, false, source, 0);
    }

    private IndicatorType(String label, IndicatorGroup group, boolean vip, IndicatorSource source) {
        this(label, group, vip, source, 0);
    }

    private IndicatorType(String label, IndicatorGroup group, boolean vip, IndicatorSource source, int defSelected) {
        this.label = label;
        this.group = group;
        this.vip = vip;
        this.source = source;
        this.defSelected = defSelected;
    }
}
