package app.core.base.ui.stockchart.overlay;

/** The margin trading figures a K-line shows for a day (融资融券). */
public class RzrqOverlay {

    /** One day: the as-of date, short sales, short balance and volume, financed buys and balance. */
    public static class RzrqItem {
        public String jzrq = "";
        public String rqmcl = "";
        public String rqye = "";
        public String rqyl = "";
        public String rzmre = "";
        public String rzye = "";
    }
}
