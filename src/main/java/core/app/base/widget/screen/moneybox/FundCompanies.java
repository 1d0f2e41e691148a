package core.app.base.widget.screen.moneybox;

/**
 * The money box's fund companies: fundData is the fund list as it came (null until it is
 * loaded), companies the same funds grouped by company. Each fund is a row of fields; field 6
 * "1" marks a fund the money box offers.
 */
public class FundCompanies {
    public static String[][] fundData;
    public static FundCompany[] companies = new FundCompany[0];

    /** One company: its name and its funds' rows. */
    public static class FundCompany {
        public final String name;
        public final String[][] funds;

        public FundCompany(String name, String[][] funds) {
            this.name = name;
            this.funds = funds;
        }
    }
}
