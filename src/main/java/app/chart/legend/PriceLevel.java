package app.chart.legend;

/**
 * One trading range of a chart day: its start and end times (as the trading session gives them)
 * and the labels drawn at its two ends.
 */
public class PriceLevel {
    public String startTime;
    public String endTime;
    public String startText;
    public String endText;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }
}
