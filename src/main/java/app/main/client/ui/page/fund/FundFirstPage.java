package app.main.client.ui.page.fund;

/** The fund's net value chart over the last month. */
public class FundFirstPage extends FundNetValuePage {
    @Override
    public int getMonths() {
        return 1;
    }
}
