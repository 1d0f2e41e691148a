/*
 * Static helpers that shorten large counts into ten-thousand units with one decimal or into whole
 * hundred-million units, using the shared decimalFormat.
 */
package app.format;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StockNumberFormat {

    /**
     * The pattern ".#" keeps at most one fraction digit, so 1.2345 formats as "1.2".
     */
    public static DecimalFormat decimalFormat;

    static {
        new SimpleDateFormat("", Locale.CHINESE);
        decimalFormat = new DecimalFormat(".#");
        new DecimalFormat(".##");
        new DecimalFormat("0.00");
    }

    /**
     * Zero returns "--" and values below 10000, including negatives, are returned as is. Values
     * below 100000000 are shown in ten-thousands, so 12345 becomes "1.2". Larger values are
     * truncated to whole hundred-millions, so 250000000 becomes "2".
     */
    public static String formatVolume(long volume){
        if (volume == 0L) return "--";
        if(volume < 1.0E4D) return String.valueOf(volume);
        if(volume < 1.0E8D){
            float inTenThousands = (volume * 1.0F / 10000.0F);
            return decimalFormat.format(inTenThousands)+"";
        }
        long inHundredMillions = volume / 10000L / 10000L;
        return inHundredMillions+"";
    }

    /**
     * Short-format stocks, and count-limit stocks outside mode zero, use shortenNumber.
     * Count-limit stocks in mode zero use formatCountLimit. Other stocks follow the unit steps of
     * formatVolume, but values under 10000 keep strVal unchanged.
     */
    public static String formatValue(StockVo stock, String strVal, boolean modeText){
        String local = strVal;
        if(Functions.isShortFormatStock(stock)){
            local = VolumeFormatter.shortenNumber(strVal);
        } else if(Functions.isCountLimitStock(stock)) {
            if (ValueFormatter.isModeZero()) {
                local = VolumeFormatter.formatCountLimit(strVal, modeText, false, 6);
            } else {
                local = VolumeFormatter.shortenNumber(strVal);
            }
        } else {
            try{
                long value = Long.parseLong(strVal);
                if(value >= 10000 && value < 100000000){
                    float inTenThousands = (value * 1.0F / 10000.0F);
                    local = decimalFormat.format(inTenThousands)+"";
                } else if(value >= 100000000){
                    long inHundredMillions = value / 100000000L;
                    local = inHundredMillions+"";
                }
            }catch (Exception e){
            }
            return local;
        }
        return local;
    }

}
