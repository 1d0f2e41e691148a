package app.main.client.ui.page.fund;

/** The fund's net value chart over the last three months. */
public class FundSecondPage extends FundNetValuePage {
    @Override
    public int getMonths() {
        return 3;
    }
}
