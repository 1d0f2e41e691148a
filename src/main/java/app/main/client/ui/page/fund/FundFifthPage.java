package app.main.client.ui.page.fund;

/** The fund's net value chart over all of its records. */
public class FundFifthPage extends FundNetValuePage {
    @Override
    public int getMonths() {
        return 0;
    }
}
