/*
 * Static shortcuts to the Functions text converters; toPlainText always passes false as its second
 * argument.
 */
package app.format;

import com.android.dazhihui.util.Functions;

public class FunctionsHelper{

    public static String toSimpleText(String from) {
        return Functions.toSimpleText(from);
    }

    public static String toPlainText(String from) {
        return Functions.toPlainText(from, false);
    }
}
