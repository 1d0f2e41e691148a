/*
 * Builds the trading menu screen for an account of type 2. It shows either a login panel or a
 * large capital view, a row of action buttons, and a stack of non-scrolling lists whose sections
 * and labels come from string-array resources. Item and button clicks first require a logged-in
 * type-2 account; otherwise they start login and stop. When that check passes, they open
 * activities chosen by label text or view id. queryPositions sends request "12578", and
 * handleResponse picks a row, fills the capital view and a popup table whose columns come from
 * headers "12579". onResume also steps a post-login sequence of pending screens through
 * HomeScreen's static riskIndex and signIndex counters, which advanceLoginFlow and the flow
 * callback share.
 */
package app.zenvevel.callback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelLockActivity;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelPosActivity;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelQueryTab;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelQuiryNew;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelSecondVerify;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;

import app.format.AppConfig;
import app.main.client.format.HomeScreen;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.FontSizeMode;
import app.trade.TradeLoginManager;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.login.listeners.DelegateMainFragment;
import app.trade.newstock.DialogClickListener;
import app.trade.newstock.RobotApplyLoader;
import app.trade.otc.CacheHolder;
import app.trade.args.CommonHelper;
import app.format.PriceFormat;

public class ZenveVelMenuFragment extends BaseTradeFragment implements IdleLogoutTask.TimeoutListener, CapitalView.CapitalViewClickListener {
    public LayoutInflater inflater;
    /**
     * One list per menu section; this array and the next three are parallel and indexed by the
     * same section index, all sized in onCreateView.
     */
    public NoScrollListView[] sectionLists;
    /**
     * Labels per section; the label text is both what a row shows and what MenuItemClickListener
     * matches against string resources to decide where a tap goes.
     */
    public String[][] sectionItemIds;
    public MenuSectionAdapter[] sectionAdapters;
    public LinearLayout.LayoutParams[] itemLayoutParams;
    public LinearLayout loginLayout, buyLayout, sellLayout, cancelLayout, searchLayout, holdingLayout;
    public View rootView;
    public LinearLayout buttonsLayout;
    /**
     * Set true at the end of onCreateView and cleared at the end of the first onResume, so that
     * resume does not repeat the query onCreateView has just sent.
     */
    public boolean firstShow;
    public AccountLayout accountLayout;
    public CapitalViewLarge capitalViewLarge;
    public Button exitButton;
    /**
     * 响应回调
     */
    public DialogClickListener responseListener = null;
    /**
     * Parallel arrays from the "12579" table headers: columnNames[i] labels the value read with
     * columnIds[i]; columnCount is only set when the popup is first built.
     */
    public String[] columnNames;
    public String[] columnIds;
    public int columnCount;
    /**
     * Created in onCreateView, so it is null before the view exists; advanceLoginFlow and onResume
     * dereference it.
     */
    public HomeScreen loginFlow;
    /**
     * The first listener passed to promptTrade advances the flow unconditionally, while the second
     * goes through onProceed, which advances only when logged in and the fragment is not hidden.
     */
    public HomeScreen.FlowCallback loginFlowListener = new HomeScreen.FlowCallback() {
        @Override
        public void onProceed() {
            if (TradeManager.isLoggedIn() && !isHiddenState) {
                advanceLoginFlow(ZenveVelMenuFragment.this);
            }
        }

        @Override
        public void onMessage(String message) {
            promptTrade("", message, "", null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    advanceLoginFlow(ZenveVelMenuFragment.this);
                }
            }, null, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    onProceed();
                }
            });
        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Mirrors onHiddenChanged and is checked alongside isHidden() before showing flow screens or
     * re-querying.
     */
    public boolean isHiddenState = false;
    public BaseDialog tradeDialog;

    public ZenveVelMenuFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                rootRelativeLayout.invalidate();
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiddenState = hidden;
    }

    /**
     * Shows the capital view in place of the login panel only when logged in with account type 2;
     * returns early before onCreateView, while loginLayout is still null.
     */
    public final void refreshLoginView() {
        if (loginLayout == null)
            return;
        if (TradeManager.isLoggedIn()
                && TradeManager.accountType == 2) {
            loginLayout.setVisibility(View.GONE);
            capitalViewLarge.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            capitalViewLarge.setVisibility(View.GONE);
        }
    }

    /**
     * When logged in as type 2, shows the account bar and exit button and then shifts the bar up
     * by its own height (a 120 px bar ends at translationY -120). Posting is needed because the
     * height is still 0 before layout. The bar gets the account type, or -1 when account data is
     * disabled in AppConfig.
     */
    public final void refreshAccountView() {
        if (accountLayout == null)
            return;
        if (TradeManager.isLoggedIn()
                && TradeManager.accountType == 2) {
            accountLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            accountLayout.post(new Runnable() {
                @Override
                public void run() {
                    accountLayout.setTranslationY(-accountLayout.getHeight());

                }
            });
            if (AppConfig.isAccountDataEnabled()) {
                accountLayout.setData(TradeManager.accountType);
            } else {
                accountLayout.setData(-1);
            }

        } else {
            // Uses the current height, which is 0 if the bar has not been laid out yet.
            accountLayout.setTranslationY(-accountLayout.getHeight());
            accountLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        }
    }

    // 段菜单列表adapter
    public class MenuSectionAdapter extends BaseAdapter {
        public String[] items;

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder itemViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.margin_main_listitem_layout_test, null);
                itemViewHolder = new MenuItemViewHolder();
                itemViewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.tv);
                TextView subView = (TextView) convertView.findViewById(R.id.tv1);
                itemViewHolder.explainView = (TextView) convertView
                        .findViewById(R.id.tvExplain);
                itemViewHolder.largeView = (TextView) convertView.findViewById(R.id.tv_large);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (MenuItemViewHolder) convertView.getTag();
            }
            if (mDzhTypeFace == FontSizeMode.LARGE) {
                itemViewHolder.nameView.setVisibility(View.GONE);
                itemViewHolder.explainView.setVisibility(View.GONE);
                itemViewHolder.largeView.setVisibility(View.VISIBLE);
                itemViewHolder.largeView.setText(items[position]);
            } else {
                itemViewHolder.nameView.setVisibility(View.VISIBLE);
                itemViewHolder.explainView.setVisibility(View.VISIBLE);
                itemViewHolder.largeView.setVisibility(View.GONE);
                itemViewHolder.nameView.setText(items[position]);
                String explain = TradeManager.getMenuExplain(getActivity(), items[position]);
                if (TextUtils.isEmpty(explain)) {
                    itemViewHolder.explainView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.explainView.setVisibility(View.VISIBLE);
                    itemViewHolder.explainView.setText(explain);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the three text views of a row so getView does not call findViewById on every bind.
     */
    public class MenuItemViewHolder {
        public TextView nameView;
        public TextView explainView;
        public TextView largeView;
    }

    // 菜单条目点击,按条目名称跳转到对应界面
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every tap first needs a logged-in type-2 account; otherwise login for type 2 starts
            // and the tap is dropped.
            if (!TradeManager.isLoggedIn()
                    || TradeManager.accountType != 2) {
                TradeManager.startLogin(2);
                return;
            }

            TextView name;
            // Reads the label from the same text view getView filled: tv in NORMAL mode or for
            // brand id 8606, tv_large otherwise.
            if (mDzhTypeFace == FontSizeMode.NORMAL || AppConfig.getBrandId() == 8606) {
                name = (TextView) view.findViewById(R.id.tv);
            } else {
                name = (TextView) view.findViewById(R.id.tv_large);
            }
            String category = name.getText().toString();
            Bundle bundle = new Bundle();
            // Matches the label against string resources in order. The first four matches open
            // ZenveVelQuiryNew with a function id, mark_type 4097 and the label. The next four
            // open ZenveVelQueryTab with only the label. A label matching no branch does nothing.
            if (category.equals(getString(R.string.ZenveVelMenu_DRWT))) {
                bundle.putInt("id_Mark", 12572);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_DRWT));
                startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_DRCJ))) {
                bundle.putInt("id_Mark", 12576);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_DRCJ));
                startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_LSWT))) {
                bundle.putInt("id_Mark", 12588);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_LSWT));
                startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_LSCJ))) {
                bundle.putInt("id_Mark", 12590);
                bundle.putInt("mark_type", 4097);
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_LSCJ));
                startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_CJCX))) {
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_CJCX));
                startActivity(ZenveVelQueryTab.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_WTCX))) {
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_WTCX));
                startActivity(ZenveVelQueryTab.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_DRCX))) {
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_DRCX));
                startActivity(ZenveVelQueryTab.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_LSCX))) {
                bundle.putString("name_Mark", getString(R.string.ZenveVelMenu_LSCX));
                startActivity(ZenveVelQueryTab.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_ZQSD))) {
                // Replaces the bundle built above with one holding an empty "category";
                // WarrantUtils.enabled then chooses between the verification screen and the lock
                // screen.
                bundle = CommonHelper.stringBundle("category", "");
                if (WarrantUtils.enabled)
                    startActivity(ZenveVelSecondVerify.class, bundle);
                else
                    startActivity(ZenveVelLockActivity.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_ZQJS))) {
                bundle = CommonHelper.stringBundle("category", "");
                if (WarrantUtils.enabled)
                    startActivity(ZenveVelSecondVerify.class, bundle);
                else
                    startActivity(ZenveVelLockActivity.class, bundle);
            } else if (category.equals(getString(R.string.ZenveVelMenu_XGMM))) {
                // Opens AccountPass with type 0.
                bundle.putInt("type", 0);
                startActivity(AccountPass.class, bundle);
            }
        }
    }

    // 买入、卖出、撤单、查询、持仓等按钮点击
    public class MenuButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
			// Same login gate as the item listener: without a logged-in type-2 account, login
			// starts and the click is dropped.
			if (!TradeManager.isLoggedIn()
                    || TradeManager.accountType != 2) {
				TradeManager.startLogin(2);
				return;
			}
            Bundle bundle = new Bundle();
            int id = v.getId();
            getResources();
            // Branches on view id. Buy and sell open the same activity and differ only in postype,
            // 0 or 1. Search and holding share id_Mark 12580 but differ in mark_type, 4098 against
            // 4100. img_refresh re-queries without the popup, and an id matching no branch does
            // nothing.
            if (id == R.id.btn_yzzz2 || id == R.id.btn_yzzz) {
                ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
            } else if (id == R.id.img_refresh) {
                queryPositions(false);
            } else if (id == R.id.ll_buy) {
                bundle.putInt("type", 0);
                bundle.putInt("postype", 0);
                ((BaseActivity) getActivity())
                        .startActivity(ZenveVelPosActivity.class, bundle);
            } else if (id == R.id.ll_sell) {
                bundle.putInt("type", 0);
                bundle.putInt("postype", 1);
                ((BaseActivity) getActivity())
                        .startActivity(ZenveVelPosActivity.class, bundle);
            } else if (id == R.id.ll_cancel) {
                bundle.putInt("id_Mark", 12574);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4097);
                ((BaseActivity) getActivity())
                        .startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (id == R.id.ll_search) {
                bundle.putInt("id_Mark", 12580);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4098);
                ((BaseActivity) getActivity())
                        .startActivity(ZenveVelQuiryNew.class, bundle);
            } else if (id == R.id.ll_more) {
                bundle.putInt("type", 0);
                ((BaseActivity) getActivity())
                        .startActivity(TradeChecklistMenu.class, bundle);
            } else if (id == R.id.ll_holding) {
                bundle.putInt("id_Mark", 12580);
                bundle.putString("name_Mark", "");
                bundle.putInt("mark_type", 4100);
                ((BaseActivity) getActivity())
                        .startActivity(ZenveVelQuiryNew.class, bundle);
            }
        }
    }

    /**
     * Increments the shared static riskIndex before showing, so each call moves one screen forward
     * (riskIndex 0 shows screen 1); fr.loginFlow must already exist, so the view must have been
     * created.
     */
    public static void advanceLoginFlow(ZenveVelMenuFragment fr) {
        HomeScreen.riskIndex++;
        fr.loginFlow.showPendingScreen(fr.getActivity(), HomeScreen.riskIndex, fr);
    }

    /**
     * Holds the most recent position request; handleResponse compares by identity, so only the
     * reply to the latest query is processed and earlier ones are ignored.
     */
    public ValidationRequest positionRequest = null;
    public RelativeLayout rootRelativeLayout;
    /**
     * Last successful position reply; selectedRow indexes into it, and valueViews is parallel to
     * columnIds.
     */
    public RequestPacket lastResponse;
    public int selectedRow;
    public TextView[] valueViews;
    public SelfPopwindow popWindow;

    /**
     * Called from the capital view: one id opens the transfer menu, the other queries positions
     * with clickFlag true so the detail popup opens.
     */
    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.imgYzzz) {
            ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
        } else if (viewId == R.id.tvDetail) {
            queryPositions(true);
        }
    }

    /**
     * Hides the capital view and shows the login panel; loginLayout is dereferenced without a null
     * check, unlike capitalViewLarge.
     */
    @Override
    public void hasLoginOut() {
        refreshAccountView();
        if (capitalViewLarge != null)
            capitalViewLarge.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies every section adapter so getView rebinds each row under the new font mode.
     */
    @Override
    public void changeDzhTypeFace(FontSizeMode fontSizeMode) {
        super.changeDzhTypeFace(fontSizeMode);
        if (sectionAdapters != null)
            for (MenuSectionAdapter sectionAdapter : sectionAdapters) {
                sectionAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zenvevel_menu_main_gp, container, false);
        accountLayout = (AccountLayout) rootView.findViewById(R.id.layAccountView);
        CapitalView capitalView = rootView.findViewById(R.id.capitalView);
        capitalViewLarge = rootView.findViewById(R.id.capitalViewLarge);
        loginLayout = rootView.findViewById(R.id.layLogin);
        LinearLayout zykLayout = rootView.findViewById(R.id.ll_zyk);
        buyLayout = rootView.findViewById(R.id.ll_buy);
        sellLayout = rootView.findViewById(R.id.ll_sell);
        cancelLayout = rootView.findViewById(R.id.ll_cancel);
        searchLayout = rootView.findViewById(R.id.ll_search);
        rootRelativeLayout = rootView.findViewById(R.id.rl);
        holdingLayout = rootView.findViewById(R.id.ll_holding);
        buttonsLayout = rootView.findViewById(R.id.ll_listview);
        exitButton = rootView.findViewById(R.id.btnExit);
        // Runs only after loginLayout and capitalViewLarge are found, since it toggles both.
        refreshLoginView();
        rootView.findViewById(R.id.btnLogin).setOnClickListener(new LoginClickListener(this));
        capitalViewLarge.setMode(2);
        accountLayout.setMode(2);
        // The parent fragment must be a DelegateMainFragment, or this cast throws
        // ClassCastException.
        accountLayout.setDelegateMainFragment((DelegateMainFragment) getParentFragment());
        String[][] array = PriceFormat.getTableHeaders("12579");
        columnNames = array[0];
        columnIds = array[1];
        // If either header array is missing, falls back to a single empty column so later indexing
        // does not fail on null.
        if (null == columnNames || null == columnIds) {
            columnNames = new String[]{""};
            columnIds = new String[]{""};
        }
        // Kept in a field because MenuSectionAdapter.getView inflates rows with it.
        this.inflater = LayoutInflater.from(getActivity());

        // 获取菜单各分组对应的数组资源名
        String[] menuSectionsXmlId = getResources().getStringArray(R.array.ZenveVelMenuMainIds);
        int sectionSize = menuSectionsXmlId.length;
        sectionLists = new NoScrollListView[sectionSize];
        sectionItemIds = new String[sectionSize][];
        sectionAdapters = new MenuSectionAdapter[sectionSize];
        itemLayoutParams = new LinearLayout.LayoutParams[sectionSize];
        loginFlow = new HomeScreen(loginFlowListener);
        for (int sectionIndex = 0; sectionIndex < sectionSize; sectionIndex++) {
            // Resolves each section name to an array id with getIdentifier. An unknown name yields
            // 0, and getStringArray then throws Resources.NotFoundException.
            sectionItemIds[sectionIndex] = getResources().getStringArray(
                    getResources().getIdentifier(
                            menuSectionsXmlId[sectionIndex],
                            "array",
                            getActivity().getPackageName())
            );
            sectionAdapters[sectionIndex] = new MenuSectionAdapter();
            sectionAdapters[sectionIndex].items = sectionItemIds[sectionIndex];
            int[] sectionItemArrayIds = new int[sectionItemIds[sectionIndex].length];
            for (int arrayIdIndex = 0; arrayIdIndex < sectionItemIds[sectionIndex].length; arrayIdIndex++) {
                sectionItemArrayIds[arrayIdIndex] = 4;
            }
            sectionLists[sectionIndex] = new NoScrollListView(getActivity());
            sectionLists[sectionIndex].setAdapter(sectionAdapters[sectionIndex]);
            sectionLists[sectionIndex].setBackgroundColor(Color.WHITE);
            sectionLists[sectionIndex].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
            sectionLists[sectionIndex].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
            sectionLists[sectionIndex].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
            itemLayoutParams[sectionIndex] = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every section except the first gets a dip10 top margin, which separates the lists;
            // sections are added in resource order.
            if (sectionIndex != 0) {
                itemLayoutParams[sectionIndex].setMargins(0,
                        (int) getResources().getDimension(R.dimen.dip10), 0, 0);
            }
            buttonsLayout.addView(sectionLists[sectionIndex], itemLayoutParams[sectionIndex]);
        }
        capitalViewLarge.setCapitalViewClickListener(new CapitalClickListener(this));
        //一套绑定下去
        MenuButtonClickListener buttonClickListener = new MenuButtonClickListener();
        buyLayout.setOnClickListener(buttonClickListener);
        sellLayout.setOnClickListener(buttonClickListener);
        cancelLayout.setOnClickListener(buttonClickListener);
        searchLayout.setOnClickListener(buttonClickListener);
        holdingLayout.setOnClickListener(buttonClickListener);
        MenuItemClickListener itemClickListener = new MenuItemClickListener();
        // One shared item listener serves all sections, because it decides by label text rather
        // than by list.
        for (int i = 0; i < sectionLists.length; i++) {
            sectionLists[i].setOnItemClickListener(itemClickListener);
        }
        //退出
        exitButton.setOnClickListener(new LogoutClickListener(this));
        accountLayout.checkListener = new AccountSwitchListener(this);
        refreshAccountView();
        // Clears the capital view, popup and shared cache so no stale account data shows; the
        // popup is rebuilt on the next successful reply.
        capitalViewLarge.clearValues();
        popWindow = null;
        CacheHolder.cache = null;
        // The first query is sent here only for a logged-in type-2 account.
        if (TradeManager.isLoggedIn() && TradeManager.accountType == 2) {
            queryPositions(false);
        }
        firstShow = true;
        return rootView;
    }

    /**
     * Builds request "12578" with field "1028" set to "0", wraps its encoding in a DataPacket and
     * remembers it as positionRequest. clickFlag travels in extra and is read back in
     * handleResponse to decide whether to show the popup or a message. Without a logged-in type-2
     * account nothing is sent.
     */
    public void queryPositions(boolean clickFlag) {
        if (TradeManager.isLoggedIn() && TradeManager.accountType == 2) {
            RequestPacket requestPacket = TradeManager.createRequest("12578");
            requestPacket.fields.put("1028", "0");
            DataPacket[] message = new DataPacket[] { new DataPacket(requestPacket.encode()) };
            positionRequest = new ValidationRequest(message);
            positionRequest.extra = clickFlag;
            registRequestListener(positionRequest);
            sendRequest(positionRequest, true);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Ignores null replies and replies that arrive after the fragment is detached; this also
        // skips the forward to responseListener below.
        if (response == null || !isAdded())
            return;
        if (request == positionRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, getActivity())) {
                RequestPacket requestPacket = RequestPacket.decode(message.payload);
                // A failed reply shows a toast and returns, which also skips the forward to
                // responseListener.
                if (!requestPacket.isSuccess()) {
                    CommonHelper.showToastAt(requestPacket, getActivity(), 0, Gravity.CENTER, 0, 0);
                    return;
                }
                // Picks the first row whose field "1415" equals "1", or row 0 if none does. With
                // three rows holding null, "0" and "1", row 2 is chosen. With zero rows,
                // selectedRow and the capital view keep their previous values.
                int rows = requestPacket.getRowCount();
                lastResponse = requestPacket;
                if (rows > 0) {
                    int selectedRowIndex;
                    String hasBj;
                    int selectIndex = 0;
                    for (selectedRowIndex = 0; selectedRowIndex < rows; selectedRowIndex++) {
                        hasBj = requestPacket.getString(selectedRowIndex, "1415");
                        if (hasBj != null && hasBj.equals("1")) {
                            selectIndex = selectedRowIndex;
                            break;
                        }
                    }
                    capitalViewLarge.setCapitalData(requestPacket, selectIndex);
                    selectedRow = selectIndex;
                }
                // Unboxes the flag queryPositions stored in extra; only a user-initiated query
                // shows a message or the popup.
                boolean clickFlag = (Boolean) request.getExtra();
                // With zero rows, the message shows only when the query came from a click.
                if (lastResponse == null || lastResponse.getRowCount() == 0) {
                    if (clickFlag) {
                        showMessage("");
                    }
                } else {
                    // Builds the popup once, with one label-and-value table row per column id; it
                    // is reused until onCreateView or show resets popWindow to null. columnNames
                    // must be at least as long as columnIds.
                    if (popWindow == null) {
                        // 创建PopWindow后,可以按ColumnIDs的顺序以RowIndex作为参数更新数据
                        String[][] popCategories = PriceFormat.getTableHeaders("12579");
                        columnNames = popCategories[0];
                        columnIds = popCategories[1];
                        columnCount = this.columnIds.length;
                        LinearLayout layout = (LinearLayout) (LayoutInflater.from(getActivity())).inflate(R.layout.fund_detail_popwin, null);
                        TableLayout tb = (TableLayout) layout.findViewById(R.id.auto_table);
                        TextView[] textViews = new TextView[columnCount];
                        TableRow[] tableRows = new TableRow[columnCount];
                        valueViews = new TextView[columnCount];
                        for (int i = 0; i < columnCount; ++i) {
                            tableRows[i] = new TableRow(getActivity());
                            tableRows[i].setGravity(Gravity.CENTER);
                            textViews[i] = new TextView(getActivity());
                            textViews[i].setTextColor(getResources().getColor(R.color.black));
                            textViews[i].setGravity(Gravity.LEFT);
                            textViews[i].setPadding(10, 5, 10, 5);
                            tableRows[i].addView(textViews[i]);
                            textViews[i].setText(columnNames[i]);
                            valueViews[i] = new TextView(getActivity());
                            valueViews[i].setTextColor(getResources().getColor(R.color.black));
                            valueViews[i].setGravity(Gravity.LEFT);
                            valueViews[i].setPadding(70, 5, 10, 5);
                            tableRows[i].addView(valueViews[i]);
                            valueViews[i].setText("--");
                            tb.addView(tableRows[i]);
                        }
                        popWindow = new SelfPopwindow(getActivity());
                        popWindow.setContentLayout(layout);
                        popWindow.tag = "";
                        popWindow.titleView.setText("");
                    }
                    // Fills each value from the selected row, formatted. Field "1028" also goes
                    // through currency formatting. Fields "1064", "2223" and "6099" are colored by
                    // sign: "12.5" turns red, "-3" turns bule_color, and zero or empty turns
                    // black. Empty values show as "--".
                    for (int i = 0; i < columnCount; i++) {
                        String content = lastResponse.getString(selectedRow, columnIds[i]);
                        content = Functions.formatValue(content);
                        if (columnIds[i].equals("1028"))
                            content = TradeManager.formatCurrency(content);
                        if (columnIds[i].equals("1064") || columnIds[i].equals("2223")
                                || columnIds[i].equals("6099")) {
                            TextView textView = valueViews[i];
                            if (!TextUtils.isEmpty(content) && Double.parseDouble(content) > 0)
                                textView.setTextColor(Color.RED);
                            else if (!TextUtils.isEmpty(content) && Double.parseDouble(content) < 0)
                                textView.setTextColor(getResources().getColor(R.color.bule_color));
                            else
                                textView.setTextColor(Color.BLACK);
                        }
                        if (content.equals(""))
                            content = "--";
                        valueViews[i].setText(content);
                    }

                    // The values are refreshed on every reply, but the popup opens only for a
                    // click-triggered query.
                    if (clickFlag) {
                        popWindow.showAt(rootView);
                    }
                }
            }
        }
        // Forwards every reply that passed the early returns; the listener must be a
        // RobotApplyLoader for this cast to succeed.
        if (null != responseListener) {
            ((RobotApplyLoader) responseListener).onResponse(request, response);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from a launched screen makes the login flow re-run its evaluation.
        if (resultCode == 2) {
            loginFlow.retryEvaluation();
        }
    }

    /**
     * Recomputes panel visibility and then, for a logged-in type-2 account with a created view,
     * clears cached data and re-queries without the popup.
     */
    @Override
    public void show() {
        super.show();
        refreshLoginView();
        refreshAccountView();
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (rootView != null && TradeManager.accountType == 2) {
            capitalViewLarge.clearValues();
            popWindow = null;
            CacheHolder.cache = null;
            queryPositions(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismisses an open popup so it does not outlive the paused screen.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TradeManager.isLoggedIn()
                || TradeManager.accountType != 2) {
            return;
        }
        // Re-queries only when visible, not on the first resume after onCreateView, and while the
        // idle logout task is not paused.
        if (!isHidden() && !isHiddenState && !firstShow && !IdleLogoutTask.getInstance(getActivity()).paused
                && TradeManager.isLoggedIn() && TradeManager.accountType == 2) {
            refreshAccountView();
            loginLayout.setVisibility(View.GONE);
            capitalViewLarge.setVisibility(View.VISIBLE);
            queryPositions(false);
        }

        // Registers as the idle timeout listener, so onTimeout can dismiss this fragment's
        // dialogs.
        IdleLogoutTask.getInstance(getActivity()).timeoutListener = this;

        if (TradeLogin.justLoggedIn && !isHidden()
                && !isHiddenState && TradeManager.accountType == 2) {
            TradeLogin.justLoggedIn = false;
        }

        firstShow = false;
        // Steps the pending-screen sequence when tips exist, no flow request is running and the
        // fragment is visible. When logged in with riskIndex -1, it sets signIndex to the number
        // of tip items and starts at screen 0. Otherwise, while riskIndex is below signIndex, it
        // reads the control value of the current item and decides how to move forward.
        if (TradeManager.accountType == 2 && (TradeLoginInfoScreen.hasTips() || !TextUtils.isEmpty(TradeLoginInfoScreen.tipText))) {
            if (!loginFlow.isRequesting && !isHiddenState)
                if (TradeManager.isLoggedIn() && HomeScreen.riskIndex == -1) {
                    HomeScreen.signIndex = TradeLoginInfoScreen.tipItems.length;
                    HomeScreen.riskIndex = 0;
                    loginFlow.showPendingScreen(getActivity(), HomeScreen.riskIndex, this);
                } else if (HomeScreen.riskIndex < HomeScreen.signIndex) {
                    String useControl = TradeLoginInfoScreen.tipItems[HomeScreen.riskIndex][1];
                    // Splits the item's first element on the 0x02 character; index 2 of the result
                    // is checked below.
                    String[] controlls = CommonHelper.splitByKey("", String.valueOf((char) 0x02), TradeLoginInfoScreen.tipItems[HomeScreen.riskIndex][0],
                            -1);
                    // A control value of "2" after signing leaves riskIndex unchanged, so the same
                    // screen is shown again. A value of "8" with third part "1" clears accounts,
                    // resets the session and restarts trading. Otherwise a pending loginChecking
                    // flag is consumed instead of advancing; for example, with riskIndex 1,
                    // signIndex 3 and no flag, screen 2 shows.
                    if (!useControl.equals("2") || !TradeLoginInfoScreen.hasSigned) {
                        if (useControl.equals("8") && controlls.length > 2 && controlls[2].trim().equals("1")) {
                            TradeManager.clearAccounts();
                            TradeLoginManager.getInstance().resetSession();
                            TradeManager.restartTrade(getActivity());
                            return;
                        }
                        if (HomeScreen.loginChecking) {
                            HomeScreen.loginChecking = false;
                        } else {
                            HomeScreen.riskIndex++;
                        }
                    }
                    loginFlow.showPendingScreen(getActivity(), HomeScreen.riskIndex, this);
                }
        }
        // Only for brand id 8617 and a changed password state, shows a non-cancelable dialog whose
        // confirm action goes to DialogConfirmListener.
        if (AppConfig.getBrandId() == 8617) {
            if (AuthenticationPass.passwordChanged != AuthenticationPass.stateDefault) {
                tradeDialog = new BaseDialog();
                tradeDialog.
                        setContent(" 您已经自动开通网上交易,请立即修改通讯密码,通讯密码原密码统一为888888 ");
                tradeDialog.setTitle("");
                tradeDialog.setHasTitle(true);
                tradeDialog.setCancelable(false);
                tradeDialog.setConfirmListener("", new DialogConfirmListener(this));
                tradeDialog.showSafely(getActivity());
            }
        }
    }

    /**
     * Called by the idle logout task registered in onResume; dismisses the flow dialog and the
     * password dialog if either exists.
     */
    @Override
    public void onTimeout() {
        if (loginFlow != null) loginFlow.dismissDialog();
        if (tradeDialog != null) tradeDialog.dismiss();
    }
}
