/*
 * Lists the push-notification switches, one SettingEntry per message category that AppConfig
 * enables. Each row carries an icon, a title, its current state from AppSettings2, a one-boolean
 * setter on AppSettings2 found by reflection, and a type code. The list is rebuilt on every
 * onResume and handed to MessageSetAdapter, and SettingScreenHolder receives the adapter's events.
 * A header click on a view tagged 0 finishes the screen.
 */
package com.android.melnero.ui.screen.stock.jiuzhou_message.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.message.adapter.MessageSetAdapter;
import app.message.settings.decoration.DividerItemDecoration;
import app.message.settings.listener.SettingScreenHolder;
import app.message.settings.model.SettingEntry;
import app.message.settings.util.MessageUtils;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list object. It is cleared and refilled in place, never
     * replaced.
     */
    public List<SettingEntry> items = new ArrayList<>();
    public MessageSetAdapter adapter;
    public TextView warnTipView;
    public String title;

    public static String systemPrefix = "message_system_";//系统消息
    public static String investmentPrefix = "message_investment_";//理财消息
    public static String tradingAssistantPrefix = "message_tradingassistant_";//交易助手
    public static String newTipsPrefix = "message_newtips_";//新手指南
    public static String stockWarnPrefix = "message_stockwarn_";//股票提醒
    public static String selfStockPrefix = "message_selfstock_";//自选股消息
    public static String newStockPrefix = "message_newstock_";//新股申购


    @Override
    public boolean OnChildClick(View view) {
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookfaceSkin) {
        super.changeLookFace(lookfaceSkin);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;// 导航按钮样式
        params.title = title;
        params.listener = this;// 对标题栏的点击事件监听
    }

    /**
     * Stores the header given by DzhHeader. init also assigns the field from the layout.
     */
    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.system_news_layout);

        header = (DzhHeader) findViewById(R.id.dzhHeader);
        warnTipView = (TextView) findViewById(R.id.warn_tip_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new MessageSetAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The listener is attached after setAdapter, before any rows exist.
        adapter.listener = new SettingScreenHolder(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelOffset(R.dimen.dip1), getResources().getColor(R.color.color_E0E1E3)));

        // Read before header.create(this, this), which takes this screen as listener;
        // createTitleObj copies title into the header params. Without extras, title stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("name", getResources().getString(R.string.push_setting));
        }

        header.create(this, this);
        warnTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from loadMenuItems is swallowed, for example NoSuchMethodException for a
        // missing setter. Rows added before the failure stay in the list, but notifyDataSetChanged
        // at its end is not reached.
        try {
            // Clearing first keeps repeated resumes from adding duplicate rows.
            items.clear();
            loadMenuItems();
        } catch (Exception e) {
        }
    }

    // 各开关的setter按方法名反射获取
    public final void loadMenuItems() throws Exception {
        // Rows are added in a fixed order: system, investment, trade assist, new tips, stock warn,
        // self stock, new stock. Each setter is looked up by its short name with a single boolean
        // parameter, so renaming one in AppSettings2 fails at run time, not at compile time.
        AppSettings2 n = AppSettings2.getInstance();

        if (AppConfig.hasSystemMessage()) {
            SettingEntry item1 = new SettingEntry();
            item1.id = MessageUtils.getTypeIconRes(14);
            item1.title = getResources().getString(R.string.PushSettingMenu_System);
            if (n.systemPushOn) {
                item1.enabled = true;
            } else {
                item1.enabled = false;
            }
            item1.handler = AppSettings2.class.getDeclaredMethod("n", boolean.class);
            item1.type = 520;
            items.add(item1);
        }

        if (AppConfig.hasInvestment()) {
            SettingEntry item2 = new SettingEntry();
            item2.id = MessageUtils.getTypeIconRes(11);
            item2.title = getResources().getString(R.string.PushSettingMenu_InvestMent);
            if (n.investmentPushOn){
                item2.enabled = true;
            } else {
                item2.enabled = false;
            }
            item2.handler = AppSettings2.class.getDeclaredMethod("j", boolean.class);
            item2.type = 520;
            items.add(item2);
        }

        if (AppConfig.hasTradeAssist()) {
            SettingEntry item3 = new SettingEntry();
            item3.id = MessageUtils.getTypeIconRes(12);
            item3.title = getResources().getString(R.string.PushSettingMenu_TradeAssist);
            if (n.tradeAssistPushOn) {
                item3.enabled = true;
            } else {
                item3.enabled = false;
            }
            item3.handler = AppSettings2.class.getDeclaredMethod("o", boolean.class);
            item3.type = 520;
            items.add(item3);
        }

        if (AppConfig.hasNewTips()) {
            SettingEntry item4 = new SettingEntry();
            item4.id = MessageUtils.getTypeIconRes(13);
            item4.title = getResources().getString(R.string.PushSettingMenu_NewTips);
            if (n.newTipsPushOn) {
                item4.enabled = true;
            } else {
                item4.enabled = false;
            }
            item4.handler = AppSettings2.class.getDeclaredMethod("m", boolean.class);
            item4.type = 520;
            items.add(item4);
        }

        if (AppConfig.hasStockWarn()) {
            SettingEntry item5 = new SettingEntry();
            item5.id = MessageUtils.getTypeIconRes(0);
            item5.title = getResources().getString(R.string.PushSettingMenu_StockWarn);
            if (n.stockWarnPushOn) {
                item5.enabled = true;
            } else {
                item5.enabled = false;
            }
            item5.handler = AppSettings2.class.getDeclaredMethod("i", boolean.class);
            item5.type = 520;
            items.add(item5);
        }

        if (AppConfig.hasSelfStock()) {
            SettingEntry item6 = new SettingEntry();
            item6.id = MessageUtils.getTypeIconRes(1);
            item6.title = getResources().getString(R.string.PushSettingMenu_SelfStock);
            // A row shows as on only when the switch is on and a trade login is active. With
            // selfStockPushOn true but no login, it shows as off.
            if (n.selfStockPushOn && TradeManager.isLoggedIn()) {
                item6.enabled = true;
            } else {
                item6.enabled = false;
            }
            item6.handler = AppSettings2.class.getDeclaredMethod("p", boolean.class);
            // The first five rows use type 520, this row uses 330, and the new-stock row uses 600.
            item6.type = 330;
            items.add(item6);
        }

        if (AppConfig.hasNewStock()) {
            SettingEntry item7 = new SettingEntry();
            item7.id = MessageUtils.getTypeIconRes(10);
            item7.title = getResources().getString(R.string.PushSettingMenu_NewStock);
            if (n.newStockPushOn) {
                item7.enabled = true;
            } else {
                item7.enabled = false;
            }
            item7.handler = AppSettings2.class.getDeclaredMethod("l", boolean.class);
            item7.type = 600;
            items.add(item7);
        }

        // One notify covers the whole rebuilt list.
        adapter.notifyDataSetChanged();
    }
}
