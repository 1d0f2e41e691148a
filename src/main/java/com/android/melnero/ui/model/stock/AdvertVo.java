/*
 * Models an advertisement configuration: a header, a list of ad slots, and for each slot a list of
 * ad items whose image variants are chosen by screen width. getAdvert finds a slot by its numeric
 * position code; each AdvItem then picks one image either by nearest width (getMatchImg) or by
 * fixed screen-width bands (getMatchImg1), both reading the screen width from AppSettings2.
 * AdvertBitmap bundles image bytes with the slot and item they belong to, and the toString methods
 * build debug text through CommonHelper.
 */
package com.android.melnero.ui.model.stock;

import app.ads.AppSettings2;
import app.trade.args.CommonHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class AdvertVo {
    public AdvHeader header;
    public ArrayList<AdvertData> data;
    public String jsonUrl;
    public String updataTime;


    /**
     * Linear scan that returns the first slot whose pcode, parsed as a decimal integer, equals the
     * argument, or null if none match. data must be non-null, and every pcode checked before a
     * match must parse, since Integer.parseInt throws on null or non-numeric text.
     */
    public AdvertData getAdvert(int pcode) {
        for (AdvertData advertData : data) {
            if (Integer.parseInt(advertData.pcode) == pcode) {
                return advertData;
            }
        }
        return null;
    }

    public static class AdvHeader {
        /**
         * Defaults to "0" when nothing assigns it.
         */
        public String dsp = "0";
        public String error;
        public String vs;

        @Override
        public String toString() {
            StringBuilder builder = CommonHelper.newBuilder("AdvHeader{error='");
            CommonHelper.appendCharBetweenTexts(builder, error, '\'', ", vs='");
            CommonHelper.appendCharBetweenTexts(builder, vs, '\'', ", dsp='");
            return CommonHelper.appendTwoChars(builder, dsp, '\'', '}');
        }
    }

    public static class AdvertData {
        public ArrayList<AdvItem> advList;
        public String closetype = "0";//关闭方式
        public String countid;
        public boolean ssp = false;//是否融合平台
        /**
         * Starts as DZH when nothing assigns it.
         */
        public DisplayType displayType = DisplayType.DZH;
        public long manageVs;
        public String pcode;//广告位置
        public String playstyle;//轮播类型
        public String preview;
        public String previewtype;
        public int showStockIndex;//显示当前股票的位置
        public String[] stocks;
        public String[] stocksGoto;
        public String viewtype = "1";
        public String vs;//广告组时间戳
        public String intervals;//时间间隔（秒）

        @Override
        public String toString() {
            StringBuilder builder = CommonHelper.newBuilder("AdvertData{vs='");
            CommonHelper.appendCharBetweenTexts(builder, vs, '\'', ", pcode='");
            CommonHelper.appendCharBetweenTexts(builder, pcode, '\'', ", closetype='");
            CommonHelper.appendCharBetweenTexts(builder, closetype, '\'', ", viewtype='");
            CommonHelper.appendCharBetweenTexts(builder, viewtype, '\'', ", stocks=");
            builder.append(Arrays.toString(stocks));
            builder.append(", stocksGoto=");
            builder.append(Arrays.toString(stocksGoto));
            builder.append(", showStockIndex=");
            builder.append(showStockIndex);
            builder.append(", playstyle='");
            CommonHelper.appendCharBetweenTexts(builder, playstyle, '\'', ", intervals='");
            CommonHelper.appendCharBetweenTexts(builder, intervals, '\'', ", preview='");
            CommonHelper.appendCharBetweenTexts(builder, preview, '\'', ", previewtype='");
            CommonHelper.appendCharBetweenTexts(builder, previewtype, '\'', ", countid='");
            CommonHelper.appendCharBetweenTexts(builder, countid, '\'', ", advList=");
            builder.append(advList);
            builder.append(", manageVs=");
            builder.append(manageVs);
            builder.append(", displayType=");
            builder.append(displayType);
            builder.append('}');
            return builder.toString();
        }
    }

    public static class AdvItem {
        public String calltype;//跳转类型
        public String countid;
        public String text;
        public String apppackage;//包名
        public String callurl;//网址
        public String colour;
        public ArrayList<String> img;
        public ArrayList<String> img_ext;
        public ArrayList<String> imgpx;//宽*高

        /**
         * @description 用户适配图像
         */
        public String[] getMatchImg() {
            // Picks the image whose declared width is closest to the screen width: with screen
            // 1080 and imgpx ["720*200","1080*300","1440*400"], the differences are 360, 0 and
            // 360, so index 1 wins and the result is {img[1], "1080", "300", img_ext[1] or null}.
            int screen = AppSettings2.get().screenWidth;
            if (imgpx != null && imgpx.size() > 0) {//如果imgpx有数据
                int[] widths = new int[imgpx.size()];//宽度差值
                for (int i = 0; i < imgpx.size(); i++) {//计算差值
                    String value = imgpx.get(i);
                    if (value != null && value.contains("*")) {
                        String[] value1 = value.split("\\*");
                        // Only the text before the first "*" is parsed as the width; non-numeric
                        // text there throws NumberFormatException.
                        widths[i] = Math.abs(screen - Integer.parseInt(value1[0]));
                    } else {
                        // Entries without a "*" get the largest possible difference, so they are
                        // never chosen while any sized entry exists.
                        widths[i] = Integer.MAX_VALUE;
                    }
                }
                int width = Integer.MAX_VALUE;
                int index = 0;
                for (int i = 0; i < widths.length; i++) {
                    // Strict less-than keeps the earliest index on ties, so with 720 and 1440
                    // against a 1080 screen the 720 entry is chosen.
                    if (widths[i] < width) {
                        width = widths[i];
                        index = i;
                    }
                }
                // A value still at MAX_VALUE means no entry contained "*", so there is no usable
                // size to return.
                if (width == Integer.MAX_VALUE) {
                    return null;
                }

                // 广告图片
                String img = this.img.get(index);
                // 图像宽高
                String size = imgpx.get(index);
                // The chosen entry must be "width*height" with a non-empty height, or array[1]
                // does not exist; img must also hold at least index+1 elements.
                String[] array = size.split("\\*");
                String text = null;
                // img_ext may be absent or shorter than imgpx, and then the fourth element is
                // null.
                if (img_ext != null && img_ext.size() > index) {
                    text = this.img_ext.get(index);
                }

                // Returns {url, width, height, extra text}, with width and height as strings.
                // Returns null when imgpx is null, empty or has no entry with a size separator.
                return new String[]{img, array[0], array[1], text};
            } else {
                return null;
            }
        }
        /**
         * Chooses by fixed screen-width bands instead of nearest width: up to 720 uses index 0;
         * from 721 to 1079 uses index 1 when there are 2 or 3 entries; 1080 and above uses the
         * last of 2 or 3 entries. Any other entry count falls back to index 0. Returns {url,
         * width, height} with no extra text, or null when imgpx is null or empty.
         */
        public String[] getMatchImg1() {
            int screen = AppSettings2.get().screenWidth;
            if (imgpx == null || imgpx.size() <= 0) {
                return null;
            }
            int index = 0;
            // Widths of 720 or less skip the whole block and keep index 0.
            if (screen > 720) {
                if (screen > 720 && screen < 1080) {
                    if (imgpx.size() == 3 || imgpx.size() == 2) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                } else if (imgpx.size() == 3) {
                    index = 2;
                } else if (imgpx.size() == 2) {
                    index = 1;
                } else {
                    index = 0;
                }

            }

            //广告图片
            String img = this.img.get(index);
            //图像宽高
            String size = imgpx.get(index);
            // Same format rule as getMatchImg: the selected entry must contain "*" followed by a
            // height.
            String[] array = size.split("\\*");

            return new String[]{img, array[0], array[1]};
        }

        @Override
        public String toString() {
            StringBuilder builder = CommonHelper.newBuilder("AdvItem{countid='");
            CommonHelper.appendCharBetweenTexts(builder, countid, '\'', ", calltype='");
            CommonHelper.appendCharBetweenTexts(builder, calltype, '\'', ", text='");
            CommonHelper.appendCharBetweenTexts(builder, text, '\'', ", apppackage='");
            CommonHelper.appendCharBetweenTexts(builder, apppackage, '\'', ", callurl='");
            CommonHelper.appendCharBetweenTexts(builder, callurl, '\'', ", colour='");
            CommonHelper.appendCharBetweenTexts(builder, colour, '\'', ", img=");
            builder.append(img);
            builder.append(", img_ext=");
            builder.append(img_ext);
            builder.append(", imgpx=");
            builder.append(imgpx);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Holds raw image bytes together with the slot and item they belong to; the full constructor
     * assigns all three references as given.
     */
    public static class AdvertBitmap {
        public byte[] bytes;
        public AdvertData advData;
        public AdvItem advItem;

        public AdvertBitmap() {
        }

        public AdvertBitmap(byte[] bytes, AdvertData advData, AdvItem advItem) {
            this.bytes = bytes;
            this.advData = advData;
            this.advItem = advItem;
        }
    }

    /**
     * Slot display kinds; AdvertData starts with the first constant.
     */
    public enum DisplayType {
        DZH,
        HY_DSY,
        SSP
    }
}
