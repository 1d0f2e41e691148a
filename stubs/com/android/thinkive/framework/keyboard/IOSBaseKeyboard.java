package com.android.thinkive.framework.keyboard;

import android.graphics.Color;

/**
 * Stand-in for the Thinkive framework's IOSBaseKeyboard (com.android.thinkive.framework, an SDK no
 * registry serves): the colours and drawable names the framework keyboards paint with, per theme
 * (0 light, 1 dark); setTheme switches them.
 */
public abstract class IOSBaseKeyboard {
    public static final short THEME_LIGHT = 0;
    public static final short THEME_DARK = 1;

    public short theme = -1;
    public int sIOSColorKeyboardBg;
    public int sIOSColorDefaultKeyBg;
    public int sIOSColorSelectedKeyBg;
    public int sIOSColorDefaultFuncKeyBg;
    public int sIOSColorSelectedFuncKeyBg;
    public int sIOSColorDefaultFont;
    public int sIOSColorSelectedFont;
    public int sIOSColorCMBBg;
    public int sIOSColorCMBFont;
    public String sIOSResNameDelete;
    public String sIOSResNameShiftFun;
    public String sIOSResNameShiftLowerCase;
    public String sIOSResNameShiftUpperCase;
    public String sIOSResNameKeyPreviewBg;

    public IOSBaseKeyboard() {
        setTheme(THEME_LIGHT);
    }

    public void setTheme(short theme) {
        this.theme = theme;
        boolean dark = theme == THEME_DARK;
        String suffix = dark ? "_dark" : "_light";
        sIOSColorKeyboardBg = dark ? Color.rgb(0x2B, 0x2B, 0x2B) : Color.rgb(0xD1, 0xD5, 0xDB);
        sIOSColorDefaultKeyBg = dark ? Color.rgb(0x6B, 0x6B, 0x6B) : Color.WHITE;
        sIOSColorSelectedKeyBg = dark ? Color.rgb(0x4A, 0x4A, 0x4A) : Color.rgb(0xAD, 0xB3, 0xBC);
        sIOSColorDefaultFuncKeyBg = dark ? Color.rgb(0x46, 0x46, 0x46) : Color.rgb(0xAD, 0xB3, 0xBC);
        sIOSColorSelectedFuncKeyBg = dark ? Color.rgb(0x6B, 0x6B, 0x6B) : Color.WHITE;
        sIOSColorDefaultFont = dark ? Color.WHITE : Color.BLACK;
        sIOSColorSelectedFont = dark ? Color.WHITE : Color.BLACK;
        sIOSColorCMBBg = dark ? Color.rgb(0x35, 0x35, 0x35) : Color.rgb(0xF0, 0xF0, 0xF0);
        sIOSColorCMBFont = dark ? Color.LTGRAY : Color.DKGRAY;
        sIOSResNameDelete = "tk_keyboard_delete" + suffix;
        sIOSResNameShiftFun = "tk_keyboard_shift_fun" + suffix;
        sIOSResNameShiftLowerCase = "tk_keyboard_shift_lower" + suffix;
        sIOSResNameShiftUpperCase = "tk_keyboard_shift_upper" + suffix;
        sIOSResNameKeyPreviewBg = "tk_keyboard_preview" + suffix;
    }

    /** The drawable name of the bubble shown over a pressed key. */
    public String getResKeyPreviewBg() {
        return sIOSResNameKeyPreviewBg;
    }
}
