/*
 * Runs a stock search screen that uses its own on-screen keyboard instead of the system one. Typed
 * text goes out as a binary search packet, and an HTTP JSON search serves as a fallback. Each
 * reply is parsed into the one shared SearchStockVo, which SearchAdapter shows as a list. With
 * empty input, the list instead shows quotes for the browsed or self-selected stock codes. Every
 * reply enters handleResponse, which parses it by payload code and posts a message to
 * MessageHandler; the handler attaches or refreshes the adapter and sets ready. When one result
 * matches the typed text exactly, the screen can jump straight to a plate list or detail screen,
 * and each row can add or remove its stock from the self-selected lists.
 */
package app.stock.chart.detail;

import android.view.Gravity;
import android.util.TypedValue;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.ConfigStore;
import app.format.AppConfig;
import app.format.DensityUtil;
import app.format.StockNavigator;
import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.belsavan.sync.BelsaVanManager;
import app.trade.args.CommonHelper;
import app.ui.listeners.WizardKeyboardHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import com.google.gson.Gson;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SearchHuiSouStockVo;
import com.android.dazhihui.ui.model.stock.SearchStockVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.screen.AdvertBaseActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.FundStockChartScreen;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.ui.screen.stock.ScrectScreen;
import com.android.dazhihui.ui.screen.stock.ScrectScreen3;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import com.android.dazhihui.ui.widget.LabelMenu;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the response listener for every request it sends, since each one calls
 * setListener(this). handleResponse must therefore tell replies apart, by request identity for the
 * HTTP search and by payload code for packets. It also handles clicks for the cancel button and
 * the four keyboard title buttons.
 */
public class SearchStockFragment extends BaseStockPage implements View.OnClickListener {
    public View keyboardTitle;
    public TextView keyboardNumeral;
    public TextView keyboardLetter;
    public TextView keyboardChinese;
    public TextView keyboardSpeech;
    public ImageView keyboardClose;
    /**
     * Kept so that handleResponse can recognise the HTTP fallback reply by comparing request
     * references. Each new fallback search replaces it, so a reply to an older fallback request
     * falls through to the packet branch.
     */
    public MapRequest huiSouRequest;
    /**
     * Set in onCreateView and used only to size the speech icon's bounds.
     */
    public float densityScale;
    public int screenHeight;
    public SearchAdapter adapter;
    public boolean flag;
    /**
     * Read from the activity extra "type". Automatic navigation after a packet or fallback search
     * reply happens only while it is 0.
     */
    public int pageType;
    /**
     * Cleared while a packet reply is being parsed. MessageHandler sets it back to true after
     * handling any message, and openStockDetail sets it when it does not finish the activity.
     * Add-icon taps in the list are ignored while it is false.
     */
    public boolean ready;
    public MessageHandler messageHandler;
    public SelfSelectedStockManager selfStockManager;
    public View inputView;
    public View labelGroup;
    public TextView searchResultLabel;
    public TextView recentStockLabel;
    public EditText editText;
    public View searchInput;
    public View inputViewGroup;
    public WizardKeyboardHelper wizardKeyboardHelper;
    public ListView listView;
    public ImageView cancelButton;
    public LabelMenu labelMenu;
    public int iconTintColor;
    /**
     * Holds the trimmed, upper-cased text of the last search packet sent; for example, input " abc
     * " is stored as "ABC".
     */
    public String lastQuery = "";
    /**
     * Starts empty, and the cancel button resets it. Result rows are compared with its trimmed
     * form to decide whether to open a stock directly.
     */
    public CharSequence inputText = "";
    /**
     * Decides which quote list refreshSearch asks for when the input is empty: self-selected
     * stocks if true, browsed stocks otherwise.
     */
    public boolean showSelfStocks = false;
    /**
     * Read from the activity extra "searchType". When it is 0, the recent-stock label shows and an
     * exact match may auto-open. When it is non-zero, the label menu shows and auto-open is
     * skipped. When it is 1, the rows hide their add and delete icons.
     */
    public int searchType = 0;
    /**
     * Set by selfStockReceiver after a row's membership changes. While it is true, clearing the
     * input does not re-request the browse or self-stock list.
     */
    public boolean selfStockChanged = false;
    /**
     * Index of the row whose add or delete icon was last used, or -1 if none. selfStockReceiver
     * re-checks only this row.
     */
    public int selectedPosition = -1;
    /**
     * The one result object shared by every parse path and by the adapter. Each new search or
     * packet reply clears it and then refills it; the JSON paths only append to it.
     */
    public final SearchStockVo searchResult = new SearchStockVo();
    /**
     * Reset to 0 on each new search or packet reply, and raised by one for each message 4369 sent
     * by the scroll listener.
     */
    public int pageIndex = 0;
    /**
     * True while a search request is outstanding. Responses, timeouts and network errors clear it,
     * and while it is true the scroll listener will not trigger another page.
     */
    public boolean loading = false;
    /**
     * Created on first use and then reused, so later tips replace its content view instead of
     * building a new window.
     */
    public PopupWindow tipPopup = null;
    /**
     * Listens for the self-stock add/delete broadcast. The bounds checks guard against the list
     * having been cleared or refilled since the row was tapped. Only the row at selectedPosition
     * gets its isMineStock flag re-read from SelfSelectedStockManager, and then the list is
     * redrawn.
     */
    public final BroadcastReceiver selfStockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL") && SearchStockFragment.this.getActivity() != null && SearchStockFragment.this.selectedPosition >= 0 && SearchStockFragment.this.adapter != null && SearchStockFragment.this.adapter.items != null && SearchStockFragment.this.selectedPosition < SearchStockFragment.this.adapter.items.size()) {
                SearchStockFragment.this.adapter.items.get(SearchStockFragment.this.selectedPosition).isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(SearchStockFragment.this.adapter.items.get(SearchStockFragment.this.selectedPosition).ucode);
                SearchStockFragment.this.adapter.notifyDataSetChanged();
                SearchStockFragment.this.selfStockChanged = true;
            }
        }
    };

    /**
     * Static accessor that SearchAdapter.getView uses to pick the row theme.
     */
    public static LookFace getLookFace(SearchStockFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * Builds the one-time tip bubble and shows it above the Chinese keyboard button. The activity
     * must still be running and have a decor view, or nothing happens.
     */
    public static void showTipPopup(SearchStockFragment fragment) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && fragment.getActivity().getWindow().getDecorView() != null) {
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("SearchStockScreenNewFragment_MB", Context.MODE_PRIVATE);
            int i = sp.getInt("showCount", 0);
            // Raising the shared counter before showing means checkShowTip finds 1 next time, so
            // the tip appears once per install data.
            sp.edit().putInt("showCount", i + 1).commit();
            RelativeLayout relativeLayout = new RelativeLayout(fragment.getActivity());
            if (fragment.tipPopup == null) {
                fragment.tipPopup = new PopupWindow();
                CommonHelper.setPopupBackgroundColor(0, fragment.tipPopup);
                fragment.tipPopup.setFocusable(true);
                fragment.tipPopup.setOutsideTouchable(true);
            }
            int pandding_left = fragment.getResources().getDimensionPixelOffset(R.dimen.dip10);
            int padding_top = fragment.getResources().getDimensionPixelOffset(R.dimen.dip8);
            TextView tv = new TextView(fragment.getActivity());
            // The views get ids from their hash codes so that the arrow's layout rules can refer
            // to the text view.
            tv.setId(tv.hashCode());
            tv.setTextColor(-1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            tv.setText("想搜什么搜什么");
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pandding_left, padding_top, pandding_left, padding_top);
            tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
            relativeLayout.addView(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ImageView iv = new ImageView(fragment.getActivity());
            iv.setId(iv.hashCode());
            iv.setImageDrawable(fragment.getResources().getDrawable(R.drawable.icon_tip_arrow_down));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fragment.getResources().getDimensionPixelOffset(R.dimen.dip19), fragment.getResources().getDimensionPixelOffset(R.dimen.dip9));
            // In RelativeLayout, rule 3 is BELOW and rule 14 is CENTER_HORIZONTAL. They put the
            // arrow under the text box, centred, and the negative top margin of one dip makes the
            // arrow overlap the bubble's edge.
            lp.addRule(3, tv.getId());
            lp.addRule(14, tv.getId());
            lp.topMargin = -fragment.getResources().getDimensionPixelOffset(R.dimen.dip1);
            relativeLayout.addView(iv, lp);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The bubble is measured before showing because the popup's width and height are set
            // from its measured size.
            relativeLayout.measure(-2, -2);
            fragment.tipPopup.setHeight(relativeLayout.getMeasuredHeight());
            fragment.tipPopup.setWidth(relativeLayout.getMeasuredWidth());
            fragment.tipPopup.setContentView(relativeLayout);
            // The offsets move the bubble up from its default drop-down position under the anchor.
            // For example, with a button 80 px wide and 40 px high and a bubble 60 px high, x is
            // -40 and y is -(60 + 40) = -100, so the bubble sits above the button, shifted left by
            // half its width.
            fragment.tipPopup.showAsDropDown(fragment.keyboardChinese, -(fragment.keyboardChinese.getWidth() / 2), (-(relativeLayout.getMeasuredHeight() + fragment.keyboardChinese.getHeight())));
            fragment.tipPopup.update();
        }
    }

    /**
     * Shows the tip only when the stored counter is still 0, and does so after a further 300 ms.
     * Once showTipPopup has raised the counter to 1, later calls do nothing.
     */
    public static void checkShowTip(SearchStockFragment fragment) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            SharedPreferences sp = fragment.getActivity().getSharedPreferences("SearchStockScreenNewFragment_MB", Context.MODE_PRIVATE);
            int i = sp.getInt("showCount", 0);
            if (i < 1) {
                if (i == 0) {
                    fragment.keyboardChinese.postDelayed(new ShowTipRunnable(fragment), 300L);
                } else {
                    sp.edit().putInt("showCount", i + 1).commit();
                }
            }
        }
    }

    /**
     * Asks for quotes of every self-selected stock code. Under the extended protocol, the frame
     * uses code 2990 plus the same flag constant that handleResponse checks before reading a
     * record's extended status; otherwise it uses code 2955. The reply is parsed in the 2955/2990
     * branch of handleResponse.
     */
    public void requestSelfStocks() {
        PacketWriter frame;
        if (AppConfig.useExtendedProtocol()) {
            frame = CommonHelper.newPacketWriter(2990, 107, 536870912);
            frame.writeStrings(this.selfStockManager.getSelfStockCodeVector());
        } else {
            frame = CommonHelper.createFrame(2955, 107, 0);
            frame.writeStrings(this.selfStockManager.getSelfStockCodeVector());
        }
        ScreenRequest request = new ScreenRequest(frame);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Hides the custom keyboard before the page itself is hidden, so the keyboard is not left
     * showing over another page.
     */
    @Override
    public void beforeHidden() {
        this.wizardKeyboardHelper.hideKeyboard();
        super.beforeHidden();
    }

    /**
     * Recolours the input area, labels and label menu for the new theme. Ordinal 0 uses the black
     * resources and ordinal 1 the white ones; any other face changes nothing here. Nothing happens
     * until inputView has been inflated, because every view touched is looked up from it.
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face != null) {
            switch (face.ordinal()) {
                case 0:
                    if (this.inputView != null) {
                        this.inputView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_bg));
                        this.labelGroup.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                        this.recentStockLabel.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                        this.searchResultLabel.setTextColor(getResources().getColor(R.color.theme_black_market_list_label_name));
                        this.labelMenu.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_bg));
                        this.editText.setTextColor(getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                        this.labelMenu.applyTheme(face);
                        this.searchInput.setBackgroundColor(0);
                        this.inputViewGroup.setBackgroundResource(R.drawable.theme_black_search_input_bg);
                        return;
                    }
                    return;
                case 1:
                    if (this.inputView != null) {
                        this.inputView.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_bg));
                        this.labelGroup.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                        this.recentStockLabel.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                        this.searchResultLabel.setTextColor(getResources().getColor(R.color.theme_white_market_list_label_name));
                        this.labelMenu.setBackgroundResource(R.drawable.theme_white_market_label_bg);
                        this.editText.setTextColor(getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                        this.labelMenu.applyTheme(face);
                        this.searchInput.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_label_bg));
                        this.inputViewGroup.setBackgroundResource(R.drawable.theme_white_search_input_bg);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Parses a JSON search reply with Gson and appends its docs to searchResult without clearing
     * it first. Each item is marked as an HTTP item and has its self-stock flag checked. Unlike
     * the other parse paths, auto-open here ignores pageType and searchType, accepts one or two
     * rows, and finishes the activity after either kind of navigation. Any exception, including a
     * JSON syntax error, is caught and dropped, which leaves whatever was appended so far.
     */
    public void parseSearchJson(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                SearchStockVo searchStockVo = new Gson().fromJson(result, SearchStockVo.class);
                if (searchStockVo != null && searchStockVo.docs != null) {
                    this.searchResult.numFound = searchStockVo.numFound;
                    this.searchResult.query = searchStockVo.query;
                    for (SearchStockVo.SearchItem item : searchStockVo.docs) {
                        item.isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(item.ucode);
                        item.isHttpItem = true;
                        this.searchResult.docs.add(item);
                    }
                    // Message 1 makes MessageHandler attach the adapter on first use, or refresh
                    // it, and set ready.
                    Message msg = Message.obtain(this.messageHandler, 1);
                    this.messageHandler.sendMessage(msg);
                    if (((this.searchResult.docs.size() == 1 || this.searchResult.docs.size() == 2) && !TextUtils.isEmpty(this.searchResult.docs.get(0).ucode)) && !TextUtils.isEmpty(this.searchResult.docs.get(0).name) && (this.searchResult.docs.get(0).ucode.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).code.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).name.equals(this.inputText.toString().trim()))) {
                        Intent intent;
                        if (this.searchResult.docs.get(0).ucode.contains("BI")) {
                            MarketVo data = new MarketVo(this.searchResult.docs.get(0).name, false, false, -1);
                            Bundle bundle = new Bundle();
                            bundle.putString("code", this.searchResult.docs.get(0).ucode);
                            bundle.putParcelable("market_vo", data);
                            intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), PlateListScreen.class);
                            startActivity(intent);
                        } else {
                            if (this.searchResult.docs.get(0).isHttpItem && !(TextUtils.isEmpty(this.searchResult.docs.get(0).ucode) || TextUtils.isEmpty(this.searchResult.docs.get(0).name))) {
                                // For HTTP items, the code-to-name pair is saved under the key
                                // "keyboard_selfstock_name" before the detail screen opens.
                                ConfigStore.getInstance().saveValue("keyboard_selfstock_name", this.searchResult.docs.get(0).ucode, this.searchResult.docs.get(0).name);
                            }
                            this.openStockDetail(0);
                        }
                        getActivity().finish();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the screen for the result row at index. Nothing happens if the index is beyond the
     * results or the row has no ucode. A code containing "BI" goes to PlateListScreen, a code
     * starting with "OF" goes to FundStockChartScreen, and any other code goes through
     * StockNavigator with a one-element list.
     */
    public void openStockDetail(int index) {
        if (this.searchResult.docs.size() > index && !TextUtils.isEmpty(this.searchResult.docs.get(index).ucode)) {
            Vector<StockVo> list = new Vector<>();
            list.add(new StockVo(this.searchResult.docs.get(index).name, this.searchResult.docs.get(index).ucode, 1, this.searchResult.docs.get(index).isLong.booleanValue()));
            Bundle bundle = new Bundle();
            StockVo stock = list.get(0);
            String code = stock.getCode();
            if (code == null || !code.contains("BI")) {
                if (code == null || !code.startsWith("OF")) {
                    bundle.putParcelable("stock_vo", list.get(0));
                    StockNavigator.openStockDetail(getActivity(), list, 0, bundle);
                } else {
                    Intent intent = new Intent(getActivity(), FundStockChartScreen.class);
                    bundle.putString("code", code);
                    bundle.putString("name", stock.getName());
                    // A fund whose tag equals the MONEYFUND label string also gets is_currency set
                    // to true. All other fund tags leave that extra unset.
                    if (this.searchResult.docs.get(index).tag.equals(getResources().getString(R.string.MONEYFUND))) {
                        bundle.putBoolean("is_currency", true);
                    }
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            } else {
                MarketVo data = new MarketVo(stock.getName(), false, false, -1);
                bundle.putString("code", stock.getCode());
                bundle.putParcelable("market_vo", data);
                Intent intent2 = new Intent();
                intent2.putExtras(bundle);
                intent2.setClass(getActivity(), PlateListScreen.class);
                startActivity(intent2);
            }
            // For every product id except 8650 the search activity finishes after navigation. For
            // that id the search screen stays open and ready is set so that its rows accept taps
            // again.
            if (AppConfig.getProductId() != 8650) {
                getActivity().finish();
            } else {
                this.ready = true;
            }
        }
    }

    /**
     * Starts the HTTP fallback search only for keywords of at least three characters. For example,
     * "AB" sends nothing, while "ABC" sends a request with the keyword URL-encoded. loading is set
     * before sending, so scroll paging waits for the reply.
     */
    public void requestHuiSou(String keyword) {
        if (!TextUtils.isEmpty(keyword) && keyword.length() >= 3) {
            this.loading = true;
            this.huiSouRequest = new MapRequest();
            this.huiSouRequest.label = CommonHelper.concat("https://stocksearch.example/stock/query?q=", Uri.encode(keyword));
            this.huiSouRequest.setListener(this);
            NetworkManager.getInstance().sendRequest(this.huiSouRequest);
        }
    }

    /**
     * Single entry point for every reply. A null request is treated as a JSON search reply, the
     * saved fallback request as HuiSou JSON, and any Packet is decoded by its payload code. Each
     * packet reply first clears the results and resets pageIndex, so it replaces what was shown.
     * Codes 2955 and 2990 carry quote lists, 2943 and 3346 search matches, and 2939 a single
     * stock.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        this.loading = false;
        if (request == null) {
            try {
                BinaryResponse bytes = (BinaryResponse) response;
                this.parseSearchJson(new String(bytes.bytes));
            } catch (Exception e) {
            }
        } else if (request == this.huiSouRequest) {
            try {
                BinaryResponse binResponse = (BinaryResponse) response;
                this.parseHuiSouJson(new String(binResponse.bytes));
            } catch (Exception e) {
            }
        } else if (response instanceof Packet) {
            Packet.Payload payload = ((Packet) response).payload;
            // The adapter is told about the cleared list straight away, so old rows vanish even if
            // parsing then fails.
            this.searchResult.cleanList();
            if (this.adapter != null) {
                this.adapter.updateData(this.searchResult);
            }
            this.pageIndex = 0;
            byte[] bs = payload.data;
            int type = payload.code;
            if (bs != null) {
                // An empty 2939 payload means nothing was found. Message 572671044 redraws the
                // now-empty list.
                if (bs.length == 0 && type == 2939) {
                    // Kept false until MessageHandler handles the message posted below, so rows
                    // cannot be added to while the list is being rebuilt.
                    this.ready = false;
                    Message msg = Message.obtain(this.messageHandler, 572671044);
                    this.messageHandler.sendMessage(msg);
                } else {
                    this.ready = false;
                    PacketReader reader = new PacketReader(bs);
                    if (type == 2955 || type == 2990) {
                        try {
                            // Quote list layout: a skipped short, then a status field (an int for
                            // 2990, a short for 2955), another skipped short, then the record
                            // count as a short.
                            reader.readShort();
                            int status;
                            if (type == 2990) {
                                status = reader.readInt();
                            } else {
                                status = reader.readShort();
                            }
                            reader.readShort();
                            int columnCount = reader.readShort();
                            // The record count is stored in firstNumFound. The scroll listener
                            // compares it with the list size and numFound before paging.
                            this.searchResult.firstNumFound = columnCount;
                            for (int i = 0; i < columnCount; i++) {
                                SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                                item.ucode = reader.readString();
                                item.name = reader.readString();
                                // Each record holds ucode, name, a skipped byte, the type byte,
                                // six skipped ints and, when flagged, an extended status long.
                                // Reading every field in order keeps the reader aligned with the
                                // next record.
                                reader.readSignedByte();
                                int tag = reader.readSignedByte();
                                reader.readInt();
                                reader.readInt();
                                reader.readInt();
                                reader.readInt();
                                reader.readInt();
                                reader.readInt();
                                // The extended status is read only when the status field equals
                                // the flag constant that the extended request builders send.
                                // Otherwise the record has no trailing long, and reading one would
                                // shift every later field.
                                if (status == 536870912 && ((status >>> 29) & 1) != 0) {
                                    item.stockExtendedStatus = reader.readLong();
                                }
                                item.tag = getStockTypeLabel(tag, item.ucode, item.stockExtendedStatus);
                                item.isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(item.ucode);
                                item.code = Functions.getDisplayCode(item.ucode);
                                this.searchResult.docs.add(item);
                            }
                            Message msg = Message.obtain(this.messageHandler, 1);
                            this.messageHandler.sendMessage(msg);
                            reader.close();
                            // Returning here skips the shared fallback below, which would
                            // otherwise post message 2 after a good parse.
                            return;
                        } catch (Exception e) {
                        }
                    } else if (type == 2943 || type == 3346) {
                        try {
                            // A count of -1 means the server found no match. If the resource flag
                            // SUPPORT_HUI_SOU is on, that triggers the HTTP search for the trimmed
                            // input. With -1 the loop below runs zero times, and firstNumFound
                            // stays -1.
                            int columnCount = reader.readShort();
                            if (columnCount == -1 && DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_HUI_SOU)) {
                                requestHuiSou(this.inputText.toString().trim());
                            }
                            this.searchResult.firstNumFound = columnCount;
                            for (int i = 0; i < columnCount; i++) {
                                SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                                String ucode = reader.readString();
                                String name = reader.readString();
                                int tag = reader.readSignedByte();
                                // 3346 records add a byte, two ints and the extended status long
                                // after the type byte; 2943 records end at the type byte.
                                if (type == 3346) {
                                    reader.readSignedByte();
                                    reader.readInt();
                                    reader.readInt();
                                    item.stockExtendedStatus = reader.readLong();
                                }
                                item.ucode = ucode;
                                item.name = name;
                                item.code = Functions.getDisplayCode(ucode);
                                item.isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(item.ucode);
                                item.tag = getStockTypeLabel(tag, item.ucode, item.stockExtendedStatus);
                                this.searchResult.docs.add(item);
                            }
                            // Auto-open needs pageType 0 and exactly one row that matches the
                            // trimmed input by ucode, display code or name; searchType must also
                            // be 0. A reply that does not match or has several rows also sends
                            // 572671044. The list is first redrawn through message 1 in every
                            // case.
                            Message listMsg = Message.obtain(this.messageHandler, 1);
                            this.messageHandler.sendMessage(listMsg);
                            if (this.pageType == 0) {
                                if (this.searchResult.docs.size() == 1 && !TextUtils.isEmpty(this.searchResult.docs.get(0).ucode) && !TextUtils.isEmpty(this.searchResult.docs.get(0).name) && (this.searchResult.docs.get(0).ucode.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).code.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).name.equals(this.inputText.toString().trim()))) {
                                    if (this.searchType == 0) {
                                        if (this.searchResult.docs.get(0).ucode.contains("BI")) {
                                            MarketVo data = new MarketVo(this.searchResult.docs.get(0).name, false, false, -1);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("code", this.searchResult.docs.get(0).ucode);
                                            bundle.putParcelable("market_vo", data);
                                            Intent intent = new Intent();
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), PlateListScreen.class);
                                            startActivity(intent);
                                            // Only the plate-list branch finishes here.
                                            // openStockDetail decides for itself whether to
                                            // finish, based on the product id.
                                            getActivity().finish();
                                        } else {
                                            openStockDetail(0);
                                        }
                                    }
                                } else {
                                    Message msg = Message.obtain(this.messageHandler, 572671044);
                                    this.messageHandler.sendMessage(msg);
                                }
                            }
                            reader.close();
                            return;
                        } catch (Exception e) {
                        }
                    } else if (type == 2939) {
                        // A 2939 reply holds exactly one record: ucode, name, the type byte, a
                        // skipped byte and short, five skipped ints, then a flag byte. Only a flag
                        // of 1 makes the item long. firstNumFound is fixed at 1.
                        try {
                            SearchStockVo.SearchItem item = new SearchStockVo.SearchItem();
                            String ucode = reader.readString();
                            String name = reader.readString();
                            int tag = reader.readSignedByte();
                            reader.readSignedByte();
                            reader.readShort();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            int longFlag = reader.readSignedByte();
                            item.ucode = ucode;
                            item.name = name;
                            item.code = Functions.getDisplayCode(ucode);
                            // No extended status is read for this code, so 0 is passed and only
                            // the type byte and code prefix decide the label.
                            item.tag = getStockTypeLabel(tag, item.ucode, 0L);
                            item.isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(item.ucode);
                            item.isLong = longFlag == 1;
                            this.searchResult.docs.add(item);
                            this.searchResult.firstNumFound = 1;
                            Message msg = Message.obtain(this.messageHandler, 1);
                            this.messageHandler.sendMessage(msg);
                            if (this.pageType == 0) {
                                // Same auto-open rule as for search replies, except no size check
                                // is needed, because this reply always yields exactly one row.
                                if (!TextUtils.isEmpty(this.searchResult.docs.get(0).ucode) && !TextUtils.isEmpty(this.searchResult.docs.get(0).name) && (this.searchResult.docs.get(0).ucode.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).code.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).name.equals(this.inputText.toString().trim()))) {
                                    if (this.searchType == 0) {
                                        if (this.searchResult.docs.get(0).ucode.contains("BI")) {
                                            MarketVo data = new MarketVo(this.searchResult.docs.get(0).name, false, false, -1);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("code", this.searchResult.docs.get(0).ucode);
                                            bundle.putParcelable("market_vo", data);
                                            Intent intent = new Intent();
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(), PlateListScreen.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        } else {
                                            openStockDetail(0);
                                        }
                                    }
                                } else {
                                    Message msg1 = Message.obtain(this.messageHandler, 572671044);
                                    this.messageHandler.sendMessage(msg1);
                                }
                            }
                            reader.close();
                            return;
                        } catch (Exception e) {
                        }
                    }
                    // Unknown response type or parse failure
                    reader.close();
                    // Message 2 has no case of its own in MessageHandler, so its only effect is to
                    // set ready back to true.
                    Message msg = Message.obtain(this.messageHandler, 2);
                    this.messageHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Clears loading so that the scroll listener may request again. The results are left as they
     * were.
     */
    @Override
    public void handleTimeout(Requestable request) {
        this.loading = false;
    }

    /**
     * Same as a timeout: only loading is cleared.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        this.loading = false;
    }

    /**
     * The cancel button clears both the stored input and the field. The three keyboard buttons
     * switch WizardKeyboardHelper to show type 0, 1 or 2 and log a statistics event each. The
     * close button hides the custom keyboard.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.searchstock_cancel) {
            this.inputText = "";
            this.editText.setText("");
        } else if (viewId == R.id.keyboard_numeral) {
            Functions.statisticsUserAction("", 20364);
            this.wizardKeyboardHelper.setShowType(0);
        } else if (viewId == R.id.keyboard_letter) {
            Functions.statisticsUserAction("", 20365);
            this.wizardKeyboardHelper.setShowType(1);
        } else if (viewId == R.id.keyboard_chinese) {
            Functions.statisticsUserAction("", 20366);
            this.wizardKeyboardHelper.setShowType(2);
        } else if (viewId == R.id.keyboard_close) {
            this.wizardKeyboardHelper.hideKeyboard();
        }
    }

    /**
     * The custom keyboard is hidden whenever the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.wizardKeyboardHelper.hideKeyboard();
    }

    /**
     * Builds the screen. It registers the self-stock receiver (released in onDestroy), loads local
     * self stocks if none are in memory, and reads searchType and pageType from the intent. It
     * then wires the views and listeners, sends the first browse-stock request and applies the
     * current theme. The system soft keyboard is suppressed so that WizardKeyboardHelper's
     * keyboard is the only input.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inputView = inflater.inflate(R.layout.search_stock_screen_new_fragment, null);
        getActivity().registerReceiver(this.selfStockReceiver, new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));
        // Ensures that exitSelfStock checks during parsing see the saved self stocks even before
        // any list has been loaded this session.
        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
            SelfSelectedStockManager.getInstance().loadDataFromLocal();
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            this.searchType = extras.getInt("searchType");
            this.pageType = extras.getInt("type");
        }
        this.iconTintColor = getResources().getColor(R.color.theme_white_self_stock_label_name);
        this.selfStockManager = SelfSelectedStockManager.getInstance();
        this.densityScale = CommonHelper.divideOffsetFloat(getResources().getDisplayMetrics().density, 1.0f, 3.0f, 1.0f);
        if (this.inputView != null) {
            this.labelGroup = this.inputView.findViewById(R.id.label_group);
            this.labelMenu = (LabelMenu) this.inputView.findViewById(R.id.label_menu_view);
            this.searchResultLabel = (TextView) this.inputView.findViewById(R.id.label_search_result);
            AdvertView myAdvView = (AdvertView) this.inputView.findViewById(R.id.myAdvView);
            myAdvView.setColors(R.color.theme_advert_yellow, R.color.theme_advert_yellow, 0);
            myAdvView.setAdvCode(104);
            if (getActivity() != null && getActivity() instanceof AdvertBaseActivity) {
                ((AdvertBaseActivity) getActivity()).setAdvertListener(myAdvView);
            }
            this.editText = (EditText) this.inputView.findViewById(R.id.edit);
            this.searchInput = this.inputView.findViewById(R.id.searchstock_input);
            this.inputViewGroup = this.inputView.findViewById(R.id.input_viewgroup);
            this.recentStockLabel = (TextView) this.inputView.findViewById(R.id.label_recent_stock);
            // A searchType of 0 shows the recent-stock label, and any other value shows the label
            // menu. refreshSearch restores the same choice when the input is cleared.
            if (this.searchType != 0) {
                this.recentStockLabel.setVisibility(View.GONE);
                this.labelMenu.setVisibility(View.VISIBLE);
            } else {
                this.recentStockLabel.setVisibility(View.VISIBLE);
                this.labelMenu.setVisibility(View.GONE);
            }
            this.keyboardTitle = this.inputView.findViewById(R.id.keyboard_title);
            this.keyboardNumeral = (TextView) this.inputView.findViewById(R.id.keyboard_numeral);
            this.keyboardLetter = (TextView) this.inputView.findViewById(R.id.keyboard_letter);
            this.keyboardChinese = (TextView) this.inputView.findViewById(R.id.keyboard_chinese);
            this.keyboardClose = (ImageView) this.inputView.findViewById(R.id.keyboard_close);
            this.keyboardSpeech = (TextView) this.inputView.findViewById(R.id.keyboard_speech);
            Drawable drawable = getResources().getDrawable(R.drawable.speech_img);
            // Compound drawables need explicit bounds. With densityScale 2.0 the bounds become (5,
            // 0, 40, 64); that is, 20 × 2 = 40 wide and 32 × 2 = 64 high.
            drawable.setBounds(5, 0, (int) (20.0f * this.densityScale), (int) (this.densityScale * 32.0f));
            this.keyboardSpeech.setCompoundDrawables(drawable, null, null, null);
            // The window is told to keep the soft input hidden. Then
            // setShowSoftInputOnFocus(false) is called through reflection, so focusing the field
            // does not raise the system keyboard. Any reflection failure is ignored, and the
            // window mode still applies.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this.editText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
            }
            this.wizardKeyboardHelper = new WizardKeyboardHelper(getActivity(), getActivity(), this.editText, this.inputView);
            wizardKeyboardHelper.callback = new LoginHost(SearchStockFragment.this);
            this.listView = (ListView) this.inputView.findViewById(R.id.searchstock_listview);
            this.cancelButton = (ImageView) this.inputView.findViewById(R.id.searchstock_cancel);
            this.cancelButton.setVisibility(View.GONE);
        }
        this.screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        this.editText.setOnTouchListener(new FocusTouchListener(this));
        this.cancelButton.setOnClickListener(this);
        this.editText.addTextChangedListener(new SearchTextWatcher(this));
        this.listView.setOnItemClickListener(new PlateItemClickListener(this));
        this.listView.setOnTouchListener(new ListTouchListener(this));
        this.listView.setOnScrollListener(new SearchScrollListener());
        // Fills the empty-input list with browsed-stock quotes as soon as the view exists.
        requestBrowseStocks();
        Functions.statisticsUserAction("", 1178);
        // The handler is bound to the looper of the thread running onCreateView, and every parse
        // path posts its list updates through it.
        this.messageHandler = new MessageHandler(Looper.myLooper());
        this.labelMenu.setOnChangeListener(new LabelMenuListener(this));
        this.keyboardNumeral.setOnClickListener(this);
        this.keyboardLetter.setOnClickListener(this);
        this.keyboardChinese.setOnClickListener(this);
        this.keyboardClose.setOnClickListener(this);
        this.keyboardTitle.addOnLayoutChangeListener(new KeyboardLayoutChangeListener(this));
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        this.keyboardSpeech.setVisibility(View.GONE);
        // The tip check runs after 500 ms, and checkShowTip waits a further 300 ms. So on a first
        // run the tip appears about 800 ms after the view is created, once the keyboard button has
        // been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchStockFragment.checkShowTip(SearchStockFragment.this);
            }
        }, 500L);
        changeLookFace(this.mLookFace);
        return this.inputView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(this.selfStockReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-applies the keyboard's current show type, so the keyboard that was showing comes back
     * when the page is shown again.
     */
    @Override
    public void show() {
        super.show();
        if (this.wizardKeyboardHelper != null) {
            this.wizardKeyboardHelper.setShowType(this.wizardKeyboardHelper.showType);
        }
    }

    /** The keyboard's confirm key: the keyboard goes away and the typed text is searched. */
    public void login() {
        if (this.wizardKeyboardHelper != null) {
            this.wizardKeyboardHelper.hideKeyboard();
        }
        refreshSearch();
    }

    /**
     * Starts a new search from inputText. It first clears the shared results and resets paging.
     * Non-empty input switches the labels to search-result mode and sends the search packet, code
     * 3346 under the extended protocol and 2943 otherwise, carrying the trimmed upper-cased text.
     * Empty input restores the recent-stock or label-menu view and re-requests the quote list,
     * unless a self-stock change was recorded.
     */
    public void refreshSearch() {
        this.searchResult.cleanList();
        if (this.adapter != null) {
            this.adapter.updateData(this.searchResult);
        }
        this.pageIndex = 0;
        if (this.inputText.length() > 0) {
            this.labelMenu.setVisibility(View.GONE);
            this.recentStockLabel.setVisibility(View.GONE);
            this.searchResultLabel.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            // Hidden input codes open the secret screens
            if (this.inputText.toString().equalsIgnoreCase("max911")) {
                ((BaseActivity) getActivity()).startActivity(ScrectScreen.class);
            } else if (this.inputText.toString().equalsIgnoreCase("shsj66")) {
                ((BaseActivity) getActivity()).startActivity(ScrectScreen3.class);
            } else {
                String code = this.inputText.toString().trim();
                this.loading = true;
                int Action_ID = AppConfig.useExtendedProtocol() ? 3346 : 2943;
                PacketWriter work = new PacketWriter(Action_ID);
                this.lastQuery = code.toUpperCase();
                work.writeString(this.lastQuery);
                ScreenRequest thsRequest = new ScreenRequest(work);
                thsRequest.setListener(this);
                NetworkManager.getInstance().sendRequest(thsRequest);
            }
        } else {
            // Runs only when no self-stock change is pending and at least one of the two labels is
            // not showing. For example, after a search both are hidden, so clearing the input
            // restores the label and requests the list again.
            if (!this.selfStockChanged && (!this.labelMenu.isShown() || !this.recentStockLabel.isShown())) {
                if (this.searchType == 0) {
                    this.recentStockLabel.setVisibility(View.VISIBLE);
                } else {
                    this.labelMenu.setVisibility(View.VISIBLE);
                }
                this.searchResultLabel.setVisibility(View.GONE);
                if (this.showSelfStocks) {
                    requestSelfStocks();
                } else {
                    requestBrowseStocks();
                }
            }
            if (this.cancelButton.getVisibility() == View.VISIBLE) {
                this.cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as requestSelfStocks, except that the frame carries the browsed-stock codes and a
     * different second argument. Its reply goes through the same 2955/2990 branch.
     */
    public void requestBrowseStocks() {
        PacketWriter frame;
        if (AppConfig.useExtendedProtocol()) {
            frame = CommonHelper.newPacketWriter(2990, 106, 536870912);
            frame.writeStrings(this.selfStockManager.getBrowseStockCodeVector());
        } else {
            frame = CommonHelper.createFrame(2955, 106, 0);
            frame.writeStrings(this.selfStockManager.getBrowseStockCodeVector());
        }
        ScreenRequest request = new ScreenRequest(frame);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Maps a record's type byte and code to a short label. A nonzero result from
     * Functions.isBjStock on the extended status wins first. Kinds 0/1 and 16 then depend on the
     * code's prefix; for example, kind 0 with "SZ..." gives the shenA label, while kind 16 with
     * "HK..." gives "" because only four prefixes are listed for it. Kinds 10 and 11 return fixed
     * text. Kind 4, kinds not listed and unmatched prefixes all give "", which hides the type
     * label in the row.
     */
    public final String getStockTypeLabel(int kind, String code, long extendedStatus) {
        if (Functions.isBjStock(extendedStatus)) {
            return getResources().getString(R.string.bjs);
        }
        int labelId = 0;
        switch (kind) {
            case 0:
            case 1:
                if (!TextUtils.isEmpty(code)) {
                    if (code.startsWith("SH")) {
                        labelId = R.string.huA;
                    } else if (code.startsWith("SZ")) {
                        labelId = R.string.shenA;
                    } else if (code.startsWith("BX")) {
                        labelId = R.string.shangH;
                    } else if (code.startsWith("ZH")) {
                        labelId = R.string.shenH;
                    } else if (code.startsWith("HK")) {
                        labelId = R.string.ganggu;
                    } else if (code.startsWith("HH")) {
                        labelId = R.string.hugangtong;
                    } else if (code.startsWith("NS") || code.startsWith("NY")) {
                        labelId = R.string.meigu;
                    } else if (code.startsWith("HZ")) {
                        labelId = R.string.shengangtong;
                    } else if (code.startsWith("SO")) {
                        labelId = R.string.xinsanban;
                    } else if (code.startsWith("BI")) {
                        labelId = R.string.bankuai;
                    } else if (code.startsWith("LS")) {
                        labelId = R.string.yinggu;
                    } else if (code.startsWith("LT")) {
                        labelId = R.string.gdr;
                    } else if (code.startsWith("IX")) {
                        labelId = R.string.zhishu;
                    } else if (code.startsWith("BJ")) {
                        labelId = R.string.bjs;
                    }
                }
                break;
            case 2:
                labelId = R.string.jijin;
                break;
            case 3:
                labelId = R.string.zhaiquan;
                break;
            case 4:
                break;
            case 5:
                labelId = R.string.xzq;
                break;
            case 6:
                labelId = R.string.waihui;
                break;
            case 7:
                labelId = R.string.qihuo;
                break;
            case 8:
                labelId = R.string.qizhi;
                break;
            case 9:
                labelId = R.string.rgz;
                break;
            case 10:
                return "ETF";
            case 11:
                return "LOF";
            case 12:
                labelId = R.string.zhuanzhai;
                break;
            case 13:
                labelId = R.string.xintuo;
                break;
            case 14:
                labelId = R.string.quanzheng;
                break;
            case 15:
                labelId = R.string.huigou;
                break;
            case 16:
                if (!TextUtils.isEmpty(code)) {
                    if (code.startsWith("SH")) {
                        labelId = R.string.huB;
                    } else if (code.startsWith("SZ")) {
                        labelId = R.string.shenB;
                    } else if (code.startsWith("BX")) {
                        labelId = R.string.shangH;
                    } else if (code.startsWith("ZH")) {
                        labelId = R.string.shenH;
                    }
                }
                break;
            case 17:
                labelId = R.string.shangpin;
                break;
            case 19:
                labelId = R.string.STOCKFUND;
                break;
            case 20:
                labelId = R.string.BONDFUND;
                break;
            case 21:
                labelId = R.string.HYBRIDFUND;
                break;
            case 22:
                labelId = R.string.CPTPSVFUND;
                break;
            case 23:
                labelId = R.string.MONEYFUND;
                break;
            case 42:
                labelId = R.string.REITs;
                break;
            default:
                break;
        }
        // 0 means no label was chosen, because generated resource ids are never 0.
        if (labelId == 0) {
            return "";
        }
        return getResources().getString(labelId);
    }

    /**
     * Converts the HuiSou JSON reply into search items and appends them to searchResult. Symbol
     * becomes ucode, Name becomes name, Code becomes the display code and Category becomes the
     * tag. The Found value replaces firstNumFound even when there are no docs. Auto-open follows
     * the same pageType, single-row and searchType rules as the packet search path. Any exception
     * is dropped.
     */
    public void parseHuiSouJson(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                SearchHuiSouStockVo searchStockVo = new Gson().fromJson(result, SearchHuiSouStockVo.class);
                if (searchStockVo != null && searchStockVo.Data != null) {
                    this.searchResult.firstNumFound = searchStockVo.Data.Found;
                    if (!(searchStockVo.Data.Docs == null || searchStockVo.Data.Docs.size() <= 0)) {
                        List<SearchStockVo.SearchItem> searchItemList = new ArrayList<>();
                        for (int i = 0; i < searchStockVo.Data.Docs.size(); i++) {
                            SearchStockVo.SearchItem searchItem = new SearchStockVo.SearchItem();
                            SearchHuiSouStockVo.SearchStockData.StockData stockData = searchStockVo.Data.Docs.get(i);
                            searchItem.ucode = stockData.Symbol;
                            searchItem.name = stockData.Name;
                            searchItem.code = Functions.getDisplayCode(stockData.Code);
                            searchItem.isMineStock = SelfSelectedStockManager.getInstance().exitSelfStock(searchItem.ucode);
                            searchItem.tag = stockData.Category;
                            searchItemList.add(searchItem);
                        }
                        this.searchResult.docs.addAll(searchItemList);
                    }
                    Message listMsg = Message.obtain(this.messageHandler, 1);
                    this.messageHandler.sendMessage(listMsg);
                    if (this.pageType == 0) {
                        if (this.searchResult.docs.size() == 1 && !TextUtils.isEmpty(this.searchResult.docs.get(0).ucode) && !TextUtils.isEmpty(this.searchResult.docs.get(0).name) && (this.searchResult.docs.get(0).ucode.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).code.equals(this.inputText.toString().trim()) || this.searchResult.docs.get(0).name.equals(this.inputText.toString().trim()))) {
                            if (this.searchType == 0) {
                                if (this.searchResult.docs.get(0).ucode.contains("BI")) {
                                    MarketVo data = new MarketVo(this.searchResult.docs.get(0).name, false, false, -1);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", this.searchResult.docs.get(0).ucode);
                                    bundle.putParcelable("market_vo", data);
                                    Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    intent.setClass(getActivity(), PlateListScreen.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    this.openStockDetail(0);
                                }
                            }
                        } else {
                            Message m = Message.obtain(this.messageHandler, 572671044);
                            this.messageHandler.sendMessage(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Paging trigger. It fires once the last row is visible, nothing is loading, and the list size
     * minus firstNumFound differs from numFound. For example, with 20 rows, firstNumFound 20 and
     * numFound 0, the difference is 0, so no page is asked for. When it does fire, a background
     * thread waits 500 ms and then sends message 4369.
     */
    public final class SearchScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (SearchStockFragment.this.listView.getLastVisiblePosition() + 1 == totalItemCount && !SearchStockFragment.this.loading && SearchStockFragment.this.searchResult != null && SearchStockFragment.this.searchResult.docs.size() - SearchStockFragment.this.searchResult.firstNumFound != SearchStockFragment.this.searchResult.numFound) {
                SearchStockFragment.this.loading = true;
                if (totalItemCount > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                            }
                            SearchStockFragment.this.messageHandler.sendEmptyMessage(4369);
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Shows the rows of a SearchStockVo. The adapter keeps a reference to the docs list itself,
     * not a copy, so rows added to searchResult.docs appear once the adapter is notified.
     */
    public class SearchAdapter extends BaseAdapter {
        public List<SearchStockVo.SearchItem> items;

        public SearchAdapter(SearchStockVo s) {
            this.items = s.docs;
        }

        public void updateData(SearchStockVo s) {
            this.items = s.docs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        /**
         * Reuses row views through ViewHolder and re-applies the theme on every bind, because a
         * recycled view may still carry the other theme's colours. The type label is made
         * INVISIBLE rather than GONE when empty, so its space is kept. Click listeners are rebuilt
         * on each bind so that they capture the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageview;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchStockFragment.this.getContext()).inflate(R.layout.search_stock_list_item, null);
                holder = new ViewHolder();
                holder.codeView = (TextView) convertView.findViewById(R.id.searchListStockCode);
                holder.nameView = (TextView) convertView.findViewById(R.id.searchListStockName);
                holder.addedView = (TextView) convertView.findViewById(R.id.searchListAdded);
                holder.addIconView = (ImageView) convertView.findViewById(R.id.searchListAddIcon);
                holder.delIconView = (ImageView) convertView.findViewById(R.id.searchListDelIcon);
                holder.searchIconView = (ImageView) convertView.findViewById(R.id.searchSouRightIcon);
                holder.typeView = (TextView) convertView.findViewById(R.id.stockType);
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.right_add_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (SearchStockFragment.getLookFace(SearchStockFragment.this) == LookFace.WHITE) {
                convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
                holder.codeView.setTextColor(SearchStockFragment.this.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                holder.nameView.setTextColor(SearchStockFragment.this.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
                holder.typeView.setTextColor(-10066330);
                holder.typeView.setBackgroundColor(-1184271);
                imageview = holder.addIconView;
                Context context = SearchStockFragment.this.getContext();
                int i = SearchStockFragment.this.iconTintColor;
                imageview.setImageDrawable(DensityUtil.tintDrawable(context, R.drawable.search_add_stock, i));
                imageview = holder.delIconView;
                context = SearchStockFragment.this.getContext();
                i = SearchStockFragment.this.iconTintColor;
                imageview.setImageDrawable(DensityUtil.tintDrawable(context, R.drawable.search_delete_stock, i));
                imageview = holder.searchIconView;
                context = SearchStockFragment.this.getContext();
                i = SearchStockFragment.this.iconTintColor;
                imageview.setImageDrawable(DensityUtil.tintDrawable(context, R.drawable.search_right_sou, i));
            } else {
                convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
                holder.codeView.setTextColor(SearchStockFragment.this.getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                holder.nameView.setTextColor(SearchStockFragment.this.getResources().getColor(R.color.theme_black_market_list_item_stock_name));
                holder.typeView.setTextColor(-1);
                holder.typeView.setBackgroundColor(-13616832);
                holder.addIconView.setImageDrawable(DensityUtil.loadDrawable(SearchStockFragment.this.getContext(), R.drawable.search_add_stock));
                holder.delIconView.setImageDrawable(DensityUtil.loadDrawable(SearchStockFragment.this.getContext(), R.drawable.search_delete_stock));
                holder.searchIconView.setImageDrawable(DensityUtil.loadDrawable(SearchStockFragment.this.getContext(), R.drawable.search_right_sou));
            }
            holder.codeView.setText(this.items.get(position).code);
            holder.nameView.setText(this.items.get(position).name);
            if (TextUtils.isEmpty(this.items.get(position).tag)) {
                holder.typeView.setVisibility(View.INVISIBLE);
            } else {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(this.items.get(position).tag);
            }
            // The right-hand search icon shows only for rows whose tag is exactly "搜".
            if (TextUtils.isEmpty(this.items.get(position).tag) || !this.items.get(position).tag.equals("搜")) {
                holder.searchIconView.setVisibility(View.GONE);
            } else {
                holder.searchIconView.setVisibility(View.VISIBLE);
            }
            // Rows without a ucode, and every row when searchType is 1, show no add, delete or
            // added marker. All other rows show either the add icon or the delete icon with the
            // added text, according to isMineStock.
            if (TextUtils.isEmpty(this.items.get(position).ucode)) {
                holder.addIconView.setVisibility(View.GONE);
                holder.delIconView.setVisibility(View.GONE);
                holder.addedView.setVisibility(View.GONE);
            } else if (SearchStockFragment.this.searchType == 1) {
                holder.addIconView.setVisibility(View.GONE);
                holder.delIconView.setVisibility(View.GONE);
                holder.addedView.setVisibility(View.GONE);
            } else {
                if (this.items.get(position).isMineStock) {
                    holder.addIconView.setVisibility(View.GONE);
                    holder.delIconView.setVisibility(View.VISIBLE);
                    holder.addedView.setVisibility(View.VISIBLE);
                    holder.addedView.setText(SearchStockFragment.this.getString(R.string.alreadyadd));
                } else {
                    holder.addIconView.setVisibility(View.VISIBLE);
                    holder.delIconView.setVisibility(View.GONE);
                    holder.addedView.setVisibility(View.GONE);
                }
                holder.addIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored until MessageHandler has marked the list ready. The
                        // position check covers a list that shrank after this row was bound.
                        if (!SearchStockFragment.this.ready) {
                            return;
                        }
                        if (position >= SearchAdapter.this.items.size()) {
                            return;
                        }
                        // Without self groups, adding is allowed only below 100 self stocks. For
                        // example, at 99 the stock is added, but at 100 the else-branch opens
                        // TipActivity with type 32. With self groups enabled, the count is not
                        // checked here.
                        if (!TextUtils.isEmpty(SearchAdapter.this.items.get(position).ucode) && (AppConfig.isBelsaVanEnabled() || SearchStockFragment.this.selfStockManager.getSelfStockVectorSize() < 100)) {
                            if (SearchAdapter.this.items.get(position).isHttpItem && !(TextUtils.isEmpty(SearchAdapter.this.items.get(position).ucode) || TextUtils.isEmpty(SearchAdapter.this.items.get(position).name))) {
                                ConfigStore.getInstance().saveValue("keyboard_selfstock_name", SearchAdapter.this.items.get(position).ucode, SearchAdapter.this.items.get(position).name);
                            }
                            // Recorded so that selfStockReceiver knows which row to re-check once
                            // the add broadcast arrives.
                            SearchStockFragment.this.selectedPosition = position;
                            // With self groups on, a single group gets the stock directly unless
                            // it is full. With several groups, BelsaVanStockManage is opened
                            // instead.
                            if (AppConfig.isBelsaVanEnabled()) {
                                if (BelsaVanManager.SingletonHolder.INSTANCE.isSingleGroup()) {
                                    if (BelsaVanManager.SingletonHolder.INSTANCE.isGroupFull()) {
                                        SearchStockFragment.this.showShortToast(R.string.self_group_first_max_tip);
                                    } else {
                                        BelsaVanManager.SingletonHolder.INSTANCE.addStock(SearchAdapter.this.items.get(position).ucode, SearchAdapter.this.items.get(position).name);
                                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                                        app.format.PriceFormat.showToast(SearchStockFragment.this.getContext(), "添加自选股成功!");
                                    }
                                } else {
                                    BelsaVanStockManage.start(SearchStockFragment.this.getContext(), SearchAdapter.this.items.get(position).ucode, SearchAdapter.this.items.get(position).name);
                                }
                            } else {
                                SelfSelectedStockManager.getInstance().addSelfStock(SearchAdapter.this.items.get(position).ucode, SearchAdapter.this.items.get(position).name);
                                // The success toast and broadcast happen only if the manager
                                // actually holds the stock after the add.
                                if (SelfSelectedStockManager.getInstance().exitSelfStock(SearchAdapter.this.items.get(position).ucode)) {
                                    app.format.PriceFormat.showToast(SearchStockFragment.this.getContext(), "添加自选股成功!");
                                    SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                                }
                            }
                        } else if (SearchStockFragment.this.selfStockManager.getSelfStockVectorSize() >= 100) {
                            final Bundle bd = CommonHelper.intBundle("type", 32);
                            Intent intent = new Intent();
                            intent.putExtras(bd);
                            intent.setClass(SearchStockFragment.this.getContext(), TipActivity.class);
                            SearchStockFragment.this.startActivity(intent);
                        }
                    }
                });
                // Mirrors add: a single self group removes the stock directly, while several
                // groups open BelsaVanStockManage.
                holder.delIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConfig.isBelsaVanEnabled()) {
                            if (BelsaVanManager.SingletonHolder.INSTANCE.isSingleGroup()) {
                                BelsaVanManager.SingletonHolder.INSTANCE.removeStock(SearchAdapter.this.items.get(position).ucode);
                                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                                app.format.PriceFormat.showToast(SearchStockFragment.this.getContext(), "删除自选股成功!");
                            } else {
                                BelsaVanStockManage.start(SearchStockFragment.this.getContext(), SearchAdapter.this.items.get(position).ucode, SearchAdapter.this.items.get(position).name);
                            }
                        } else {
                            SelfSelectedStockManager.getInstance().removeSelfStock(SearchAdapter.this.items.get(position).ucode);
                            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                            app.format.PriceFormat.showToast(SearchStockFragment.this.getContext(), "删除自选股成功!");
                        }
                        SearchStockFragment.this.selectedPosition = position;
                    }
                });
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        public class ViewHolder {
            public TextView codeView;
            public TextView nameView;
            public TextView addedView;
            public ImageView addIconView;
            public ImageView delIconView;
            public ImageView searchIconView;
            public TextView typeView;
        }
    }

    /**
     * Runs list updates posted by the parse paths and the scroll listener. Messages 1 and
     * 572671044 both attach the adapter on first use or refresh it, 4369 advances pageIndex, and
     * 286335522 reruns refreshSearch.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (SearchStockFragment.this.adapter == null) {
                        SearchStockFragment.this.adapter = new SearchAdapter(SearchStockFragment.this.searchResult);
                        SearchStockFragment.this.listView.setAdapter(SearchStockFragment.this.adapter);
                    } else {
                        SearchStockFragment.this.adapter.updateData(SearchStockFragment.this.searchResult);
                    }
                    break;
                case 4369:
                    SearchStockFragment.this.pageIndex = SearchStockFragment.this.pageIndex + 1;
                    break;
                case 286335522:
                    SearchStockFragment.this.refreshSearch();
                    break;
                case 572671044:
                    if (SearchStockFragment.this.adapter == null) {
                        SearchStockFragment.this.adapter = new SearchAdapter(SearchStockFragment.this.searchResult);
                        SearchStockFragment.this.listView.setAdapter(SearchStockFragment.this.adapter);
                    } else {
                        SearchStockFragment.this.adapter.updateData(SearchStockFragment.this.searchResult);
                    }
                    break;
                default:
                    break;
            }
            // Every message, including unknown ones such as 2, ends by setting ready. That is what
            // re-enables row taps after a packet reply cleared the flag.
            SearchStockFragment.this.ready = true;
        }
    }
}
