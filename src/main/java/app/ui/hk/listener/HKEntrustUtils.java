/*
 * Static helpers shared by the HK entrust screens: decimal arithmetic on string amounts,
 * classification of security codes by length, prefix and first character, filtering of table rows
 * by that classification, and setup of a DropDownTextView. loadExchangeRates fills the static
 * exchangeRates list that findExchangeRate reads, so lookups return null until a load has run.
 * isNumeric and startsWithLetter underpin isValidForType, matchesFilter, colorForCode,
 * labelForCode and marketOf, so changing either shifts every category at once.
 */
package app.ui.hk.listener;

import android.graphics.Color;

import com.android.dazhihui.ui.delegate.domain.HKExchangeRate;
import com.android.dazhihui.ui.delegate.domain.HKMarketInfo;
import com.android.dazhihui.ui.delegate.screen.hk.DropDownTextView;
import app.trade.args.CommonHelper;
import app.trade.packet.RequestPacket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

public class HKEntrustUtils {
   /**
    * Filled by loadExchangeRates and scanned by findExchangeRate; it stays null until the first
    * load.
    */
   public static ArrayList<HKExchangeRate> exchangeRates;
   public static ArrayList<HKMarketInfo> marketInfos;
   public static String defaultValue = "";
   /**
    * Rows of key and value; lookupStatus matches on the first column and returns the second.
    */
   public static String[][] statusTable = new String[][]{{"NEW", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"CAN", ""}};
   public static String[] labels;
   /**
    * Source entries that setupDropDown copies into a new list on each call.
    */
   public static String[] dropDownItems = new String[]{"", "", "", ""};
   public static String[][] codeTable;

   /**
    * Replaces exchangeRates with a new list, so earlier entries are dropped. Each qualifying row
    * adds one HKExchangeRate, taking its currency from field 1311 and its rate from field 5002.
    */
   public static void loadExchangeRates(RequestPacket result) {
      exchangeRates = new ArrayList();

      for(int i = 0; i < result.rowCount(); ++i) {
         if ("".equals(result.getValue(i, "1311")) || "".equals(result.getValue(i, "1311"))) {
            HKExchangeRate exchangeRate = new HKExchangeRate();
            exchangeRate.setCurrency(result.getValue(i, "1311"));
            exchangeRate.setExchangeRate(result.getValue(i, "5002"));
            exchangeRates.add(exchangeRate);
         }
      }

   }

   /**
    * A null or empty first argument becomes 0 before parsing. The division itself is delegated to
    * CommonHelper.divideByString with scale and mode arguments of 4.
    */
   public static BigDecimal divide(String valueStr1, String valueStr2) {
      valueStr1 = valueStr1 == null || valueStr1.length() == 0 ? "0" : valueStr1;
      valueStr2 = valueStr2 == null || valueStr2.length() == 0 ? "" : valueStr2;
      BigDecimal value1 = new BigDecimal(valueStr1);
      return CommonHelper.divideByString(valueStr2, value1, 4, 4);
   }

   /**
    * Null or empty inputs count as 0, so multiply2(null, "3.5") returns 0. A non-numeric string
    * still makes the BigDecimal constructor throw NumberFormatException.
    */
   public static BigDecimal multiply2(String valueStr1, String valueStr2) {
      valueStr1 = valueStr1 == null || valueStr1.length() == 0 ? "0" : valueStr1;
      valueStr2 = valueStr2 == null || valueStr2.length() == 0 ? "0" : valueStr2;
      BigDecimal value1 = new BigDecimal(valueStr1);
      BigDecimal value2 = new BigDecimal(valueStr2);
      return value1.multiply(value2);
   }

   /**
    * Uses the same null-or-empty-as-zero rule, so subtract2("10.5", "") gives 10.5.
    */
   public static BigDecimal subtract2(String valueStr1, String valueStr2) {
      valueStr1 = valueStr1 == null || valueStr1.length() == 0 ? "0" : valueStr1;
      valueStr2 = valueStr2 == null || valueStr2.length() == 0 ? "0" : valueStr2;
      BigDecimal value1 = new BigDecimal(valueStr1);
      BigDecimal value2 = new BigDecimal(valueStr2);
      return value1.subtract(value2);
   }

   /**
    * Linear scan returning the second column of the first row whose first column equals query.
    * When nothing matches, including a null query, it returns an empty string.
    */
   public static String lookupStatus(String query) {
      String[][] table = statusTable;
      int length = table.length;

      for(int i = 0; i < length; ++i) {
         String[] row = table[i];
         if (row[0].equals(query)) {
            return row[1];
         }
      }

      return "";
   }

   /**
    * Returns the rate of the first entry whose currency equals the argument. It returns null when
    * rates were never loaded or no entry matches; a null currency throws once the list has
    * entries.
    */
   public static String findExchangeRate(String currency) {
      if (exchangeRates == null) {
         return null;
      } else {
         for(int i = 0; i < exchangeRates.size(); ++i) {
            if (currency.equals(exchangeRates.get(i).getCurrency())) {
               return exchangeRates.get(i).getExchangeRate();
            }
         }

         return null;
      }
   }

   public static boolean isNumeric(String str) {
      return str != null && str.matches("");
   }

   public static boolean startsWithLetter(String code) {
      // Compares the first character with 'A' to 'z' inclusive, so both 'H' and 'h' pass, as do
      // the symbols that sit between 'Z' and 'a', such as '_'.
      return code != null && code.length() > 0 && code.charAt(0) >= 'A' && code.charAt(0) <= 'z';
   }

   /**
    * Flag 0 accepts any code. Flag 1 accepts a 5-character numeric code or a 6-character code
    * starting with "20". Flag 2 accepts a letter-led code or a 6-character code starting with
    * "90". Flag 3 accepts only what none of those rules take, so "600000" passes and "200001"
    * fails. Any other flag rejects. Flags 1 to 3 need a non-null code.
    */
   public static boolean isValidForType(String code, int flag) {
      switch(flag) {
      case 0:
         return true;
      case 1:
         if (code.length() != 5 || !isNumeric(code)) {
            return code.length() == 6 && code.startsWith("20");
         }

         return true;
      case 2:
         return startsWithLetter(code) || code.length() == 6 && code.startsWith("90");
      case 3:
         if (!startsWithLetter(code) && (code.length() != 5 || !isNumeric(code)) && (code.length() != 6 || !code.startsWith("90"))) {
            return code.length() != 6 || !code.startsWith("20");
         }

         return false;
      default:
         return false;
      }
   }

   /**
    * Chooses among three branches: a 5-character numeric code, a letter-led code, or anything
    * else.
    */
   public static int colorForCode(String code) {
      if (code.length() == 5 && isNumeric(code)) {
         return Color.parseColor("");
      } else {
         return startsWithLetter(code) ? Color.parseColor("") : Color.parseColor("");
      }
   }

   public static String labelForCode(String code) {
      if (code.length() != 5 || !isNumeric(code)) {
         return startsWithLetter(code) ? "" : "";
      } else {
         return "";
      }
   }

   /**
    * Branches are checked in order: a letter-led code first, then any 5-character code, then codes
    * starting with "60" or "90", then codes starting with "00", "30" or "20", and finally
    * everything else.
    */
   public static String marketOf(String code) {
      if (startsWithLetter(code)) {
         return "";
      } else if (code.length() == 5) {
         return "";
      } else if (!code.startsWith("60") && !code.startsWith("90")) {
         return code.startsWith("00") || code.startsWith("30") || code.startsWith("20") ? "" : "";
      } else {
         return "";
      }
   }

   /**
    * Copies dropDownItems into a new list, selects index current, shows that item's text and
    * reports it through the listener's onPick. current must be within the list, or get throws
    * IndexOutOfBoundsException. An empty list clears the text and sets currentPosition to -1. Any
    * open popup is closed, and the dropdown then allows opening but not item deletion.
    */
   public static void setupDropDown(DropDownTextView dropDown, int current) {
      ArrayList<String> lst = new ArrayList();

      for(int i = 0; i < dropDownItems.length; ++i) {
         lst.add(dropDownItems[i]);
      }

      dropDown.itemsList = lst;
      if (lst.size() != 0) {
         dropDown.currentPosition = current;
         dropDown.setText((CharSequence)lst.get(current));
         if (dropDown.listener != null) {
            dropDown.listener.onPick(lst.get(current), current);
         }
      } else {
         dropDown.setText("");
         dropDown.currentPosition = -1;
      }

      if (dropDown.popup != null && dropDown.popup.isShowing()) {
         dropDown.popup.dismiss();
      }

      dropDown.setCanDropDown(true);
      dropDown.setCanDelItem(false);
   }

   /**
    * Keeps, in their original order, the rows whose value in column passes matchesFilter for flag.
    * Every row must have at least column+1 entries.
    */
   public static Vector<String[]> filterRows(Vector<String[]> input, int column, int flag) {
      Vector<String[]> output = new Vector();

      for(int i = 0; i < input.size(); ++i) {
         if (matchesFilter(input.get(i)[column], flag)) {
            output.add(input.get(i));
         }
      }

      return output;
   }

   /**
    * Applies the same test as filterRows but returns the indexMap entries at the kept positions,
    * so indexMap must be at least as long as input. If rows 0 and 2 match, the result is
    * indexMap[0] and indexMap[2].
    */
   public static Vector<Integer> filterIndexes(Vector<String[]> input, Vector<Integer> indexMap, int column, int flag) {
      Vector<Integer> output = new Vector();

      for(int i = 0; i < input.size(); ++i) {
         if (matchesFilter(input.get(i)[column], flag)) {
            output.add(indexMap.get(i));
         }
      }

      return output;
   }

   /**
    * Looser than isValidForType: flag 1 takes only 5-character numeric codes, flag 2 only
    * letter-led codes, flag 3 everything that is neither, flag 0 everything, and any other flag
    * nothing. The "20" and "90" prefixes play no part here.
    */
   public static boolean matchesFilter(String code, int flag) {
      switch(flag) {
      case 0:
         return true;
      case 1:
         if (code.length() == 5 && isNumeric(code)) {
            return true;
         }

         return false;
      case 2:
         if (startsWithLetter(code)) {
            return true;
         }

         return false;
      case 3:
         if (!startsWithLetter(code) && (code.length() != 5 || !isNumeric(code))) {
            return true;
         }

         return false;
      default:
         return false;
      }
   }

   /**
    * Null or empty input gives "0". Otherwise the value is rounded to three decimals with mode 4
    * (half up), so "12.3456" becomes "12.346" and "5" becomes "5.000".
    */
   public static String formatPrice(String priceStr) {
      if (priceStr != null && priceStr.length() != 0) {
         BigDecimal big = new BigDecimal(priceStr);
         return big.setScale(3, 4).toString();
      } else {
         return "0";
      }
   }

   /**
    * Uses the same null-or-empty-as-zero rule as multiply2 and subtract2, so add2("1.25", null)
    * gives 1.25.
    */
   public static BigDecimal add2(String valueStr1, String valueStr2) {
      valueStr1 = valueStr1 == null || valueStr1.length() == 0 ? "0" : valueStr1;
      valueStr2 = valueStr2 == null || valueStr2.length() == 0 ? "0" : valueStr2;
      BigDecimal value1 = new BigDecimal(valueStr1);
      BigDecimal value2 = new BigDecimal(valueStr2);
      return value1.add(value2);
   }

   /**
    * Depth 0 returns "1". Otherwise the result is built by appending one piece per level from 1 to
    * depth through CommonHelper.concatTexts, with the last level taking its own branch.
    */
   public static String buildPattern(int depth) {
      if (depth == 0) {
         return "1";
      } else {
         String pattern = "";

         for(int i = 1; i <= depth; ++i) {
            if (i == depth) {
               pattern = CommonHelper.concatTexts(pattern, "");
            } else {
               pattern = CommonHelper.concatTexts(pattern, "");
            }
         }

         return pattern;
      }
   }
}
