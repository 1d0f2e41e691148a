/*
 * Shows one automatic fund investment plan passed in through the launching intent, together with
 * the plan's execution records. init fills the summary views from the parcelled model and sends
 * the detail query. The reply to that query, in handleResponse, sends the record query and adds
 * its own rows to records. The record reply then adds more rows, sorts the list and switches
 * between the list and the empty-state layout. The change button opens FundAutoAddActivity for a
 * result, and onActivityResult copies the edited values back; the stop path builds stopRequest in
 * requestStop and finishes the screen from the reply's message callback.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.auto.FundAutoDetailConfirmListener;
import app.fund.auto.FundAutoRecordItemClickListener;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.R.color;
import com.android.dazhihui.R.id;
import com.android.dazhihui.R.layout;
import com.android.dazhihui.R.string;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own header listener and as the click handler for the change and stop buttons. Fields
 * are public, so the static requestStop can write stopRequest from outside an instance method.
 */
public class FundAutoDetailActivity extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.HeaderListener, View.OnClickListener {
    public FundAutoDetailActivity.RecordAdapter adapter;
    public LayoutInflater inflater;
    /**
     * Read from the "type" extra. The value 1 shows the ended label and hides the change and stop
     * bar; any other value leaves the layout's defaults.
     */
    public int openType;
    public DzhHeader header;
    public TextView fundNameView;
    public TextView fundCodeView;
    public TextView endedView;
    public TextView investmentValueView;
    public TextView alreadyInvestValueView;
    public TextView investValueView;
    public TextView cycleValueView;
    public TextView endValueView;
    public ListView listView;
    public LinearLayout noRecordLayout;
    public View bottomDivider;
    public TextView changeButton;
    public TextView stopButton;
    /**
     * The plan read from the "data" extra. The detail query in init reads it outside the bundle
     * check, so the launching intent must supply that extra. onActivityResult edits this object in
     * place rather than replacing it.
     */
    public FundAutoModel fundModel;
    /**
     * Backing list of RecordAdapter. Both query replies append to it, and nothing in this class
     * removes entries.
     */
    public ArrayList<FundAutoRecordModel> records = new ArrayList();
    /**
     * The three request fields are compared by reference in handleResponse to tell which query a
     * reply answers. Each is set just before its request is sent.
     */
    public ValidationRequest stopRequest;
    public ValidationRequest detailRequest;
    public ValidationRequest recordRequest;
    public LinearLayout bottomLayout;
    /**
     * Used only by Collections.sort once the record reply has been read.
     */
    public Comparator<FundAutoRecordModel> dateComparator;

    public FundAutoDetailActivity() {
        // Newest records first; entries without a time sort to the end.
        this.dateComparator = new Comparator<FundAutoRecordModel>() {
            public int compare(FundAutoRecordModel o1, FundAutoRecordModel o2) {
                // When both entries have a time, the times are compared as strings in reverse
                // order, so "1400" sorts before "0930". The date field is never consulted, and
                // Collections.sort is stable, so entries with equal times keep the order in which
                // they were added.
                return o1 != null && !TextUtils.isEmpty(o1.time) ? (o2 != null && !TextUtils.isEmpty(o2.time) ? o2.time.compareTo(o1.time) : 1) : -1;
            }
        };
    }

    /**
     * Overrides the base init and binds every view the reply path later touches. It also creates
     * the adapter and sends the first query, so it must complete before any reply is handled.
     */
    public void init(Bundle icicle) {
        super.init(icicle);
        this.setContentView(R.layout.fund_auto_detail);
        this.header = (DzhHeader)this.findViewById(id.dzh_header);
        this.fundNameView = (TextView)this.findViewById(id.tv_fundName);
        this.fundCodeView = (TextView)this.findViewById(id.tv_fundCode);
        this.endedView = (TextView)this.findViewById(id.tv_have_end);
        TextView investmentView = (TextView)this.findViewById(id.tv_investment);
        this.investmentValueView = (TextView)this.findViewById(id.tv_investment_value);
        TextView alreadInvestView = (TextView)this.findViewById(R.id.tv_already_invest);
        this.alreadyInvestValueView = (TextView)this.findViewById(id.tv_already_invest_value);
        TextView investView = (TextView)this.findViewById(R.id.tv_invest);
        this.investValueView = (TextView)this.findViewById(R.id.tv_invest_val);
        TextView cycleView = (TextView)this.findViewById(R.id.tv_cycle);
        this.cycleValueView = (TextView)this.findViewById(R.id.tv_cycle_val);
        TextView endView = (TextView)this.findViewById(R.id.tv_end);
        this.endValueView = (TextView)this.findViewById(R.id.tv_end_val);
        this.listView = (ListView)this.findViewById(id.listView);
        this.noRecordLayout = (LinearLayout)this.findViewById(id.norecord);
        this.bottomDivider = this.findViewById(id.bottom_divider);
        this.bottomLayout = (LinearLayout)this.findViewById(id.ll_bottom);
        this.changeButton = (TextView)this.findViewById(R.id.tv_change);
        this.stopButton = (TextView)this.findViewById(R.id.tv_stop);
        this.changeButton.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        // Row taps go to FundAutoRecordItemClickListener, which is handed this activity.
        this.listView.setOnItemClickListener(new FundAutoRecordItemClickListener(this));
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            this.fundModel = (FundAutoModel)bundle.getParcelable("data");
            this.openType = bundle.getInt("type");
            // Only the value 1 changes the layout here. Every other type keeps the bottom bar, so
            // the plan can still be changed or stopped.
            if(this.openType == 1) {
                this.endedView.setVisibility(View.VISIBLE);
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomDivider.setVisibility(View.GONE);
            }

            this.fundNameView.setText(this.fundModel.fundName);
            this.fundCodeView.setText(this.fundModel.fundCode);
            this.investmentValueView.setText(this.fundModel.investment);
            this.alreadyInvestValueView.setText(this.fundModel.investedAmount);
            this.investValueView.setText(this.fundModel.amount);
            // The cycle label is derived from two model fields: periodUnit selects the form of the
            // text, and dayText supplies the value.
            String cycleType = this.fundModel.periodUnit;
            String cycleValue = this.fundModel.dayText;
            String cycleText;
            if("".equals(cycleType)) {
                // dayText is parsed as an index. Only 1 to 5 have their own branch; any other
                // result, including whatever Functions.parseInt returns for unparsable text, takes
                // the last branch.
                int cycleIndex = Functions.parseInt(cycleValue);
                if(cycleIndex == 1) {
                    cycleText = "";
                } else if(cycleIndex == 2) {
                    cycleText = "";
                } else if(cycleIndex == 3) {
                    cycleText = "";
                } else if(cycleIndex == 4) {
                    cycleText = "";
                } else if(cycleIndex == 5) {
                    cycleText = "";
                } else {
                    cycleText = "";
                }
            } else if("".equals(cycleType)) {
                // In this form, the raw dayText is wrapped between a fixed prefix and suffix
                // instead of being mapped through an index.
                cycleText = CommonHelper.concat("", cycleValue, "");
            } else {
                cycleText = "";
            }
            this.cycleValueView.setText(cycleText);
            // The condition text is formatted from endDate, maxAmount or maxCount, so the
            // parcelled model must already carry the limit field that matches its condition name.
            this.endValueView.setText(this.conditionText(this.fundModel.conditionName));
        }

        // The activity is passed in both listener roles. Header construction comes back through
        // createTitleObj and getTitle, and child clicks come back through OnChildClick.
        this.header.setup(this, this);
        // The inflater has to exist before the adapter renders any row, because getView inflates
        // through it.
        this.inflater = LayoutInflater.from(this);
        this.adapter = new FundAutoDetailActivity.RecordAdapter();
        this.listView.setAdapter(this.adapter);
        String fundCode = this.fundModel.fundCode;
        // The detail query sends the plan's startDate, the exchange code for index 0, the fund
        // code and fixed values under numeric keys.
        RequestPacket packet = TradeManager.createRequest("12706");
        packet.params.put("1022", this.fundModel.startDate);
        packet.params.put("1023", TradeManager.getExchangeCode(0));
        packet.params.put("1026", "4");
        packet.params.put("6002", fundCode);
        packet.params.put("1206", "");
        packet.params.put("1277", "");
        packet.params.put("2315", "2");
        // A single packet is wrapped in a ValidationRequest. It is registered as a listener before
        // it is sent, and kept in detailRequest so the reply can be matched by identity.
        DataPacket[] requests = new DataPacket[]{new DataPacket(packet.build())};
        this.detailRequest = new ValidationRequest(requests);
        this.registRequestListener(this.detailRequest);
        this.sendRequest(this.detailRequest, true);
    }

    /**
     * Every reply first passes through the base handler. Nothing else happens unless
     * DataPacket.checkConnected accepts the reply's message.
     */
    public void handleResponse(Requestable requester, Response response) {
        super.handleResponse(requester, response);
        DataPacket data = ((ResponsePacket)response).message;
        if(DataPacket.checkConnected(data, this)) {
            // CONDITION is the parsed reply payload. Its rows are read by column key with
            // getString(row, key), and isSuccess decides between reading rows and prompting
            // getMessage.
            RequestPacket CONDITION = RequestPacket.parse(data.payload);
            if(requester == this.stopRequest) {
                if(CONDITION.isSuccess()) {
                    // A successful stop reply carries its text in column "1208" of row 0. The text
                    // is normalised before the emptiness test.
                    String CONDITION1 = Functions.normalize(CONDITION.getString(0, "1208"));
                    // If the text is empty, no dialog is shown, and the screen stays open with no
                    // result set.
                    if(!TextUtils.isEmpty(CONDITION1)) {
                        this.showMessage(CONDITION1, new BaseDialog.DialogListener() {
                            public void onListener() {
                                // The result is set before finish so the calling screen receives
                                // it once the message dialog reports back.
                                FundAutoDetailActivity.this.setResult(RESULT_CANCELED);
                                FundAutoDetailActivity.this.finish();
                            }
                        });
                    }
                } else {
                    this.promptTrade(CONDITION.getMessage());
                }
            } else {
                int count;
                int i;
                Object result;
                FundAutoRecordModel fundAutoModel;
                if(requester == this.detailRequest) {
                    // The detail answer triggers the record query before its own rows are read.
                    String fundCode = this.fundModel.fundCode;
                    // The record query repeats the detail query's parameters, except that it uses
                    // a different request code and sends the exchange code under "1022" where the
                    // detail query sends startDate.
                    RequestPacket requestPacket = TradeManager.createRequest("12702");
                    requestPacket.params.put("1022", TradeManager.getExchangeCode(0));
                    requestPacket.params.put("1023", TradeManager.getExchangeCode(0));
                    requestPacket.params.put("1026", "4");
                    requestPacket.params.put("6002", fundCode);
                    requestPacket.params.put("1206", "");
                    requestPacket.params.put("1277", "");
                    requestPacket.params.put("2315", "2");
                    DataPacket[] date = new DataPacket[]{new DataPacket(requestPacket.build())};
                    this.recordRequest = new ValidationRequest(date);
                    this.registRequestListener(this.recordRequest);
                    this.sendRequest(this.recordRequest, true);
                    // This check comes after the record query has been sent, so a failed detail
                    // reply still leads to the record query, and its prompt appears alongside it.
                    if(CONDITION.isSuccess()) {
                        count = CONDITION.getRowCount();
                        if(count > 0) {
                            for(i = 0; i < count; ++i) {
                                fundAutoModel = new FundAutoRecordModel();
                                fundAutoModel.date = Functions.normalize(CONDITION.getString(i, "1038"));
                                // Every column except the date falls back to an empty string when
                                // getString returns null. The date instead goes through
                                // Functions.normalize.
                                fundAutoModel.time = (result = CONDITION.getString(i, "1039")) == null?"":(String)result;
                                fundAutoModel.amount = CommonHelper.appendToString(new StringBuilder(), (result = CONDITION.getString(i, "1044")) == null?"":(String)result, "");
                                fundAutoModel.status = (result = CONDITION.getString(i, "1043")) == null?"":(String)result;
                                fundAutoModel.serialNo = (result = CONDITION.getString(i, "1042")) == null?"":(String)result;
                                fundAutoModel.remark = (result = CONDITION.getString(i, "1273")) == null?"":(String)result;
                                this.records.add(fundAutoModel);
                            }
                        }
                    } else {
                        this.promptTrade(CONDITION.getMessage());
                    }
                } else if(requester == this.recordRequest) {
                    // This reply is read the same way as the detail reply, and its rows are
                    // appended after the detail rows already in records.
                    if(CONDITION.isSuccess()) {
                        count = CONDITION.getRowCount();
                        if(count > 0) {
                            for(i = 0; i < count; ++i) {
                                fundAutoModel = new FundAutoRecordModel();
                                fundAutoModel.date = Functions.normalize(CONDITION.getString(i, "1038"));
                                fundAutoModel.time = (result = CONDITION.getString(i, "1039")) == null?"":(String)result;
                                fundAutoModel.amount = CommonHelper.appendToString(new StringBuilder(), (result = CONDITION.getString(i, "1044")) == null?"":(String)result, "");
                                fundAutoModel.status = (result = CONDITION.getString(i, "1043")) == null?"":(String)result;
                                fundAutoModel.serialNo = (result = CONDITION.getString(i, "1042")) == null?"":(String)result;
                                fundAutoModel.remark = (result = CONDITION.getString(i, "1273")) == null?"":(String)result;
                                this.records.add(fundAutoModel);
                            }
                        }
                    } else {
                        this.promptTrade(CONDITION.getMessage());
                    }

                    // The list is shown or hidden only here. Rows gathered from the detail reply
                    // therefore stay invisible until the record reply arrives.
                    if(this.records.size() > 0) {
                        this.listView.setVisibility(View.VISIBLE);
                        this.noRecordLayout.setVisibility(View.GONE);
                        // Sorting happens before notifyDataSetChanged, so the adapter never draws
                        // the unsorted order.
                        Collections.sort(this.records, this.dateComparator);
                        this.adapter.notifyDataSetChanged();
                    } else {
                        this.listView.setVisibility(View.GONE);
                        this.noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * After the base class applies the new look, the header is told to refresh so that it follows
     * the same theme.
     */
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    public void onClick(View v) {
        int viewId = v.getId();
        // The change button passes the current model with type 1 under request code 1. Any edits
        // come back through onActivityResult.
        if(viewId == R.id.tv_change) {
            Intent intent = new Intent();
            intent.setClass(this, FundAutoAddActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", this.fundModel);
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 1);
        } else if(viewId == R.id.tv_stop) {
            // Builds the stop confirmation dialog. FundAutoDetailConfirmListener receives this
            // activity, and showSafely displays the dialog on it.
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.msg = "";
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = null;
            dialog.cancelText = "";
            dialog.hasCancelButton = true;
            dialog.cancelListener = new FundAutoDetailConfirmListener(this);
            dialog.showSafely(this);
        }

    }

    /**
     * Static, and works only on the given activity. It reads the plan's company code, fund code,
     * ksrq and serialNo, and stores the request on that activity so its handleResponse recognises
     * the reply.
     */
    public static void requestStop(FundAutoDetailActivity activity) {
        RequestPacket requestPacket = TradeManager.createRequest("12084");
        requestPacket.params.put("1115", activity.fundModel.fundCompanyCode);
        requestPacket.params.put("1090", activity.fundModel.fundCode);
        requestPacket.params.put("1038", activity.fundModel.ksrq);
        requestPacket.params.put("1042", activity.fundModel.serialNo);
        DataPacket[] requests = new DataPacket[]{new DataPacket(requestPacket.build())};
        activity.stopRequest = new ValidationRequest(requests);
        activity.registRequestListener(activity.stopRequest);
        activity.sendRequest(activity.stopRequest, true);
    }

    /**
     * Only a result code of exactly 1 is handled; RESULT_OK and RESULT_CANCELED fall through. The
     * request code is not checked, and the returned intent must not be null when the code is 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1) {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                FundAutoModel fundAutoModel = (FundAutoModel)bundle.getParcelable("data");
                this.fundModel.amount = fundAutoModel.amount;
                this.investValueView.setText(fundAutoModel.amount);
                this.fundModel.periodUnit = fundAutoModel.periodUnit;
                // Here the cycle view receives periodUnit as returned. The dayText index mapping
                // done in init is not rerun for it.
                this.cycleValueView.setText(fundAutoModel.periodUnit);
                this.fundModel.dayText = fundAutoModel.dayText;
                this.fundModel.conditionName = fundAutoModel.conditionName;
                // Only the limit field that matches the new condition name is copied. The other
                // two limit fields keep their previous values in fundModel.
                if("设定结束日期".equals(fundAutoModel.conditionName)) {
                    this.fundModel.endDate = fundAutoModel.endDate;
                } else if("累计金额上限".equals(fundAutoModel.conditionName)) {
                    this.fundModel.maxAmount = fundAutoModel.maxAmount;
                } else if("累计成功次数".equals(fundAutoModel.conditionName)) {
                    this.fundModel.maxCount = fundAutoModel.maxCount;
                }

                this.endValueView.setText(this.conditionText(fundAutoModel.conditionName));
            }
        }

    }

    /**
     * Picks a format resource by condition name and fills it with the matching field of fundModel.
     * A null or unrecognised name gives an empty string, because equals is called on the literal.
     */
    public final String conditionText(String cndition) {
        String result = "";
        if("设定结束日期".equals(cndition)) {
            result = String.format(this.getResources().getString(string.condition_time), new Object[]{this.fundModel.endDate});
        } else if("累计金额上限".equals(cndition)) {
            result = String.format(this.getResources().getString(string.condition_money), new Object[]{this.fundModel.maxAmount});
        } else if("累计成功次数".equals(cndition)) {
            result = String.format(this.getResources().getString(string.condition_issue), new Object[]{this.fundModel.maxCount});
        }

        return result;
    }

    /**
     * The clicked view's tag must be an Integer. Tag 0 finishes the screen and then falls through
     * to the default, so the method always returns false.
     */
    public boolean OnChildClick(View view) {
        switch(((Integer)view.getTag()).intValue()) {
        case 0:
            this.finish();
        default:
            return false;
        }
    }

    /**
     * Keeps the header instance that is handed back during header setup.
     */
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    /**
     * Sets the header's flag bits and title, and routes its clicks back to OnChildClick.
     */
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "";
        params.clickListener = this;
    }

    /**
     * Reads records directly, with no copy of its own. Callers must therefore call
     * notifyDataSetChanged after changing records, as handleResponse does after sorting.
     */
    public class RecordAdapter extends BaseAdapter {
        public RecordAdapter() {
        }

        public int getCount() {
            return FundAutoDetailActivity.this.records.size();
        }

        public Object getItem(int position) {
            return FundAutoDetailActivity.this.records.get(position);
        }

        /**
         * The row id is just the position, so ids change whenever the list is re-sorted.
         */
        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * Recycles convertView when one is given, and reads the cached holder from its tag. A new
         * row is inflated only when no view is offered.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            FundAutoDetailActivity.RecordViewHolder viewHolder;
            if(convertView == null) {
                viewHolder = FundAutoDetailActivity.this.new RecordViewHolder();
                view = FundAutoDetailActivity.this.inflater.inflate(R.layout.fund_auto_detail_item, (ViewGroup)null);
                viewHolder.dateView = (TextView)view.findViewById(id.tv_date);
                viewHolder.moneyView = (TextView)view.findViewById(id.tv_money);
                viewHolder.stateView = (TextView)view.findViewById(id.tv_state);
                viewHolder.arrowView = (ImageView)view.findViewById(id.img_arrow);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (FundAutoDetailActivity.RecordViewHolder)convertView.getTag();
            }

            FundAutoRecordModel info = FundAutoDetailActivity.this.records.get(position);
            String date = info.date;
            // Reassemble an eight-digit date from its year, month and day parts.
            if(date.length() >= 8) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendRange(date, 0, 4, builder, "");
                CommonHelper.appendRange(date, 4, 6, builder, "");
                date = CommonHelper.appendRangeToString(date, 6, 8, builder);
            }
            // Only characters 0 to 8 are handed to the helpers, split into ranges of four, two and
            // two. Values shorter than eight characters skip the helpers and are shown as
            // received.
            viewHolder.dateView.setText(date);
            viewHolder.moneyView.setText(info.amount);
            // Each branch pairs a status label with a text colour and decides whether the arrow
            // shows. The arrow is visible only in the branches that use the success and fail
            // colours.
            if("".equals(info.status)) {
                viewHolder.stateView.setText("");
                viewHolder.stateView.setTextColor(FundAutoDetailActivity.this.getResources().getColor(R.color.fund_auto_add_success_color));
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            } else if("".equals(info.status)) {
                viewHolder.stateView.setText("");
                viewHolder.stateView.setTextColor(FundAutoDetailActivity.this.getResources().getColor(color.fund_auto_add_fail_color));
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            } else if("".equals(info.status)) {
                viewHolder.stateView.setText("");
                viewHolder.stateView.setTextColor(FundAutoDetailActivity.this.getResources().getColor(R.color.textcolor_gray));
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.stateView.setText("");
                viewHolder.stateView.setTextColor(FundAutoDetailActivity.this.getResources().getColor(R.color.textcolor_gray_dark));
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * Caches the four row views in each inflated row's tag, so recycled rows skip findViewById.
     */
    public class RecordViewHolder {
        public TextView dateView;
        public TextView moneyView;
        public TextView stateView;
        public ImageView arrowView;

        public RecordViewHolder() {
        }
    }
}
