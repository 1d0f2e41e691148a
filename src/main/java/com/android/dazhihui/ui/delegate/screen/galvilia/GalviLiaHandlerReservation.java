package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import galvilia.listeners.HandlerReservationAmountListener;
import galvilia.listeners.ReservationSaveAmountListener;
import galvilia.listeners.ReservationSubmitListener;
import galvilia.listeners.ReservationValidateListener;
import galvilia.listeners.ReservationDialogConfirmListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class GalviLiaHandlerReservation extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public Button actionButton;
    public TableLayoutGroup dataTable;
    public int day;
    public String[] defaultTitleName;
    public String[] defaultXytcgfhColumnID;
    public DatePickerDialog.OnDateSetListener dpListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            GalviLiaHandlerReservation.this.year = year;
            GalviLiaHandlerReservation.this.month = monthOfYear + 1;
            GalviLiaHandlerReservation.this.day = dayOfMonth;
        }
    };
    public EditText et1;
    public EditText et2;
    public EditText et3;
    public TextView et31;
    public EditText et4;
    public EditText et5;
    public TextView et51;
    public int goalEntrust = 0;
    public DzhHeader header;
    public int idMark;
    public int pageSize;
    public int maxEntrust = 0;
    public int month;
    public boolean needRefash = false;
    public int off = 0;
    public TableLayoutGroup.RowData selectedRow;
    public int selected;
    public int querymark;
    public ValidationRequest request;
    public ValidationRequest request1;
    public ValidationRequest request2;
    public ValidationRequest request3;
    public ValidationRequest request4;
    public ValidationRequest request5;
    public ValidationRequest request6;
    public ValidationRequest request7;
    public Spinner spinner1;
    public Spinner spinner2;
    public ArrayAdapter<String> spinnerAdapter1;
    public ArrayList<String> spinnerData;
    public ScrollView sv;
    public String title;
    public TableRow tr2;
    public TableRow tr3;
    public TableRow tr4;
    public TableRow tr5;
    public final String[][] xytcgfhArray = {{"", "0"}, {"", "1"}};
    public int year;

    /** Builds and shows the confirmation dialog for the operation of the current screen. */
    public static void showConfirmDialog(GalviLiaHandlerReservation reservation) {
        int idMark = reservation.idMark;
        ArrayList<String[]> t;
        String content;
        if (idMark == 12296) {
            DialogModel model = DialogModel.create();
            CommonHelper.addEditInputToModel(reservation.et1, model, "");
            CommonHelper.addEditInputToModel(reservation.et2, model, "");
            CommonHelper.addEditInputToModel(reservation.et3, model, "");
            model.add("", reservation.spinner1.getSelectedItem().toString());
            t = model.getTableList();
            content = "是否确认设置？";
        } else if (idMark == 12304) {
            DialogModel model = DialogModel.create();
            CommonHelper.addEditInputToModel(reservation.et1, model, "");
            CommonHelper.addEditInputToModel(reservation.et2, model, "");
            model.add("", reservation.xytcgfhArray[reservation.spinner2.getSelectedItemPosition()][0]);
            t = model.getTableList();
            content = null;
        } else if (idMark == 12306) {
            DialogModel model = DialogModel.create();
            CommonHelper.addEditInputToModel(reservation.et1, model, "");
            CommonHelper.addEditInputToModel(reservation.et2, model, "");
            t = CommonHelper.addEditTextToModel(reservation.et3, model, "");
            content = "分红日前解约当期只能享受活期利率。";
        } else if (idMark != 12312) {
            t = null;
            content = null;
        } else {
            DialogModel model = DialogModel.create();
            CommonHelper.addEditInputToModel(reservation.et1, model, "");
            CommonHelper.addEditInputToModel(reservation.et2, model, "");
            CommonHelper.addEditInputToModel(reservation.et3, model, "");
            model.add("预约取款日期:", reservation.spinner1.getSelectedItem().toString());
            t = model.getTableList();
            content = null;
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(reservation.title);
        baseDialog.setTable(t);
        baseDialog.content = content;
        baseDialog.setConfirm(reservation.getString(R.string.confirm), new ReservationDialogConfirmListener(reservation));
        baseDialog.setCancel(reservation.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        baseDialog.showSafely(reservation);
    }

    /** Replaces the spinner entries with the values of a '\u0002'-separated list. */
    public final void setSpinner(String data) {
        String[] s = data.split(String.valueOf((char) 2));
        if (s != null) {
            List<String> asList = Arrays.asList(s);
            this.spinnerData.removeAll(this.spinnerData);
            this.spinnerData.addAll(asList);
            this.spinnerAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }

    @Override
    public void getTitle(DzhHeader th) {
        this.header = th;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = this.title;
        params.listener = this;
    }

    @Override
    public void changeLookFace(LookFace oldface) {
        super.changeLookFace(oldface);
        this.header.refreshTheme();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        this.spinnerData = new ArrayList<>();
        this.spinnerData.add("");
        if (bundle != null) {
            this.querymark = bundle.getInt("query_Mark");
            this.idMark = bundle.getInt("id_Mark");
            this.title = bundle.getString("name_Mark");
        }
        String[][] p = PriceFormat.getColumnConfig("12301");
        String[] title_names2 = p[0];
        String[] title_xytcgfh2 = p[1];
        if (this.idMark == 12296) {
            String[][] p2 = PriceFormat.getColumnConfig("12295");
            title_names2 = p2[0];
            title_xytcgfh2 = p2[1];
        }
        if (this.querymark == 12318) {
            String[][] p3 = PriceFormat.getColumnConfig("12319");
            title_names2 = p3[0];
            title_xytcgfh2 = p3[1];
        }
        this.defaultTitleName = title_names2;
        this.defaultXytcgfhColumnID = title_xytcgfh2;
        setContentView(R.layout.trade_galvilia_handler_reservation);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setListeners(this, this);
        this.et1 = (EditText) findViewById(R.id.StockCodeEdit);
        this.et2 = (EditText) findViewById(R.id.StockNameEdit);
        this.et3 = (EditText) findViewById(R.id.AmountEdit);
        this.et31 = (TextView) findViewById(R.id.DateText);
        this.spinner1 = (Spinner) findViewById(R.id.DateSpinner);
        this.spinner2 = (Spinner) findViewById(R.id.StateEdit);
        this.et4 = (EditText) findViewById(R.id.CanEdit);
        this.et5 = (EditText) findViewById(R.id.RegiEdit);
        this.et51 = (TextView) findViewById(R.id.OperateText);
        TableRow tr1 = (TableRow) findViewById(R.id.AmountRow);
        this.tr2 = (TableRow) findViewById(R.id.DateRow);
        this.tr3 = (TableRow) findViewById(R.id.StateRow);
        this.tr4 = (TableRow) findViewById(R.id.CanRow);
        this.tr5 = (TableRow) findViewById(R.id.RegiRow);
        this.actionButton = (Button) findViewById(R.id.Button01);
        this.sv = (ScrollView) findViewById(R.id.sv);
        this.sv.post(new Runnable() {

            @Override
            public void run() {
                GalviLiaHandlerReservation.this.sv.scrollTo(0, 100);
            }
        });
        this.dataTable = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        this.dataTable.setHeaderColumn(this.defaultTitleName);
        this.dataTable.setPullDownLoading(false);
        this.dataTable.setColumnClickable(null);
        this.dataTable.setContinuousLoading(false);
        this.dataTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.dataTable.setDrawHeaderSeparateLine(false);
        this.dataTable.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.dataTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.dataTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.dataTable.setLeftPadding(25);
        this.dataTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.dataTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.dataTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.dataTable.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {

            @Override
            public void loadingDown(int firstRow) {
                if (firstRow >= GalviLiaHandlerReservation.this.maxEntrust) {
                    GalviLiaHandlerReservation.this.dataTable.noMoreData();
                    return;
                }
                GalviLiaHandlerReservation.this.off = firstRow;
                if (GalviLiaHandlerReservation.this.idMark == 12296) {
                    GalviLiaHandlerReservation.this.getPendingList();
                } else if (GalviLiaHandlerReservation.this.idMark == 12312) {
                    if (GalviLiaHandlerReservation.this.querymark == 12318) {
                        GalviLiaHandlerReservation.this.getXytcgfhList();
                    } else {
                        GalviLiaHandlerReservation.this.getEntrustList();
                    }
                } else {
                    GalviLiaHandlerReservation.this.getEntrustList();
                }
            }

            @Override
            public void loadingUp() {
                GalviLiaHandlerReservation.this.pageSize = 20;
                GalviLiaHandlerReservation.this.off = 0;
                if (GalviLiaHandlerReservation.this.idMark == 12296) {
                    GalviLiaHandlerReservation.this.getPendingList();
                } else if (GalviLiaHandlerReservation.this.idMark == 12312) {
                    if (GalviLiaHandlerReservation.this.querymark == 12318) {
                        GalviLiaHandlerReservation.this.getXytcgfhList();
                    } else {
                        GalviLiaHandlerReservation.this.getEntrustList();
                    }
                } else {
                    GalviLiaHandlerReservation.this.getEntrustList();
                }
            }
        });
        this.dataTable.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {

            @Override
            public void onTableRowClick(TableLayoutGroup.RowData data, int row) {
                GalviLiaHandlerReservation.this.selected = row;
                GalviLiaHandlerReservation.this.selectedRow = data;
                GalviLiaHandlerReservation.this.resetEditText();
                Hashtable<String, String> table = GalviLiaHandlerReservation.this.getRowFields(GalviLiaHandlerReservation.this.selected);
                String tmpValue = Functions.nonNull(table.get("1090"));
                String name = table.get("1091");
                if (name == null) {
                    name = "";
                }
                GalviLiaHandlerReservation.this.et1.setText(tmpValue);
                GalviLiaHandlerReservation.this.et2.setText(name);
                String param = table.get("1287");
                GalviLiaHandlerReservation galviLiaHandlerReservation = GalviLiaHandlerReservation.this;
                if (param == null) {
                    param = "";
                }
                galviLiaHandlerReservation.setSpinner(param);
            }

            @Override
            public void onTableHeaderClick(int column) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData data, int row, int column) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData data) {
            }
        });
        this.needRefash = true;
        this.spinnerAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.spinnerData);
        this.spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner1.setAdapter(this.spinnerAdapter1);
        if (this.idMark == 12296) {
            this.tr2.setVisibility(View.GONE);
            this.tr3.setVisibility(View.GONE);
            this.tr4.setVisibility(View.GONE);
            this.actionButton.setText("");
            this.actionButton.setOnClickListener(new HandlerReservationAmountListener(this));
        } else if (this.idMark == 12304) {
            this.tr5.setVisibility(View.VISIBLE);
            this.tr2.setVisibility(View.GONE);
            String[] title_states = new String[this.xytcgfhArray.length];
            for (int i = 0; i < title_states.length; i++) {
                title_states[i] = this.xytcgfhArray[i][0];
            }
            ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, title_states);
            spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner2.setAdapter(spinnerAdapter2);
            this.actionButton.setText("");
            this.actionButton.setOnClickListener(new ReservationSaveAmountListener(this));
        } else if (this.idMark == 12306) {
            this.tr5.setVisibility(View.VISIBLE);
            this.tr2.setVisibility(View.GONE);
            this.tr4.setVisibility(View.GONE);
            this.tr3.setVisibility(View.GONE);
            this.et3.setFocusable(false);
            this.et51.setText("");
            this.actionButton.setText("");
            this.actionButton.setOnClickListener(new ReservationSubmitListener(this));
        } else if (this.idMark == 12312) {
            this.et51.setText("");
            this.tr4.setVisibility(View.GONE);
            this.et31.setText("预约取款日期");
            this.tr3.setVisibility(View.GONE);
            Button btn = (Button) findViewById(R.id.Button01);
            btn.setText("");
            btn.setOnClickListener(new ReservationValidateListener(this));
        }
        if (this.idMark == 12296) {
            getPendingList();
        } else if (this.idMark == 12312) {
            if (this.querymark == 12318) {
                getXytcgfhList();
            } else {
                getEntrustList();
            }
        } else {
            getEntrustList();
        }
    }

    public final void resetEditText() {
        if (this.et3 != null && !this.title.equals(getString(R.string.GalviLiaMenu_XJBJY))) {
            this.et3.setText("");
        }
    }

    public final void getPendingList() {
        RequestPacket r = TradeManager.createPacket(String.valueOf(12294));
        DataPacket[] objs1 = {new DataPacket(r.toBytes())};
        this.request4 = new ValidationRequest(objs1);
        registRequestListener(this.request4);
        sendRequest(this.request4, true);
    }

    public final void getEntrustList() {
        RequestPacket r = TradeManager.createPacket(String.valueOf(12300));
        DataPacket[] objs1 = {new DataPacket(r.toBytes())};
        this.request = new ValidationRequest(objs1);
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    public final void getXytcgfhList() {
        RequestPacket r = TradeManager.createPacket(String.valueOf(12318));
        DataPacket[] objs1 = {new DataPacket(r.toBytes())};
        this.request2 = new ValidationRequest(objs1);
        registRequestListener(this.request2);
        sendRequest(this.request2, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                DatePickerDialog dialog = new DatePickerDialog(this, 3, this.dpListener, this.year, this.month, this.day);
                if (AppConfig.getBrokerType() == 8659) {
                    dialog.getDatePicker().setMinDate(TradeManager.getServerTime().getTime().getTime());
                }
                dialog.setTitle("请选择 保留日期");
                return dialog;
            default:
                return null;
        }
    }

    @Override
    public void handleResponse(Requestable request0, Response response) {
        super.handleResponse(request0, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(data, this)) {
            if (request0 == this.request || request0 == this.request4 || request0 == this.request2) {
                RequestPacket result = RequestPacket.parse(data.payload);
                if (!result.isSuccess()) {
                    promptTrade(result.getErrorMessage());
                    return;
                }
                this.maxEntrust = RequestPacket.getIntValue(result.fields, "1289");
                this.goalEntrust = result.getCount();
                if (this.goalEntrust != 0 || this.dataTable.getDataModel().size() > 0) {
                    this.dataTable.setBackgroundResource(R.drawable.white_shadow_bg);
                    ArrayList<TableLayoutGroup.RowData> rowList = new ArrayList<>();
                    if (this.goalEntrust > 0) {
                        for (int i = 0; i < this.goalEntrust; i++) {
                            TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                            String[] tmpTexts = new String[this.defaultTitleName.length];
                            int[] tmpColors = new int[this.defaultTitleName.length];
                            for (int j = 0; j < this.defaultTitleName.length; j++) {
                                try {
                                    tmpTexts[j] = result.getValue(i, this.defaultXytcgfhColumnID[j]).trim();
                                } catch (Exception e) {
                                    tmpTexts[j] = "-";
                                }
                                tmpTexts[j] = TradeManager.formatValue(this.defaultXytcgfhColumnID[j], tmpTexts[j]);
                                tmpColors[j] = getResources().getColor(R.color.list_header_text_color);
                            }
                            rowData.texts = tmpTexts;
                            rowData.colors = tmpColors;
                            rowList.add(rowData);
                        }
                        setPageInfo(result, this.off);
                        this.dataTable.setRows(rowList, this.off);
                        // Fill the input fields from the first row once after opening.
                        if (this.needRefash) {
                            this.needRefash = false;
                            Hashtable<String, String> table = getRowFields(0);
                            String tmpValue = Functions.nonNull(table.get("1090"));
                            String code = table.get("1091");
                            if (code == null) {
                                code = "";
                            }
                            String value = table.get("1026");
                            if (value == null) {
                                value = "";
                            }
                            String regiNo = table.get("1089");
                            if (regiNo == null) {
                                regiNo = "";
                            }
                            String amount = table.get("1098");
                            if (amount == null) {
                                amount = "";
                            }
                            this.et1.setText(tmpValue);
                            this.et2.setText(code);
                            this.et5.setText(regiNo);
                            if (this.idMark == 12306) {
                                this.et3.setText(amount);
                            } else if (this.idMark == 12304) {
                                if (AppConfig.getBrokerType() != 8659) {
                                    this.et4.setText(amount);
                                } else if (this.title.equals(getString(R.string.GalviLiaMenu_XJBZTWH))) {
                                    RequestPacket r = TradeManager.createPacket(String.valueOf(11104));
                                    r.fields.put("1028", "");
                                    r.fields.put("1234", "1");
                                    DataPacket[] objs = {new DataPacket(r.toBytes())};
                                    this.request3 = new ValidationRequest(objs);
                                    registRequestListener(this.request3);
                                    sendRequest(this.request3, true);
                                } else {
                                    this.et4.setText(amount);
                                }
                            }
                            int length = this.xytcgfhArray.length;
                            for (int index = 0; index < length; index++) {
                                if (value.equals(this.xytcgfhArray[index][1])) {
                                    this.spinner2.setSelection(index);
                                }
                            }
                            if (this.querymark == 12318) {
                                String amount2 = table.get("1078");
                                if (amount2 == null) {
                                    amount2 = "";
                                }
                                this.et4.setText(amount2);
                                String param = table.get("1287");
                                if (param == null) {
                                    param = "";
                                }
                                setSpinner(param);
                            }
                        }
                    }
                } else {
                    this.dataTable.setBackgroundResource(R.drawable.norecord);
                }
            } else if (request0 == this.request5 || request0 == this.request6 || request0 == this.request7 || request0 == this.request1) {
                RequestPacket result2 = RequestPacket.parse(data.payload);
                if (!result2.isSuccess()) {
                    promptTrade(result2.getErrorMessage());
                    return;
                }
                promptTrade(result2.getValue(0, "1208"));
                this.dataTable.clearData();
                this.dataTable.refreshTable();
                this.dataTable.postInvalidate();
                this.off = 0;
                if (this.idMark == 12296) {
                    getPendingList();
                } else if (this.idMark == 12312) {
                    if (this.querymark == 12318) {
                        getXytcgfhList();
                    } else {
                        getEntrustList();
                    }
                } else {
                    getEntrustList();
                }
            } else if (request0 == this.request3) {
                RequestPacket result3 = RequestPacket.parse(data.payload);
                if (!result3.isSuccess()) {
                    return;
                }
                String available = "";
                String tmpValue = result3.getValue(0, "1079");
                if (tmpValue != null) {
                    available = tmpValue;
                }
                if (this.et4.isShown()) {
                    this.et4.setText(available);
                }
            }
        }
    }
}
