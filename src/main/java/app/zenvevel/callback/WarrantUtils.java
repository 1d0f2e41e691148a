/*
 * Static shared state for warrant screens (records, price, name, code and mode flags), plus two
 * helpers: one counts decimal places in a number string, the other rearranges column arrays in
 * place. Every field is static, so values persist across screens until something overwrites them.
 */
package app.zenvevel.callback;

import java.util.ArrayList;

public class WarrantUtils {

    public static boolean enabled = true;

    public static ArrayList<Record> records;
    public static String price;
    public static String name;
    public static String code;
    /** "1" when the lock screens pick the exchange fields (1755, 2321) from the verified records. */
    public static String accountMode = "";


    /**
     * One row of warrant data. Each field starts as "", so readers see null only if null is
     * assigned later.
     */
    public static class Record {
        public String code = "";
        public String name = "";
        public String price = "";
        public String amount = "";
        public String typeCode = "";
        public String account = "";
        public String detail = "";
        public String enabled = "";
        public String exchange = "";
    }

    /**
     * Counts digits after a single dot. "12.345" gives 3, while "12", null and "1.2.3" give 0.
     * "12." also gives 0, because split drops the trailing empty part.
     */
    public static int decimalPlaces(String number) {
        if (number == null) {
            return 0;
        } else {
            String[] parts = number.split("\\.");
            if (parts.length == 1) {
                return 0;
            } else {
                return parts.length != 2 ? 0 : parts[1].length();
            }
        }
    }

    // Merges the name and code columns into the first column and shifts the remaining columns after it.
    public static void reorderColumns(String[] columnNames, String[] columnIds) {
        // If either array is null, their lengths differ, or there are fewer than three columns,
        // the arrays are left untouched.
        if (columnNames != null && columnIds != null && columnNames.length == columnIds.length && columnNames.length >= 3) {
            int priceIndex = -1;
            int nameIndex = -1;
            boolean codeFirst = false;

            int i;
            // Ids "2285" and "2290" are searched first, and codeFirst records that "2285" was
            // found. The "2287"/"1037" pair is tried only when neither of the first pair was
            // found.
            for (i = 0; i < columnIds.length; ++i) {
                if (columnIds[i].equals("2285")) {
                    nameIndex = i;
                    codeFirst = true;
                }

                if (columnIds[i].equals("2290")) {
                    priceIndex = i;
                }
            }

            if (priceIndex == -1 && nameIndex == -1) {
                for (i = 0; i < columnIds.length; ++i) {
                    if (columnIds[i].equals("2287")) {
                        nameIndex = i;
                    }

                    if (columnIds[i].equals("1037")) {
                        priceIndex = i;
                    }
                }
            }

            // Both indexes are required. Column 0 gets the combined header and the id at
            // priceIndex, and the other columns shift left. For example, ids [2285, 2290, A, B]
            // become [2290, A, B, B], because the last slot keeps its old entry.
            if (priceIndex != -1 && nameIndex != -1) {
                String[] newNames = new String[columnNames.length - 2];
                String[] newIds = new String[columnNames.length - 2];
                int j = 0;

                for (i = 0; i < columnIds.length; ++i) {
                    if (i != priceIndex && i != nameIndex) {
                        newNames[j] = columnNames[i];
                        newIds[j] = columnIds[i];
                        ++j;
                    }
                }

                columnNames[0] = codeFirst ? "合约名称编码" : "证券名称代码";
                columnIds[0] = columnIds[priceIndex];

                for (i = 1; i < columnIds.length - 1; ++i) {
                    columnNames[i] = newNames[i - 1];
                    columnIds[i] = newIds[i - 1];
                }

            }
        }
    }
}
