package app.capital.analysis.data;

/** One stock of the period's stock ranking: its name, code, status, time and the formatted figure. */
public class TradeDetail {
    public String title;
    public String subtitle;
    public String status;
    public String time;
    public String remark;
}
