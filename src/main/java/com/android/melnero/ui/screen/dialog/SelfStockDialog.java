/*
 * Lets the user pick one of three self-selected stock sync modes in an activity, then starts that
 * sync. onCreate binds the views, registers this activity as the click listener for each option
 * and shows the cloud and local counts passed in the intent. onClick keeps syncMode and the three
 * check images in step. The confirm button hands syncMode's choice to SelfSelectedStockManager and
 * finishes. Outside taps and the back key are kept from closing it, so confirm is the way out
 * shown here.
 */
package com.android.melnero.ui.screen.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

public class SelfStockDialog extends Activity implements View.OnClickListener {
	/**
	 * Each value selects one manager call in onClick: CLOUD runs requestDownloadSelfStock, LOCAL
	 * runs requestUploadSelfStock and MERGE runs syncSelfStockByProtocol_3003_110.
	 */
	public enum SyncMode {
		CLOUD, LOCAL, MERGE
	}

	public Button confirmButton;

	/**
	 * Filled once in onCreate from the cloud_num extra and not updated afterwards.
	 */
	public TextView cloudCountText;

	public TextView localCountText;

	public ImageView cloudImage;

	public ImageView localImage;

	public ImageView mergeImage;

	public LinearLayout cloudLayout;

	public LinearLayout localLayout;

	public LinearLayout mergeLayout;

	public TextView autoSelectButton;

	/**
	 * Starts as CLOUD, so confirming without tapping any option runs requestDownloadSelfStock.
	 */
	public SyncMode syncMode = SyncMode.CLOUD;

	@Override
	public void onClick(View v) {
		// Every clickable view shares this one listener, so the branch is picked by comparing v
		// with the stored view references.
		if (v == confirmButton) {
			if (this.syncMode == SyncMode.CLOUD) {// 下载到本地
				SelfSelectedStockManager.getInstance().requestDownloadSelfStock();
			} else if (this.syncMode == SyncMode.LOCAL) {// 上传到云端
				SelfSelectedStockManager.getInstance().requestUploadSelfStock();
			} else if (this.syncMode == SyncMode.MERGE) {// 合并
				SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
			}
			// This finish is the only close path in this class, since taps outside and the back
			// key are blocked; return skips the option branches.
			this.finish();
			return;
		} else if (v == cloudLayout) {
			// The guard skips work when the chosen option is tapped again; each branch gives
			// exactly one image the select drawable and the other two the unselect drawable, so
			// after any option tap the images mirror syncMode.
			if (this.syncMode != SyncMode.CLOUD) {
				this.syncMode = SyncMode.CLOUD;
				this.cloudImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
				this.localImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
				this.mergeImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
			}
		} else if (v == this.localLayout) {
			if (this.syncMode != SyncMode.LOCAL) {
				this.syncMode = SyncMode.LOCAL;
				this.cloudImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
				this.localImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
				this.mergeImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
			}
		} else if (v == this.mergeLayout) {
			if (this.syncMode != SyncMode.MERGE) {
				this.syncMode = SyncMode.MERGE;
				this.cloudImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
				this.localImage.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
				this.mergeImage.setImageResource(R.drawable.dialog_sync_stock_select_img);
			}
		} else if (v == this.autoSelectButton) {
			// Shows the local and merge options and hides itself, so it can be tapped only once
			// per dialog instance.
			this.localLayout.setVisibility(View.VISIBLE);
			this.mergeLayout.setVisibility(View.VISIBLE);
			this.autoSelectButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not finish the activity.
		this.setFinishOnTouchOutside(false);
		this.setContentView(R.layout.sync_self_stock_dialog);
		// The found views are cast and used without null checks, so the layout must contain each
		// id below with the matching view type.
		this.confirmButton = (Button) this.findViewById(R.id.sync_self_confirm);
		this.confirmButton.setOnClickListener(this);

		this.cloudCountText = (TextView) this.findViewById(R.id.dialog_cloud_str);
		this.localCountText = (TextView) this.findViewById(R.id.dialog_local_str);
		this.cloudImage = (ImageView) this.findViewById(R.id.dialog_sync_stock_cloud);
		this.localImage = (ImageView) this.findViewById(R.id.dialog_sync_stock_local);
		this.mergeImage = (ImageView) this.findViewById(R.id.dialog_sync_stock_merge);

		this.cloudLayout = (LinearLayout) this.findViewById(R.id.dialog_sync_stock_cloud_layout);
		this.localLayout = (LinearLayout) this.findViewById(R.id.dialog_sync_stock_local_layout);
		this.mergeLayout = (LinearLayout) this.findViewById(R.id.dialog_sync_stock_merge_layout);

		this.cloudLayout.setOnClickListener(this);
		this.localLayout.setOnClickListener(this);
		this.mergeLayout.setOnClickListener(this);

		this.autoSelectButton = (TextView) this.findViewById(R.id.auto_select_btn);
		this.autoSelectButton.setOnClickListener(this);

		// Counts fall back to 0 when the intent has no extras or lacks a key; for example, extras
		// holding only cloud_num=12 show 12 and 0.
		int cloudNum = 0, localNum = 0;
		Bundle extraData = this.getIntent().getExtras();
		if (extraData != null) {
			cloudNum = extraData.getInt("cloud_num", 0);
			localNum = extraData.getInt("local_num", 0);
		}
		this.cloudCountText.setText(String.valueOf(cloudNum));
		this.localCountText.setText(String.valueOf(localNum));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super.onKeyDown, so the activity's
		// default back handling is not started here; other keys go to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
