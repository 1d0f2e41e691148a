/*
 * Activity that lists fund commitment records fetched page by page from the trade server, with two
 * tabs (commitmentType 1 and 2) and a code search. requestList sends the list request, and
 * handleResponse turns each returned row into a FundCommitmentData appended to fundList, which
 * CommitmentAdapter renders. A row's button, through ReadClickListener, either opens a detail
 * screen or calls requestSign; the sign response opens InvestorStatement. Tab clicks, searches and
 * onResume all clear fundList and request again. When a code is passed in the intent, a matching
 * row is opened automatically and the screen finishes.
 */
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

/**
 * Acts as the header's title provider and child-click listener, and as the click listener for both
 * tab layouts and the search button.
 */
public class FundsCommitment extends DelegateBaseActivity implements DzhHeader.TitleProvider, DzhHeader.OnChildClickListener, View.OnClickListener {
    /**
     * Code taken from the intent extras; when non-empty it replaces searchCode on every list
     * request, and a row with this fund code is opened automatically on arrival.
     */
    public String appropriatenessCode;
    public CommitmentAdapter adapter;
    /**
     * Value from the "str1026" extra, sent under key "1026" only when non-empty.
     */
    public String extra1026;
    /**
     * Key taken from a row of the last list response and echoed back as "1972" in the next list
     * request; null is sent as "".
     */
    public String positionKey;
    public String searchCode;
    public DzhHeader header;
    public String title;
    /**
     * Selected tab: 1 for lay_unsign, 2 for lay_sign. It is sent as "1863" and decides which
     * branches the row button and getView take.
     */
    public int commitmentType = 1;
    public Button searchButton;
    public EditText codeEdit;
    public DzhRefreshListView listView;
    public ListView refreshableListView;
    /**
     * Page size sent as "1277"; a response with exactly this many rows marks hasMore when "1289"
     * is -1.
     */
    public int pageSize = 20;
    public int startIndex = 0;
    /**
     * Value of "1289" from the latest list response; hasMore is only recomputed when it is -1.
     */
    public int position = -1;
    public int requestCount = 20;
    public ImageView emptyView;
    /**
     * Rows shown by the adapter; it is appended to by handleResponse and cleared before each fresh
     * request.
     */
    public ArrayList<FundCommitmentData> fundList;
    public LinearLayout signLayout;
    public LinearLayout unsignLayout;
    /**
     * Latest list and sign requests; handleResponse tells them apart by identity, so only the most
     * recent of each kind is matched.
     */
    public ValidationRequest listRequest;
    public ValidationRequest signRequest;
    public TextView signTab;
    public TextView unsignTab;
    public View signView;
    public View unsignView;
    public boolean hasMore;

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 marks the header child that closes the screen, with the same effect as
        // onBackPressed.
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
        // Uses the title from the intent extras, so it must have been read before the header is
        // set up.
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
        RequestPacket signPacket;
        int i = 0;
        super.handleResponse(requestable, response);
        // Marks the request finished before any parsing, so an early return below still leaves it
        // finished.
        requestable.setFinished(true);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        // Nothing further happens unless DataPacket.checkConnected accepts the packet.
        if (DataPacket.checkConnected(dataPacket, this)) {
            if (requestable == this.listRequest) {
                RequestPacket listPacket = RequestPacket.parseResponse(dataPacket.payload);
                // On failure the empty image is shown and the server's error message is prompted;
                // rows already in fundList stay.
                if (!listPacket.isSuccess()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                    promptTrade(listPacket.getErrorMessage());
                    return;
                }
                this.position = RequestPacket.getInt(listPacket.params, "1289");
                int count = listPacket.getCount();
                // When "1289" is not -1, hasMore keeps its previous value. For example, with
                // pageSize 20, a count of 20 sets hasMore true and a count of 13 sets it false.
                if (this.position == -1) {
                    if (count == this.pageSize) {
                        this.hasMore = true;
                    } else {
                        this.hasMore = false;
                    }
                }
                // An empty page shows the no-record image but leaves earlier rows in the list.
                if (count == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                while (true) {
                    int row = i;
                    if (row < count) {
                        // Reads the same row on every pass: the last row when
                        // AppConfig.useLastRowPosition is set, otherwise row 0. The value becomes
                        // the "1972" key of the next list request.
                        if (AppConfig.useLastRowPosition) {
                            this.positionKey = listPacket.getString(count - 1, "1972");
                        } else {
                            this.positionKey = listPacket.getString(0, "1972");
                        }
                        FundCommitmentData fundCommitmentData = new FundCommitmentData();
                        // The fund code is formatted by Functions.formatCode. Each later field
                        // falls back to "" when missing, so the adapter and the string comparisons
                        // never see null from these fields.
                        fundCommitmentData.setFundCode(Functions.formatCode(listPacket.getString(row, "1090")));
                        String fundName = listPacket.getString(row, "1091");
                        if (fundName == null) {
                            fundName = "";
                        }
                        fundCommitmentData.setFundName(fundName);
                        String qsName = listPacket.getString(row, "1089");
                        if (qsName == null) {
                            qsName = "";
                        }
                        fundCommitmentData.setQsName(qsName);
                        String qsCode = listPacket.getString(row, "1115");
                        if (qsCode == null) {
                            qsCode = "";
                        }
                        fundCommitmentData.setQsCode(qsCode);
                        String qsType = listPacket.getString(row, "1261");
                        if (qsType == null) {
                            qsType = "";
                        }
                        fundCommitmentData.setQsType(qsType);
                        String agreementNum = listPacket.getString(row, "1866");
                        if (agreementNum == null) {
                            agreementNum = "";
                        }
                        fundCommitmentData.setAgreementNum(agreementNum);
                        String riskLevel = listPacket.getString(row, "1336");
                        if (riskLevel == null) {
                            riskLevel = "";
                        }
                        fundCommitmentData.setRiskLevel(riskLevel);
                        String tips = listPacket.getString(row, "1865");
                        if (tips == null) {
                            tips = "";
                        }
                        fundCommitmentData.setTips(tips);
                        String generalInfo = listPacket.getString(row, "1867");
                        if (generalInfo == null) {
                            generalInfo = "";
                        }
                        fundCommitmentData.setGeneralInfo(generalInfo);
                        String callArg = listPacket.getString(row, "1800");
                        if (callArg == null) {
                            callArg = "";
                        }
                        fundCommitmentData.setCallArg(callArg);
                        String signStatement = listPacket.getString(row, "1010");
                        if (signStatement == null) {
                            signStatement = "";
                        }
                        fundCommitmentData.setSignStatement(signStatement);
                        this.fundList.add(fundCommitmentData);
                        // A null appropriatenessCode becomes "", so the comparison below runs even
                        // when no code was passed in.
                        String code = this.appropriatenessCode;
                        if (code == null) {
                            code = "";
                        }
                        if (code.equals(fundCommitmentData.getFundCode())) {
                            // A sign statement of "1" first fetches data through requestSign with
                            // finishAfter true, so the screen closes once the sign response
                            // arrives.
                            if ("1".equals(fundCommitmentData.getSignStatement())) {
                                requestSign(fundCommitmentData, true);
                            } else {
                                Bundle bundle = new Bundle();
                                // An agreement count that parses to 1 opens the single detail
                                // screen with only the data. Any other count opens
                                // FundsCommitmentDetail with the title and tab type as well. The
                                // screen is then finished.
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
                        i = row + 1;
                    } else {
                        // The adapter is refreshed once, after all rows of the page are appended.
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (requestable == this.signRequest) {
                signPacket = RequestPacket.parseResponse(dataPacket.payload);
                if (!signPacket.isSuccess()) {
                    promptTrade(signPacket.getErrorMessage());
                    return;
                }
                // Reads "1083" from row 0; an empty value stops here with a prompt instead of
                // opening the statement screen.
                String manager = signPacket.getString(0, "1083");
                if (TextUtils.isEmpty(manager)) {
                    promptTrade("\u672a\u83b7\u53d6\u5230\u7ecf\u529e\u4eba\u4fe1\u606f\uff01");
                    return;
                }
                // Unpacks the array attached in requestSign: index 0 is the FundCommitmentData and
                // index 1 is the Boolean finishAfter flag.
                Object[] signExtra = (Object[]) requestable.getExtra();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) signExtra[0]);
                bundle.putString("title", this.title);
                bundle.putInt("type", this.commitmentType);
                bundle.putString("key_manager", manager);
                startActivity(InvestorStatement.class, bundle);
                // Only the automatic path from the list response passes true; a row button click
                // leaves this screen open underneath InvestorStatement.
                if (((Boolean) signExtra[1]).booleanValue()) {
                    finish();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        // A timed-out request is also marked finished, just as a response is.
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
        // Pulling is allowed only from the end of the list, and scrolling stays enabled while a
        // refresh runs.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(new PullRefreshListener(this));
        this.refreshableListView = this.listView.getRefreshableView();
        // fundList must exist before the adapter is attached, because getCount reads it directly.
        this.fundList = new ArrayList<>();
        this.adapter = new CommitmentAdapter(this);
        this.refreshableListView.setAdapter(this.adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.extra1026 = extras.getString("str1026");
            this.title = extras.getString("title");
            // All three extras stay null when the intent carries none. A null title then goes to
            // the header, and null codes are later sent as "".
            this.appropriatenessCode = extras.getString("approriateness_code_mark");
        }
        // Called after the extras are read, with this activity as both title provider and
        // child-click listener.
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
        // Tapping the tab that is already selected does nothing, so no reload is sent.
        if ((this.commitmentType == 1 && id == R.id.lay_unsign) || (this.commitmentType == 2 && id == R.id.lay_sign)) {
            return;
        }
        if (id == R.id.lay_unsign) {
            // Switching tabs drops any typed search code. requestList still substitutes
            // appropriatenessCode when it is set.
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
            // The search keeps the current tab and sends the typed text, which may be empty, as
            // the search code.
            this.searchCode = this.codeEdit.getText().toString();
        }
        // Every branch that gets here resets paging, empties the list and hides the empty image
        // before requesting again. positionKey is not reset, so the key from the last response is
        // still sent.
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
        // Runs each time the screen comes to the front, including on return from a detail or
        // statement screen, so the list is always fetched fresh.
        this.fundList.clear();
        this.adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(View.GONE);
        requestList();
    }

    public final void requestList() {
        RequestPacket packet = TradeManager.createRequest("12382");
        // A code passed in by the caller overrides the typed search code
        if (!TextUtils.isEmpty(this.appropriatenessCode)) {
            this.searchCode = this.appropriatenessCode;
        }
        // Request "12382" carries the search code, the tab type, the start index, the page size
        // and the position key under the keys shown. A null search code is sent as "".
        packet.params.put("6002", this.searchCode == null ? "" : this.searchCode);
        packet.params.put("1863", String.valueOf(this.commitmentType));
        packet.params.put("1206", String.valueOf(this.startIndex));
        packet.params.put("1277", String.valueOf(this.pageSize));
        String key = this.positionKey;
        if (key == null) {
            key = "";
        }
        packet.params.put("1972", key);
        if (!TextUtils.isEmpty(this.extra1026)) {
            packet.params.put("1026", this.extra1026);
        }
        DataPacket[] packets = {new DataPacket(packet.toBytes())};
        // Replacing listRequest means a response to an older list request no longer matches in
        // handleResponse.
        this.listRequest = new ValidationRequest(packets);
        registRequestListener(this.listRequest);
        sendRequest(this.listRequest, true);
    }

    public final void requestSign(FundCommitmentData fundCommitmentData, boolean finishAfter) {
        StringBuilder sb = new StringBuilder();
        // Builds a comma-joined value of account code, fund code and securities code, followed by
        // an empty field and a trailing comma. For example, account "A1", fund "000001" and code
        // "Q9" give "A1,000001,Q9,,". A missing account code becomes an empty first field.
        sb.append(TextUtils.isEmpty(TradeConstants.accountCode) ? "" : TradeConstants.accountCode).append(",").append(fundCommitmentData.getFundCode()).append(",").append(fundCommitmentData.getQsCode()).append(",").append("").append(",");
        // The request "22036" always sends "1" under "1026", whatever extra1026 holds.
        RequestPacket packet = TradeManager.createRequest("22036");
        packet.params.put("1026", "1");
        packet.params.put("1867", sb.toString());
        DataPacket[] packets = {new DataPacket(packet.toBytes())};
        // The fund data and whether to close this screen travel with the request
        Object[] signExtra = {fundCommitmentData, Boolean.valueOf(finishAfter)};
        this.signRequest = new ValidationRequest(packets);
        this.signRequest.extra = signExtra;
        registRequestListener(this.signRequest);
        sendRequest(this.signRequest, true);
    }

    /**
     * Caches one row's views so a recycled row skips the findViewById lookups.
     */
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
        /**
         * Index into fundList, rewritten by getView each time the row is bound, so a recycled row
         * acts on the item it currently shows.
         */
        public int position;

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            FundCommitmentData fundCommitmentData = FundsCommitment.this.fundList.get(this.position);
            // Outside tab 2, a sign statement of "1" calls requestSign with finishAfter false
            // instead of opening a detail screen.
            if (FundsCommitment.this.commitmentType != 2 && "1".equals(fundCommitmentData.getSignStatement())) {
                FundsCommitment.this.requestSign(fundCommitmentData, false);
                return;
            }
            // One agreement opens the single detail screen. On tab 2 it also passes "isneedsign"
            // false; on other tabs that key is not set.
            if (Functions.parseInt(fundCommitmentData.getAgreementNum()) == 1) {
                bundle.putSerializable("data", fundCommitmentData);
                if (FundsCommitment.this.commitmentType == 2) {
                    bundle.putBoolean("isneedsign", false);
                }
                FundsCommitment.this.startActivity(FundsSingleCommitmentDetail.class, bundle);
                return;
            }
            // Any other agreement count opens FundsCommitmentDetail with the data, the title and
            // the current tab type.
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
            // Reads fundList directly, so every change to the list must be followed by
            // notifyDataSetChanged, as the activity does.
            return FundsCommitment.this.fundList.size();
        }

        @Override
        public Object getItem(int position) {
            return FundsCommitment.this.fundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, because rows have no stable identity once the list is
            // cleared and reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReadClickListener readClickListener;
            ViewHolder viewHolder;
            View itemView;
            ViewHolder holder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent. The row's listener is kept as the button's tag so a
                // recycled view can get it back below.
                itemView = LayoutInflater.from(this.context).inflate(R.layout.fund_commitment_item, (ViewGroup) null);
                viewHolder.fundName = (TextView) itemView.findViewById(R.id.tv_fundName);
                viewHolder.fundCode = (TextView) itemView.findViewById(R.id.tv_fundCode);
                viewHolder.qsName = (TextView) itemView.findViewById(R.id.tv_qsName);
                viewHolder.agreementNum = (TextView) itemView.findViewById(R.id.tv_agreementNum);
                viewHolder.riskLevel = (TextView) itemView.findViewById(R.id.tv_risklevel);
                viewHolder.qsType = (TextView) itemView.findViewById(R.id.tv_qsType);
                viewHolder.readButton = (Button) itemView.findViewById(R.id.btn_read);
                readClickListener = new ReadClickListener();
                viewHolder.readButton.setOnClickListener(readClickListener);
                viewHolder.readButton.setTag(readClickListener);
                itemView.setTag(viewHolder);
                holder = viewHolder;
            } else {
                ViewHolder tagHolder = (ViewHolder) convertView.getTag();
                // A recycled row gets its holder from the view tag and its listener from the
                // button tag, both set when the row was first built.
                readClickListener = (ReadClickListener) tagHolder.readButton.getTag();
                itemView = convertView;
                holder = tagHolder;
            }
            FundCommitmentData fundCommitmentData = FundsCommitment.this.fundList.get(position);
            holder.fundName.setText(fundCommitmentData.getFundName());
            // The fund code is shown followed by ")".
            holder.fundCode.setText(CommonHelper.newBuilder("").append(fundCommitmentData.getFundCode()).append(")").toString());
            holder.qsName.setText(fundCommitmentData.getQsName());
            holder.qsType.setText(fundCommitmentData.getQsType());
            holder.agreementNum.setText(fundCommitmentData.getAgreementNum());
            holder.riskLevel.setText(fundCommitmentData.getRiskLevel());
            if (FundsCommitment.this.commitmentType == 2) {
                holder.readButton.setText("");
            } else {
                holder.readButton.setText("");
            }
            // Must run on every bind; otherwise a recycled row's button would still point at the
            // row it showed before.
            readClickListener.position = position;
            return itemView;
        }
    }
}
