/*
 * Lets the user type a stock code on the stock keyboard and pick a match for a new warning. Each
 * text change clears the list and, when the text is not empty, sends a 2943 request with the
 * upper-cased text. handleResponse refills codes, names and the adapter in the same order, so one
 * list position indexes all three. A tapped row opens AddWarningActivity for that stock and
 * finishes the host activity.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.listeners.StockKeyboardHelper;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.screen.stock.AddWarningActivity;

import java.util.ArrayList;

/**
 * The stock search that picks a stock for a new warning: the code typed on the stock keyboard is
 * searched (2943, as the search page does), and a found stock opens its warning form.
 */
public class SearchPanel extends BaseStockPage implements AdapterView.OnItemClickListener {
    public StockKeyboardHelper keyboardHelper;
    public EditText editText;
    public ArrayAdapter<String> adapter;
    /**
     * Kept in step with the adapter's rows: the same index gives a row's ucode and its name.
     */
    public final ArrayList<String> codes = new ArrayList<String>();
    public final ArrayList<String> names = new ArrayList<String>();
    public ScreenRequest searchRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_panel, container, false);
        editText = (EditText) view.findViewById(R.id.search_panel_input);
        ListView listView = (ListView) view.findViewById(R.id.search_panel_list);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        keyboardHelper = new StockKeyboardHelper(view, getActivity(), editText);
        // Any touch on the input brings up the stock keyboard. Returning false lets the edit text
        // still handle the touch itself, such as focus and cursor placement.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard();
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit, with the text trimmed, so text made only of spaces
                // counts as empty.
                search(s.toString().trim());
            }
        });
        return view;
    }

    public void search(String text) {
        // The old matches are cleared before the request goes out, so positions never point at
        // rows from an earlier query.
        codes.clear();
        names.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        if (text.length() == 0) {
            return;
        }
        PacketWriter writer = new PacketWriter(2943);
        // The text is upper-cased, so "ab" and "AB" send the same query.
        writer.writeString(text.toUpperCase());
        searchRequest = new ScreenRequest(writer);
        registRequestListener(searchRequest);
        sendRequest(searchRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the answer to the latest search is shown; answers to earlier keystrokes no longer
        // match searchRequest.
        if (request != searchRequest || !(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet) response).payload;
        if (payload == null || payload.code != 2943 || payload.data == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        try {
            // Each match is a ucode, a name and one signed byte; the byte is read past and not
            // kept.
            int count = reader.readShort();
            codes.clear();
            names.clear();
            adapter.clear();
            for (int i = 0; i < count; i++) {
                String ucode = reader.readString();
                String name = reader.readString();
                reader.readSignedByte();
                codes.add(ucode);
                names.add(name);
                adapter.add(Functions.getDisplayCode(ucode) + "  " + name);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        } finally {
            reader.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A stale position or a page with no activity does nothing.
        if (position >= codes.size() || getActivity() == null) {
            return;
        }
        String ucode = codes.get(position);
        Bundle bundle = new Bundle();
        // screenId is 8002 for a ucode whose code type is found (>= 0) and 8001 otherwise. It goes
        // to the warning form together with the name and the ucode.
        bundle.putInt("screenId", Functions.getCodeType(ucode) >= 0 ? 8002 : 8001);
        bundle.putString("name", names.get(position));
        bundle.putString("code", ucode);
        ((BaseActivity) getActivity()).startActivity(AddWarningActivity.class, bundle);
        // The search activity is closed once the form starts, so going back from the form does not
        // return to it.
        getActivity().finish();
    }
}
