/*
 * Shows a paged holdings table plus a summary panel of up to five label/value pairs, and a button
 * that opens the transfer screen. initViews takes the panel labels and field ids from column table
 * "12579" and, when logged in, sends summary request "12578". handleResponse fills the value slots
 * from one row of that reply, in the same order as the labels. Table paging goes through the base
 * class's requestPage. fillRow shows a row's values in a details dialog, and postprocessResponse
 * adds two blank parameters to each packet passed to it.
 */
package app.zenvevel.callback;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.PriceFormat;

public class HoldingPositionFragment extends TradeBaseTableFragment {
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView value1;
    public TextView value2;
    public TextView value3;
    public TextView value4;
    public TextView value5;
    public Button transferButton;
    /**
     * Kept so handleResponse can tell the summary reply apart from the table replies the
     * superclass handles.
     */
    public ValidationRequest request3 = null;
    /**
     * headers and fieldIds are parallel arrays: index i supplies the label and the response field
     * for panel slot i+1. Entries past the fifth have no slot.
     */
    public String[] headers;
    public String[] fieldIds;

    @Override
    public void initViews() {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.zenvevel_holdpos, null);
        setContentView(linearLayout);
        label1 = linearLayout.findViewById(R.id.tv_1);
        value1 = linearLayout.findViewById(R.id.tv_11);
        label2 = linearLayout.findViewById(R.id.tv_2);
        value2 = linearLayout.findViewById(R.id.tv_22);
        label3 = linearLayout.findViewById(R.id.tv_3);
        value3 = linearLayout.findViewById(R.id.tv_33);
        label4 = linearLayout.findViewById(R.id.tv_4);
        value4 = linearLayout.findViewById(R.id.tv_44);
        label5 = linearLayout.findViewById(R.id.tv_5);
        value5 = linearLayout.findViewById(R.id.tv_55);
        transferButton = linearLayout.findViewById(R.id.btn_yzzz);
        transferButton.setOnClickListener(new TransferMenuClickListener(this));
        // Row 0 of the returned table holds the display names and row 1 holds the matching field
        // ids.
        String[][] columnNames = PriceFormat.fetchTable("12579");
        headers = columnNames[0];
        fieldIds = columnNames[1];
        // Labels are filled only as far as the headers reach. For example, three headers set
        // label1 to label3, and label4 and label5 keep their layout text.
        if (headers != null && fieldIds != null) {
            if (headers.length > 0) {
                label1.setText(headers[0]);
            }

            if (headers.length > 1) {
                label2.setText(headers[1]);
            }

            if (headers.length > 2) {
                label3.setText(headers[2]);
            }

            if (headers.length > 3) {
                label4.setText(headers[3]);
            }

            if (headers.length > 4) {
                label5.setText(headers[4]);
            }
        } else {
            // The fallback keeps fieldIds non-null, so the loop in handleResponse still runs once,
            // looking up field "" for value1.
            headers = new String[]{""};
            fieldIds = new String[]{""};
        }


        // When not logged in, no summary request is sent and the value slots keep their layout
        // text.
        if (TradeManager.isLoggedIn()) {
            RequestPacket requestPacket = TradeManager.buildRequest("12578");
            requestPacket.params.put("1028", "0");
            DataPacket dataPacket = new DataPacket(requestPacket.encode());
            request3 = new ValidationRequest(new DataPacket[]{dataPacket});
            registRequestListener(request3);
            sendRequest(request3, true);
        }
    }

    @Override
    public void loadData() {
        requestPage(false);
    }

    @Override
    public void onSetupBottom() {
        isPriceColumns = true;
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 tableRow2, int i, String[] strings, String[] strings1) {
        String[] values = tableRow2.values;
        DialogModel dialogModel = DialogModel.create();

        for (int col = 0; col < values.length; ++col) {
            String s = values[col];
            if (s == null) {
                s = "-";
            }

            dialogModel.add(strings[col] + ":", s);
        }

        BaseDialog dialog = new BaseDialog();
        dialog.title = "详细信息";
        dialog.hasTitle = true;
        dialog.setTable(dialogModel.getTableList());
        dialog.confirmText = "确定";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = null;
        dialog.showSafely(this.getActivity());
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket requestPacket) {
        // Both parameters are set to empty strings, and the same packet is returned rather than a
        // copy.
        requestPacket.params.put("2285", "");
        requestPacket.params.put("2286", "");
        return requestPacket;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // The superclass handles every response first, which covers the table pages. Only the
        // reply to request3 gets the extra handling here.
        super.handleResponse(requestable, response);
        if (requestable == request3) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (!DataPacket.checkConnected(dataPacket, getActivity())) {
                return;
            }
            RequestPacket requestPacket = RequestPacket.decode(dataPacket.payload);
            // A failed reply shows a toast built from the packet and leaves the value slots as
            // they were.
            if (!requestPacket.isSuccess()) {
                CommonHelper.showToastAt(requestPacket, getActivity(), 0, 17, 0, 0);
                return;
            }

            int count = requestPacket.getCount();
            if (count > 0) {
                // Use the row flagged with "1415" = "1", falling back to the first row
                int selectedRow = 0;
                // The first flagged row wins. For example, if rows 1 and 2 both carry "1", row 1
                // is used. If no row is flagged, selectedRow stays 0.
                for (int row = 0; row < count; ++row) {
                    String value = requestPacket.getValue(row, "1415");
                    if (value != null) {
                        if (value.equals("1")) {
                            selectedRow = row;
                            break;
                        }
                    }
                }

                // Every field id is walked, but only columns 0 to 4 have a view. Later ids are
                // formatted and reach the "1064" check without changing any slot.
                for (int col = 0; col < fieldIds.length; col++) {
                    String rawValue = requestPacket.getValue(selectedRow, fieldIds[col]);
                    String formattedValue = TradeManager.formatField(fieldIds[col], rawValue);

                    String finalValue;
                    // A null formatted value becomes "", which the colour rule below treats like
                    // zero.
                    if (formattedValue == null) {
                        finalValue = "";
                    } else {
                        finalValue = formattedValue;
                    }

                    if (col == 0) {
                        value1.setText(finalValue);
                    }
                    if (col == 1) {
                        value2.setText(finalValue);
                    }
                    if (col == 2) {
                        value3.setText(finalValue);
                    }
                    if (col == 3) {
                        value4.setText(finalValue);
                    }

                    if (col == 4) {
                        value5.setText(finalValue);
                    }

                    String fieldName = fieldIds[col];

                    // A "1064" slot takes bule_color when negative, -65536 when positive, and
                    // -16777216 when zero or empty. For example, "-2.5" gives bule_color, "3"
                    // gives -65536, and "" or "0" gives -16777216. A non-empty value that isn't
                    // numeric makes Double.parseDouble throw NumberFormatException.
                    if (fieldName.equals("1064")) {
                        if (finalValue.equals("") || !(Double.parseDouble(finalValue) > 0.0)) {
                            if (!finalValue.equals("") && Double.parseDouble(finalValue) < 0.0) {
                                if (col == 0) {
                                    value1.setTextColor(getResources().getColor(R.color.bule_color));
                                } else if (col == 1) {
                                    value2.setTextColor(getResources().getColor(R.color.bule_color));
                                } else if (col == 2) {
                                    value3.setTextColor(getResources().getColor(R.color.bule_color));
                                } else if (col == 3) {
                                    value4.setTextColor(getResources().getColor(R.color.bule_color));
                                } else if (col == 4) {
                                    value5.setTextColor(getResources().getColor(R.color.bule_color));
                                }
                            } else {
                                if (col == 0) {
                                    value1.setTextColor(-16777216);
                                } else if (col == 1) {
                                    value2.setTextColor(-16777216);
                                } else if (col == 2) {
                                    value3.setTextColor(-16777216);
                                } else if (col == 3) {
                                    value4.setTextColor(-16777216);
                                } else if (col == 4) {
                                    value5.setTextColor(-16777216);
                                }
                            }
                        } else {
                            if (col == 0) {
                                value1.setTextColor(-65536);
                            } else if (col == 1) {
                                value2.setTextColor(-65536);
                            } else if (col == 2) {
                                value3.setTextColor(-65536);
                            } else if (col == 3) {
                                value4.setTextColor(-65536);
                            } else if (col == 4) {
                                value5.setTextColor(-65536);
                            }
                        }
                    }
                }


            }
        }
    }
}
