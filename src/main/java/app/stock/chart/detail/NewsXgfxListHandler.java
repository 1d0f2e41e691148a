/*
 * Gson type token that captures ArrayList<NewsXgfxVo>, so a JSON array can be parsed into that
 * list type.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.NewsXgfxVo;

import java.util.ArrayList;

/**
 * 用于解析 NewsXgfxVo 列表的类型。
 */
public class NewsXgfxListHandler extends TypeToken<ArrayList<NewsXgfxVo>> {

    public NewsXgfxListHandler(NewsChannelFragment uiScreen) {

    }
}
