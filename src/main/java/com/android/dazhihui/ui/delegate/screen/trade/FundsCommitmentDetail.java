package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.cancel.CommitmentCountResetListener;
import app.trade.cancel.CommitmentItemClickListener;
import app.trade.cancel.CommitmentRefreshListener;
import app.trade.cancel.CommitmentResetListener;
import app.trade.cancel.ProtocolCheckListener;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomMaxWidthTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

public class FundsCommitmentDetail extends DelegateBaseActivity implements
		DzhHeader.HeaderListener,DzhHeader.HeaderClickListener, View.OnClickListener {
	public int operateType = 1;
	public DzhHeader header;
	public TextView tipsView, fundCodeView, qsNameView, agreementNumView, riskLevelView, qsTypeView;
	 public CustomMaxWidthTextView fundNameView;
	public LinearLayout bookFrame;  //整个协议内容的布局
	public CheckBox agreeCheckBox;
	public Button confirmButton, cancelButton; //同意、不同意按钮
	public ValidationRequest protocolRequest; //请求类
	public ValidationRequest electricRequest;
	public boolean[] checkedStates;   //checkbox是否选中的数组
	public ArrayList<AgreementItem> items;  
	public String fundCode;
	public String qsCode;
	public String generalInfo;  //协议信息
	public String callArg;
	public String title;
    public int markType;
    public String protocolId;  //协议id
    public String signType;   //签名类型
    public String accountType;
    public String accountId;
    public boolean electric;
    public String keyMarks;
    public String tradeCode;

	public int marketType;  //市场类型，0沪港通，其他深港通
	public LinearLayout topLayout;
	public static class AgreementItem implements Serializable
	{
		public String title;
		public String content;
		public String signMethod;
		public String signData;
	}

	/** An agreement document of the commitment: its kind (0 a text to sign, 1 a link, 5 a file) and where it is. */
	public static class Document extends AgreementItem
	{
		public String type;
		public String url;
	}

	@Override
	public boolean OnChildClick(View view) {
		if (((Integer) view.getTag()).intValue() == 0) {
			FundEntrustNew.returnFlag=1;
			FundEntrustNew.returnFlag=1;
			finish();
		}
		return false;
	}
    
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.funds_commitemt_detail_activity);
		header = (DzhHeader) findViewById(R.id.header);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		fundNameView = (CustomMaxWidthTextView) findViewById(R.id.tv_fundName);
		fundCodeView = (TextView) findViewById(R.id.tv_fundCode);
		qsNameView = (TextView) findViewById(R.id.tv_qsName);
		agreementNumView = (TextView) findViewById(R.id.tv_agreementNum);
		riskLevelView = (TextView) findViewById(R.id.tv_risklevel);
		qsTypeView = (TextView) findViewById(R.id.tv_qsType);
		bookFrame = (LinearLayout) findViewById(R.id.BookFrame);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		topLayout = (LinearLayout) findViewById(R.id.top_linear);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
		Bundle bundle = getIntent().getExtras();  
		if (bundle != null) {
		    int type=bundle.getInt("type", 0);
		    if(type==2){
		    	confirmButton.setVisibility(View.GONE);
		    	cancelButton.setVisibility(View.GONE);
		    	agreeCheckBox.setVisibility(View.GONE);
		    	
		    }
			title = bundle.getString("title");
			FundCommitmentData fundCommitmentData = (FundCommitmentData) bundle.getSerializable("data");
			generalInfo = fundCommitmentData.getGeneralInfo();		
			callArg = fundCommitmentData.getCallArg();
			qsCode = fundCommitmentData.getQsCode();
			marketType=bundle.getInt("");
			if (generalInfo != null) {
				ArrayList<AgreementItem> agreementItems = new ArrayList<AgreementItem>();
			    AgreementItem item = null;
			    String[] parts = CommonHelper.splitByKey("", String.valueOf('\u0002'), generalInfo, -1);
			    int i = 0, j = 0;
			    int k = parts.length / 4;
				for ( j = 0; j < k; j++) {
					item = new AgreementItem();
			        item.title = parts[i++];
				    item.content = parts[i++];
				    item.signMethod = parts[i++];
				    String signMethod = item.signMethod;
				    item.signData = parts[i++];
					if (signMethod.equals("1")) {
						if (TextUtils.isEmpty(item.signData)) 
							continue;
					}
					agreementItems.add(item);
				}
				items = agreementItems;
			} 
		
			protocolId = bundle.getString("id_protocol");
			signType = bundle.getString("id_signtype");
			markType = bundle.getInt("id_Mark");
			accountId = bundle.getString("id_account");
			accountType = bundle.getString("id_accounttype");
			tradeCode = bundle.getString("str6225");
            electric = bundle.getBoolean("iselectric", false);
			keyMarks = bundle.getString("key_marks", null);
			if (markType == 12376) {
				topLayout.setVisibility(View.GONE);
				tipsView.setText("请仔细阅读以下相关协议文本，若您已阅读并同意相关协议内容，请选择“同意签署”按钮，反之可点击“不同意”按钮退出。");
			} else {
				tipsView.setText(fundCommitmentData.getTips());
				fundNameView.setText(fundCommitmentData.getFundName());
				fundCode = fundCommitmentData.getFundCode();
				StringBuilder codeBuilder=CommonHelper.newBuilder("");
				CommonHelper.setTextFromBuilderTwoTexts(codeBuilder,
						fundCode, "", fundCodeView);
				qsNameView.setText(fundCommitmentData.getQsName());
				agreementNumView.setText(fundCommitmentData.getAgreementNum());
				riskLevelView.setText(fundCommitmentData.getRiskLevel());
				qsTypeView.setText(fundCommitmentData.getQsType());
			} 
		}

        header.setup(this, this);
		if (items != null && items.size()>0) {
			int itemCount = items.size();
			checkedStates = new boolean[itemCount];
			int index = 0;
			while (index < itemCount) {
				checkedStates[index] = false;
				TextView agreementTextTitle = new TextView(this);
				agreementTextTitle.setTextSize(16);
				agreementTextTitle.setTextColor(0xff1688fd);
				agreementTextTitle.setClickable(true);
				StringBuilder builder;
				builder=CommonHelper.newBuilder("");
				builder.append(items.get(index).title);
				builder.append("");
				agreementTextTitle.setText(builder
						.toString());
				agreementTextTitle
						.setOnClickListener(new CommitmentItemClickListener(this,index,agreementTextTitle));
				bookFrame.addView(agreementTextTitle);
				index++;
			}
		}else{
			if(AppConfig.getBrokerType()==8659 && markType == 12376)
			{
				//没有协议时提示无法开通沪港通或深港通权限
				String hTipStr="";
				if (marketType==0) {
					   hTipStr="无相关协议，不能正常开通沪港通权限。";
				}
				else{
					   hTipStr="无相关协议，不能正常开通深港通权限。";
				}
				showMessage(hTipStr,true);
			}
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.updateLookFace();
	}
	
	@Override
	public void onClick(View view) {
		int clickId = view.getId();
		if (clickId == R.id.btn_confirm) {
			if (!agreeCheckBox.isChecked()) {
				promptTrade("");
			} else {
				if (markType == 12376) {
					String code = tradeCode;
					int functionId = 12380;
					String protocol = Functions.safeString(protocolId);
					String callback = callArg;
					String type = accountType;
					String account = accountId;
					if (callback == null) {
						callback = "";
					}

                    RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(functionId));
                    requestPacket.params.put("1864", protocol);
                    requestPacket.params.put("1026", "0");
                    requestPacket.params.put("1021", type + "");
                    requestPacket.params.put("1019", account + "");
                    requestPacket.params.put("1800", callback);

                    if (code != null) {
                        requestPacket.params.put("6225", code);
                    }

                    DataPacket[] dataPackets = new DataPacket[1];
                    DataPacket dataPacket = new DataPacket(requestPacket.getData());
                    dataPackets[0] = dataPacket;
                    electricRequest = new ValidationRequest(dataPackets);
                    registRequestListener(electricRequest);
                    sendRequest(electricRequest, true);
                } else {
                    sendCommitmentRequest();
                }
            }
        } else if (clickId == R.id.btn_cancel) {
            finish();
        }
    }
	
	public final void sendCommitmentRequest() {
		int functionId = 12386;
		String fund = Functions.safeString(fundCode);
		String company = qsCode;
		String callback = callArg;
		int operation = operateType;
		if (company == null) {
			company = "";
		}

		if (callback == null) {
			callback = "";
		}

        RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(functionId));
        requestPacket.params.put("1090", fund);
        requestPacket.params.put("1115", company);
        requestPacket.params.put("1026", "0");
        requestPacket.params.put("1800", callback);
        requestPacket.params.put("1396", String.valueOf(operation));
        String marks = keyMarks;

        if (marks != null) {
            requestPacket.params.put("1025", marks);
        }

        DataPacket[] dataPackets = new DataPacket[1];
        DataPacket dataPacket = new DataPacket(requestPacket.getData());
        dataPackets[0] = dataPacket;
        protocolRequest = new ValidationRequest(dataPackets);
        registRequestListener(protocolRequest);
        sendRequest(protocolRequest, true);
    }

	@Override
	public void getTitle(DzhHeader header)
	{
		this.header = header;
	}

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        String titleText = this.title;
        params.style = 40;
        params.title = titleText;
        params.clickListener = this;
    }

	@Override
	public void onBackPressed() {
		FundEntrustNew.returnFlag=1;
		FundEntrustNew.returnFlag=1;
		finish();
	}

	@Override
	public void handleResponse(Requestable request,
			Response response) {
		super.handleResponse(request, response);
		DataPacket p = ((ResponsePacket) response).message;
		if (DataPacket.checkConnected(p, this)) {
			if (request == protocolRequest) {
				RequestPacket packet=RequestPacket.parse(p.payload);
				if (packet.isSuccess()) {
					String promptStr="";
					String tips = packet.getString(0, "1208");
					String protocolTip = packet.getString(0, "1947");
						if (protocolTip != null && !TextUtils.isEmpty(protocolTip.trim())) {
							BaseDialog bdiaog = new BaseDialog();
							bdiaog.message = protocolTip;
							bdiaog.setPositiveButton(getString(R.string.confirm), new CommitmentRefreshListener(this));
							bdiaog.setNegativeButton(getString(R.string.cancel),new CommitmentResetListener(this));
							bdiaog.cancelListener = new CommitmentCountResetListener(this);
							bdiaog.show(this);
						} else {
							if(tips!=null){
								if(!TextUtils.isEmpty(tips.trim())){
									//tips不是空，则显示接口返回。
									promptStr=tips;
									showMessage(promptStr, true);
								}else{
									//tips全是空格
									promptStr="电子产品开通成功!";
									showMessage(promptStr, true);
								}
							}else{
								//tips等于null时，返回固定封装语句
								promptStr="电子产品开通成功!";
								showMessage(promptStr, true);
							}
					}
				} else {
					promptTrade(packet.getMessage());
				}
			} else if (request == electricRequest) {
				RequestPacket packet=RequestPacket.parse(p.payload);
				if (packet.isSuccess()){
					String promptStr="";
					promptStr=packet.getString(0, "1208");
					BaseDialog bd=new BaseDialog();
					bd.setTitle(getResources().getString(R.string.warn));
					bd.message=promptStr;
					bd.setCancelable(false);
					bd.setPositiveButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {					
					@Override
					public void onListener() {
						
					if(electric){
						FundsCommitmentDetail.this.setResult(2);
					}else{
						FundsCommitmentDetail.this.setResult(3);
						}
						FundsCommitmentDetail.this.finish();
						}
					});
					bd.show(this);
				} else {
					promptTrade(packet.getMessage());
					}
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
	}
}
