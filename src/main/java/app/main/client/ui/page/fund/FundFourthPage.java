package app.main.client.ui.page.fund;

/** The fund's net value chart over the last year. */
public class FundFourthPage extends FundNetValuePage {
    @Override
    public int getMonths() {
        return 12;
    }
}
