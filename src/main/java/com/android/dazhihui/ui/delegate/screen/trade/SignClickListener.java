/*
 * Handles the click on one list row's button by opening a confirm dialog. The dialog title is the
 * screen's protocolName, and its body is column 3 of the row at the stored position. Confirming
 * passes this listener to SignConfirmListener, which sends the request; cancel does nothing.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.view.View;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

public class SignClickListener implements View.OnClickListener {
	
	public final ProtocolDetailScreen.AccountAdapter adapter;
	public final int position;
	
	public SignClickListener(ProtocolDetailScreen.AccountAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		// 点击事件监听
	  BaseDialog bd = new BaseDialog();
	  // Appending "" turns a null protocolName into the text "null" instead of passing null to
	  // setTitle.
	  bd.setTitle(adapter.screen.protocolName+"");
	  bd.content = adapter.screen.accountRows[position][3];
	  String confirmText="";
	  if(adapter.screen.accountRows[position][4].equals("1")){
		 confirmText=""; 
	  }
	  else{
		 confirmText=""; 
	  }
      // The confirm listener reaches the adapter, screen and position through this object.
      SignConfirmListener conl=new SignConfirmListener(this);
	  bd.confirmText = confirmText;
	  bd.hasConfirmButton = true;
	  bd.confirmListener = conl;
	  bd.setCancelButton(adapter.screen.getString(R.string.cancel),new BaseDialog.DialogListener(){
		@Override
		public void onListener() {
		}});
	  bd.showSafely(adapter.screen);
	}
}
