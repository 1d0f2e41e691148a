/*
 * Converts dates stored as yyyyMMdd integers into yyyy/MM/dd text.
 */
package app.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    static {
        new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
    }


    /**
     * Returns an empty string when parsing fails. SimpleDateFormat is lenient by default, so an
     * out-of-range day or month rolls over instead of failing.
     */
    public static String formatDate(int orignaltime) {
        String result = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            Date date = simpleDateFormat.parse(String.valueOf(orignaltime));
            // The same formatter is switched to the output pattern after parsing, so one instance
            // is created per call.
            simpleDateFormat.applyPattern("yyyy/MM/dd");
            result = simpleDateFormat.format(date);
        } catch (ParseException e) {
        }
        return result;
    }


}
