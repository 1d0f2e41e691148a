package app.main.client.ui.page.fund;

/** The fund's net value chart over the last six months. */
public class FundThirdPage extends FundNetValuePage {
    @Override
    public int getMonths() {
        return 6;
    }
}
