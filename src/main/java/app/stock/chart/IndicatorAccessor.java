/*
 * Two kinds of lookup for indicator parameters. The get*Params methods ignore their argument and
 * return the params array of the matching AppSettings.IndicatorType constant. getParamsForIndex
 * instead picks one of the data object's parameter getters by the ordinal of an IndicatorType, and
 * formatParams asks the data object for the array and renders it in parentheses.
 */
package app.stock.chart;

import app.ads.AppSettings;
import app.chart.indicator.IndicatorType;

public final class  IndicatorAccessor {

    public static int[] getVolParams(IndicatorData indicatorData) {
        // Returns the settings constant's own array, so writes through it change the setting.
        return AppSettings.IndicatorType.VOL.params;
    }
    public static int[] getCciParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.CCI.params;
    }
    public static int[] getCjeParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.CJE.params;
    }

    public static int[] getMaParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.MA.params;
    }

    public static int[] getBiasParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.BIAS.params;
    }

    public static int[] getDmaParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.DMA.params;
    }

    public static int[] getKdjParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.KDJ.params;
    }

    public static int[] getMacdParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.MACD.params;
    }

    public static int[] getRsiParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.RSI.params;
    }

    public static int[] getWrParams(IndicatorData indicatorData) {
        return AppSettings.IndicatorType.WR.params;
    }
 
    /**
     * 根据不同类型获取不同参数
     * */
    public static int[] getParamsForIndex(IndicatorData indicatorData, IndicatorType indicatorType) {
        // A null type gives null.
        if (null != indicatorType) {
            // The switch keys on position, so reordering IndicatorType changes which getter a type
            // reaches; e.g. ordinal 14 gets getPeriodParams, and ordinals other than 1 and 13 to
            // 21 give null.
            switch (indicatorType.ordinal()) {
                case 13:
                    return indicatorData.getEndParams();
                case 14:
                    return indicatorData.getPeriodParams();
                case 15:
                    return indicatorData.getExtraParams();
                case 16:
                    return indicatorData.getFastParams();
                case 17:
                    return indicatorData.getSlowParams();    
            
               case 18:
                    return indicatorData.getGroupParams();  
               case 19:
                   return indicatorData.getRangeParams();  
               case 20:
                   return indicatorData.getStepParams();  
               
               case 21:
                   return indicatorData.getSignalParams();  
               case 1:
               return indicatorData.getDayParams();      
                default:
                    return null;    
            }
        }
        return null;
    }

    public static String formatParams(IndicatorData indicatorData, IndicatorType indicatorType) {
        // The array comes from getParamsFor on the data object, not from getParamsForIndex here.
        int[] params = indicatorData.getParamsFor(indicatorType);
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            builder.append("(");
            for (int param : params) {
                // The builder holds only "(" before the first parameter, so a comma precedes every
                // later one: {12, 26, 9} gives "(12,26,9)", an empty array "()", and null params
                // an empty string.
                if (builder.length() != 1) {
                    builder.append(",");
                }
                builder.append(param);
            }
            builder.append(")");
        }
        return builder.toString();
    }
}
