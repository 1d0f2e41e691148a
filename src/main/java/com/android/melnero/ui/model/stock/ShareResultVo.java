package com.android.melnero.ui.model.stock;

/**
 * The share server's answer to an upload: error "1" when the share failed.
 */
public class ShareResultVo {
    public String error;
}
