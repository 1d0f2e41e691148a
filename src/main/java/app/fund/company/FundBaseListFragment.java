package app.fund.company;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.trade.packet.RequestPacket;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;

/**
 * The fund query list of a category with a code search above it: typing a code narrows the list
 * to that fund (the query goes out a moment after the last key, through PendingQueryTask); an
 * empty field lists them all again. Where the host screen holds the trade keyboard, the field
 * types through it.
 */
public class FundBaseListFragment extends FundQueryFragment {
    public EditText searchInput;
    public SecureKeyboardController keyboardController;
    public String searchCode = "";
    public Handler searchHandler = new Handler();
    public PendingQueryTask pendingQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchInput = new EditText(getActivity());
        searchInput.setHint("请输入基金代码");
        searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchInput.setSingleLine(true);
        contentFrame.setVisibility(View.VISIBLE);
        contentFrame.addView(searchInput, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pendingQuery != null) {
                    searchHandler.removeCallbacks(pendingQuery);
                }
                pendingQuery = new PendingQueryTask(FundBaseListFragment.this, s.toString().trim());
                searchHandler.postDelayed(pendingQuery, 500);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (keyboardController == null && getActivity() != null
                && getActivity().findViewById(R.id.keyboard_view) != null) {
            keyboardController = new SecureKeyboardController(getActivity(), getActivity(), searchInput, null);
            searchInput.setOnFocusChangeListener(new QueryFocusListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        if (pendingQuery != null) {
            searchHandler.removeCallbacks(pendingQuery);
        }
        super.onDestroyView();
    }

    /** Lists the funds whose code is the given one, or all of them for an empty code. */
    public void doQuery(String code) {
        searchCode = code == null ? "" : code;
        resetAndReload();
    }

    @Override
    public RequestPacket adjustRequest(RequestPacket packet) {
        if (searchCode.length() > 0) {
            packet.params.put("1090", searchCode);
        }
        return packet;
    }
}
