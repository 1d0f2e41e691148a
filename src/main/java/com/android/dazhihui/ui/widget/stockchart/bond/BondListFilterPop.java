/*
 * A popup of bond list filters. When shown, it sends a 3361 request and shows a loading dialog
 * until the response, a timeout or an error arrives. On response, the parsed filter groups get
 * their selection restored from a saved JSON map keyed by choose type, or, with nothing saved,
 * items titled 全部 are selected, and the groups are handed to the adapter. Commit gathers every
 * selected item into chooseList, saves it as JSON, notifies the listener and closes the popup.
 * Reset stores an empty value, notifies the listener and closes.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.core.base.format.JsonUtil;
import app.format.PreferenceStore;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3361;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondListFilterPopAdapter;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BondListFilterPop extends PopupWindow implements RequestListener{
    public static final String TAG = "BondListFilterPop==>";
    /**
     * 本地存储筛选结果的key
     */
    public static final String BOND_CHOOSE_RESULT_KEY = "BOND_CHOOSE_RESULT_KEY";
    public final View mRootView;
    public final LinearLayout llRoot;
    public TextView btnCommit; //完成
    public TextView btnReset; //重置
    public BaseActivity baseActivity;
    public OnChooseListener onChooseListener;
    //筛选结果
    public Map<Integer, BondFilterItem> chooseList = new HashMap<>();
    public final BondListFilterPopAdapter bondListFilterPopAdapter;

    /**
     * The activity is cast to BaseActivity, so any other Activity throws ClassCastException. The
     * height is 80% of the display height, truncated: 2340 px gives 1872. The reset button's
     * colours are fixed from the theme at construction.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public BondListFilterPop(Activity activity) {
        super(activity);
        baseActivity = (BaseActivity) activity;
        double popupHeight = activity.getWindowManager().getDefaultDisplay().getHeight() * 0.8;
        setHeight((int) popupHeight);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        setBackgroundDrawable(dw);
        mRootView =  LayoutInflater.from(activity).inflate(R.layout.dialog_bond_list_filter, null, false);
        setContentView(mRootView);

        llRoot = mRootView.findViewById(R.id.ll_root);
        btnCommit = mRootView.findViewById(R.id.tv_confirm);
        btnReset = mRootView.findViewById(R.id.tv_reset);

        btnReset.setTextColor(baseActivity.getResources().getColor(AppSettings2.getAppContext().lookFace == LookFace.BLACK
                ? R.color.white : R.color.text_color));
        btnReset.setBackground(baseActivity.getResources().getDrawable(
                AppSettings2.getAppContext().lookFace == LookFace.BLACK ?
                        R.drawable.shape_bond_list_filter_content_unsel_bg_black :
                        R.drawable.bond_list_filter_dialog_bottom_left_tab_bg_white));

        RecyclerView rvFilter = mRootView.findViewById(R.id.refresh_list);
        rvFilter.setLayoutManager(new LinearLayoutManager(activity));
        bondListFilterPopAdapter = new BondListFilterPopAdapter(activity);
        rvFilter.setAdapter(bondListFilterPopAdapter);
        initLookFace();
        // chooseList is rebuilt from scratch on every commit, by walking each group's item list
        // and skipping groups with none.
        btnCommit.setOnClickListener(v -> {
            // 确认
            chooseList.clear();
            List<BondFilterItem> allData = bondListFilterPopAdapter.getData();
            for (int i = 0, size = allData.size(); i < size; i++) {
                List<BondFilterItem> itemList = allData.get(i).getItemList();
                if (itemList != null){
                    for (int j = 0, Size = itemList.size(); j < Size; j++) {
                        if (itemList.get(j).isSelected()){
                            chooseList.put(itemList.get(j).getChooseType(),itemList.get(j));
                        }
                    }
                }
            }
            // Without a listener, the map is rebuilt but nothing is saved, nobody is notified and
            // the popup stays open.
            if(onChooseListener != null) {
                //把筛选数据存到本地
                String chooseJson = "";
                try {
                    chooseJson = JsonUtil.getInstance().toJson(chooseList);
                } catch (Exception e) {
                    // an empty value is stored when serialization fails
                }
                // When serialization fails an empty string is stored, which setData later treats
                // as nothing saved.
                PreferenceStore.getInstance(baseActivity).putString2(BOND_CHOOSE_RESULT_KEY, chooseJson);
                onChooseListener.onCommit(chooseList);
                dismiss();
            }
        });
        // Clearing the stored JSON makes the next setData fall back to the 全部 defaults.
        btnReset.setOnClickListener(v -> {
            PreferenceStore.getInstance(baseActivity).putString2(BOND_CHOOSE_RESULT_KEY, "");
            if(onChooseListener != null) {
                onChooseListener.onReset();
            }
            dismiss();
        });
    }

    /**
     * Only BLACK and WHITE set a background; any other theme keeps the inflated layout's
     * background.
     */
    private void initLookFace() {
        LookFace lookFace = AppSettings2.getAppContext().lookFace;
        if (mRootView != null && lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    llRoot.setBackgroundResource(R.color.theme_black_header_bg);
                    break;
                case WHITE:
                    llRoot.setBackgroundResource(R.color.white);
                    break;
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setData(Bond3361 bond3361){
        List<BondFilterItem> bondFilterItems = bond3361.bondFilterItems;
        try {
            String savedChoiceJson = PreferenceStore.getInstance(baseActivity).getString(BOND_CHOOSE_RESULT_KEY);
            Map<Integer, BondFilterItem> savedChoices = null;
            if (bondFilterItems != null) {
                if (!TextUtils.isEmpty(savedChoiceJson)){
                    Type type = new TypeToken<HashMap<Integer, BondFilterItem>>(){}.getType();
                    try {
                        savedChoices = (Map<Integer, BondFilterItem>) JsonUtil.getInstance().getFromJson(savedChoiceJson, type);
                    } catch (Exception e) {
                        // an unreadable saved selection falls back to the defaults
                    }
                }
                for (int i = 0; i < bondFilterItems.size(); i++) {
                    List<BondFilterItem> itemList = bondFilterItems.get(i).getItemList();
                    if (itemList != null){
                        for (int j = 0; j < itemList.size(); j++) {
                            int chooseType = itemList.get(j).getChooseType();
                            // With saved choices, an item is selected only when the saved entry
                            // for its choose type has the same id, and every other item is
                            // cleared. Without them, 全部 items are set selected and the rest keep
                            // their parsed state.
                            if (savedChoices != null){
                                itemList.get(j).setSelected(
                                        savedChoices.get(chooseType) != null &&
                                        savedChoices.get(chooseType).getId() == itemList.get(j).getId());
                            } else if (TextUtils.equals(itemList.get(j).getTitle(), "全部")) {
                                itemList.get(j).setSelected(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // the filter list is still shown when restoring the selection fails
        }
        // The loading dialog is closed and the adapter still gets the groups even if restoring the
        // selection threw.
        if (baseActivity != null && baseActivity instanceof BaseActivity)
            baseActivity.getDzhLoadingDialog().dismiss();
        if (bondListFilterPopAdapter != null)
            bondListFilterPopAdapter.setNewData(bond3361.bondFilterItems);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    /**
     * The popup is shown first. The request then runs in the background while the loading dialog
     * covers the wait, with this popup as the listener.
     */
    public void showPop(View anchor) {
        showAsDropDown(anchor, 0, 0);
        update();
        if (baseActivity != null && baseActivity instanceof BaseActivity)
            baseActivity.getDzhLoadingDialog().show();
        ScreenRequest screenRequest = new ScreenRequest();
        PacketWriter packet = new PacketWriter(3361);
        packet.writeLong(0xff);
        packet.tag = "3361 筛选弹窗请求";
        screenRequest.addPacket(packet);
        screenRequest.setListener(this);
        NetworkManager.getInstance().sendRequest(screenRequest);
    }

    /**
     * Only a 3361 response fills the list; responses with other codes are ignored.
     */
    @Override
    public void handleResponse(Requestable requestable, Response response) {
        Packet packet = (Packet) response;
        if(packet.payload.code == 3361){
            Functions.log(TAG, "债券筛选弹窗请求成功");
            setData(Bond3361.parse3361(packet));
        }
    }

    /**
     * On timeout the loading dialog is closed and the list keeps whatever it last showed.
     */
    @Override
    public void handleTimeout(Requestable requestable) {
        if (baseActivity != null && baseActivity instanceof BaseActivity)
            baseActivity.getDzhLoadingDialog().dismiss();
    }

    /**
     * A network error is handled like a timeout: the loading dialog closes and no data changes.
     */
    @Override
    public void netException(Requestable requestable, Exception e) {
        if (baseActivity != null && baseActivity instanceof BaseActivity)
            baseActivity.getDzhLoadingDialog().dismiss();
    }

    /**
     * onCommit receives the popup's own chooseList instance, which the next commit clears and
     * refills.
     */
    public interface OnChooseListener {
        /**
         * 筛选结果提交事件
         *
         * @param chooseResult 筛选结果
         */
        void onCommit(Map<Integer, BondFilterItem> chooseResult);

        /**
         * 重置按钮点击事件
         * */
        void onReset();
    }
}
