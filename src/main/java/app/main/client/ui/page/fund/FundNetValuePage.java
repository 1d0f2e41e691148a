package app.main.client.ui.page.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.FundLineView;

import java.util.Calendar;

/**
 * The net value chart of a fund (the "code" argument; "is_currency" for a money fund's yield) over
 * the last getMonths() months of its records, all of them when that is 0. It asks for 2310 (the
 * decimal count) with 2311 (the records: date, value, accumulated value; a money fund has no third
 * value), and the hosting screen hears the values under the finger when it listens to the chart.
 */
public class FundNetValuePage extends BaseStockPage implements DzhHeader.HeaderListener {
    public String code;
    public boolean isCurrency;
    public int decimalCount = -1;
    public FundLineView lineView;
    public ScreenRequest request;

    public int getMonths() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            code = args.getString("code");
            isCurrency = args.getBoolean("is_currency");
        }
        lineView = new FundLineView(getActivity());
        lineView.setIsCurrency(isCurrency);
        if (getActivity() instanceof FundLineView.InfoChangeListener) {
            lineView.setOnChangeListener((FundLineView.InfoChangeListener) getActivity());
        }
        PacketWriter info = new PacketWriter(2310);
        info.writeString(code);
        PacketWriter records = new PacketWriter(2311);
        records.writeString(code);
        request = new ScreenRequest(new PacketWriter[]{info, records});
        registRequestListener(request);
        sendRequest(request);
        return lineView;
    }

    @Override
    public void refresh() {
        if (request != null) {
            sendRequest(request);
        }
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        if (requestable != request || !(response instanceof Packet) || ((Packet) response).payload == null) {
            return;
        }
        Packet.Payload load = ((Packet) response).payload;
        if (load.code == 2310) {
            PacketReader reader = new PacketReader(load.data);
            reader.readString();
            reader.readString();
            reader.readSignedByte();
            decimalCount = reader.readSignedByte();
            reader.close();
        } else if (load.code == 2311 && load.data != null && decimalCount > -1 && lineView != null) {
            lineView.loadData(lastMonths(load.data, isCurrency ? 2 : 3, getMonths()), (byte) decimalCount);
            lineView.postInvalidate();
        }
    }

    /**
     * The records (a short count, then rows of width ints, the first a yyyyMMdd date) dated within
     * the months before the last record, in the same encoding; all of them when months is 0.
     */
    public static byte[] lastMonths(byte[] data, int width, int months) {
        PacketReader reader = new PacketReader(data);
        int count = reader.readShort();
        int[][] rows = new int[count][width];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < width; j++) {
                rows[i][j] = reader.readInt();
            }
        }
        reader.close();
        int first = 0;
        if (months > 0 && count > 0) {
            int last = rows[count - 1][0];
            Calendar cutoff = Calendar.getInstance();
            cutoff.clear();
            cutoff.set(last / 10000, last / 100 % 100 - 1, last % 100);
            cutoff.add(Calendar.MONTH, -months);
            int from = cutoff.get(Calendar.YEAR) * 10000 + (cutoff.get(Calendar.MONTH) + 1) * 100
                    + cutoff.get(Calendar.DAY_OF_MONTH);
            while (first < count - 1 && rows[first][0] < from) {
                first++;
            }
        }
        PacketWriter writer = new PacketWriter();
        writer.writeShort(count - first);
        for (int i = first; i < count; i++) {
            for (int j = 0; j < width; j++) {
                writer.writeInt(rows[i][j]);
            }
        }
        return writer.toByteArray();
    }
}
