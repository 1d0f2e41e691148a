/*
 * Lists the credit orders that can still be cancelled and cancels one the user confirms.
 * readArguments sets mode, and resolveCategory turns mode into the list query function.
 * onCreateView attaches the paging and tap listeners to the inherited table. onResponseParsed
 * builds rowDataList page by page and starts a fresh list at the first page. handleResponse acts
 * only on the reply to cancelRequest: it reports the contract number and reloads on success, or
 * shows the error.
 */
package app.futures.contractbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The credit account's cancel tab (MarginCommonScreen tab 2 when the cancel mode is not 0): the
 * orders that can still be cancelled (12140; 12180 in mode 1), paged by LoadMoreListener; a
 * tapped row asks for confirmation and InterestRequestListener sends the cancel (12136 / 12182).
 */
public class CancelListFragmentAlt extends TradeBaseTableFragment {
    /** 0: the credit orders (12140 / 12136); 1: the orders of mode 1 (12180 / 12182). */
    public int mode;
    public int selectedIndex = -1;
    /**
     * Both indices take the tapped position and go back to -1 (no row) in initViews; selectedRow
     * is also cleared after a successful cancel.
     */
    public int selectedRow = -1;
    public int tableRowIndex = -1;
    /**
     * Set back to 0 when the cancel reply arrives, whether the cancel worked or not.
     */
    public int requestFlag;
    /** The rows as the card list reads them: 0 name, 6 1042, 7 1026, 8 code, 9 1019, 10 1003, 11 1800. */
    public List<String[]> rowDataList;
    /**
     * handleResponse compares each reply's request with this one by identity, so replies to the
     * list query are not taken as cancel results.
     */
    public ValidationRequest cancelRequest;

    /** A tapped row: the order is shown for confirmation before it is cancelled. */
    public static void onRowSelected(CancelListFragmentAlt fragment, int position) {
        // The position is recorded before the row is read, so it stays set even when getRowData
        // gives null and no dialog appears.
        fragment.selectedRow = position;
        fragment.tableRowIndex = position;
        Hashtable<String, String> row = fragment.getRowData(position);
        if (row == null) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = "撤单确认";
        // Missing fields go through value and show as empty text rather than "null".
        dialog.content = "证券代码：" + value(row, "1036") + "\n证券名称：" + value(row, "1037")
                + "\n委托编号：" + value(row, "1042") + "\n是否撤单？";
        dialog.setConfirm(fragment.getString(R.string.confirm), new InterestRequestListener(fragment));
        // Cancel only closes the dialog; only confirm leads on to the cancel request.
        dialog.setCancel(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(fragment.getActivity());
    }

    /**
     * Gives "" for a key the row lacks.
     */
    public static String value(Hashtable<String, String> row, String key) {
        String v = row.get(key);
        return v == null ? "" : v;
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, mode keeps its value, which is 0 for a new fragment.
            mode = args.getInt("mode", 0);
        }
    }

    @Override
    public int resolveCategory(int category) {
        // The list function depends only on mode: 1 gives 12180, and any other value gives 12140.
        return mode == 1 ? 12180 : 12140;
    }

    /** A new view starts with no rows and nothing selected. */
    @Override
    public void initViews() {
        rowDataList = null;
        selectedRow = -1;
        tableRowIndex = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The listeners are attached once the superclass has built the view: LoadMoreListener
        // handles paging, and RowSelectListener handles row taps.
        tableLayout.setOnLoadingListener(new LoadMoreListener(this));
        tableLayout.setOnTableLayoutClickListener(new RowSelectListener(this));
        return view;
    }

    @Override
    public void loadData() {
        // The plain load always starts from the first page.
        loadData(true);
    }

    public void loadData(boolean fromFirstPage) {
        requestPage(fromFirstPage);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 rowData, int index, String[] fieldValues, String[] fieldColors) {
        onRowSelected(this, index);
    }

    @Override
    public void onResponseParsed(RequestPacket packet, Requestable request) {
        // A failed reply leaves rowDataList as it was.
        if (!packet.isSuccess()) {
            return;
        }
        // The first page (startPosition 0), or a list not yet built, starts a new list; later
        // pages append, so a second page of 20 rows grows a 20-row list to 40.
        if (startPosition == 0 || rowDataList == null) {
            rowDataList = new ArrayList<>();
        }
        String[] keys = {"1037", "", "", "", "", "", "1042", "1026", "1036", "1019", "1003", "1800"};
        for (int i = 0; i < packet.getRowCount(); i++) {
            String[] row = new String[keys.length];
            for (int k = 0; k < keys.length; k++) {
                // An empty key marks a slot the card list does not read: it is filled with ""
                // without reading the packet.
                row[k] = keys[k].length() == 0 ? "" : packet.getValue(i, keys[k], "");
            }
            rowDataList.add(row);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Any other reply, or one without a message, stops after the superclass call.
        if (request != cancelRequest || ((ResponsePacket) response).message == null) {
            return;
        }
        requestFlag = 0;
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.payload);
        if (result.isSuccess()) {
            showResultMessage("撤单请求提交成功。合同号为：" + result.getValue(0, "1042", ""));
            // On success the selection is cleared and the list is asked for again.
            selectedRow = -1;
            reload();
        } else {
            promptMessage(result.getErrorMessage());
        }
    }
}
