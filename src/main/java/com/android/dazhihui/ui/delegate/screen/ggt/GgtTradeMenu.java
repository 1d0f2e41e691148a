/*
 * Builds a trade menu for market type 0 or 1 and opens the screen that matches each entry. init
 * picks a string array by the market type from the launching intent, numbers each entry and shows
 * them in a list. A tap takes the entry's name and hands it to onMenuItemClick, which compares it
 * with resource strings and starts an entrust, query, declaration or authority screen, passing the
 * market type and, for query screens, an id_Mark code. The open-status entry instead sends a 12876
 * request kept in VReq; handleResponse recognises the reply by that reference and shows a prompt
 * or the authority screen. Several static fields, and splitRowsByCode's grouping of
 * TradeManager.rows, are shared by every instance.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;
import app.ggt.ui.GgtOpenStatusDialogListener;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.melnero.ui.delegate.screen.ggt.GgtTabFragmentActivity;
import com.android.dazhihui.util.Functions;

/**港股通交易菜单界面
 * */
public class GgtTradeMenu extends DelegateBaseActivity implements DzhHeader.HeaderClickListener,DzhHeader.HeaderListener {
	/**
	 * Assigned twice: once from findViewById in init and again when getTitle hands the header
	 * back.
	 */
	public DzhHeader header;
	public String title;
	/**
	 * Holds the displayed labels with their "n." prefixes already applied, so the same array backs
	 * both the adapter and the text that click handling reads back.
	 */
	public String[] menuItems;
	/**
	 * Read from the "sh_sz_type" extra; when the intent has no extras it stays 0, so the menu
	 * falls back to the first array and title stays null.
	 */
	public int marketType;//0：港股通   1：深港通
	public MenuAdapter adapter;
	/**
	 * Kept so handleResponse can tell the open-status reply apart by reference from other
	 * requests' replies.
	 */
	public ValidationRequest VReq;
	/**
	 * Reset to 0 before each open-status request on brokers other than 8621.
	 */
	public static int resultIndex=0;
	/**
	 * Set from field 6202 of a successful open-status reply on brokers other than 8621; empty
	 * string when the field is absent.
	 */
	public static String selectedFunction;
	/**
	 * Refreshed from the "RISK_TIP" preference on every successful open-status reply and used as
	 * the lookup source for the dialog text.
	 */
	public static String riskTip;//风险提示
	/**
	 * Both open flags are static, so a reset made here is seen by every instance of this class.
	 */
	public static boolean sgtOpenFlag=false;
	public static boolean hkOpenFlag=false;
	public static String [][] pendingRows;
	public static String [][] extraRows;
	public static String [][] pendingRows2;

	
	/**
	 * Runs the setup in order: layout, extras, header, menu labels, then the adapter and click
	 * listener that depend on those labels.
	 */
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.trademenu_layout);
	    Bundle bund = getIntent().getExtras();
	     if (bund != null) {
	    	 marketType = bund.getInt("sh_sz_type");
	         // The default title applies only when extras exist but lack "title"; with no extras
	         // at all title remains null.
	         title = bund.getString("title", getString(R.string.TradeMenu_GgtTrade));
	     }
	     header = (DzhHeader) findViewById(R.id.addTitle);
	     header.create(this, this);

        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // Only market types 0 and 1 choose an array; the array is loaded only when none is set
        // yet.
        if (menuItems == null) {
        	if (marketType==0) {
        		menuItems = getResources().getStringArray(R.array.TradeHk);
        	} else if (marketType==1) {
        		menuItems = getResources().getStringArray(R.array.TradeSgt);
        	}
            
        }
        int i = 0;
        this.menuItems = this.menuItems;
        // 菜单项前加序号，如 "1."
        while (i < this.menuItems.length) {
            // Example: with entries "Buy" and "Sell" the labels become "1.Buy" and "2.Sell";
            // onItemClick later drops the part up to the first dot to get the name back.
            this.menuItems[i] = Integer.toString(i + 1) + "." + this.menuItems[i];
            i++;
        }
        // The adapter keeps a reference to the same prefixed array, so later changes to menuItems
        // show up in the list.
        adapter = new MenuAdapter(this, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
	}
	
	/**
	 * Adapts a plain string array to the list, one row per element, using the element position as
	 * its id.
	 */
	public class MenuAdapter extends BaseAdapter {
		public String[] items;

        public LayoutInflater inflater;
        public MenuAdapter(Context context, String[] items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the row layout only when there is no view to reuse, and stores the label in a
         * ViewHolder tag so reused rows skip findViewById.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = this.inflater.inflate(R.layout.ui_expandable_child2, null);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.child_tv);
                ImageView iv = (ImageView)convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Runs for both new and reused rows, so a recycled view always shows the label of the
            // current position.
            viewHolder.label.setText(this.items[i]);
            return convertView;
        }

        /**
         * Caches the row's label view.
         */
        public class ViewHolder {
            public TextView label;
        }
	}

	
	 public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	        public MenuItemClickListener() {
	        }

	        /**
	         * Reads the label from the tapped row rather than from the array, then dispatches by
	         * name.
	         */
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            TextView tv = (TextView) v.findViewById(R.id.child_tv);
	            String text = tv.getText().toString();
	            // onMenuItemClick compares against the resource strings without the numeric
	            // prefix, so the name must come after the first "." of the label, e.g. "3.Cancel"
	            // gives "Cancel".
	            String name = CommonHelper.substringAfterIndex(text,".",1);
	            GgtTradeMenu.onMenuItemClick(GgtTradeMenu.this, name);
	        }
	 }

	 /**
	  * 按菜单名称打开对应功能
	  * */
	 public static void onMenuItemClick(GgtTradeMenu menu, String name) {
	            // Checks each resource string in turn and runs only the first match; a name that
	            // matches none does nothing. Every branch passes the menu's marketType as
	            // "sh_sz_type" so the target screen knows which market it serves.
	            Resources res = menu.getResources();
	            if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_BUY))) {//买入
	                Bundle entrust_buy = CommonHelper.intBundle("type", 0);
	                entrust_buy.putInt("sh_sz_type", menu.marketType);
	                menu.startActivity(GgtEntrust.class, entrust_buy);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_SELL))) {//卖出
		                Bundle entrust_sell = CommonHelper.intBundle("type", 1);
		                entrust_sell.putInt("sh_sz_type", menu.marketType);
		                menu.startActivity(GgtEntrust.class, entrust_sell);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_CANCEL))) {//撤单
		                // Query screens get an id_Mark code and a mark_type (1 for most, 2 for the
		                // capital query) and a name_Mark shown as their title.
		                Bundle ggt_cancel = CommonHelper.intBundle("id_Mark", 12656, "mark_type", 1);
		                ggt_cancel.putInt("sh_sz_type", menu.marketType);
		                ggt_cancel.putString("name_Mark", res.getString(R.string.SH_AND_HK_ENTRUST_CANCEL));
		                menu.startActivity(GgtQuiryActivity.class, ggt_cancel);
	            } else if(name.equals(res.getString(R.string.SH_AND_HK_CAPTIAL))){//资金查询
		                Bundle ggt_captial = CommonHelper.intBundle("id_Mark", 12654, "mark_type", 2);
		                ggt_captial.putInt("sh_sz_type", menu.marketType);
		                ggt_captial.putString("name_Mark", res.getString(R.string.SH_AND_HK_CAPTIAL));
		                menu.startActivity(GgtQuiryActivity.class, ggt_captial);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_DEAL_QUERY))) {//成交查询
	                // The deal and entrust queries both open the tabbed screen, told apart only by
	                // name_Mark.
	                Bundle data = new Bundle();
	                data.putString("name_Mark", res.getString(R.string.TradeQueryMenu_DRCX));
	                data.putInt("sh_sz_type", menu.marketType);
	                menu.startActivity(GgtTabFragmentActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_QUERY))) {//委托查询
		                Bundle data = new Bundle();
		                data.putString("name_Mark", res.getString(R.string.TradeQueryMenu_LSCX));
		                data.putInt("sh_sz_type", menu.marketType);
		                menu.startActivity(GgtTabFragmentActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_DEAL_TODAY))) {//当日成交查询
			                Bundle ggt_dealToday = CommonHelper.intBundle("id_Mark", 12660, "mark_type", 1);
			                ggt_dealToday.putInt("sh_sz_type", menu.marketType);
			                ggt_dealToday.putString("name_Mark",res.getString(R.string.SH_AND_HK_DEAL_TODAY));
			                menu.startActivity(GgtQuiryActivity.class, ggt_dealToday);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_TODAY))) {//当日委托查询
			                Bundle ggt_entrustToday = CommonHelper.intBundle("id_Mark", 12658, "mark_type", 1);
			                ggt_entrustToday.putInt("sh_sz_type", menu.marketType);
			                ggt_entrustToday.putString("name_Mark",res.getString(R.string.SH_AND_HK_ENTRUST_TODAY));
			                menu.startActivity(GgtQuiryActivity.class, ggt_entrustToday);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_DEAL_HISTORY))) {//历史成交查询
				                Bundle ggt_dealhis = CommonHelper.intBundle("id_Mark", 12664, "mark_type", 1);
				                ggt_dealhis.putString("name_Mark", res.getString(R.string.SH_AND_HK_DEAL_HISTORY));
				                ggt_dealhis.putInt("sh_sz_type", menu.marketType);
				                menu.startActivity(GgtQuiryActivity.class, ggt_dealhis);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_ENTRUST_HISTORY))) {//历史委托查询
				                Bundle ggt_enthis = CommonHelper.intBundle("id_Mark", 12662, "mark_type", 1);
				                ggt_enthis.putString("name_Mark", res.getString(R.string.SH_AND_HK_ENTRUST_HISTORY));
				                ggt_enthis.putInt("sh_sz_type", menu.marketType);
				                menu.startActivity(GgtQuiryActivity.class, ggt_enthis);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_DELIVERY_ORDER))) {//交割单查询
					                Bundle ggt_delivery = CommonHelper.intBundle("id_Mark", 12676, "mark_type", 1);
					                ggt_delivery.putString("name_Mark", res.getString(R.string.SH_AND_HK_DELIVERY_ORDER));
					                ggt_delivery.putInt("sh_sz_type", menu.marketType);
					                menu.startActivity(GgtQuiryActivity.class, ggt_delivery);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE))) {//行为申报
					            Bundle data = new Bundle();
					            data.putInt("sh_sz_type", menu.marketType);
					            menu.startActivity(BehaviorDeclare.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_DECLARE))) {//投票申报
						            Bundle data = new Bundle();
						            data.putInt("sh_sz_type", menu.marketType);
						            menu.startActivity(VoteDeclare.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_SUBJECT_MATTER))||name.equals(res.getString(R.string.SZ_AND_HK_SUBJECT_MATTER))) {//标的证券查询
						               Bundle data = CommonHelper.intBundle("id_Mark", 12778, "mark_type", 1);
						               data.putString("name_Mark", name);
						               data.putInt("sh_sz_type", menu.marketType);
						    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_BEHAVIOR_RESULT))) {//行为申报结果
							               Bundle data = CommonHelper.intBundle("id_Mark", 12776, "mark_type", 1);
							               data.putInt("sh_sz_type", menu.marketType);
							               data.putString("name_Mark", name);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_BEHAVIOR_RESULT_HISTORY))) {//行为申报历史
							               // This and several later branches pass small id_Mark
							               // values (3 to 7) instead of the five-digit codes the
							               // other branches use.
							               Bundle data = CommonHelper.intBundle("id_Mark", 7, "mark_type", 1);
							               data.putInt("sh_sz_type", menu.marketType);
							               data.putString("name_Mark", name);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL))) {//行为撤销
							               Bundle data = CommonHelper.intBundle("id_Mark", 6, "mark_type", 1);
							               data.putInt("sh_sz_type", menu.marketType);
							               data.putString("name_Mark", name);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_RESULT))) {//投票结果查询
					        		   Bundle data=new Bundle();
								           // The id_Mark depends on broker code and market:
								           // brokers 8646 or 8661 with marketType 1 get 3; every
								           // other combination gets 12774.
								           if(AppConfig.getBrokerCode()==8646||AppConfig.getBrokerCode()==8661){
									           if (menu.marketType == 1) {
							                       data.putInt("id_Mark", 3);
									           }else{
									        	   data.putInt("id_Mark", 12774);
									           }
								           }else{
								        	   data.putInt("id_Mark", 12774);
								           }
					               data.putInt("mark_type", 1);
					               data.putInt("sh_sz_type", menu.marketType);
					               data.putString("name_Mark", res.getString(R.string.SH_AND_HK_VOTE_RESULT));
					    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY))) {//当日投票结果
							               Bundle data = CommonHelper.intBundle("id_Mark", 3, "mark_type", 1);
							               data.putString("name_Mark", name);
							               data.putInt("sh_sz_type", menu.marketType);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY_HISTORY))) {//当日投票历史
							               Bundle data = CommonHelper.intBundle("id_Mark", 4, "mark_type", 1);
							               data.putString("name_Mark", name);
							               data.putInt("sh_sz_type", menu.marketType);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE))) {//过期投票结果
							               Bundle data = CommonHelper.intBundle("id_Mark", 12986, "mark_type", 1);
							               data.putString("name_Mark", name);
							               data.putInt("sh_sz_type", menu.marketType);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else if (name.equals(res.getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE_HISTORY))) {//过期投票历史
							               Bundle data = CommonHelper.intBundle("id_Mark", 5, "mark_type", 1);
							               data.putString("name_Mark", name);
							               data.putInt("sh_sz_type", menu.marketType);
							    	       menu.startActivity(GgtQuiryActivity.class, data);
	            } else 
				    			//港股通开通  深港通开通
									if(name.equals(res.getString(R.string.SH_AND_HK_OPEN))||name.equals(res.getString(R.string.SZ_AND_HK_OPEN))){
										// Clears an open flag before the request goes out: broker
										// 8621 clears hkOpenFlag; any other broker clears
										// sgtOpenFlag and resets resultIndex.
										int off=AppConfig.getBrokerCode();
										if(off==8621){
											hkOpenFlag=false;
										}else{
											sgtOpenFlag=false;
											resultIndex=0;
										}
										
										// The request carries the market type in field 6738 and
										// "3" in field 2315, and is wrapped in a single-packet
										// validation request.
										RequestPacket request_03 = TradeManager.createRequest("12876");
										request_03.values.put("6738", String.valueOf(menu.marketType));
										request_03.values.put("2315", "3");
										DataPacket packet3 = new DataPacket(request_03.build());
										DataPacket[] packets3 = { packet3 };
										// VReq must be assigned before sending, because
										// handleResponse compares the incoming request with it by
										// reference.
										menu.VReq = new ValidationRequest(packets3);
						    	        menu.registRequestListener(menu.VReq);
						    	        menu.sendRequest(menu.VReq);
									}
									else 
									if (name.equals(res.getString(R.string.SH_AND_HK_ATHORITY))) {//港股通开通权限
										// Brokers 8659 and 8664 get one authority screen; every
										// other broker gets the other. The same rule applies to
										// both authority entries.
										if(AppConfig.getBrokerCode()==8659||AppConfig.getBrokerCode()==8664 ){
											GhGgtAuthorityActivity.start(menu, menu.marketType);
										}
										else{
											GgtAuthorityActivity.start(menu, menu.marketType);
										}
									}else 	if (name.equals(res.getString(R.string.SZ_AND_HK_ATHORITY))) {//深港通开通权限
										if(AppConfig.getBrokerCode()==8659||AppConfig.getBrokerCode()==8664 ){
											GhGgtAuthorityActivity.start(menu, menu.marketType);
										}
										else{
											GgtAuthorityActivity.start(menu, menu.marketType);
										} 
									}     	   
	 }
		      

		 /**
		  * The superclass handles the response first. This method then acts only on replies that
		  * pass the connection check and belong to VReq.
		  */
		 @Override
		    public void handleResponse(Requestable request, Response response) {
		        super.handleResponse(request, response);
		        ResponsePacket message = (ResponsePacket) response;
		        DataPacket packet = message.message;
		        if (DataPacket.checkConnected(packet, this)) {
		        	// Any other request's reply goes no further than the connection check.
		        	if (request == VReq) {
		                RequestPacket rspp = RequestPacket.parse(packet.payload);
		                if (rspp.isSuccess()) {
		                   // The risk tip comes from stored preferences rather than from the
		                   // reply, and is cached in the static riskTip for the dialog lookups
		                   // below.
		                   String v=PreferenceStore.getInstance(this).getString("RISK_TIP");
		                   riskTip=v;
		                   int off=AppConfig.getBrokerCode();
		                   // Broker 8621 reads its own field set and always shows a dialog when
		                   // one is found; other brokers read field 6202 and may open the
		                   // authority screen instead.
		                   if(off==8621){
		                	   String status = Functions.nonNull(rspp.getValue(0,"6069"));//状态
			   	            		String userName = rspp.getValue(0,"6072");//用户名
				   	            	// Missing fields become empty strings so the dialog listener
				   	            	// never receives null values.
				   	            	userName=userName==null?"":userName;
				   	            	String userType = rspp.getValue(0,"6192");//用户类型
				   	            	userType=userType==null?"":userType;
				   	            	String salesOffices = rspp.getValue(0,"6117");//营业部
				   	            	salesOffices=salesOffices==null?"":salesOffices;
				   	            	String headquarters = rspp.getValue(0,"6118");//总部
				   	            	headquarters=headquarters==null?"":headquarters;
				   	            	String customerPlan = rspp.getValue(0,"6193");//客户方案
				   	            	customerPlan=customerPlan==null?"":customerPlan;
				   	            	String allowOptions = rspp.getValue(0,"6189");
				   	            	allowOptions=allowOptions==null?"":allowOptions;
				   	            	
				   	            	// A status of "1" looks up dialog text with only a left
				   	            	// button. Any other status, including an empty one, uses the
				   	            	// "2" text with a right button whose listener gets the user
				   	            	// fields and the parsed reply. No dialog shows when the lookup
				   	            	// returns null.
				   	            	if(status.equals("1")){//已开通
				   	            		GGTOpenDialogTip.DialogInfo info = GGTOpenDialogTip.Util.getDialogInfo(riskTip,"12876","1");
				   	            		if(info!=null){
				   	            			promptTrade("信息提示", info.msg,info.lbtn, null, null, null, null);
				   	            		}
	    	                   		}
	    	                   		else {
	    	                   			GGTOpenDialogTip.DialogInfo info = GGTOpenDialogTip.Util.getDialogInfo(riskTip,"12876","2");
			   	            		if(info!=null){
			   	            			promptTrade("信息提示", info.msg,info.lbtn,info.rbtn,new GgtOpenStatusDialogListener(this,userName,userType,salesOffices,headquarters,allowOptions,rspp,customerPlan),null,null);
			   	            		}
	    	                   }
		                    
		                	   
		                   }
		                   else {
				                String status = Functions.nonNull(rspp.getValue(0,"6069"));//状态
				                // On these brokers this field is both stored in selectedFunction
				                // and the only extra value read from the reply.
				                String allowOptions= rspp.getValue(0,"6202");
				                allowOptions=allowOptions==null?"":allowOptions;
				                selectedFunction=allowOptions;
				    	            	// If the status is not "1", the authority screen opens
				    	            	// directly instead of a dialog.
				    	            	if(status.equals("1")){//已开通
				    	            		GGTOpenDialogTip.DialogInfo info=null;
				    	            		// Market 1 looks up dialog text under "12876"; any
				    	            		// other market uses "12876HGT".
				    	            		if(marketType==1){
				    	            			info = GGTOpenDialogTip.Util.getDialogInfo(riskTip,"12876","6069",status);
				    	            		}else{
				    	            			info = GGTOpenDialogTip.Util.getDialogInfo(riskTip,"12876HGT","6069",status);
				    	            		}
				    	            			
				    	            		if(info!=null){
				   	            			promptTrade("信息提示", info.msg,info.lbtn, null, null, null, null);
				   	            		}

		    	                    }else{
		    	                    	//未开通
		    	                    	GgtAuthorityActivity.start(this, marketType);
		    	                    }
	                    }
	                    
	                }else{
	                	// An unsuccessful reply shows only its message as a short toast.
	                	showShortToast(rspp.getMessage());
	                }
		        }
		    }
		 }

		 /**
		  * Refreshes the header as well after the superclass applies the new face.
		  */
		 @Override
		 public void changeLookFace(LookFace face) {
		 	super.changeLookFace(face);
		 	header.refreshLookFace();
		 }

		 /**
		  * Fills the header with style 40 and the title read in init, and registers this activity
		  * as the header's listener.
		  */
		 @Override
		 public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		     params.style = 40;
		     params.title = title;
		     params.listener=this;
		 }

		 /**
		  * Replaces the header reference with the one the callback supplies.
		  */
		 @Override
		 public void getTitle(DzhHeader header) {
		     this.header = header;
		 }

		/**
		 * A tag of 0 closes the menu; other tags are ignored. The method returns false in every
		 * case. The tag must be an Integer, or the cast throws.
		 */
		@Override
		public boolean OnChildClick(View v) {
		       switch (((Integer) v.getTag()).intValue()) {
		     case 0:
		         finish();
		        }
		        return false;
		    }
		 
		 /**
		  * Filled only by splitRowsByCode, and kept until the next call that finds matching rows.
		  */
		 public static String[][] group17Rows;
		 public static String[][] group21Rows;
		 /**
		  * 将行按组合别分组
		  * */
		 public static void splitRowsByCode(){
			 // Two passes: the first counts rows whose first column parses to 17 or 21, and the
			 // second fills arrays of exactly those sizes. A first column that is not numeric
			 // throws NumberFormatException.
			 int l17=0;
			 int l21=0;
			 for(int i=0;i<TradeManager.rows.length;i++){
				 if(Integer.parseInt(TradeManager.rows[i][0]) == 17){
					 l17++;
				 }else if(Integer.parseInt(TradeManager.rows[i][0])== 21){
					 l21++;
				 }
			 }
			 // When no row matches, both group arrays keep whatever they held before. Once either
			 // code appears, both arrays are replaced, even if one ends up with length 0.
			 if(l17!=0 || l21!=0){
					group17Rows=new String [l17][];
					group21Rows=new String [l21][];
					int index17=0;
					int index21=0;
					// The arrays hold the same row objects as TradeManager.rows, in their original
					// order. Example: rows with codes 17, 21, 17 give group17Rows the first and
					// third rows and group21Rows the second.
					for(int i=0;i<TradeManager.rows.length;i++){
						if(Integer.parseInt( TradeManager.rows[i][0])== 17){
							group17Rows[index17]=TradeManager.rows[i];
							index17++;
						}else if(Integer.parseInt(TradeManager.rows[i][0])== 21){
							group21Rows[index21]=TradeManager.rows[i];
							index21++;
						}
					}
				}
			 
		 }
		 
	 }
