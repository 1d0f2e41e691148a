/*
 * Shows the details of one fund product and its buy or subscribe buttons. init picks a web or a
 * native layout from AppInfo, wires the buttons to click listeners and reads the product fields
 * from the intent extras. When extra "isfromserver" is "1", init sends request 11916 for the
 * product code and handleResponse fills the views from the reply. Otherwise init shows the extras
 * directly. Both paths apply the same risk-level colouring and status-driven button states, then
 * request company data (11924) when companyId is non-empty. That reply sets subscriptFlag, which
 * shows or hides gotoImage. handleResponse tells the two replies apart by comparing the request
 * object with companyRequest and productRequest.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.fund.autoinvest.ui.FundStatusUtils;
import app.core.base.ui.trade.fund.company.BuyClickListener;
import app.core.base.ui.trade.fund.company.PurchaseClickListener;
import app.core.base.ui.trade.fund.company.SubscribeClickListener;
import app.core.base.ui.trade.fund.company.GotoClickListener;
import app.ui.theme.LookFace;
import app.format.AppInfo;
import app.fund.dispatch.LofFundDialog;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.util.Functions;

public class FundDetailProductActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{
	public DzhHeader header;

	
	public TextView fundCodeView;
	public TextView fundNameView;
	public TextView fundValueView;
	public TextView fundTypeView;
	public TextView fundLevelView;
	public TextView fundStatusView;
	
	public TextView companyIdView;
	public TextView companyNameView;
	public TextView chargeWaysView;
	
	/**
	 * Set once in init. It chooses the layout, stops gotoImage from being shown, and skips filling
	 * the company views.
	 */
	public boolean useWebView;
	
	public MyWebView webView;
	
	public String fundCode;
	public String fundName;
	public String fundValue;
	public String fundType;
	public String fundLevel;
	public String fundStatus;
	
	public String companyId;
	public String companyName;
	public String chargeWays;
	public String riskLevel;
	
	
	/**
	 * Read with default "0". Only "1" makes init query the server; any other value displays the
	 * extras as given.
	 */
	public String isFromServer;
	
	public Button buyButton;
	
	
	public LinearLayout entrustLayout;
	public Button buyNowButton;
	public View divideView;
	public Button buyNow2Button;
		
	public ImageView gotoImage;
	/**
	 * Both are set only from the company reply, from fields "1089" and "1115".
	 */
	public String productCode;
	public String recordCompanyId;


	/**
	 * handleResponse matches replies by reference against these. Each is replaced on every send,
	 * so only the latest request of each kind is recognised.
	 */
	public ValidationRequest companyRequest;
	public ValidationRequest productRequest;

	@Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the activity. Every tag returns false.
        int position = ((Integer) v.getTag()).intValue();
        if (position == 0) {
            finish();
        }
        return false;
    }
	
	@Override
    public void changeLookFace(LookFace factory) {	
    	super.changeLookFace(factory);
    	header.applyLookFace();
    }
	
	@Override
    public void createTitleObj(Context cxt, DzhHeader.HeaderParams hp) {
    	hp.type = 40;
    	hp.title = "产品详情";
    	hp.listener = this;
    }
	
	 /**
	  * Does nothing when not logged in. Otherwise it builds a one-packet 11924 request with the
	  * company id under "1115" and an empty "1011". It keeps the request in companyRequest so
	  * handleResponse can pick out its reply.
	  */
	 public final void requestCompanyInfo(String companyId) {
	        if (!TradeManager.isLoggedIn()) {
	        	return;
	        } else {
	            RequestPacket companyInfo = TradeManager.createRequest("11924");
	            companyInfo.params.put("1011", "");
	            companyInfo.params.put("1115", companyId);
		        	
	            DataPacket[] packets = new DataPacket[1];
	            packets[0] = new DataPacket(companyInfo.build());
	            
	            companyRequest = new ValidationRequest(packets);
	            registRequestListener(companyRequest);
	            sendRequest(companyRequest, true);
	        }
	} 
	 
	@Override
	public void getTitle(DzhHeader title) {
		header = title;
	}
	
	/**
	 * Set from field "1944" of the company reply. "0" shows gotoImage in the native layout, and
	 * any other value hides it in either layout.
	 */
	public String subscriptFlag = "";
	@Override
	  public void handleResponse(Requestable request, Response response) {
	        super.handleResponse(request, response);
	        if (response != null) {
	            DataPacket message = ((ResponsePacket) response).message;
	            if (DataPacket.checkConnected(message, this)) {
	                String staff;
	                int commNum;
	                if (request == companyRequest){
	                	 RequestPacket pcg = RequestPacket.parse(message.payload);
	                     if (pcg.isSuccess()) {
	                    	 commNum = pcg.getRowCount();
	                    	 // With zero rows or a failed reply, it toasts and returns, leaving
	                    	 // gotoImage and subscriptFlag as they were.
	                    	 if(commNum>0){
	                    		 
	                               productCode = Functions.nonNull(pcg.getString(0, "1089"));
	                               staff = pcg.getString(0, "1115");
	                               recordCompanyId = staff == null ? "" : staff;
	                               
	                               staff = pcg.getString(0, "1944");
	                               subscriptFlag = staff == null ? "" : staff;
	                              // In the web layout gotoImage is never made visible here, though
	                              // a non-"0" flag still hides it.
	                              if(subscriptFlag.equals("0")){
	                            	  if(!useWebView){
	                            		  gotoImage.setVisibility(View.VISIBLE);
	                            	  }
	                              }else{
	                            	  gotoImage.setVisibility(View.GONE);
	                              }
	                              
	                    	 }else{
	                    		 showShortToast("未查到该公司信息");
	                         	return;
	                    	 }
	                     } else {
	                     	showShortToast(pcg.getMessage());
	                     	return;
	                     }
	                }else if(request == productRequest){
	               	 RequestPacket pcg = RequestPacket.parse(message.payload);
	                     if (pcg.isSuccess()) {
	                    	
	                    	 // On failure or zero rows, every field keeps the value taken from the
	                    	 // intent extras, and the code below still displays them.
	                    	 commNum = pcg.getRowCount();
	                    	 if(commNum>0){
	                    		 //产品名称
	                    		 fundName = Functions.nonNull(pcg.getString(0, "1091")).trim();
	                    		 //产品代码
	                    		 staff = pcg.getString(0, "1090");
	                    		 fundCode = staff == null ? "" : staff;
	                    		 fundCode=fundCode.trim();
	                    		 //产品净值
	                    		 staff = pcg.getString(0, "1094");
	                    		 fundValue = staff == null ? "" : staff;
	                    		 fundValue=fundValue.trim();
	                    		 //风险等级
	                    		 staff = pcg.getString(0, "1336");
	          	                fundLevel = staff == null ? "" : staff;
	          	                fundLevel=fundLevel.trim();
	          	            //产品类型
	          	              staff = pcg.getString(0, "1261");
	          	               fundType = staff == null ? "" : staff;
	          	             fundType=fundType.trim();
	          	           //产品状态
	          	             staff = pcg.getString(0, "1338");
	          	         staff = staff == null ? "" : staff;
	          	         // The returned text is compared later with fixed status strings to set
	          	         // the buttons, so it must match them exactly.
	          	         fundStatus = FundStatusUtils.getStatusText(staff.trim());
	                         	
	          	        //公司编号
 		                    staff = pcg.getString(0, "1115");
 		           companyId = staff == null ? "" : staff;
 		           companyId=companyId.trim();
								//公司名称
 		          staff = pcg.getString(0, "1089");
 		          companyName = staff == null ? "" : staff;
 		          companyName=companyName.trim();
	          	        //收费方式
 		          staff = pcg.getString(0, "1256");
 		         chargeWays = staff == null ? "" : staff;
 		         chargeWays=chargeWays.trim();
					//风险等级编号
					 staff = pcg.getString(0, "1323");
	          	        riskLevel = staff == null ? "" : staff;
	          	        riskLevel=riskLevel.trim();
	                    	 }
	                     }
	                	
	                	 // Runs whether or not the product reply succeeded, so a failed reply
	                	 // re-shows the extras.
	                	 fundCodeView.setText(fundCode);
	                	 fundNameView.setText(fundName);
	                	 fundValueView.setText(fundValue);
	                	 fundTypeView.setText(fundType);
	                	 fundStatusView.setText(fundStatus);
	          	         // For these app ids the colour comes from the numeric riskLevel code, and
	          	         // fundLevel is shown unchanged. Codes 1-2, 3-4 and 5-6 each share a
	          	         // colour, and any other code keeps the current colour. This list matches
	          	         // the list in init.
	          	         if(AppInfo.getAppId()==8646||AppInfo.getAppId()==8661||AppInfo.getAppId()==8642||AppInfo.getAppId()==8628||AppInfo.getAppId()==8624||AppInfo.getAppId()==8635||AppInfo.getAppId()==8650||AppInfo.getAppId()==8657||AppInfo.getAppId()==8606){
		          				// An empty level hides the view. The colour comes from riskLevel,
		          				// not from the text shown.
		          				if(TextUtils.isEmpty(fundLevel)){
		         					fundLevelView.setVisibility(View.GONE);
		         				}else{
		          					if(riskLevel.equals("1")){
		          						fundLevelView.setTextColor(0xFF62D2B3);
		          					}else if(riskLevel.equals("2")){
		          						fundLevelView.setTextColor(0xFF62D2B3);
		          					}else if(riskLevel.equals("3")){
		          						fundLevelView.setTextColor(0xFFF88E32);
		          					}else if(riskLevel.equals("4")){
		          						fundLevelView.setTextColor(0xFFF88E32);
		          					}else if(riskLevel.equals("5")){
		          						fundLevelView.setTextColor(0xFFFF0000);
		          					}else if(riskLevel.equals("6")){
		          						fundLevelView.setTextColor(0xFFFF0000);
		          					}
		          					fundLevelView.setVisibility(View.VISIBLE);
			         				fundLevelView.setText(fundLevel);
		         				}
	          	          }else{
	          		         // Here fundLevel is expected to start with a code such as "R4",
	          		         // followed by one separator and a trailing character. The first two
	          		         // characters pick the colour, and characters from index 3 up to the
	          		         // last one are shown. Example: "R4(abc)" gives prefix "R4" and shows
	          		         // "abc". A level of two or fewer characters hides the view.
	          		         if(TextUtils.isEmpty(fundLevel)||(fundLevel.length()<=2)){
	         					fundLevelView.setVisibility(View.GONE);
	         				}else{
	         					// A three-character level makes substring(3, 2) throw. The catch
	         					// then leaves the view as it was.
	         					try {
	     	          				// fundLevel is overwritten with the stripped text, so after
	     	          				// this the field no longer holds the prefix.
	     	          				String prefix = fundLevel.substring(0, 2);
	     	          				//获取中间的类型等级
	     	          				fundLevel = fundLevel.substring(3, fundLevel.length()-1);
	     	          				
	     	          				// A prefix other than R1 to R5 keeps the current text colour
	     	          				// but still shows the text.
	     	          				if(prefix.equals("R1")){
	     	          					fundLevelView.setTextColor(0xFF62D2B3);
	     	          				}else if(prefix.equals("R2")){
	     	          					fundLevelView.setTextColor(0xFF62D2B3);
	     	          				}else if(prefix.equals("R3")){
	     	          					fundLevelView.setTextColor(0xFFF88E32);
	     	          				}else if(prefix.equals("R4")){
	     	          					fundLevelView.setTextColor(0xFFF88E32);
	     	          				}else if(prefix.equals("R5")){
	     	          					fundLevelView.setTextColor(0xFFFF0000);
	     	          				}
	     	          				fundLevelView.setVisibility(View.VISIBLE);
		         					fundLevelView.setText(fundLevel);
	     						} catch (Exception e) {
	     						}
	         				}
	          	          }
	                	
	                	
	                	 // Status text drives the trade buttons. "不可申认购" (neither available)
	                	 // disables both buttons, greys them and shows the divider. Otherwise the
	                	 // status turns red, and "可申认购" shows both buttons, "可申购" only purchase,
	                	 // "可认购" only subscribe. Any other text leaves visibility unchanged.
	                	 if(fundStatus.equals("不可申认购")){
		            		 entrustLayout.setVisibility(View.VISIBLE);
		            		 buyNowButton.setEnabled(false);
		            		 buyNow2Button.setEnabled(false);
		            	 
		            		 buyNowButton.setTextColor(getResources().getColor(R.color.btn_white_pressed));
		            		 buyNow2Button.setTextColor(getResources().getColor(R.color.btn_white_pressed));
		            		 fundStatusView.setTextColor(0xFF999999);
		            		 divideView.setVisibility(View.VISIBLE);
		            		 divideView.setBackgroundColor(getResources().getColor(R.color.color_76808D));
		            	 }else{
		            		 entrustLayout.setVisibility(View.VISIBLE);
		            		 fundStatusView.setTextColor(0xFFFF0000);
		            		 buyNowButton.setTextColor(getResources().getColor(R.color.white));
		            		 buyNow2Button.setTextColor(getResources().getColor(R.color.white));
		            		 if(fundStatus.equals("可申认购")){
		            			  buyNowButton.setVisibility(View.VISIBLE); 
		            			  buyNow2Button.setVisibility(View.VISIBLE);		
		            		 }else if(fundStatus.equals("可申购")){
		            			 buyNowButton.setEnabled(true);
		            			 buyNowButton.setVisibility(View.VISIBLE); 
		            			 buyNow2Button.setVisibility(View.GONE);	
		            		 }else if(fundStatus.equals("可认购")){
		            			 buyNow2Button.setEnabled(true);
		            			 buyNow2Button.setVisibility(View.VISIBLE); 
		            			 buyNowButton.setVisibility(View.GONE);	
		            		 }
		            	 }
	          	         
	          	         
				          	
					            // The company lookup runs after the product fields are filled, so
					            // it uses the server's company id when the reply succeeded.
					            if(!TextUtils.isEmpty(companyId)){
				            	 	requestCompanyInfo(companyId);
				            	 
				            	 }
	               }
	            }
	        }
	    }

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		//部分版本使用网页展示产品详情
		if(AppInfo.isWebDetailVersion()||AppInfo.getAppId()==8628 || AppInfo.getAppId()==8650){
			useWebView=true;
		}else{
			useWebView=false;
		}
		// Listeners are set below on buyButton, buyNowButton, buyNow2Button and gotoImage in every
		// case, and the server path loads webView in either layout. These ids must therefore
		// resolve in both layouts.
		if(useWebView){
			setContentView(R.layout.fund_detail_info_webview_layout);
		}else{
			setContentView(R.layout.fund_detail_info_layout);
		}
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
	    header.setup(this, this);
	    
	    fundCodeView = (TextView) findViewById(R.id.fund_code);
	    fundNameView = (TextView) findViewById(R.id.fund_name);
	    fundValueView = (TextView) findViewById(R.id.fund_value);
	    fundTypeView = (TextView) findViewById(R.id.fund_type);
		fundLevelView = (TextView) findViewById(R.id.fund_level);
		fundStatusView = (TextView) findViewById(R.id.fund_status);
		
		webView = (MyWebView) findViewById(R.id.mwv);
		
		companyIdView = (TextView) findViewById(R.id.company_id);
		companyNameView = (TextView) findViewById(R.id.company_name);
		chargeWaysView = (TextView) findViewById(R.id.charge_ways);
		
		buyButton = (Button) findViewById(R.id.btn_buy);
		entrustLayout=(LinearLayout)findViewById(R.id.entrust_ll);
		buyNowButton=(Button)findViewById(R.id.btn_buynow);
		divideView=findViewById(R.id.divide_view);
		buyNow2Button=(Button)findViewById(R.id.btn_buynow2);
		gotoImage=(ImageView)findViewById(R.id.img_goto);
		
		buyButton.setOnClickListener(new BuyClickListener(this));
		
		//申购
		buyNowButton.setOnClickListener(new PurchaseClickListener(this));
		//认购
		buyNow2Button.setOnClickListener(new SubscribeClickListener(this));
		gotoImage.setOnClickListener(new GotoClickListener(this));
		
		
		 // Each missing extra becomes "", so the equals and setText calls below always get a
		 // string. riskLevel comes from extra "productstr1323", matching field "1323" of the
		 // server reply.
		 Bundle bundle = getIntent().getExtras();
		   if ( bundle != null ) {
			   isFromServer=bundle.getString("isfromserver", "0");
			   fundCode=bundle.getString("productCode");
			   fundCode=Functions.nonNull(fundCode);
			   fundName=bundle.getString("productName");
			   fundName=fundName ==null?"":fundName;
			   fundValue=bundle.getString("productValue");
			   fundValue=fundValue ==null?"":fundValue;
			   fundType=bundle.getString("productType");
			   fundType=fundType ==null?"":fundType;
			   fundLevel=bundle.getString("productLevel");
			   fundLevel=fundLevel ==null?"":fundLevel;
			   fundStatus=bundle.getString("productStatus");
			   fundStatus=fundStatus ==null?"":fundStatus;
			   companyId=bundle.getString("productCompanyId");
			   companyId=companyId ==null?"":companyId;
			   companyName=bundle.getString("productCompanyName");
			   companyName=companyName ==null?"":companyName;
			   chargeWays=bundle.getString("productChargeWays");
			   chargeWays=chargeWays ==null?"":chargeWays;
			   riskLevel=bundle.getString("productstr1323");
			   riskLevel=riskLevel ==null?"":riskLevel;
			  
		   }
		   
		   //刷新状态
		   if(isFromServer.equals("1")){
			   
			    // When logged in, it sends 11916 with the product code and two fixed flags, and
			    // handleResponse fills the views. When not logged in, no text view is filled on
			    // this path.
			    if (TradeManager.isLoggedIn()) {
			        RequestPacket estateQuery = TradeManager.createRequest("11916");
	               // 产品代码
			        estateQuery.params.put("1090", fundCode);
			        estateQuery.params.put("1206", "0");
			        estateQuery.params.put("1277", "1");
			        
			        DataPacket[]	packets = new DataPacket[1];
	                packets[0] = new DataPacket(estateQuery.build());
	                productRequest = new ValidationRequest(packets);
	            	
	                registRequestListener(productRequest);
		            sendRequest(productRequest, true);
			    } 
			    
			   
			   LofFundDialog reportDialog = new LofFundDialog(FundDetailProductActivity.this);
               // The URL is built from the first default detail entry plus fundCode. On this path
               // it loads in either layout, before any reply arrives.
               final String url = reportDialog.buildUrl(reportDialog.defaultDetails()[0], fundCode);
               webView.loadUrl(url);
		   }else{
			   // Shows the extras directly, using the same colouring and button rules as
			   // handleResponse.
			   fundCodeView.setText(fundCode);
	           fundNameView.setText(fundName);
	           fundValueView.setText(fundValue);
	           fundTypeView.setText(fundType);
	           fundStatusView.setText(fundStatus);
	           // The company id, name and charge-way views are filled only in the native layout.
	           if(!useWebView){
	        	   companyIdView.setText(companyId);
	        	   companyNameView.setText(companyName);
	        	   chargeWaysView.setText(chargeWays);
	           }
	           if(AppInfo.getAppId()==8646||AppInfo.getAppId()==8661||AppInfo.getAppId()==8642||AppInfo.getAppId()==8628||AppInfo.getAppId()==8624||AppInfo.getAppId()==8635||AppInfo.getAppId()==8650||AppInfo.getAppId()==8657||AppInfo.getAppId()==8606){
          		   if(TextUtils.isEmpty(fundLevel)){
  					fundLevelView.setVisibility(View.GONE);
	            	   	
	              }else{
	            	  if(riskLevel.equals("1")){
	              			fundLevelView.setTextColor(0xFF62D2B3);
	              		}else if(riskLevel.equals("2")){
	              			fundLevelView.setTextColor(0xFF62D2B3);
	              		}else if(riskLevel.equals("3")){
	              			fundLevelView.setTextColor(0xFFF88E32);
	              		}else if(riskLevel.equals("4")){
	              			fundLevelView.setTextColor(0xFFF88E32);
	              		}else if(riskLevel.equals("5")){
	              			fundLevelView.setTextColor(0xFFFF0000);
	              		}else if(riskLevel.equals("6")){
	              			fundLevelView.setTextColor(0xFFFF0000);
	              		}
	            	  fundLevelView.setVisibility(View.VISIBLE);
  					fundLevelView.setText(fundLevel);
	              }
	          }else{
	        	   if(TextUtils.isEmpty(fundLevel) || (fundLevel.length() <= 2)){
	        		   fundLevelView.setVisibility(View.GONE);
	        	   }else{
	        		   try {
	    					String prefix = fundLevel.substring(0, 2);
	    					//获取中间的类型等级
	    					fundLevel = fundLevel.substring(3, fundLevel.length()-1);
						
	    					if(prefix.equals("R1")){
	    						fundLevelView.setTextColor(0xFF62D2B3);
	    					}else if(prefix.equals("R2")){
	    						fundLevelView.setTextColor(0xFF62D2B3);
	    					}else if(prefix.equals("R3")){
	    						fundLevelView.setTextColor(0xFFF88E32);
	    					}else if(prefix.equals("R4")){
	    						fundLevelView.setTextColor(0xFFF88E32);
	    					}else if(prefix.equals("R5")){
	    						fundLevelView.setTextColor(0xFFFF0000);
	    					}
	    					fundLevelView.setVisibility(View.VISIBLE);
	    					fundLevelView.setText(fundLevel);
						} catch (Exception e) {
						}
	        	   }
	           }
	           
	           
	           if(fundStatus.equals("不可申认购")){
	        		 entrustLayout.setVisibility(View.VISIBLE);
	        		 buyNowButton.setEnabled(false);
	        		 buyNow2Button.setEnabled(false);
	        	 
	        		 buyNowButton.setTextColor(getResources().getColor(R.color.btn_white_pressed));
	        		 buyNow2Button.setTextColor(getResources().getColor(R.color.btn_white_pressed));
	        		 fundStatusView.setTextColor(0xFF999999);
	        		 divideView.setVisibility(View.VISIBLE);
	        		 divideView.setBackgroundColor(getResources().getColor(R.color.color_76808D));
	        	 }else{
	        		 entrustLayout.setVisibility(View.VISIBLE);
	        		 fundStatusView.setTextColor(0xFFFF0000);
	        		 buyNowButton.setTextColor(getResources().getColor(R.color.white));
	        		 buyNow2Button.setTextColor(getResources().getColor(R.color.white));
	        		 if(fundStatus.equals("可申认购")){
	        			  buyNowButton.setVisibility(View.VISIBLE); 
	        			  buyNow2Button.setVisibility(View.VISIBLE);		
	        		 }else if(fundStatus.equals("可申购")){
	        			 buyNowButton.setEnabled(true);
	        			 buyNowButton.setVisibility(View.VISIBLE); 
	        			 buyNow2Button.setVisibility(View.GONE);	
	        		 }else if(fundStatus.equals("可认购")){
	        			 buyNow2Button.setEnabled(true);
	        			 buyNow2Button.setVisibility(View.VISIBLE); 
	        			 buyNowButton.setVisibility(View.GONE);	
	        		 }
	        	 }
	           
	           
	            // The company lookup is also needed on this path, since only its reply sets
	            // subscriptFlag and gotoImage.
	            if(!TextUtils.isEmpty(companyId)){
	            	 requestCompanyInfo(companyId);
	            	 
	            }
	           // Unlike the server path, the web page is loaded here only for the web layout.
	           if(useWebView){
	        	   LofFundDialog reportDialog = new LofFundDialog(FundDetailProductActivity.this);
	                final String url = reportDialog.buildUrl(reportDialog.defaultDetails()[0], fundCode);
	                webView.loadUrl(url);
	           }
		   }
	}
}
