/*
 * Categories that IndicatorType assigns each indicator to: main, second or third index.
 */
package app.chart.indicator;

public enum IndicatorGroup {
    MAIN_INDEX,
	SECOND_INDEX,
    THIRD_INDEX,
}
