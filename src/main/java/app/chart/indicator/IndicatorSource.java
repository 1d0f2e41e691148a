package app.chart.indicator;

/**
 * Source of an indicator's data. Types built without a source get LOCAL.
 */
public enum IndicatorSource {

    LOCAL,

    MARKER, //打点

    CLOUD, //云图
}
