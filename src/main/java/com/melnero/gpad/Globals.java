package com.melnero.gpad;

/** The pad edition's global settings. */
public class Globals {
    /** How the trade login is made: "0" through the phone number (PadMobileLogin), else the broker's own login. */
    public static String loginType = "0";
}
