package com.melnero.gpad;

import android.graphics.Bitmap;

/** The pad edition's global settings. */
public class Globals {
    /** How the trade login is made: "0" through the phone number (PadMobileLogin), else the broker's own login. */
    public static String loginType = "0";

    /** The screen's size in pixels, read when a pad screen sets up its window (TradeBaseActivity.initWindow). */
    public static int screenWidth;
    public static int screenHeight;
    /** The share (percent) of their designed width that the minute charts take. */
    public static int widthPercent = 100;
    /** The title strip above the pad screens' frame (ScreenFrame shows it). */
    public static Bitmap titleImage;
    /** The side of the page-turning arrows, and the arrows themselves. */
    public static int arrowSize;
    public static Bitmap leftArrow;
    public static Bitmap rightArrow;
    /** Which row of TradeSession.menuTitles titles the trade frame. */
    public static int tradeMenuState;

    /** The places of the minute chart's parts, landscape and portrait. */
    public static Bounds minuteLandRect;
    public static Bounds minuteLandWideRect;
    public static Bounds minutePortRect;
    public static Bounds minutePortWideRect;
    public static Bounds fiveLevelRect;
    public static Bounds pankouRect;
    public static Bounds buySellDetailLandRect;
    public static Bounds buySellDetailPortRect;
}
