package app.fund.autoinvest.ui;

/** The auto-invest cycle as its code (1398): 0 monthly, 1 weekly, 2 every two weeks, 3 a single day. */
public class PaymentCodeMapper {
    public static final String[] CYCLES = {"每月", "每周", "双周", "单日"};

    public static String toCode(String cycle) {
        for (int i = 0; i < CYCLES.length; i++) {
            if (CYCLES[i].equals(cycle)) {
                return String.valueOf(i);
            }
        }
        return "";
    }
}
