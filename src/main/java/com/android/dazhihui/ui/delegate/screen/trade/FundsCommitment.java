package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.PullRefreshListener;
import app.trade.args.CommonHelper;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;

public class FundsCommitment extends DelegateBaseActivity implements DzhHeader.TitleProvider, DzhHeader.OnChildClickListener, View.OnClickListener {
    public String appropriatenessCode;
    public CommitmentAdapter adapter;
    public String extra1026;
    public String positionKey;
    public String searchCode;
    public DzhHeader header;
    public String title;
    public int commitmentType = 1;
    public Button searchButton;
    public EditText codeEdit;
    public DzhRefreshListView listView;
    public ListView refreshableListView;
    public int pageSize = 20;
    public int startIndex = 0;
    public int position = -1;
    public int requestCount = 20;
    public ImageView emptyView;
    public ArrayList<FundCommitmentData> fundList;
    public LinearLayout signLayout;
    public LinearLayout unsignLayout;
    public ValidationRequest listRequest;
    public ValidationRequest signRequest;
    public TextView signTab;
    public TextView unsignTab;
    public View signView;
    public View unsignView;
    public boolean hasMore;

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            FundEntrustNew.returnFlag = 1;
            FundEntrustNew.returnFlag = 1;
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObject titleObject) {
        titleObject.style = 40;
        titleObject.title = this.title;
        titleObject.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        RequestPacket requestPacketParseResponse;
        int i = 0;
        super.handleResponse(requestable, response);
        requestable.setFinished(true);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(dataPacket, this)) {
            if (requestable == this.listRequest) {
                RequestPacket requestPacketParseResponse2 = RequestPacket.parseResponse(dataPacket.payload);
                if (!requestPacketParseResponse2.isSuccess()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                    promptTrade(requestPacketParseResponse2.getErrorMessage());
                    return;
                }
                this.position = RequestPacket.getInt(requestPacketParseResponse2.params, "1289");
                int count = requestPacketParseResponse2.getCount();
                if (this.position == -1) {
                    if (count == this.pageSize) {
                        this.hasMore = true;
                    } else {
                        this.hasMore = false;
                    }
                }
                if (count == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                while (true) {
                    int i2 = i;
                    if (i2 < count) {
                        if (AppConfig.useLastRowPosition) {
                            this.positionKey = requestPacketParseResponse2.getString(count - 1, "1972");
                        } else {
                            this.positionKey = requestPacketParseResponse2.getString(0, "1972");
                        }
                        FundCommitmentData fundCommitmentData = new FundCommitmentData();
                        fundCommitmentData.setFundCode(Functions.formatCode(requestPacketParseResponse2.getString(i2, "1090")));
                        String string = requestPacketParseResponse2.getString(i2, "1091");
                        if (string == null) {
                            string = "";
                        }
                        fundCommitmentData.setFundName(string);
                        String string2 = requestPacketParseResponse2.getString(i2, "1089");
                        if (string2 == null) {
                            string2 = "";
                        }
                        fundCommitmentData.setQsName(string2);
                        String string3 = requestPacketParseResponse2.getString(i2, "1115");
                        if (string3 == null) {
                            string3 = "";
                        }
                        fundCommitmentData.setQsCode(string3);
                        String string4 = requestPacketParseResponse2.getString(i2, "1261");
                        if (string4 == null) {
                            string4 = "";
                        }
                        fundCommitmentData.setQsType(string4);
                        String string5 = requestPacketParseResponse2.getString(i2, "1866");
                        if (string5 == null) {
                            string5 = "";
                        }
                        fundCommitmentData.setAgreementNum(string5);
                        String string6 = requestPacketParseResponse2.getString(i2, "1336");
                        if (string6 == null) {
                            string6 = "";
                        }
                        fundCommitmentData.setRiskLevel(string6);
                        String string7 = requestPacketParseResponse2.getString(i2, "1865");
                        if (string7 == null) {
                            string7 = "";
                        }
                        fundCommitmentData.setTips(string7);
                        String string8 = requestPacketParseResponse2.getString(i2, "1867");
                        if (string8 == null) {
                            string8 = "";
                        }
                        fundCommitmentData.setGeneralInfo(string8);
                        String string9 = requestPacketParseResponse2.getString(i2, "1800");
                        if (string9 == null) {
                            string9 = "";
                        }
                        fundCommitmentData.setCallArg(string9);
                        String string10 = requestPacketParseResponse2.getString(i2, "1010");
                        if (string10 == null) {
                            string10 = "";
                        }
                        fundCommitmentData.setSignStatement(string10);
                        this.fundList.add(fundCommitmentData);
                        String str = this.appropriatenessCode;
                        if (str == null) {
                            str = "";
                        }
                        if (str.equals(fundCommitmentData.getFundCode())) {
                            if ("1".equals(fundCommitmentData.getSignStatement())) {
                                requestSign(fundCommitmentData, true);
                            } else {
                                Bundle bundle = new Bundle();
                                if (Functions.parseInt(fundCommitmentData.getAgreementNum()) == 1) {
                                    bundle.putSerializable("data", fundCommitmentData);
                                    startActivity(FundsSingleCommitmentDetail.class, bundle);
                                } else {
                                    bundle.putSerializable("data", fundCommitmentData);
                                    bundle.putString("title", this.title);
                                    bundle.putInt("type", this.commitmentType);
                                    startActivity(FundsCommitmentDetail.class, bundle);
                                }
                                finish();
                            }
                        }
                        i = i2 + 1;
                    } else {
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (requestable == this.signRequest) {
                requestPacketParseResponse = RequestPacket.parseResponse(dataPacket.payload);
                if (!requestPacketParseResponse.isSuccess()) {
                    promptTrade(requestPacketParseResponse.getErrorMessage());
                    return;
                }
                String string11 = requestPacketParseResponse.getString(0, "1083");
                if (TextUtils.isEmpty(string11)) {
                    promptTrade("\u672a\u83b7\u53d6\u5230\u7ecf\u529e\u4eba\u4fe1\u606f\uff01");
                    return;
                }
                Object[] objArr = (Object[]) requestable.getExtra();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("data", (Serializable) objArr[0]);
                bundle2.putString("title", this.title);
                bundle2.putInt("type", this.commitmentType);
                bundle2.putString("key_manager", string11);
                startActivity(InvestorStatement.class, bundle2);
                if (((Boolean) objArr[1]).booleanValue()) {
                    finish();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        requestable.setFinished(true);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.funds_commitment_activity);
        this.signView = findViewById(R.id.v_sign);
        this.unsignView = findViewById(R.id.v_unsign);
        this.signTab = (TextView) findViewById(R.id.tv_sign);
        this.unsignTab = (TextView) findViewById(R.id.tv_unsign);
        this.signLayout = (LinearLayout) findViewById(R.id.lay_sign);
        this.unsignLayout = (LinearLayout) findViewById(R.id.lay_unsign);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.searchButton = (Button) findViewById(R.id.btn_codesearch);
        this.codeEdit = (EditText) findViewById(R.id.edit_code);
        this.listView = (DzhRefreshListView) findViewById(R.id.listView);
        this.emptyView = (ImageView) findViewById(R.id.norecord);
        this.signLayout.setOnClickListener(this);
        this.unsignLayout.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.listView.setScrollingWhileRefreshingEnabled(true);
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(new PullRefreshListener(this));
        this.refreshableListView = (ListView) this.listView.getRefreshableView();
        this.fundList = new ArrayList<>();
        this.adapter = new CommitmentAdapter(this);
        this.refreshableListView.setAdapter(this.adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.extra1026 = extras.getString("str1026");
            this.title = extras.getString("title");
            this.appropriatenessCode = extras.getString("approriateness_code_mark");
        }
        this.header.setup(this, this);
    }

    @Override
    public void onBackPressed() {
        FundEntrustNew.returnFlag = 1;
        FundEntrustNew.returnFlag = 1;
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((this.commitmentType == 1 && id == R.id.lay_unsign) || (this.commitmentType == 2 && id == R.id.lay_sign)) {
            return;
        }
        if (id == R.id.lay_unsign) {
            this.commitmentType = 1;
            this.searchCode = null;
            this.unsignView.setVisibility(View.VISIBLE);
            this.signView.setVisibility(View.GONE);
            this.signTab.setTextColor(Color.parseColor(""));
            this.unsignTab.setTextColor(Color.parseColor(""));
        } else if (id == R.id.lay_sign) {
            this.commitmentType = 2;
            this.searchCode = null;
            this.unsignView.setVisibility(View.GONE);
            this.signView.setVisibility(View.VISIBLE);
            this.unsignTab.setTextColor(Color.parseColor(""));
            this.signTab.setTextColor(Color.parseColor(""));
        } else if (id == R.id.btn_codesearch) {
            this.searchCode = this.codeEdit.getText().toString();
        }
        this.startIndex = 0;
        this.requestCount = 20;
        this.fundList.clear();
        this.adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(View.GONE);
        requestList();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.fundList.clear();
        this.adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(View.GONE);
        requestList();
    }

    public final void requestList() {
        RequestPacket requestPacketCreateRequest = TradeManager.createRequest("12382");
        // A code passed in by the caller overrides the typed search code
        if (!TextUtils.isEmpty(this.appropriatenessCode)) {
            this.searchCode = this.appropriatenessCode;
        }
        requestPacketCreateRequest.params.put("6002", this.searchCode == null ? "" : this.searchCode);
        requestPacketCreateRequest.params.put("1863", String.valueOf(this.commitmentType));
        requestPacketCreateRequest.params.put("1206", String.valueOf(this.startIndex));
        requestPacketCreateRequest.params.put("1277", String.valueOf(this.pageSize));
        String str = this.positionKey;
        if (str == null) {
            str = "";
        }
        requestPacketCreateRequest.params.put("1972", str);
        if (!TextUtils.isEmpty(this.extra1026)) {
            requestPacketCreateRequest.params.put("1026", this.extra1026);
        }
        DataPacket[] dataPacketArr = {new DataPacket(requestPacketCreateRequest.toBytes())};
        this.listRequest = new ValidationRequest(dataPacketArr);
        registRequestListener(this.listRequest);
        sendRequest(this.listRequest, true);
    }

    public final void requestSign(FundCommitmentData fundCommitmentData, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(TradeConstants.accountCode) ? "" : TradeConstants.accountCode).append(",").append(fundCommitmentData.getFundCode()).append(",").append(fundCommitmentData.getQsCode()).append(",").append("").append(",");
        RequestPacket requestPacketCreateRequest = TradeManager.createRequest("22036");
        requestPacketCreateRequest.params.put("1026", "1");
        requestPacketCreateRequest.params.put("1867", sb.toString());
        DataPacket[] dataPacketArr = {new DataPacket(requestPacketCreateRequest.toBytes())};
        // The fund data and whether to close this screen travel with the request
        Object[] objArr = {fundCommitmentData, Boolean.valueOf(z)};
        this.signRequest = new ValidationRequest(dataPacketArr);
        this.signRequest.extra = objArr;
        registRequestListener(this.signRequest);
        sendRequest(this.signRequest, true);
    }

    public class ViewHolder {
        public TextView agreementNum;
        public TextView fundCode;
        public TextView fundName;
        public TextView qsName;
        public TextView qsType;
        public Button readButton;
        public TextView riskLevel;
    }

    public class ReadClickListener implements View.OnClickListener {
        public int position;

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            FundCommitmentData fundCommitmentData = FundsCommitment.this.fundList.get(this.position);
            if (FundsCommitment.this.commitmentType != 2 && "1".equals(fundCommitmentData.getSignStatement())) {
                FundsCommitment.this.requestSign(fundCommitmentData, false);
                return;
            }
            if (Functions.parseInt(fundCommitmentData.getAgreementNum()) == 1) {
                bundle.putSerializable("data", fundCommitmentData);
                if (FundsCommitment.this.commitmentType == 2) {
                    bundle.putBoolean("isneedsign", false);
                }
                FundsCommitment.this.startActivity(FundsSingleCommitmentDetail.class, bundle);
                return;
            }
            bundle.putSerializable("data", fundCommitmentData);
            bundle.putString("title", FundsCommitment.this.title);
            bundle.putInt("type", FundsCommitment.this.commitmentType);
            FundsCommitment.this.startActivity(FundsCommitmentDetail.class, bundle);
        }
    }

    public class CommitmentAdapter extends BaseAdapter {
        public Context context;

        public CommitmentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return FundsCommitment.this.fundList.size();
        }

        @Override
        public Object getItem(int i) {
            return FundsCommitment.this.fundList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReadClickListener readClickListener;
            ViewHolder viewHolder;
            View view2;
            ViewHolder viewHolder2;
            if (view == null) {
                viewHolder = new ViewHolder();
                view2 = LayoutInflater.from(this.context).inflate(R.layout.fund_commitment_item, (ViewGroup) null);
                viewHolder.fundName = (TextView) view2.findViewById(R.id.tv_fundName);
                viewHolder.fundCode = (TextView) view2.findViewById(R.id.tv_fundCode);
                viewHolder.qsName = (TextView) view2.findViewById(R.id.tv_qsName);
                viewHolder.agreementNum = (TextView) view2.findViewById(R.id.tv_agreementNum);
                viewHolder.riskLevel = (TextView) view2.findViewById(R.id.tv_risklevel);
                viewHolder.qsType = (TextView) view2.findViewById(R.id.tv_qsType);
                viewHolder.readButton = (Button) view2.findViewById(R.id.btn_read);
                readClickListener = new ReadClickListener();
                viewHolder.readButton.setOnClickListener(readClickListener);
                viewHolder.readButton.setTag(readClickListener);
                view2.setTag(viewHolder);
                viewHolder2 = viewHolder;
            } else {
                ViewHolder viewHolder3 = (ViewHolder) view.getTag();
                readClickListener = (ReadClickListener) viewHolder3.readButton.getTag();
                view2 = view;
                viewHolder2 = viewHolder3;
            }
            FundCommitmentData fundCommitmentData = FundsCommitment.this.fundList.get(i);
            viewHolder2.fundName.setText(fundCommitmentData.getFundName());
            viewHolder2.fundCode.setText(CommonHelper.newBuilder("").append(fundCommitmentData.getFundCode()).append(")").toString());
            viewHolder2.qsName.setText(fundCommitmentData.getQsName());
            viewHolder2.qsType.setText(fundCommitmentData.getQsType());
            viewHolder2.agreementNum.setText(fundCommitmentData.getAgreementNum());
            viewHolder2.riskLevel.setText(fundCommitmentData.getRiskLevel());
            if (FundsCommitment.this.commitmentType == 2) {
                viewHolder2.readButton.setText("");
            } else {
                viewHolder2.readButton.setText("");
            }
            readClickListener.position = i;
            return view2;
        }
    }
}
