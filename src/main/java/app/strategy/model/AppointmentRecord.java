package app.strategy.model;

/**
 * One executed new-stock appointment as the exerecords reply lists it. All fields are public and
 * start out null.
 */
public class AppointmentRecord {
    public String applyTime;
    public String applyTimeFrame;
    public String price;
    public String quantity;
    public String stockCode;
    public String stockName;
    public String title;
    public String triggerStatus;
}
