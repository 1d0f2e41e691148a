/*
 * Bottom-sheet style dialog that lists trade counterparties and returns the checked ones.
 * onCreateView builds the views, the empty dealObjects list and the adapter that shares it. Each
 * onResume, when logged in, sends a 13138 request, shows the loading bar and posts an 8 second
 * fallback that hides it. DealObjectResponseHandler later fills the shared list. The confirm
 * button passes the checked records (at most 20) to selectListener and then closes the dialog.
 */
package app.bond.dealobject;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.adapter.DealObjectAdapter;
import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;
import app.message.settings.decoration.DividerItemDecoration;
import com.blankj.utilcode.util.ToastUtils;
import app.format.DensityUtil;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.util.ArrayList;
import java.util.List;

public class DealObjectSelectDialog extends androidx.fragment.app.DialogFragment {


    /**
     * Read from ARG_PARAM1 in onCreate; it decides whether the top-20 checkbox is visible and is
     * also handed to the adapter.
     */
    public boolean showTop20;
    public DealObjectAdapter dealAdapter;
    /**
     * Created in onCreateView and given to the adapter as the same instance, so the clear and add
     * calls in DealObjectResponseHandler are what the adapter displays.
     */
    public List<DealObjectRecord> dealObjects;
    public DealObjectSelectListener selectListener;
    public ProgressBar loadingBar;

    /**
     * Kept so that onDestroy can clear the packets of the last request sent from onResume.
     */
    public ValidationRequest request = null;

    public DealObjectSelectDialog() {
        setStyle(STYLE_NORMAL, R.style.real_name_dialog);
    }

    /**
     * Shared by DealObjectResponseHandler and HideLoadingRunnable; it needs loadingBar, which is
     * only set in onCreateView.
     */
    public static void hideLoading(DealObjectSelectDialog dialog) {
        dialog.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // requestFeature has to run before super.onActivityCreated, because the DialogFragment
        // installs the content view there, and Android rejects feature requests after content is
        // added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        // The height is half the screen height; for example, a 1920-pixel screen gives a 960-pixel
        // dialog.
        lp.height = DensityUtil.getScreenHeight() / 2;
        window.setAttributes(lp);
    }

    /**
     * Receives the checked records when confirm is pressed and no more than 20 are checked.
     */
    public static interface DealObjectSelectListener {
        /**
         * 当选择了交易对手后的回调
         *
         * @param dealObjects 选择的交易对手
         */
        void onSelected(List<DealObjectRecord> dealObjects);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showTop20 = getArguments().getBoolean(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_select_deal_object, container, false);

        CheckBox top20 = view.findViewById(R.id.cb_top20);
        // Only visibility is changed; the listener below is still attached when the box is hidden.
        if (!showTop20) {
            top20.setVisibility(View.GONE);
        }

        top20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

                // Checking marks the first 20 entries in the sorted order and clears the rest,
                // while unchecking clears all. With 25 records, indices 0 to 19 become true and 20
                // to 24 become false.
                for (int i = 0; i < dealObjects.size(); i++) {
                    if (i < 20 && selected) {
                        dealObjects.get(i).success = true;
                    } else {
                        dealObjects.get(i).success = false;
                    }
                }

                dealAdapter.notifyDataSetChanged();
            }
        });

        // 如果设定了用户选择监听器，点击确认按钮时就调用该回调方法，并将选中的对手收集起来回调
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener nothing is collected, but the dialog is still dismissed
                // below.
                if (selectListener != null) {
                    // 取出勾中的对手
                    List<DealObjectRecord> selected = new ArrayList<>();
                    for (int i = 0; i < dealObjects.size(); i++) {
                        if (dealObjects.get(i).success) {
                            selected.add(dealObjects.get(i));
                        }
                    }
                    // If more than 20 are checked, for example 21, only a toast is shown and the
                    // listener is not called. The dialog closes either way.
                    if (selected.size() > 20) {
                        ToastUtils.showShort("选择的交易对手已超过20个");
                    } else {
                        selectListener.onSelected(selected);
                    }
                }
                DealObjectSelectDialog.this.dismiss();
            }
        });

        loadingBar = view.findViewById(R.id.pb_loading);

        view.findViewById(R.id.btn_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen. When the user comes back, onResume runs again and the
                // list is requested anew.
                DealObjectEditActivity.start(getContext());
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealObjectSelectDialog.this.dismiss();
            }
        });

        // The list must exist before the adapter is built, because the adapter receives this exact
        // instance.
        dealObjects = new ArrayList<>();
        RecyclerView dealList = view.findViewById(R.id.recyclerView);
        dealList.setLayoutManager(new LinearLayoutManager(getContext()));
        dealList.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        dealList.setAdapter(dealAdapter = new DealObjectAdapter(dealObjects, showTop20));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request!=null) {
            request.clearPackets();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is requested, and the loading bar stays hidden, when no trade login is active.
        if (TradeManager.isLoggedIn()) {

            RequestPacket packet = TradeManager.newRequest("13138");
            // Keys 9030 and 9031 are sent as "0". The account number and session token go under
            // 9032 and 9034.
            packet.fields.put("9030", "0");
            packet.fields.put("9031", "0");
            String accountValue = TradeManager.getAccountNo();
            packet.fields.put("9032", accountValue);
            String sessionValue = TradeManager.getSessionToken();
            packet.fields.put("9034", sessionValue);

            DataPacket[] requestPackets = new DataPacket[]{new DataPacket(packet.serialize())};
            request = new ValidationRequest(requestPackets);
            request.setListener(new DealObjectResponseHandler(this));
            loadingBar.setVisibility(View.VISIBLE);
            // If no handler callback arrives within 8000 ms, this hides the bar anyway. Hiding
            // twice is harmless because both paths only set GONE.
            loadingBar.postDelayed(new HideLoadingRunnable(this), 8000);
            NetworkManager.getInstance().send(request);
        }

    }


}
