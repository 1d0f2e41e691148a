/*
 * Turns a text into every uppercase initial-letter string its Chinese characters can produce, one
 * letter per character reading. getPinyins builds an array of candidate letters for each
 * character, using getHeaderLetters for characters in U+4E00 to U+9FA5. Exchange, through the
 * recursive DoExchange, then forms the Cartesian product of those arrays by concatenation. Latin
 * letters pass through in their own case, and any other character becomes an empty string that
 * adds nothing to the results.
 */
package com.android.dazhihui.ui.model.stock;

import net.sourceforge.pinyin4j.ChineseToPinyinResource;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinGen {

    /**
     * 递归求各数组的笛卡尔积（字符串拼接），结果放在返回数组的第一个元素中
     */
    public static String[][] DoExchange(String[][] strJaggedArray) {
        int len = strJaggedArray.length;
        // With fewer than two arrays nothing is merged: a single array comes back unchanged and an
        // empty outer array comes back empty.
        if (len >= 2) {
            int len1 = strJaggedArray[0].length;
            int len2 = strJaggedArray[1].length;
            // The merged size is the product of the two lengths, so an empty inner array makes the
            // whole product empty.
            int newlen = len1 * len2;
            String[] temp = new String[newlen];
            int Index = 0;
            //迭代之前两个数组，进行合并和笛卡尔积运算
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    temp[Index] = strJaggedArray[0][i] + strJaggedArray[1][j];
                    Index++;
                }
            }
            // The new array is one shorter. Slot 0 gets the product and later slots get the arrays
            // from index 2 on, so the order is kept: [[1,2],[a,b],[x]] becomes [[1a,1b,2a,2b],[x]]
            // and then [[1ax,1bx,2ax,2bx]].
            String[][] newArray = new String[len - 1][];
            for (int i = 2; i < len; i++) {
                newArray[i - 1] = strJaggedArray[i];
            }
            // 合并子集
            newArray[0] = temp;

            // 迭代
            strJaggedArray = DoExchange(newArray);
        }
        return strJaggedArray;
    }

    /**
     * 笛卡尔乘积算法【举例】 1,2 * a,b =》 1a,1b,2a,2b
     */
    public static String[] Exchange(String[][] strJaggedArray) {
        // Reading slot 0 needs at least one array; getPinyins only calls this with non-blank text,
        // so each call has one slot per character.
        strJaggedArray = DoExchange(strJaggedArray);
        return strJaggedArray[0];
    }

    public static String[] getPinyins(String text) {
        // Null, empty or all-whitespace text gives null rather than an empty array.
        if (text == null || text.trim().equalsIgnoreCase("")) {
            return null;
        }
        char[] charArray = text.toCharArray();
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // 大写
        outputFormat.caseType = HanyuPinyinCaseType.UPPERCASE;
        // Without tones, getHeaderLetters strips tone digits 1 to 5 and skips its tone-mark
        // branch, so its exception is not reached with this format.
        outputFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE;
        // ü 用 v 表示
        outputFormat.vCharType = HanyuPinyinVCharType.WITH_V;
        // One slot per char, since text.length() equals charArray.length.
        String[][] initials = new String[text.length()][];
        for (int i = 0; i < charArray.length; i++) {
            // Only this single range counts as Chinese here; characters outside it fall to the
            // later branches.
            if (String.valueOf(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    // 中文转拼音首字母
                    initials[i] = getHeaderLetters(charArray[i], outputFormat);
                    // A character with no usable table entry yields null. It becomes an empty
                    // string so that the product keeps the other letters instead of becoming
                    // empty.
                    if (initials[i] == null) {
                        initials[i] = new String[]{""};
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    continue;
                }
            } else if (charArray[i] >= 'A' && charArray[i] <= 'Z' || charArray[i] >= 'a'
                    && charArray[i] <= 'z') {
                // ASCII letters are not uppercased, so lowercase input letters stay lowercase next
                // to uppercase initials.
                initials[i] = new String[]{String.valueOf(charArray[i])};
            } else {
                // Digits, spaces and punctuation contribute an empty string, so they vanish from
                // every combination.
                initials[i] = new String[]{""};
            }
        }
        // If one character has readings with initials X and Y and the next has one reading with Z,
        // the result is XZ and YZ; the count is the product of the per-character reading counts.
        return Exchange(initials);
    }

    /**
     * 获取单个汉字的各读音拼音首字母
     */
    public static String[] getHeaderLetters(char c, HanyuPinyinOutputFormat format)
            throws BadHanyuPinyinOutputFormatCombination {
        String[] result = null;
        // Table keys are the character's code point in uppercase hex, e.g. U+4E2D gives the key
        // 4E2D.
        String hexCode = Integer.toHexString(c).toUpperCase();
        String pyString = ChineseToPinyinResource.ChineseToPinyinResourceHolder.theInstance
                .unicodeToHanyuPinyinTable.getProperty(hexCode);
        // A usable entry is a parenthesized, comma-separated list of readings with tone digits,
        // such as (abc1,abc4). The (none0) entry and any value without both parentheses leave
        // result null.
        if (pyString != null && !pyString.equals("(none0)") && pyString.startsWith("(") && pyString.endsWith(")")) {
            result = pyString.substring(pyString.indexOf("(") + 1, pyString.lastIndexOf(")")).split(",");
        }
        if (result != null) {
            for (int i = 0; i < result.length; i++) {
                String tempStr = result[i];
                // This check sits inside the loop, so the exception is raised only when the
                // character has at least one reading.
                if (HanyuPinyinToneType.WITH_TONE_MARK == format.toneType
                        && (HanyuPinyinVCharType.WITH_V == format.vCharType
                        || HanyuPinyinVCharType.WITH_U_AND_COLON == format.vCharType)) {
                    throw new BadHanyuPinyinOutputFormatCombination("tone marks cannot be added to v or u:");
                }
                if (HanyuPinyinToneType.WITHOUT_TONE == format.toneType) {
                    // e.g. zhong1 becomes zhong.
                    tempStr = tempStr.replaceAll("[1-5]", "");
                } else if (HanyuPinyinToneType.WITH_TONE_MARK == format.toneType) {
                    tempStr = tempStr.replaceAll("u:", "v").toLowerCase();
                    // Only readings of lowercase letters with at most one trailing tone digit get
                    // marks; anything else passes through unmarked.
                    if (tempStr.matches("[a-z]*[1-5]?")) {
                        if (tempStr.matches("[a-z]*[1-5]")) {
                            int intValue = Character.getNumericValue(tempStr.charAt(tempStr.length() - 1));
                            int posA = tempStr.indexOf('a');
                            int posE = tempStr.indexOf('e');
                            int posOu = tempStr.indexOf("ou");
                            int pos = -1;
                            char vowel = '$';
                            // 标调位置：a、e、ou 优先，否则取最后一个元音
                            if (-1 != posA) {
                                pos = posA;
                                vowel = 'a';
                            } else if (-1 != posE) {
                                pos = posE;
                                vowel = 'e';
                            } else if (-1 != posOu) {
                                pos = posOu;
                                vowel = "ou".charAt(0);
                            } else {
                                for (int j = tempStr.length() - 1; j >= 0; j--) {
                                    if (String.valueOf(tempStr.charAt(j)).matches("[aeiouv]")) {
                                        pos = j;
                                        vowel = tempStr.charAt(j);
                                        break;
                                    }
                                }
                            }

                            if ('$' != vowel && -1 != pos) {
                                String allMarkedVowels = "\u0101\u00e1\u0103\u00e0a\u0113\u00e9\u0115\u00e8e\u012b\u00ed\u012d\u00eci\u014d\u00f3\u014f\u00f2o\u016b\u00fa\u016d\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc";
                                // Each vowel in aeiouv owns five consecutive table entries, one
                                // for each tone from 1 to 5, so e with tone 3 reads index 1*5+2 =
                                // 7.
                                char markedVowel = allMarkedVowels.charAt("aeiouv".indexOf(vowel) * 5 + (intValue - 1));
                                StringBuffer sb = new StringBuffer();
                                // Rebuilds the reading around the marked vowel, drops the trailing
                                // tone digit through the end index length-1, and turns v into ü on
                                // both sides.
                                tempStr = sb
                                        .append(tempStr.substring(0, pos).replaceAll("v", "ü"))
                                        .append(markedVowel)
                                        .append(tempStr
                                                .substring(pos + 1,
                                                        tempStr.length() - 1)
                                                .replaceAll("v", "ü"))
                                        .toString();
                            }
                        } else {
                            // With no tone digit, the only change is v to ü.
                            tempStr = tempStr.replaceAll("v", "ü");
                        }
                    }
                }

                if (HanyuPinyinVCharType.WITH_V == format.vCharType) {
                    tempStr = tempStr.replaceAll("u:", "v");
                } else if (HanyuPinyinVCharType.WITH_U_UNICODE == format.vCharType) {
                    tempStr = tempStr.replaceAll("u:", "ü");
                }

                if (HanyuPinyinCaseType.UPPERCASE == format.caseType) {
                    tempStr = tempStr.toUpperCase();
                }
                result[i] = tempStr;
            }
        }
        // 只取最前头
        if (result != null && result.length > 0) {
            int leng = result.length;
            String[] temp = new String[leng];
            for (int i = 0; i < leng; i++) {
                temp[i] = result[i].substring(0, 1);
            }
            result = temp;
        } else {
            result = null;
        }
        return result;
    }
}
