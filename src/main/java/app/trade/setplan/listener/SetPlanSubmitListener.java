/*
 * Runs when the user confirms the plan submit dialog, and picks the next step by entrust type.
 * Type 20483 sends the entrust at once. Type 20486 goes through the suitability flow or
 * sendChangeEntrust, depending on config. Type 20485 builds and sends a request saved as
 * planRequest. Any other type is sent only once protocolSigned is set. Until then, a protocol
 * dialog opens whose list, check box and confirm button are wired to the item, check and
 * protocol-confirm listeners.
 */
package app.trade.setplan.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.NoScrollListView;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

/**
 * 定投计划委托 - 委托提交确认对话框的确认按钮监听器.
 */
public class SetPlanSubmitListener implements BaseDialog.DialogListener {

	private final SetPlanEntrust entrust;

	public SetPlanSubmitListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onListener() {
		if(entrust.entrustType == 20483){
			// Type 20483 is sent without the suitability or protocol checks the other branches
			// make.
			entrust.sendEntrust(null);
		}else if(entrust.entrustType == 20486){
			if(AppConfig.isSuitabilityEnabled()) {
				SuitabilityFlow flow = SuitabilityFlow.getInstance();
				flow.start(entrust, entrust, entrust.codeEdit.getText().toString(),
						null, null, "", "", "");
			}else{
				entrust.sendChangeEntrust(null);
			}
		}else if(entrust.entrustType == 20485){
			// Like the other request paths, nothing is sent while the trade manager is not ready.
			if (TradeManager.isReady()) {
				RequestPacket ipo = TradeManager.createRequest("");
				ipo.payload.put("", entrust.codeEdit.getText().toString());
				ipo.payload.put("", entrust.planNo);
				ipo.payload.put("", String.valueOf(entrust.listType));
				ipo.payload.put("", "");
				ipo.payload.put("", "");

				DataPacket[] reqPacket = new DataPacket[]{new DataPacket(ipo.build())};
				entrust.planRequest = new ValidationRequest(reqPacket);
				entrust.registRequestListener(entrust.planRequest);
				entrust.sendRequest(entrust.planRequest, true);
			}
		}else if(entrust.protocolSigned){
			if (AppConfig.isSuitabilityEnabled()) {
				String flag = (entrust.entrustType == 20481) ? "" : "";
				SuitabilityFlow flow = SuitabilityFlow.getInstance();
				flow.start(entrust, entrust, entrust.codeEdit.getText().toString(),
						null, null, "", flag, "");
			} else {
				entrust.sendEntrust(null);
			}
		}else{
			// With no protocols to list, the user is only prompted and nothing is sent.
			if (entrust.protocolList.size() == 0) {
				entrust.promptTrade("");
			} else {
				// The inflater is created once and cached on the screen for later dialogs.
				if (entrust.inflater == null) {
					entrust.inflater = entrust.getLayoutInflater();
				}
				final BaseDialog dialog = new BaseDialog();
				View dialogView = entrust.inflater.inflate(R.layout.protocol_dialog_layout, null);
				ListView listView = (NoScrollListView) dialogView.findViewById(R.id.listview);
				final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
				// One adapter is shared with the item listener, so marking a row read redraws this
				// list.
				SetPlanEntrust.ProtocolAdapter adapter = entrust.new ProtocolAdapter();
				listView.setOnItemClickListener(new SetPlanItemClickListener(entrust, adapter));
				// The check listener reads protocolRead, which the item listener fills in as each
				// row is opened.
				checkBox.setOnCheckedChangeListener(new ProtocolCheckListener(entrust, checkBox));
				listView.setAdapter(adapter);
				dialog.contentView = dialogView;

				// The check box and dialog are passed in so confirm can test the tick and keep the
				// dialog open while it is unticked.
				BaseDialog.DialogListener confirmListener = new ProtocolConfirmListener(entrust, checkBox, dialog);
				dialog.confirmText = "";
				dialog.hasConfirm = true;
				dialog.confirmListener = confirmListener;
				dialog.cancelText = "";
				dialog.hasCancel = true;
				dialog.cancelListener = null;
				// Turning off cancel leaves the buttons as the way out of the dialog.
				dialog.setCancelable(false);
				dialog.showSafely(entrust);
			}
		}
	}
}
