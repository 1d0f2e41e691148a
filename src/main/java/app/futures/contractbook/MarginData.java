package app.futures.contractbook;

import java.util.ArrayList;

/**
 * The accounts the collateral transfer page (MarginEntrustPage) works with: items are the
 * ordinary shareholder accounts its account query returned (the ordinary account row shows only
 * when there are some), accountItems the seat of each market.
 */
public class MarginData {
    public static ArrayList<MarginDataItem> items;
    public static ArrayList<MarginDataItem> accountItems;

    public static boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /** Both the credit and the ordinary account take part in the transfer. */
    public static boolean isDualAccountMode() {
        return hasItems();
    }

    public static class MarginDataItem {
        public String name;
        public String code;
        public String accountId;
        public String accountNo;
        public String market;
        public String subAccount;
        public String marketType;
        public String seatNumber;
    }
}
