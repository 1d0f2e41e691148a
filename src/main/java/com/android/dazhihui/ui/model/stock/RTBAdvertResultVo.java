package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * A bidding (RTB) advert's answer: curl, the address of the image it chose (one of the position's
 * advert images), and clktracks, the addresses called when the advert is clicked.
 */
public class RTBAdvertResultVo {
    public String curl;
    public List<String> clktracks;
}
