/*
 * Lists the accounts tied to one permission protocol and lets the user act on each. init reads
 * four strings from the intent and csj sends a "12476" request whose reply fills accountRows,
 * which AccountAdapter then renders. Each row's button opens a dialog through SignClickListener,
 * and confirming it runs SignConfirmListener, which stores and sends cancelRequest on this screen.
 * handleResponse tells the list reply from the sign reply by comparing request objects, and shows
 * the "1208" text from the sign reply.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.lang.reflect.Array;

/**
 * 权限设置详情方案的界面
 */
public class ProtocolDetailScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{

	public DzhHeader mHeader;
	public ValidationRequest listRequest;
	public ValidationRequest cancelRequest;
	
	public String queryType;
	/**
	 * Filled in init from the intent string array, in this order: queryType, protocolId,
	 * protocolName, accountCodes.
	 */
	public String protocolId,protocolName,accountCodes,titleText;
	public ListView listView;
	/**
	 * One row per reply record, with six columns: 0 account ("1019"), 1 account name ("1021"), 2
	 * "1043", 3 "1208" text used as the dialog body, 4 "1863", which is compared with "1", and 5
	 * the permission code ("1925").
	 */
	public String[][] accountRows;
	@Override
	public void getTitle(DzhHeader title) {
		this.mHeader=title;
	}
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mHeader.applyLookFace();
	}
	@Override
	public boolean OnChildClick(View v) {
		int id=(Integer) v.getTag();
		switch(id){
		  case 0:
		    this.finish();
		    break;
		}
		return false;
	}
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.style=40;
		params.title=titleText;
		params.listener=this;
	}
	@Override
	public void init(Bundle savedInstanceState) {
		// The extras must exist and the array under this resource string must hold at least four
		// entries, or this line and the ones after it throw.
		String[] args=this.getIntent().getExtras().getStringArray(this.getString(R.string.TradeRightSet));
		this.queryType=args[0];
		this.protocolId=args[1];
		this.protocolName=args[2];
		this.accountCodes=args[3];
		setContentView(R.layout.protocol_detail_screen);
		titleText=this.getString(R.string.TradeRightSet);
		mHeader=(DzhHeader) findViewById(R.id.customHeader);
		mHeader.create(this, this);
		listView=(ListView) findViewById(R.id.listview_func);
		
		RequestPacket pack = TradeManager.newRequest("12476");
		csj(pack);
	}
	
	
	// 参数赋值处理
 private void csj(RequestPacket pack){
	 // For queryType "1", the loop keeps each TradeManager.accountList row whose column 0 appears
	 // in the comma-separated accountCodes, or every row when accountCodes is null or empty. For
	 // example, accountCodes "A,B" with rows whose column 0 is "A" and "C" keeps only the "A" row.
	 // Column 0 goes into accountnames and column 1 into accounts.
	 String accounts="";
	 String accountnames="";
	 if(queryType.equals("1")){
		 for(int i=0;i<TradeManager.accountList.length;i++){
			 String acname=TradeManager.accountList[i][0];
			  boolean isExist=false;
		      if(this.accountCodes!=null&&this.accountCodes.length()!=0){
		          String[] accs=this.accountCodes.split(",");
		          for (int j = 0; j < accs.length; j++) {
		          	if(accs[j].equals(acname)){
		          		isExist=true;
		          		break;
		          	}
		          }
		      }
		      else{
		    	  isExist=true;
		      }
		      if(isExist){
		            accountnames=CommonHelper.newBuilder(accountnames).append(TradeManager.accountList[i][0]).toString();
		            accounts=CommonHelper.newBuilder(accounts).append(TradeManager.accountList[i][1]).toString();
		            accountnames=CommonHelper.concat(accountnames, "");
		            accounts=CommonHelper.concat(accounts, "");  
		     }
		  }
		 // A joined list that ends with a comma is passed to trimEnd before being sent.
		 if(accountnames.endsWith(",")){
			 accountnames=CommonHelper.trimEnd(accountnames, 1, 0);
		 }
		 if(accounts.endsWith(",")){
			 accounts=CommonHelper.trimEnd(accounts, 1, 0);
		 }
	 }
	 else{
		 // Any other query type sends empty account lists with the protocol code.
		 accounts="";
		 accountnames="";
	 }
	  pack.params.put("1925",this.protocolId);// 权限代码
      pack.params.put("1021",accountnames);// 账户名称,多个可用逗号
      pack.params.put("1019",accounts);// 账号,多个可用逗号
      DataPacket data = new DataPacket(pack.getData());
      this.listRequest=new ValidationRequest(new DataPacket[]{data});
      this.registRequestListener(this.listRequest);
      this.sendRequest(this.listRequest, true);		
  }
 
 @Override
public void handleResponse(Requestable request, Response response) {
	super.handleResponse(request, response);
	// Only the message is checked for null; both branches below parse the same payload.
	DataPacket data = ((ResponsePacket) response).message;
    if (data == null) {
      return;
    }
    RequestPacket res = RequestPacket.parse(data.payload);
    if(request==this.listRequest){
    	if (!res.isSuccess())
    		this.showMessage(res.getErrorMessage(), true);
        else {
        	int count=res.getRowCount();
        	// With zero rows a message is shown and no adapter is set, so the list keeps whatever
        	// it showed before.
        	if(count==0){
        		this.showMessage("无相关可用权限",true);
        		return;
        	}
        	// Builds a String[count][6] table; every cell is filled from row i of the reply.
        	this.accountRows = (String[][]) Array.newInstance(String.class, new int[]{count,6});
        	for(int i=0;i<count;i++){
        		accountRows[i][0]=res.getString(i, "1019");
        		accountRows[i][1]=res.getString(i, "1021");
        		accountRows[i][2]=res.getString(i, "1043");
        		accountRows[i][3]=res.getString(i, "1208");
        		accountRows[i][4]=res.getString(i, "1863");
        		accountRows[i][5]=res.getString(i, "1925");
        	}
        	// A new adapter is created for each list reply; it reads accountRows from the
        	// enclosing screen.
        	AccountAdapter adapter=new AccountAdapter();
        	this.listView.setAdapter(adapter);
        	this.listView.setDividerHeight(0);
        }	
    }
    else if(request==this.cancelRequest){
    	if (!res.isSuccess())
    		this.showMessage(res.getErrorMessage(), true);
        else {
        	// A successful sign reply shows the server's "1208" text; accountRows and the list are
        	// not reloaded here.
        	this.showMessage(res.getString(0, "1208"), true);
        }	
    }
}

/**
 * Renders accountRows, with one item per row; getItem and getItemId return fixed values, so row
 * data is reached by position through screen.accountRows.
 */
public class AccountAdapter extends BaseAdapter{
	// 供列表项的点击监听访问所在界面
	public final ProtocolDetailScreen screen = ProtocolDetailScreen.this;
	@Override
	public int getCount() {
		return accountRows.length;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row view is inflated only when none is recycled; its ViewHolder, stored as the
		// tag, saves the findViewById lookups on reuse.
		if(convertView == null){
			convertView = getLayoutInflater().inflate(R.layout.protocol_detail_item_layout, null);
			holder = new ViewHolder();
			holder.nameText = ((TextView) convertView.findViewById(R.id.account_name) );
			holder.codeText = ((TextView) convertView.findViewById(R.id.account_code) );
			holder.stateText = ((TextView) convertView.findViewById(R.id.state));
			holder.signButton = ((Button) convertView.findViewById(R.id.sign_btn) );
			convertView.setTag(holder);
		}
		else{
			holder = ((ViewHolder) convertView.getTag());
		}
		// For queryType "1" the name comes from TradeManager.getAccountName using column 1;
		// otherwise the name is blank and only the account in column 0 is shown.
		if(queryType.equals("1")){
		  holder.nameText.setText(TradeManager.getAccountName(accountRows[position][1]));
		  holder.codeText.setText(accountRows[position][0]);
		}
		else{
		  holder.nameText.setText("");
		  holder.codeText.setText(accountRows[position][0]);
		}
		// Column 4 equal to "1" gives gray state text, and any other value gives tomato.
		if(accountRows[position][4].equals("1")){
	      holder.stateText.setTextColor(getResources().getColor(R.color.gray));
	      holder.stateText.setText("");
	      holder.signButton.setText("");
	    }else{
	      holder.stateText.setTextColor(getResources().getColor(R.color.tomato));
	      holder.stateText.setText("");
	      holder.signButton.setText("");
	    }
		// A new listener is attached on every bind so a recycled view always carries the position
		// it currently shows.
		holder.signButton.setOnClickListener(new SignClickListener(this, position));
		return convertView;	}
	
	public class  ViewHolder{
		
		public TextView nameText ;
		public TextView codeText ;
	    public TextView stateText ;
		public Button signButton ;
	}
}
}
