/*
 * Shows the distinct vote codes for the "num" passed in the launching intent and opens VoteScreen
 * for the code the user taps. init builds one trade request keyed by num, then registers and sends
 * it. handleResponse picks out the reply to that stored request, fills codes from column "1036" of
 * each returned row, and binds CodeAdapter, which reads the same codes array. A success with no
 * rows sets a no-record background on emptyLayout instead, and an unsuccessful parse shows the
 * returned error message.
 */
package com.android.melnero.ui.delegate.screen.trade.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Vector;

public class VoteCodeChoice extends DelegateBaseActivity implements DzhHeader.HeaderListener,DzhHeader.HeaderClickListener{
	public DzhHeader header;
	public ListView codeList;
	public LinearLayout emptyLayout;
	/**
	 * Filled only in handleResponse after a successful reply with rows; CodeAdapter and the click
	 * listener both index into it, which is why the adapter is created only after the array is
	 * built.
	 */
	public String codes[];
	public String num;
	/**
	 * Kept so handleResponse can tell its own reply apart from other replies routed through the
	 * base class.
	 */
	public ValidationRequest request;
	
	public LayoutInflater inflater;
	
	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		setContentView(R.layout.votecodechoice);
		
		header = ((DzhHeader) findViewById(R.id.mainmenu_upbar));
		codeList=(ListView) findViewById(R.id.listview);
		emptyLayout=(LinearLayout) findViewById(R.id.ll);
		header.setup(this,this);
		
		inflater=LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		// Taken from the intent extras and forwarded unchanged to VoteScreen with every chosen
		// code.
		num=bundle.getString("num");
		RequestPacket requestPacket = TradeManager.newRequest("12882");
		requestPacket.params.put("6075",num);
		requestPacket.params.put("6077",String.valueOf(0));
		requestPacket.params.put("1026", "1");
		requestPacket.params.put("2315", "0");
		DataPacket[] sendPackets = new DataPacket[] {new DataPacket(requestPacket.build())};
		request = new ValidationRequest(sendPackets);
		// The listener is registered before sending so the reply is delivered to handleResponse.
		registRequestListener(request);
		sendRequest(request, true);
		
		
	}
	
	
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		// Reference comparison against the stored request; replies to any other request fall
		// through after the base class handles them.
		if (request == this.request) {
			DataPacket packet = ((ResponsePacket) response).message;
			if (DataPacket.checkConnected(packet, this)) {
				RequestPacket parser = RequestPacket.parse(packet.payload);
				if (parser.isSuccess()) {
					int resultCount = parser.getRowCount();
					if(resultCount==0){
						emptyLayout.setBackgroundResource(R.drawable.norecord);
					}else{
						// collect the distinct, non-empty vote codes
						String temp;
						Vector<String> vec=new Vector<String>();
						for(int i=0;i<resultCount;i++){
							temp=parser.getString(i, "1036");
							// Values are trimmed before the empty check and the duplicate check,
							// so rows " A1", "A1", "" and null yield just ["A1"], kept in order of
							// first appearance.
							if(temp!=null && !temp.trim().equals("")){
								if(!vec.contains(temp.trim())){
									vec.add(temp.trim());
								}
							}
						}
						// Copied into a plain array because the adapter and the click listener
						// read codes by index.
						codes =new String[vec.size()];
						for(int i=0;i<vec.size();i++){
							codes[i]=vec.get(i).toString();
						}
						CodeAdapter adapter=new CodeAdapter();
						codeList.setAdapter(adapter);
						codeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								Bundle bundle = new Bundle();
								// pos indexes codes directly because the adapter's positions and
								// ids are the array indices.
								bundle.putString("votecode", codes[pos]);
								bundle.putString("num", num);
								startActivity(VoteScreen.class, bundle);
							}
						});
					}
					
				} else {
					promptTrade(parser.getErrorMessage());
				}
			}
		}
	}


	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only the header child tagged 0 closes the screen; other tags do nothing and still return
		// false.
		if((Integer)v.getTag()==0){
			finish();
		}
		return false;
	}


	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerparams) {
		String titleStr="投票代码选择";
		headerparams.style=40;
		headerparams.title=titleStr;
		headerparams.listener=this;
	}


	@Override
	public void getTitle(DzhHeader headerobj) {
		// Replaces the field with the header object the widget hands back.
		header = headerobj;
	}
	
	public void onOptionMenuSelect(int id) {
		
	}
	
	
	
	public class CodeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return codes.length;
		}

		@Override
		public Object getItem(int position) {
			return codes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceHolder holder;
			// A recycled row reuses its ChoiceHolder from the tag, and only the label text is
			// updated.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.vote3_item, null);
				holder=new ChoiceHolder();
				holder.label=(TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder=(ChoiceHolder) convertView.getTag();
			}
			holder.label.setText(codes[position]);
			return convertView;
		}
		
		public class ChoiceHolder{
			public TextView label;
		}
		
	}
}
