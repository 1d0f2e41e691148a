/*
 * Builds the trade menu screen for the Hong Kong stock connect. On init it reads the market type
 * and title from the intent and loads one label array per menu group, naming the groups through
 * GgtTradeMenuMainIds. For Shenzhen it swaps the Shanghai open and authority labels, stacks one
 * list per group in the container, and sends the capital query. handleResponse tells replies apart
 * by request identity: the capital reply fills the capital view, and the open-check reply either
 * shows a tip dialog or leads to the authority screen. Menu taps reach handleMenuItem by their
 * visible label, and needsRefresh stops onResume from repeating the query init already sent.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.ggt.declare.CapitalViewListener;
import app.trade.ggt.declare.OpenCommonStockType0Listener;
import app.trade.ggt.declare.OpenCommonStockType1Listener;
import app.trade.ggt.declare.OpenCommonStockType2Listener;
import app.trade.ggt.declare.OpenCommonStockType3Listener;
import app.format.PreferenceStore;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtAuthorityActivity;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.melnero.ui.delegate.screen.ggt.GgtTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.view.GgtCapitalView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

/**
 * Acts as its own header listener: createTitleObj supplies the title, and OnChildClick handles the
 * header buttons.
 */
public class GgtTradeMain extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    // 1 selects the Shenzhen-Hong Kong connect, otherwise Shanghai-Hong Kong
    public int marketType;
    /**
     * One label array per menu group, indexed in step with menuLists, menuAdapters and
     * itemLayoutParams. Each adapter holds the same array object, so the Shenzhen label swaps made
     * in init are what the lists show.
     */
    public String[][] itemLabels;
    public NoScrollListView[] menuLists;
    public GgtCapitalView capitalView;
    public LinearLayout buyLayout;
    public LinearLayout sellLayout;
    public LinearLayout cancelLayout;
    public LinearLayout holdLayout;
    public LinearLayout listContainer;
    public ItemAdapter[] menuAdapters;
    public LinearLayout.LayoutParams[] itemLayoutParams;
    public String title;
    /**
     * Newest capital query; handleResponse matches replies by reference, so a reply to a request
     * already replaced here does not enter the capital branch.
     */
    public ValidationRequest capitalRequest = null;
    /**
     * Set by handleMenuItem when an open entry is tapped and matched by reference in
     * handleResponse.
     */
    public ValidationRequest riskTipRequest;
    public DzhHeader header;
    /**
     * True from init until the first onResume, so the capital query init already sent is not sent
     * again on that first resume.
     */
    public boolean needsRefresh;
    public LayoutInflater inflater;

    @Override
    public boolean OnChildClick(View v) {
        // Header button tagged 0 closes the screen; every tap returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.ggt_menu_main);
        inflater = LayoutInflater.from(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, marketType stays 0 (Shanghai side) and title stays null, which
        // createTitleObj then passes to the header.
        if (extras != null) {
            marketType = extras.getInt("sh_sz_type");
            title = extras.getString("title", getString(R.string.TradeMenu_GgtTrade));
        }
        header = findViewById(R.id.addTitle);
        header.setListeners(this, this);
        listContainer = findViewById(R.id.ll_listview);
        // Each entry is the name of a string-array resource resolved at run time by getIdentifier;
        // a name with no matching array yields id 0, and getStringArray then throws.
        String[] menuArrayIds = getResources().getStringArray(R.array.GgtTradeMenuMainIds);
        int menuCount = menuArrayIds.length;
        menuLists = new NoScrollListView[menuCount];
        itemLabels = new String[menuCount][];
        menuAdapters = new ItemAdapter[menuCount];
        itemLayoutParams = new LinearLayout.LayoutParams[menuCount];
        for (int i = 0; i < menuCount; i++) {
            itemLabels[i] = getResources().getStringArray(getResources().getIdentifier(menuArrayIds[i], "array", getPackageName()));
            // For Shenzhen, the scan stops at the first label equal to either the Shanghai open
            // text or the Shanghai authority text. A group holding both would have only the
            // earlier one replaced.
            if (marketType == 1) {
                for (int j = 0; j < itemLabels[i].length; j++) {
                    if (getResources().getString(R.string.SH_AND_HK_OPEN).equals(itemLabels[i][j])) {
                        itemLabels[i][j] = getResources().getString(R.string.SZ_AND_HK_OPEN);
                        break;
                    } else if (getResources().getString(R.string.SH_AND_HK_ATHORITY).equals(itemLabels[i][j])) {
                        itemLabels[i][j] = getResources().getString(R.string.SZ_AND_HK_ATHORITY);
                        break;
                    }
                }
            }
            // The adapter gets the group's array right after construction, before the list can ask
            // it for rows, because getCount reads items.length.
            menuAdapters[i] = new ItemAdapter();
            menuAdapters[i].items = itemLabels[i];
            menuLists[i] = new NoScrollListView(this);
            menuLists[i].setAdapter(menuAdapters[i]);
            menuLists[i].setBackgroundColor(Color.WHITE);
            menuLists[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
            menuLists[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
            menuLists[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
            itemLayoutParams[i] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Groups after the first get a top margin so they appear as separate blocks.
            if (i != 0) {
                itemLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
            }
            listContainer.addView(menuLists[i], itemLayoutParams[i]);
            // Each list gets its own listener, but all of them dispatch through handleMenuItem by
            // label text.
            menuLists[i].setOnItemClickListener(new MenuItemClickListener());
        }
        buyLayout = findViewById(R.id.ll_buy);
        sellLayout = findViewById(R.id.ll_sell);
        cancelLayout = findViewById(R.id.ll_cancel);
        holdLayout = findViewById(R.id.ll_hold);
        capitalView = findViewById(R.id.capitalView);
        // The capital view follows the same market type as the query that requestCapital sends
        // next; that method sends nothing when no trade session is logged in.
        capitalView.setMode(marketType);
        requestCapital();
        capitalView.setCapitalViewClickListener(new CapitalViewListener(this));
        // Buy, sell, cancel and hold each get their own listener holding this activity.
        buyLayout.setOnClickListener(new OpenCommonStockType0Listener(this));
        sellLayout.setOnClickListener(new OpenCommonStockType1Listener(this));
        cancelLayout.setOnClickListener(new OpenCommonStockType2Listener(this));
        holdLayout.setOnClickListener(new OpenCommonStockType3Listener(this));
        needsRefresh = true;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = title;
        params.listener = this;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        int capitalTypeIndex;
        String capitalType;
        // The base class sees the reply first; when checkConnected fails, neither branch below
        // runs.
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(data, this)) {
            return;
        } else if (request == capitalRequest) {
            // Picks the first record whose field 1415 equals "1" and otherwise keeps record 0. For
            // example, with three records where only the third has "1", dataIndex becomes 2.
            RequestPacket responseData = RequestPacket.parse(data.payload);
            if (responseData.isSuccess()) {
                int recordCount = responseData.getCount();
                if (recordCount > 0) {
                    capitalTypeIndex = 0;
                    for (int i = 0; i < recordCount; i++) {
                        capitalType = responseData.getField(i, "1415");
                        if (capitalType != null && capitalType.equals("1")) {
                            capitalTypeIndex = i;
                            break;
                        }
                    }
                    capitalView.dataSource = responseData;
                    capitalView.dataIndex = capitalTypeIndex;
                    capitalView.refreshValues();
                    // With the show check box off, the values just written are masked at once;
                    // both paths return here.
                    if (!capitalView.showCheckBox.isChecked()) {
                        capitalView.showMaskedValues();
                        return;
                    }
                    return;
                }
                // A successful reply with no records shows a prompt instead of values.
                promptTrade("没有资金显示");
                return;
            }
            promptTrade(responseData.getErrorMessage());
        } else if (request == riskTipRequest) {
            RequestPacket responseData = RequestPacket.parse(data.payload);
            if (responseData.isSuccess()) {
                String selectedMark;
                // riskTip is reloaded from the stored RISK_TIP preference on every open-check
                // reply before the dialog lookup uses it.
                GgtTradeMenu.riskTip = PreferenceStore.getInstance(this).getString("RISK_TIP");
                String signing = Functions.safeString(responseData.getField(0, "6069"));
                String field = responseData.getField(0, "6202");
                // A missing field 6202 becomes an empty selectedFunction rather than null.
                if (field == null) {
                    selectedMark = "";
                } else {
                    selectedMark = field;
                }
                GgtTradeMenu.selectedFunction = selectedMark;
                // When field 6069 is "1", a tip is looked up under 12876 for Shenzhen and 12876HGT
                // otherwise. If no tip is found, neither a dialog nor a screen follows. Any other
                // value goes straight to openTradeScreen.
                if (signing.equals("1")) {
                    GGTOpenDialogTip.DialogInfo dialogInfo = null;
                    if (marketType == 1) {
                        dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876", "6069", signing);
                    } else {
                        dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.riskTip, "12876HGT", "6069", signing);
                    }
                    if (dialogInfo != null) {
                        promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, null, null, null, null);
                        return;
                    }
                    return;
                }
                // resultIndex was reset to 0 by handleMenuItem before the request, except under
                // app id 8621.
                openTradeScreen(TradeManager.resolveFunction(GgtTradeMenu.selectedFunction, GgtTradeMenu.resultIndex), marketType);
                return;
            }
            // A failed open check only shows a toast with the server's error text.
            showShortToast(responseData.getErrorMessage());
        }
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        // The header is refreshed after the base class applies the new look so its colours follow
        // the theme.
        header.refresh();
    }

    /**
     * Sends the capital query for the current market: function 12994 for Shenzhen and 12666
     * otherwise, both with 1028=0 and 2315=3. Each call replaces capitalRequest, so only the
     * newest reply's identity matches in handleResponse.
     */
    public void requestCapital() {
        String functionId;
        if (!TradeManager.isLogged()) {
            return;
        }
        if (marketType == 1) {
            functionId = "12994";
        } else {
            functionId = "12666";
        }
        RequestPacket out = TradeManager.newRequest(functionId);
        out.params.put("1028", "0");
        out.params.put("2315", "3");
        DataPacket[] requestData = {new DataPacket(out.toBytes())};
        capitalRequest = new ValidationRequest(requestData);
        registRequestListener(capitalRequest);
        sendRequest(capitalRequest, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes re-query only while the idle-logout task is not paused and a session is
        // logged in. The three capital figures show -- until the reply arrives.
        if (!needsRefresh && !IdleLogoutTask.getInstance(this).paused && TradeManager.isLogged()) {
            capitalView.marketValueText.setText("--");
            capitalView.profitText.setText("--");
            capitalView.availableText.setText("--");
            requestCapital();
        }
        needsRefresh = false;
    }

    /**
     * The open check (12876) found the connect not opened: opens the market's opening (authority)
     * screen, as the menu's authority entry does; function is the page code of the options the
     * reply allowed, which GgtTradeMenu.selectedFunction keeps.
     */
    public void openTradeScreen(String function, int market) {
        // Uses the same app-id split between the two authority screens as the authority entry in
        // handleMenuItem.
        if (AppConfig.getAppId() == 8659 || AppConfig.getAppId() == 8664 || AppConfig.getAppId() == 8650) {
            GhGgtAuthorityActivity.start(this, market);
        } else {
            GgtAuthorityActivity.start(this, market);
        }
    }

    /**
     * Dispatch uses the tapped row's displayed text, not its position, so changing a label
     * resource changes which branch runs.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        public MenuItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String title = ((TextView) view.findViewById(R.id.tv)).getText().toString();
            handleMenuItem(GgtTradeMain.this, title);
        }
    }

    public class ItemAdapter extends BaseAdapter {
        public String[] items;

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when none is recycled; a reused row brings its holder back
            // through the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.margin_main_listitem_layout_test, null);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items[position]);
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView label;
    }

    /**
     * Compares the label with the string resources in order, and a label matching none does
     * nothing. Each branch that starts a screen passes the market type.
     */
    public static void handleMenuItem(GgtTradeMain activity, String title) {
        Resources resources = activity.getResources();
        if (title.equals(resources.getString(R.string.SH_AND_HK_SUBJECT))) {
            // The subject query opens the generic query screen with id_Mark 12778 and mark_type 1.
            Bundle bundle = CommonHelper.newIntBundle("id_Mark", 12778, "mark_type", 1);
            bundle.putInt("sh_sz_type", activity.marketType);
            bundle.putString("name_Mark", "标的");
            activity.startActivity(GgtQuiryActivity.class, bundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_DEAL_QUERY))) {
            Bundle bundle = CommonHelper.newStringBundle("name_Mark", title);
            bundle.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(GgtTabFragmentActivity.class, bundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_ENTRUST_QUERY))) {
            Bundle bundle = CommonHelper.newStringBundle("name_Mark", title);
            bundle.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(GgtTabFragmentActivity.class, bundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_DELIVERY_ORDER))) {
            Bundle dataBundle = CommonHelper.newIntBundle("id_Mark", 12676, "mark_type", 1);
            dataBundle.putString("name_Mark", resources.getString(R.string.SH_AND_HK_DELIVERY_ORDER));
            dataBundle.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(GgtQuiryActivity.class, dataBundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE_NEW))) {
            Bundle declareBundle = new Bundle();
            declareBundle.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(CompanyDeclareMenu.class, declareBundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_VOTE_NEW))) {
            Bundle voteBundle = new Bundle();
            voteBundle.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(VoteDeclareMenu.class, voteBundle);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_OPEN)) || title.equals(resources.getString(R.string.SZ_AND_HK_OPEN))) {
            if (AppConfig.getAppId() == 8621) {
                GgtTradeMenu.hkOpenFlag = false;
            } else {
                GgtTradeMenu.sgtOpenFlag = false;
                GgtTradeMenu.resultIndex = 0;
            }
            // Function 12876 carries the market type in field 6738; the reply comes back to the
            // riskTipRequest branch of handleResponse.
            RequestPacket openRequest = TradeManager.newRequest("12876");
            openRequest.params.put("6738", String.valueOf(activity.marketType));
            openRequest.params.put("2315", "3");
            DataPacket[] requestData = {new DataPacket(openRequest.toBytes())};
            activity.riskTipRequest = new ValidationRequest(requestData);
            activity.registRequestListener(activity.riskTipRequest);
            activity.sendRequest(activity.riskTipRequest, true);
        } else if (title.equals(resources.getString(R.string.SH_AND_HK_ATHORITY)) || title.equals(resources.getString(R.string.SZ_AND_HK_ATHORITY))) {
            if (AppConfig.getAppId() == 8659 || AppConfig.getAppId() == 8664 ||
                    AppConfig.getAppId() == 8650) {
                GhGgtAuthorityActivity.start(activity, activity.marketType);
            } else {
                GgtAuthorityActivity.start(activity, activity.marketType);
            }
        }
    }

}
